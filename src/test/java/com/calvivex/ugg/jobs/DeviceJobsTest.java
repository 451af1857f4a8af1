/*
 * UI tests that drive the device list, the device details and the transport footer the way a user
 * would. Each test logs in through openDevices or openDetails, taps views, and waits on
 * host.until, host.settle or waitSeconds. Tests also edit the records that stored returns, and
 * later screens reflect those edits. rows() follows the ViewPager's current page, so it returns a
 * different RecyclerView after a tab switch. row() and info() address details rows by 1-based
 * number, so they need openDetails to have built all 17 rows first.
 */
package com.calvivex.ugg.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.calvivex.ugg.AppTestBase;
import com.calvivex.ugg.R;
import com.calvivex.ugg.view.activity.title.MainActivity;
import com.calvivex.ugg.view.fragment.titile.DeviceContentFragment;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import razerdp.basepopup.BasePopupWindow;

/** Device list by status, device details, trip edits, starting and ending a transport. */
public class DeviceJobsTest extends AppTestBase {

    @Test
    public void deviceListHasStatusTabsAFilterByModelAndOpensDetails() {
        // With every notice read, the map's banner holds no line while time passes on the list.
        for (JSONObject notice : stored("notices")) notice.put("status", 1);
        MainActivity main = openDevices();
        // Gives the first list load time to finish before the tab counts are read.
        waitSeconds(4);
        // The "all" tab label is its title with the device count in brackets, so seven devices
        // give "(7)".
        assertEquals(string(R.string.device_all) + "(7)", tab(0).getText().toString());
        assertEquals(string(R.string.device_alert) + "(1)", tab(3).getText().toString());
        assertEquals(7, rows().getAdapter().getItemCount());
        // Switching tabs changes which page's list rows() returns, so the next wait polls the
        // alert page's own adapter.
        click(tab(3));
        assertTrue(host.until(() -> rows().getAdapter().getItemCount() == 1));
        View alert = rows().findViewHolderForAdapterPosition(0).itemView;
        assertEquals("TK2620000103", ((TextView) alert.findViewById(R.id.device_sn)).getText().toString());
        click(tab(0));
        click(R.id.titleBar_menu);
        // The filter popup keeps its content view in private fields, so reflection reaches it
        // through "filter" and then "view".
        View filter = (View) field(field(main, "filter"), "view");
        RecyclerView models = filter.findViewById(R.id.type);
        assertEquals(3, models.getAdapter().getItemCount());
        // Choosing the second of the three models and confirming narrows the list to that model's
        // three devices and shows the model in the result bar.
        click(models.findViewHolderForAdapterPosition(1).itemView);
        click(filter.findViewById(R.id.editOK));
        assertEquals(string(R.string.device_result) + "2620", ((TextView) view(R.id.result)).getText().toString());
        assertEquals(3, rows().getAdapter().getItemCount());
        // Closing the result bar drops the filter, and the whole list of seven comes back.
        click(R.id.close);
        assertEquals(7, rows().getAdapter().getItemCount());
        // The second row of the whole list is device TK2610000102, whose serial becomes the
        // details title.
        click(rows().findViewHolderForAdapterPosition(1).itemView);
        assertTrue(host.until(() -> main.currentFragment == main.getDetailsFragment()));
        assertEquals("TK2610000102", ((TextView) view(R.id.titleBar_title)).getText().toString());
    }

    @Test
    public void deviceListRefreshesOnPullAndLoadsMorePages() {
        openDevices();
        JSONObject first = stored("devices", "1001");
        // Twenty clones of device 1001, with ids "20" to "219" and serials "TK990" to "TK9919",
        // bring the store to 27 devices while keeping every other field of the original.
        for (int i = 0; i < 20; i++) {
            JSONObject device = (JSONObject) first.clone();
            device.put("equipmentId", "2" + i);
            device.put("sn", "TK99" + i);
            stored("devices").add(device);
        }
        ((SwipeRefreshLayout.OnRefreshListener) field(view(R.id.device_sl), "mListener")).onRefresh();
        host.settle();
        assertEquals(string(R.string.device_all) + "(27)", tab(0).getText().toString());
        RecyclerView rows = rows();
        // The tab already counts 27, but the list holds only the 20 rows of the first page.
        assertEquals(20, rows.getAdapter().getItemCount());
        // Scrolling to the last loaded row makes the list fetch the next page, which adds the
        // remaining 7.
        rows.scrollToPosition(19);
        assertTrue(host.until(() -> rows.getAdapter().getItemCount() == 27));
    }

