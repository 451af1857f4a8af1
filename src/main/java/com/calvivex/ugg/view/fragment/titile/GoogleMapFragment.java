/*
 * Shows equipment on a Google map as clustered icon markers, together with a compass-rotated
 * marker for the device's own location, a scrolling notice bar and a vertical tool list.
 * inflaterView creates the MapView and asks for the map asynchronously. onMapReady then wires the
 * cluster manager, the location client, request and callback and the orientation sensor, and
 * starts the tool and data requests. getData stores the equipment list in realTimeData and posts
 * refresh messages, and showPoint keeps only the items inside the screen's corner coordinates and
 * reclusters them. The selected tool's number in type decides how the renderer draws each item.
 * Lifecycle and hide/show callbacks forward to the MapView and start or stop the location work
 * only once the map is ready and the fragment is visible.
 */
package com.calvivex.ugg.view.fragment.titile;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;
import com.sunfusheng.marqueeview.MarqueeView;
import com.calvivex.AppContext;
import com.calvivex.ugg.R;
import com.calvivex.ugg.adapter.MyToolsAdapter;
import com.calvivex.ugg.callback.GenericCallBack;
import com.calvivex.ugg.listener.MyOrientationListener;
import com.calvivex.ugg.model.EquipmentForGoogle;
import com.calvivex.ugg.model.NotifyContent;
import com.calvivex.ugg.model.RealTimeData;
import com.calvivex.ugg.model.item.InfoView;
import com.calvivex.ugg.model.item.ItemMenu;
import com.calvivex.ugg.presenter.impl.RequestPresenterImpl;
import com.calvivex.ugg.utils.CoordinateConvert;
import com.calvivex.ugg.utils.MessageHelper;
import com.calvivex.ugg.view.fragment.widget.AbstractTitleBarFragment;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.KJLoger;

public class GoogleMapFragment extends AbstractTitleBarFragment implements OnMapReadyCallback, GoogleApiClient.OnConnectionFailedListener, GoogleApiClient.ConnectionCallbacks, GoogleMap.OnCameraIdleListener, ClusterManager.OnClusterClickListener<EquipmentForGoogle>, ClusterManager.OnClusterItemClickListener<EquipmentForGoogle> {

    private MapView mMapView;
    private GoogleMap mGoogleMap;

    @BindView(id = R.id.map_img_refresh, click = true)
    private FloatingActionButton refresh;

    @BindView(id = R.id.map_tv_search, click = true)
    private TextView search;
    private static final String MAPVIEW_BUNDLE_KEY = "MapViewBundleKey";

    /**
     * Set by showPoint while it rebuilds the cluster items; the tool list ignores clicks while it
     * is true.
     */
    private boolean isLock;
    /**
     * Equipment from the last getData response, success or failure; null until the first response,
     * and onCameraIdle and showPoint skip their item work while it is null.
     */
    private List<EquipmentForGoogle> realTimeData;
    RequestPresenterImpl requestPresenter;
    /**
     * Built anew on each showPoint call and filled by polymerization with the items that pass its
     * bounds and situation checks.
     */
    private List<EquipmentForGoogle> latLngList;
    private ClusterManager<EquipmentForGoogle> mClusterManager;

    @BindView(id = R.id.notify)
    private LinearLayout notify;

    @BindView(id = R.id.marqueeView)
    private MarqueeView marqueeView;

    @BindView(id = R.id.map_tools)
    private RecyclerView tools;
    private MyToolsAdapter toolsAdapter;
    private List<ItemMenu> toolsData;

    /**
     * Starts true and becomes false in initData; onResume and onPause only touch location and
     * sensor work while it is false.
     */
    private boolean isHidden = true;
    /**
     * Number of the selected tool item; EquipmentRenderer passes it to InfoView.setTx for every
     * item icon.
     */
    private int type;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(activity, R.layout.frag_map_google, null);
        Bundle mapViewBundle = null;
        // The MapView's own state is nested under MAPVIEW_BUNDLE_KEY by onSaveInstanceState, so it
        // is read back from there.
        if (savedInstanceState != null) {
            mapViewBundle = savedInstanceState.getBundle(MAPVIEW_BUNDLE_KEY);
        }

        mMapView = view.findViewById(R.id.map);
        // MapView.onCreate must run before getMapAsync; the other lifecycle overrides below
        // forward to the same view.
        mMapView.onCreate(mapViewBundle);
        mMapView.getMapAsync(this);

