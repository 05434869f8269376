/*
 * Creates and binds rows for a list of inspect components. Each view type picks a layout and a
 * holder, and each item is cast to the model that holder expects.
 */
package com.syvinor.shake.internal

import android.view.LayoutInflater
import android.view.ViewGroup
import com.syvinor.shake.R

internal class InspectComponentAdapter : BaseComponentAdapter() {

    // View types: 0 = text, 9 = panel, 11 = heading
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ThemedViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Any view type other than 0, 9 or 11 throws, so the base adapter must only report these
        // three.
        return when (viewType) {
            0 -> TextViewHolder(
                inflater.inflate(R.layout.shake_sdk_component_text, parent, false)
            )
            11 -> TextHeadingViewHolder(
                inflater.inflate(R.layout.shake_sdk_component_heading, parent, false)
            )
            9 -> PanelViewHolder(
                inflater.inflate(R.layout.shake_sdk_component_panel, parent, false)
            )
            else -> throw RuntimeException("Component not found")
        }
    }

    override fun onBindViewHolder(
        holder: ThemedViewHolder,
        position: Int
    ) {
        // The item at the position must be the model its holder expects. An unlisted type returns
        // before bind is called.
        when (holder.itemViewType) {
            0 ->
                (holder as TextViewHolder).setComponent(getItem(position) as ErrorResult)
            11 ->
                (holder as TextHeadingViewHolder).setComponent(getItem(position) as TextHeadingItem)
            9 ->
                (holder as PanelViewHolder).setComponent(getItem(position) as ListItem)
            else -> return
        }
        holder.bind()
    }
}
