package com.calvivex.ugg.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.Enumeration;

import org.kymjs.kjframe.utils.KJLoger;

/**
 * System information for the app's own screens and requests.
 */
public class SystemTool {

    /**
     * The versionName of this package, or "" if it cannot be read.
     */
    public static String getAppVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return EmptyUtils.trim(name);
        } catch (PackageManager.NameNotFoundException e) {
            KJLoger.debug("getAppVersionName出错：" + e.getMessage());
            return "";
        }
    }

    /**
     * Whether Google Play services can serve the Google map family on this device.
     */
    public static boolean isAvailability(Context context) {
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
    }

    /**
     * The first IPv4 address of an interface that is up and not loopback, or "" when offline.
     */
    public static String getCurrentIp(Context context) {
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            if (interfaces == null) {
                return "";
            }
            for (NetworkInterface ni : Collections.list(interfaces)) {
                if (!ni.isUp() || ni.isLoopback()) {
                    continue;
                }
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (address instanceof Inet4Address && !address.isLoopbackAddress()) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            KJLoger.debug("getCurrentIp出错：" + e.getMessage());
        }
        return "";
    }

    public static int getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }
}
