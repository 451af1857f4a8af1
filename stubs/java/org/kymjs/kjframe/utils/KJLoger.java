package org.kymjs.kjframe.utils;

import android.util.Log;

/**
 * Stand-in for KJFrame's KJLoger: debug messages go to the Android log.
 */
public class KJLoger {
    private static final String TAG = "debug";

    public static void debug(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
