/*
 * Binds a LogoItem to a row view. Each bind attaches a click handler, looks up the logo image and
 * text views, and fills them from the item's resource ids. setComponent must run before bind.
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

/**
 * Shows a LogoItem as logo image and title, and runs its action on tap.
 */
public final class LogoViewHolder extends ThemedViewHolder {
    public LogoViewHolder(@NotNull View itemView) {
        super(itemView);
    }

    @Override
    public void bind() {
        View itemView = this.itemView;
        Intrinsics.checkExpressionValueIsNotNull(itemView, "itemView");
        // Adapts the click into the one-argument Kotlin function that setSafeClickListener takes;
        // it returns Unit and uses the view only for its null check.
        class ClickHandler extends Lambda implements Function1 {

            ClickHandler() {
                super(1);
            }

            public final void onClick(@NotNull View view) {
                Intrinsics.checkParameterIsNotNull(view, "it");
                // The component is read when the tap happens, not captured at bind, so the action
                // of whichever item is set at that moment is the one that runs.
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
        ImageView logoImage = (ImageView) this.itemView.findViewById(R.id.shake_sdk_image_logo);
        TextView logoText = (TextView) this.itemView.findViewById(R.id.shake_sdk_text_logo);

        logoImage.setImageResource(this.getComponent().getIconRes());
        // The title is a string resource id resolved against the view's context, so it must name
        // an existing string.
        logoText.setText(this.itemView.getContext().getText(this.getComponent().getTitleRes()));
    }

    public LogoItem component;

    public final void setComponent(LogoItem component) {
        Intrinsics.checkParameterIsNotNull(component, "<set-?>");
        this.component = component;
    }

    public final LogoItem getComponent() {
        LogoItem component = this.component;
        // Reading the component before setComponent throws UninitializedPropertyAccessException
        // instead of returning null.
        if (component == null) {
            Intrinsics.throwUninitializedPropertyAccessException("component");
        }
        return component;
    }
}
