package com.calvivex.ugg.utils;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.calvivex.ugg.callback.IThreadCallBack;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import org.kymjs.kjframe.ui.KJActivityStack;
import org.kymjs.kjframe.utils.KJLoger;

/**
 * Distance, battery text, coordinate frames for the Baidu map (BD-09) and reverse geocoding
 * through android.location.Geocoder.
 */
public class GeoHasher {

    //地球半径，单位千米
    private static final double EARTH_RADIUS = 6378.137;

    /**
     * Great-circle (haversine) distance between two points, in kilometres.
     */
    public static double getDistance(double lat1, double lon1, double lat2, double lon2) {
        double radLat1 = Math.toRadians(lat1);
        double radLat2 = Math.toRadians(lat2);
        double a = radLat1 - radLat2;
        double b = Math.toRadians(lon1) - Math.toRadians(lon2);
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
                + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
        return s * EARTH_RADIUS;
    }

    /**
     * The battery level as shown in the details grid and on the marker: a whole percentage kept in
     * 0-100, or "--" when the device sent none.
     */
    public static String getPercentOfElectricity(Number electricity) {
        if (electricity == null) {
            return "--";
        }
        long percent = Math.round(electricity.doubleValue());
        return Math.max(0, Math.min(100, percent)) + "%";
    }

    /**
     * A GPS (WGS-84) point to the Baidu map's BD-09 frame.
     */
    public static LatLng convertGPS(LatLng ll) {
        double[] gcj = CoordinateConvert.wgs2GCJ(ll.latitude, ll.longitude);
        double[] bd = CoordinateConvert.gcj2BD09(gcj[0], gcj[1]);
        return new LatLng(bd[0], bd[1]);
    }

    /**
     * A point of the common GCJ-02 frame (what the location client reports) to BD-09.
     */
    public static LatLng convertAnother(LatLng ll) {
        double[] bd = CoordinateConvert.gcj2BD09(ll.latitude, ll.longitude);
        return new LatLng(bd[0], bd[1]);
    }

    /**
     * Looks up the address of a Baidu map point off the main thread and hands it to the callback
     * on the main thread. The point is taken back to WGS-84, the frame Geocoder works in.
     */
    public static void getAddress(LatLng ll, IThreadCallBack.GeoCoderCallBack callBack) {
        double[] gcj = CoordinateConvert.bd092GCJ(ll.latitude, ll.longitude);
        double[] wgs = CoordinateConvert.gcj2WGS(gcj[0], gcj[1]);
        Handler handler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            String address = getAddress(wgs[0], wgs[1]);
            handler.post(() -> callBack.onFinish(address));
        }).start();
    }

    /**
     * The first address line Geocoder finds for the point, in the app's language, or "--" when
     * there is none. This blocks until Geocoder answers.
     */
    public static String getAddress(double lat, double lon) {
        Context context = KJActivityStack.create().topActivity();
        if (context == null || !Geocoder.isPresent()) {
            return "--";
        }
        Locale locale = MultiLanguageUtil.getInstance().getLanguageLocale();
        try {
            List<Address> addresses = new Geocoder(context, locale).getFromLocation(lat, lon, 1);
            if (addresses != null && !addresses.isEmpty() && addresses.get(0).getMaxAddressLineIndex() >= 0) {
                return EmptyUtils.transform(addresses.get(0).getAddressLine(0));
            }
        } catch (IOException | IllegalArgumentException e) {
            KJLoger.debug("getAddress出错：" + e.getMessage());
        }
        return "--";
    }
}
