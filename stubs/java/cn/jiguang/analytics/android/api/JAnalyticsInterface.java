package cn.jiguang.analytics.android.api;

import android.content.Context;

/**
 * Stand-in for the JAnalytics SDK (cn.jiguang.sdk:janalytics), an analytics service that is not
 * rebuilt: page tracking does nothing.
 */
public class JAnalyticsInterface {

    public static void onPageStart(Context context, String pageName) {
    }

    public static void onPageEnd(Context context, String pageName) {
    }
}
