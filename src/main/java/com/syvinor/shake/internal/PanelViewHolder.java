/*
 * Renders a ListItem as a themed panel that holds a nested vertical list of buttons. The
 * constructor styles the inner RecyclerView with the theme's elevation, secondary background color
 * and corner radius. setComponent must be called before bind, which builds a new
 * PanelButtonAdapter from the component's items every time it runs.
 */
package com.syvinor.shake.internal;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syvinor.shake.R;
import com.syvinor.shake.internal.shake.theme.ShakeThemeLoader;

import kotlin.jvm.internal.Intrinsics;

public final class PanelViewHolder extends ThemedViewHolder {
    private final RecyclerView recyclerView;
    /**
     * Must be set through setComponent before bind; reading it through getComponent while unset
     * throws.
     */
    public ListItem component;
    private final LinearLayoutManager layoutManager;

    public PanelViewHolder(View itemView) {
        super(itemView);
        Intrinsics.checkNotNullParameter(itemView,"itemView");
        this.recyclerView = (RecyclerView)itemView.findViewById(R.id.shake_sdk_panel_recycler);
        // LinearLayoutManager's default orientation is vertical, so the buttons stack top to
        // bottom.
        this.layoutManager = new LinearLayoutManager(itemView.getContext());
        if (this.recyclerView != null) {
            ShakeThemeLoader themeLoader = this.getThemeLoader();
            float elevation = themeLoader != null ? themeLoader.getElevation() : 0.0F;
            this.recyclerView.setElevation(elevation);
        }

        if (this.recyclerView != null) {
            this.recyclerView.setBackground(this.createBackground());
        }

    }

    /**
     * Builds a rounded, filled shape from the theme's secondary background color and border
     * radius, using 0 for both when no theme loader is available.
     */
    private final Drawable createBackground() {
        GradientDrawable background = new GradientDrawable();
        ShakeThemeLoader colorLoader = this.getThemeLoader();
        int color = colorLoader != null ? colorLoader.getSecondaryBackgroundColor() : 0;
        background.setColor(color);
        ShakeThemeLoader radiusLoader = this.getThemeLoader();
        float radius = radiusLoader != null ? radiusLoader.getBorderRadius() : 0.0F;
        background.setCornerRadius(radius);
        return (Drawable)background;
    }

    @Override
    public void bind() {
        // A fresh adapter is built on every bind, so a recycled holder never shows the previous
        // component's buttons.
        PanelButtonAdapter panelButtonAdapter = new PanelButtonAdapter();
        panelButtonAdapter.setItems(this.getComponent().getItems());
        this.recyclerView.setLayoutManager(this.layoutManager);
        this.recyclerView.setAdapter(panelButtonAdapter);
        // Turning off nested scrolling leaves scrolling to the outer list, which is why the panel
        // shows all of its buttons inline.
        this.recyclerView.setNestedScrollingEnabled(false);
        // Clips the buttons to the rounded background's outline so they do not draw over its
        // corners.
        this.recyclerView.setClipToOutline(true);
    }

    public final void setComponent(ListItem component) {
        Intrinsics.checkNotNullParameter(component,"<set-?>");
        this.component = component;
    }

    public final ListItem getComponent() {
        ListItem component = this.component;
        if (component != null) {
            return component;
        } else {
            // Throws UninitializedPropertyAccessException; the return below is never reached.
            Intrinsics.throwUninitializedPropertyAccessException("component");
            return null;
        }
    }

}
