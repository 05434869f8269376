/*
 * Static helpers for files and content URIs: name, size and MIME-type lookups through
 * ContentResolver and MimeTypeMap, stream copies, and recursive deletion. Most helpers catch
 * exceptions, log them through Logger and return a fallback such as null, 0 or false instead of
 * throwing. copyUriToFile is the one instance method and is reached through INSTANCE.
 */
package com.syvinor.shake.internal;

import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.webkit.MimeTypeMap;

import kotlin.io.FilesKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public final class FileUtils {

    /**
     * The single instance, needed to call the non-static copyUriToFile.
     */
    public static final FileUtils INSTANCE = new FileUtils();

    private FileUtils() {}

    public static final long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    @Nullable
    public static final String getFileName(@NotNull Context context, @NotNull Uri uri) {
        // For content URIs, the name comes from the DISPLAY_NAME column of the first row of the
        // resolver query. The cursor is closed in finally even if reading the column throws.
        String fileName = null;
        if ("content".equals(uri.getScheme())) {
            try {
                ContentResolver cr = context.getContentResolver();
                Cursor metaCursor = cr.query(uri, null, null, null, null);
                if (metaCursor != null) {
                    try {
                        if (metaCursor.moveToFirst()) {
                            int nameIndex = metaCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                            if (nameIndex >= 0) {
                                fileName = metaCursor.getString(nameIndex);
                            }
                        }
                    } finally {
                        metaCursor.close();
                    }
                }
            } catch (Exception ex) {
                Logger.debugWithStack("Failed fetching file name", ex);
            }
        }

        // Fallback, get file name from file path instead
        if (fileName == null) {
            // This path covers non-content URIs and lookups that found no name. It keeps the text
            // after the last slash, so "/docs/a.pdf" gives "a.pdf"; a path without a slash is
            // returned whole.
            fileName = uri.getPath();

            int cut = fileName.lastIndexOf('/');
            if (cut != -1) {
                fileName = fileName.substring(cut + 1);
            }
        }

        return fileName;
    }

    @Nullable
    public static final Bitmap loadBitmap(@Nullable String filePath) {
        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeFile(filePath);
        } catch (Exception ex) {
            Logger.debugWithStack("Failed loading image from storage", ex);
        }
        return bitmap;
    }

    @Nullable
    public static final String getMimeType(
            @NotNull Application application,
            @Nullable Uri uri
    ) {
        // Returns the type the ContentResolver reports for the URI, which may be null.
        return application.getContentResolver().getType(uri);
    }

    /**
     * Creates outputFile if it is missing; FileOutputStream then replaces any existing content.
     * Returns true after a full copy. Any exception is logged and gives false, including the
     * NullPointerException raised when openInputStream returns null and read is called on it.
     */
    public final boolean copyUriToFile(
            @NotNull Application app,
            @NotNull Uri uri,
            @NotNull File outputFile
    ) {
        try {
            if (!outputFile.exists()) {
                outputFile.createNewFile();
            }

            // Both streams are closed on the way out, a failed copy included.
            try (InputStream inputStream = app.getContentResolver().openInputStream(uri);
                 FileOutputStream outputStream = new FileOutputStream(outputFile)) {
                byte[] buffer = new byte[1024];
                int length;
                // Copies in 1 KB chunks until read returns -1 at the end of the stream.
                while ((length = inputStream.read(buffer)) > 0) {
                    outputStream.write(buffer, 0, length);
                }
            }

            return true;
        } catch (Exception ex) {
            Logger.debugWithStack("Failed to copy uri", ex);
            return false;
        }
    }

    @NotNull
    public static final String getExtension(@NotNull File file) {
        return FilesKt.getExtension(file);
    }

    public static boolean copyFile(@NotNull File src,
                                   @NotNull File dst,
                                   boolean clearSource
    ) {
        try {
            // Comparing the Files themselves lets a copy onto the same path return true at once.
            // This also keeps clearSource from deleting the only copy.
            if (src.equals(dst)) {
                return true;
            }

            if (!dst.exists()) {
                dst.createNewFile();
            }

            try (InputStream inputStream = new FileInputStream(src);
                 OutputStream outputStream = new FileOutputStream(dst)) {
                byte[] buffer = new byte[1024];
                int length;
                while ((length = inputStream.read(buffer)) > 0) {
                    outputStream.write(buffer, 0, length);
                }
            }

            // Delete source after done copying file
            if (clearSource) {
                // The source is deleted only after both streams have closed. The delete result is
                // ignored, so the method returns true even when deletion fails.
                src.delete();
            }

            return true;
        } catch (Exception ex) {
            Logger.debugWithStack("Failed copying file", ex);
            return false;
        }
    }

    // clearSource falls back to false when its bit (4) is set in mask
    public static boolean copyFileWithDefaultClearSource(File src, File dst, boolean clearSource, int mask, Object marker) {
        // The marker argument is never read.
        return copyFile(src, dst, (mask & 4) != 0 ? false : clearSource);
    }

    /**
     * A null or missing file counts as already deleted and gives true. Directory children are
     * deleted depth first with keepFolder false, and the method stops at the first child that
     * fails, returning false and leaving the rest. With keepFolder true, the top entry is never
     * deleted: a folder is emptied and kept, and a plain file is kept too, yet true is returned.
     */
    public static boolean deleteFile(@Nullable File file, boolean keepFolder) {
        if (file == null || !file.exists()) {
            // File already deleted
            return true;
        }

        if (file.isDirectory()) {
            // list returns null on an I/O error. The child loop is then skipped, and deleting the
            // still non-empty folder fails.
            String[] children = file.list();
            if (children != null) {
                for (String child : children) {
                    boolean deleted = deleteFile(new File(file, child), false);
                    if (!deleted) {
                        return false;
                    }
                }
            }
        }

        return keepFolder || file.delete();
    }

    /**
     * Reads the SIZE column of the first row for content URIs. The result stays 0 for other
     * schemes, a missing row or column, or a failed query.
     */
    public static final long getFileSize(@NotNull Context context, @NotNull Uri uri) {
        long fileSize = 0L;

        if ("content".equals(uri.getScheme())) {
            try {
                ContentResolver cr = context.getContentResolver();
                Cursor metaCursor = cr.query(uri, null, null, null, null);
                if (metaCursor != null) {
                    try {
                        if (metaCursor.moveToFirst()) {
                            int sizeIndex = metaCursor.getColumnIndex(OpenableColumns.SIZE);
                            if (sizeIndex >= 0) {
                                fileSize = metaCursor.getLong(sizeIndex);
                            }
                        }
                    } finally {
                        metaCursor.close();
                    }
                }
            } catch (Exception ex) {
                Logger.debugWithStack("Failed fetching file size", ex);
            }
        }

        return fileSize;
    }

    @Nullable
    public static final String getMimeType(@NotNull File file) {
        // The extension comes without the dot. A file without one gives "", for which MimeTypeMap
        // returns null.
        String ext = getExtension(file);

        MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
        return mimeTypeMap.getMimeTypeFromExtension(ext);
    }

    /**
     * Returns true only when the path exists. Any exception while checking gives false.
     */
    public static final boolean fileExists(@NotNull String filePath) {
        try {
            File file = new File(filePath);
            if (file.exists()) {
                return true;
            }
        } catch (Exception ex) {
            // ignored
        }
        return false;
    }

}
