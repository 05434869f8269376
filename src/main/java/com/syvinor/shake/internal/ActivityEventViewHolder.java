/*
 * Binds a list row to an ActivityEventItem. The constructor finds the content TextView once,
 * setComponent must run before bind, and bind sets the text and click action from that item. The
 * click listener reads the component when tapped, so a later setComponent changes which action a
 * tap runs.
 */
package com.syvinor.shake.internal;

import android.view.View;
import android.widget.TextView;

import com.syvinor.shake.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * Binds an ActivityEventItem: shows its title and runs its action when the row is tapped.
 */
public final class ActivityEventViewHolder extends ThemedViewHolder {
    private final TextView contentView;
    /**
     * Unset until setComponent is called, so getComponent throws when read before then.
     */
    public ActivityEventItem component;

    public final void setComponent(ActivityEventItem value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        component = value;
    }

    public final ActivityEventItem getComponent() {
        ActivityEventItem item = component;
        // Guards the Kotlin lateinit property. An unset component throws
        // UninitializedPropertyAccessException rather than returning null.
        if (component == null) {
            Intrinsics.throwUninitializedPropertyAccessException("component");
        }

        return item;
    }

    public ActivityEventViewHolder(View itemView) {
        super(itemView);
        Intrinsics.checkNotNullParameter(itemView, "itemView");
        View findViewById = itemView.findViewById(R.id.shake_sdk_user_view_content);
        Intrinsics.checkNotNullExpressionValue(findViewById, "itemView.findViewById(R.\u2026ke_sdk_user_view_content)");
        contentView = (TextView) findViewById;
    }

    @Override
    public void bind() {
        View itemView = this.itemView;
        Intrinsics.checkNotNullExpressionValue(itemView, "itemView");
        // The action is looked up through getComponent() at tap time, not at bind time, so the tap
        // follows whichever item is current.
        ViewExtensions.setSafeClickListener(itemView, new Function1() {
            @Override
            public Object invoke(Object it) {
                Intrinsics.checkNotNullParameter((View) it, "it");
                getComponent().getOnPressed().invoke();
                return Unit.INSTANCE;
            }
        });
        contentView.setText(getComponent().getTitle());
    }
}
