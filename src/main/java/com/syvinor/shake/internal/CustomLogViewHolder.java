/*
 * Shows one log entry in a list: bind writes the entry's message and level into two text views and
 * makes a tap run the entry's own onPressed action. The entry must be stored in component before
 * bind is called, since every read goes through getComponent.
 */
package com.syvinor.shake.internal;

import android.view.View;
import android.widget.TextView;

import com.syvinor.shake.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class CustomLogViewHolder extends ThemedViewHolder {

    public LogEntryItem component;

    private final TextView contentView;
    private final TextView warningView;

    public CustomLogViewHolder(View itemView) {
        super(itemView);
        View contentItem = itemView.findViewById(R.id.shake_sdk_custom_log_content);
        this.contentView = (TextView) contentItem;
        View warningItem = itemView.findViewById(R.id.shake_sdk_custom_log_warning);
        this.warningView = (TextView) warningItem;
    }

    /**
     * Throws UninitializedPropertyAccessException while component is still null, so the return
     * after it is never reached.
     */
    public final LogEntryItem getComponent() {
        LogEntryItem component = this.component;
        if (component != null) {
            return component;
        }
        Intrinsics.throwUninitializedPropertyAccessException("component");
        return null;
    }

    public final void setComponent(LogEntryItem logEntryItem) {
        this.component = logEntryItem;
    }

    @Override
    public void bind() {
        View view = this.itemView;
        ViewExtensions.setSafeClickListener(
                view,
                new Function1() {
                    // Reads component at tap time, so replacing it after bind changes which
                    // entry's action runs.
                    @Override
                    public Object invoke(Object it) {
                        CustomLogViewHolder.this.getComponent().getOnPressed().invoke();
                        return Unit.INSTANCE;
                    }
                });
        this.contentView.setText(getComponent().getMessage());
        this.warningView.setText(getComponent().getLogLevel());
    }
}
