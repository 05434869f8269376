/*
 * Opens the system share chooser for one file, exposing it through a content URI from
 * FileUriProvider and granting the receiving app read access to it.
 */
package com.syvinor.shake.internal;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.syvinor.shake.R;

import java.io.File;

public final class FileShareHelper {
    public static final FileShareHelper instance = new FileShareHelper();

    // Prevent instantiation
    private FileShareHelper() {}

    public final void shareFile(Context context, File file) {
        try {
            Uri uri = FileUriProvider.getUriForFile(context, file);
            Intent sendIntent = new Intent("android.intent.action.SEND");
            // Without this flag the chosen app could not open the content URI.
            sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            sendIntent.putExtra("android.intent.extra.STREAM", uri);
            // The file is always offered as text/plain, whatever its contents.
            sendIntent.setDataAndType(uri, "text/plain");
            context.startActivity(
                    Intent.createChooser(
                            sendIntent,
                            context.getString(R.string.shake_sdk_activity_history_toolbar_share)
                    )
            );
        } catch (ActivityNotFoundException e) {
            // Device is missing app to receive share intent
        }
    }
}
