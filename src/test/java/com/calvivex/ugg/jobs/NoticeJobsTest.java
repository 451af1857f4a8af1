/*
 * Robolectric tests of the notice screen: the title bar's menu button opens it, its four tabs each
 * list notices of one type, a tap marks a row read, rows arrive page by page, and a pushed message
 * becomes a notification that leads back to the screen. The helpers openNotices, list and row
 * locate the pager, a tab's list and a row's text, so each test only drives taps and checks
 * results. The notices come from the fake server that AppTestBase supplies, seeded through
 * stored("notices"), and host.until waits for the app's asynchronous loads before each check. The
 * push test also registers a launcher with the package manager so that clearing the app's badge
 * count can be seen as a broadcast.
 */
package com.calvivex.ugg.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.calvivex.ugg.AppTestBase;
import com.calvivex.ugg.R;
import com.calvivex.ugg.view.activity.title.MainActivity;
import com.calvivex.ugg.view.fragment.titile.NotifyFragment;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The notices, listed by type and marked read, and push notifications. */
public class NoticeJobsTest extends AppTestBase {

    /** The pager of the notice screen that the title bar's menu button opens from the map. */
    protected ViewPager openNotices(MainActivity main) {
        // The menu button must switch the main screen to NotifyFragment; the assert fails here
        // when it does not, before the pager lookup below reads that fragment's view.
        click(R.id.titleBar_menu);
        assertTrue(main.currentFragment instanceof NotifyFragment);
        return main.getNotifyFragment().getView().findViewById(R.id.notify_vp);
    }

    protected RecyclerView list(ViewPager pager, int tab) {
        // getItem is used for the page's fragment and its view is read right away, so the tab's
        // page must already have been created and shown.
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(tab).getView().findViewById(R.id.notifyContent_rv);
    }

    protected TextView row(RecyclerView list, int index) {
        // getChildAt counts the children laid out on screen, not adapter positions, so index 0 is
        // the topmost visible row.
        return list.getChildAt(index).findViewById(R.id.msg);
    }

    protected int color(int id) {
        // The colour is resolved with no theme, so it matches what the adapter sets from the same
        // resource id.
        return top().getResources().getColor(id, null);
    }

    @Test
    public void noticesListByTypeAndTapMarksRead() {
        MainActivity main = login();
        ViewPager pager = openNotices(main);
        // The tab strip is the first child inside the toolbar; each of its children is one tab,
        // and the first tab is the temperature type.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.notify_toolbar)).getChildAt(0);
        assertEquals(4, tabs.getChildCount());
        assertEquals(string(R.string.notify_type_temperature), ((TextView) tabs.getChildAt(0)).getText().toString());

        RecyclerView list = list(pager, 0);
        // The first tab loads asynchronously; the seeded server data holds two temperature
        // notices.
        assertTrue(host.until(() -> list.getChildCount() == 2));
        assertEquals("Temperature alarm: box CAIU5550103, supply -12.5℃, return -10.1℃", row(list, 0).getText().toString());
        // An unread row shows in explicit_text and a read one in normal_text, so the two seeded
        // rows start as one unread and one read.
        assertEquals(color(R.color.explicit_text), row(list, 0).getCurrentTextColor());
        assertEquals(color(R.color.normal_text), row(list, 1).getCurrentTextColor());

        // The tap changes the row's colour right away, before any reload.
        click(list.getChildAt(0));
        assertEquals(color(R.color.normal_text), row(list, 0).getCurrentTextColor());
        // The server keeps it read: the list loads anew when the screen shows again.
        click(R.id.titleBar_back);
        // The same list reference is checked again, so the reopened screen must reuse that
        // RecyclerView.
        openNotices(main);
        SwipeRefreshLayout pull = (SwipeRefreshLayout) list.getParent();
        // Waiting for the refresh to end makes the colour check below see the reloaded data rather
        // than the row as it was before.
        assertTrue(host.until(() -> !pull.isRefreshing()));
        assertEquals(color(R.color.normal_text), row(list, 0).getCurrentTextColor());

        // Tab 1 holds the offline notices; only one is seeded, and its text ends with the offline
        // template.
        click(tabs.getChildAt(1));
        RecyclerView offline = list(pager, 1);
        assertTrue(host.until(() -> offline.getChildCount() == 1));
        assertTrue(row(offline, 0).getText().toString().endsWith(": device offline"));
    }

