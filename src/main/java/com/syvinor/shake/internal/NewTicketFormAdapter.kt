/*
 * Inflates and fills the rows of the new ticket form based on a numeric view type.
 * onCreateViewHolder picks the layout and holder class from that number, and onBindViewHolder uses
 * the same number to cast both the holder and the item before setComponent and bind. Each item's
 * view type must therefore match the model class listed for it.
 */
package com.syvinor.shake.internal

import android.view.LayoutInflater
import android.view.ViewGroup
import com.syvinor.shake.R

/**
 * Adapter for the new ticket form.
 */
internal class NewTicketFormAdapter : BaseComponentAdapter() {

    // View types: 1 = input, 2 = picker, 3 = logo, 4 = attachments, 5 = input validation,
    // 6 = option button, 11 = heading
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ThemedViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // An item whose view type is not listed here throws a RuntimeException when its row is
        // created.
        return when (viewType) {
            1 -> InputItemViewHolder(
                inflater.inflate(R.layout.shake_sdk_component_input, parent, false)
            )
            2 -> PickerViewHolder(
                inflater.inflate(R.layout.shake_sdk_item_picker, parent, false)
            )
            3 -> LogoViewHolder(
                inflater.inflate(R.layout.shake_sdk_component_logo, parent, false)
            )
            4 -> FilesViewHolder(
                inflater.inflate(R.layout.shake_sdk_item_files, parent, false)
            )
            5 -> InputErrorViewHolder(
                inflater.inflate(R.layout.shake_sdk_component_input_validation, parent, false)
            )
            6 -> OptionViewHolder(
                inflater.inflate(R.layout.shake_sdk_item_option, parent, false)
            )
            11 -> TextHeadingViewHolder(
                inflater.inflate(R.layout.shake_sdk_component_heading, parent, false)
            )
            else -> throw RuntimeException("Component not found")
        }
    }

    override fun onBindViewHolder(holder: ThemedViewHolder, position: Int) {
        // The holder's type was fixed at creation, so an item that reports type 2 but is not a
        // ListDialogModel makes the cast throw ClassCastException.
        when (holder.itemViewType) {
            1 -> (holder as InputItemViewHolder).setComponent(getItem(position) as InputItem)
            2 -> (holder as PickerViewHolder).setComponent(getItem(position) as ListDialogModel)
            3 -> (holder as LogoViewHolder).setComponent(getItem(position) as LogoItem)
            4 -> (holder as FilesViewHolder).setComponent(getItem(position) as ItemListComponent)
            5 -> (holder as InputErrorViewHolder).setComponent(getItem(position) as InputErrorItem)
            6 -> (holder as OptionViewHolder).setComponent(getItem(position) as InspectButton)
            11 -> (holder as TextHeadingViewHolder).setComponent(getItem(position) as TextHeadingItem)
            else -> return
        }
        // Runs only after setComponent, so the holder binds the component it was just given.
        holder.bind()
    }
}
