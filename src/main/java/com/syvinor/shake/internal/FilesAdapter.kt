/*
 * Shows report attachments in a RecyclerView as four kinds of rows: an add-file button, images,
 * videos and other files. Each item's index field is used directly as its view type, which picks
 * both the layout to inflate and the holder that binds it. Click callbacks are set as fields on
 * the adapter and handed to the holders. Change payloads let a row that already exists rebind only
 * its attachment.
 */
package com.syvinor.shake.internal

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.syvinor.shake.R
import com.syvinor.shake.internal.AttachmentViewHolder.AttachmentViewHolder2
import com.syvinor.shake.internal.domain.models.Attachment

class FilesAdapter : ListAdapter<IdIndexPair, RecyclerView.ViewHolder>(AttachmentDiffCallback() as DiffUtil.ItemCallback<IdIndexPair>) {

    var onButtonClick: (() -> Unit)? = null
    var onImageClick: ((Int) -> Unit)? = null
    var onRemoveClick: ((Int) -> Unit)? = null
    var onVideoClick: ((Int) -> Unit)? = null
    var onOtherClick: ((Int) -> Unit)? = null

    /**
     * The index is the view type: 0 is the add-file button, 1 an image, 2 a video and 3 another
     * file. Any other value makes onCreateViewHolder throw.
     */
    override fun getItemViewType(position: Int): Int = getItem(position).index
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder.itemViewType) {
            // The button row receives the add-file callback at bind time, so a new onButtonClick
            // reaches it on the next bind.
            0 -> (holder as ReportAttachmentViewHolder).setOnAddFileClick(onButtonClick)
            // The casts assume that a type-1 item is a FilesImageItem, type 2 a FilesVideoItem and
            // type 3 a FilesOtherItem. A mismatch throws ClassCastException.
            1 -> (holder as AttachmentViewHolder).bindAttachment((getItem(position) as FilesImageItem).attachment)
            2 -> (holder as AttachmentVideoViewHolder).bind((getItem(position) as FilesVideoItem).attachment)
            3 -> (holder as AttachmentViewHolder2).bind((getItem(position) as FilesOtherItem).attachment)
        }
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // Only the first payload is used, and only when it is an Attachment. A button row or a
        // non-Attachment payload is left as it is. With no payloads, the base method forwards to
        // the full bind above.
        if (payloads.isNotEmpty()) {
            if (holder.itemViewType == 1) {
                val imageHolder = holder as AttachmentViewHolder
                (payloads[0] as? Attachment)?.let { imageHolder.bindAttachment(it) }
            }
            if (holder.itemViewType == 2) {
                val videoHolder = holder as AttachmentVideoViewHolder
                (payloads[0] as? Attachment)?.let { videoHolder.bind(it) }
            }
            if (holder.itemViewType == 3) {
                val otherHolder = holder as AttachmentViewHolder2
                (payloads[0] as? Attachment)?.let { otherHolder.bind(it) }
            }
        } else
            super.onBindViewHolder(holder, position, payloads)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when (viewType) {
            0 -> {
                val inflater = LayoutInflater.from(parent.context)
                val view =
                    inflater.inflate(R.layout.shake_sdk_item_file_button, parent, false)

                return ReportAttachmentViewHolder(view)
            }
            1 -> {
                val inflater = LayoutInflater.from(parent.context)
                val view =
                    inflater.inflate(R.layout.shake_sdk_item_file_image, parent, false)
                // Holders keep the callbacks that were current when they were created, so setting
                // those fields later does not reach rows that already exist.
                return AttachmentViewHolder(view, onImageClick, onRemoveClick)
            }
            2 -> {
                val inflater = LayoutInflater.from(parent.context)
                val view =
                    inflater.inflate(R.layout.shake_sdk_item_file_video, parent, false)
                return AttachmentVideoViewHolder(view, onVideoClick, onRemoveClick)
            }
            3 -> {
                val inflater = LayoutInflater.from(parent.context)
                val view =
                    inflater.inflate(R.layout.shake_sdk_item_file_other, parent, false)
                return AttachmentViewHolder2(view, onOtherClick, onRemoveClick)
            }
            else -> throw RuntimeException("Cannot recognize item type.")
        }
    }

    companion object {

    }
}