    @Test
    public void noticesComePageByPage() {
        // Seeds 24 unread notices of type 3 with ids "90" to "923", each one minute older than the
        // last, so "90" is the newest and lists first.
        for (int i = 0; i < 24; i++) {
            JSONObject notice = new JSONObject();
            notice.put("id", "9" + i);
            notice.put("equipmentId", "1007");
            notice.put("type", 3);
            notice.put("status", 0);
            notice.put("create_date", System.currentTimeMillis() - i * 60000L);
            stored("notices").add(notice);
        }
        MainActivity main = login();
        ViewPager pager = openNotices(main);
        // Tab index 2 is the one whose list shows type 3.
        click(((ViewGroup) ((ViewGroup) main.findViewById(R.id.notify_toolbar)).getChildAt(0)).getChildAt(2));
        RecyclerView list = list(pager, 2);
        // The first page holds 20 notices; scrolling to its last row makes the list ask for the
        // next page.
        assertTrue(host.until(() -> list.getAdapter().getItemCount() == 20));
        list.scrollToPosition(19);
        assertTrue(host.until(() -> list.getAdapter().getItemCount() == 25));

        // Pulling down at the top loads the first page again; until it comes, the rows that show take taps.
        list.scrollToPosition(0);
        // Settling after the scroll lays out row 0 again, so it can be tapped below.
        host.settle();
        // Holding the server's lock keeps the refresh unanswered while row 0 is tapped, so the tap
        // lands on a row that still shows.
        synchronized (host.server()) {
            ((SwipeRefreshLayout.OnRefreshListener) field(list.getParent(), "mListener")).onRefresh();
            list.getChildAt(0).performClick();
        }
        // The refresh replaces the 25 rows with the first page of 20 again.
        assertTrue(host.until(() -> list.getAdapter().getItemCount() == 20));
        // Row 0 was notice "90", the newest; status 1 on the server means the tap marked it read
        // even though a refresh was pending.
        assertEquals(1, stored("notices", "90").getIntValue("status"));
    }

    @Test
    public void noticesShowAgainInARecreatedActivity() {
        openNotices(login());
        // host.recreate returns the new MainActivity; its notice screen must load the first tab
        // again without a second login.
        ViewPager pager = openNotices((MainActivity) host.recreate());
        RecyclerView list = list(pager, 0);
        assertTrue(host.until(() -> list.getChildCount() == 2));
    }

    @Test
    public void pushShowsNotificationThatOpensNotices() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A launcher that takes badge counts, for ShortcutBadger to find.
        ComponentName launcher = new ComponentName("com.example.launcher", "com.example.launcher.Badges");
        // The receiver plus the badge intent filter below make the package manager report a
        // launcher that takes badge counts.
        shadowOf(app.getPackageManager()).addReceiverIfNotPresent(launcher);
        shadowOf(app.getPackageManager()).addIntentFilterForReceiver(launcher, new IntentFilter("android.intent.action.BADGE_COUNT_UPDATE"));
        login();
        // The receiver registered at the start gave way to the one registered after logging in.
        assertEquals(1, ((Map<?, ?>) field(LocalBroadcastManager.getInstance(app), "mReceivers")).size());

        // The message is sent as a local broadcast with a title, a text and an empty JSON object
        // as extras.
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent(MainActivity.MESSAGE_RECEIVED_ACTION)
                .putExtra(MainActivity.KEY_TITLE, "Alarm").putExtra(MainActivity.KEY_MESSAGE, "Box CAIU5550103 is too warm")
                .putExtra(MainActivity.KEY_EXTRAS, "{}"));
        // Settling runs the receiver, which posts the notification.
        host.settle();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        assertEquals(1, shown.size());
        Notification notification = shown.get(0);
        // A notification posted to a channel that does not exist is dropped on API 26 and later,
        // so the channel must have been created.
        assertNotNull(manager.getNotificationChannel(notification.getChannelId()));
        assertEquals("Alarm", shadowOf(notification).getContentTitle().toString());
        assertEquals("Box CAIU5550103 is too warm", shadowOf(notification).getContentText().toString());

        // Clearing earlier broadcasts leaves only those sent after the notification is tapped for
        // the badge check.
        shadowOf(app).clearBroadcastIntents();
        notification.contentIntent.send();
        // Sending the content intent must bring a MainActivity to the top that shows
        // NotifyFragment.
        assertTrue(host.until(() -> top() instanceof MainActivity && ((MainActivity) top()).currentFragment instanceof NotifyFragment));
        boolean badgeCleared = false;
        for (Intent broadcast : shadowOf(app).getBroadcastIntents()) {
            // Broadcasts that carry no badge count read as -1, so only a broadcast with a count of
            // 0 sets the flag.
            badgeCleared |= broadcast.getIntExtra("badge_count", -1) == 0;
        }
        assertTrue(badgeCleared);
    }
}
