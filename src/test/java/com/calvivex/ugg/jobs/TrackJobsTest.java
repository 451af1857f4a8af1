/*
 * Robolectric tests of the device detail pages: real-time position (row 9), history track with
 * playback (row 11), temperature history (row 10) and its chart. Each map test runs twice, once on
 * Baidu and once on Google, depending on the google field; details() writes the map preference for
 * Google before it logs in. route, marks and icons read polylines and markers back from the active
 * map family, so the checks work on either. point() seeds positions into the fake server's
 * "points" list under its lock, and the Places shadow stands in for Geocoder, so each address is a
 * string that address() can rebuild.
 */
package com.calvivex.ugg.jobs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Geocoder;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.TextureMapView;
import com.calvivex.ugg.AppTestBase;
import com.calvivex.ugg.R;
import com.calvivex.ugg.adapter.MyDetailsInfoAdapter;
import com.calvivex.ugg.adapter.MyEquipmentHistoryAdapter;
import com.calvivex.ugg.adapter.MyHistoryTemperatureAdapter;
import com.calvivex.ugg.model.EquipmentHistory;
import com.calvivex.ugg.model.HistoryInfo;
import com.calvivex.ugg.model.item.InfoView;
import com.calvivex.ugg.model.item.ItemMenu;
import com.calvivex.ugg.utils.TimeUtils;
import com.calvivex.ugg.view.activity.title.MainActivity;
import com.calvivex.ugg.view.activity.widget.AbstractTitleBarActivity;
import com.calvivex.ugg.view.fragment.titile.GoogleMapFragment;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.kymjs.kjframe.utils.PreferenceHelper;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Real-time position, history track with playback, temperature history and its chart. */
@Config(shadows = TrackJobsTest.Places.class)
public class TrackJobsTest extends AppTestBase {
    /**
     * False tests the Baidu map and true tests the Google map; it must be set before details() is
     * called, which reads it.
     */
    private boolean google;

    @Test
    public void realTimeOnBaidu() throws Exception {
        realTime();
    }

    @Test
    public void realTimeOnGoogle() throws Exception {
        google = true;
        realTime();
    }

