/*
 * Shows one sent chat message, a ChatMessageItem, as a bubble card with its text, a time, a status
 * or an error, and lets a tap retry a failed send. The constructor looks up every child view once
 * and colors the bubble with the theme's accent color. bind then sets the click handler, texts,
 * visibilities and corner shape from the current item. setComponent must be called before bind,
 * because getComponent throws while no item is set.
 */
package com.syvinor.shake.internal;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.shape.ShapeAppearanceModel;
import com.syvinor.shake.R;
import com.syvinor.shake.internal.shake.theme.ShakeThemeLoader;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class ChatSenderViewHolder extends ThemedViewHolder {

    private final MaterialCardView bubbleCard;

    private final TextView senderText;

    private final TextView timeText;

    private final TextView statusText;

    private final TextView errorText;

    private final ImageView errorIcon;

    /**
     * Holds the item drawn by the next bind; it stays null until setComponent is called, and reads
     * go through getComponent so an unset item fails fast.
     */
    public ChatMessageItem component;

    public ChatSenderViewHolder(View itemView) {
        super(itemView);
        Intrinsics.checkNotNullParameter(itemView, "itemView");
        // Each lookup is checked for null, so a layout that lacks any of these ids throws while
        // the holder is built, not later in bind.
        View view = itemView.findViewById(R.id.shake_sdk_chat_bubble_sender_bg);
        Intrinsics.checkNotNullExpressionValue(view, "itemView.findViewById(R.\u2026dk_chat_bubble_sender_bg)");
        this.bubbleCard = (MaterialCardView) view;
        view = itemView.findViewById(R.id.shake_sdk_chat_bubble_sender_text);
        Intrinsics.checkNotNullExpressionValue(view, "itemView.findViewById(R.\u2026_chat_bubble_sender_text)");
        this.senderText = (TextView) view;
        view = itemView.findViewById(R.id.shake_sdk_chat_bubble_sender_time);
        Intrinsics.checkNotNullExpressionValue(view, "itemView.findViewById(R.\u2026_chat_bubble_sender_time)");
        this.timeText = (TextView) view;
        view = itemView.findViewById(R.id.shake_sdk_chat_bubble_sender_status);
        Intrinsics.checkNotNullExpressionValue(view, "itemView.findViewById(R.\u2026hat_bubble_sender_status)");
        this.statusText = (TextView) view;
        view = itemView.findViewById(R.id.shake_sdk_chat_bubble_sender_error);
        Intrinsics.checkNotNullExpressionValue(view, "itemView.findViewById(R.\u2026chat_bubble_sender_error)");
        this.errorText = (TextView) view;
        view = itemView.findViewById(R.id.shake_sdk_chat_bubble_sender_error_icon);
        Intrinsics.checkNotNullExpressionValue(view, "itemView.findViewById(R.\u2026bubble_sender_error_icon)");
        this.errorIcon = (ImageView) view;
        ShakeThemeLoader themeLoader = this.getThemeLoader();
        MaterialCardView card = this.bubbleCard;
        // With no theme loader the color is 0, which as an ARGB int is fully transparent.
        int accentColor = themeLoader != null ? themeLoader.getAccentColor() : 0;
        card.setCardBackgroundColor(accentColor);
    }

    @Override
    public void bind() {
        View itemView = this.itemView;
        Intrinsics.checkNotNullExpressionValue(itemView, "itemView");
        // The listener reads the component when the tap happens, not when bind runs, so it acts on
        // whatever item is set at that moment.
        ViewExtensions.setSafeClickListener(itemView, new Function1() {
            @Override
            public Object invoke(Object value) {
                this.onClick((View) value);
                return Unit.INSTANCE;
            }

            public final void onClick(View it) {
                Intrinsics.checkNotNullParameter(it, "it");
                // A click only retries messages where isSendFailed is true and a retry callback exists;
                // the callback receives the message id.
                if (getComponent().isSendFailed()) {
                    Function1 onRetry = getComponent().getOnRetry();
                    if (onRetry != null) {
                        onRetry.invoke(getComponent().getMessageId());
                    }
                }

            }
        });
        this.senderText.setText(this.getComponent().getText());
        // getStatusTextRes serves as a string resource id for the status text. When it is null the text
        // is not reset, but the status view is hidden below.
        Number status = this.getComponent().getStatusTextRes();
        if (status != null) {
            int statusRes = status.intValue();
            this.statusText.setText(this.itemView.getContext().getString(statusRes));
        }
        // The time is formatted on every bind, even when the rules below hide it.
        this.timeText.setText(DateUtils.formatForDisplay(this.getComponent().getTime()));
        // Visibility rules: with a status id, only the status shows. With no status id on a failed
        // message, only the error text and icon show. Otherwise the time shows only when the
        // message is seen.
        if (this.getComponent().getStatusTextRes() == null) {
            if (this.getComponent().isSendFailed()) {
                this.timeText.setVisibility(View.GONE);
                this.statusText.setVisibility(View.GONE);
                this.errorText.setVisibility(View.VISIBLE);
                this.errorIcon.setVisibility(View.VISIBLE);
            } else {
                if (this.getComponent().isSeen()) {
                    this.timeText.setVisibility(View.VISIBLE);
                } else {
                    this.timeText.setVisibility(View.GONE);
                }
                this.statusText.setVisibility(View.GONE);
                this.errorText.setVisibility(View.GONE);
                this.errorIcon.setVisibility(View.GONE);
            }
        } else {
            this.timeText.setVisibility(View.GONE);
            this.statusText.setVisibility(View.VISIBLE);
            this.errorText.setVisibility(View.GONE);
            this.errorIcon.setVisibility(View.GONE);
        }

        ShakeThemeLoader themeLoader = this.getThemeLoader();
        // With no theme loader the radius falls back to 0, so every corner is square.
        float borderRadius;
        if (themeLoader != null) {
            borderRadius = themeLoader.getBorderRadius();
        } else {
            borderRadius = 0.0F;
        }

        MaterialCardView card;
        ShapeAppearanceModel.Builder builder;
        // Corner rule: a pending message rounds both top corners; any other message keeps the
        // top-right corner square. Bottom-right is always square and bottom-left always rounded.
        // With a radius of 16, pending gives TL 16, TR 16, BR 0, BL 16, and sent gives TL 16, TR
        // 0, BR 0, BL 16. The first argument 0 is CornerFamily.ROUNDED.
        if (this.getComponent().isPending()) {
            card = this.bubbleCard;
            // toBuilder starts from the card's current model, so shape settings not overridden
            // here are kept.
            builder = card.getShapeAppearanceModel().toBuilder()
                    .setTopLeftCorner(0, borderRadius).setTopRightCorner(0, borderRadius);
        } else {
            card = this.bubbleCard;
            builder = card.getShapeAppearanceModel().toBuilder()
                    .setTopLeftCorner(0, borderRadius).setTopRightCorner(0, 0.0F);
        }
        builder = builder.setBottomRightCorner(0, 0.0F).setBottomLeftCorner(0, borderRadius);
        card.setShapeAppearanceModel(builder.build());
    }

    public final void setComponent(ChatMessageItem chatMessageItem) {
        Intrinsics.checkNotNullParameter(chatMessageItem, "<set-?>");
        this.component = chatMessageItem;
    }

    /**
     * Throws UninitializedPropertyAccessException when no item has been set; the return null after
     * it is never reached.
     */
    public final ChatMessageItem getComponent() {
        ChatMessageItem current = this.component;
        if (current != null) {
            return current;
        }
        Intrinsics.throwUninitializedPropertyAccessException("component");
        return null;
    }

}
