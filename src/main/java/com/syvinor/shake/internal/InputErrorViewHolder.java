/*
 * List row that shows or hides a validation error message for an InputErrorItem. The item must be
 * assigned with setComponent before bind, since getComponent throws while it is unset.
 */
package com.syvinor.shake.internal;

import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.syvinor.shake.R;

import kotlin.jvm.internal.Intrinsics;

public final class InputErrorViewHolder extends ThemedViewHolder {

    private TextView errorView;
    public InputErrorItem component;

    public InputErrorViewHolder(View itemView) {
        super(itemView);

        Intrinsics.checkNotNullParameter(itemView, "itemView");
        View findViewById = itemView.findViewById(R.id.shake_sdk_input_error);
        Intrinsics.checkNotNullExpressionValue(findViewById, "itemView.findViewById(R.id.shake_sdk_input_error)");
        this.errorView = (TextView) findViewById;
        // The error color is applied once here, not in bind, so every item this holder shows uses
        // it.
        this.errorView.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.shake_sdk_error_color));
    }

    @Override
    public void bind() {
        Integer value = getComponent().getValue();
        if (value != null) {
            // getValue is used as a string resource id; when it is null the view keeps the text
            // from its earlier bind.
            this.errorView.setText(value.intValue());
        }
        // 0 is View.VISIBLE and 8 is View.GONE, so a disabled item takes no space in the list.
        this.errorView.setVisibility(getComponent().isEnabled() ? 0 : 8);
    }

    public final void setComponent(InputErrorItem inputErrorItem) {
        Intrinsics.checkNotNullParameter(inputErrorItem, "<set-?>");
        this.component = inputErrorItem;
    }

    public final InputErrorItem getComponent() {
        InputErrorItem inputErrorItem = this.component;
        if (inputErrorItem != null) {
            return inputErrorItem;
        }
        Intrinsics.throwUninitializedPropertyAccessException("component");
        return null;
    }
}
