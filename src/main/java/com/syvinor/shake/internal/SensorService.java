package com.syvinor.shake.internal;

import android.hardware.Sensor;

/**
 * The part of the system SensorManager the shake detector uses; SensorProvider wraps the real one.
 */
public interface SensorService {
    /**
     * type takes the android.hardware.Sensor TYPE_ constants, as SensorManager does.
     */
    Sensor getDefaultSensor(int type);

    void registerListener(ShakeDetector listener, Sensor sensor, int rate);

    void unregisterListener(ShakeDetector listener, Sensor sensor);
}
