package com.syvinor.shake.internal;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvinor.shake.R;
import com.syvinor.shake.internal.shake.theme.ShakeThemeLoader;

public final class TicketViewHolder2 extends BaseViewHolder {
	public FileItem component;
	private Drawable placeholderDrawable;
	private final TextView titleView;
	private final TextView subtitleView;
	private final TextView timeView;
	private final ImageView screenshotView;
	private final String nowText;
	private final String pendingUploadText;
	private final String noDescriptionText;

	public TicketViewHolder2(View itemView) {
		super(itemView);
		nf.k_2.f(itemView, "itemView");
		titleView = itemView.findViewById(R.id.shake_sdk_ticket_title);
		subtitleView = itemView.findViewById(R.id.shake_sdk_ticket_subtitle);
		timeView = itemView.findViewById(R.id.shake_sdk_ticket_time);
		screenshotView = itemView.findViewById(R.id.shake_sdk_ticket_screenshot);
		String string = itemView.getContext().getString(R.string.shake_sdk_interval_now);
		nf.k_2.e(string, "itemView.context.getStri…g.shake_sdk_interval_now)");
		nowText = string;
		String string2 = itemView.getContext().getString(R.string.shake_sdk_home_pending_upload);
		nf.k_2.e(string2, "itemView.context.getStri…_sdk_home_pending_upload)");
		pendingUploadText = string2;
		String string3 = itemView.getContext().getString(R.string.shake_sdk_home_no_description);
		nf.k_2.e(string3, "itemView.context.getStri…_sdk_home_no_description)");
		noDescriptionText = string3;
		// The placeholder is loaded and tinted once per holder and reused for placeholder, error
		// and fallback images.
		this.placeholderDrawable = androidx.core.content.ContextCompat.getDrawable(itemView.getContext(), R.drawable.shake_sdk_ic_placeholder_empty_screenshot);
		screenshotView.setBackground(createRoundedBackground());
		// Clipping to the outline makes the corner radius of the background cut the screenshot
		// too.
		screenshotView.setClipToOutline(true);
		ColorUtils colorUtils = ColorUtils.INSTANCE;
		ShakeThemeLoader loader = getThemeLoader();
		// Tints with the theme's secondary text color, or color 0 when no theme loader exists.
		int tintColor = ColorUtils.resolveColor$default(colorUtils, loader != null ? loader.getSecondaryTextColor() : 0, 0, 2, null);
		Drawable drawable = this.placeholderDrawable;
		if (drawable != null) {
			drawable.setTint(tintColor);
		}
	}

	public static final ImageView getScreenshotView(TicketViewHolder2 holder) {
		return holder.screenshotView;
	}

	private final Drawable createRoundedBackground() {
		GradientDrawable drawable = new GradientDrawable();
		ShakeThemeLoader loader = getThemeLoader();
		drawable.setCornerRadius(loader != null ? loader.getBorderRadius() : 0.0f);
		return drawable;
	}

	@Override
	public void bind() {
		TextView textView = titleView;
		CharSequence title = getComponent().getTitle();
		// An empty title shows the localized no-description text.
		textView.setText(title.length() == 0 ? noDescriptionText : title);
		subtitleView.setText(pendingUploadText);
		// The literal "Now" is replaced by its localized form; other times are shown as given.
		timeView.setText(nf.k_2.a(getComponent().getTime(), "Now") ? nowText : getComponent().getTime());
		ImageView imageView = screenshotView;
		nf.k_2.e(imageView, "screenshot");
		Bitmap loadBitmap = FileUtils2.loadBitmap(getComponent().getSubtitle());
		x0.e_2 imageLoader = x0.a_2.a(imageView.getContext());
		h1.h_2.a_2 builder = new h1.h_2.a_2(imageView.getContext()).b(loadBitmap).m(imageView);
		builder.g(placeholderDrawable);
		builder.e(placeholderDrawable);
		builder.d(placeholderDrawable);
		builder.f(new h1.h_2.b_2() {
			@Override
			public void onCancel(h1.h_2 request) { }

			@Override
			public void onError(h1.h_2 request, h1.e_2 result) {
				// Error and loading states show the placeholder centered, so it is not stretched;
				// only a loaded screenshot is cropped to fill.
				getScreenshotView(TicketViewHolder2.this).setScaleType(ImageView.ScaleType.CENTER);
			}

			@Override
			public void onStart(h1.h_2 request) {
				getScreenshotView(TicketViewHolder2.this).setScaleType(ImageView.ScaleType.CENTER);
			}

			@Override
			public void onSuccess(h1.h_2 request, h1.p_2 result) {
				getScreenshotView(TicketViewHolder2.this).setScaleType(ImageView.ScaleType.CENTER_CROP);
			}
		});
		imageLoader.a(builder.a());
	}

	public final void setComponent(FileItem component) {
		nf.k_2.f(component, "<set-?>");
		this.component = component;
	}

	public final FileItem getComponent() {
		FileItem component = this.component;
		if (component != null) {
			return component;
		}
		// Reading the component before setComponent throws rather than returning null.
		nf.k_2.s("component");
		return null;
	}
}
