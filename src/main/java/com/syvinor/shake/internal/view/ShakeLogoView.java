/*
 * A FrameLayout that inflates the logo component layout into itself, makes the layout's root open
 * the logo link when clicked, and fills the logo text from a string resource. Each of the three
 * constructors runs the same setup after the superclass constructor, so the view is built the same
 * way whether it is created in code or from XML.
 */
package com.syvinor.shake.internal.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.syvinor.shake.R;
import com.syvinor.shake.internal.ViewExtensions;

public final class ShakeLogoView extends FrameLayout {
    public ShakeLogoView(Context context) {
        super(context);
        setupView(context);
    }

    public ShakeLogoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupView(context);
    }

    public ShakeLogoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupView(context);
    }

    private void setupView(Context context) {
        // Passing this as the root attaches the inflated layout to this view and returns this
        // view, so the lookups below search the freshly inflated children.
        View layout = View.inflate(context, R.layout.shake_sdk_component_logo, this);

        View root = layout.findViewById(R.id.shake_sdk_view_root);

        // The handler keeps the constructor's context and uses it both to read the link string and
        // to open the URL.
        ViewExtensions.setSafeClickListener(root, new LogoClickHandler(context));

        TextView textView = layout.findViewById(R.id.shake_sdk_text_logo);
        // getText returns a CharSequence, so any styling in the string resource is kept, which
        // getString would drop.
        textView.setText(textView.getContext().getText(R.string.shake_sdk_logo_text));
    }
}