        return view;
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
        // Kept when it already exists, so initData running again reuses the presenter and its
        // callbacks.
        if (requestPresenter == null) {
            requestPresenter = new RequestPresenterImpl(this);
        }
        isHidden = false;
        isLock = false;
    }

    @Override
    protected void initWidget(View root) {
        super.initWidget(root);
        initRecyclerView();
    }

    @Override
    protected void widgetClick(View view) {
        super.widgetClick(view);
        switch (view.getId()) {
            case R.id.map_img_refresh:
                KJLoger.debug("刷新被点击了");
                // Reloads notices and equipment; the markers are redrawn once the equipment
                // response posts its refresh.
                getData();
                MessageHelper.postMsg(activity, R.string.map_refresh);
                break;
            case R.id.map_tv_search:
                KJLoger.debug("搜索框被点击了");
                MessageHelper.postTranslateMsg(activity, activity.getMapSearchFragment());
                break;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding or showing switches the isHidden guard used by onResume and onPause, and stops
        // or restarts the client, location updates and sensor, as they do. Showing again also
        // reloads notices and equipment.
        if (hidden) {
            KJLoger.debug("Map页面隐藏事件");
            isHidden = true;
            // Before onMapReady the client, location callback and orientation listener are all
            // null, so this guard skips them.
            if (mGoogleMap != null) {
                mGoogleApiClient.disconnect();
                stopLocationUpdates();
                myOrientationListener.stop();
            }
            removeData();
        } else {
            KJLoger.debug("Map页面显示事件");
            isHidden = false;
            if (mGoogleMap != null) {
                mGoogleApiClient.connect();
                startLocationUpdates();
                myOrientationListener.start();
            }
            getData();
        }
    }

    private void removeData() {
    }

    private void initRecyclerView() {
        toolsData = new ArrayList<>();
        LinearLayoutManager layout = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        tools.setLayoutManager(layout);
        toolsAdapter = new MyToolsAdapter(toolsData);
        // The lambda reads the toolsData field each time, so it sees the list that getTools later
        // puts in its place.
        toolsAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (!isLock){
                // Only an unselected item changes the tool: its number goes into type, every other
                // item loses its selection, and a refresh is posted so markers are drawn again for
                // the new type.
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
     * 建立GoogleApiClient
     */
    protected synchronized void buildGoogleApiClient() {
        // Only LocationServices is added; onConnected runs once connect succeeds, and onMapReady
        // calls this before initLocationCallback.
        mGoogleApiClient = new GoogleApiClient.Builder(activity)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
        mGoogleApiClient.connect();
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
    }

    @SuppressLint("MissingPermission")
    @Override
    public void onConnected(@Nullable Bundle bundle) {
        // Uses the fused provider set in onMapReady just before this client is built, so
        // connecting before that point would find it null.
        mFusedLocationProvider.getLastLocation().addOnSuccessListener(new OnSuccessListener<Location>() {
            @Override
            public void onSuccess(Location location) {
                if (location == null) {
                    return;
                }
                // The result is indexed as latitude at 0 and longitude at 1; the same conversion
                // is used by the update callback and by polymerization.
                double[] gcj = CoordinateConvert.wgs2GCJ(location.getLatitude(), location.getLongitude());
                mCurrentAccracy = location.getAccuracy();
                mCurrentLatitude = gcj[0];
                mCurrentLongitude = gcj[1];
                KJLoger.debug("local:" + location.getLatitude() + "-" + location.getLongitude());
                KJLoger.debug("mlocal:" + mCurrentLatitude + "-" + mCurrentLongitude);
                LatLng latLng = new LatLng(mCurrentLatitude, mCurrentLongitude);
                BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.mipmap.directions);
                // Kept in a field because the update callback does nothing until this first fix
                // has set it.
                startOptions = new MarkerOptions().position(latLng).icon(bitmapDescriptor);
                // A client that connects again replaces the marker of its last connection.
                if (mMarker != null) {
                    mMarker.remove();
                }
                mMarker = mGoogleMap.addMarker(startOptions);
                // A fix exactly on the equator or the prime meridian also counts as no location
                // and leaves the camera where it is.
                if (latLng.latitude != 0 && latLng.longitude != 0) {
                    mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 12));
                } else {
                    MessageHelper.postMsg(activity, R.string.map_no_location);
                }
            }
        });
    }

    @Override
    public void onConnectionSuspended(int i) {
    }

    public static BitmapDescriptor fromView(View view) {
        // Returns null for a null view, and callers then pass that on as the marker icon.
        if (view == null) {
            return null;
        }
        // UNSPECIFIED specs measure the view at its natural size, and layout then gives it those
        // bounds so the drawing cache has a size to render.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        final Bitmap bitmap = view.getDrawingCache();
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(bitmap);
        // The bitmap is recycled once the descriptor has been built from it, and then the cache is
        // destroyed, so the next call renders the view afresh.
        if (bitmap != null) {
            bitmap.recycle();
        }
        view.destroyDrawingCache();
        return bitmapDescriptor;
    }

    @Override
    public void onCameraIdle() {
        // Before the first equipment response there is nothing to filter, so a camera move alone
        // does nothing.
        if (realTimeData != null) {
            MessageHelper.postRefreshMsg(this);
            mClusterManager.cluster();
        }
    }

    @Override
    public boolean onClusterClick(Cluster<EquipmentForGoogle> cluster) {
        LatLngBounds.Builder builder = LatLngBounds.builder();
        // Every item of the cluster goes into the bounds; for example, items at latitudes 10 and
        // 12 give a box spanning 10 to 12, which the camera fits with 100 pixels of padding.
        for (ClusterItem item : cluster.getItems()) {
            builder.include(item.getPosition());
        }
        LatLngBounds latLngBounds = builder.build();
        try {
            // Any exception from fitting the camera is only printed, and the click still counts as
            // handled.
            mGoogleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds, 100));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returning true marks the click as consumed, so the map does not also run its default
        // marker click behaviour.
        return true;
    }

    @Override
    public boolean onClusterItemClick(EquipmentForGoogle item) {
        // The item's id and sn go to the activity before it switches to the details fragment.
        activity.setRd(new RealTimeData(item.getEquipmentId(), item.getSn()));
        MessageHelper.postTranslateMsg(activity, activity.getDetailsFragment());
        return true;
    }

    /**
     * 位置
     */
    private FusedLocationProviderClient mFusedLocationProvider;
    /**
     * Accuracy and the converted coordinates of the latest fix; the orientation listener reuses
     * them to place the marker.
     */
    private float mCurrentAccracy;
    private double mCurrentLongitude;
    private double mCurrentLatitude;

    private GoogleApiClient mGoogleApiClient;
    private LocationCallback mLocationCallback;
    private LocationRequest mLocationRequest;

    /**
     * Options of the own-location marker; the first fix in onConnected sets them and later fixes
     * and rotations update them.
     */
    private MarkerOptions startOptions;
    private Marker mMarker;

    protected void createLocationRequest() {
        mLocationRequest = new LocationRequest();
        // Updates arrive about every 10 seconds, and no more often than every 5 seconds when fixes
        // come from elsewhere, at high accuracy.
        mLocationRequest.setInterval(10000);
        mLocationRequest.setFastestInterval(5 * 1000);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    private void initLocationCallback() {
        mLocationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                // A batch can hold several fixes; each one moves the marker, so the last one sets
                // its final position, and a null fix ends the batch at once.
                for (Location location : locationResult.getLocations()) {
                    if (location == null) {
                        return;
                    }
                    double[] gcj = CoordinateConvert.wgs2GCJ(location.getLatitude(), location.getLongitude());
                    mCurrentAccracy = location.getAccuracy();
                    mCurrentLatitude = gcj[0];
                    mCurrentLongitude = gcj[1];
                    KJLoger.debug("local:" + location.getLatitude() + "-" + location.getLongitude());
                    KJLoger.debug("mlocal:" + mCurrentLatitude + "-" + mCurrentLongitude);
                    LatLng latLng = new LatLng(mCurrentLatitude, mCurrentLongitude);
                    // Before the first fix in onConnected there is no marker style yet, so updates
                    // are dropped.
                    if (startOptions == null) return;
                    startOptions.position(latLng);
                    // The marker is added only if none exists yet; otherwise just its position
                    // moves.
                    if (mMarker == null) {
                        mMarker = mGoogleMap.addMarker(startOptions);
                    } else {
                        mMarker.setPosition(latLng);
                    }
                }
            }

            @Override
            public void onLocationAvailability(LocationAvailability locationAvailability) {
                super.onLocationAvailability(locationAvailability);
            }
        };
    }

    @SuppressLint("MissingPermission")
    private void startLocationUpdates() {
        // Callbacks run on the main looper, so the marker can be changed from inside
        // onLocationResult.
        mFusedLocationProvider.requestLocationUpdates(mLocationRequest,
                mLocationCallback,
                activity.getMainLooper());
    }

    private void stopLocationUpdates() {
        mFusedLocationProvider.removeLocationUpdates(mLocationCallback);
    }

    private MyOrientationListener myOrientationListener;

    private void initOritationListener() {
        myOrientationListener = new MyOrientationListener(activity);
        myOrientationListener.setOnOrientationListener(new MyOrientationListener.OnOrientationListener() {
            @Override
            public void onOrientationChanged(float x) {
                // The reading x becomes the marker's rotation and is also stored in startOptions,
                // so a marker later added from those options keeps the heading.
                if (mMarker != null) {
                    startOptions.rotation(x);
                    LatLng latLng = new LatLng(mCurrentLatitude, mCurrentLongitude);
                    mMarker.setPosition(latLng);
                    mMarker.setRotation(x);
                }
            }
        });
        // The sensor starts here directly, as onMapReady runs after onResume has already checked
        // mGoogleMap.
        myOrientationListener.start();
    }

    /**
     * 展示聚合点
     */
    public void showPoint() {
        isLock = true;
        latLngList = new ArrayList<>();
        mClusterManager.clearItems();
        // The screen's top-left pixel goes into southwest and its bottom-right pixel into
        // northeast, so southwest holds the top latitude and northeast the bottom one;
        // polymerization tests latitude in that order.
        LatLng southwest = mGoogleMap.getProjection().fromScreenLocation(new Point(0, 0));
        LatLng northeast = mGoogleMap.getProjection().fromScreenLocation(new Point(AppContext.screenW, AppContext.screenH));
        if (northeast.longitude < 0 && southwest.longitude < 0) {
            southwest = new LatLng(southwest.latitude, southwest.longitude + 360);
            northeast = new LatLng(northeast.latitude, northeast.longitude + 360);
        }
        // The view crosses the antimeridian, so the east edge is unwrapped past 180. For example,
        // west 170 and east -170 become 170 and 190. LatLng wraps both shifts back into
        // -180..180, so polymerization unwraps the east edge and the items itself.
        if (northeast.longitude < southwest.longitude) {
            northeast = new LatLng(northeast.latitude, northeast.longitude + 360);
        }
        if (realTimeData != null) {
            // Each item is tested against the two corners; the ones kept end up in latLngList.
            for (EquipmentForGoogle data : realTimeData) {
                polymerization(southwest, northeast, data);
            }
        }
        // Items are added only after the whole list is filtered, and cluster then redraws them
        // through EquipmentRenderer.
        mClusterManager.addItems(latLngList);
        mClusterManager.cluster();
        isLock = false;
    }

    private void polymerization(LatLng southwest, LatLng northeast, EquipmentForGoogle google) {
        LatLng pn;
        // When lonlatSign is 1 the stored coordinates are converted with wgs2GCJ first, like the
        // device location; any other value uses them as given.
        if (1 == google.getLonlatSign()) {
            double[] g0 = CoordinateConvert.wgs2GCJ(google.getLat(), google.getLon());
            pn = new LatLng(g0[0], g0[1]);
        } else {
            pn = new LatLng(google.getLat(), google.getLon());
        }
        // An east edge, or an item, west of the west edge lies past 180, as the view crosses it.
        double east = northeast.longitude < southwest.longitude ? northeast.longitude + 360 : northeast.longitude;
        double longitude = pn.longitude < southwest.longitude ? pn.longitude + 360 : pn.longitude;
        // Both tests are strict, so an item exactly on an edge is left out. For example, with
        // edges west 100 and east 120, an item at 110 is kept, and with west 170 and east 190, an
        // item at -175 becomes 185 and is kept too.
        if (pn.latitude > northeast.latitude && pn.latitude < southwest.latitude) {
            if (longitude < east && longitude > southwest.longitude) {
                // Only items whose situation is 1 are shown, even when they lie inside the view.
                if (1 == google.getSituation()) {
                    latLngList.add(google);
                }
            }
        }
    }

    /**
     * 重绘
     */
    @Override
    public void refreshView() {
        // Hands the current tool list to the adapter before the markers are rebuilt, so a changed
        // selection is drawn first.
        toolsAdapter.setNewData(toolsData);
        showPoint();
    }

    private void getData() {
        requestPresenter.getLantern(new GenericCallBack() {
            @Override
            public void onSuccess(ArrayList list) {
                // A non-empty notice list shows the bar and scrolls it; tapping a notice sets that
                // notice's status to 1 and opens the notify fragment.
                if (list.size() > 0) {
                    notify.setVisibility(View.VISIBLE);
                    marqueeView.startWithList(list);
                    marqueeView.setOnItemClickListener((position, t) -> {
                        requestPresenter.updateNotifyStatus(((NotifyContent) list.get(position)).getId(), 1, new GenericCallBack());
                        MessageHelper.postTranslateMsg(activity, activity.getNotifyFragment());
                    });
                } else {
                    // An empty list hides the bar and removes the click listener, so a tap cannot
                    // index into an older list.
                    notify.setVisibility(View.INVISIBLE);
                    marqueeView.setOnItemClickListener(null);
                }
            }

            @Override
            public void onFail(ArrayList failArray) {
                notify.setVisibility(View.INVISIBLE);
            }
        });
        requestPresenter.getEquipmentsForGoogle(new GenericCallBack() {
            @Override
            public void onSuccess(ArrayList data) {
                // The list becomes the data for markers and for the activity's equipment info, and
                // the posted refresh lets the map redraw it.
                realTimeData = data;
                activity.setEquipmentInfo(EquipmentForGoogle.toEquipmentInfo(data));
                MessageHelper.postRefreshMsg(GoogleMapFragment.this);
            }

            @Override
            public void onFail(ArrayList failArray) {
                // A failed request is handled the same way as a success, using whatever list the
                // failure carries.
                realTimeData = failArray;
                activity.setEquipmentInfo(EquipmentForGoogle.toEquipmentInfo(failArray));
                MessageHelper.postRefreshMsg(GoogleMapFragment.this);
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        Bundle mapViewBundle = outState.getBundle(MAPVIEW_BUNDLE_KEY);
        // The bundle is made and attached only if none exists yet, so it is filled in place either
        // way.
        if (mapViewBundle == null) {
            mapViewBundle = new Bundle();
            outState.putBundle(MAPVIEW_BUNDLE_KEY, mapViewBundle);
        }

        mMapView.onSaveInstanceState(mapViewBundle);
    }

    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
        marqueeView.startFlipping();
        // Location work resumes only after onMapReady has built it and only while the fragment is
        // visible, as set by isHidden.
        if (mGoogleMap != null) {
            if (!isHidden) {
                mGoogleApiClient.connect();
                startLocationUpdates();
                myOrientationListener.start();
            }
        }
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
        mGoogleMap = googleMap;

        // Turning off rotate gestures keeps north up, so the marker's compass rotation is relative
        // to a fixed north.
        mGoogleMap.getUiSettings().setRotateGesturesEnabled(false);

        // The cluster manager must exist before EquipmentRenderer is built, because the renderer's
        // constructor passes mGoogleMap and mClusterManager to its superclass.
        mClusterManager = new ClusterManager<>(activity, mGoogleMap);
        mClusterManager.setRenderer(new EquipmentRenderer());
        // Marker clicks go to the cluster manager, which forwards them to onClusterClick or
        // onClusterItemClick below.
        mGoogleMap.setOnMarkerClickListener(mClusterManager);
        mGoogleMap.setOnCameraIdleListener(this);
        mClusterManager.setOnClusterClickListener(this);
        mClusterManager.setOnClusterItemClickListener(this);

        // The provider, request and callback must all be set before startLocationUpdates, which
        // passes them to requestLocationUpdates.
        mFusedLocationProvider = LocationServices.getFusedLocationProviderClient(activity);
        createLocationRequest();
        buildGoogleApiClient();
        initLocationCallback();
        initOritationListener();
        startLocationUpdates();
        requestPresenter.getTools(new GenericCallBack() {
            @Override
            public void onSuccess(ArrayList data) {
                // The fetched list replaces toolsData, which the adapter, its click handler and
                // refreshView all read from.
                toolsData = data;
                toolsAdapter.setNewData(toolsData);
            }
        });
        getData();
    }

    @Override
    public void onPause() {
        mMapView.onPause();
        marqueeView.stopFlipping();
        // Mirrors onResume, so the client, updates and sensor are stopped only when onResume would
        // have started them.
        if (mGoogleMap != null) {
            if (!isHidden) {
                mGoogleApiClient.disconnect();
                stopLocationUpdates();
                myOrientationListener.stop();
            }
        }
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

    private class EquipmentRenderer extends DefaultClusterRenderer<EquipmentForGoogle> {

        /**
         * A single InfoView is reused for every item: it is filled with the item and type, then
         * turned into a bitmap icon by fromView.
         */
        private InfoView view;

        public EquipmentRenderer() {
            super(activity, mGoogleMap, mClusterManager);
            view = new InfoView(activity);
        }

        @Override
        protected void onBeforeClusterItemRendered(EquipmentForGoogle data, MarkerOptions markerOptions) {
            view.setTx(data, type);
            markerOptions.icon(fromView(view));
        }

        @Override
        protected void onClusterItemRendered(EquipmentForGoogle clusterItem, Marker marker) {
            view.setTx(clusterItem, type);
            marker.setIcon(fromView(view));
        }

        @Override
        protected boolean shouldRenderAsCluster(Cluster cluster) {
            // A group of four or more items is drawn as one cluster; three or fewer are drawn as
            // separate markers.
            return cluster.getSize() > 3;
        }
    }

}
