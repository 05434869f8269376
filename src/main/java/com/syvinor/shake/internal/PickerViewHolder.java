/*
 * Binds a ListDialogModel to a themed picker row that shows a title and the selected item's text.
 * The constructor looks up the root, title and value views and styles the root from the theme
 * loader, using 0 for elevation, colour and corner radius when there is no loader. setComponent
 * must run before bind and before any click, since getComponent throws while the component is
 * unset. bind attaches a click handler that calls the component's callback, then fills both text
 * views from the component.
 */
package com.syvinor.shake.internal;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

import com.syvinor.shake.R;
import com.syvinor.shake.internal.shake.theme.ShakeThemeLoader;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class PickerViewHolder extends ThemedViewHolder {

    private View root;
    private TextView title;
    private TextView value;
    /**
     * Reads should go through getComponent, which throws instead of returning null while this is
     * unset.
     */
    public ListDialogModel component;

    public final void setComponent(ListDialogModel component) {
        Intrinsics.checkNotNullParameter(component, "<set-?>");
        this.component = component;
    }

    public final ListDialogModel getComponent() {
        ListDialogModel component = this.component;
        if (component != null) {
            return component;
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("component");
            return null;
        }
    }

    public PickerViewHolder(View itemView) {
        super(itemView);
        Intrinsics.checkNotNullParameter(itemView, "itemView");
        this.root = itemView.findViewById(R.id.shake_sdk_picker_root);
        this.title = (TextView) itemView.findViewById(R.id.shake_sdk_picker_title);
        this.value = (TextView) itemView.findViewById(R.id.shake_sdk_picker_value);
        // Clipping to the outline keeps the item's drawing inside the view's outline shape.
        itemView.setClipToOutline(true);
        View root = this.root;
        if (root != null) {
            ShakeThemeLoader themeLoader = this.getThemeLoader();
            float elevation;
            if (themeLoader != null) {
                elevation = themeLoader.getElevation();
            } else {
                elevation = 0.0F;
            }

            root.setElevation(elevation);
        }

        root = this.root;
        if (root != null) {
            root.setBackground(this.createBackground());
        }

    }

    /**
     * Builds a new drawable for each holder from the theme's secondary background colour and
     * border radius. With no loader the colour is 0, which is fully transparent, and the corners
     * are square.
     */
    private Drawable createBackground() {
        GradientDrawable drawable = new GradientDrawable();
        ShakeThemeLoader themeLoader = this.getThemeLoader();
        drawable.setColor(themeLoader != null ? themeLoader.getSecondaryBackgroundColor() : 0);
        themeLoader = this.getThemeLoader();
        drawable.setCornerRadius(themeLoader != null ? themeLoader.getBorderRadius() : 0.0F);
        return drawable;
    }

    @Override
    public void bind() {
        View itemView = this.itemView;
        Intrinsics.checkNotNullExpressionValue(itemView, "itemView");

        class PickerClickHandler extends Lambda implements Function1 {
            PickerClickHandler() {
                super(1);
            }

            public final void invoke(View it) {
                Intrinsics.checkNotNullParameter(it, "it");
                // The component is read when the click happens, not when bind runs, so a later
                // setComponent changes which callback fires. A null callback makes the click do
                // nothing.
                Function0 callback = getComponent().getCallback();
                if (callback != null) {
                    callback.invoke();
                }
            }

            @Override
            public Object invoke(Object arg) {
                invoke((View) arg);
                return Unit.INSTANCE;
            }
        }

        // The handler goes through setSafeClickListener rather than setOnClickListener, so clicks
        // pass through SafeClickListener.
        ViewExtensions.setSafeClickListener(itemView, new PickerClickHandler());
        TextView title = this.title;
        String valueText = "";
        String resourceText = null;
        if (title != null) {
            // Title fallback order is label, then the string for getLabelRes(), then "".
            String titleText = this.getComponent().getLabel();
            if (titleText == null) {
                Integer titleRes = this.getComponent().getLabelRes();
                if (titleRes != null) {
                    titleText = this.itemView.getContext().getString(titleRes.intValue());
                } else {
                    titleText = null;
                }

                if (titleText == null) {
                    titleText = "";
                }
            }

            title.setText(titleText);
        }

        // getOrNull returns null for a selected position outside the items list, e.g. -1 or a
        // position past the end, and the value text then falls back to "".
        PickerItem selectedItem = (PickerItem) CollectionsKt.getOrNull(this.getComponent().getItems(),
                this.getComponent().getSelectedPosition());
        TextView value = this.value;
        if (value != null) {
            String text;
            // The value text is chosen in this order: the item's literal text, then the string for
            // its text resource, then "".
            if (selectedItem != null && (text = selectedItem.getTextValue()) != null) {
                valueText = text;
            } else {
                if (selectedItem != null) {
                    Integer textRes = selectedItem.getText();
                    if (textRes != null) {
                        resourceText = this.itemView.getContext().getString(textRes.intValue());
                    }
                }

                if (resourceText != null) {
                    valueText = resourceText;
                }
            }

            // valueText starts as "", so every path sets some text and replaces whatever a
            // recycled holder showed before.
            value.setText(valueText);
        }

    }

}
