/*
 * Keeps the last accelerometer reading and the last magnetic-field reading. Each new event turns
 * the pair into a rotation matrix, and the azimuth goes in degrees to the one registered callback.
 * No heading is reported until each sensor has delivered at least one event. The started flag
 * pairs start with stop, so repeated start calls never register twice.
 */
package com.calvivex.ugg.listener;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Compass heading for the own-position arrow on the maps, from the accelerometer and the magnetic
 * field sensor. start and stop may be called any number of times.
 */
public class MyOrientationListener implements SensorEventListener {

    /**
     * When the sensor service is missing, both sensors stay null, so start returns early and stop
     * finds nothing started.
     */
    private SensorManager mSensorManager;
    private Sensor mAccelerometer;
    private Sensor mMagnetic;
    private boolean started = false;

    /**
     * These hold copies of the event values, because the platform may reuse an event's array for
     * later events.
     */
    private float[] mGravity;
    private float[] mGeomagnetic;

    private OnOrientationListener mOnOrientationListener;

    public MyOrientationListener(Context context) {
        mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (mSensorManager != null) {
            mAccelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            mMagnetic = mSensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        }
    }

    /**
     * Registers for both sensors; does nothing when already started or when the device lacks one.
     */
    public void start() {
        if (started || mAccelerometer == null || mMagnetic == null) {
            return;
        }
        mSensorManager.registerListener(this, mAccelerometer, SensorManager.SENSOR_DELAY_UI);
        mSensorManager.registerListener(this, mMagnetic, SensorManager.SENSOR_DELAY_UI);
        started = true;
    }

    public void stop() {
        if (!started) {
            return;
        }
        // One call removes this listener from both sensors.
        mSensorManager.unregisterListener(this);
        started = false;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            mGravity = event.values.clone();
        } else if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
            mGeomagnetic = event.values.clone();
        }
        if (mGravity == null || mGeomagnetic == null) {
            return;
        }
        float[] rotation = new float[9];
        // The matrix fails when gravity is too weak to fix a direction, as in free fall, and that
        // event is dropped.
        if (!SensorManager.getRotationMatrix(rotation, null, mGravity, mGeomagnetic)) {
            return;
        }
        float[] orientation = new float[3];
        // orientation[0] is the azimuth in radians, from -π to π. For example, -π/2 gives -90,
        // adding 360 gives 270, and % 360 keeps every result in 0 to below 360, so east (90) stays
        // 90.
        SensorManager.getOrientation(rotation, orientation);
        // 方位角转为顺时针0-360度
        float x = ((float) Math.toDegrees(orientation[0]) + 360) % 360;
        if (mOnOrientationListener != null) {
            mOnOrientationListener.onOrientationChanged(x);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * Only one callback is held, and a second call replaces the first. Null stops delivery without
     * unregistering the sensors.
     */
    public void setOnOrientationListener(OnOrientationListener onOrientationListener) {
        mOnOrientationListener = onOrientationListener;
    }

    /**
     * x is the heading in degrees, clockwise from north, 0-360.
     */
    public interface OnOrientationListener {
        void onOrientationChanged(float x);
    }
}
