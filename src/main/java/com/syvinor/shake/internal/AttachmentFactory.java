/*
 * Turns a content Uri or an existing file path into an Attachment. createAttachment copies the
 * Uri's data into the attachments directory under a name that does not clash, downsamples images
 * in place, then picks the image, video or plain-file builder by the Uri's MIME type. Image
 * attachments also get a separate editing copy in the drawings directory, while video and file
 * attachments use one path for both. Each builder returns null when its path does not exist, and
 * takes the MIME type from the file extension, using an empty string when the extension is
 * unknown.
 */
package com.syvinor.shake.internal;

import android.app.Application;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import com.syvinor.shake.internal.domain.models.Attachment;

import java.io.File;

import kotlin.io.FilesKt;
import kotlin.jvm.internal.Intrinsics;

public final class AttachmentFactory {
    private final MimeTypeMap mimeTypeMap;
    private final Application application;
    private final MediaStorage filesProvider;

    public AttachmentFactory(Application application, MediaStorage filesProvider) {
        Intrinsics.checkNotNullParameter(application, "application");
        Intrinsics.checkNotNullParameter(filesProvider, "filesProvider");
        this.application = application;
        this.filesProvider = filesProvider;

        MimeTypeMap singleton = MimeTypeMap.getSingleton();
        Intrinsics.checkNotNullExpressionValue(singleton, "getSingleton()");
        this.mimeTypeMap = singleton;
    }

    /**
     * Decodes the image with 800 and 600 as the target size and writes it back over the same file
     * at quality 100. Any failure is swallowed, so the file stays exactly as it was copied.
     */
    private void compressImage(File file) {
        try {
            Bitmap decodedBitmap = BitmapUtils.decodeSampledBitmap(file.getAbsolutePath(), 800, 600);
            BitmapUtils.saveBitmap(decodedBitmap, file, 100);
        } catch (Exception ignored) {
        }
    }

    /**
     * Returns the cached copy of the Uri's content, placed in the attachments directory under a
     * free name.
     */
    private File copyToCache(Uri uri) {
        String originalFileName = FileUtils.getFileName(application, uri);
        // Only the last path segment of the reported name is used, so the copy always lands
        // directly inside the attachments directory.
        String fileName = attachmentFileName(originalFileName);
        File destination = new File(filesProvider.getAttachmentsDir(), fileName);
        // A name that an earlier attachment holds gets a number, e.g. "photo (1).jpg", so that
        // attachment's copy is kept.
        String extension = FilesKt.getExtension(destination);
        // With no extension the suffix stays empty, so a clash on "notes" gives "notes (1)" rather
        // than "notes (1).".
        String suffix = extension.isEmpty() ? "" : "." + extension;
        // Tries 1, 2, 3 and so on until a free name is found, always building from the original
        // base name. For example, if "photo.jpg" and "photo (1).jpg" both exist, the copy becomes
        // "photo (2).jpg".
        for (int i = 1; destination.exists(); i++) {
            destination = new File(filesProvider.getAttachmentsDir(), FilesKt.getNameWithoutExtension(new File(fileName)) + " (" + i + ")" + suffix);
        }
        FileUtils.INSTANCE.copyUriToFile(application, uri, destination);

        // The type is read from the Uri, not from the copied file; a null type skips compression.
        String mimeType = FileUtils.getMimeType(application, uri);
        if (mimeType != null && mimeType.startsWith("image")) {
            compressImage(destination);
        }

        return destination;
    }

    /**
     * Maps a null name, ".", or ".." to an empty string. Otherwise it keeps only the final
     * segment, so "a/b.png" becomes "b.png".
     */
    private static String attachmentFileName(String originalFileName) {
        if (originalFileName == null) {
            return "";
        }
        String baseName = new File(originalFileName).getName();
        return ".".equals(baseName) || "..".equals(baseName) ? "" : baseName;
    }

