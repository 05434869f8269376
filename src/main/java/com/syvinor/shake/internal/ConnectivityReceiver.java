/*
 * Tracks whether the device is online from connectivity broadcasts. When the device goes from
 * offline to online, it runs the startup sync and asks ReportManager to resend stored reports. The
 * first broadcast seeds the state from the current network. That state lives in static fields, so
 * it is shared by every receiver instance. Every broadcast that is not the initial sticky one also
 * resets the SystemEventReporter, whatever its action.
 */
package com.syvinor.shake.internal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ConnectivityReceiver extends BroadcastReceiver {

    public static final ConnectivityReceiver.Companion Companion = new ConnectivityReceiver.Companion(null);
    /**
     * Static so the flag holds across receiver instances; only the first onReceive call in the
     * process seeds wasConnected.
     */
    private static boolean firstBroadcast = true;
    private static boolean wasConnected = true;
    private final AppStartupSync sessionManager = ServiceLocator.getAppStartupSync();
    private final ReportManager reportUploader = ServiceLocator.getReportManager();
    private final SystemEventReporter ticketSync = ServiceLocator.getSystemEventReporter();

    @Override
    public void onReceive(Context context, Intent intent) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(intent, "intent");
        // Seeding from the live network keeps the first broadcast from being read as an
        // offline-to-online change.
        if (firstBroadcast) {
            firstBroadcast = false;
            wasConnected = NetworkUtils.isConnected(context);
        }

        int newConnectionType = NetworkUtils.getConnectionType(context);
        // The sticky broadcast delivered at registration reports an old state, so it is ignored
        // entirely, including the reset below.
        if (!this.isInitialStickyBroadcast()) {
            if (Intrinsics.areEqual("android.net.conn.CONNECTIVITY_CHANGE", intent.getAction())) {
                // A type of 0 is treated as no connection. For example, a broadcast with type 0
                // sets wasConnected false, and the next broadcast with a non-zero type runs the
                // sync and resend once.
                if (newConnectionType != 0 && !wasConnected) {
                    wasConnected = true;
                    AppStartupSync startupSync = this.sessionManager;
                    if (startupSync != null) {
                        UseCase.executeWithDefaults(startupSync, null, 1, null);
                    }

                    ReportManager uploader = this.reportUploader;
                    if (uploader != null) {
                        uploader.resendPendingReports();
                    }
                } else if (newConnectionType == 0) {
                    wasConnected = false;
                }
            }

            SystemEventReporter eventReporter = this.ticketSync;
            if (eventReporter != null) {
                eventReporter.reset();
            }
        }

    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }
}
