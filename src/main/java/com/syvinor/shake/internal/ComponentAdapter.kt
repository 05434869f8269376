/*
 * Maps integer view types to layouts and holders: onCreateViewHolder inflates one layout per type,
 * and onBindViewHolder casts the item at a position to that type's model before calling bind. Both
 * when blocks must list the same type numbers, or creation throws or binding silently skips.
 */
package com.syvinor.shake.internal

import android.view.LayoutInflater
import android.view.ViewGroup
import com.syvinor.shake.R

internal class ComponentAdapter : BaseComponentAdapter() {

    // View types: 0 = text, 3 = logo, 8 = ticket, 9 = panel, 10 = pending ticket, 11 = heading
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ThemedViewHolder {
        // Inflating with the parent and attachToRoot false lets the layout params resolve against
        // the list while leaving the view for the list to attach.
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            0 -> TextViewHolder(
                inflater.inflate(R.layout.shake_sdk_component_text, parent, false)
            )
            3 -> LogoViewHolder(
                inflater.inflate(R.layout.shake_sdk_component_logo, parent, false)
            )
            // Types 8 and 10 share the ticket layout but get different holders and models.
            8 -> TicketViewHolder(
                inflater.inflate(R.layout.shake_sdk_item_ticket, parent, false)
            )
            9 -> PanelViewHolder(
                inflater.inflate(R.layout.shake_sdk_component_panel, parent, false)
            )
            10 -> PendingTicketViewHolder(
                inflater.inflate(R.layout.shake_sdk_item_ticket, parent, false)
            )
            11 -> TextHeadingViewHolder(
                inflater.inflate(R.layout.shake_sdk_component_heading, parent, false)
            )
            else -> throw RuntimeException("Component not found")
        }
    }

    override fun onBindViewHolder(holder: ThemedViewHolder, position: Int) {
        // An unknown type returns before bind, though onCreateViewHolder would already have thrown
        // for it.
        when (holder.itemViewType) {
            // Type 0 binds an ErrorResult, so the text holder shows an error result.
            0 -> (holder as TextViewHolder).setComponent(getItem(position) as ErrorResult)
            3 -> (holder as LogoViewHolder).setComponent(getItem(position) as LogoItem)
            8 -> (holder as TicketViewHolder).setItem(getItem(position) as TicketItem)
            9 -> (holder as PanelViewHolder).setComponent(getItem(position) as ListItem)
            10 -> (holder as PendingTicketViewHolder).setComponent(getItem(position) as PendingTicketItem)
            11 -> (holder as TextHeadingViewHolder).setComponent(getItem(position) as TextHeadingItem)
            else -> return
        }
        // bind runs after the item is set, so the holder works with the data for this position.
        holder.bind()
    }
}
