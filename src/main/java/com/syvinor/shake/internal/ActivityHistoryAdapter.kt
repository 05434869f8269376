package com.syvinor.shake.internal

import android.view.LayoutInflater
import android.view.ViewGroup
import com.syvinor.shake.R

/**
 * Adapter for the activity history screen; each view type maps to one component type, so
 * onCreateViewHolder and bind must list the same codes.
 */
internal class ActivityHistoryAdapter : ComponentAdapter3() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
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
            // The network traffic holder is the only one that also takes the parent's context.
            18 -> NetworkTrafficViewHolder(
                inflater.inflate(
                    R.layout.shake_sdk_component_network_traffic,
                    parent,
                    false
                ), parent.context
            )
            19 -> SystemEventsViewHolder(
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
            23 -> ActionItemViewHolder(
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
     * The holder's view type decides which component cast is used; if the item at that position is
     * a different component type, the cast throws ClassCastException.
     */
    fun bind(holder: BaseViewHolder, position: Int) {
        when (holder.itemViewType) {
            11 -> {
                val viewHolder = holder as TextHeadingViewHolder
                viewHolder.setComponent(getItem(position) as HeadingComponent)
            }
            18 -> {
                val viewHolder = holder as NetworkTrafficViewHolder
                viewHolder.setComponent(getItem(position) as NetworkTrafficComponent)
            }
            19 -> {
                val viewHolder = holder as SystemEventsViewHolder
                viewHolder.setComponent(getItem(position) as SystemEventsComponent)
            }
            20 -> {
                val viewHolder = holder as NotificationViewHolder
                viewHolder.setComponent(getItem(position) as NotificationsComponent)
            }
            21 -> {
                val viewHolder = holder as CustomLogViewHolder
                viewHolder.setComponent(getItem(position) as CustomLogsComponent)
            }
            22 -> {
                val viewHolder = holder as ConsoleLogViewHolder
                viewHolder.setComponent(getItem(position) as ConsoleLogComponent)
            }
            17 -> {
                val viewHolder = holder as UserActionViewHolder
                viewHolder.setComponent(getItem(position) as UserActionComponent)
            }
            23 -> {
                val viewHolder = holder as ActionItemViewHolder
                viewHolder.setComponent(getItem(position) as UserViewComponent)
            }
            else -> return
        }
        // Reached only after setComponent, so the holder always binds with its current component.
        holder.bind()
    }

    /**
     * All binding goes through bind so it can also be called directly.
     */
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        bind(holder, position)
    }
}