    /**
     * Images get a second copy in the drawings folder so edits never touch the cached original. A
     * file with the same name there is overwritten; the false flag keeps the source.
     */
    private File copyToEditingFolder(String filePath) {
        File editingFolder = filesProvider.getDrawingsDir();
        if (!editingFolder.exists()) {
            // mkdir creates only the last folder level, and its result is not checked.
            editingFolder.mkdir();
        }

        File source = new File(filePath);
        File destination = new File(editingFolder, source.getName());
        FileUtils.copyFileWithDefaultClearSource(source, destination, false, 4, null);

        return destination;
    }

    /**
     * Entry point for picked content: it copies first, then builds the attachment from the copy's
     * absolute path.
     */
    public Attachment createAttachment(Uri uri) {
        Intrinsics.checkNotNullParameter(uri, "uri");
        File file = copyToCache(uri);

        String filePath = file.getAbsolutePath();
        String mimeType = FileUtils.getMimeType(application, uri);
        // An unknown type becomes empty, which matches neither prefix below, so the content is
        // handled as a plain file.
        if (mimeType == null) mimeType = "";

        if (mimeType.startsWith("image")) {
            Intrinsics.checkNotNullExpressionValue(filePath, "filePath");
            return createImageAttachment(filePath);
        } else if (mimeType.startsWith("video")) {
            Intrinsics.checkNotNullExpressionValue(filePath, "filePath");
            return createVideoAttachment(filePath);
        } else {
            Intrinsics.checkNotNullExpressionValue(filePath, "filePath");
            return createFileAttachment(filePath);
        }
    }

    /**
     * Builds an image attachment whose original path and editing path differ. Drawing edits go to
     * the copy in the drawings folder.
     */
    public Attachment createImageAttachment(String filePath) {
        Intrinsics.checkNotNullParameter(filePath, "filePath");

        if (!FileUtils.fileExists(filePath)) {
            return null;
        }

        File attachmentFile = new File(filePath);
        String name = FilesKt.getNameWithoutExtension(attachmentFile);
        String extension = FilesKt.getExtension(attachmentFile);
        // The type comes from the extension alone; for example, "jpg" gives "image/jpeg", and an
        // unrecognised or empty extension yields null.
        String mimeType = mimeTypeMap.getMimeTypeFromExtension(extension);
        String safeMimeType = mimeType == null ? "" : mimeType;

        File editingFile = copyToEditingFolder(filePath);

        return new Attachment(filePath, editingFile.getAbsolutePath(), name, extension, safeMimeType, null, null, null, 224, null);
    }

    public Attachment createFileAttachment(String filePath) {
        Intrinsics.checkNotNullParameter(filePath, "filePath");

        if (!FileUtils.fileExists(filePath)) {
            return null;
        }

        File attachmentFile = new File(filePath);
        String name = FilesKt.getNameWithoutExtension(attachmentFile);
        String extension = FilesKt.getExtension(attachmentFile);
        String mimeType = mimeTypeMap.getMimeTypeFromExtension(extension);
        String safeMimeType = mimeType == null ? "" : mimeType;

        // The same path is used as both original and editing file, so nothing extra is copied for
        // plain files; video attachments below do the same.
        return new Attachment(filePath, filePath, name, extension, safeMimeType, null, null, null, 224, null);
    }

    public Attachment createVideoAttachment(String filePath) {
        Intrinsics.checkNotNullParameter(filePath, "filePath");

        if (!FileUtils.fileExists(filePath)) {
            return null;
        }

        File attachmentFile = new File(filePath);
        String name = FilesKt.getNameWithoutExtension(attachmentFile);
        String extension = FilesKt.getExtension(attachmentFile);
        String mimeType = mimeTypeMap.getMimeTypeFromExtension(extension);
        String safeMimeType = mimeType == null ? "" : mimeType;

        return new Attachment(filePath, filePath, name, extension, safeMimeType, null, null, null, 224, null);
    }
}
