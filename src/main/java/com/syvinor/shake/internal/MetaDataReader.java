/*
 * Reads values from the meta-data block of the app's own manifest entry through one shared
 * instance. Each getter fetches the bundle afresh from the package manager and turns any failure
 * or absent key into null.
 */
package com.syvinor.shake.internal;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import kotlin.jvm.internal.Intrinsics;

public final class MetaDataReader {

    public static final MetaDataReader INSTANCE = new MetaDataReader();

    private MetaDataReader() {}

    /**
     * Returns null when the package lookup fails or the app declares no meta-data at all.
     */
    private final Bundle readAppMetaData(Context context) {
        Bundle metaData;
        try {
            ApplicationInfo app = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Intrinsics.checkExpressionValueIsNotNull(app, "context.packageManager.g…T_META_DATA\n            )");
            metaData = app.metaData;
        } catch (Exception e) {
            metaData = null;
        }

        return metaData;
    }


    public final Integer getMetaDataInt( Context context,  String key) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(key, "key");
        Integer value;
        try {
             Bundle metaDataBundle = this.readAppMetaData(context);
            // containsKey is checked first because Bundle.getInt returns 0 for a missing key,
            // which would look the same as a stored 0. A key holding a non-integer value still
            // reads as 0.
            if (metaDataBundle == null || !metaDataBundle.containsKey(key)) {
                return null;
            }

            value = metaDataBundle.getInt(key);
        } catch (Exception e) {
            value = null;
        }

        return value;
    }

    /**
     * Returns null when the key is absent, holds no string, or reading fails, so callers can fall
     * back to their default.
     */
    public final String getMetaDataString(Context context, String key) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(key, "key");
        try {
            Bundle metaDataBundle = this.readAppMetaData(context);
            return metaDataBundle != null ? metaDataBundle.getString(key) : null;
        } catch (Exception e) {
            return null;
        }
    }
}
