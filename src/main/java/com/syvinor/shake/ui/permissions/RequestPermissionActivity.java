/*
 * Shows one system prompt per launch and reports the answer. The prompt is either the runtime
 * permission named by EXTRA_PERMISSION or, without that extra, the screen capture consent.
 * createIntent and getLaunchIntent build the two kinds of launch, and onCreate picks the branch by
 * whether the permission extra is present. onRequestPermissionsResult records the permission as
 * answered. onActivityResult wraps the consent result and hands it to the recording manager, with
 * the request code choosing which recording starts. Each answer ends in finish().
 */
package com.syvinor.shake.ui.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Bundle;

import com.syvinor.shake.internal.ScreenCaptureResult;
import com.syvinor.shake.internal.PermissionUtils;
import com.syvinor.shake.internal.ScreenRecordingManager;
import com.syvinor.shake.internal.ServiceLocator;

/**
 * Translucent, no UI. Asks either for one runtime permission or for the screen capture consent,
 * hands the answer on and finishes.
 */
public final class RequestPermissionActivity extends Activity {

    /**
     * Key of the permission name; when present, onCreate takes the runtime permission branch.
     */
    private static final String EXTRA_PERMISSION = "EXTRA_PERMISSION";
    /**
     * Key of the capture consent's request code, read only when no permission name is set.
     */
    private static final String EXTRA_REQUEST_CODE = "EXTRA_REQUEST_CODE";

    /**
     * Request code of the runtime permission prompt; 0 and 1 are taken by the capture consent.
     */
    private static final int PERMISSION_REQUEST_CODE = 2;

    /**
     * Launches the runtime permission branch; no request code is set because that branch never
     * reads one.
     */
    public static Intent createIntent(Context context, String permissionName) {
        Intent intent = new Intent(context, RequestPermissionActivity.class);
        intent.putExtra(EXTRA_PERMISSION, permissionName);
        return intent;
    }

    /**
     * Request code 0 is the auto recording at launch, 1 the in-app recording.
     */
    public static Intent getLaunchIntent(Context context, int requestCode) {
        // Without the permission extra, onCreate falls through to the capture consent.
        Intent intent = new Intent(context, RequestPermissionActivity.class);
        intent.putExtra(EXTRA_REQUEST_CODE, requestCode);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated activity does not ask again; the answer to the earlier request is delivered
        // to it.
        if (savedInstanceState != null) {
            return;
        }
        String permissionName = getIntent().getStringExtra(EXTRA_PERMISSION);
        if (permissionName != null) {
            // Below API 23 runtime permissions are granted at install, so the request is recorded
            // as answered at once.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(new String[]{permissionName}, PERMISSION_REQUEST_CODE);
            } else {
                PermissionUtils.putRequestStatus(permissionName, "PERMISSION_REQUESTED_ANSWERED");
                finish();
            }
            return;
        }
        // Without the extra the code defaults to 1, the in-app recording.
        int requestCode = getIntent().getIntExtra(EXTRA_REQUEST_CODE, 1);
        MediaProjectionManager projectionManager =
                (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        // Without a projection service no consent can be asked, and the recording manager is never
        // called.
        if (projectionManager == null) {
            finish();
            return;
        }
        // The request code comes back in onActivityResult and picks the recording mode there.
        startActivityForResult(projectionManager.createScreenCaptureIntent(), requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Marked as answered also when the prompt was dismissed without a choice.
        PermissionUtils.putRequestStatus(getIntent().getStringExtra(EXTRA_PERMISSION), "PERMISSION_REQUESTED_ANSWERED");
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The flag is true only for RESULT_OK, so a denied or cancelled consent still reaches the
        // manager, with the flag false.
        ScreenCaptureResult state = new ScreenCaptureResult();
        state.setResultCode(resultCode);
        state.setIntent(data);
        state.setFlag(resultCode == Activity.RESULT_OK);
        ScreenRecordingManager recordingManager = ServiceLocator.getScreenRecordingManager();
        if (recordingManager != null) {
            // Any code other than 0 or 1 starts no recording.
            if (requestCode == 0) {
                recordingManager.startAutoRecording(state);
            } else if (requestCode == 1) {
                recordingManager.startInAppRecording(state);
            }
        }
        finish();
    }
}
