/*
 * Observes media content changes and reports new screenshots. When a changed URI falls under the
 * external images collection and the storage permission check passes, it queries the newest image.
 * It resolves that image's file name and, if the name contains "screenshot" in any case, calls the
 * listener on the main thread. The Handler given to the constructor decides where onChange runs;
 * the listener call is always posted to the main looper.
 */
package com.syvinor.shake.internal;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

public class ScreenshotObserver extends ContentObserver {

    private final ScreenshotListener listener;

    private final Context context;
    private final ContentResolver resolver;
    /**
     * Only _ID is read from these columns.
     */
    private final String[] projection = new String[]{
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.DATE_ADDED,
            MediaStore.Images.Media._ID
    };
    /**
     * Computed once, then used as the start of the pattern in isImageUri.
     */
    private static final String imagesUriPrefix = MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString();

    public ScreenshotObserver(Context context, Handler handler, ContentResolver resolver, ScreenshotListener listener) {
        super(handler);
        this.context = context;
        this.resolver = resolver;
        this.listener = listener;
    }

    private void checkNewScreenshot(Uri uri) {
        // Sorting by DATE_ADDED descending makes the first row the newest image.
        Cursor cursor = resolver.query(uri, projection, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        try {
            if (cursor != null && cursor.moveToFirst()) {
                int id_column_index = cursor.getColumnIndex(MediaStore.Images.Media._ID);
                // Returning here still closes the cursor through the finally block.
                if (id_column_index < 0) return;
                long id = cursor.getLong(id_column_index);
                // Rebuilds the item's content URI as the collection URI, a slash and the row id.
                Uri screenshotUri = Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString() + "/" + id);
                String path = FileUtils.getFileName(context, screenshotUri);
                // A name that cannot be resolved becomes "", which never matches, so no callback
                // is made.
                if(path == null) path = "";
                if (isScreenshotName(path)) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onScreenshot();
                        }
                    });
                }
            }
        } finally {
            if (cursor != null) cursor.close();
        }
    }

    private boolean isScreenshotName(String displayName) {
        // Lower-casing first makes "Screenshot" and "SCREENSHOT" match too.
        return displayName.toLowerCase().contains("screenshot");
    }

    private boolean isImageUri(Uri uri) {
        // String.matches needs the whole URI to match, so the URI must begin with the collection
        // URI, followed by anything.
        return uri.toString().matches(imagesUriPrefix + ".*");
    }

    @Override
    public void onChange(boolean selfChange, final Uri uri) {
        super.onChange(selfChange, uri);

        boolean hasPermission = false;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            // do not check storage permission on Android 13 and newer
            hasPermission = PermissionUtils.isPermissionGranted(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        boolean matchesUri = isImageUri(uri);
        if (matchesUri && hasPermission) {
            // only the newest image is checked for being a screenshot
            checkNewScreenshot(uri);
        }
    }

}
