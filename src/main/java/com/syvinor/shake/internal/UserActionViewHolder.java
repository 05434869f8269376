/*
 * Binds a UserActionItem to a row. The text and icon views are looked up once in the constructor,
 * and each bind attaches a click handler and fills in the message and icon. setComponent must run
 * before bind, because both the click handler and the view filling read the item through
 * getComponent.
 */
package com.syvinor.shake.internal;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvinor.shake.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

public final class UserActionViewHolder extends ThemedViewHolder {
    private final TextView contentView;
    private ImageView iconView;

    public UserActionViewHolder(@NotNull View itemView) {
        super(itemView);
        // If the layout lacks either view, findViewById returns null and these checks make
        // construction fail at once instead of later in bind.
        View vContent = itemView.findViewById(R.id.shake_sdk_user_actions_content);
        Intrinsics.checkExpressionValueIsNotNull(vContent, "itemView.findViewById(R.\u2026sdk_user_actions_content)");
        this.contentView = (TextView) vContent;
        View vImage = itemView.findViewById(R.id.shake_sdk_user_actions_icon);
        Intrinsics.checkExpressionValueIsNotNull(vImage, "itemView.findViewById(R.\u2026ke_sdk_user_actions_icon)");
        this.iconView = (ImageView) vImage;
    }

    @Override
    public void bind() {
        View itemView = this.itemView;
        Intrinsics.checkExpressionValueIsNotNull(itemView, "itemView");
        class ClickHandler extends Lambda implements Function1 {

            ClickHandler() {
                super(1);
            }

            public final void onClick(@NotNull View view) {
                Intrinsics.checkParameterIsNotNull(view, "it");
                // The item is read when the tap happens, so rebinding the holder to another item
                // also changes which action runs.
                getComponent().getOnPressed().invoke();
            }

            @Override
            public Object invoke(Object view) {
                this.onClick((View) view);
                return Unit.INSTANCE;
            }

        }
        ClickHandler clickHandler = new ClickHandler();

        ViewExtensions.setSafeClickListener(itemView, clickHandler);

        this.contentView.setText((CharSequence) this.getComponent().getMessage());
        // The icon is a drawable resource id applied directly to the image view.
        this.iconView.setImageResource(this.getComponent().getIconRes());
    }

    public UserActionItem component;

    public final void setComponent(UserActionItem component) {
        Intrinsics.checkParameterIsNotNull(component, "<set-?>");
        this.component = component;
    }

    public final UserActionItem getComponent() {
        UserActionItem component = this.component;
        if (component == null) {
            Intrinsics.throwUninitializedPropertyAccessException("component");
        }
        return component;
    }
}
