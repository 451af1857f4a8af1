/*
 * Posts one system notification from a string map: its "title", "message" and "extras" entries
 * become the title, text and ticker. Tapping the notification opens MainActivity with the
 * NotifyFragment class under the "fragment" extra, then dismisses it.
 */
package com.calvivex.ugg.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.calvivex.ugg.R;
import com.calvivex.ugg.view.activity.title.MainActivity;
import com.calvivex.ugg.view.fragment.titile.NotifyFragment;

import java.util.HashMap;

/**
 * 通知工具类
 */
public class NotificationHelper {
    /**
     * 展示通知
     *
     * @param context 上下文
     * @param message 消息内容
     */
    public static void show(Context context, HashMap<String, String> message) {
        // The package name serves as the notification channel id.
        String channel = context.getPackageName();
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channel);

        Intent intent = new Intent(context, MainActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("fragment", NotifyFragment.class);
        intent.putExtras(bundle);

        builder.setAutoCancel(true);
        // 设置通知小ICON
        builder.setSmallIcon(R.mipmap.icon_carrier_foreground);
        builder.setDefaults(Notification.DEFAULT_SOUND);

        builder.setTicker(message.get("extras"));
        // 设置通知标题
        builder.setContentTitle(message.get("title"));
        // 设置通知内容
        builder.setContentText(message.get("message"));
        // FLAG_CANCEL_CURRENT drops any earlier pending intent with request code 0, so the newest
        // extras are delivered.
        builder.setContentIntent(PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT));
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            // The fixed id 0 makes each call replace the previous notification instead of adding
            // another.
            manager.notify(0, builder.build());
        }
    }
}
