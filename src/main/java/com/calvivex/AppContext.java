package com.calvivex;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;

import com.calvivex.ugg.R;

/**
 * The application. It holds the screen size that AppStartActivity measures and the map pages
 * read, and registers the notification channel that NotificationHelper posts to.
 */
public class AppContext extends Application {
    /**
     * Screen width and height in pixels, written by AppStartActivity before any map page opens.
     */
    public static int screenW;
    public static int screenH;

    @Override
    public void onCreate() {
        super.onCreate();
        // NotificationHelper uses the package name as the channel id; from Android 8 on, a
        // notification on a channel that is not registered is dropped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            if (manager != null) {
                manager.createNotificationChannel(new NotificationChannel(getPackageName(),
                        getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
            }
        }
    }
}
