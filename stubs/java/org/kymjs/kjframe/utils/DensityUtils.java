package org.kymjs.kjframe.utils;

import android.content.Context;

/**
 * Stand-in for KJFrame's DensityUtils: the screen size in pixels.
 */
public class DensityUtils {

    public static int getScreenW(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenH(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
