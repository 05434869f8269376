/*
 * Base view holder that fetches the theme loader from ServiceLocator once per instance, at
 * construction, and exposes it to subclasses, which must implement a no-argument bind.
 */
package com.syvinor.shake.internal;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.syvinor.shake.internal.shake.theme.ShakeThemeLoader;

import kotlin.jvm.internal.Intrinsics;

public abstract class ThemedViewHolder extends RecyclerView.ViewHolder {

    private final ShakeThemeLoader themeLoader = ServiceLocator.getThemeLoader();

    public ThemedViewHolder(View itemView) {
        super(itemView);
        Intrinsics.checkNotNullParameter(itemView, "itemView");
    }

    public abstract void bind();

    protected final ShakeThemeLoader getThemeLoader() {
        return this.themeLoader;
    }
}
