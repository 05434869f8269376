/*
 * Turns a numeric network-type string into a readable radio technology name, for example "13" into
 * "LTE".
 */
package com.syvinor.shake.internal;

import android.content.Context;

import com.syvinor.shake.R;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class NetworkTypeNames {
    private final Context context;

    /**
     * Companion has only constructors and no other members.
     */
    public static final Companion Companion = new Companion((DefaultConstructorMarker) null);

    public NetworkTypeNames(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
    }

    public final String getNetworkTypeName(String networkType) {
        Intrinsics.checkNotNullParameter(networkType, "networkType");
        // Non-numeric input returns null. A numeric value with no case, such as 0 or 19, returns
        // the localized unknown string from resources.
        return !NumberUtils.isNumeric(networkType) ? null : switch (Integer.parseInt(networkType)) {
            case 1 -> "GPRS";
            case 2 -> "EDGE";
            case 3 -> "UMTS";
            case 4 -> "CDMA";
            case 5 -> "EVDO revision 0";
            case 6 -> "EVDO revision A";
            case 7 -> "1xRTT";
            case 8 -> "HSDPA";
            case 9 -> "HSUPA";
            case 10 -> "HSPA";
            case 11 -> "iDen";
            case 12 -> "EVDO revision B";
            case 13 -> "LTE";
            case 14 -> "eHRPD";
            case 15 -> "HSPAP";
            case 16 -> "GSM";
            case 17 -> "TD_SCDMA";
            case 18 -> "IWLAN";
            case 20 -> "NR";
            default -> this.context.getString(R.string.shake_sdk_inspect_ticket_unknown);
        };
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
