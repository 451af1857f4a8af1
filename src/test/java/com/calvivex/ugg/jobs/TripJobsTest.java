/*
 * Drives the logged-in app through the trip-history screen and checks what the views show and what
 * is logged. The first test pages through a day's trips, survives a failed refresh, filters by
 * terminal and checks that the list unregisters from the event bus when the app exits. The other
 * two both use openTrip80 to reach one trip, then open its track, temperatures and share popup.
 * The helpers open drawer entries by menu number, read the list adapter's data and view texts, and
 * collect ShadowLog messages by tag.
 */
package com.calvivex.ugg.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.calvivex.ugg.AppTestBase;
import com.calvivex.ugg.R;
import com.calvivex.ugg.adapter.MyEquipmentHistoryAdapter;
import com.calvivex.ugg.adapter.MyMenuAdapter;
import com.calvivex.ugg.model.EquipmentHistory;
import com.calvivex.ugg.model.item.ItemMenu;
import com.calvivex.ugg.utils.EmptyUtils;
import com.calvivex.ugg.view.activity.title.MainActivity;
import com.calvivex.ugg.view.activity.widget.AbstractTitleBarActivity;
import com.calvivex.ugg.view.fragment.titile.EquipmentHistoryFragment;
import com.calvivex.ugg.view.fragment.titile.GoogleMapFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.kymjs.kjframe.ui.KJActivityStack;
import org.kymjs.kjframe.utils.PreferenceHelper;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Trip records, one trip record, and sharing a trip. */
public class TripJobsTest extends AppTestBase {

    @Test
    public void tripRecordsComePageByPageForTheWindowAndTheTerminal() throws Exception {
        // the Google family's map loads the devices that the terminal picker offers; 21 trips in the last day
        PreferenceHelper.write(RuntimeEnvironment.getApplication(), AbstractTitleBarActivity.TAG, "mapModel", 1);
        MainActivity main = login();
        assertTrue(main.getCurrentMapFragment() instanceof GoogleMapFragment);
        // Each pass posts switchA=1 then switchA=2 for device 1004; the test relies only on the
        // list totals asserted below.
        for (int i = 0; i < 16; i++) {
            post("api/equipmentworkA", "id=1004&switchA=1");
            post("api/equipmentworkA", "id=1004&switchA=2");
        }
        // the list's window ends at the whole second it opens in: let the new trips fall before it
        Thread.sleep(1000);
        drawer(main, 1);
        // the spinner's day window, in UTC wall clock as the server reads it (the first request's is local)
        click(R.id.historyEquipment_bt_search);
        // The first search fills one page of 20 of the 21 trips; the 21st arrives only when the
        // list is scrolled to its end further down.
        assertTrue(host.until(() -> trips().size() == 20));
        // A pull-down that fails, with the network gone, keeps the rows that show, and they page on as before.
        String port = System.getProperty("http.proxyPort");
        // Port 1 makes the refresh request fail to connect; the saved port is restored right after
        // settling so the later page request reaches the server. The refresh listener is read by
        // reflection from the layout's mListener field and called directly.
        System.setProperty("http.proxyPort", "1");
        ((SwipeRefreshLayout.OnRefreshListener) field(view(R.id.historyEquipment_sl), "mListener")).onRefresh();
        host.settle();
        System.setProperty("http.proxyPort", port);
        RecyclerView rv = view(R.id.historyEquipment_rv);
        // Scrolling to position 19, the last loaded row, asks for the next page; the count goes
        // from 20 to 21 only if the failed refresh left the rows and paging state in place.
        rv.scrollToPosition(19);
        assertTrue(host.until(() -> trips().size() == 21));
        assertEquals("92", trips().get(20).getId());

        click(R.id.historyEquipment_search_sp);
        // Picks the terminal by its visible row text in the popup; row throws if no shown row
        // matches.
        click(row(popup().getContentView().findViewById(R.id.spinner_rv), "TK2610000101"));
        ((Spinner) view(R.id.historyEquipment_sp)).setSelection(3);
        click(R.id.historyEquipment_bt_search);
        // Filtering by that terminal with spinner index 3 leaves two trips.
        assertTrue(host.until(() -> trips().size() == 2));
        assertEquals("80", trips().get(1).getId());

        // The list leaves the event bus with its screen.
        EquipmentHistoryFragment list = main.getEquipmentHistoryFragment();
        // After the exit settles, the fragment taken from main beforehand must no longer be
        // registered on the default bus.
        KJActivityStack.create().appExit(main);
        host.settle();
        assertFalse(EventBus.getDefault().isRegistered(list));
    }

