/*
 * Tells RecyclerView's DiffUtil how an attachment list changed. Items match by id; contents match
 * when two items of the same file kind (image, video or other) hold equal attachments; and the
 * change payload is the new attachment. The three Object overrides cast to IdIndexPair and
 * delegate to the typed methods, so every list item must be an IdIndexPair.
 */
package com.syvinor.shake.internal;

import androidx.recyclerview.widget.DiffUtil;

import com.syvinor.shake.internal.domain.models.Attachment;

import kotlin.jvm.internal.Intrinsics;

public final class AttachmentDiffCallback extends DiffUtil.ItemCallback {
    /**
     * Compares attachments only when both items are the same file kind; the comparison uses
     * Intrinsics.areEqual, which calls equals and treats two nulls as equal.
     */
    public boolean hasSameAttachment(IdIndexPair oldItem, IdIndexPair newItem) {
        Intrinsics.checkNotNullParameter(oldItem, "oldItem");
        Intrinsics.checkNotNullParameter(newItem, "newItem");

        Attachment oldAttachment;
        Attachment newAttachment;

        if (oldItem instanceof FilesImageItem && newItem instanceof FilesImageItem) {
            oldAttachment = ((FilesImageItem) oldItem).getAttachment();
            newAttachment = ((FilesImageItem) newItem).getAttachment();
        } else if (oldItem instanceof FilesVideoItem && newItem instanceof FilesVideoItem) {
            oldAttachment = ((FilesVideoItem) oldItem).getAttachment();
            newAttachment = ((FilesVideoItem) newItem).getAttachment();
        } else if (oldItem instanceof FilesOtherItem && newItem instanceof FilesOtherItem) {
            oldAttachment = ((FilesOtherItem) oldItem).getAttachment();
            newAttachment = ((FilesOtherItem) newItem).getAttachment();
        } else {
            // Mixed kinds and other item types count as unchanged content. For example, an image
            // item replaced by a video item with the same id is reported as not changed.
            return true;
        }

        return Intrinsics.areEqual(oldAttachment, newAttachment);
    }

    public boolean hasSameId(IdIndexPair oldItem, IdIndexPair newItem) {
        Intrinsics.checkNotNullParameter(oldItem, "oldItem");
        Intrinsics.checkNotNullParameter(newItem, "newItem");
        // Identity is the id alone, so two items with the same id but different kinds still count
        // as the same item.
        return Intrinsics.areEqual(oldItem.getId(), newItem.getId());
    }

    public Object attachmentChangePayload(IdIndexPair oldItem, IdIndexPair newItem) {
        Intrinsics.checkNotNullParameter(oldItem, "oldItem");
        Intrinsics.checkNotNullParameter(newItem, "newItem");

        if (oldItem instanceof FilesImageItem && newItem instanceof FilesImageItem) {
            return ((FilesImageItem) newItem).getAttachment();
        } else if (oldItem instanceof FilesVideoItem && newItem instanceof FilesVideoItem) {
            return ((FilesVideoItem) newItem).getAttachment();
        } else if (oldItem instanceof FilesOtherItem && newItem instanceof FilesOtherItem) {
            return ((FilesOtherItem) newItem).getAttachment();
        } else {
            // Pairs that are not the same file kind get DiffUtil.ItemCallback's own default
            // payload.
            return super.getChangePayload(oldItem, newItem);
        }
    }

    @Override
    public boolean areContentsTheSame(Object oldItem, Object newItem) {
        return this.hasSameAttachment((IdIndexPair) oldItem, (IdIndexPair) newItem);
    }

    @Override
    public boolean areItemsTheSame(Object oldItem, Object newItem) {
        return this.hasSameId((IdIndexPair) oldItem, (IdIndexPair) newItem);
    }

    @Override
    public Object getChangePayload(Object oldItem, Object newItem) {
        return this.attachmentChangePayload((IdIndexPair) oldItem, (IdIndexPair) newItem);
    }
}