    /** Row 9: the newest position with the fields chosen in the menu and its address, every 5 s. */
    private void realTime() throws Exception {
        // The device's details open through the map search.
        MainActivity main = details("TK2610000102");
        row(main, 9);
        Fragment page = main.getCurrentRealFragment();
        // Real-time mode shows the device's latest position as a single marker.
        assertTrue(host.until(() -> icons(page).size() == 1));
        click(R.id.titleBar_menu);
        RecyclerView fields = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.filter);
        for (int i = 0; i < fields.getChildCount(); i++) {
            View sc = fields.getChildAt(i).findViewById(R.id.sc);
            TextView title = fields.getChildAt(i).findViewById(R.id.title);
            // Only rows that have a switch are fields; the speed field's switch is tapped to add
            // speed to the marker's info.
            if (sc != null && title.getText().equals(string(R.string.realTime_speedInfo))) click(sc);
        }
        // Adds a newer fix, at minute 0, for device 1002, which the next refresh must pick up.
        point("1002", 0, 39.4, 117.2, 5.0);
        // The page refreshes every 5 s, so after this wait the new fix has been fetched.
        waitSeconds(5);
        InfoView expected = new InfoView(main);
        expected.addTx(R.string.container_no, "MSCU7654321");
        expected.addTx(R.string.remark_of_keyInfo, "reefer B");
        // point() stores a speed of 50, shown as "50.0km/h"; the address comes from Places as
        // "near 39.400, 117.200".
        expected.addTx(R.string.realTime_speedInfo, "50.0km/h");
        expected.addTx(R.string.realTime_addressInfo, address(39.4, 117.2));
        expected.setImg(R.mipmap.marker_bus_green);
        // The expected icon is rendered through the same fromView path that the active map family
        // uses, so the bitmaps can be compared pixel for pixel.
        Bitmap want = google ? GoogleMapFragment.fromView(expected).getBitmap() : BitmapDescriptorFactory.fromView(expected).getBitmap();
        // The marker is redrawn asynchronously, so this waits until its icon matches.
        assertTrue(host.until(() -> icons(page).size() == 1 && want.sameAs(icons(page).get(0))));
    }

    /** Folding a group of the field menu and opening it again keeps each field's choice. */
    @Test
    public void foldingTheFieldMenuKeepsTheChoices() throws Exception {
        MainActivity main = details("TK2610000102");
        row(main, 9);
        click(R.id.titleBar_menu);
        RecyclerView fields = popup().getContentView().findViewById(R.id.filter);
        List<Boolean> before = choices(main);
        // The first row is a group header; two taps fold it and unfold it.
        click(fields.getChildAt(0));
        click(fields.getChildAt(0));
        assertEquals(before, choices(main));
    }

    private static List<Boolean> choices(MainActivity main) {
        List<Boolean> choices = new ArrayList<>();
        // Choices are read in the order of the marker popup's show list, so lists from before and
        // after compare item by item.
        for (ItemMenu item : main.getMarkerPopup().getShowList()) choices.add(item.isSelect());
        return choices;
    }

    @Test
    public void realTimeWithoutAPositionSaysSo() throws Exception {
        synchronized (host.server()) {
            // Removes every stored fix of device 1002 under the server's lock, so the page has no
            // position to show.
            stored("points").removeIf(p -> "1002".equals(p.getString("equipmentId")));
        }
        MainActivity main = details("TK2610000102");
        row(main, 9);
        assertTrue(host.until(() -> string(R.string.map_no_location).equals(toast())));
        // No marker is drawn when there is no position.
        assertEquals(0, icons(main.getCurrentRealFragment()).size());
    }

    @Test
    public void trackOnBaidu() throws Exception {
        track();
    }

    @Test
    public void trackOnGoogle() throws Exception {
        google = true;
        track();
    }

    /** Row 11: the device's points in the picked range as a route, played back, paused and shown. */
    private void track() throws Exception {
        MainActivity main = details("TK2610000101");
        Fragment page = main.getCurrentTrackFragment();
        // Until the first route comes, info and play say that there is none.
        synchronized (host.server()) {
            // tap, not row, is used because row would settle and wait for the blocked request.
            tap(main, 11);
            in(page, R.id.HT_iv_Info).performClick();
            assertEquals(string(R.string.have_no_tack), toast());
            // The reset stops the toast from the first tap from passing the second check.
            ShadowToast.reset();
            in(page, R.id.HT_iv_Play).performClick();
            assertEquals(string(R.string.have_no_tack), toast());
        }
        // The first request asks for the month that the fields show.
        assertTrue(host.until(() -> route(page).size() == 9));
        pick(in(page, R.id.start), hoursAgo(24));
        click(in(page, R.id.query));
        // Starting the range 24 hours ago leaves five fixes on the route.
        assertTrue(host.until(() -> route(page).size() == 5));
        List<double[]> route = route(page), marks = marks(page);
        assertEquals(31.3, route.get(0)[0], 0.01);
        assertEquals(32.0, route.get(4)[0], 0.01);
        // The first two markers sit at the route's first and last points.
        assertArrayEquals(route.get(0), marks.get(0), 1e-9);
        assertArrayEquals(route.get(4), marks.get(1), 1e-9);
        click(in(page, R.id.HT_iv_Play));
        // After 0.6 s of playback a third marker has moved to route point 1.
        waitSeconds(0.6);
        assertArrayEquals(route.get(1), marks(page).get(2), 1e-9);
        // A second tap pauses playback, so a further second leaves the marker in place.
        click(in(page, R.id.HT_iv_Play));
        waitSeconds(1);
        assertArrayEquals(route.get(1), marks(page).get(2), 1e-9);
        // The info names the point that playback goes to next.
        click(in(page, R.id.HT_iv_Info));
        TextView time = in(page, R.id.time_current), place = in(page, R.id.address_current);
        String at = string(R.string.historyTrack_current) + "：" + TimeUtils.formatDate(new Date(stored("points").stream()
                .filter(p -> p.getDoubleValue("lat") == 31.6).findFirst().get().getLongValue("addDate")));
        assertTrue(host.until(() -> time.getText().toString().equals(at) && place.getText().toString().contains("：near ")));
        // Another query plays its route from the start.
        click(in(page, R.id.query));
        // The new query redraws only the start and end markers.
        assertTrue(host.until(() -> marks(page).size() == 2));
        click(in(page, R.id.HT_iv_Play));
        waitSeconds(0.6);
        // Playback restarts at the route's first step, not at the point where it paused.
        assertArrayEquals(route.get(1), marks(page).get(2), 1e-9);
    }

    @Test
    public void aTripRecordsTrackIsThatTrip() {
        MainActivity main = login();
        RecyclerView menu = main.findViewById(R.id.left_menu);
        // Drawer position 0 opens the list of the device's trip records.
        click(menu.findViewHolderForAdapterPosition(0).itemView);
        RecyclerView trips = in(main.getEquipmentHistoryFragment(), R.id.historyEquipment_rv);
        assertTrue(host.until(() -> trips.getChildCount() > 0));
        List<EquipmentHistory> records = ((MyEquipmentHistoryAdapter) trips.getAdapter()).getData();
        for (int i = 0; i < records.size(); i++) {
            // Opens trip "88" wherever it sits in the list.
            if ("88".equals(records.get(i).getId())) click(trips.findViewHolderForAdapterPosition(i).itemView);
        }
        click(in(main.getEquipmentContentFragment(), R.id.track));
        Fragment page = main.getCurrentTrackFragment();
        // The track of a trip is drawn from that trip's six fixes, and the time filter is hidden
        // because the trip fixes the range.
        assertTrue(host.until(() -> route(page).size() == 6));
        assertEquals(View.GONE, in(page, R.id.time_filter).getVisibility());
    }

    @Test
    public void rangesOverAMonthOrWithoutPointsDrawNoTrack() {
        MainActivity main = details("TK2610000101");
        row(main, 11);
        Fragment page = main.getCurrentTrackFragment();
        assertTrue(host.until(() -> route(page).size() == 9));
        pick(in(page, R.id.start), hoursAgo(24 * 40));
        click(in(page, R.id.query));
        // A range of 40 days is longer than a month, so it is refused at once, with no request and
        // no wait.
        assertEquals(string(R.string.time_description), toast());
        pick(in(page, R.id.start), hoursAgo(24 * 20));
        pick(in(page, R.id.end), hoursAgo(24 * 19));
        click(in(page, R.id.query));
        // A range from 20 to 19 days ago holds no fixes, so nothing is drawn and playback also
        // reports that there is no track.
        assertTrue(host.until(() -> string(R.string.have_no_tack).equals(toast())));
        assertEquals(0, route(page).size() + marks(page).size());
        ShadowToast.reset();
        click(in(page, R.id.HT_iv_Play));
        assertEquals(string(R.string.have_no_tack), toast());
    }

    @Test
    public void temperatureHistoryPagesInThePickedRange() throws Exception {
        MainActivity main = temperatures();
        Fragment page = main.getHistoryTemperatureFragment();
        RecyclerView rv = in(page, R.id.historyTemperature_rv);
        pick(in(page, R.id.start), hoursAgo(24));
        click(in(page, R.id.query));
        // The rows run from oldest to newest in the range: row 0 is the seeded fix from 1300
        // minutes ago, the one without a set temperature.
        assertTrue(host.until(() -> rows(rv).size() == 20 && rows(rv).get(0).getSettingTempature() == null));
        // A refused query keeps the rows that show, and they page on as before.
        pick(in(page, R.id.start), hoursAgo(24 * 40));
        click(in(page, R.id.query));
        assertEquals(string(R.string.time_description), toast());
        // The start is reset without a new query, so the next page can follow the earlier,
        // accepted query.
        pick(in(page, R.id.start), hoursAgo(24));
        rv.scrollToPosition(19);
        // Scrolling to row 19 loads the rest of the range, bringing the rows to 23.
        assertTrue(host.until(() -> rows(rv).size() == 23));
        rv.scrollToPosition(0);
        host.settle();
        View grey = rv.findViewHolderForAdapterPosition(0).itemView, plain = rv.findViewHolderForAdapterPosition(1).itemView;
        // Row 0, with no set temperature, is drawn in grey; row 1 is drawn in the plain colour.
        assertEquals(0xFFC4C4C4, ((TextView) grey.findViewById(R.id.historyTemperature_time)).getCurrentTextColor());
        assertEquals(0xFF333333, ((TextView) plain.findViewById(R.id.historyTemperature_time)).getCurrentTextColor());
        // Row 1 has a set temperature of -18.5, so its return air is -18.5 + 1 = -17.5, and that
        // value shows here.
        assertEquals("-17.5", ((TextView) plain.findViewById(R.id.historyTemperature_in)).getText().toString());
    }

    @Test
    public void temperatureChartDrawsTheRowsWithASetTemperature() throws Exception {
        MainActivity main = temperatures();
        List<HistoryInfo> rows = rows(in(main.getHistoryTemperatureFragment(), R.id.historyTemperature_rv));
        // In the default month range, row 4 is the seeded fix that has no set temperature.
        assertEquals(null, rows.get(4).getSettingTempature());
        click(R.id.titleBar_menu);
        LineChart chart = in(main.getHistoryTemperatureChartFragment(), R.id.chart);
        // The chart's data field is read by reflection because the test needs the data sets
        // themselves.
        Field data = LineChart.class.getDeclaredField("data");
        data.setAccessible(true);
        List<?> lines = ((LineData) data.get(chart)).getDataSets();
        assertEquals(3, lines.size());
        // The 20 rows minus the one without a set temperature give 19 entries.
        assertEquals(19, ((LineDataSet) lines.get(1)).getEntryCount());
        // Because row 4 is skipped, chart entry 4 is row 5, so the axis label at index 4 carries
        // row 5's time.
        assertEquals(TimeUtils.formatTime(rows.get(5).getAddDate()), chart.getXAxis().getFormattedLabel(4));
    }

    /** Row 10 of a device with 18 more samples in the last day, the oldest without a set temperature. */
    private MainActivity temperatures() throws Exception {
        // Seeds 18 fixes for device 1001 from 1300 down to 280 minutes ago, one every 60 minutes,
        // all within the last 1440 minutes; the oldest, i = 0, has no set temperature and the rest
        // are at -18.5.
        for (int i = 0; i < 18; i++) point("1001", 1300 - 60 * i, 31.5, 120.5, i == 0 ? null : -18.5);
        MainActivity main = details("TK2610000101");
        row(main, 10);
        RecyclerView rv = in(main.getHistoryTemperatureFragment(), R.id.historyTemperature_rv);
        // The first page holds 20 rows.
        assertTrue(host.until(() -> rows(rv).size() == 20));
        return main;
    }

    private static List<HistoryInfo> rows(RecyclerView rv) {
        return ((MyHistoryTemperatureAdapter) rv.getAdapter()).getData();
    }

    /** The route's points on the page's map as [lat, lon]. */
    private List<double[]> route(Fragment page) {
        List<double[]> out = new ArrayList<>();
        if (google) {
            // On Google every point of every polyline counts; on Baidu the overlays are filtered
            // down to polylines.
            for (Polyline l : google(page).getPolylines()) {
                for (LatLng p : l.getPoints()) out.add(new double[] {p.latitude, p.longitude});
            }
        } else {
            for (Overlay o : baidu(page).getOverlays()) {
                if (!(o instanceof com.baidu.mapapi.map.Polyline)) continue;
                for (com.baidu.mapapi.model.LatLng p : ((com.baidu.mapapi.map.Polyline) o).getPoints()) out.add(new double[] {p.latitude, p.longitude});
            }
        }
        return out;
    }

    /** The markers on the page's map, in the order they were added: their positions as [lat, lon]. */
    private List<double[]> marks(Fragment page) {
        List<double[]> out = new ArrayList<>();
        // Only the active family contributes, because the other side's list is empty, so markers
        // never mix.
        for (Marker m : google ? google(page).getMarkers() : new ArrayList<Marker>()) out.add(new double[] {m.getPosition().latitude, m.getPosition().longitude});
        for (com.baidu.mapapi.map.Marker m : baiduMarkers(page)) out.add(new double[] {m.getPosition().latitude, m.getPosition().longitude});
        return out;
    }

    /** The markers' icons. */
    private List<Bitmap> icons(Fragment page) {
        List<Bitmap> out = new ArrayList<>();
        for (Marker m : google ? google(page).getMarkers() : new ArrayList<Marker>()) out.add(m.getIcon().getBitmap());
        for (com.baidu.mapapi.map.Marker m : baiduMarkers(page)) out.add(m.getIcon().getBitmap());
        return out;
    }

    private List<com.baidu.mapapi.map.Marker> baiduMarkers(Fragment page) {
        List<com.baidu.mapapi.map.Marker> out = new ArrayList<>();
        // On Google this returns an empty list without touching the Baidu map.
        for (Overlay o : google ? new ArrayList<Overlay>() : baidu(page).getOverlays()) {
            if (o instanceof com.baidu.mapapi.map.Marker) out.add((com.baidu.mapapi.map.Marker) o);
        }
        return out;
    }

    /** Logs in, finds the device through the map's search and opens its details. */
    protected MainActivity details(String sn) {
        if (google) {
            // A mapModel of 1 is stored before login so that the app starts on the Google map.
            PreferenceHelper.write(RuntimeEnvironment.getApplication(), AbstractTitleBarActivity.TAG, "mapModel", 1);
        }
        MainActivity main = login();
        // The search needs the equipment info, so it waits for that to load first.
        assertTrue(host.until(() -> main.getEquipmentInfo() != null));
        click(R.id.map_tv_search);
        type(R.id.map_et_search, sn);
        RecyclerView rv = in(main.getMapSearchFragment(), R.id.map_rv_result);
        assertTrue(host.until(() -> rv.getChildCount() == 1));
        click(rv.getChildAt(0));
        // The details are ready only once they show and the selected device's serial has loaded.
        assertTrue(host.until(() -> main.currentFragment == main.getDetailsFragment() && main.getRd().getSn() != null));
        return main;
    }

    /** Taps the details row of this number. */
    protected void row(MainActivity main, int no) {
        tap(main, no);
        // Unlike tap, settling here lets the app's requests complete before the caller checks.
        host.settle();
    }

    /** Taps the details row of this number and runs the main looper, with the app's requests left on their way. */
    protected void tap(MainActivity main, int no) {
        RecyclerView rv = in(main.getDetailsFragment(), R.id.details_rv);
        // Rows load asynchronously; this waits until there are more rows than the number sought.
        assertTrue(host.until(() -> ((MyDetailsInfoAdapter) rv.getAdapter()).getData().size() > no));
        List<ItemMenu> items = ((MyDetailsInfoAdapter) rv.getAdapter()).getData();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getNo() == no) {
                // The row is scrolled to and settled first, so its view holder is bound before the
                // click.
                rv.scrollToPosition(i);
                host.settle();
                rv.findViewHolderForAdapterPosition(i).itemView.performClick();
                // Only the main looper runs, so any server replies are not waited for.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // Fails the test when no row has that number.
        throw new AssertionError("no row " + no);
    }

    protected static <T extends View> T in(Fragment fragment, int id) {
        // The return type is inferred at the call site, so a view of the wrong type fails with a
        // ClassCastException there.
        return fragment.getView().findViewById(id);
    }

    protected static BaiduMap baidu(Fragment page) {
        return ((TextureMapView) in(page, R.id.map)).getMap();
    }

    protected GoogleMap google(Fragment page) {
        // The map is handed back through a one-element array because the lambda cannot assign a
        // local variable.
        GoogleMap[] map = new GoogleMap[1];
        ((MapView) in(page, R.id.map)).getMapAsync(m -> map[0] = m);
        // Running the main looper delivers the getMapAsync callback before the map is read.
        shadowOf(Looper.getMainLooper()).idle();
        return map[0];
    }

    /** Picks this time in the date and time dialogs that the view opens. */
    protected void pick(View field, Calendar at) {
        click(field);
        // Tapping the field opens a date dialog, and confirming it opens a time dialog, so the two
        // are handled in that order.
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(at.get(Calendar.YEAR), at.get(Calendar.MONTH), at.get(Calendar.DAY_OF_MONTH));
        click(date.getButton(DialogInterface.BUTTON_POSITIVE));
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // Only the hour and minute are set, so the seconds of at are dropped.
        time.updateTime(at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE));
        click(time.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    protected static Calendar hoursAgo(int hours) {
        Calendar at = Calendar.getInstance();
        // Counts back from now; for example, hoursAgo(24 * 40) is 960 hours, which is 40 days.
        at.add(Calendar.HOUR_OF_DAY, -hours);
        return at;
    }

    /** Adds a fix of the device at 50 km/h; set is its set temperature, supply and return beside it. */
    protected void point(String equipmentId, int minutesAgo, double lat, double lon, Double set) throws Exception {
        // For example, a set value of -18.5 gives a supply of -19.0 and a return of -17.5, while
        // null leaves both null.
        JSONObject p = new JSONObject().fluentPut("equipmentId", equipmentId).fluentPut("lat", lat).fluentPut("lon", lon)
                .fluentPut("addDate", System.currentTimeMillis() - minutesAgo * 60000L).fluentPut("speed", 50).fluentPut("settingTempature", set)
                .fluentPut("airsupply", set == null ? null : set - 0.5).fluentPut("airreturn", set == null ? null : set + 1);
        synchronized (host.server()) {
            stored("points").add(p);
            // The list is re-sorted by addDate after each insert, so it stays in time order
            // whatever minutesAgo is.
            stored("points").sort(Comparator.comparingLong(o -> o.getLongValue("addDate")));
        }
    }

    /** The address that the geocoder below gives for a point. */
    protected static String address(double lat, double lon) {
        // Locale.US fixes the decimal point, so 39.4, 117.2 gives "near 39.400, 117.200" on any
        // device locale.
        return String.format(Locale.US, "near %.3f, %.3f", lat, lon);
    }

    /** A geocoder that knows every point: its address names the point. */
    @Implements(Geocoder.class)
    public static class Places {
        @Implementation
        protected static boolean isPresent() {
            // Reporting a geocoder as present lets the app ask it for addresses.
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double lat, double lon, int max) {
            // One address is returned whatever max is, built from the same string that address()
            // gives.
            Address a = new Address(Locale.US);
            a.setAddressLine(0, address(lat, lon));
            return Collections.singletonList(a);
        }
    }
}
