/*
 * Records a rolling minute of device metrics. At construction it reloads six persisted lists. Once
 * updateSampling runs with the feature flag on, two fixed-rate tasks share one executor. The fast
 * task stores memory, app memory and disk use every 500 ms. The slow task stores battery, network
 * and orientation every 2000 ms. Each save drops the oldest entry at its cap, appends the new one
 * and persists a copy. getBlackBox returns each list trimmed to the minute before its own newest
 * entry, or null when the flag is off.
 */
package com.syvinor.shake.internal;

import android.content.Context;

import com.syvinor.shake.internal.domain.models.AppMemoryUsage;
import com.syvinor.shake.internal.domain.models.BatteryUsage;
import com.syvinor.shake.internal.domain.models.BlackBox;
import com.syvinor.shake.internal.domain.models.DiskUsage;
import com.syvinor.shake.internal.domain.models.MemoryUsage;
import com.syvinor.shake.internal.domain.models.NetworkUsage;
import com.syvinor.shake.internal.domain.models.Orientation;
import com.syvinor.shake.internal.domain.models.TimeOccurred;
import com.syvinor.shake.internal.domain.models.deviceinfo.DeviceInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class BlackBoxRecorder {
    private final Context context;
    private final FeatureFlagProvider config;
    private final DeviceInfo deviceInfo;

    /**
     * Copy-on-write lists let getBlackBox copy and iterate them while sampler threads append.
     */
    private final CopyOnWriteArrayList memoryUsages;
    private final CopyOnWriteArrayList appMemoryUsages;
    private final CopyOnWriteArrayList diskUsages;
    private final CopyOnWriteArrayList batteryUsages;
    private final CopyOnWriteArrayList networkUsages;
    private final CopyOnWriteArrayList orientations;

    /**
     * Only the two sampling tasks are ever submitted to this executor.
     */
    private final ScheduledThreadPoolExecutor samplerExecutor = new ScheduledThreadPoolExecutor(6);
    private ScheduledFuture fastSampler;
    private ScheduledFuture slowSampler;

    public BlackBoxRecorder(Context context, FeatureFlagProvider config) {
        this.context = context;
        this.config = config;

        deviceInfo = new DeviceInfo(context);

        memoryUsages = ListStorage.load(context, "KEY_MEMORY_USAGES", MemoryUsage.class);
        appMemoryUsages = ListStorage.load(context, "KEY_APP_MEMORY_USAGES", AppMemoryUsage.class);
        diskUsages = ListStorage.load(context, "KEY_DISK_USAGES", DiskUsage.class);
        batteryUsages = ListStorage.load(context, "KEY_BATTERY_USAGES", BatteryUsage.class);
        networkUsages = ListStorage.load(context, "KEY_NETWORK_USAGES", NetworkUsage.class);
        orientations = ListStorage.load(context, "KEY_ORIENTATIONS", Orientation.class);
    }

    /**
     * The constructor starts nothing, so this must be called to begin sampling and again whenever
     * the flag changes.
     */
    public void updateSampling() {
        if (config.isBlackBoxEnabled()) {
            ensureSamplingRunning();
        } else {
            stopSampling();
        }
    }

    private void ensureSamplingRunning() {
        // The isCancelled checks let sampling restart after stopSampling without scheduling a
        // duplicate task.
        if (fastSampler == null || fastSampler.isCancelled()) {
            startFastSampling();
        }
        if (slowSampler == null || slowSampler.isCancelled()) {
            startSlowSampling();
        }
    }

    private void stopSampling() {
        // cancel(false) lets a tick that is already running finish, so one more sample may be
        // stored after stopping.
        if (slowSampler != null && !slowSampler.isCancelled()) slowSampler.cancel(false);
        if (fastSampler != null && !fastSampler.isCancelled()) fastSampler.cancel(false);
    }

    private void startFastSampling() {
        fastSampler = samplerExecutor.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                // All three samples of one tick share a timestamp so they line up when read back. A
                // throwing sample is only logged, since the executor runs no later tick of a task
                // that threw.
                try {
                    String ts = DateUtils.formatCurrentTime();
                    saveMemoryUsage(ts);
                    saveAppMemoryUsage(ts);
                    saveDiskUsage(ts);
                } catch (Exception e) {
                    Logger.debugWithStack("Failed to sample black box", e);
                }
            }
        }, 0, 500, TimeUnit.MILLISECONDS);
    }

    private void startSlowSampling() {
        slowSampler = samplerExecutor.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                try {
                    // As in the fast task, the three samples share one timestamp, and a failure is
                    // only logged so later ticks keep running.
                    String ts = DateUtils.formatCurrentTime();
                    saveBatteryUsage(ts);
                    saveNetworkUsage(ts);
                    saveOrientation(ts);
                } catch (Exception e) {
                    Logger.debugWithStack("Failed to sample black box", e);
                }
            }
        }, 0, 2000, TimeUnit.MILLISECONDS);
    }

    private void saveMemoryUsage(String ts) {
        // A cap of 120 at one sample per 500 ms holds 60 seconds, the span getBlackBox keeps. Only
        // the fast task writes this list, and runs of one fixed-rate task never overlap, so the
        // size check and removal can't interleave with another append here.
        if (memoryUsages.size() >= 120) {
            memoryUsages.remove(0);
        }

        MemoryUsage usage = new MemoryUsage(
                deviceInfo.getUsedMemory(),
                ts
        );
        memoryUsages.add(usage);
        // A fresh ArrayList copy is saved on every tick, so the history reloaded by the
        // constructor reflects the last sample taken.
        ListStorage.save(context, new ArrayList(memoryUsages), "KEY_MEMORY_USAGES");
    }

    private void saveAppMemoryUsage(String ts) {
        if (appMemoryUsages.size() >= 120) {
            appMemoryUsages.remove(0);
        }

        AppMemoryUsage usage = new AppMemoryUsage(
                deviceInfo.getAppUsedMemory(),
                ts
        );
        appMemoryUsages.add(usage);
        ListStorage.save(context, new ArrayList(appMemoryUsages), "KEY_APP_MEMORY_USAGES");
    }

    private void saveDiskUsage(String ts) {
        if (diskUsages.size() >= 120) {
            diskUsages.remove(0);
        }

        DiskUsage usage = new DiskUsage(
                deviceInfo.getUsedDiskSpace(),
                ts
        );
        diskUsages.add(usage);
        ListStorage.save(context, new ArrayList(diskUsages), "KEY_DISK_USAGES");
    }

    private void saveBatteryUsage(String ts) {
        // A cap of 30 at one sample per 2000 ms also holds 60 seconds.
        if (batteryUsages.size() >= 30) {
            batteryUsages.remove(0);
        }

        BatteryUsage usage = new BatteryUsage(
                deviceInfo.getBatteryStatus(),
                deviceInfo.getBatteryLevel(),
                ts
        );
        batteryUsages.add(usage);
        ListStorage.save(context, new ArrayList(batteryUsages), "KEY_BATTERY_USAGES");
    }

    private void saveNetworkUsage(String ts) {
        if (networkUsages.size() >= 30) {
            networkUsages.remove(0);
        }

        NetworkUsage network = new NetworkUsage(
                deviceInfo.getNetworkType(),
                deviceInfo.getSSID(),
                ts
        );
        networkUsages.add(network);
        ListStorage.save(context, new ArrayList(networkUsages), "KEY_NETWORK_USAGES");
    }

    private void saveOrientation(String ts) {
        if (orientations.size() >= 30) {
            orientations.remove(0);
        }

        Orientation orientation = new Orientation(
                deviceInfo.getOrientation(),
                ts
        );
        orientations.add(orientation);
        ListStorage.save(context, new ArrayList(orientations), "KEY_ORIENTATIONS");
    }

    // Keeps the entries recorded within one minute of the newest entry.
    private List filterLastMinute(List list) {
        List arrayList = new ArrayList(list);
        List lastMinute = new ArrayList();
        // An empty list yields an empty result, with no reference time to parse.
        if (arrayList.isEmpty()) {
            return lastMinute;
        }
        // The reference is the newest entry's time, not the clock, so lists reloaded from an
        // earlier run still give their final minute. If the newest entry parses to T ms, entries
        // at T − 60000 or later are kept. Every element must implement TimeOccurred, or the cast
        // throws.
        long lastTime = DateUtils.parseTimestamp(((TimeOccurred) arrayList.get(arrayList.size() - 1)).getTimeOccurred());
        for (TimeOccurred timeOccurred : (List<TimeOccurred>) arrayList) {
            if (DateUtils.parseTimestamp(timeOccurred.getTimeOccurred()) >= lastTime - TimeUnit.MINUTES.toMillis(1)) {
                lastMinute.add(timeOccurred);
            }
        }
        return lastMinute;
    }

    public BlackBox getBlackBox() {
        // When the flag is off, null is returned even if the stored lists still hold samples.
        if (!config.isBlackBoxEnabled()) {
            return null;
        }

        List lastMinuteMemoryUsages = filterLastMinute(memoryUsages);
        List lastMinuteAppMemoryUsages = filterLastMinute(appMemoryUsages);
        List lastMinuteDiskUsages = filterLastMinute(diskUsages);
        List lastMinuteBatteryUsages = filterLastMinute(batteryUsages);
        List lastMinuteNetworkUsages = filterLastMinute(networkUsages);
        List lastMinuteOrientations = filterLastMinute(orientations);
        return new BlackBox(
                lastMinuteMemoryUsages,
                lastMinuteAppMemoryUsages,
                lastMinuteDiskUsages,
                lastMinuteBatteryUsages,
                lastMinuteNetworkUsages,
                lastMinuteOrientations
        );
    }
}
