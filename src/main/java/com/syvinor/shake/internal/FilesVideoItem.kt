/*
 * Wraps a video attachment as an id-and-index item, with the index defaulting to 2.
 */
package com.syvinor.shake.internal

import com.syvinor.shake.internal.domain.models.Attachment

internal class FilesVideoItem(
    id: String,
    val attachment: Attachment,
    index: Int = 2
) : IdIndexPair(id, index) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The exact class is compared, so a subclass instance never equals a FilesVideoItem.
        if (other?.javaClass != FilesVideoItem::class.java) return false

        other as FilesVideoItem

        // Only the attachment decides equality and hash code, so items with different ids or
        // indexes but the same attachment are equal.
        if (attachment != other.attachment) return false

        return true
    }

    override fun hashCode(): Int {
        return attachment.hashCode()
    }
}
