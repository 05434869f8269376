/*
 * Reports and requests the host app's sensitive permissions. getRequestedPermissions reads the
 * requested permissions from the package manager, keeps those in a fixed set and marks each as
 * granted or not from the package flags. requestPermission records a status in a process-wide map
 * and opens RequestPermissionActivity when the permission is not yet held. wasRequested and
 * wasRequestAnswered read that map back, and putRequestStatus lets callers overwrite a status.
 */
package com.syvinor.shake.internal;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.syvinor.shake.internal.domain.models.Permission;
import com.syvinor.shake.ui.permissions.RequestPermissionActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public abstract class PermissionUtils {

    /**
     * Holds one status per permission name for the life of the process; entries are overwritten
     * but never removed here.
     */
    private static final Map<String, String> requestStatuses = new HashMap<>();

    public static ArrayList<Permission> getRequestedPermissions(Context context) {
        ArrayList<Permission> sensitiveRequestedPermissions = new ArrayList<>();

        try {
            // GET_PERMISSIONS fills requestedPermissions and requestedPermissionsFlags.
            // requestedPermissions is null when the app requests none, and the resulting exception
            // is caught below, so an empty list is returned.
            PackageInfo appInfo = context.getPackageManager().getPackageInfo(
                    context.getApplicationInfo().packageName,
                    PackageManager.GET_PERMISSIONS);

            for (int i = 0; i < appInfo.requestedPermissions.length; i++) {
                String permissionName = appInfo.requestedPermissions[i];
                if (PermissionUtils.isSensitivePermission(permissionName)) {
                    Permission permission = new Permission(permissionName);
                    // The flags array is index-aligned with the names, so flag i holds the
                    // REQUESTED_PERMISSION_GRANTED bit for name i.
                    permission.setGranted((appInfo.requestedPermissionsFlags[i] & PackageInfo.REQUESTED_PERMISSION_GRANTED) != 0);

                    sensitiveRequestedPermissions.add(permission);
                }
            }
        } catch (Exception e) {
            // On any failure the list gathered so far is returned rather than an error.
            e.printStackTrace();
        }

        return sensitiveRequestedPermissions;
    }

    public static void requestPermission(Context context, String permissionName) {
        // The status is recorded before the granted check, so wasRequested turns true even when no
        // activity is started.
        putRequestStatus(permissionName, "PERMISSION_REQUESTED");
        if (!isPermissionGranted(permissionName)) {
            context.startActivity(RequestPermissionActivity.createIntent(context, permissionName));
        }
    }

    public static void putRequestStatus(String permissionName, String requestStatus) {
        requestStatuses.put(permissionName, requestStatus);
    }

    public static boolean isPermissionGranted(String permissionName) {
        // Checks against the Application held by ShakeSdkState, not against any passed context.
        return ShakeSdkState.getApplication().checkCallingOrSelfPermission(permissionName)
                == PackageManager.PERMISSION_GRANTED;
    }

    private static boolean isSensitivePermission(String permissionName) {
        switch (permissionName) {
            case android.Manifest.permission.READ_SMS:
            case android.Manifest.permission.READ_CALENDAR:
            case android.Manifest.permission.READ_CALL_LOG:
            case android.Manifest.permission.ACCESS_FINE_LOCATION:
            case android.Manifest.permission.RECEIVE_WAP_PUSH:
            case android.Manifest.permission.READ_PHONE_NUMBERS:
            case android.Manifest.permission.RECEIVE_MMS:
            case android.Manifest.permission.RECEIVE_SMS:
            case android.Manifest.permission.READ_EXTERNAL_STORAGE:
            case android.Manifest.permission.ACCESS_COARSE_LOCATION:
            case android.Manifest.permission.READ_PHONE_STATE:
            case android.Manifest.permission.SEND_SMS:
            case android.Manifest.permission.CALL_PHONE:
            case android.Manifest.permission.WRITE_CONTACTS:
            case android.Manifest.permission.CAMERA:
            case android.Manifest.permission.WRITE_CALENDAR:
            case android.Manifest.permission.WRITE_CALL_LOG:
            case android.Manifest.permission.PROCESS_OUTGOING_CALLS:
            case android.Manifest.permission.GET_ACCOUNTS:
            case android.Manifest.permission.WRITE_EXTERNAL_STORAGE:
            case android.Manifest.permission.RECORD_AUDIO:
            case android.Manifest.permission.READ_CONTACTS:
            case android.Manifest.permission.BODY_SENSORS:
            case android.Manifest.permission.USE_SIP:
            case android.Manifest.permission.ANSWER_PHONE_CALLS:
            case "com.android.voicemail.permission.ADD_VOICEMAIL":
                return true;
        }
        return false;
    }

    public static boolean wasRequestAnswered(String permissionName) {
        if (!requestStatuses.containsKey(permissionName)) {
            return false;
        }
        // Only the exact status "PERMISSION_REQUESTED_ANSWERED" counts; a permission marked just
        // "PERMISSION_REQUESTED" returns false.
        return "PERMISSION_REQUESTED_ANSWERED".equals(requestStatuses.get(permissionName));
    }

    public static boolean wasRequested(String permissionName) {
        return requestStatuses.containsKey(permissionName);
    }

    public static String toReadableName(String permissionName) {
        // Example: "android.permission.READ_CALL_LOG" yields "read call log", and a name without
        // dots is used whole. Locale.ENGLISH keeps the lowercasing independent of the device
        // locale.
        String[] tmp = permissionName.split("\\.");
        String last = tmp[tmp.length - 1];
        String readable = last.replace("_", " ");

        return readable.toLowerCase(Locale.ENGLISH);
    }
}
