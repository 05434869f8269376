/*
 * Shows a TextHeadingItem in one TextView, preferring the item's string resource id and falling
 * back to its raw text.
 */
package com.syvinor.shake.internal;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.syvinor.shake.R;

import kotlin.jvm.internal.Intrinsics;

public final class TextHeadingViewHolder extends ThemedViewHolder {

    public TextHeadingItem component;

    private final TextView heading;

    public TextHeadingViewHolder(View itemView) {
        super(itemView);
        Intrinsics.checkNotNullParameter(itemView, "itemView");
        View findViewById = itemView.findViewById(R.id.shake_sdk_text_heading);
        Intrinsics.checkNotNullExpressionValue(findViewById, "itemView.findViewById(R.id.shake_sdk_text_heading)");
        this.heading = (TextView) findViewById;
    }

    @Override // com.syvinor.shake.internal.ThemedViewHolder
    public void bind() {
        String text;
        TextView textView = this.heading;
        TextHeadingItem component = getComponent();
        // A non-null resId is resolved with the item view's context; a null resId falls back to
        // getText.
        if (component.getResId() != null) {
            Context context = this.itemView.getContext();
            TextHeadingItem component2 = getComponent();
            Integer resId = component2.getResId();
            Intrinsics.checkNotNull(resId);
            text = context.getString(resId.intValue());
        } else {
            text = getComponent().getText();
        }
        textView.setText(text);
    }

    /**
     * Must be called before bind; passing null throws.
     */
    public final void setComponent(TextHeadingItem pickerItem) {
        Intrinsics.checkNotNullParameter(pickerItem, "<set-?>");
        this.component = pickerItem;
    }

    /**
     * Throws through Intrinsics if bind runs before setComponent; the trailing return null is not
     * reached.
     */
    public final TextHeadingItem getComponent() {
        TextHeadingItem pickerItem = this.component;
        if (pickerItem != null) {
            return pickerItem;
        }
        Intrinsics.throwUninitializedPropertyAccessException("component");
        return null;
    }
}
