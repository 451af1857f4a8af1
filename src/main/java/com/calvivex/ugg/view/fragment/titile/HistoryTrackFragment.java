/*
 * Shows a device's recorded track on a Baidu map and replays it with a moving marker. When the map
 * finishes loading, onMapLoaded looks up the text views and calls getData, which requests up to
 * POINT_MAX records for the device chosen by the activity's history type, with an optional date
 * range. The success callback rebuilds routeList and timeList as parallel lists and posts a
 * refresh, and refreshView draws markers, polyline and addresses through addRouteLine. Playback is
 * driven by main-handler message 10000, posted with a 300 ms delay; drawRoute moves the marker one
 * point per step and re-posts it, while the seek bar maps its 0–100 progress onto routeIndex.
 * Hiding the fragment stops playback and drops the data, and showing it resets the filter and
 * playback and fetches again.
 */
package com.calvivex.ugg.view.fragment.titile;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.LogoPosition;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.calvivex.ugg.R;
import com.calvivex.ugg.callback.GenericCallBack;
import com.calvivex.ugg.callback.IThreadCallBack;
import com.calvivex.ugg.model.HistoryInfo;
import com.calvivex.ugg.presenter.impl.RequestPresenterImpl;
import com.calvivex.ugg.utils.EmptyUtils;
import com.calvivex.ugg.utils.GeoHasher;
import com.calvivex.ugg.utils.MessageHelper;
import com.calvivex.ugg.utils.TimeUtils;
import com.calvivex.ugg.view.activity.title.MainActivity;
import com.calvivex.ugg.view.fragment.widget.AbstractTitleBarFragment;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.KJLoger;

public class HistoryTrackFragment extends AbstractTitleBarFragment implements BaiduMap.OnMapLoadedCallback {

