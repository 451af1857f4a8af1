package com.baidu.location;

/**
 * Stand-in for the Baidu Location SDK's BDAbstractLocationListener: receives the fixes of a
 * {@link LocationClient}.
 */
public abstract class BDAbstractLocationListener {
    public abstract void onReceiveLocation(BDLocation location);
}
