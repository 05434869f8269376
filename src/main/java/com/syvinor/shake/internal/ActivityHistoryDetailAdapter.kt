/*
 * Builds and fills list rows for three component kinds. onCreateViewHolder inflates a layout and
 * wraps it in a holder for each view type, and onBindViewHolder hands the item at that position to
 * the matching holder and then calls bind on it.
 */
package com.syvinor.shake.internal

import android.view.LayoutInflater
import android.view.ViewGroup
import com.syvinor.shake.R

internal class ActivityHistoryDetailAdapter : BaseComponentAdapter() {

    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): ThemedViewHolder {
        val inflater = LayoutInflater.from(parent.context)

        // View types: 1 = input, 11 = heading, 5 = input validation
        return when (viewType) {
            1 -> {
                val view = inflater.inflate(R.layout.shake_sdk_component_input, parent, false)
                InputItemViewHolder(view)
            }
            11 -> {
                val view = inflater.inflate(R.layout.shake_sdk_component_heading, parent, false)
                TextHeadingViewHolder(view)
            }
            5 -> {
                val view = inflater.inflate(R.layout.shake_sdk_component_input_validation, parent, false)
                InputErrorViewHolder(view)
            }
            else -> throw RuntimeException("Component not found")
        }
    }


    override fun onBindViewHolder(holder: ThemedViewHolder, position: Int) {
        // The holder's view type decides both casts. The item at a position must be of the class
        // its view type promises, or the cast throws.
        when (holder.itemViewType) {
            1 -> (holder as InputItemViewHolder).setComponent(getItem(position) as InputItem)
            11 -> (holder as TextHeadingViewHolder).setComponent(
                getItem(position) as TextHeadingItem
            )
            5 -> (holder as InputErrorViewHolder).setComponent(
                getItem(position) as InputErrorItem
            )
            else -> return
        }

        // Reached only for the three known types, since any other type returns above without
        // calling bind.
        holder.bind()
    }
}
