/*
 * Binds the attachment row of a report list. It styles the add-file button as an oval filled with
 * the theme's secondary background colour, raises it by the theme's elevation, and routes clicks
 * to a caller-supplied action. The theme loader is fetched from ServiceLocator once per holder;
 * when it is null, the fill colour and elevation both fall back to 0.
 */
package com.syvinor.shake.internal;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.syvinor.shake.R;
import com.syvinor.shake.internal.shake.theme.ShakeThemeLoader;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ReportAttachmentViewHolder extends RecyclerView.ViewHolder {

    private final ShakeThemeLoader themeLoader = ServiceLocator.getThemeLoader();
    private final FrameLayout attachmentRoot;
    private final FrameLayout addFileButton;

    public ReportAttachmentViewHolder(View view) {
        super(view);
        this.attachmentRoot = view.findViewById(R.id.shake_sdk_button_attachment_root);
        this.addFileButton = view.findViewById(R.id.shake_sdk_button_add_file);
        // Both views come from findViewById and can be null if the layout lacks those ids, so each
        // styling step checks before use.
        FrameLayout frameLayout = this.addFileButton;

        if (frameLayout != null) {
            frameLayout.setBackground(this.createButtonBackground());
        }

        frameLayout = this.addFileButton;
        if (frameLayout != null) {
            ShakeThemeLoader themeLoader = this.themeLoader;
            float value = themeLoader != null ? themeLoader.getElevation() : 0.0F;
            frameLayout.setElevation(value);
        }
    }

    private Drawable createButtonBackground() {
        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.OVAL);
        ShakeThemeLoader themeLoader = this.themeLoader;
        int color;
        if (themeLoader != null) {
            color = themeLoader.getSecondaryBackgroundColor();
        } else {
            color = 0;
        }
        gd.setColor(color);
        return (Drawable)gd;
    }

    public final void setOnAddFileClick( Function0 action) {
        FrameLayout attachment = this.attachmentRoot;
        if (attachment != null) {
            // The listener goes on the attachment root rather than on the add-file button alone,
            // so a click anywhere inside the root runs the action; a missing root means no click
            // handling at all.
            ViewExtensions.setSafeClickListener((View)attachment, (Function1)(new ReportAttachmentViewHolder.AddFileClickListener(action)));
        }

    }

    /**
     * Adapts the one-argument Kotlin function that setSafeClickListener takes to the caller's
     * no-argument action; super(1) declares that arity, and a null action makes clicks do nothing.
     */
    static final  class AddFileClickListener extends Lambda implements Function1 {
         final Function0 action;

         public final void onAddFileClick( View it) {
            Intrinsics.checkParameterIsNotNull(it, "it");
            Function0 clickAction = this.action;
            if (clickAction != null) {
                clickAction.invoke();
            }

        }

        @Override
        public Object invoke(Object p1) {
            this.onAddFileClick((View)p1);
            return Unit.INSTANCE;
        }

        AddFileClickListener(Function0 action) {
            super(1);
            this.action = action;
        }
    }
}