    @Test
    public void detailsShowLiveDataPollWhileShownAndAlertOnAlarm() {
        MainActivity main = openDetails(1);
        // Details rows by number: 1 box number, 2 status, 4 temperature, 14 goods.
        assertEquals("MSCU7654321", info(1));
        assertEquals(string(R.string.status_way), info(2));
        assertEquals("5.0℃", info(4));
        assertEquals("fruit", info(14));
        stored("trips", "89").put("goods", "berries");
        // Five seconds cover a details poll, which brings the changed goods of trip 89 onto row
        // 14.
        waitSeconds(5);
        assertEquals("berries", info(14));
        click(R.id.titleBar_back);
        stored("trips", "89").put("goods", "plums");
        waitSeconds(5);
        // After leaving the details, the later change to "plums" never reaches the held record, so
        // polling stops once the screen is left.
        assertEquals("berries", main.getRd().getGoods());

        // A fresh point for device 1004 with speed 30 is what the details of list row 3 load next,
        // and the alert popup "aPop" shows afterwards.
        JSONObject moved = new JSONObject();
        moved.put("equipmentId", "1004");
        moved.put("addDate", System.currentTimeMillis());
        moved.put("speed", 30);
        stored("points").add(moved);
        click(rows().findViewHolderForAdapterPosition(3).itemView);
        host.settle();
        assertTrue(((BasePopupWindow) field(main.getDetailsFragment(), "aPop")).isShowing());
    }

    @Test
    public void detailsSwitchTheAlarmAndTheCargoLoad() {
        openDetails(1);
        // Row 7's switch mirrors the device's messageStatus, and a tap writes 0 to the server
        // record.
        Checkable alarm = row(7).findViewById(R.id.details_switch);
        assertTrue(alarm.isChecked());
        click((View) alarm);
        assertEquals(0, stored("devices", "1002").getIntValue("messageStatus"));
        assertFalse(((Checkable) row(7).findViewById(R.id.details_switch)).isChecked());
        // Row 17's switch sets trip 89's cargoLoadingStatus to "1", and the row's text changes to
        // the empty-container string.
        click(row(17).findViewById(R.id.details_switch));
        assertEquals("1", stored("trips", "89").getString("cargoLoadingStatus"));
        assertEquals(string(R.string.container_empty), info(17));

        // With no trip running, the server refuses the load.
        click(R.id.titleBar_back);
        click(rows().findViewHolderForAdapterPosition(3).itemView);
        host.settle();
        click(row(17).findViewById(R.id.details_switch));
        // The switch falls back to unchecked after the refusal, so the row does not show a state
        // the server did not accept.
        assertEquals(string(R.string.pop_update_fail), toast());
        assertFalse(((Checkable) row(17).findViewById(R.id.details_switch)).isChecked());
    }

    @Test
    public void tripFieldsAreEditedOnARunningDeviceOnly() {
        openDetails(1);
        // Each entry holds a row number, the first field's text, and the second field's text or
        // null when that row's form has one field.
        String[][] edits = {{"12", "reefer X", null}, {"13", "天津", "上海"}, {"14", "berries", null},
                {"15", "王五", "13900000000"}, {"16", "京C11111", null}};
        for (String[] edit : edits) {
            int no = Integer.parseInt(edit[0]);
            click(row(no));
            View form = popup().getContentView();
            ((TextView) form.findViewById(R.id.detail_editInfo1)).setText(edit[1]);
            if (edit[2] != null) ((TextView) form.findViewById(R.id.detail_editInfo2)).setText(edit[2]);
            click(form.findViewById(R.id.detail_editOK));
            assertEquals(string(R.string.pop_update_success), toast());
            // Two-field rows join their values with an arrow for row 13 and a slash otherwise, so
            // row 13 shows "天津→上海" and a one-field row shows its text alone.
            String shown = edit[2] == null ? edit[1] : edit[1] + (no == 13 ? "→" : "/") + edit[2];
            assertEquals(shown, info(no));
        }
        // The plate edit reaches the trip record on the server, not only the row's text.
        assertEquals("京C11111", stored("trips", "89").getString("platenumber"));

        click(R.id.titleBar_back);
        click(rows().findViewHolderForAdapterPosition(3).itemView);
        host.settle();
        // On the device of list row 3, tapping an editable row opens a remark dialog instead of
        // the edit form.
        click(row(12));
        assertEquals(string(R.string.alert_message_remark), dialogMessage());
        assertFalse(popup().isShowing());
    }

    @Test
    public void cancelledEditLetsTheDetailsPollAgain() {
        openDetails(1);
        click(row(14));
        // Cancelling must end the edit, or the next poll would not update row 14.
        click(popup().getContentView().findViewById(R.id.detail_editCancel));
        stored("trips", "89").put("goods", "berries");
        waitSeconds(5);
        assertEquals("berries", info(14));
    }

