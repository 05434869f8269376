package com.syvinor.shake.internal;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Content URIs for the SDK's own files, so other apps can open or receive them. They are served by
 * the FileProvider the manifest declares under "<package name>.shake.fileprovider"; the folders it
 * may serve are listed in xml/shake_sdk_file_paths. A file outside them makes getUriForFile throw.
 */
public final class FileUriProvider {

    private static final String AUTHORITY_SUFFIX = ".shake.fileprovider";

    private FileUriProvider() {
    }

    public static Uri getUriForFile(Context context, File file) {
        // The authority includes the host app's package name, as Android requires provider
        // authorities to be unique across installed apps.
        return FileProvider.getUriForFile(context, context.getPackageName() + AUTHORITY_SUFFIX, file);
    }
}
