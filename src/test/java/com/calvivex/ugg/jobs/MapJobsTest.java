/*
 * Tests of device markers on the Baidu and Google maps, of the unread-notice banner, and of the
 * device search. open() fakes a location fix, selects the map family through the mapModel
 * preference, logs in, and waits for the device list and banner lines. seedGroup replaces the
 * running host with one whose seed adds three devices near device 1005, so clustering can be
 * tested. Helpers read private fields of the map fragment's cluster renderer to find the cluster
 * or device behind a marker, and the tests compare that with what the map shows.
 */
package com.calvivex.ugg.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.baidu.mapapi.clusterutil.clustering.view.DefaultClusterRenderer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.TextureMapView;
import com.calvivex.host.Host;
import com.calvivex.ugg.AppTestBase;
import com.calvivex.ugg.R;
import com.calvivex.ugg.model.EquipmentInfo;
import com.calvivex.ugg.model.EquipmentForGoogle;
import com.calvivex.ugg.model.item.ItemMenu;
import com.calvivex.ugg.utils.MultiLanguageUtil;
import com.calvivex.ugg.utils.StoreHelper;
import com.calvivex.ugg.view.activity.title.MainActivity;
import com.calvivex.ugg.view.activity.widget.AbstractTitleBarActivity;
import com.calvivex.ugg.view.fragment.widget.AbstractTitleBarFragment;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.sunfusheng.marqueeview.MarqueeView;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.kymjs.kjframe.utils.PreferenceHelper;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSensor;

/** Devices on the Baidu and Google maps, the unread-notice banner and the device search. */
public class MapJobsTest extends AppTestBase {
    /** Rotterdam reefer (WGS-84, running) and the three devices that the group seed puts beside it. */
    private static final double[][] GROUP = {{51.45, 5.9}, {51.451, 5.905}, {51.449, 5.91}, {51.45, 5.915}};

    @Test
    public void baiduMapShowsRunningDevicesInViewAndOpensOne() throws Exception {
        seedGroup();
        MainActivity main = open(false, GROUP[0][0], GROUP[0][1]);
        BaiduMap map = ((TextureMapView) main.findViewById(R.id.map)).getMap();
        // The target type is inferred from this declaration, so the same helper serves both map
        // libraries' renderers.
        DefaultClusterRenderer<EquipmentInfo> renderer = renderer(main.getMapFragment());
        // The fix centres the map at zoom 12, where the group of four is one cluster; a tap zooms to it.
        assertEquals(12, map.getMapStatus().zoom, 0);
        assertEquals(1, map.getOverlays().size());
        // One overlay standing for all four group devices.
        assertEquals(4, renderer.getCluster(marker(map, 0)).getSize());
        // A tap on a cluster marker is consumed and zooms in on the cluster.
        assertTrue(map.performMarkerClick(marker(map, 0)));
        host.settle();
        assertTrue(map.getMapStatus().zoom > 12);
        // Fitted to the group's bounds, every device of the cluster shows.
        int shown = map.getOverlays().size();
        assertEquals(GROUP.length, shown);
        // The renderer labels the newest marker with its serial, and the third map tool switches
        // the label to the alias.
        assertEquals(renderer.getClusterItem(marker(map, shown - 1)).getSn(), label(renderer));
        clickRow(view(R.id.map_tools), 2);
        assertEquals(renderer.getClusterItem(marker(map, shown - 1)).getAlias(), label(renderer));

        // After the server records switchA=2 for device 2001 and the map refreshes, one marker
        // fewer remains, so that device no longer counts as running.
        post("api/equipmentworkA", "id=2001&switchA=2");
        click(R.id.map_img_refresh);
        assertEquals(string(R.string.map_refresh), toast());
        assertTrue(host.until(() -> map.getOverlays().size() == shown - 1));

        // The Rotterdam reefer sends WGS-84 (51.45, 5.9), which the map shows in BD-09.
        for (Overlay overlay : map.getOverlays()) {
            if ("1005".equals(renderer.getClusterItem((Marker) overlay).getEquipmentId())) {
                // A tolerance of 1e-6 degrees allows for rounding in the coordinate conversion.
                assertEquals(51.455989, ((Marker) overlay).getPosition().latitude, 1e-6);
                assertEquals(5.906421, ((Marker) overlay).getPosition().longitude, 1e-6);
                assertTrue(map.performMarkerClick((Marker) overlay));
            }
        }
        assertDetailsOf(main, "1005");
    }

