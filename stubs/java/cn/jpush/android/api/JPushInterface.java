package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Stand-in for the JPush SDK (cn.jiguang.sdk:jpush), a push service that is not rebuilt. The
 * registration id of this install is a random id made on the first call and kept in
 * SharedPreferences.
 */
public class JPushInterface {
    private static final String PREFS = "jpush";
    private static final String KEY = "registration_id";

    public static synchronized String getRegistrationID(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY, null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY, id).apply();
        }
        return id;
    }
}
