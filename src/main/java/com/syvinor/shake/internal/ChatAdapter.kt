/*
 * Builds the chat list rows: view type 12 is a sender bubble, 13 is a recipient bubble and 3 is a
 * logo. Any other type throws when a holder is created. Binding casts the item at the position to
 * the class that matches the type, passes it to the holder, then calls bind. The payload overload
 * rebinds sender rows from the first payload, so a changed message updates without a full rebind.
 */
package com.syvinor.shake.internal

import android.view.LayoutInflater
import android.view.ViewGroup
import com.syvinor.shake.R

internal class ChatAdapter : BaseComponentAdapter() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ThemedViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val viewHolder: ThemedViewHolder = when (viewType) {
            12 -> {
                val view = inflater.inflate(R.layout.shake_sdk_component_chat_sender, parent, false)
                ChatSenderViewHolder(view)
            }
            13 -> {
                val view = inflater.inflate(R.layout.shake_sdk_component_chat_recipient, parent, false)
                RecipientChatBubbleViewHolder(view)
            }
            3 -> {
                val view = inflater.inflate(R.layout.shake_sdk_component_logo, parent, false)
                LogoViewHolder(view)
            }
            else -> {
                // Any item with an unhandled view type crashes here, so a new type needs both when
                // blocks updated.
                throw RuntimeException("Component not found")
            }
        }

        return viewHolder
    }

    override fun onBindViewHolder(holder: ThemedViewHolder, position: Int) {
        when (holder.itemViewType) {
            13 -> {
                // Items of view type 13 must be LogLineItem, or the cast throws
                // ClassCastException.
                val logLineViewHolder = holder as RecipientChatBubbleViewHolder
                logLineViewHolder.setComponent(getItem(position) as LogLineItem)
            }
            12 -> {
                val messageViewHolder = holder as ChatSenderViewHolder
                messageViewHolder.setComponent(getItem(position) as ChatMessageItem)
            }
            3 -> {
                val logoItem = holder as LogoViewHolder
                logoItem.setComponent(getItem(position) as LogoItem)
            }
            else -> return
        }

        // bind runs after setComponent so the holder reads the newly set item.
        holder.bind()
    }

    override fun onBindViewHolder(holder: ThemedViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty()) {
            // With no payloads the superclass handles the full bind.
            super.onBindViewHolder(holder, position, payloads)
        } else {
            // If payloads exist - only a specific item of the object changed
            // (there will only be one in this adapter)
            val item = payloads[0]
            // Only sender rows react to payloads, which must be ChatMessageItem; other types are
            // left unchanged.
            when (holder.itemViewType) {
                12 -> {
                    val senderMessageViewHolder = holder as ChatSenderViewHolder
                    senderMessageViewHolder.setComponent(item as ChatMessageItem)
                    holder.bind()
                }
            }
        }
    }
}
