/*
 * Wraps the system SensorManager behind SensorService, so callers register listeners, unregister
 * them and look up sensors through that interface. Each call to createSensorAccess returns a new
 * wrapper over the same manager.
 */
package com.syvinor.shake.internal;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

public class SensorProvider {
    private final SensorManager sensorManager;

    public SensorProvider(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    public SensorService createSensorAccess() {
        return new SensorService() {
            @Override
            public void registerListener(ShakeDetector listener, Sensor sensor, int rate) {
                // The rate is passed straight to SensorManager, which accepts either a
                // SENSOR_DELAY constant or a sampling period in microseconds.
                sensorManager.registerListener(listener, sensor, rate);
            }

            @Override
            public void unregisterListener(ShakeDetector listener, Sensor sensor) {
                sensorManager.unregisterListener(listener, sensor);
            }

            @Override
            public Sensor getDefaultSensor(int type) {
                // SensorManager returns null when the device has no sensor of this type, and that
                // null is passed back unchanged.
                return sensorManager.getDefaultSensor(type);
            }
        };
    }
}
