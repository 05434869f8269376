/*
 * RecyclerView row holder showing a FilterOption's text beside a switch, and reporting switch
 * changes to a two-argument callback with the option and its new state.
 */
package com.syvinor.shake.internal;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.syvinor.shake.R;

import kotlin.jvm.functions.Function2;

public final class ToggleItemViewHolder extends RecyclerView.ViewHolder {

    private final TextView textView;
    private final SwitchCompat switchView;

    public ToggleItemViewHolder(View itemView) {
        super(itemView);
        View foundText = itemView.findViewById(R.id.shake_sdk_activity_dialog_text);
        this.textView = (TextView) foundText;
        View foundSwitch = itemView.findViewById(R.id.shake_sdk_activity_dialog_switch);
        this.switchView = (SwitchCompat) foundSwitch;
    }

    public final void bind(final FilterOption toggleListDialogItem, final Function2 listener) {
        // The listener is replaced before setChecked, so a reused row never reports to the
        // previous item. A setChecked that changes the state during binding also reports the bound
        // item to the callback.
        switchView.setOnCheckedChangeListener((compoundButton, checked) -> {
            if (listener != null) {
                listener.invoke(toggleListDialogItem, checked);
            }
        });
        textView.setText(this.itemView.getContext().getText(toggleListDialogItem.getTextRes()));
        switchView.setChecked(toggleListDialogItem.isChecked());
    }
}