    @Test
    public void googleMapShowsRunningDevicesInViewAndOpensOne() throws Exception {
        seedGroup();
        MainActivity main = open(true, 0, 0);
        GoogleMap map = googleMap(main);
        com.google.maps.android.clustering.view.DefaultClusterRenderer<EquipmentForGoogle> renderer = renderer(main.getGoogleMapFragment());
        // With no Play services there is no fix: the camera stays where the map starts, over the group.
        assertEquals(1, map.getMarkers().size());
        // The Google view starts with a single marker whose cluster holds all four group devices.
        assertEquals(4, renderer.getCluster(map.getMarkers().get(0)).getSize());
        // Three close devices are three markers.
        post("api/equipmentworkA", "id=2001&switchA=2");
        click(R.id.map_img_refresh);
        assertEquals(string(R.string.map_refresh), toast());
        assertTrue(host.until(() -> map.getMarkers().size() == 3));
        assertNotNull(renderer.getClusterItem(map.getMarkers().get(0)));
        // Setting switchA back to 1 returns device 2001, and the four devices merge into one
        // cluster again.
        post("api/equipmentworkA", "id=2001&switchA=1");
        click(R.id.map_img_refresh);
        assertTrue(host.until(() -> map.getMarkers().size() == 1));

        assertTrue(map.performMarkerClick(map.getMarkers().get(0)));
        host.settle();
        // Tapping the cluster zooms in until all four devices show as separate markers.
        assertTrue(map.getCameraPosition().zoom > 4);
        assertEquals(4, map.getMarkers().size());
        assertEquals(renderer.getClusterItem(map.getMarkers().get(3)).getSn(), label(renderer));
        clickRow(view(R.id.map_tools), 2);
        assertEquals(renderer.getClusterItem(map.getMarkers().get(3)).getAlias(), label(renderer));
        for (com.google.android.gms.maps.model.Marker marker : map.getMarkers()) {
            if ("1005".equals(renderer.getClusterItem(marker).getEquipmentId())) {
                // Outside China, WGS-84 to GCJ-02 keeps the position.
                assertEquals(GROUP[0][0], marker.getPosition().latitude, 0);
                assertTrue(map.performMarkerClick(marker));
            }
        }
        assertDetailsOf(main, "1005");
    }

    @Test
    public void baiduBannerShowsUnreadNoticesAndOpensTheNotices() throws Exception {
        // A fix near 39.45, 117.1 with the default seed shows four unread notices in the banner,
        // worded by the server's templates.
        MainActivity main = open(false, 39.45, 117.1);
        assertEquals(View.VISIBLE, view(R.id.notify).getVisibility());
        assertEquals(Arrays.asList("Temperature alarm: box CAIU5550103, supply -12.5℃, return -10.1℃",
                "Box HLXU2220106: device offline", "Box MAEU3330105: transport status changed",
                "Box CMAU1110107: device fault"), lines(view(R.id.marqueeView)));

        click(((MarqueeView) view(R.id.marqueeView)).getChildAt(0));
        assertTrue(main.getNotifyFragment().isVisible());
        main.onBackClick();
        // After returning from the notices, the banner holds one line fewer.
        assertTrue(host.until(() -> lines(view(R.id.marqueeView)).size() == 3));
    }

    @Test
    public void bannerWithoutTemplatesShowsTheNoticesOwnText() throws Exception {
        // The server is locked while its private template list is emptied, and without templates
        // each line falls back to the notice's own text.
        synchronized (host.server()) {
            ((List<?>) field(host.server(), "templates")).clear();
        }
        open(false, 39.45, 117.1);
        assertEquals(Arrays.asList("temperature alarm", "device offline", "transport started", "device fault"),
                lines(view(R.id.marqueeView)));
    }

    @Test
    public void googleBannerSpeaksTheAppLanguageAndHidesWithNoneUnread() throws Exception {
        // languageType 2 selects the Chinese wording, as the first banner line then shows.
        PreferenceHelper.write(RuntimeEnvironment.getApplication(), MultiLanguageUtil.class.getName(), "languageType", 2);
        MainActivity main = open(true, 0, 0);
        assertEquals("温度告警：箱号CAIU5550103，送风-12.5℃，回风-10.1℃", lines(view(R.id.marqueeView)).get(0));
        click(((MarqueeView) view(R.id.marqueeView)).getChildAt(1));
        assertTrue(main.getNotifyFragment().isVisible());
        // With these three marked read and the fourth opened from the banner, the banner hides
        // once the map is back.
        post("api/updateNoticeStatus", "id=501&status=1");
        post("api/updateNoticeStatus", "id=504&status=1");
        post("api/updateNoticeStatus", "id=506&status=1");
        main.onBackClick();
        assertTrue(host.until(() -> view(R.id.notify).getVisibility() == View.INVISIBLE));
    }

