/*
 * Shows the current position of the selected equipment as a single marker on a Google map, and
 * refreshes it every five seconds while the fragment is visible. The MapView is created in
 * inflaterView, and every lifecycle callback is forwarded to it. onMapReady stores the map and
 * makes the first request. getData asks the request presenter for the current data and, on
 * success, posts a refresh message for this fragment. refreshView then draws activity.getRd()
 * through showPoint. The timer restarts itself in onFinish, so polling goes on until onPause or
 * onHiddenChanged cancels it.
 */
package com.calvivex.ugg.view.fragment.titile;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.calvivex.ugg.R;
import com.calvivex.ugg.callback.GenericCallBack;
import com.calvivex.ugg.model.RealTimeData;
import com.calvivex.ugg.model.item.InfoView;
import com.calvivex.ugg.presenter.impl.RequestPresenterImpl;
import com.calvivex.ugg.utils.CoordinateConvert;
import com.calvivex.ugg.utils.GeoHasher;
import com.calvivex.ugg.utils.MessageHelper;
import com.calvivex.ugg.view.fragment.widget.AbstractTitleBarFragment;

import java.util.ArrayList;

import org.kymjs.kjframe.utils.KJLoger;

public class RealTimeGoogleFragment extends AbstractTitleBarFragment implements OnMapReadyCallback {

	private MapView mMapView;
	private GoogleMap mGoogleMap;
	private static final String MAPVIEW_BUNDLE_KEY = "MapViewBundleKey";
	/**
	 * Stays true until the first marker after (re)showing is drawn. showPoint moves the camera
	 * only then, so later refreshes keep the user's pan and zoom.
	 */
	private boolean isFirst = true;
	/**
	 * Lets onResume skip restarting the timer while the fragment is hidden.
	 */
	private boolean isHidden = true;
	RequestPresenterImpl requestPresenter;

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = View.inflate(activity, R.layout.frag_realtime_google, null);
		Bundle mapViewBundle = null;
		// Restores the map state that onSaveInstanceState stored under MAPVIEW_BUNDLE_KEY. The
		// bundle stays null on first creation.
		if (savedInstanceState != null) {
			mapViewBundle = savedInstanceState.getBundle(MAPVIEW_BUNDLE_KEY);
		}
		mMapView = view.findViewById(R.id.map);

		// The MapView must get onCreate before getMapAsync. The map itself arrives later, in
		// onMapReady.
		mMapView.onCreate(mapViewBundle);
		mMapView.getMapAsync(this);
		return view;
	}

	@Override
	protected void setActionBarRes(ActionBarRes res) {
		super.setActionBarRes(res);
		res.backImageId = R.mipmap.btn_back;
		res.title = getString(R.string.location_current_time);
		res.menuImageId = R.mipmap.current_filter;
	}

	@Override
	protected void initData() {
		super.initData();
		if (requestPresenter == null) {
			requestPresenter = new RequestPresenterImpl(this);
		}
		isFirst = true;
		isHidden = false;

	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (hidden) {
			isHidden = true;
			// When hidden, polling stops and markers are cleared. When shown, isFirst is reset,
			// data is fetched at once and the 5 s cycle restarts.
			mTimer.cancel();
			removeData();
		} else {
			isHidden = false;
			isFirst = true;
			getData();
			mTimer.start();
		}
	}

	private void showPoint(RealTimeData data) {

		if (mGoogleMap != null) {
			// Old markers are cleared before the location check, so a record without a fix leaves
			// the map empty.
			mGoogleMap.clear();
		}

		// A latitude or longitude of exactly zero is treated as no position: a message is posted
		// and nothing is drawn.
		if (data.getLat() == 0 || data.getLon() == 0) {
			MessageHelper.postUniversalMsg(activity, 1, R.string.map_no_location);
			return;
		}
		LatLng position = null;
		double[] pos;
		// Sign 1 goes through wgs2GCJ and any other value through bd092GCJ. In both cases pos[0]
		// is used as the latitude and pos[1] as the longitude.
		if (1 == data.getLonlatSign()) {
			pos = CoordinateConvert.wgs2GCJ(data.getLat(), data.getLon());
			position = new LatLng(pos[0], pos[1]);
		} else {
			pos = CoordinateConvert.bd092GCJ(data.getLat(), data.getLon());
			position = new LatLng(pos[0], pos[1]);
		}
		// The marker icon is this InfoView, turned into a bitmap by GoogleMapFragment.fromView.
		// Its address text is looked up from the coordinates of activity.getRd().
		InfoView iv = new InfoView(activity);
		iv.setTx();
		iv.addTx(R.string.realTime_addressInfo,
				GeoHasher.getAddress(activity.getRd().getLat(), activity.getRd().getLon()));
		Bundle bunlde = new Bundle();
		bunlde.putSerializable("RealTimeData", data);

		BitmapDescriptor point = GoogleMapFragment.fromView(iv);
		MarkerOptions markerOptions = new MarkerOptions().icon(point)
				.position(position).zIndex(1.0f);

		mGoogleMap.addMarker(markerOptions);
		// Zoom level 9 is applied only on the first draw.
		if (isFirst) {
			mGoogleMap
					.moveCamera(CameraUpdateFactory.newLatLngZoom(position, 9));
			isFirst = false;
		}
	}

	@Override
	public void refreshView() {
		if (activity.getRd() == null) {
			return;
		}
		showPoint(activity.getRd());
	}

	/**
	 * Because the interval equals the total time (5000 ms), onFinish fires once after 5 s. It
	 * fetches and calls start again, forming a loop that ends only with cancel.
	 */
	private CountDownTimer mTimer = new CountDownTimer(5000, 5000) {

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

	/**
	 * 获取数据
	 */
	private void getData() {
		if (activity.getRd() == null) {
			return;
		}
		requestPresenter.getCurrentData(activity.getRd().getEquipmentId(), new GenericCallBack() {

			@Override
			public void onSuccess(ArrayList list) {
				// The returned list is ignored. The redraw reads the data back from
				// activity.getRd().
				MessageHelper.postRefreshMsg(RealTimeGoogleFragment.this);
			}
		});
	}

	/**
	 * 去除数据
	 */
	private void removeData() {
		if (mGoogleMap != null) {
			mGoogleMap.clear();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Reuses or creates the sub-bundle under the same key that inflaterView reads, before the
		// MapView writes its state into it.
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
		mMapView.onResume();
		if (!isHidden) {
			mTimer.start();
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
		// Rotation is turned off, and the first fetch waits until the map exists.
		mGoogleMap.getUiSettings().setRotateGesturesEnabled(false);
		getData();
	}

	@Override
	public void onPause() {
		mMapView.onPause();
		// Cancelling here stops fetches while the fragment is paused. onResume restarts them only
		// if the fragment is visible.
		mTimer.cancel();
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

}
