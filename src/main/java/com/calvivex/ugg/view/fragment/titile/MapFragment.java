/*
 * Shows equipment on a Baidu map: once the map loads it fetches the tool list, a scrolling notice
 * bar and the equipment list, then filters the equipment to the visible screen area and hands it
 * to a ClusterManager whose renderer draws each marker using the selected tool type. Map moves,
 * tool selection and fresh equipment data each post a refresh, and refreshView rebuilds the
 * clustered items from realTimeData through showPoint. A LocationClient and an orientation
 * listener keep the own-location arrow current, and both are started and stopped with the
 * fragment's hidden state and its resume and pause. Tapping a cluster zooms to fit it; tapping one
 * marker opens the details screen.
 */
package com.calvivex.ugg.view.fragment.titile;

import android.graphics.Point;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.clusterutil.clustering.Cluster;
import com.baidu.mapapi.clusterutil.clustering.ClusterItem;
import com.baidu.mapapi.clusterutil.clustering.ClusterManager;
import com.baidu.mapapi.clusterutil.clustering.view.DefaultClusterRenderer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.LogoPosition;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.sunfusheng.marqueeview.MarqueeView;
import com.calvivex.AppContext;
import com.calvivex.ugg.R;
import com.calvivex.ugg.adapter.MyToolsAdapter;
import com.calvivex.ugg.callback.GenericCallBack;
import com.calvivex.ugg.listener.MyOrientationListener;
import com.calvivex.ugg.model.EquipmentInfo;
import com.calvivex.ugg.model.EquipmentStatus;
import com.calvivex.ugg.model.NotifyContent;
import com.calvivex.ugg.model.RealTimeData;
import com.calvivex.ugg.model.item.InfoView;
import com.calvivex.ugg.model.item.ItemMenu;
import com.calvivex.ugg.presenter.impl.RequestPresenterImpl;
import com.calvivex.ugg.utils.GeoHasher;
import com.calvivex.ugg.utils.MessageHelper;
import com.calvivex.ugg.view.fragment.widget.AbstractTitleBarFragment;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.KJLoger;

/**
 * Registered in initBaiduMap as the map-loaded, map-status, cluster and cluster-item listener;
 * mMapView, mBaiduMap and mLocationClient are only usable after initWidget has run.
 */
