/*
 * Wraps an attachment as a list item with an id and a default index of 3.
 */
package com.syvinor.shake.internal

import com.syvinor.shake.internal.domain.models.Attachment

internal class FilesOtherItem(
    id: String,
    val attachment: Attachment,
    index: Int = 3
) : IdIndexPair(id, index) {

    /**
     * Equality and the hash depend on the attachment alone, so items with different ids or indexes
     * but equal attachments compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as FilesOtherItem

        if (attachment != other.attachment) return false

        return true
    }

    override fun hashCode(): Int {
        return attachment.hashCode()
    }
}
