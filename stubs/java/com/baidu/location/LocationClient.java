package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu Location SDK's LocationClient (the real one is native code). It hands
 * on to Android's LocationManager: when started, when asked, and every scan span while started,
 * it reports the newest last-known fix of the device's providers to its listeners on the main
 * thread, as TypeGpsLocation, or as TypeServerError (no fix) when there is none (TypeCriteriaException
 * when the location permission is missing).
 */
public class LocationClient {
    private final LocationManager locationManager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private final Runnable report = this::report;
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
        locationManager = (LocationManager) context.getApplicationContext()
                .getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    public void start() {
        if (!started) {
            started = true;
            handler.post(report);
        }
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(report);
    }

    public void requestLocation() {
        if (started) {
            handler.post(report);
        }
    }

    private void report() {
        if (!started) {
            return;
        }
        BDLocation location = lastKnown();
        for (BDAbstractLocationListener listener : new ArrayList<>(listeners)) {
            listener.onReceiveLocation(location);
        }
        if (option.scanSpan >= 1000) {
            handler.removeCallbacks(report);
            handler.postDelayed(report, option.scanSpan);
        }
    }

    private BDLocation lastKnown() {
        Location best = null;
        try {
            for (String provider : locationManager.getAllProviders()) {
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
        } catch (SecurityException e) {
            return new BDLocation(BDLocation.TypeCriteriaException, 0, 0, 0);
        }
        if (best == null) {
            return new BDLocation(BDLocation.TypeServerError, 0, 0, 0);
        }
        return new BDLocation(BDLocation.TypeGpsLocation, best.getLatitude(), best.getLongitude(), best.getAccuracy());
    }
}
