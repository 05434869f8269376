/*
 * Binds a LogLineItem to a recipient chat bubble: the text, a formatted time shown only when the
 * item is checked, and corner shapes built from the theme radius. The views are looked up once in
 * the constructor and reused on every bind. setComponent must be called before bind, because
 * getComponent throws while the component is unset.
 */
package com.syvinor.shake.internal;

import android.view.View;
import android.widget.TextView;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.shape.ShapeAppearanceModel;
import com.syvinor.shake.R;
import com.syvinor.shake.internal.shake.theme.ShakeThemeLoader;

import kotlin.jvm.internal.Intrinsics;

public final class RecipientChatBubbleViewHolder extends ThemedViewHolder {

    /**
     * Null until setComponent runs; read it through getComponent.
     */
    public LogLineItem component;

    private final MaterialCardView bubbleCard;
    private final TextView textView;
    private final TextView timeView;

    public RecipientChatBubbleViewHolder(View itemView) {
        super(itemView);
        Intrinsics.checkNotNullParameter(itemView, "itemView");
        // Each lookup goes through an Intrinsics check that throws if the layout lacks that id, so
        // a missing view fails here and not later in bind.
        View findViewById = itemView.findViewById(R.id.shake_sdk_chat_bubble_recipient_bg);
        Intrinsics.checkNotNullExpressionValue(findViewById, "itemView.findViewById(R.…chat_bubble_recipient_bg)");
        this.bubbleCard = (MaterialCardView) findViewById;
        View findViewById2 = itemView.findViewById(R.id.shake_sdk_chat_bubble_recipient_text);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "itemView.findViewById(R.…at_bubble_recipient_text)");
        this.textView = (TextView) findViewById2;
        View findViewById3 = itemView.findViewById(R.id.shake_sdk_chat_bubble_recipient_time);
        Intrinsics.checkNotNullExpressionValue(findViewById3, "itemView.findViewById(R.…at_bubble_recipient_time)");
        this.timeView = (TextView) findViewById3;
        ShakeThemeLoader themeLoader = getThemeLoader();
        // The background is set once at construction. Without a theme loader the color is 0, which
        // is fully transparent as an ARGB int.
        this.bubbleCard.setCardBackgroundColor(themeLoader == null ? 0 : themeLoader.getSecondaryBackgroundColor());
    }

    @Override
    public void bind() {
        this.textView.setText(getComponent().getText());
        this.timeView.setText(DateUtils.formatForDisplay(getComponent().getTime()));
        // GONE rather than INVISIBLE, so an unchecked bubble leaves no space for the time.
        if (getComponent().isChecked()) {
            this.timeView.setVisibility(View.VISIBLE);
        } else {
            this.timeView.setVisibility(View.GONE);
        }
        ShakeThemeLoader themeLoader = getThemeLoader();
        // The radius stays 0 without a theme loader, so every corner is square.
        float borderRadius = 0.0f;
        if (themeLoader != null) {
            borderRadius = themeLoader.getBorderRadius();
        }
        ShapeAppearanceModel.Builder builder;
        // Only the top-left corner depends on the expanded state; when collapsed it is square, so
        // consecutive bubbles join.
        if (getComponent().isExpanded()) {
            // Corner family 0 is Material's CornerFamily.ROUNDED, so the radius gives a rounded
            // corner.
            builder = this.bubbleCard.getShapeAppearanceModel().toBuilder().setTopLeftCorner(0, borderRadius);
        } else {
            builder = this.bubbleCard.getShapeAppearanceModel().toBuilder().setTopLeftCorner(0, 0.0f);
        }
        // The top-right and bottom-right corners always take the theme radius and the bottom-left
        // one is always square, whatever the expanded state.
        this.bubbleCard.setShapeAppearanceModel(builder.setTopRightCorner(0, borderRadius).setBottomRightCorner(0, borderRadius).setBottomLeftCorner(0, 0.0f).build());
    }

    /**
     * Throws on null, so getComponent only ever sees a set value or the unset state.
     */
    public final void setComponent(LogLineItem logLineItem) {
        Intrinsics.checkNotNullParameter(logLineItem, "<set-?>");
        this.component = logLineItem;
    }

    /**
     * Throws through Intrinsics.throwUninitializedPropertyAccessException if bind runs before
     * setComponent; the return null is never reached in practice.
     */
    public final LogLineItem getComponent() {
        LogLineItem logLineItem = this.component;
        if (logLineItem != null) {
            return logLineItem;
        }
        Intrinsics.throwUninitializedPropertyAccessException("component");
        return null;
    }
}
