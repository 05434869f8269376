/*
 * Binds a TicketItem to one ticket row: title, capitalized subtitle, time, an unread dot and a
 * screenshot thumbnail loaded with Coil. The constructor looks up the views and localized strings
 * once and prepares a rounded, clipped background and a tinted placeholder drawable. setItem must
 * be called before bind, because bind reads the item through getItem, which throws while none is
 * set. Clicking the row passes the item's ticket id to its onPressed callback.
 */
package com.syvinor.shake.internal;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import coil.Coil;
import coil.ImageLoader;
import coil.request.ErrorResult;
import coil.request.ImageRequest;
import coil.request.SuccessResult;

import com.syvinor.shake.R;
import com.syvinor.shake.internal.shake.theme.ShakeThemeLoader;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class TicketViewHolder extends ThemedViewHolder {
    public TicketItem component;
    private final TextView title;
    private final TextView subtitle;
    private final TextView time;
    private final ImageView screenshot;
    private final ImageView unread;
    private final String nowText;
    private final String noDescriptionText;
    /**
     * Shared by the loading, error and fallback states of every image request from this holder.
     */
    private Drawable placeholder;

    public TicketViewHolder(View itemView) {
        super(itemView);
        Intrinsics.checkNotNullParameter(itemView, "itemView");
        this.title = itemView.findViewById(R.id.shake_sdk_ticket_title);
        this.subtitle = itemView.findViewById(R.id.shake_sdk_ticket_subtitle);
        this.time = itemView.findViewById(R.id.shake_sdk_ticket_time);
        this.screenshot = itemView.findViewById(R.id.shake_sdk_ticket_screenshot);
        this.unread = itemView.findViewById(R.id.shake_sdk_unread_message_indicator);
        this.nowText = itemView.getContext().getString(R.string.shake_sdk_interval_now);
        this.noDescriptionText = itemView.getContext().getString(R.string.shake_sdk_home_no_description);
        this.placeholder = ContextCompat.getDrawable(itemView.getContext(), R.drawable.shake_sdk_ic_placeholder_empty_screenshot);
        this.screenshot.setBackground(createScreenshotBackground());
        // Clipping to the outline lets the rounded background shape also round the corners of the
        // loaded image.
        this.screenshot.setClipToOutline(true);
        ShakeThemeLoader shakeThemeLoader = getThemeLoader();
        // Without a theme loader, the color passed to ColorUtils.adjustColor is 0.
        int tintColor = ColorUtils.adjustColor(shakeThemeLoader == null ? 0 : shakeThemeLoader.getSecondaryTextColor());
        Drawable drawable = this.placeholder;
        // A missing placeholder drawable just skips tinting.
        if (drawable == null) {
            return;
        }
        drawable.setTint(tintColor);
    }

    /**
     * Static accessor that the image request listener uses to reach the screenshot view.
     */
    public static final ImageView getScreenshotView(TicketViewHolder ticketViewHolder) {
        return ticketViewHolder.screenshot;
    }

    private static final void onItemClick(TicketViewHolder ticketViewHolder, View view) {
        Intrinsics.checkNotNullParameter(ticketViewHolder, "this$0");
        TicketItem ticketItem = ticketViewHolder.getItem();
        Function1 onPressed = ticketItem.getOnPressed();
        onPressed.invoke(ticketItem.getTicketId());
    }

    private final Drawable createScreenshotBackground() {
        GradientDrawable gradientDrawable = new GradientDrawable();
        ShakeThemeLoader shakeThemeLoader = getThemeLoader();
        // The radius falls back to 0, giving square corners, when there is no theme loader.
        float radius = shakeThemeLoader == null ? 0.0f : shakeThemeLoader.getBorderRadius();
        gradientDrawable.setCornerRadius(radius);
        return gradientDrawable;
    }

    @Override
    public void bind() {
        // Set on every bind, replacing any earlier listener; the ticket id is read through getItem
        // at click time, so a rebound row reports its current item.
        this.itemView.setOnClickListener(view -> onItemClick(this, view));
        CharSequence itemTitle = getItem().getTitle();
        CharSequence titleText;
        // An empty title shows the localized no-description text instead.
        if (itemTitle.length() == 0) {
            titleText = this.noDescriptionText;
        } else {
            titleText = itemTitle;
        }
        this.title.setText(titleText);
        this.subtitle.setText(ViewExtensions.capitalizeFirst(getItem().getSubtitle()));
        String timeText;
        // Only the exact string "Now" is swapped for the localized now text; any other time string
        // is shown as given.
        if (Intrinsics.areEqual(getItem().getTime(), "Now")) {
            timeText = this.nowText;
        } else {
            timeText = getItem().getTime();
        }
        this.time.setText(timeText);
        // The unread dot is hidden when the item is enabled, keeping its layout space.
        this.unread.setVisibility(getItem().isEnabled() ? View.INVISIBLE : View.VISIBLE);
        ImageView imageView = this.screenshot;
        Intrinsics.checkNotNullExpressionValue(imageView, "screenshot");
        ImageLoader imageLoader = Coil.imageLoader(imageView.getContext());
        Object uri = getItem().getExtraText();
        ImageRequest.Builder builder = new ImageRequest.Builder(imageView.getContext())
                .data(uri)
                .target(imageView);
        // One placeholder serves all three cases, so the row shows it while loading, after a
        // failure and when the data is null.
        builder.placeholder(this.placeholder);
        builder.error(this.placeholder);
        builder.fallback(this.placeholder);
        builder.listener(new ImageRequest.Listener() {
            @Override
            public void onCancel(ImageRequest request) {
            }

            @Override
            public void onError(ImageRequest request, ErrorResult result) {
                // The placeholder is centered and unscaled on failure; success switches to
                // CENTER_CROP to fill the thumbnail, and cancellation leaves the scale type
                // unchanged.
                TicketViewHolder.getScreenshotView(TicketViewHolder.this).setScaleType(ImageView.ScaleType.CENTER);
            }

            @Override
            public void onStart(ImageRequest request) {
                // Each request starts in CENTER so the placeholder is not cropped, even if an
                // earlier request on this view succeeded.
                TicketViewHolder.getScreenshotView(TicketViewHolder.this).setScaleType(ImageView.ScaleType.CENTER);
            }

            @Override
            public void onSuccess(ImageRequest request, SuccessResult result) {
                TicketViewHolder.getScreenshotView(TicketViewHolder.this).setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
        });
        imageLoader.enqueue(builder.build());
    }

    public final void setItem(TicketItem ticketItem) {
        Intrinsics.checkNotNullParameter(ticketItem, "<set-?>");
        this.component = ticketItem;
    }

    public final TicketItem getItem() {
        TicketItem ticketItem = this.component;
        if (ticketItem != null) {
            return ticketItem;
        }
        // This throws when component was never set, so the null return is never reached.
        Intrinsics.throwUninitializedPropertyAccessException("component");
        return null;
    }
}
