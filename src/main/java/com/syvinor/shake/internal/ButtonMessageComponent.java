/*
 * Builds the content view of a bottom-sheet message dialog with an optional image, title, message,
 * action button and logo. The constructor stores the display values and callbacks and hands
 * onDismiss to BaseBottomSheet. createContentView inflates the layout and hides each part whose
 * value is null, and hides the logo when showLogo is false. A button click goes through the inner
 * listener, which reads the callback via the static getOnButtonClick accessor, runs onButtonClick
 * if one was given, then calls dismissAndRelease.
 */
package com.syvinor.shake.internal;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.syvinor.shake.R;
import com.syvinor.shake.internal.view.ShakeLogoView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ButtonMessageComponent extends BaseBottomSheet {

    private final String title;
    private final String message;
    private final String buttonText;
    /**
     * May be null; a click then only dismisses the sheet.
     */
    private final Function0 onButtonClick;
    /**
     * Drawable resource id for the image view; null hides the image.
     */
    private final Integer imageRes;
    private final boolean showLogo;

    public ButtonMessageComponent(
            String title,
            String message,
            String buttonText,
            Function0 onButtonClick,
            Function0 onDismiss,
            Integer imageRes,
            boolean showLogo
    ) {
        super(onDismiss);

        this.title = title;
        this.message = message;
        this.buttonText = buttonText;
        this.onButtonClick = onButtonClick;
        this.imageRes = imageRes;
        this.showLogo = showLogo;
    }

    // Uses default values for the parameters whose bits are set in mask
    public ButtonMessageComponent(
            String title,
            String message,
            String buttonText,
            Function0 onButtonClick,
            Function0 onDismiss,
            Integer imageRes,
            boolean showLogo,
            int mask,
            DefaultConstructorMarker marker
    ) {
        // Bits 4 through 0x40 cover buttonText, onButtonClick, onDismiss, imageRes and showLogo in
        // that order; title and message have no default bit and are passed through as given. For
        // example, mask 0x60 keeps the texts and callbacks but forces imageRes to null and
        // showLogo to false, so both the image and the logo end up hidden.
        this(title, message, (mask & 4) != 0 ? null : buttonText, (mask & 8) != 0 ? null : onButtonClick,
                (mask & 0x10) != 0 ? null : onDismiss, (mask & 0x20) != 0 ? null : imageRes,
                (mask & 0x40) != 0 ? false : showLogo);
    }

    @Override
    protected View createContentView(LayoutInflater inflater) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // Inflated with a null parent, so the root's layout params are not resolved against a
        // container here.
        View view = inflater.inflate(R.layout.shake_sdk_bottom_sheet_dialog_message, null);


        View viewById = view.findViewById(R.id.shake_sdk_dialog_image);
        Intrinsics.checkNotNullExpressionValue(viewById, "view.findViewById(R.id.shake_sdk_dialog_image)");
        ImageView imageView = (ImageView) viewById;
        // Views are only ever hidden in this method, never made visible, so a part with a value
        // keeps the visibility the layout gives it.
        if (this.imageRes == null) {
            imageView.setVisibility(View.GONE);
        }
        Number imageRes = this.imageRes;
        if (imageRes != null) {
            imageView.setImageResource(imageRes.intValue());
        }

        View findViewById = view.findViewById(R.id.shake_sdk_dialog_title);
        Intrinsics.checkNotNullExpressionValue(findViewById, "view.findViewById(R.id.shake_sdk_dialog_title)");
        TextView textView = (TextView) findViewById;
        if (this.title == null) {
            textView.setVisibility(View.GONE);
        }
        String title = this.title;
        if (title != null) {
            textView.setText(title);
        }

        View findViewById2 = view.findViewById(R.id.shake_sdk_dialog_message);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "view.findViewById(R.id.shake_sdk_dialog_message)");
        TextView textView2 = (TextView) findViewById2;
        if (this.message == null) {
            textView2.setVisibility(View.GONE);
        }
        String message = this.message;
        if (message != null) {
            textView2.setText(message);
        }

        View findViewById3 = view.findViewById(R.id.shake_sdk_dialog_button);
        Intrinsics.checkNotNullExpressionValue(findViewById3, "view.findViewById(R.id.shake_sdk_dialog_button)");
        MaterialButton materialButton = (MaterialButton) findViewById3;
        if (this.buttonText == null) {
            materialButton.setVisibility(View.GONE);
        }
        String buttonText = this.buttonText;
        if (buttonText != null) {
            materialButton.setText(buttonText);
        }
        // The listener is attached even when the button was hidden for a null buttonText.
        ViewExtensions.setSafeClickListener(materialButton, new ButtonClickListener());

        View findViewById4 = view.findViewById(R.id.shake_sdk_dialog_logo);
        Intrinsics.checkNotNullExpressionValue(findViewById4, "view.findViewById(R.id.shake_sdk_dialog_logo)");
        View view2 = (View) ((ShakeLogoView) findViewById4);
        // The logo view is only shown or hidden; nothing else on it is configured.
        if (!this.showLogo) {
            view2.setVisibility(View.GONE);
        }
        Intrinsics.checkNotNullExpressionValue(view, "view");
        return view;
    }

    /**
     * Function1 adapter for setSafeClickListener; the 1 passed to Lambda is its arity.
     */
    private final class ButtonClickListener extends Lambda implements Function1 {
        private ButtonClickListener() {
            super(1);
        }

        public final void onClick(View it) {
            Intrinsics.checkNotNullParameter(it, "it");
            // Reads the private field through the static accessor; a null callback is skipped.
            Function0 onButtonClick = ButtonMessageComponent.getOnButtonClick(ButtonMessageComponent.this);
            if (onButtonClick != null) {
                onButtonClick.invoke();
            }
            // Dismissal follows the callback, so every click closes the sheet whether or not a
            // callback was supplied.
            ButtonMessageComponent.this.dismissAndRelease();
        }

        @Override
        public Object invoke(Object view) {
            this.onClick((View) view);
            // Returns Unit because Function1 must produce an Object result.
            return Unit.INSTANCE;
        }
    }

    /**
     * Static accessor that lets the inner listener reach the private onButtonClick field.
     */
    public static final Function0 getOnButtonClick(ButtonMessageComponent component) {
        return component.onButtonClick;
    }
}
