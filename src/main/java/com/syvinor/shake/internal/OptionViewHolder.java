/*
 * Binds an InspectButton to a list row. bind shows the text resource whose id the component's
 * getPosition returns, and a click runs the component's onPressed action. The option background is
 * an outlined, rounded drawable built from the theme loader. setComponent must run before bind or
 * any click, because getComponent throws while component is unset.
 */
package com.syvinor.shake.internal;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

import com.syvinor.shake.internal.shake.theme.ShakeThemeLoader;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class OptionViewHolder extends ThemedViewHolder {

    public InspectButton component;
    private View optionBg;
    private TextView optionText;

    /**
     * Throws an uninitialized-property exception instead of returning null, so bind and clicks
     * fail loudly before setComponent.
     */
    public final InspectButton getComponent() {
        InspectButton component = this.component;
        if (component == null) {
            Intrinsics.throwUninitializedPropertyAccessException("component");
        }

        return component;
    }

    public final void setComponent(InspectButton component) {
        Intrinsics.checkNotNullParameter(component, "<set-?>");
        this.component = component;

    }

    @Override
    public void bind() {
        TextView text = this.optionText;
        if (text != null) {
            // Context.getText treats the value as a resource id, so getPosition must return a
            // valid text resource id here.
            text.setText(this.itemView.getContext().getText(this.getComponent().getPosition()));
        }

    }

    private final Drawable createBackground() {
        // 2 dp is converted by ViewUtils.dpToPx and truncated to whole pixels.
        int borderThickness = (int)ViewUtils.dpToPx(this.itemView.getContext(), 2.0F);
        GradientDrawable drawable = new GradientDrawable();
        ShakeThemeLoader loader = this.getThemeLoader();
        // Without a theme loader the stroke color is 0 and the corner radius below is 0, giving
        // square corners.
        drawable.setStroke(borderThickness, loader != null ? loader.getOutlineColor() : 0);
        loader = this.getThemeLoader();
        drawable.setCornerRadius(loader != null ? loader.getBorderRadius() : 0.0F);
        return drawable;
    }

    public OptionViewHolder(View itemView) {
        super(itemView);
        Intrinsics.checkNotNullParameter(itemView, "itemView");
        this.optionBg = itemView.findViewById(com.syvinor.shake.R.id.shake_sdk_option_bg);
        this.optionText = (TextView)itemView.findViewById(com.syvinor.shake.R.id.shake_sdk_option_text);
        // Clips the row's children to its outline, so content cannot draw past the outline.
        itemView.setClipToOutline(true);
        // Adapter for setSafeClickListener. invoke forwards the clicked view to onClick.
        final class OptionClickHandler extends Lambda<Unit> implements Function1<Object, Unit> {
            OptionClickHandler() {
                // Arity 1 matches Function1, the single clicked view argument.
                super(1);
            }

            public final void onClick(View it) {
                Intrinsics.checkNotNullParameter(it, "it");
                OptionViewHolder.this.getComponent().getOnPressed().invoke();
            }

            @Override
            public Unit invoke(Object o) {
                this.onClick((View)o);
                return Unit.INSTANCE;
            }
        }
        // The handler is passed as a Function1; its invoke casts the argument to View and calls
        // onClick.
        ViewExtensions.setSafeClickListener(itemView, new OptionClickHandler());
        View background = this.optionBg;
        if (background != null) {
            // Built once in the constructor, so a theme change after construction does not restyle
            // this row.
            background.setBackground(this.createBackground());
        }
    }
}
