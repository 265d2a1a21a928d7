/*
 * Detects shakes from accelerometer readings and calls the listener. start registers for readings
 * once and stop unregisters. Each reading's total acceleration is compared with a threshold, with
 * a one-second gap required between triggers. lastTrigger is shared by onSensorChanged and clear.
 */
package com.bribetec.view.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/** Shake detector on the accelerometer: a shake calls the trigger listener, at most once a second. */
public class InputHelper implements SensorEventListener {
    /**
     * Threshold in multiples of standard gravity; a device at rest reads about 1.
     */
    private static final float SHAKE_G = 2.0f;
    private static final long INTERVAL = 1000;
    private final SensorManager sensorManager;
    private OnTriggerListener listener;
    private boolean started;
    private long lastTrigger;

    public interface OnTriggerListener {
        void onTrigger();
    }

    public InputHelper(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    public void setOnTriggerListener(OnTriggerListener listener) {
        this.listener = listener;
    }

    public void start() {
        Sensor sensor = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // started takes registerListener's result, so a failed registration leaves it false and a
        // later start tries again. With no sensor manager or no accelerometer, nothing happens.
        if (!started && sensor != null) {
            started = sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
        }
    }

    public void stop() {
        if (started) {
            sensorManager.unregisterListener(this);
            started = false;
        }
    }

    /** Forgets the last shake and listens again. */
    public void clear() {
        // With lastTrigger at 0, the next shake passes the interval test at once; start does
        // nothing if already listening.
        lastTrigger = 0;
        start();
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0], y = event.values[1], z = event.values[2];
        // Example: x=15, y=15, z=9.8 gives sqrt(546) ≈ 23.4, about 2.38 g, which triggers. A
        // reading of 19.6 on one axis gives exactly 2.0 and does not trigger.
        double g = Math.sqrt(x * x + y * y + z * z) / SensorManager.GRAVITY_EARTH;
        long now = System.currentTimeMillis();
        // The gap must exceed 1000 ms strictly. With no listener set, readings are dropped and
        // lastTrigger does not move.
        if (g > SHAKE_G && now - lastTrigger > INTERVAL && listener != null) {
            lastTrigger = now;
            listener.onTrigger();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
