package com.calvivex.ugg.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;

import com.calvivex.ugg.model.enumerate.EnumLanguage;
import com.calvivex.ugg.model.event.LanguageEvent;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.kymjs.kjframe.utils.PreferenceHelper;

/**
 * Holds the language chosen in the settings (an EnumLanguage number, kept in its own preferences
 * so that logout does not clear it) and gives every activity a base context in that language.
 */
public class MultiLanguageUtil {

    private static final String TAG = MultiLanguageUtil.class.getName();
    private static final String LANGUAGE_TYPE = "languageType";
    private static MultiLanguageUtil instance;

    /**
     * The application context, taken from the latest activity that attached. Until one has, the
     * language follows the system.
     */
    private Context context;

    private MultiLanguageUtil() {
    }

    public static synchronized MultiLanguageUtil getInstance() {
        if (instance == null) {
            instance = new MultiLanguageUtil();
        }
        return instance;
    }

    /**
     * Returns a context over base whose resources use the chosen language. Both base activities
     * call this from their own attachBaseContext.
     */
    public static Context attachBaseContext(Context base) {
        MultiLanguageUtil util = getInstance();
        Context app = base.getApplicationContext();
        util.context = app != null ? app : base;
        Configuration configuration = new Configuration(base.getResources().getConfiguration());
        configuration.setLocale(util.getLanguageLocale());
        return base.createConfigurationContext(configuration);
    }

    /**
     * The stored EnumLanguage number; FOLLOW_SYSTEM (0) when nothing was chosen.
     */
    public int getLanguageType() {
        if (context == null) {
            return EnumLanguage.FOLLOW_SYSTEM.getNo();
        }
        return PreferenceHelper.readInt(context, TAG, LANGUAGE_TYPE, EnumLanguage.FOLLOW_SYSTEM.getNo());
    }

    /**
     * The locale of the chosen language; "follow system" gives the device locale.
     */
    public Locale getLanguageLocale() {
        int type = getLanguageType();
        if (type == EnumLanguage.ENGLISH.getNo()) {
            return Locale.ENGLISH;
        } else if (type == EnumLanguage.CHINESE_SIMPLIFIED.getNo()) {
            return Locale.SIMPLIFIED_CHINESE;
        } else if (type == EnumLanguage.CHINESE_TRADITIONAL.getNo()) {
            return Locale.TRADITIONAL_CHINESE;
        }
        return getSysLocale();
    }

    /**
     * The device locale, read from the system configuration, which the app's own contexts do not
     * change.
     */
    public Locale getSysLocale() {
        Configuration configuration = Resources.getSystem().getConfiguration();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return configuration.getLocales().get(0);
        }
        return configuration.locale;
    }

    /**
     * The chosen language's name in that language, e.g. "English".
     */
    public String getLanguageName() {
        Locale locale = getLanguageLocale();
        return locale.getDisplayName(locale);
    }

    /**
     * Stores the EnumLanguage number and posts the LanguageEvent on which the title-bar activity
     * restarts MainActivity, whose new base context then takes the language.
     */
    public void updateLanguage(int languageType) {
        PreferenceHelper.write(context, TAG, LANGUAGE_TYPE, languageType);
        EventBus.getDefault().post(new LanguageEvent(languageType));
    }
}
