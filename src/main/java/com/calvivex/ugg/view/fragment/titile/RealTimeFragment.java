/*
 * Draws the position of the activity's current RealTimeData device as one marker on a Baidu map
 * and keeps it updated by polling. getData asks the presenter for current data once the map loads,
 * whenever the fragment is shown, and on every timer finish. On success it posts a refresh
 * message, and refreshView redraws from activity.getRd(). The timer runs only while the fragment
 * is both shown and resumed. isFirst recenters the camera on the first draw after showing, and
 * isHidden stops onResume from polling for a hidden page.
 */
package com.calvivex.ugg.view.fragment.titile;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.calvivex.ugg.R;
import com.calvivex.ugg.callback.GenericCallBack;
import com.calvivex.ugg.model.RealTimeData;
import com.calvivex.ugg.model.item.InfoView;
import com.calvivex.ugg.presenter.impl.RequestPresenterImpl;
import com.calvivex.ugg.utils.GeoHasher;
import com.calvivex.ugg.utils.MessageHelper;
import com.calvivex.ugg.view.fragment.widget.AbstractTitleBarFragment;

import java.util.ArrayList;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.KJLoger;

public class RealTimeFragment extends AbstractTitleBarFragment implements BaiduMap.OnMapLoadedCallback {
    RequestPresenterImpl requestPresenter;
    private BaiduMap mBaiduMap;
    @BindView(id = R.id.map) private TextureMapView mMapView;
    private boolean isFirst = true;
    private boolean isHidden = true;
    /**
     * Last address found by lookup. It shows as "-" until the first answer arrives.
     */
    private String address = "-";
    /**
     * The interval equals the duration, so onFinish runs 5 s after each start. Restarting there
     * repeats the fetch every 5 s until cancel is called.
     */
    private CountDownTimer mTimer = new CountDownTimer(5000,5000) {
        @Override
        public void onTick(long millisUntilFinished) {
            KJLoger.debug("Time on Tick");
        }
        @Override
        public void onFinish() {
            KJLoger.debug("Tick finish");
            getData();
            mTimer.start();
        }
    };

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return View.inflate(activity, R.layout.frag_realtime_baidu,null);
    }

    @Override
    protected void setActionBarRes(ActionBarRes actionBarRes) {
        super.setActionBarRes(actionBarRes);
        actionBarRes.backImageId = R.mipmap.btn_back;
        actionBarRes.title = getString(R.string.location_current_time);
        actionBarRes.menuImageId = R.mipmap.current_filter;
    }

    @Override
    protected void initData() {
        super.initData();
        if (null == requestPresenter){
            requestPresenter = new RequestPresenterImpl(this);
        }
        // A fresh setup counts as shown, and its first draw recenters the map.
        isFirst = true;
        isHidden = false;
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        mMapView.showScaleControl(false);
        mMapView.showZoomControls(false);

        mBaiduMap = mMapView.getMap();
        mBaiduMap.getUiSettings().setRotateGesturesEnabled(false);
        mBaiduMap.setOnMapLoadedCallback(this);
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden){
            isHidden = true;
            // The timer is cancelled before clearing, so no further fetch starts while hidden.
            mTimer.cancel();
            removeData();
        }else {
            isHidden = false;
            // Reset so the first draw after showing moves the camera to the device again.
            isFirst = true;
            getData();
            mTimer.start();
        }
    }

    private void showPoint(RealTimeData rd){
        if (mBaiduMap != null){
            // Clearing first leaves only one marker, the current point, on the map.
            mBaiduMap.clear();
        }
        // A latitude or longitude at or below zero counts as having no fix. A message is posted,
        // and the map stays cleared.
        if (rd.getLat()<=0 || rd.getLon()<=0){
            MessageHelper.postUniversalMsg(activity, 1, R.string.map_no_location);
            return;
        }
        LatLng ll;
        // When the sign is 1, the point goes through GeoHasher.convertGPS. Any other value uses
        // the coordinates as given.
        if (1 == rd.getLonlatSign()) {
            ll = new LatLng(rd.getLat(), rd.getLon());
            ll = GeoHasher.convertGPS(ll);
        }else{
            ll = new LatLng(rd.getLat(), rd.getLon());
        }
        //构造将要绘制的地图上的View
        InfoView infoView = new InfoView(activity);
        // The label shows the last address found. When this point's address differs, the
        // marker is drawn again with it.
        GeoHasher.getAddress(ll, addr -> {
            // The redraw does its own lookup, which returns the same address, so the loop stops
            // after one extra draw.
            if (!addr.equals(address)) {
                address = addr;
                refreshView();
            }
        });
        infoView.setTx();
        // Uses the address known at this moment, which may still belong to an earlier point.
        infoView.addTx(R.string.realTime_addressInfo, address);
        //将所构造的View转换为图片的Descriptor对象
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromView(infoView);

        Bundle bundle = new Bundle();
        bundle.putSerializable("RealTimeData",rd);
        //设置地理坐标点
        OverlayOptions option = new MarkerOptions().icon(bitmap).position(ll).extraInfo(bundle).zIndex(1);
        //生长动画效果
        ((MarkerOptions) option).animateType(MarkerOptions.MarkerAnimateType.grow);
        //在地图上显示覆盖物
        mBaiduMap.addOverlay(option);
        // Centers on rd's coordinates at zoom level 12, only once per showing.
        if (isFirst){
            // 状态更新对象
            MapStatus.Builder builder = new MapStatus.Builder();
            builder.zoom(12).target(new LatLng(rd.getLat(),rd.getLon()));
            mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
            isFirst = false;
        }


    }

    @Override
    public void refreshView() {
        // Nothing is drawn until the activity has a target device.
        if (null == activity.getRd())return;
        showPoint(activity.getRd());
    }

    private void getData(){
        // Without a target device there is nothing to request, and the timer just keeps firing.
        if (null == activity.getRd())return;
        requestPresenter.getCurrentData(activity.getRd().getEquipmentId(), new GenericCallBack() {
            @Override
            public void onSuccess(ArrayList arrayList) {
                MessageHelper.postRefreshMsg(RealTimeFragment.this);

            }
        });
    }

    private void removeData(){
        if (null != mBaiduMap){
            mBaiduMap.clear();
        }
    }


    @Override
    public void onMapLoaded() {
       // The first fetch waits for the map so the marker has somewhere to draw.
       getData();
    }

    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
        // onPause cancels the timer, so resuming restarts it only for a shown page.
        if (!isHidden){
            mTimer.start();
        }
    }

    @Override
    public void onPause() {
        mTimer.cancel();
        mMapView.onPause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // The map view receives each of this fragment's resume, pause and destroy calls, as the
        // map SDK expects.
        mMapView.onDestroy();
        super.onDestroy();
    }
}
