/*
 * Keeps int and boolean values in a private SharedPreferences file; writes and clean() store them
 * through apply(), asynchronously.
 */
package org.kymjs.kjframe.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for KJFrame's PreferenceHelper: values kept in the private SharedPreferences file
 * named by fileName.
 */
public class PreferenceHelper {

    private static SharedPreferences prefs(Context context, String fileName) {
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public static void write(Context context, String fileName, String k, int v) {
        prefs(context, fileName).edit().putInt(k, v).apply();
    }

    public static void write(Context context, String fileName, String k, boolean v) {
        prefs(context, fileName).edit().putBoolean(k, v).apply();
    }

    public static int readInt(Context context, String fileName, String k, int defv) {
        return prefs(context, fileName).getInt(k, defv);
    }

    public static boolean readBoolean(Context context, String fileName, String k, boolean defv) {
        return prefs(context, fileName).getBoolean(k, defv);
    }

    /**
     * Removes every value of the file.
     */
    public static void clean(Context context, String fileName) {
        prefs(context, fileName).edit().clear().apply();
    }
}
