package com.syvinor.shake.internal.domain.models;

import com.syvinor.shake.internal.view.CanvasElement;

import java.util.ArrayList;
import java.util.UUID;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * A file attached to a new ticket. The original file is left untouched; images are edited in a
 * copy, the editing file, while other kinds use the same path for both. Drawings and blurs are the
 * editor's strokes and blur areas, and the id is a random UUID that tells attachments apart in
 * lists.
 */
public final class Attachment {

    private final String originalFile;
    private final String editingFile;
    private final String fileName;
    private final String fileExt;
    private final String mimeType;
    /**
     * Unlike the final fields, the two lists can be replaced through their setters. The file
     * fields and the id never change after construction.
     */
    private ArrayList<CanvasElement> drawings;
    private ArrayList<CanvasElement> blurs;
    private final String id;

    /**
     * Takes every value as given, nulls included. Two attachments can share an id if a caller
     * passes the same one.
     */
    public Attachment(String originalFile, String editingFile, String fileName, String fileExt, String mimeType,
                      ArrayList<CanvasElement> drawings, ArrayList<CanvasElement> blurs, String id) {
        this.originalFile = originalFile;
        this.editingFile = editingFile;
        this.fileName = fileName;
        this.fileExt = fileExt;
        this.mimeType = mimeType;
        this.drawings = drawings;
        this.blurs = blurs;
        this.id = id;
    }

    // Default-argument constructor: mask bits select empty drawing and blur lists and a new random
    // id; the first five values have no default and are always taken as given
    public Attachment(String originalFile, String editingFile, String fileName, String fileExt, String mimeType,
                      ArrayList<CanvasElement> drawings, ArrayList<CanvasElement> blurs, String id, int mask,
                      DefaultConstructorMarker marker) {
        // Bits 32, 64 and 128 match the sixth, seventh and eighth parameters. Mask 224 (32 + 64 +
        // 128) sets all three. Every call with bit 128 draws a new UUID, so two attachments built
        // from the same file still differ in id and are unequal.
        this(originalFile, editingFile, fileName, fileExt, mimeType,
                (mask & 32) != 0 ? new ArrayList<>() : drawings,
                (mask & 64) != 0 ? new ArrayList<>() : blurs,
                (mask & 128) != 0 ? UUID.randomUUID().toString() : id);
    }

    public final String getOriginalFile() {
        return this.originalFile;
    }

    public final String getEditingFile() {
        return this.editingFile;
    }

    public final String getFileName() {
        return this.fileName;
    }

    public final String getFileExt() {
        return this.fileExt;
    }

    public final String getMimeType() {
        return this.mimeType;
    }

    public final ArrayList<CanvasElement> getDrawings() {
        return this.drawings;
    }

    public final void setDrawings(ArrayList<CanvasElement> drawings) {
        this.drawings = drawings;
    }

    public final ArrayList<CanvasElement> getBlurs() {
        return this.blurs;
    }

    public final void setBlurs(ArrayList<CanvasElement> blurs) {
        this.blurs = blurs;
    }

    public final String getId() {
        return this.id;
    }

    /**
     * Matches by prefix, so "image/png" and "image/jpeg" both count. A null mime type throws a
     * NullPointerException here and in isVideo and isOther.
     */
    public final boolean isImage() {
        return this.mimeType.startsWith("image");
    }

    public final boolean isVideo() {
        return this.mimeType.startsWith("video");
    }

    /**
     * True for any other mime type, for example "application/pdf".
     */
    public final boolean isOther() {
        return !isImage() && !isVideo();
    }

    /**
     * A snapshot with the same values, including the id. The drawing and blur lists are shared,
     * not copied.
     */
    public final Attachment copy() {
        // The copy is equal to this attachment. It stays equal when a shared list is edited,
        // because both see the edit. It stops being equal once either side calls a list setter.
        return new Attachment(this.originalFile, this.editingFile, this.fileName, this.fileExt, this.mimeType,
                this.drawings, this.blurs, this.id);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof Attachment)) {
            return false;
        } else {
            Attachment attachment = (Attachment) other;
            // The id is compared too, so two attachments of the same file with different ids are
            // unequal. The lists are compared element by element.
            return Intrinsics.areEqual(this.originalFile, attachment.originalFile)
                    && Intrinsics.areEqual(this.editingFile, attachment.editingFile)
                    && Intrinsics.areEqual(this.fileName, attachment.fileName)
                    && Intrinsics.areEqual(this.fileExt, attachment.fileExt)
                    && Intrinsics.areEqual(this.mimeType, attachment.mimeType)
                    && Intrinsics.areEqual(this.drawings, attachment.drawings)
                    && Intrinsics.areEqual(this.blurs, attachment.blurs)
                    && Intrinsics.areEqual(this.id, attachment.id);
        }
    }

    @Override
    public int hashCode() {
        // 31-based hash over all eight fields, kept consistent with equals. Null fields count as 0.
        int result = this.originalFile == null ? 0 : this.originalFile.hashCode();
        result = result * 31 + (this.editingFile == null ? 0 : this.editingFile.hashCode());
        result = result * 31 + (this.fileName == null ? 0 : this.fileName.hashCode());
        result = result * 31 + (this.fileExt == null ? 0 : this.fileExt.hashCode());
        result = result * 31 + (this.mimeType == null ? 0 : this.mimeType.hashCode());
        // The hash depends on the list contents. Editing drawings or blurs while the attachment is
        // in a hash set or is a map key leaves it in the wrong bucket.
        result = result * 31 + (this.drawings == null ? 0 : this.drawings.hashCode());
        result = result * 31 + (this.blurs == null ? 0 : this.blurs.hashCode());
        return result * 31 + (this.id == null ? 0 : this.id.hashCode());
    }
}