    @Test
    public void transportStartsAndEndsFromTheFooter() {
        openDetails(3);
        TextView footer = view(R.id.bt_suspend);
        // On the device of list row 3 the footer offers to start a transport, and the share button
        // stays hidden until one runs.
        assertEquals(string(R.string.status_on), footer.getText().toString());
        assertEquals(View.INVISIBLE, view(R.id.bt_share).getVisibility());
        click(footer);
        View form = popup().getContentView();
        String[] typed = {"milk", "成都", "重庆", "川A00001"};
        // The four form fields take goods, origin, destination and plate, in that order.
        int[] ids = {R.id.detail_editInfo1, R.id.detail_editInfo2, R.id.detail_editInfo3, R.id.detail_editInfo4};
        for (int i = 0; i < ids.length; i++) ((TextView) form.findViewById(ids[i])).setText(typed[i]);
        click(form.findViewById(R.id.detail_editOK));
        // Once the start succeeds, the footer flips to the end action and the share button shows.
        assertTrue(host.until(() -> string(R.string.status_off).equals(footer.getText().toString())));
        assertEquals(View.VISIBLE, view(R.id.bt_share).getVisibility());
        assertEquals("milk", info(14));

        click(footer);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.settle();
        // The footer returns to "start" only after a later refresh of the details, hence the wait.
        waitSeconds(5);
        assertTrue(host.until(() -> string(R.string.status_on).equals(footer.getText().toString())));
        assertEquals(View.INVISIBLE, view(R.id.bt_share).getVisibility());
    }

    @Test
    public void transportRefusalsAndFailures() {
        openDetails(1);
        // A trip 89 whose last report is just now makes the server refuse to end it, and the toast
        // names the device's serial.
        stored("trips", "89").put("lastDate", System.currentTimeMillis());
        click(R.id.bt_suspend);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.settle();
        assertEquals(string(R.string.on_fail).replace("s%", "TK2610000102"), toast());

        // With the device's box number cleared and a poll passed, the footer offers a start that
        // opens a dialog instead of the start form.
        stored("devices", "1002").put("boxno", "");
        waitSeconds(5);
        assertTrue(host.until(() -> string(R.string.status_on).equals(((TextView) view(R.id.bt_suspend)).getText().toString())));
        click(R.id.bt_suspend);
        assertEquals(string(R.string.alert_message_assert_suspend), dialogMessage());
    }

    /** Logs in and opens the device list from the drawer's second item. */
    protected MainActivity openDevices() {
        // login() from AppTestBase, then the drawer's second item, which is the device list.
        MainActivity main = login();
        click(((RecyclerView) view(R.id.left_menu)).findViewHolderForAdapterPosition(1).itemView);
        assertTrue(host.until(() -> main.currentFragment == main.getDeviceFragment()));
        return main;
    }

    /** Opens the details of the device on that row of the whole list. */
    protected MainActivity openDetails(int position) {
        MainActivity main = openDevices();
        click(rows().findViewHolderForAdapterPosition(position).itemView);
        // Waiting for all 17 details rows ensures that row() and info() can reach any number from
        // 1 to 17.
        assertTrue(host.until(() -> main.currentFragment == main.getDetailsFragment()
                && ((RecyclerView) view(R.id.details_rv)).getAdapter().getItemCount() == 17));
        return main;
    }

    protected TextView tab(int position) {
        // The toolbar's first child holds the tab views in order, so position 0 is "all" and
        // position 3 is "alert".
        return (TextView) ((ViewGroup) ((ViewGroup) view(R.id.device_toolbar)).getChildAt(0)).getChildAt(position);
    }

    /** The list of the tab that shows. */
    protected RecyclerView rows() {
        // The device fragment keeps its tab pages in the private list mFragments, indexed like the
        // ViewPager's items, and this expects MainActivity on top.
        List<?> tabs = (List<?>) field(((MainActivity) top()).getDeviceFragment(), "mFragments");
        int current = ((ViewPager) view(R.id.device_vp)).getCurrentItem();
        return ((DeviceContentFragment) tabs.get(current)).getView().findViewById(R.id.device_rv);
    }

    /** The details row of that number, scrolled into view. */
    protected View row(int no) {
        RecyclerView details = view(R.id.details_rv);
        // A row that is not laid out has no view holder, so the list scrolls and settles before
        // the lookup at position no - 1.
        details.scrollToPosition(no - 1);
        host.settle();
        return details.findViewHolderForAdapterPosition(no - 1).itemView;
    }

    protected String info(int no) {
        return ((TextView) row(no).findViewById(R.id.details_info)).getText().toString();
    }

    protected String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // An AlertDialog shows its message in the platform's android.R.id.message view.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }
}