    @Test
    public void baiduSearchFindsLoadedDevicesKeepsHistoryAndOpensDetails() throws Exception {
        MainActivity main = open(false, 39.45, 117.1);
        click(R.id.map_tv_search);
        View page = main.getMapSearchFragment().getView();
        assertTrue(main.getMapSearchFragment().isVisible());
        RecyclerView rows = page.findViewById(R.id.map_rv_result);
        // Before any text is typed, the result list is empty.
        assertTrue(count(rows) == 0);

        // sn, box number or alias: "reefer" is in six aliases, "MSCU" in one box number.
        search(page, "reefer");
        assertEquals(6, count(rows));
        search(page, "MSCU");
        assertEquals(1, count(rows));
        clickRow(rows, 0);
        assertDetailsOf(main, "1002");
        // Opening a result saves the typed text, not the device's full value, as the newest
        // history entry.
        assertEquals("MSCU", StoreHelper.getHistory(main).get(0).getSearch());

        main.onBackClick();
        host.settle();
        // With the box empty again, the page shows the history heading and lists the one saved
        // search instead of results.
        assertEquals(string(R.string.map_history), ((TextView) page.findViewById(R.id.map_tv_search)).getText().toString());
        assertEquals(1, count(rows));
        // The delete button clears both the history list shown and the history in storage.
        click(page.findViewById(R.id.map_img_del));
        assertTrue(count(rows) == 0);
        assertTrue(StoreHelper.getHistory(main).isEmpty());
    }

    @Test
    public void googleMapShowsDevicesAcrossTheDateLine() throws Exception {
        MainActivity main = open(true, 0, 0);
        synchronized (host.server()) {
            // A point at longitude -179.9 lies only 0.2° from 179.9 across the date line.
            stored("points").add(new JSONObject().fluentPut("equipmentId", "1005").fluentPut("lat", -17.7).fluentPut("lon", -179.9)
                    .fluentPut("addDate", System.currentTimeMillis()));
        }
        click(R.id.map_img_refresh);
        GoogleMap map = googleMap(main);
        // Centering the camera on the other side of the date line, at zoom 8, still shows the
        // device's marker.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(-17.7, 179.9), 8));
        host.settle();
        com.google.maps.android.clustering.view.DefaultClusterRenderer<EquipmentForGoogle> renderer = renderer(main.getGoogleMapFragment());
        assertEquals(1, map.getMarkers().size());
        assertEquals("1005", renderer.getClusterItem(map.getMarkers().get(0)).getEquipmentId());
    }

