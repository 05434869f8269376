/*
 * Fills a notification row with the component's title and runs the component's onPressed callback
 * when the row is clicked.
 */
package com.syvinor.shake.internal;

import android.view.View;
import android.widget.TextView;

import com.syvinor.shake.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * Binds a NotificationItem to a notification row; setComponent must be called before bind().
 */
public final class NotificationViewHolder extends ThemedViewHolder {

    private final TextView contentText;
    /**
     * Public and unset until setComponent is called. Reading it through getComponent before then
     * throws.
     */
    public NotificationItem component;

    public NotificationViewHolder(View itemView) {
        super(itemView);
        contentText = itemView.findViewById(R.id.shake_sdk_notification_content);
    }

    @Override
    public void bind() {
        View itemView = this.itemView;

        // The listener calls getComponent when the click happens, not when bind runs. A later
        // setComponent therefore changes which onPressed is run.
        ViewExtensions.setSafeClickListener(
                itemView,
                new Function1<View, Unit>() {
                    @Override
                    public Unit invoke(View view) {
                        getComponent().getOnPressed().invoke();
                        return Unit.INSTANCE;
                    }
                }
        );

        contentText.setText(getComponent().getTitle());
    }

    /**
     * The Kotlin intrinsic throws UninitializedPropertyAccessException naming "component", so the
     * return null is never reached.
     */
    public NotificationItem getComponent() {
        NotificationItem actionItem = component;
        if (actionItem == null) {
            Intrinsics.throwUninitializedPropertyAccessException("component");
            return null;
        }
        return actionItem;
    }

    public void setComponent(NotificationItem actionItem) {
        component = actionItem;
    }
}
