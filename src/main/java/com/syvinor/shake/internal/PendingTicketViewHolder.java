/*
 * Shows one not-yet-uploaded ticket as a list row. The constructor finds the row's views, caches
 * three localized strings, rounds the screenshot corners from the theme and tints a placeholder.
 * bind then fills the texts from the component and has Coil load the screenshot, switching scale
 * type as the request progresses. setComponent must run before bind, or getComponent throws.
 */
package com.syvinor.shake.internal;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import coil.Coil;
import coil.ImageLoader;
import coil.request.ErrorResult;
import coil.request.ImageRequest;
import coil.request.SuccessResult;

import com.syvinor.shake.R;
import com.syvinor.shake.internal.shake.theme.ShakeThemeLoader;

import kotlin.jvm.internal.Intrinsics;

public final class PendingTicketViewHolder extends ThemedViewHolder {
	/**
	 * Read through getComponent, which throws UninitializedPropertyAccessException while this is
	 * still null.
	 */
	public PendingTicketItem component;
	private Drawable placeholderDrawable;
	private final TextView titleView;
	private final TextView subtitleView;
	private final TextView timeView;
	private final ImageView screenshotView;
	private final String nowText;
	private final String pendingUploadText;
	private final String noDescriptionText;

	public PendingTicketViewHolder(View itemView) {
		super(itemView);
		Intrinsics.checkNotNullParameter(itemView, "itemView");
		titleView = itemView.findViewById(R.id.shake_sdk_ticket_title);
		subtitleView = itemView.findViewById(R.id.shake_sdk_ticket_subtitle);
		timeView = itemView.findViewById(R.id.shake_sdk_ticket_time);
		screenshotView = itemView.findViewById(R.id.shake_sdk_ticket_screenshot);
		String string = itemView.getContext().getString(R.string.shake_sdk_interval_now);
		Intrinsics.checkNotNullExpressionValue(string, "itemView.context.getStri…g.shake_sdk_interval_now)");
		nowText = string;
		String string2 = itemView.getContext().getString(R.string.shake_sdk_home_pending_upload);
		Intrinsics.checkNotNullExpressionValue(string2, "itemView.context.getStri…_sdk_home_pending_upload)");
		pendingUploadText = string2;
		String string3 = itemView.getContext().getString(R.string.shake_sdk_home_no_description);
		Intrinsics.checkNotNullExpressionValue(string3, "itemView.context.getStri…_sdk_home_no_description)");
		noDescriptionText = string3;
		// ContextCompat.getDrawable may return null; the tint below is then skipped.
		this.placeholderDrawable = androidx.core.content.ContextCompat.getDrawable(itemView.getContext(), R.drawable.shake_sdk_ic_placeholder_empty_screenshot);
		screenshotView.setBackground(createRoundedBackground());
		// The view's outline follows the rounded background, so clipping to it rounds the loaded
		// image too.
		screenshotView.setClipToOutline(true);
		ShakeThemeLoader loader = getThemeLoader();
		// With no theme loader, 0 is passed to ColorUtils.adjustColor in place of the secondary
		// text color.
		int tintColor = ColorUtils.adjustColor(loader != null ? loader.getSecondaryTextColor() : 0);
		Drawable drawable = this.placeholderDrawable;
		if (drawable != null) {
			drawable.setTint(tintColor);
		}
	}

	public static final ImageView getScreenshotView(PendingTicketViewHolder holder) {
		return holder.screenshotView;
	}

	private final Drawable createRoundedBackground() {
		GradientDrawable drawable = new GradientDrawable();
		ShakeThemeLoader loader = getThemeLoader();
		// A missing theme loader gives square corners (radius 0).
		drawable.setCornerRadius(loader != null ? loader.getBorderRadius() : 0.0f);
		return drawable;
	}

	@Override
	public void bind() {
		TextView textView = titleView;
		CharSequence title = getComponent().getTitle();
		// An empty title falls back to the cached no-description text.
		textView.setText(title.length() == 0 ? noDescriptionText : title);
		subtitleView.setText(pendingUploadText);
		// Only the literal "Now" is replaced by its localized string; any other time is shown as
		// given.
		timeView.setText(Intrinsics.areEqual(getComponent().getTime(), "Now") ? nowText : getComponent().getTime());
		ImageView imageView = screenshotView;
		Intrinsics.checkNotNullExpressionValue(imageView, "screenshot");
		// The subtitle is used only as the screenshot source for FileUtils.loadBitmap; the
		// subtitle view always shows the pending-upload text instead.
		Bitmap loadBitmap = FileUtils.loadBitmap(getComponent().getSubtitle());
		ImageLoader imageLoader = Coil.imageLoader(imageView.getContext());
		ImageRequest.Builder builder = new ImageRequest.Builder(imageView.getContext()).data(loadBitmap).target(imageView);
		// One placeholder covers loading, null data and failure, so a missing screenshot still
		// shows the tinted icon.
		builder.placeholder(placeholderDrawable);
		builder.fallback(placeholderDrawable);
		builder.error(placeholderDrawable);
		// CENTER keeps the small placeholder unscaled on start and error, CENTER_CROP makes a
		// loaded screenshot fill the frame, and a cancel leaves the scale type unchanged.
		builder.listener(new ImageRequest.Listener() {
			@Override
			public void onCancel(ImageRequest request) { }

			@Override
			public void onError(ImageRequest request, ErrorResult result) {
				getScreenshotView(PendingTicketViewHolder.this).setScaleType(ImageView.ScaleType.CENTER);
			}

			@Override
			public void onStart(ImageRequest request) {
				getScreenshotView(PendingTicketViewHolder.this).setScaleType(ImageView.ScaleType.CENTER);
			}

			@Override
			public void onSuccess(ImageRequest request, SuccessResult result) {
				getScreenshotView(PendingTicketViewHolder.this).setScaleType(ImageView.ScaleType.CENTER_CROP);
			}
		});
		// enqueue returns at once; the image and listener callbacks arrive later.
		imageLoader.enqueue(builder.build());
	}

	public final void setComponent(PendingTicketItem component) {
		Intrinsics.checkNotNullParameter(component, "<set-?>");
		this.component = component;
	}

	public final PendingTicketItem getComponent() {
		PendingTicketItem component = this.component;
		if (component != null) {
			return component;
		}
		Intrinsics.throwUninitializedPropertyAccessException("component");
		return null;
	}
}
