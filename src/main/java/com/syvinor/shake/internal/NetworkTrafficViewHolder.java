/*
 * List row that shows one captured network request as a title and a status code, both tinted with
 * the item's status color. The NetworkRequestItem has to be set with setComponent before bind,
 * since getComponent throws while it is unset. Colors are resolved against the context passed to
 * the constructor, not the row's own context.
 */
package com.syvinor.shake.internal;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.syvinor.shake.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class NetworkTrafficViewHolder extends ThemedViewHolder {

    private final Context context;
    private final TextView contentView;
    private final TextView statusCodeView;
    public NetworkRequestItem component;

    public NetworkTrafficViewHolder(View itemView, Context context) {
        super(itemView);

        Intrinsics.checkNotNullParameter(itemView, "itemView");
        Intrinsics.checkNotNullParameter(context, "context");

        this.context = context;
        View findViewById = itemView.findViewById(R.id.shake_sdk_network_traffic_content);
        Intrinsics.checkNotNullExpressionValue(findViewById, "itemView.findViewById(R.…_network_traffic_content)");
        contentView = (TextView) findViewById;
        View findViewById2 = itemView.findViewById(R.id.shake_sdk_network_traffic_status_code);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "itemView.findViewById(R.…work_traffic_status_code)");
        statusCodeView = (TextView) findViewById2;
    }

    @Override
    public void bind() {
        View view = this.itemView;
        Intrinsics.checkNotNullExpressionValue(view, "itemView");
        // The handler calls getComponent at click time, so a click runs the onPressed of the item
        // set most recently, not necessarily the one present at bind.
        ViewExtensions.setSafeClickListener(view, new Function1() {
            public final void onClick(View it) {
                Intrinsics.checkNotNullParameter(it, "it");
                getComponent().getOnPressed().invoke();
            }

            @Override
            public Object invoke(Object obj) {
                onClick((View) obj);
                return Unit.INSTANCE;
            }
        });
        contentView.setText(getComponent().getTitle());
        statusCodeView.setText(getComponent().getStatusCode());
        // getStatusColorRes is used as a color resource id, so it has to name a color resource or
        // getColor throws.
        contentView.setTextColor(ContextCompat.getColor(context, getComponent().getStatusColorRes()));
        statusCodeView.setTextColor(ContextCompat.getColor(context, getComponent().getStatusColorRes()));
        // Unit 2 is TypedValue.COMPLEX_UNIT_SP, so getStatusTextSize is taken as a size in scaled pixels.
        statusCodeView.setTextSize(2, getComponent().getStatusTextSize());
    }

    public final void setComponent(NetworkRequestItem buttonItem) {
        Intrinsics.checkNotNullParameter(buttonItem, "<set-?>");
        this.component = buttonItem;
    }

    /**
     * Returns the assigned item, or throws UninitializedPropertyAccessException when setComponent
     * has not run yet; the trailing return null is never reached.
     */
    public final NetworkRequestItem getComponent() {
        NetworkRequestItem buttonItem = this.component;
        if (buttonItem != null) {
            return buttonItem;
        }
        Intrinsics.throwUninitializedPropertyAccessException("component");
        return null;
    }
}
