/*
 * Detects shakes from accelerometer readings. Each reading is marked shaking when its magnitude
 * exceeds a threshold derived from the sensitivity. The reading enters a window of about half a
 * second of samples. When those samples span at least 250 ms and enough of them are shaking, the
 * window is cleared and the listener notified. Window nodes are reused through a free-list pool,
 * so steady readings allocate nothing new.
 */
package com.syvinor.shake.internal;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class ShakeDetector implements SensorEventListener {
    private final ShakeListener listener;
    private SensorService sensorService;
    private Sensor sensor;
    /**
     * Until setSensitivity runs, the threshold is 0, so any nonzero reading counts as shaking.
     */
    private double threshold = 0;
    private final AccelerationWindow window = new AccelerationWindow();

    public ShakeDetector(ShakeListener listener) {
        this.listener = listener;
    }

    public interface ShakeListener {
        void onShake();
    }

    public static class SampleNode {
        // Timestamp of the sensor reading in nanoseconds.
        long timestamp;

        // Whether this sample was above the threshold
        boolean isShaking;

        // Pointer to the next sample in the queue
        SampleNode next;
    }

    public static class SamplePool {
        private SampleNode head;

        /**
         * A reused node keeps its old fields; addSample overwrites all three.
         */
        SampleNode obtain() {
            if (head == null) {
                return new SampleNode();
            }

            SampleNode n = head;
            head = n.next;
            return n;
        }

        void recycle(SampleNode n) {
            // Recycled nodes are pushed onto a stack that is never trimmed, so the pool grows to
            // the largest window seen.
            n.next = head;
            head = n;
        }
    }

    public static class AccelerationWindow {
        // Buffer window size in nanoseconds (how long to keep samples for)
        private static final long BUFFER_WINDOW_NANOS = 500_000_000;

        // Minimum time in nanoseconds that the samples must span before the detector triggers
        private static final long MIN_SHAKE_DURATION_NANOS = 250_000_000;

        private final SamplePool pool;

        private SampleNode head;

        private SampleNode tail;

        private int sampleCount;

        private int shakeCount;

        public AccelerationWindow() {
            this.pool = new SamplePool();
        }

        void reset() {
            while (head != null) {
                SampleNode n = head;
                head = n.next;
                pool.recycle(n);
            }
            tail = null;
            sampleCount = 0;
            shakeCount = 0;
        }

        void evictOldSamples(long limit) {
            // Guarantee minimum sample size
            while (sampleCount >= 4 && head != null && limit - head.timestamp > 0) {
                SampleNode n = head;
                if (n.isShaking) {
                    shakeCount--;
                }
                sampleCount--;
                head = n.next;
                if (head == null) tail = null;
                pool.recycle(n);
            }
        }

        void addSample(long timestamp, boolean isShaking) {
            // Remove expired samples outside the buffer window
            evictOldSamples(timestamp - BUFFER_WINDOW_NANOS);

            // Append newest sample to the tail
            SampleNode n = pool.obtain();
            n.timestamp = timestamp;
            n.isShaking = isShaking;
            n.next = null;

            // Link new node at the end of the queue
            if (tail != null) {
                tail.next = n;
            }
            tail = n;
            if (head == null) {
                head = n;
            }

            sampleCount++;
            if (isShaking) {
                shakeCount++;
            }
        }

        boolean isShakeDetected() {
            // The samples must span the minimum duration
            if (tail == null || head == null
                || (tail.timestamp - head.timestamp) < MIN_SHAKE_DURATION_NANOS) {
                return false;
            }

            // At least three quarters of the window must be marked as shaking
            int required = (sampleCount >> 1) + (sampleCount >> 2);
            return shakeCount >= required;
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        boolean isShaking = isAboveThreshold(event);
        // Sensor event timestamps are in nanoseconds, matching the window constants.
        long now = event.timestamp;
        window.addSample(now, isShaking);
        if (window.isShakeDetected()) {
            // Reads the counts before reset clears them.
            Logger.debug("Shake detected (" + window.shakeCount + "/" + window.sampleCount + ")");
            // Resetting before notifying means the next shake needs a fresh 250 ms of samples.
            // Without it, the same window would trigger again on the following readings.
            window.reset();
            listener.onShake();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {
    }

    private double toAccelerationThreshold(double v) {
        double unitTo1000 = v - 1;
        // Maps sensitivity 1 to 1000 linearly onto 12.5 to 25.0. For example, 1 gives 12.5, 1000
        // gives 999 × 12.5 / 999 + 12.5 = 25.0, and 500.5 gives 18.75. A higher sensitivity value
        // therefore needs a stronger movement.
        double unitTo125 = unitTo1000 * (50 / 4.0) / 999;
        return unitTo125 + (50 / 4.0);
    }

    private boolean isAboveThreshold(SensorEvent event) {
        float x = event.values[0], y = event.values[1], z = event.values[2];
        // Compares squared magnitude with squared threshold, avoiding a square root. A threshold
        // of 12.5 becomes 156.25.
        return (x * x + y * y + z * z) > (threshold * threshold);
    }

    /**
     * Sets shake threshold from shake sensitivity value (from 1 to 1000).
     */
    public void setSensitivity(double sensitivity) {
        if (sensitivity > 1000) sensitivity = 1000;
        if (sensitivity < 1) sensitivity = 1;

        this.threshold = toAccelerationThreshold(sensitivity);
    }

    public boolean startListening(SensorService sensorService) {
        // When already registered, returns true without using the service passed in this time.
        if (sensor != null) {
            return true;
        }

        this.sensor = sensorService.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

        // Register listener
        if (this.sensor != null) {
            this.sensorService = sensorService;
            // The fastest delay supplies the most samples for the window.
            sensorService.registerListener(this, this.sensor, SensorManager.SENSOR_DELAY_FASTEST);
        }

        // Returns false when the service has no default accelerometer, and leaves nothing
        // registered.
        return this.sensor != null;
    }

    public void stopListening() {
        if (sensor != null) {
            sensorService.unregisterListener(this, sensor);
            sensorService = null;
            sensor = null;
            // Clearing the window keeps old samples from mixing with readings after a later start.
            window.reset();
        }
    }
}
