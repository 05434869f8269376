/*
 * Shows an ErrorResult as one line of text in a TextView that is looked up once in the
 * constructor; setComponent must be called before bind.
 */
package com.syvinor.shake.internal;

import android.view.View;
import android.widget.TextView;

import com.syvinor.shake.R;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class TextViewHolder extends ThemedViewHolder {

    private final TextView textView;

    public TextViewHolder(@NotNull View itemView) {
        super(itemView);

        View findViewById = itemView.findViewById(
                R.id.shake_sdk_text_view
        );
        Intrinsics.checkExpressionValueIsNotNull(findViewById, "itemView.findViewById(R.id.shake_sdk_text_view)");
        this.textView = (TextView) findViewById;
    }

    @Override
    public void bind() {
        TextView textView = this.textView;
        CharSequence text = getComponent().getMessage();
        // The message is used when present. Otherwise code is treated as a string resource id, and
        // if both are null the text is set to "", so a recycled row never keeps the previous
        // item's text.
        if (text == null) {
            Number code = getComponent().getCode();
            text = code != null ? this.itemView.getContext().getText(code.intValue()) : null;
            if (text == null) {
                text = (CharSequence) "";
            }
        }

        textView.setText(text);
    }

    public ErrorResult component;

    public final void setComponent(ErrorResult component) {
        Intrinsics.checkParameterIsNotNull(component, "<set-?>");
        this.component = component;
    }

    public final ErrorResult getComponent() {
        ErrorResult component = this.component;
        // Throws UninitializedPropertyAccessException if bind runs before setComponent.
        if (component == null) {
            Intrinsics.throwUninitializedPropertyAccessException("component");
        }
        return component;
    }
}
