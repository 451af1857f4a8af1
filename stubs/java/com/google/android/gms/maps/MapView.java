package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;

/**
 * Stand-in for the Google Maps SDK's MapView (the real map needs the Google Play services app).
 * A plain FrameLayout that holds a {@link GoogleMap}, hands it to getMapAsync's callback through
 * the view's message queue, and keeps the camera across onSaveInstanceState and onCreate. The
 * other lifecycle calls have nothing to do here.
 */
public class MapView extends FrameLayout {
	private static final String CAMERA_KEY = "camera";
	private final GoogleMap map = new GoogleMap(this);

	public MapView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// The SDK's own initialisation would give the factory this context for fromResource.
		BitmapDescriptorFactory.setContext(context.getApplicationContext());
	}

	public void getMapAsync(OnMapReadyCallback callback) {
		post(() -> callback.onMapReady(map));
	}

	public void onCreate(Bundle savedInstanceState) {
		double[] camera = savedInstanceState == null ? null : savedInstanceState.getDoubleArray(CAMERA_KEY);
		if (camera != null) {
			map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(camera[0], camera[1]), (float) camera[2]));
		}
	}

	public void onSaveInstanceState(Bundle outState) {
		CameraPosition position = map.getCameraPosition();
		outState.putDoubleArray(CAMERA_KEY,
				new double[]{position.target.latitude, position.target.longitude, position.zoom});
	}

	public void onStart() {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onStop() {
	}

	public void onDestroy() {
	}

	public void onLowMemory() {
	}
}