public class MapFragment extends AbstractTitleBarFragment implements
        BaiduMap.OnMapLoadedCallback,
        BaiduMap.OnMapStatusChangeListener,
        ClusterManager.OnClusterItemClickListener<EquipmentInfo>,
        ClusterManager.OnClusterClickListener<EquipmentInfo> {
    //地图图层资源
    @BindView(id = R.id.map)
    private TextureMapView mMapView;
    //搜索框
    @BindView(id = R.id.map_tv_search, click = true)
    private TextView search;
    //刷新按钮
    @BindView(id = R.id.map_img_refresh, click = true)
    private FloatingActionButton refresh;
    //地图定位
    private LocationClient mLocationClient;
    //定位监听
    private BDAbstractLocationListener myListener = new MyLocationListener();
    //Baidu地图管理
    private BaiduMap mBaiduMap;
    //图标转换管理
    private ClusterManager<EquipmentInfo> mClusterManager;
    //地图下发展示数据
    private List<EquipmentInfo> latLngList;
    //地图展示图标信息
    private MyToolsAdapter toolsAdapter;
    //图标信息
    private List<ItemMenu> toolsData;
    //图标种类
    private int type;
    //跑马灯图层
    @BindView(id = R.id.notify)
    private LinearLayout notify;
    @BindView(id = R.id.marqueeView)
    private MarqueeView marqueeView;
    //列表资源
    @BindView(id = R.id.map_tools)
    private RecyclerView tools;
    //实时数据
    private List<EquipmentInfo> realTimeData;
    //方向监听
    private MyOrientationListener myOrientationListener;
    //请求交互层
    RequestPresenterImpl requestPresenter;
    /**
     * Last converted location fix and its accuracy radius; they stay 0 until the first accepted
     * fix, so heading updates before then place the arrow at latitude 0, longitude 0.
     */
    private double mCurrentLatitude;
    private double mCurrentLongitude;
    private float mCurrentAccracy;
    /**
     * Latest sensor heading, reused by every location fix so the arrow keeps its direction between
     * heading changes.
     */
    private float mXDirection;
    private MyLocationConfiguration.LocationMode mCurrentMode;
    /**
     * True until a fix with non-zero coordinates has centred the map; initLocationClient sets it
     * back to true.
     */
    private boolean isFirstLoc = true;
    /**
     * Starts true and initData sets it false; onResume and onPause only touch the location client
     * and orientation listener while it is false, so a hidden page does not restart them.
     */
    private boolean isHidden = true;
    /**
     * Set only while showPoint rebuilds the items; tool clicks made while it is true are ignored.
     */
    private  boolean isLock ;

    public MapFragment() {
        // Every MyLocationConfiguration built in this class uses this mode.
        mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
    }

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return View.inflate(activity, R.layout.frag_map_baidu, null);
    }

    @Override
    protected void setActionBarRes(ActionBarRes actionBarRes) {
        super.setActionBarRes(actionBarRes);
        actionBarRes.backImageId = R.mipmap.home_grzx;
        actionBarRes.title = getString(R.string.app_name);
        actionBarRes.menuImageId = R.mipmap.home_notify;
    }

    @Override
    protected void initData() {
        super.initData();
        // The presenter is created once and kept across repeated initData calls; getData and
        // onMapLoaded both depend on it.
        if (requestPresenter == null) {
            requestPresenter = new RequestPresenterImpl(this);
        }
        isHidden = false;
        isLock = false;
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        // The adapter must exist before initBaiduMap, because the map-loaded callback hands tool
        // data to it.
        initRecyclerView();
        initBaiduMap();
    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            // Refresh re-requests the notice bar and equipment data and also posts a message to
            // the user.
            case R.id.map_img_refresh:
                KJLoger.debug("刷新被点击了");
                getData();
                MessageHelper.postMsg(activity, R.string.map_refresh);
                break;
            case R.id.map_tv_search:
                KJLoger.debug("搜索框被点击了");
                MessageHelper.postTranslateMsg(activity,activity.getMapSearchFragment());
                break;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding stops location and heading updates; showing restarts them and re-requests data,
        // so notices and markers are current when the page returns.
        if (hidden) { //隐藏
            KJLoger.debug("Map页面隐藏事件");
            isHidden = true;
            mLocationClient.stop();
            myOrientationListener.stop();
            removeData();
        } else {//显示
            KJLoger.debug("Map页面显示事件");
            isHidden = false;
            mLocationClient.start();
            myOrientationListener.start();
            getData();
        }
    }

    /**
     * 初始化recyclerView
     */
    private void initRecyclerView() {
        toolsData = new ArrayList<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        tools.setLayoutManager(layoutManager);
        toolsAdapter = new MyToolsAdapter(toolsData);
        // The listener reads the toolsData field at click time, so it sees the list onMapLoaded
        // swaps in later. Tapping the already selected item does nothing; otherwise that item's
        // number becomes type, which the renderer uses for marker icons, and a refresh is posted.
        toolsAdapter.setOnItemClickListener((adapter, view, position) -> {
            if(!isLock) {
              if (!toolsData.get(position).isSelect()) {
                type = toolsData.get(position).getNo();
                toolsAdapter.cleanAllSelect(toolsData);
                toolsData.get(position).setSelect(true);
                MessageHelper.postRefreshMsg(this);
              }
            }
        });
        tools.setAdapter(toolsAdapter);
    }

    /**
     * 初始化百度地图
     */
    private void initBaiduMap() {
        mBaiduMap = mMapView.getMap();
        //地图加载完成监听
        mBaiduMap.setOnMapLoadedCallback(this);
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        // 开启定位图层
        mBaiduMap.setMyLocationEnabled(true);
        // With rotation disabled the map stays north-up, which the corner-based bounds in
        // showPoint rely on.
        mBaiduMap.getUiSettings().setRotateGesturesEnabled(false);
        mMapView.setLogoPosition(LogoPosition.logoPostionleftBottom);
        mMapView.showScaleControl(true);
        mMapView.showZoomControls(false);
        mClusterManager = new ClusterManager<>(activity, mBaiduMap);
        // EquipmentRenderer's constructor reads mClusterManager, so the manager has to be assigned
        // before the renderer is created.
        mClusterManager.setRenderer(new EquipmentRenderer());
        mBaiduMap.setOnMapStatusChangeListener(this);
        mBaiduMap.setOnMarkerClickListener(mClusterManager);
        mClusterManager.setOnClusterItemClickListener(this);
        mClusterManager.setOnClusterClickListener(this);
        // Location and heading updates both start here, right after the map is configured.
        initLocationClient();
        initOritationListener();
    }

    /**
     * 取ClusterManager当前地图可视范围内的点并显示
     */
    public void showPoint() {
        // Clears and refills the cluster items from realTimeData; isLock blocks tool clicks until
        // the rebuild finishes.
        isLock = true;
        latLngList = new ArrayList<>();
        mClusterManager.clearItems();//清除
        //获得当前地图可视范围
        LatLng southwest = mBaiduMap.getProjection().fromScreenLocation(new Point(0, 0));
        // Screen pixel (0,0) is the top-left corner and (screenW, screenH) the bottom-right, so
        // southwest holds the west edge with the top latitude and northeast the east edge with the
        // bottom latitude; polymerization checks latitude in that order.
        LatLng northeast;
        northeast = mBaiduMap.getProjection().fromScreenLocation(new Point(AppContext.screenW, AppContext.screenH));
        // When both edges are west of 0 they shift by 360, e.g. -170 and -160 become 190 and 200,
        // and a device at -165 is then shifted to 195 by polymerization and falls inside.
        if (northeast.longitude < 0 && southwest.longitude < 0) {
            southwest = new LatLng(southwest.latitude, southwest.longitude + 360);
            northeast = new LatLng(northeast.latitude, northeast.longitude + 360);
        }
        // A view spanning 180 has its east edge below its west edge, e.g. 170 and -170; moving
        // east to 190 gives one increasing range, and a device at -175 becomes 185 in
        // polymerization.
        if (northeast.longitude < southwest.longitude) {
            northeast = new LatLng(northeast.latitude, northeast.longitude + 360);
        }
        // With no equipment data yet, the manager is still cleared and re-clustered with an empty
        // list, so no markers show.
        if (realTimeData != null) {
            for (EquipmentInfo equipment : realTimeData) {
                     polymerization(southwest, northeast, equipment);
            }
        }
        // Items must be added before cluster() so the renderer redraws from the new set.
        mClusterManager.addItems(latLngList);//添加到获取的点集合
        mClusterManager.cluster();//重新聚类
        isLock = false;
}

    /**
     * 筛选可视范围内且状态为1的设备，加入聚合列表
     */
    private void polymerization(LatLng southwest, LatLng northeast, EquipmentInfo equipment) {
        LatLng position;
        // A sign of 1 sends the stored coordinates through GeoHasher.convertGPS; any other value
        // uses the stored latitude and longitude unchanged.
        if (1 == equipment.getLonlatSign()) {
            position = GeoHasher.convertGPS(new LatLng(equipment.getLat(), equipment.getLon()));
        } else {
            position = new LatLng(equipment.getLat(), equipment.getLon());
        }
        // A device west of the west edge lies past 180, where showPoint moved the edges.
        if (position.longitude < southwest.longitude) {
            position = new LatLng(position.latitude, position.longitude + 360);
        }
        // The bounds are strict, so a device exactly on an edge is left out; of the devices
        // inside, only those whose situation is 1 are added.
        if (position.latitude > northeast.latitude && position.latitude < southwest.latitude
                && position.longitude < northeast.longitude && position.longitude > southwest.longitude) {
            if (1 == equipment.getSituation()) {
                latLngList.add(equipment);
            }
        }
    }

    //初始化定位设置，刚进入地图
    private void initLocation() {
        // These options take effect only once set on mLocationClient, so initLocationClient calls
        // this before start.
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//定位模式：高精度
        option.setCoorType("bd0911");
        option.setScanSpan(5000);//扫描时间：五秒
        option.setIsNeedAddress(true);//需要地址信息
        option.setOpenGps(true);//自动用gps
        option.setLocationNotify(false);
        option.setIsNeedLocationDescribe(false);
        option.setIsNeedLocationPoiList(true);
        option.setIgnoreKillProcess(true);
        option.SetIgnoreCacheException(false);
        option.setEnableSimulateGps(false);
        mLocationClient.setLocOption(option);
    }

    /**
     * Resets isFirstLoc so the first usable fix after this call recentres the map; the listener is
     * registered before start and requestLocation so their results reach MyLocationListener.
     */
    public void initLocationClient() {
        isFirstLoc = true;
        // 定位初始化
        mLocationClient = new LocationClient(activity);
        //设置定位参数
        initLocation();
        mLocationClient.registerLocationListener(myListener);
        //开始监听
        mLocationClient.start();
        mLocationClient.requestLocation();
    }

    /**
     * 初始化方向传感器
     */
    private void initOritationListener() {
        myOrientationListener = new MyOrientationListener(activity);
        myOrientationListener
                .setOnOrientationListener(new MyOrientationListener.OnOrientationListener() {
                    @Override
                    public void onOrientationChanged(float x) {
                        // Each heading change re-posts the last known position with the new
                        // direction, so the arrow turns between location fixes, and rebuilds the
                        // configuration with the directions icon each time.
                        mXDirection = x;
                        MyLocationData locData = new MyLocationData.Builder()
                                .accuracy(mCurrentAccracy)
                                .direction(mXDirection)
                                .latitude(mCurrentLatitude)
                                .longitude(mCurrentLongitude).build();
                        mBaiduMap.setMyLocationData(locData);
                        // 设置自定义图标
                        BitmapDescriptor mCurrentMarker = BitmapDescriptorFactory
                                .fromResource(R.mipmap.directions);
                        MyLocationConfiguration config = new MyLocationConfiguration(
                                mCurrentMode, true, mCurrentMarker);
                        mBaiduMap.setMyLocationConfiguration(config);
                    }
                });
        // Started here on setup, and again by onHiddenChanged and onResume.
        myOrientationListener.start();
    }

    @Override
    public void refreshView() {
       // Gives the adapter the current tool list, which may be the new list from onMapLoaded, then
       // rebuilds the markers.
       toolsAdapter.setNewData(toolsData);
       showPoint();
    }

    private void removeData() {

    }

    /**
     * 请求数据
     */
    private void getData() {
         //跑马灯
        requestPresenter.getLantern(new GenericCallBack<ArrayList<NotifyContent>>() {
            @Override
            public void onSuccess(ArrayList<NotifyContent> items) {
                // A non-empty list shows the bar and starts scrolling; tapping a notice calls
                // updateNotifyStatus with its id and 1, then opens the notify screen. An empty
                // list hides the bar with INVISIBLE, which keeps its space, and clears the tap
                // handler.
                if (items.size() > 0) {
                    notify.setVisibility(View.VISIBLE);
                    marqueeView.startWithList(items);
                    marqueeView.setOnItemClickListener((position, textView) -> {
                        requestPresenter.updateNotifyStatus(items.get(position).getId(), 1, new GenericCallBack());
                        MessageHelper.postTranslateMsg(activity,activity.getNotifyFragment());
                    });
                } else {
                    notify.setVisibility(View.INVISIBLE);
                    marqueeView.setOnItemClickListener(null);
                }
            }

            @Override
            public void onFail(ArrayList<NotifyContent> message) {
                // Failure only hides the bar; a tap handler set by an earlier success stays in
                // place.
                notify.setVisibility(View.INVISIBLE);
            }
        });

        //实时数据
        requestPresenter.getEquipments(null, EquipmentStatus.MAX, 1, 20, new GenericCallBack<ArrayList<EquipmentInfo>>() {
            @Override
            public void onSuccess(ArrayList<EquipmentInfo> items) {
                // The list is kept for showPoint, shared with the activity, and a refresh is
                // posted.
                realTimeData = items;
                activity.setEquipmentInfo(items);
                MessageHelper.postRefreshMsg(MapFragment.this);
            }

            @Override
            public void onFail(ArrayList<EquipmentInfo> message) {
                 // The fail path stores its argument the same way; if that is null, showPoint
                 // draws no markers and onMapStatusChangeFinish stops posting refreshes.
                 realTimeData = message;
                 activity.setEquipmentInfo(message);
                 MessageHelper.postRefreshMsg(MapFragment.this);
            }
        });
    }

    /**
     * 地图加载完成事件
     */
    @Override
    public void onMapLoaded() {
        //先获取图标类型，再获取实时数据加载地图点
        requestPresenter.getTools(new GenericCallBack<ArrayList<ItemMenu>>() {
            @Override
            public void onSuccess(ArrayList<ItemMenu> items) {
                // The tool list replaces toolsData instead of filling the old list, and the
                // adapter is given the new list.
                toolsData = items;
                toolsAdapter.setNewData(toolsData);
            }
        });
        // Equipment data is requested right away rather than after getTools returns, so markers
        // may be drawn before the tool types arrive.
        getData();
    }

    /**
     * 地图状态改变开始，描述地图状态将要发生的变化
     */
    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

    }

    /**
     * 地图状态改变开始
     */
    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus) {

    }

    /**
     * 地图状态变化中
     */
    @Override
    public void onMapStatusChange(MapStatus mapStatus) {

    }

    /**
     * 地图状态改变结束
     */
    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus) {
        // Each finished pan or zoom posts a refresh and re-clusters, but only once equipment data
        // has arrived.
        if (realTimeData != null) {
            MessageHelper.postRefreshMsg(this);
            mClusterManager.cluster();
        }
    }

    /**
     * 单击集合
     */
    @Override
    public boolean onClusterClick(Cluster<EquipmentInfo> cluster) {
        // The bounds cover every item in the tapped cluster and the map animates over 500 ms to
        // fit them; an exception from the animation is printed, and returning true still marks the
        // tap as handled.
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (ClusterItem item : cluster.getItems()) {
            builder.include(item.getPosition());
        }
        LatLngBounds bounds = builder.build();
        try {
            mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngBounds(bounds), 500);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * 单击点
     */
    @Override
    public boolean onClusterItemClick(EquipmentInfo item) {
        // Only the tapped item's equipment id and getSn value go into RealTimeData, stored on the
        // activity before switching to the details screen.
        RealTimeData realTimeData = new RealTimeData(item.getEquipmentId(), item.getSn());
        activity.setRd(realTimeData);
        MessageHelper.postTranslateMsg(activity,activity.getDetailsFragment());
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        //在activity执行onResume 时 管理地图的生命周期
         mMapView.onResume();
        //跑马灯启动
        marqueeView.startFlipping();
        // mBaiduMap stays null until initWidget has run, which this check guards; the location
        // client and orientation listener restart only while the page is visible.
        if (mBaiduMap != null) {
            if (!isHidden) {
                mLocationClient.start();
                myOrientationListener.start();
            }
        }
    }

    @Override
    public void onPause() {
        // Mirrors onResume in reverse: sensors stop first, then the map view and marquee pause,
        // and the fragment's own onPause runs last.
        if (mBaiduMap != null) {
            if (!isHidden) {
                mLocationClient.stop();
                myOrientationListener.stop();
            }
        }
         mMapView.onPause();
        //跑马灯暂停
        marqueeView.stopFlipping();
        super.onPause();
    }

    /**
     * 在activity执行onDestroy时 执行mMapView.onDestroy()，实现地图生命周期管理
     */
    @Override
    public void onDestroy() {
         // The map view is destroyed before the fragment's own onDestroy runs.
         mMapView.onDestroy();
        super.onDestroy();
    }

    /**
     * 定位监听
     */
    public class MyLocationListener extends BDAbstractLocationListener {

        /**
         * 定位结果回调：错误类型直接返回，其余更新定位图层
         */
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // GPS, network and offline fixes only log and go on to update the map; server, network
            // and criteria errors log and return, leaving the last position shown. Any other type
            // matches no branch and also goes on to update.
            if (bdLocation.getLocType() == BDLocation.TypeGpsLocation) {
                KJLoger.debug("locationType:" + bdLocation.getLocType());
            } else if (bdLocation.getLocType() == BDLocation.TypeNetWorkLocation) {
                KJLoger.debug("locationType:" + bdLocation.getLocType());
            } else if (bdLocation.getLocType() == BDLocation.TypeOffLineLocation) {
                KJLoger.debug("locationType:" + bdLocation.getLocType());
            } else if (bdLocation.getLocType() == BDLocation.TypeServerError) {
                KJLoger.debug("locationType:" + bdLocation.getLocType());
                return;
            } else if (bdLocation.getLocType() == BDLocation.TypeNetWorkException) {
                KJLoger.debug("locationType:" + bdLocation.getLocType());
                return;
            } else if (bdLocation.getLocType() == BDLocation.TypeCriteriaException) {
                KJLoger.debug("locationType:" + bdLocation.getLocType());
                return;
            }
            // The radius becomes the accuracy circle, and the converted coordinates are stored for
            // the orientation listener to reuse.
            mCurrentAccracy = bdLocation.getRadius();
            //坐标转换
            LatLng currentLatLng = GeoHasher.convertAnother(new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude()));
            mCurrentLatitude = currentLatLng.latitude;
            mCurrentLongitude = currentLatLng.longitude;
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(mCurrentAccracy)
                    // 此处设置开发者获取到的方向信息，顺时针0-360
                    .direction(mXDirection)
                    .latitude(mCurrentLatitude)
                    .longitude(mCurrentLongitude).build();
            mBaiduMap.setMyLocationData(locData);
            BitmapDescriptor mCurrentMarker = BitmapDescriptorFactory
                    .fromResource(R.mipmap.directions);
            MyLocationConfiguration config = new MyLocationConfiguration(
                    mCurrentMode, true, mCurrentMarker);
            mBaiduMap.setMyLocationConfiguration(config);
            // Only the first fix with non-zero latitude and longitude centres the map at zoom 12;
            // a zero fix posts the no-location message and leaves isFirstLoc true, so the next
            // fix, about five seconds later, tries again.
            if (isFirstLoc) {
                if (currentLatLng.latitude != 0 && currentLatLng.longitude != 0) {
                    isFirstLoc = false;
                    MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(currentLatLng,
                            12.0f);
                    mBaiduMap.animateMapStatus(u);
                } else {
                    MessageHelper.postMsg(activity, R.string.map_no_location);
                }

            }
        }
    }

    /**
     * 向地图添加Marker点
     */
    private class EquipmentRenderer extends DefaultClusterRenderer<EquipmentInfo> {
        /**
         * One InfoView serves every marker: it is refilled with the item and the current type,
         * then copied into a bitmap, so each icon keeps what the view showed at that moment.
         */
        private InfoView view;

        public EquipmentRenderer() {
            // Needs mClusterManager already assigned, which initBaiduMap ensures by creating the
            // manager first.
            super(activity, mBaiduMap, mClusterManager);
            view = new InfoView(activity);
        }

        @Override
        protected void onBeforeClusterItemRendered(EquipmentInfo item, MarkerOptions markerOptions) {
            view.setTx(item, type);
            markerOptions.icon(BitmapDescriptorFactory.fromView(view));
        }

        @Override
        protected void onClusterItemRendered(EquipmentInfo clusterItem, Marker marker) {
            // An already placed marker gets its icon rebuilt the same way, using whatever type is
            // selected at that time.
            view.setTx(clusterItem, type);
            marker.setIcon(BitmapDescriptorFactory.fromView(view));
        }

        /**
         * 当聚合数量超过3个时，聚合起来
         */
        @Override
        protected boolean shouldRenderAsCluster(Cluster<EquipmentInfo> cluster) {
            // Groups of one to three devices are drawn as separate markers; four or more become
            // one cluster.
            return cluster.getSize() > 3;
        }
    }

}
