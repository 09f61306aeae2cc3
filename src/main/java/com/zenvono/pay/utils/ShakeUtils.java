/*
 * Detects a shake by listening to the accelerometer and calling the registered OnShakeListener
 * when any axis reading passes a fixed threshold. Callers pair onResume and onPause with their own
 * lifecycle to register and unregister with the SensorManager. The listener can be set at any
 * time. With no listener, readings above the threshold are only logged.
 */
package com.zenvono.pay.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.Log;

public class ShakeUtils implements SensorEventListener {
    private static final int SENSOR_VALUE = 30;
    private static final String TAG = "ShakeUtils";
    private OnShakeListener mOnShakeListener = null;
    private SensorManager mSensorManager = null;

    public interface OnShakeListener {
        void onShake();
    }

    public ShakeUtils(Context context) {
        this.mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    @Override // android.hardware.SensorEventListener
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    public void onPause() {
        this.mSensorManager.unregisterListener(this);
    }

    public void onResume() {
        this.mSensorManager.registerListener(this, this.mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
    }

    @Override // android.hardware.SensorEventListener
    public void onSensorChanged(SensorEvent sensorEvent) {
        int type = sensorEvent.sensor.getType();
        float[] values = sensorEvent.values;
        // Readings are in m/s². With the threshold of 30, a sample of (2, 35, 9) fires because
        // |35| > 30, while gravity alone, about 9.8, does not. Every sample above the threshold
        // fires, so one shake can call onShake several times.
        if (type == Sensor.TYPE_ACCELEROMETER && (Math.abs(values[0]) > SENSOR_VALUE || Math.abs(values[1]) > SENSOR_VALUE || Math.abs(values[2]) > SENSOR_VALUE)) {
            Log.e(TAG, "onSensorChanged: " + values[0] + ", " + values[1] + " ," + values[2]);
            OnShakeListener onShakeListener = this.mOnShakeListener;
            if (onShakeListener != null) {
                onShakeListener.onShake();
            }
        }
    }

    public void setOnShakeListener(OnShakeListener onShakeListener) {
        this.mOnShakeListener = onShakeListener;
    }
}
