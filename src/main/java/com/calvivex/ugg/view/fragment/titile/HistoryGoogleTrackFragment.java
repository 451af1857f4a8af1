/*
 * Shows a device's historical route on a Google map and replays it point by point. The MapView is
 * created in inflaterView. Once onMapReady fires, the fragment binds its info text views, resets
 * playback, sets the time filter and requests the track. Each response rebuilds routeList and
 * timeList in step, and refreshView draws them through addRouteLine. Playback is a chain of
 * delayed messages with id 10001 on the activity's main handler: play, seek release and drawRoute
 * post it, while pause, info, hide and reset remove it. routeIndex, routeFlag and routeMarker hold
 * the playback state shared by these paths and the seek bar listener.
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

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.calvivex.ugg.R;
import com.calvivex.ugg.callback.GenericCallBack;
import com.calvivex.ugg.model.HistoryInfo;
import com.calvivex.ugg.presenter.impl.RequestPresenterImpl;
import com.calvivex.ugg.utils.CoordinateConvert;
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

public class HistoryGoogleTrackFragment extends AbstractTitleBarFragment implements OnMapReadyCallback {

    /**
     * Key for the MapView's own state inside the fragment's saved Bundle; onSaveInstanceState
     * writes it and inflaterView reads it back.
     */
    private static final String MAPVIEW_BUNDLE_KEY = "MapViewBundleKey";
    public static final int HIDDEN_GINFO = 2102;

    @BindView(id = R.id.HT_iv_Info, click = true)
    private ImageView infoIv;
    @BindView(id = R.id.HT_iv_Play, click = true)
    private ImageView playIv;
    @BindView(id = R.id.info_current)
    private LinearLayout cInfo;
    @BindView(id = R.id.play_rl)
    private RelativeLayout playRl;
    @BindView(id = R.id.time_filter)
    private LinearLayout timeFilter;
    @BindView(id = R.id.seekBar)
    private SeekBar seekbar;
    //开始时间
    @BindView(id = R.id.start, click = true)
    private TextView start;
    //结束时间
    @BindView(id = R.id.end, click = true)
    private TextView end;
    //查询
    @BindView(id = R.id.query, click = true)
    private TextView query;
    @BindView(id = R.id.info)
    private LinearLayout infoLl;
    RequestPresenterImpl requestPresenter;
    private GoogleMap mGoogleMap;
    private MapView mMapView;
    private List<HistoryInfo> historyInfoList;
    /**
     * Route points in map coordinates, index-aligned with timeList, so entry i of each comes from
     * the same record. It starts empty so the click handlers' size checks work before any response
     * arrives.
     */
    private List<LatLng> routeList = new ArrayList<>();
    private List<Date> timeList;
    //标记线路行驶里程点
    private int routeIndex;
    /**
     * Moving playback marker. It is reset to null whenever the map is cleared, so drawRoute adds a
     * fresh marker instead of moving one that was removed.
     */
    private Marker routeMarker;
    /**
     * True while playback is running. The play button toggles it, and the seek bar listener uses
     * it to decide whether to resume after a drag.
     */
    private boolean routeFlag;

    /*item显示数据*/
    private TextView tv1;
    private TextView tv2;
    private TextView tv3;
    private TextView tv4;
    private TextView tv5;
    private TextView tv6;
    private TextView tv7;
    /**
     * Start and end of the query range that getData sends; null means no bound is sent.
     * loadTimeFilter or the time pickers set them.
     */
    private Date startCache;
    private Date endCache;
    /**
     * Upper bound on points: passed to the request and used to cut routeList before the polyline
     * is drawn.
     */
    private static final int POINT_MAX = 10000;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(activity, R.layout.frag_historytrack_google, null);

        // On first creation the bundle is null; after a restore the MapView gets back the nested
        // bundle saved under MAPVIEW_BUNDLE_KEY.
        Bundle mapViewBundle = null;
        if (savedInstanceState != null) {
            mapViewBundle = savedInstanceState.getBundle(MAPVIEW_BUNDLE_KEY);
        }
        mMapView = view.findViewById(R.id.map);
        mMapView.onCreate(mapViewBundle);
        // The map arrives later in onMapReady, so mGoogleMap stays null until then and the drawing
        // code checks for that.
        mMapView.getMapAsync(this);


        return view;
    }

    @Override
    protected void initData() {
        super.initData();
        // Created once and kept across repeated initData calls.
        if (requestPresenter == null) {
            requestPresenter = new RequestPresenterImpl(this);
        }

    }

    @Override
    protected void setActionBarRes(ActionBarRes res) {
        super.setActionBarRes(res);
        res.backImageId = R.mipmap.btn_back;
        res.title = getString(R.string.route_of_history);

    }


    @SuppressLint("SetTextI18n")
    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.HT_iv_Info:
                //查看当前信息
                if (routeList.isEmpty() || routeList.size() == 1) {
                    MessageHelper.postUniversalMsg(activity, 1, R.string.have_no_tack);
                    return;
                } else {
                    // Opening or closing the info panel stops playback and cancels any pending
                    // step, so the point shown in the panel does not move under it.
                    routeFlag = false;
                    activity.getMainHandler().removeMessages(10001);
                    playIv.setImageResource(R.mipmap.play_stop);
                }
                // Toggles only between VISIBLE and INVISIBLE. When showing, it fills in the time
                // and address of the point at routeIndex, the last one playback reached.
                if (cInfo.getVisibility() == View.VISIBLE) {
                    cInfo.setVisibility(View.INVISIBLE);
                } else if (cInfo.getVisibility() == View.INVISIBLE) {
                    tv5.setText(getString(R.string.historyTrack_current) + "：" + TimeUtils.formatDate(timeList.get(routeIndex)));
                    tv6.setText(getString(R.string.historyTrack_location) + "：" + GeoHasher.getAddress(routeList.get(routeIndex).latitude, routeList.get(routeIndex).longitude));
                    cInfo.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.HT_iv_Play:
                //开始轨迹回放
                if (routeList.isEmpty() || routeList.size() == 1) {
                    MessageHelper.postUniversalMsg(activity, 1, R.string.have_no_tack);
                    return;
                } else {
                    // The first press starts playback, and the first step runs 300 ms later. A
                    // second press cancels the pending step but leaves routeIndex where it was, so
                    // the next play resumes from there.
                    routeFlag = !routeFlag;
                    if (routeFlag) {
                        activity.getMainHandler().sendEmptyMessageDelayed(10001, 300);
                        playIv.setImageResource(R.mipmap.play_start);
                    } else {
                        activity.getMainHandler().removeMessages(10001);
                        playIv.setImageResource(R.mipmap.play_stop);
                    }
                }
                break;
            case R.id.query:
                // Uses whatever startCache and endCache hold at the moment of the click.
                getData();
                break;
            case R.id.start:
                //筛选开始节点
                TimePickerBuilder ptb = new TimePickerBuilder(activity, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        startCache = date;
                        start.setText(TimeUtils.formatDate(date));
                    }
                });
                // The flags enable year, month, day, hour and minute, with seconds off, so the
                // picker stops at minutes.
                TimePickerView pvTime = ptb.setType(new boolean[]{true, true, true, true, true, false})
                        .build();
                pvTime.show();
                break;
            case R.id.end:
                //筛选结束节点
                TimePickerBuilder ptb2 = new TimePickerBuilder(activity, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        endCache = date;
                        end.setText(TimeUtils.formatDate(date));
                    }
                });
                TimePickerView pvTime2 = ptb2.setType(new boolean[]{true, true, true, true, true, false})
                        .build();
                pvTime2.show();
                break;
            default:
                break;
        }
    }

    private void initTack() {
        // Puts playback back at the first point: cancels the pending step, clears the map overlays
        // and resets the index, the flag, the marker and the button.
        activity.getMainHandler().removeMessages(10001);
        playRl.setVisibility(View.VISIBLE);
        if (mGoogleMap != null) {
            mGoogleMap.clear();
        }
        routeFlag = false;
        playIv.setImageResource(R.mipmap.play_stop);
        routeIndex = 0;
        // The map clear above has already removed the old marker, so drawRoute must create a new
        // one.
        routeMarker = null;
        // The listener is detached while progress is reset to 0, so the reset is not reported to
        // it, and a new listener is attached afterwards.
        seekbar.setOnSeekBarChangeListener(null);
        seekbar.setProgress(0);
        seekbar.setOnSeekBarChangeListener(new Listener());
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding stops playback and drops the shown data. Showing again repeats the onMapReady
        // sequence, with loadTimeFilter before getData because getData sends startCache and
        // endCache.
        if (hidden) {
            activity.getMainHandler().removeMessages(10001);
            removeData();
        } else {
            loadTimeFilter();
            initTack();
            getData();
        }
    }


    //将当前位置信息窗口隐藏
    public void hiddenInfo() {
        // Hides only the current-point panel; the start/end panel stays as it is.
        cInfo.setVisibility(View.INVISIBLE);
    }

    /**
     * 绘制轨迹线及起终点标记，并显示起终点信息
     *
     */
    @SuppressLint("SetTextI18n")
    private void addRouteLine() {
        // Without a ready map nothing is drawn. Otherwise the old markers and polyline are cleared
        // before the redraw.
        if (mGoogleMap == null) {
            return;
        } else {
            mGoogleMap.clear();
        }


        // A single point cannot make a route, so the start/end panel is hidden as well.
        if (routeList.isEmpty() || routeList.size() == 1) {
            infoLl.setVisibility(View.INVISIBLE);
            MessageHelper.postUniversalMsg(activity, 1, R.string.have_no_tack);
            return;
        } else {
            BitmapDescriptor bitmapStart = BitmapDescriptorFactory.fromResource(R.mipmap.track_origin);
            BitmapDescriptor bitmapEnd = BitmapDescriptorFactory.fromResource(R.mipmap.track_destination);

            // Start and end markers use zIndex 1, which keeps them below the playback marker at
            // 10.
            MarkerOptions startPoint = new MarkerOptions().icon(bitmapStart).position(routeList.get(0)).zIndex(1);
            MarkerOptions endPoint = new MarkerOptions().icon(bitmapEnd).position(routeList.get(routeList.size() - 1)).zIndex(1);

            mGoogleMap.addMarker(startPoint);
            mGoogleMap.addMarker(endPoint);

            infoLl.setVisibility(View.VISIBLE);
            // Start and end text come from the first and last entries of timeList and routeList,
            // which getData keeps aligned.
            tv1.setText(getString(R.string.historyTrack_start) + "：" + TimeUtils.formatDate(timeList.get(0)));
            tv2.setText(getString(R.string.historyTrack_origin) + "：" + GeoHasher.getAddress(routeList.get(0).latitude, routeList.get(0).longitude));
            tv3.setText(getString(R.string.historyTrack_end) + "：" + TimeUtils.formatDate(timeList.get(timeList.size() - 1)));
            tv4.setText(getString(R.string.historyTrack_destination) + "：" + GeoHasher.getAddress(routeList.get(routeList.size() - 1).latitude, routeList.get(routeList.size() - 1).longitude));

            // The distance row appears only when the current equipment's model equals the literal
            // shown, and it reads the first record of the response. Other history types leave tv7
            // as it was.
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
            }

            // routeList becomes a view of its first POINT_MAX points, so the polyline and later
            // playback use at most that many. The end marker and end text above were already set
            // from the full list.
            if (routeList.size() > POINT_MAX) {
                routeList = routeList.subList(0, POINT_MAX);
            }

            // 添加路线
            mGoogleMap.addPolyline((new PolylineOptions()).width(8).color(getResources().getColor(R.color.temperature_set, null)).addAll(routeList));

            //moveCamera to the start point
            moveToLocation(routeList.get(0));

        }

    }

    //移动到轨迹线某点
    private void moveToLocation(LatLng latLng) {
        // Zoom level 9 is fixed; each call recenters the map on the given point.
        mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 9));
    }

    //执行轨迹回放
    public void drawRoute() {

        //达到终点
        if (routeIndex == routeList.size() - 1) {
            // Reaching the last index ends playback: the pending step is cancelled, the play bar
            // hidden and routeIndex reset to 0, so the next play starts from the first point.
            activity.getMainHandler().removeMessages(10001);
            routeFlag = false;
            playRl.setVisibility(View.INVISIBLE);
            playIv.setImageResource(R.mipmap.play_stop);
            routeIndex = 0;
            return;
        } else {
            // Any other step marks playback as running, which also covers steps resumed from the
            // seek bar.
            routeFlag = true;
            playIv.setImageResource(R.mipmap.play_start);
        }
        if (routeMarker == null) {
            // 地图通过标记进行定位
            BitmapDescriptor bitmap = BitmapDescriptorFactory
                    .fromResource(R.mipmap.marker_bus);
            // An anchor of 0.5, 0.5 centers the icon on the point, and zIndex 10 keeps it above
            // the start and end markers.
            MarkerOptions markerOptions = new MarkerOptions().icon(bitmap).position(routeList.get(routeIndex))
                    .anchor(0.5f, 0.5f)
                    .zIndex(10);

            routeMarker = mGoogleMap.addMarker(markerOptions);
        } else {
            routeMarker.setPosition(routeList.get(routeIndex));
        }

        routeIndex++;// 指向下一个距离点
        // Progress is the share of points passed, rounded down. With 4 points the steps give 25,
        // 50 and 75, then playback stops at index 3, so the bar never reaches 100.
        seekbar.setProgress(100 * routeIndex / routeList.size());

        // 递归
        activity.getMainHandler().sendEmptyMessageDelayed(10001, 300);
    }

    @Override
    public void refreshView() {
        // Redraws from routeList and timeList as the latest response left them.
        addRouteLine();
    }

    private void getData() {
        // The ids sent depend on the history type. An instance history sends both its own id and
        // the equipment id, the real-time case sends only the equipment id, and any other type
        // sends both as null.
        String equipmentHistoryId = null;
        String equipmentId = null;
        switch (activity.getHistoryType()) {
            case MainActivity.HISTORY_INSTANCE:
                equipmentHistoryId = activity.getEquipmentHistory().getId();
                equipmentId = activity.getEquipmentHistory().getEquipmentId();
                break;
            case MainActivity.HISTORY_REAL:
                equipmentId = activity.getRd().getEquipmentId();
                break;
        }
        // POINT_MAX caps the number of records requested, and the results come back through the
        // callback.
        requestPresenter.getHistoryTrack(startCache, endCache, equipmentHistoryId, equipmentId, POINT_MAX, 1, new GenericCallBack<ArrayList<HistoryInfo>>() {
            @Override
            public void onSuccess(ArrayList<HistoryInfo> entry) {
                // The lists are rebuilt for every response so an earlier track never mixes in,
                // and playback starts over on the new route.
                initTack();
                historyInfoList = entry;
                routeList = new ArrayList<>();
                timeList = new ArrayList<>();
                for (HistoryInfo info : historyInfoList) {
                    // Records with a latitude or longitude of exactly 0 are skipped, and their
                    // time is skipped with them, so the two lists stay aligned.
                    if (info.getLat() != 0 && info.getLon() != 0) {
                        // A sign of 1 goes through wgs2GCJ and any other value through bd092GCJ;
                        // each returns latitude and then longitude in res.
                        if (1 == info.getLonlatSign()) {
                            double[] res = CoordinateConvert.wgs2GCJ(info.getLat(), info.getLon());
                            routeList.add(new LatLng(res[0], res[1]));
                        } else {
                            double[] res = CoordinateConvert.bd092GCJ(info.getLat(), info.getLon());
                            routeList.add(new LatLng(res[0], res[1]));
                        }
                        timeList.add(info.getAddDate());
                    }
                }
                // Drawing is not done here; a refresh message for this fragment is posted instead.
                MessageHelper.postRefreshMsg(HistoryGoogleTrackFragment.this);
            }
        });
    }

    private void removeData() {
        // The text views are there only once the map is ready.
        if (tv1 != null) {
            clearText();
        }
        // Both panels are hidden and the record list is emptied. routeList and timeList stay as
        // they are until the next response replaces them.
        infoLl.setVisibility(View.INVISIBLE);
        cInfo.setVisibility(View.INVISIBLE);
        historyInfoList = new ArrayList<>();
        if (mGoogleMap != null) {
            mGoogleMap.clear();
        }

    }

    private void loadTimeFilter() {
        // Instance history never shows the filter and queries without a range. Real-time history
        // shows it only for the equipment model that matches the literal, with a default range
        // from one month ago up to now. Other models hide the filter and clear the range.
        switch (activity.getHistoryType()) {
            case MainActivity.HISTORY_INSTANCE:
                timeFilter.setVisibility(View.GONE);
                startCache = null;
                endCache = null;
                break;
            case MainActivity.HISTORY_REAL:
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

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Reuses an existing nested bundle if there is one, then lets the MapView write its state
        // into it.
        Bundle mapViewBundle = outState.getBundle(MAPVIEW_BUNDLE_KEY);
        if (mapViewBundle == null) {
            mapViewBundle = new Bundle();
            outState.putBundle(MAPVIEW_BUNDLE_KEY, mapViewBundle);
        }

        mMapView.onSaveInstanceState(mapViewBundle);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The MapView has to receive the host's lifecycle calls. Start and resume are forwarded
        // after super, while stop, pause and destroy are forwarded before it.
        mMapView.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        mMapView.onStart();
    }

    @Override
    public void onStop() {
        mMapView.onStop();
        super.onStop();
    }


    @Override
    public void onMapReady(GoogleMap googleMap) {
        // The text views are bound here, so any code that writes them must run after the map is
        // ready.
        mGoogleMap = googleMap;
        tv1 = infoLl.findViewById(R.id.time_origin);
        tv2 = infoLl.findViewById(R.id.address_origin);
        tv3 = infoLl.findViewById(R.id.time_destination);
        tv4 = infoLl.findViewById(R.id.address_destination);
        tv7 = infoLl.findViewById(R.id.address_distance);

        tv5 = cInfo.findViewById(R.id.time_current);
        tv6 = cInfo.findViewById(R.id.address_current);
        // Same order as when the fragment is shown again: reset, time range, then request.
        initTack();
        loadTimeFilter();
        getData();
    }

    private void clearText() {
        // Blanks all seven text views of both panels.
        tv1.setText("");
        tv2.setText("");
        tv3.setText("");
        tv4.setText("");
        tv5.setText("");
        tv6.setText("");
        tv7.setText("");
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

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mMapView.onLowMemory();
    }

    /**
     * Lets the user seek during playback. Touching the bar cancels the pending step, and releasing
     * it maps the progress to a point and resumes if playback was running.
     */
    private class Listener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            KJLoger.debug("当前进度" + progress);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            KJLoger.debug("进度条被按下");
            if (routeFlag) {
                activity.getMainHandler().removeMessages(10001);
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            KJLoger.debug("进度条被放开");
            if (routeList.size() > 0) {
                // Maps progress back to an index, rounded down: with 50 points and progress 20 it
                // gives 49*20/100 = 9. Using size - 1 puts progress 100 on the last index, where
                // the next step ends playback.
                routeIndex = (routeList.size() - 1) * seekBar.getProgress() / 100;
                if (routeFlag) {
                    activity.getMainHandler().sendEmptyMessageDelayed(10001, 300);
                }
            }
        }
    }
}
