/*
 * Pairs an attachment with an id and position index for showing in a list of attached files.
 */
package com.syvinor.shake.internal

import com.syvinor.shake.internal.domain.models.Attachment

internal class FilesImageItem(
    id: String,
    val attachment: Attachment,
    index: Int = 1
) : IdIndexPair(id, index) {

    /**
     * Equality ignores id and index, so two items holding equal attachments are equal, which
     * matches hashCode.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as FilesImageItem

        if (attachment != other.attachment) return false

        return true
    }

    override fun hashCode(): Int {
        return attachment.hashCode()
    }
}
