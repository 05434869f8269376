/*
 * Binds an InputItem to a list row holding a label, an EditText and a required marker, and colours
 * the row's border by focus and validity. The constructor looks up the views, builds three rounded
 * backgrounds once from the theme, and installs a text watcher and a focus listener that both read
 * the current component. setComponent must be called before bind or any text or focus change,
 * because getComponent throws while the component is unset. bind copies the component's settings
 * into the views; bind and each focus change rerun validation, report the result through
 * onValidityChanged and swap the background.
 */
package com.syvinor.shake.internal;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.syvinor.shake.R;
import com.syvinor.shake.internal.shake.theme.ShakeThemeLoader;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class InputItemViewHolder extends ThemedViewHolder {
    private LinearLayout rootLayout;
    private TextView titleView;
    private EditText editText;
    private ImageView requiredDot;

    /**
     * The three backgrounds share fill colour and corner radius and differ only in stroke colour:
     * default uses the fill colour itself, outline the theme outline colour, error a fixed error
     * colour resource.
     */
    private Drawable defaultBackground;
    private Drawable outlineBackground;
    private Drawable errorBackground;

    public InputItem component;

    public InputItemViewHolder(View itemView) {
        super(itemView);

        View findViewById = itemView.findViewById(R.id.shake_sdk_input_root);
        Intrinsics.checkNotNullExpressionValue(findViewById, "itemView.findViewById(R.id.shake_sdk_input_root)");
        this.rootLayout = (LinearLayout) findViewById;

        View findViewById2 = itemView.findViewById(R.id.shake_sdk_input_title);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "itemView.findViewById(R.id.shake_sdk_input_title)");
        this.titleView = (TextView) findViewById2;

        View findViewById3 = itemView.findViewById(R.id.shake_sdk_input_edit_text);
        Intrinsics.checkNotNullExpressionValue(findViewById3, "itemView.findViewById(R.…hake_sdk_input_edit_text)");
        this.editText = (EditText) findViewById3;

        View findViewById4 = itemView.findViewById(R.id.shake_sdk_input_required_dot);
        Intrinsics.checkNotNullExpressionValue(findViewById4, "itemView.findViewById(R.…e_sdk_input_required_dot)");
        this.requiredDot = (ImageView) findViewById4;

        ShakeThemeLoader themeLoader = this.getThemeLoader();
        // Without a theme loader each colour falls back to 0, which as an ARGB int is fully
        // transparent.
        this.defaultBackground = this.createBackground(themeLoader != null ? themeLoader.getSecondaryBackgroundColor() : 0);

        ShakeThemeLoader themeLoader2 = this.getThemeLoader();
        this.outlineBackground = this.createBackground(themeLoader2 != null ? themeLoader2.getOutlineColor() : 0);

        this.errorBackground = this.createBackground(ContextCompat.getColor(itemView.getContext(), R.color.shake_sdk_error_color));

        ShakeThemeLoader themeLoader3 = this.getThemeLoader();
        // Elevation also falls back to 0 when no theme loader is available.
        this.rootLayout.setElevation(themeLoader3 != null ? themeLoader3.getElevation() : 0.0f);

        // Every text change forwards the full current text to the component's onTextChanged callback, if
        // one is set.
        this.editText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Intrinsics.checkNotNullParameter(s, "s");
                Function1 onTextChanged = getComponent().getOnTextChanged();
                if (onTextChanged != null) {
                    onTextChanged.invoke(s.toString());
                }
            }
        });

        // Focus changes go through the static onFocusChanged, which receives this holder as an
        // explicit argument.
        this.editText.setOnFocusChangeListener((v, hasFocus) -> InputItemViewHolder.onFocusChanged(InputItemViewHolder.this, v, hasFocus));
    }

    private final Drawable createBackground(int colorValue) {
        // Stroke width is 2dp converted to pixels for this context; the int cast drops any
        // fraction.
        int px = (int) ViewUtils.dpToPx(itemView.getContext(), 2.0f);
        GradientDrawable gradientDrawable = new GradientDrawable();

        ShakeThemeLoader themeLoader = this.getThemeLoader();
        // Fill is the secondary background colour for every background, so only the stroke tells
        // them apart.
        gradientDrawable.setColor(themeLoader != null ? themeLoader.getSecondaryBackgroundColor() : 0);

        gradientDrawable.setStroke(px, colorValue);

        ShakeThemeLoader themeLoader2 = this.getThemeLoader();
        gradientDrawable.setCornerRadius(themeLoader2 != null ? themeLoader2.getBorderRadius() : 0.0f);

        return gradientDrawable;
    }

    /**
     * Invalid text gets the error background whatever the focus; valid text gets the outline
     * background while focused and the default one otherwise. Example: a validator that rejects
     * "ab" with text "ab" reports false and keeps the error border even after focus leaves.
     */
    private static final void onFocusChanged(InputItemViewHolder holder, View v, boolean hasFocus) {
        Intrinsics.checkNotNullParameter(holder, "this$0");
        if (!holder.isValid()) {
            // onValidityChanged receives the validity result, so listeners learn of state changes on each
            // focus change.
            Function1 onValidityChanged = holder.getComponent().getOnValidityChanged();
            if (onValidityChanged != null) {
                onValidityChanged.invoke(Boolean.FALSE);
            }
            holder.applyErrorBackground();
        } else {
            Function1 onValidityChanged2 = holder.getComponent().getOnValidityChanged();
            if (onValidityChanged2 != null) {
                onValidityChanged2.invoke(Boolean.TRUE);
            }
            holder.applyValidBackground();
            if (hasFocus) {
                holder.applyOutlineBackground();
            } else {
                holder.applyDefaultBackground();
            }
        }
    }

    /**
     * Same validity reporting as onFocusChanged but with no focus check: a valid field always gets
     * the default background.
     */
    private final void updateBackground() {
        if (!this.isValid()) {
            Function1 onValidityChanged = this.getComponent().getOnValidityChanged();
            if (onValidityChanged != null) {
                onValidityChanged.invoke(Boolean.FALSE);
            }
            this.applyErrorBackground();
        } else {
            Function1 onValidityChanged2 = this.getComponent().getOnValidityChanged();
            if (onValidityChanged2 != null) {
                onValidityChanged2.invoke(Boolean.TRUE);
            }
            this.applyValidBackground();
        }
    }

    private final void applyDefaultBackground() {
        this.rootLayout.setBackground(this.defaultBackground);
    }

    private final void applyValidBackground() {
        this.rootLayout.setBackground(this.defaultBackground);
    }

    // Valid when there is no validator, the validator accepts the text, or the text is blank
    private final boolean isValid() {
        // Reads the live EditText text, so the check reflects user edits rather than the
        // component's getText.
        String desc = this.editText.getText().toString();
        Function1 validator = this.getComponent().getValidator();
        // The validator runs before the blank check, so it is also called with blank text.
        // Example: with a validator that rejects everything, "" and "  " still count as valid
        // while "x" does not.
        return validator == null || ((Boolean) validator.invoke(desc)).booleanValue() || StringsKt.isBlank(desc);
    }

    private final void applyOutlineBackground() {
        this.rootLayout.setBackground(this.outlineBackground);
    }

    private final void applyErrorBackground() {
        this.rootLayout.setBackground(this.errorBackground);
    }

    @Override
    public void bind() {
        TextView textView = this.titleView;
        CharSequence label = this.getComponent().getLabel();
        if (label == null) {
            Number labelRes = this.getComponent().getLabelRes();
            // Title falls back to the text resource in getLabelRes, then to an empty string.
            label = labelRes != null ? itemView.getContext().getText(labelRes.intValue()) : null;
            if (label == null) {
                label = "";
            }
        }
        textView.setText(label);

        Number minLines = this.getComponent().getMinLines();
        if (minLines != null) {
            // The component's getMinLines value is used as the minimum line count and
            // getMaxLines as the maximum.
            this.editText.setMinLines(minLines.intValue());
        }

        Number maxLines = this.getComponent().getMaxLines();
        if (maxLines != null) {
            // When getMinLines or getMaxLines is null, the EditText keeps whatever limit it had
            // before.
            this.editText.setMaxLines(maxLines.intValue());
        }

        Number maxLengthValue = this.getComponent().getMaxLength();
        if (maxLengthValue != null) {
            int maxLength = maxLengthValue.intValue();
            // Replaces any existing input filters with only the length limit; when getMaxLength is
            // null the previous filters remain.
            this.editText.setFilters(new InputFilter.LengthFilter[]{new InputFilter.LengthFilter(maxLength)});
        }

        this.editText.setInputType(this.getComponent().getInputType());
        this.editText.setEnabled(this.getComponent().isEnabled());
        // Text is set after the length filter, so it is cut to the limit, and the text watcher
        // fires onTextChanged with it.
        this.editText.setText(this.getComponent().getText());
        // The dot is visible only for items whose isRequired is true.
        this.requiredDot.setVisibility(this.getComponent().isRequired() ? View.VISIBLE : View.GONE);
        // Runs last so validation sees the text just set.
        this.updateBackground();
    }

    public final void setComponent(InputItem inputItem) {
        Intrinsics.checkNotNullParameter(inputItem, "<set-?>");
        this.component = inputItem;
    }

    /**
     * Throws UninitializedPropertyAccessException when setComponent has not been called; the
     * trailing return null is never reached.
     */
    public final InputItem getComponent() {
        InputItem inputItem = this.component;
        if (inputItem != null) {
            return inputItem;
        }
        Intrinsics.throwUninitializedPropertyAccessException("component");
        return null;
    }
}
