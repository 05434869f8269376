/*
 * Creates and binds the chat sender bubble for view type 12, backed by ChatSenderViewHolder. Both
 * onBindViewHolder overrides forward to the bindChatBubble helpers. Those helpers take a
 * ChatMessageItem, either the adapter item at the position or the first payload, pass it to the
 * holder with setComponent and then call bind, in that order.
 */
package com.syvinor.shake.internal

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.syvinor.shake.R

internal class ChatSenderAdapter : BaseComponentAdapter() {

    /**
     * Any view type other than 12 throws, so every item this adapter holds must report view type
     * 12 through BaseComponentAdapter's getItemViewType.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ThemedViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            12 -> ChatSenderViewHolder(inflater.inflate(
                R.layout.shake_sdk_component_chat_sender, parent, false))
            else -> throw RuntimeException("Component not found")
        }
    }

    /**
     * The when has no else branch, so holders of any other view type are left unbound here.
     */
    fun bindChatBubble(holder: ThemedViewHolder, position: Int) {
        val viewType = holder.itemViewType
        when (viewType) {
            12 -> {
                val currentHolder = (holder as ChatSenderViewHolder)
                currentHolder.setComponent(getItem(position) as ChatMessageItem)
                currentHolder.bind()
            }
        }
    }

    fun bindChatBubbleWithPayloads(
        holder: ThemedViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        if (payloads.isEmpty()) {
            // Empty payloads mean a full bind, which is handed to the superclass's three-argument
            // implementation.
            super.onBindViewHolder(holder, position, payloads)
        } else {
            val viewType = holder.itemViewType
            when (viewType) {
                12 -> {
                    // Only the first payload is used and it must be a ChatMessageItem,
                    // or the cast throws.
                    val message = payloads[0] as ChatMessageItem
                    val currentHolder = (holder as ChatSenderViewHolder)
                    currentHolder.setComponent(message)
                    currentHolder.bind()
                }
            }
        }
    }

    override fun onBindViewHolder(holder: ThemedViewHolder, position: Int) {
        bindChatBubble(holder as ThemedViewHolder, position)
    }

    override fun onBindViewHolder(
        holder: ThemedViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        bindChatBubbleWithPayloads(holder as ThemedViewHolder, position, payloads)
    }
}