    @Test
    public void googleSearchOpensTheDetailsOfTheChosenDevice() throws Exception {
        // The compass turns the own-position arrow; the map reads it only while it shows.
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD));
        MainActivity main = open(true, 0, 0);
        // While the map shows, it holds one sensor listener.
        assertEquals(1, shadowOf(sensors).getListeners().size());
        click(R.id.map_tv_search);
        // Opening the search page unregisters the listener.
        assertTrue(shadowOf(sensors).getListeners().isEmpty());
        View page = main.getMapSearchFragment().getView();
        search(page, "TK2620000103");
        RecyclerView rows = page.findViewById(R.id.map_rv_result);
        assertEquals(1, count(rows));
        clickRow(rows, 0);
        assertDetailsOf(main, "1003");
        main.onBackClick();
        // Two back steps leave the details and then the search page, after which the map registers
        // its listener again.
        main.onBackClick();
        host.settle();
        assertTrue(main.getGoogleMapFragment().isVisible());
        assertEquals(1, shadowOf(sensors).getListeners().size());
    }

    /** Gives the phone a location fix, picks the map family as the settings would, and logs in. */
    private MainActivity open(boolean google, double latitude, double longitude) {
        Context app = RuntimeEnvironment.getApplication();
        // A latitude of 0 means no fix is given, which the Google tests rely on.
        if (latitude != 0) {
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(latitude);
            fix.setLongitude(longitude);
            fix.setTime(System.currentTimeMillis());
            shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        }
        if (google) {
            // Value 1 selects the Google map; without a write, the Baidu map is used.
            PreferenceHelper.write(app, AbstractTitleBarActivity.TAG, "mapModel", 1);
        }
        MainActivity main = login();
        // The device list and the unread notices come back on the parser's threads.
        assertTrue(host.until(() -> main.getEquipmentInfo() != null && ((MarqueeView) view(R.id.marqueeView)).getChildCount() > 0));
        return main;
    }

    /** Restarts the server stand-in with three more running devices beside the Rotterdam reefer. */
    private void seedGroup() throws Exception {
        // The path is relative to the working directory of the test run.
        JSONObject seed = JSON.parseObject(new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), StandardCharsets.UTF_8));
        for (int i = 1; i < GROUP.length; i++) {
            // i from 1 to 3 gives ids 2001 to 2003, and each gets a device, a trip started 60
            // minutes ago, and one point at its GROUP coordinates.
            String id = "200" + i;
            seed.getJSONArray("devices").add(JSON.parseObject("{equipmentId:'" + id + "',sn:'TKGROUP000" + i
                    + "',owner:'demo',status:1,lonlatSign:1,boxno:'GRPU000" + i + "',alias:'group " + i + "'}"));
            seed.getJSONArray("trips").add(JSON.parseObject("{id:'" + id + "',equipmentId:'" + id + "',startMinutesAgo:60,alias:'group " + i + "'}"));
            seed.getJSONObject("points").put(id, JSON.parseArray("[[1," + GROUP[i][0] + "," + GROUP[i][1] + ",0,0,0,0]]"));
        }
        // The new seed goes to a temp file, so the shared seed file stays unchanged.
        Path file = Files.createTempFile("seed", ".json");
        Files.write(file, seed.toJSONString().getBytes(StandardCharsets.UTF_8));
        host.close();
        // The property is set only while the new Host is constructed, and the temp file is deleted
        // right after.
        System.setProperty("tracker.seed", file.toString());
        host = new Host();
        System.clearProperty("tracker.seed");
        Files.delete(file);
    }

    /** The map fragment's cluster renderer, which knows the cluster or device of each marker. */
    @SuppressWarnings("unchecked")
    private <T> T renderer(AbstractTitleBarFragment fragment) throws Exception {
        // The renderer is reached through the fragment's private mClusterManager.
        return (T) field(field(fragment, "mClusterManager"), "renderer");
    }

    /** The label that the renderer drew last, on the newest device marker. */
    private String label(Object renderer) throws Exception {
        RecyclerView rows = ((View) field(renderer, "view")).findViewById(R.id.rv);
        // The renderer keeps its label view privately, and the first menu item's info holds the
        // text last drawn.
        return ((ItemMenu) ((BaseQuickAdapter<?, ?>) rows.getAdapter()).getData().get(0)).getInfo();
    }

    private static Marker marker(BaiduMap map, int index) {
        // Cast to Marker; the Baidu tests expect every overlay to be a device or cluster marker.
        return (Marker) map.getOverlays().get(index);
    }

    private GoogleMap googleMap(MainActivity main) {
        // A one-slot array lets the callback hand the map out; it stays null if settle did not run
        // the callback.
        GoogleMap[] map = new GoogleMap[1];
        ((MapView) main.findViewById(R.id.map)).getMapAsync(ready -> map[0] = ready);
        host.settle();
        return map[0];
    }

    private void search(View page, String text) {
        ((TextView) page.findViewById(R.id.map_et_search)).setText(text);
        host.settle();
    }

    private void assertDetailsOf(MainActivity main, String equipmentId) {
        // Settles first so that the tap's fragment transaction has been applied.
        host.settle();
        assertTrue(main.getDetailsFragment().isVisible());
        assertEquals(equipmentId, main.getRd().getEquipmentId());
    }

    private List<String> lines(MarqueeView marquee) {
        List<String> lines = new ArrayList<>();
        for (int i = 0; i < marquee.getChildCount(); i++) {
            // Lines come back in the banner's child order.
            lines.add(((TextView) marquee.getChildAt(i)).getText().toString());
        }
        return lines;
    }

    private int count(RecyclerView rows) {
        return rows.getAdapter().getItemCount();
    }

    /** Taps a row of the list as the user does, once the list is laid out. */
    private void clickRow(RecyclerView rows, int position) {
        // A fixed 720×1200 measure and layout create the child views; getChildAt counts laid-out
        // children, which match adapter positions only while the list is scrolled to its top.
        rows.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 720, 1200);
        click(rows.getChildAt(position));
    }
}
