/*
 * Binds a PanelItem to a panel button row. It wires a click handler to the item's press action,
 * then fills in the icon, the prefixed title and the subtitle. For each of these the direct value
 * takes precedence over the resource id, and missing text falls back to the empty string. The item
 * is passed to bind directly rather than stored on the holder.
 */
package com.syvinor.shake.internal;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syvinor.shake.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class PanelItemViewHolder extends RecyclerView.ViewHolder {

    private final ImageView iconView;
    private final TextView titleView;
    private final TextView subtitleView;

    public PanelItemViewHolder(View itemView) {
        super(itemView);

        Intrinsics.checkNotNullParameter(itemView, "itemView");
        this.iconView = (ImageView) itemView.findViewById(R.id.shake_sdk_panel_button_image);
        this.titleView = (TextView) itemView.findViewById(R.id.shake_sdk_panel_button_title);
        this.subtitleView = (TextView) itemView.findViewById(R.id.shake_sdk_panel_button_subtitle);
    }

    public final void bind(PanelItem item) {
        Intrinsics.checkNotNullParameter(item, "item");
        View view = this.itemView;
        Intrinsics.checkNotNullExpressionValue(view, "itemView");
        // A null onPressed makes clicks do nothing rather than fail.
        ViewExtensions.setSafeClickListener(view, new Function1() {
            public final void onClick(View it) {
                Intrinsics.checkNotNullParameter(it, "it");
                Function0 onPressed = item.getOnPressed();
                if (onPressed != null) {
                    onPressed.invoke();
                }
            }

            @Override
            public Object invoke(Object obj) {
                onClick((View) obj);
                return Unit.INSTANCE;
            }
        });
        // The resource is applied first and a Drawable then overrides it, so when both are set the
        // Drawable shows; when neither is set the view keeps the image it already had.
        Integer iconRes = item.getIconRes();
        if (iconRes != null) {
            this.iconView.setImageResource(iconRes.intValue());
        }
        Drawable icon = item.getIcon();
        if (icon != null) {
            this.iconView.setImageDrawable(icon);
        }
        CharSequence title = item.getTitle();
        if (title == null) {
            Integer titleRes = item.getTitleRes();
            CharSequence text = titleRes != null ? this.itemView.getContext().getText(titleRes.intValue()) : null;
            title = text != null ? text : "";
        }
        // The prefix and title are always joined by a space, so prefix "" and title "Help" give "
        // Help".
        this.titleView.setText(item.getPrefix() + ' ' + title);
        // 8 is View.GONE and 0 is View.VISIBLE, so the subtitle is hidden only when both its forms
        // are null.
        this.subtitleView.setVisibility((item.getSubtitle() == null && item.getSubtitleRes() == null) ? 8 : 0);
        CharSequence subtitle = item.getSubtitle();
        if (subtitle == null) {
            subtitle = "";
            Integer subtitleRes = item.getSubtitleRes();
            CharSequence text2 = subtitleRes != null ? this.itemView.getContext().getText(subtitleRes.intValue()) : null;
            if (text2 != null) {
                subtitle = text2;
            }
        }
        this.subtitleView.setText(subtitle.toString());
    }
}