    @Test
    public void aTappedTripShowsItselfAndOpensItsTrackAndTemperatures() {
        MainActivity main = login();
        EquipmentHistory trip = openTrip80(main);
        assertSame(main.getEquipmentContentFragment(), main.currentFragment);
        assertEquals(1, main.getHistoryType());
        assertEquals("TK2610000101", text(R.id.tv_terminalNo));
        assertEquals("TGHU1234567", text(R.id.tv_boxNo));
        assertEquals("上海→苏州", text(R.id.tv_route));
        // The stop text is the trip's last date passed through EmptyUtils.reset, which turns an
        // empty string into "0".
        assertEquals(EmptyUtils.reset(trip.getLastDate()), text(R.id.tv_stop));

        click(R.id.track);
        assertSame(main.getCurrentTrackFragment(), main.currentFragment);
        assertTrue(host.until(() -> text(R.id.time_destination).length() > 0));
        String end = text(R.id.time_destination);
        // The label's text after the full-width colon must not sort after the trip's last date.
        assertTrue(end, end.substring(end.indexOf('：') + 1).compareTo(EmptyUtils.reset(trip.getLastDate())) <= 0);
        // Going back returns to the trip detail, where the temperature button sits.
        click(R.id.titleBar_back);

        click(R.id.temperature);
        assertSame(main.getHistoryTemperatureFragment(), main.currentFragment);
        RecyclerView temperatures = view(R.id.historyTemperature_rv);
        assertTrue(host.until(() -> temperatures.getAdapter().getItemCount() == 3));
    }

    @Test
    public void aTripAndARunningDeviceAreSharedToWeChatAndQQ() {
        MainActivity main = login();
        openTrip80(main);
        click(R.id.titleBar_menu);
        click(popup().getContentView().findViewById(R.id.share_wx));
        click(popup().getContentView().findViewById(R.id.share_qq));
        List<String> shares = logs("JShare");
        // The WeChat entry ends in "bitmap", while the QQ entry ends in a path to logo_carry.png,
        // so it is matched by a pattern.
        assertEquals("Wechat: TGHU1234567 http://share.example/app/#/80 bitmap", shares.get(0));
        assertTrue(shares.get(1), shares.get(1).matches("QQ: TK2610000101 http://share.example/app/#/80 .*logo_carry.png"));

        drawer(main, 2);
        // Waits until the device list exists and has laid out at least one row before tapping the
        // first.
        assertTrue(host.until(() -> view(R.id.device_rv) != null && ((RecyclerView) view(R.id.device_rv)).getChildCount() > 0));
        click(((RecyclerView) view(R.id.device_rv)).getChildAt(0));
        assertTrue(host.until(() -> view(R.id.bt_share).getVisibility() == View.VISIBLE));
        click(R.id.bt_share);
        click(popup().getContentView().findViewById(R.id.share_wx));
        // The third JShare entry comes from the device's share, with id 88.
        assertEquals("Wechat: TGHU1234567 http://share.example/app/#/88 bitmap", logs("JShare").get(2));
        // One success message per share, three in all, under the debug tag.
        assertEquals(3, logs("debug").stream().filter("分享成功"::equals).count());
    }

    /**
     * Searches with spinner index 3, expects 8 trips and taps the last one. It scrolls and settles
     * first because findViewHolderForAdapterPosition gives null for a position that is not laid
     * out.
     */
    private EquipmentHistory openTrip80(MainActivity main) {
        drawer(main, 1);
        ((Spinner) view(R.id.historyEquipment_sp)).setSelection(3);
        click(R.id.historyEquipment_bt_search);
        assertTrue(host.until(() -> trips().size() == 8));
        RecyclerView rv = view(R.id.historyEquipment_rv);
        rv.scrollToPosition(7);
        host.settle();
        click(rv.findViewHolderForAdapterPosition(7).itemView);
        assertEquals("80", main.getEquipmentHistory().getId());
        return main.getEquipmentHistory();
    }

    /**
     * Clicks every menu entry whose getNo equals no; when none matches, nothing is clicked and no
     * error is raised.
     */
    private void drawer(MainActivity main, int no) {
        RecyclerView menu = main.findViewById(R.id.left_menu);
        List<ItemMenu> items = ((MyMenuAdapter) menu.getAdapter()).getData();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getNo() == no) {
                click(menu.findViewHolderForAdapterPosition(i).itemView);
            }
        }
    }

    private List<EquipmentHistory> trips() {
        RecyclerView rv = view(R.id.historyEquipment_rv);
        // Gives an empty list while the history RecyclerView is not in the view tree, so until
        // conditions can be polled before that screen opens.
        return rv == null ? new ArrayList<>() : ((MyEquipmentHistoryAdapter) rv.getAdapter()).getData();
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    /**
     * Looks only at children that are laid out, and casts each one to TextView.
     */
    private static View row(RecyclerView rv, String text) {
        for (int i = 0; i < rv.getChildCount(); i++) {
            View child = rv.getChildAt(i);
            if (text.equals(((TextView) child).getText().toString())) return child;
        }
        throw new AssertionError("no row " + text);
    }

    /**
     * Messages keep the order they were logged in, so the indexes above follow the order of the
     * shares.
     */
    private static List<String> logs(String tag) {
        List<String> out = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) out.add(item.msg);
        return out;
    }

}
