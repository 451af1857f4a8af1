package cn.jiguang.share.android.api;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import cn.jiguang.share.qqmodel.QQ;
import cn.jiguang.share.wechat.Wechat;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Stand-in for the JShare SDK (cn.jiguang.sdk:jshare), a share service that is not rebuilt. It
 * knows WeChat and QQ; a share whose parameters hold a type, title, text, url and an image
 * completes, any other fails. A completed share is logged (tag "JShare") with its
 * platform, title, link and image, where the platform's app would show it. The listener is called on
 * the main thread.
 */
public class JShareInterface {
    private static final int ERROR_PARAMS = 2;

    public static List<String> getPlatformList() {
        return Arrays.asList(Wechat.Name, QQ.Name);
    }

    public static void share(String platName, ShareParams params, PlatActionListener listener) {
        final Platform platform = new Platform();
        Runnable result;
        if (params == null || params.getShareType() == 0 || TextUtils.isEmpty(params.getTitle())
                || TextUtils.isEmpty(params.getText()) || TextUtils.isEmpty(params.getUrl())
                || (params.getImageData() == null && TextUtils.isEmpty(params.getImagePath()))) {
            result = () -> listener.onError(platform, Platform.ACTION_SHARE, ERROR_PARAMS,
                    new IllegalArgumentException("Share params miss a type, title, text, url or image"));
        } else {
            Log.i("JShare", platName + ": " + params.getTitle() + " " + params.getUrl() + " "
                    + (params.getImageData() != null ? "bitmap" : params.getImagePath()));
            result = () -> listener.onComplete(platform, Platform.ACTION_SHARE, new HashMap<>());
        }
        new Handler(Looper.getMainLooper()).post(result);
    }
}
