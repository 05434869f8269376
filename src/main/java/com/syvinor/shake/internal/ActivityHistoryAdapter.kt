/*
 * Turns the items of a BaseComponentAdapter into activity history rows by mapping each numeric
 * view type to one layout and one view holder class. onCreateViewHolder inflates the row for a
 * view type. bind later casts the holder and the item at that position to the matching pair, hands
 * the item over with setComponent and only then calls holder.bind(). The two when blocks must stay
 * in step: a view type added to only one of them either throws at creation or leaves the row
 * unbound.
 */
package com.syvinor.shake.internal

import android.view.LayoutInflater
import android.view.ViewGroup
import com.syvinor.shake.R

internal class ActivityHistoryAdapter : BaseComponentAdapter() {
    /**
     * Each layout is inflated with attachToRoot false, so the RecyclerView attaches the row
     * itself. Any view type outside the listed ones throws a RuntimeException, so items must never
     * report another type.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ThemedViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // View type 11 is the heading, 17..23 are the activity history components
        return when (viewType) {
            11 -> TextHeadingViewHolder(
                inflater.inflate(
                    R.layout.shake_sdk_component_heading,
                    parent,
                    false
                )
            )
            // Only the network traffic holder also receives the parent's context besides its
            // inflated view.
            18 -> NetworkTrafficViewHolder(
                inflater.inflate(
                    R.layout.shake_sdk_component_network_traffic,
                    parent,
                    false
                ), parent.context
            )
            19 -> SystemEventViewHolder(
                inflater.inflate(
                    R.layout.shake_sdk_component_system_events,
                    parent,
                    false
                )
            )
            20 -> NotificationViewHolder(
                inflater.inflate(
                    R.layout.shake_sdk_component_notifications,
                    parent,
                    false
                )
            )
            21 -> CustomLogViewHolder(
                inflater.inflate(
                    R.layout.shake_sdk_component_custom_logs,
                    parent,
                    false
                )
            )
            22 -> ConsoleLogViewHolder(
                inflater.inflate(
                    R.layout.shake_sdk_component_console_logs,
                    parent,
                    false
                )
            )
            17 -> UserActionViewHolder(
                inflater.inflate(
                    R.layout.shake_sdk_component_user_actions,
                    parent,
                    false
                )
            )
            23 -> ActivityEventViewHolder(
                inflater.inflate(
                    R.layout.shake_sdk_component_user_view,
                    parent,
                    false
                )
            )
            else -> throw RuntimeException("Component not found")
        }
    }

    /**
     * Casts by the holder's itemViewType, so the item at position must be of the class paired with
     * that type; for example a holder of type 21 expects a LogEntryItem and otherwise fails with
     * ClassCastException.
     */
    fun bind(holder: ThemedViewHolder, position: Int) {
        when (holder.itemViewType) {
            11 -> {
                val viewHolder = holder as TextHeadingViewHolder
                viewHolder.setComponent(getItem(position) as TextHeadingItem)
            }
            18 -> {
                val viewHolder = holder as NetworkTrafficViewHolder
                viewHolder.setComponent(getItem(position) as NetworkRequestItem)
            }
            19 -> {
                val viewHolder = holder as SystemEventViewHolder
                viewHolder.setComponent(getItem(position) as ListMenuItem)
            }
            20 -> {
                val viewHolder = holder as NotificationViewHolder
                viewHolder.setComponent(getItem(position) as NotificationItem)
            }
            21 -> {
                val viewHolder = holder as CustomLogViewHolder
                viewHolder.setComponent(getItem(position) as LogEntryItem)
            }
            22 -> {
                val viewHolder = holder as ConsoleLogViewHolder
                viewHolder.setComponent(getItem(position) as ButtonDialogItem)
            }
            17 -> {
                val viewHolder = holder as UserActionViewHolder
                viewHolder.setComponent(getItem(position) as UserActionItem)
            }
            23 -> {
                val viewHolder = holder as ActivityEventViewHolder
                viewHolder.setComponent(getItem(position) as ActivityEventItem)
            }
            else -> return
        }
        // Reached only for the listed view types; for any other type the method returns early and
        // the holder gets no component and no bind call.
        holder.bind()
    }

    /**
     * Delegates to bind, so the same binding path can also be called directly with a holder and
     * position.
     */
    override fun onBindViewHolder(holder: ThemedViewHolder, position: Int) {
        bind(holder, position)
    }
}