    /**
     * Sent on the main handler by the seek bar listener while the current-point panel is visible;
     * hiddenInfo is the method that hides that panel.
     */
    public static final int HIDDEN_INFO = 2101;
    /**
     * The cap on requested and drawn points.
     */
    private static final int POINT_MAX = 10000;
    @BindView(id = R.id.play_rl)
    private RelativeLayout playRl;
    @BindView(id = R.id.info)
    private LinearLayout infoLl;
    @BindView(id = R.id.info_current)
    private LinearLayout cInfo;
    @BindView(id = R.id.time_filter)
    private LinearLayout timeFilter;
    @BindView(click = true, id = R.id.HT_iv_Play)
    private ImageView playIv;
    @BindView(click = true, id = R.id.HT_iv_Info)
    private ImageView infoIv;
    @BindView(id = R.id.seekBar)
    private SeekBar seekbar;
    @BindView(click = true, id = R.id.start)
    private TextView start;
    @BindView(click = true, id = R.id.end)
    private TextView end;
    @BindView(click = true, id = R.id.query)
    private TextView query;
    /**
     * Time range passed to getHistoryTrack, set by the pickers or by loadTimeFilter; both stay
     * null for instance history and for models other than "2610".
     */
    private Date startCache, endCache;
    @BindView(id = R.id.map)
    private TextureMapView mMapView;
    private BaiduMap mBaiduMap;
    private Marker routeMarker;
    /**
     * Null until onMapLoaded; tv1–tv4 and tv7 sit in the start/end panel infoLl, tv5 and tv6 in
     * the current-point panel cInfo.
     */
    private TextView tv1, tv2, tv3, tv4, tv7, tv5, tv6;
    /**
     * Kept parallel with timeList: index i holds a point and its record time, both added together
     * in onSuccess.
     */
    private List<LatLng> routeList = new ArrayList<>();
    private List<HistoryInfo> historyInfoList;
    private List<Date> timeList;
    /**
     * True while playback runs; routeIndex is the next point the marker moves to, from 0 up to
     * routeList.size() - 1.
     */
    private boolean routeFlag;
    private int routeIndex;
    RequestPresenterImpl requestPresenter;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup group,
                                Bundle bundle) {
        return View.inflate(activity, R.layout.frag_historytrack_baidu, null);
    }

    @Override
    protected void initData() {
        super.initData();
        // Created once and reused across repeated initData calls.
        if (requestPresenter == null) {
            requestPresenter = new RequestPresenterImpl(this);
        }
    }

    @Override
    protected void initWidget(View viewParent) {
        super.initWidget(viewParent);
        mMapView.showScaleControl(false);
        mMapView.showZoomControls(false);
        mBaiduMap = mMapView.getMap();
        // onMapLoaded starts the first fetch, so no data is requested before the map is ready.
        mBaiduMap.setOnMapLoadedCallback(this);
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        mMapView.setLogoPosition(LogoPosition.logoPostionleftBottom);
        loadTimeFilter();
    }


    @Override
    protected void setActionBarRes(ActionBarRes actionBarRes) {
        super.setActionBarRes(actionBarRes);
        actionBarRes.backImageId = R.mipmap.btn_back;
        actionBarRes.title = getString(R.string.route_of_history);
    }

    @Override
    @SuppressLint("SetTextI18n")
    protected void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.start:
                // The picker shows year to minute, without seconds; choosing a time only stores
                // it, and nothing is fetched until query is tapped.
                new TimePickerBuilder(activity, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        startCache = date;
                        start.setText(TimeUtils.formatDate(date));
                    }
                }).setType(new boolean[]{true, true, true, true, true, false}).build().show();

                break;
            case R.id.end:
                new TimePickerBuilder(activity, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        endCache = date;
                        end.setText(TimeUtils.formatDate(date));
                    }
                }).setType(new boolean[]{true, true, true, true, true, false}).build().show();
                break;
            case R.id.query:
                getData();
                break;
            case R.id.HT_iv_Play:
                // The checks reduce to size >= 2: one point gives no segment to replay. Each tap
                // flips between play and pause.
                if (routeList != null && !routeList.isEmpty() && routeList.size() != 1 && routeList.size() > 0) {
                    routeFlag = !routeFlag;
                    if (routeFlag) {
                        playRl.setVisibility(View.VISIBLE);
                        activity.getMainHandler().sendEmptyMessageDelayed(10000, 300);
                        playIv.setImageResource(R.mipmap.play_start);
                    } else {
                        // Removing the pending step pauses playback but keeps routeIndex, so the
                        // next tap resumes from the same point.
                        activity.getMainHandler().removeMessages(10000);
                        playIv.setImageResource(R.mipmap.play_stop);
                    }
                } else {
                    MessageHelper.postUniversalMsg(activity, 1, R.string.have_no_tack);
                }
                break;
            case R.id.HT_iv_Info:
                // Playback is paused first so the panel describes a point the marker stays at. The
                // panel becomes visible at once, while its texts are filled only when the
                // asynchronous geocoder returns an address.
                if (!routeList.isEmpty() && routeList.size() != 1) {
                    routeFlag = false;
                    activity.getMainHandler().removeMessages(10000);
                    playIv.setImageResource(R.mipmap.play_stop);
                    if (cInfo.getVisibility() == View.VISIBLE) {
                        cInfo.setVisibility(View.INVISIBLE);
                    } else if (cInfo.getVisibility() == View.INVISIBLE) {
                        GeoHasher.getAddress(routeList.get(routeIndex), new IThreadCallBack.GeoCoderCallBack() {
                            @Override
                            public void onFinish(String add) {
                                tv5.setText(getString(R.string.historyTrack_current) + "：" + TimeUtils.formatDate(timeList.get(routeIndex)));
                                tv6.setText(getString(R.string.historyTrack_location) + "：" + add);
                            }
                        });
                        cInfo.setVisibility(View.VISIBLE);
                    }
                } else {
                    MessageHelper.postUniversalMsg(activity, 1, R.string.have_no_tack);
                }
                break;
        }
    }

    /**
     * 初始化轨迹
     */
    private void initTack() {
        // Resets playback: the pending step is removed and all overlays are cleared, which is why
        // routeMarker is nulled so drawRoute recreates it.
        activity.getMainHandler().removeMessages(10000);
        playRl.setVisibility(View.INVISIBLE);
        if (mBaiduMap != null) {
            mBaiduMap.clear();
        }
        routeFlag = false;
        playIv.setImageResource(R.mipmap.play_stop);
        routeIndex = 0;
        routeMarker = null;
        // The listener is detached while the progress returns to 0, so the reset does not reach
        // onProgressChanged and send HIDDEN_INFO.
        seekbar.setOnSeekBarChangeListener(null);
        seekbar.setProgress(0);
        seekbar.setOnSeekBarChangeListener(new Listener());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hidden: stop stepping and discard the data. Shown: recompute the time filter for the
        // current history type, reset playback, then fetch again.
        if (hidden) {
            activity.getMainHandler().removeMessages(10000);
            removeData();
        } else {
            loadTimeFilter();
            initTack();
            getData();
        }
    }

    private class Listener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {
            // Fires for drawRoute's own setProgress calls as well as for dragging, so every
            // playback step sends HIDDEN_INFO while cInfo is visible.
            KJLoger.debug("当前进度" + progress);
            if (cInfo.getVisibility() == View.VISIBLE) {
                activity.getMainHandler().sendEmptyMessage(HIDDEN_INFO);
            }

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            KJLoger.debug("进度条被按下");
            // Stepping is suspended while the thumb is held and resumed in onStopTrackingTouch.
            if (routeFlag) {
                activity.getMainHandler().removeMessages(10000);
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            KJLoger.debug("进度条被放开");
            if (routeList.size() > 0) {
                // Integer division rounds down. With 51 points and progress 40, index = 50 * 40 /
                // 100 = 20; progress 100 gives index 50, the last point, where the next drawRoute
                // call ends playback.
                routeIndex = (routeList.size() - 1) * seekBar.getProgress()
                        / 100;
                if (routeFlag) {
                    activity.getMainHandler().sendEmptyMessageDelayed(10000, 300);
                }
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private void addRouteLine() {
        // Guards the case of no map object being available.
        if(mBaiduMap==null){
            return;
        }
        // Removes earlier overlays so repeated refreshes don't stack markers and lines.
        mBaiduMap.clear();
        // Drawing needs at least two points; otherwise the info panel is hidden and a no-track
        // message is posted.
        if (!routeList.isEmpty() && routeList.size() != 1) {
            BitmapDescriptor bdStart = BitmapDescriptorFactory
                    .fromResource(R.mipmap.track_origin);
            BitmapDescriptor bdEnd = BitmapDescriptorFactory
                    .fromResource(R.mipmap.track_destination);
            MarkerOptions startPoint = new MarkerOptions().icon(bdStart)
                    .position(routeList.get(0)).zIndex(1);
            MarkerOptions endPoint = new MarkerOptions().icon(bdEnd)
                    .position(routeList.get(routeList.size() - 1)).zIndex(1);
            startPoint.animateType(MarkerOptions.MarkerAnimateType.grow);
            endPoint.animateType(MarkerOptions.MarkerAnimateType.grow);
            mBaiduMap.addOverlay(startPoint);
            mBaiduMap.addOverlay(endPoint);
            infoLl.setVisibility(View.VISIBLE);
            // Both address lookups run asynchronously; each fills its pair of texts when its
            // address arrives, using the first and last entries of timeList.
            GeoHasher.getAddress(routeList.get(0), add -> {
                tv1.setText(getString(R.string.historyTrack_start) + "：" + TimeUtils.formatDate(timeList.get(0)));
                tv2.setText(getString(R.string.historyTrack_origin) + "：" + add);
            });
            //终点
            GeoHasher.getAddress(routeList.get(routeList.size() - 1), add -> {
                tv3.setText(getString(R.string.historyTrack_end) + "：" + TimeUtils.formatDate(timeList.get(timeList.size() - 1)));
                tv4.setText(getString(R.string.historyTrack_destination) + "：" + add);
            });
            //里程
            switch (activity.getHistoryType()) {
                case MainActivity.HISTORY_INSTANCE:
                    if ("2610".equals(activity.getEquipmentHistory().getEquipmentModel())) {
                        tv7.setVisibility(View.VISIBLE);
                        tv7.setText(getString(R.string.historyTrack_distance) + "：" + EmptyUtils.trim(historyInfoList.get(0).getDistance()));
                    } else {
                        tv7.setVisibility(View.GONE);
                    }
                    break;
                case MainActivity.HISTORY_REAL:
                    if ("2610".equals(activity.getRd().getEquipmentModel())) {
                        tv7.setVisibility(View.VISIBLE);
                        tv7.setText(getString(R.string.historyTrack_distance) + "：" + EmptyUtils.trim(historyInfoList.get(0).getDistance()));
                    } else {
                        tv7.setVisibility(View.GONE);
                    }
                    break;
                default:
                    break;
            }
            // Keeps at most POINT_MAX points for the polyline and for playback; subList is a view
            // backed by the original list.
            if (routeList.size() > POINT_MAX) {
                routeList = routeList.subList(0, POINT_MAX);
            }
            mBaiduMap.addOverlay(new PolylineOptions().width(8).color(getResources().getColor(R.color.temperature_set, null))
                    .points(routeList));
            // Centers the map on the start point.
            moveToLocation(routeList.get(0));
        } else {
            infoLl.setVisibility(View.INVISIBLE);
            MessageHelper.postUniversalMsg(activity, 1, R.string.have_no_tack);
        }
    }

    private void moveToLocation(LatLng pointFrom) {
        // newLatLng changes only the map center; the zoom level stays as it is.
        MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(pointFrom);
        mBaiduMap.animateMapStatus(update);
    }

    /**
     * 绘制OverlayOptions marker
     */
    public void drawRoute() {
        // Reaching the last index ends playback: the step loop stops, the play panel is hidden and
        // routeIndex goes back to 0, so the next play starts from the beginning.
        if (routeIndex == routeList.size() - 1) {
            activity.getMainHandler().removeMessages(10000);
            routeFlag = false;
            playRl.setVisibility(View.INVISIBLE);
            playIv.setImageResource(R.mipmap.play_stop);
            routeIndex = 0;
            return;
        }
        // Each step re-asserts the playing state and icon.
        routeFlag = true;
        playIv.setImageResource(R.mipmap.play_start);
        // The marker is created on the first step after initTack and then only moved.
        if (routeMarker == null) {
            final BitmapDescriptor bd = BitmapDescriptorFactory
                    .fromResource(R.mipmap.marker_bus);
            final MarkerOptions mkOptions = new MarkerOptions().icon(bd)
                    .position(routeList.get(routeIndex))
                    .animateType(MarkerOptions.MarkerAnimateType.grow)
                    .perspective(false).anchor(0.5f, 0.5f).zIndex(1);
            routeMarker = (Marker) mBaiduMap.addOverlay(mkOptions);
        } else {
            routeMarker.setPosition(routeList.get(routeIndex));
        }
        routeIndex++;
        // Progress is a 0–100 percentage; with 51 points and routeIndex 20, 20 * 100 / 51 = 39.
        seekbar.setProgress(routeIndex * 100 / routeList.size());
        // Schedules the next step 300 ms later; removing this message anywhere pauses the replay.
        activity.getMainHandler().sendEmptyMessageDelayed(10000, 300);
    }

    @Override
    public void refreshView() {
        addRouteLine();
    }

    private void getData() {
        // Instance history sends both the history id and the device id, real-time history only the
        // device id, and any other type leaves both null.
        String historyId = null;
        String did = null;
        switch (activity.getHistoryType()) {
            case MainActivity.HISTORY_INSTANCE:
                historyId = activity.getEquipmentHistory().getId();
                did = activity.getEquipmentHistory().getEquipmentId();
                break;
            case MainActivity.HISTORY_REAL:
                did = activity.getRd().getEquipmentId();
                break;
        }
        requestPresenter.getHistoryTrack(startCache, endCache, historyId,
                did, POINT_MAX, 1, new GenericCallBack() {
                    @Override
                    public void onSuccess(ArrayList result) {
                        // Each response replaces the three lists completely rather than appending,
                        // and playback starts over on the new route.
                        initTack();
                        // The raw result list is taken as HistoryInfo records.
                        historyInfoList = result;
                        routeList = new ArrayList<>();
                        timeList = new ArrayList<>();
                        for (HistoryInfo info : historyInfoList) {
                            // Records whose latitude or longitude is exactly 0.0 are skipped, so
                            // routeList can be shorter than historyInfoList while timeList stays
                            // aligned with routeList.
                            if (info.getLat() != 0.0 && info.getLon() != 0.0) {
                                // 坐标标志为1时先转换坐标
                                if (1 == info.getLonlatSign()) {
                                    routeList.add(GeoHasher.convertGPS(new LatLng(info
                                            .getLat(), info.getLon())));
                                } else {
                                    routeList.add(new LatLng(info.getLat(), info
                                            .getLon()));
                                }
                                timeList.add(info.getAddDate());
                            }
                        }
                        // refreshView then draws the new route with addRouteLine.
                        MessageHelper.postRefreshMsg(HistoryTrackFragment.this);
                    }

                });
    }

    private void removeData() {
        // The text views are there only once the map has loaded.
        if (tv1 != null) {
            clearText();
        }
        infoLl.setVisibility(View.INVISIBLE);
        cInfo.setVisibility(View.INVISIBLE);
        // Fresh empty lists replace the old ones, so a later play tap on a hidden fragment sees no
        // track.
        historyInfoList = new ArrayList<>();
        routeList = new ArrayList<>();
        timeList = new ArrayList<>();
        if (mBaiduMap != null) {
            mBaiduMap.clear();
        }
    }

    /**
     * A time range applies only to real-time history for model "2610", defaulting to one month ago
     * up to now; otherwise the filter is hidden and the range nulled so the request carries no
     * dates.
     */
    private void loadTimeFilter() {
        switch (activity.getHistoryType()) {
            case MainActivity.HISTORY_INSTANCE:
                timeFilter.setVisibility(View.GONE);
                startCache = null;
                endCache = null;
                break;
            case MainActivity.HISTORY_REAL:
                // The model is trimmed before the comparison, so surrounding spaces don't prevent
                // a match.
                if ("2610".contentEquals(EmptyUtils.trim(activity.getRd().getEquipmentModel()))) {
                    timeFilter.setVisibility(View.VISIBLE);
                    start.setText(TimeUtils.formatDate(TimeUtils.getMonthAgo(new Date())));
                    end.setText(TimeUtils.formatDate(new Date()));
                    startCache = TimeUtils.getMonthAgo(new Date());
                    endCache = new Date();
                } else {
                    timeFilter.setVisibility(View.GONE);
                    startCache = null;
                    endCache = null;
                }
                break;
        }
    }

    /**
     * Hides the current-point panel; it is public so it can be called from outside the fragment.
     */
    public void hiddenInfo() {
        cInfo.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onMapLoaded() {
        // The text views are looked up only here, once the map has loaded; removeData and
        // clearText depend on this having run.
        tv1 = infoLl.findViewById(R.id.time_origin);
        tv2 = infoLl.findViewById(R.id.address_origin);
        tv3 = infoLl.findViewById(R.id.time_destination);
        tv4 = infoLl.findViewById(R.id.address_destination);
        tv7 = infoLl.findViewById(R.id.address_distance);
        tv5 = cInfo.findViewById(R.id.time_current);
        tv6 = cInfo.findViewById(R.id.address_current);
        // First load: reset playback, then fetch the track.
        initTack();
        getData();
    }

    /**
     * Requires onMapLoaded to have run, since it writes to every text view without checking for
     * null.
     */
    private void clearText(){
        tv1.setText("");
        tv2.setText("");
        tv3.setText("");
        tv4.setText("");
        tv5.setText("");
        tv6.setText("");
        tv7.setText("");
    }

    @Override
    public void onResume() {
        super.onResume();
        // The map view is driven through the fragment lifecycle: resumed after super, and paused
        // and destroyed before super.
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        mMapView.onPause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        mMapView.onDestroy();
        super.onDestroy();
    }

}
