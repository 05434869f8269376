/*
 * Shows a ListMenuItem as a row: its title goes into a text view, and tapping the row calls its
 * onPressed callback. setComponent must be called before bind, because getComponent throws while
 * no item is set.
 */
package com.syvinor.shake.internal;

import android.view.View;
import android.widget.TextView;

import com.syvinor.shake.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class SystemEventViewHolder extends ThemedViewHolder {

    private final TextView contentView;

    /**
     * Null until setComponent; reads go through getComponent, which throws on an unset item.
     */
    public ListMenuItem component;

    public SystemEventViewHolder(View itemView) {
        super(itemView);
        Intrinsics.checkNotNullParameter(itemView, "itemView");
        View contentView = itemView.findViewById(R.id.shake_sdk_system_event_content);
        Intrinsics.checkNotNullExpressionValue(contentView, "itemView.findViewById(R.\u2026sdk_system_event_content)");
        this.contentView = (TextView) contentView;
    }

    @Override
    public void bind() {
        View itemView = this.itemView;
        Intrinsics.checkNotNullExpressionValue(itemView, "itemView");
        ViewExtensions.setSafeClickListener(itemView, new Function1() {
            @Override
            public Object invoke(Object value) {
                onClick((View) value);
                return Unit.INSTANCE;
            }

            public final void onClick(View it) {
                Intrinsics.checkNotNullParameter(it, "it");
                // The item is read at tap time, and onPressed is invoked with no null check, so
                // every bound item needs a callback.
                getComponent().getOnPressed().invoke();
            }
        });
        contentView.setText(this.getComponent().getTitle());
    }

    public final void setComponent(ListMenuItem listMenuItem) {
        Intrinsics.checkNotNullParameter(listMenuItem, "<set-?>");
        this.component = listMenuItem;
    }

    /**
     * Throws UninitializedPropertyAccessException when unset; the return null after it is never
     * reached.
     */
    public final ListMenuItem getComponent() {
        ListMenuItem current = this.component;
        if (current != null) {
            return current;
        }
        Intrinsics.throwUninitializedPropertyAccessException("component");
        return null;
    }

}
