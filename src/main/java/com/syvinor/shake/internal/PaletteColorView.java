/*
 * Draws one palette swatch as two stacked circles inside a square container. The outer circle is
 * tinted with the swatch color and the inner circle with the theme background. initViews builds
 * everything at zero size, and the animator methods return unstarted 100 ms ValueAnimators that
 * resize the container or the inner circle. Every size change edits the shared LayoutParams fields
 * and reassigns them, so the animators and the show and hide methods all act on the same state.
 */
package com.syvinor.shake.internal;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PorterDuff;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.syvinor.shake.R;
import com.syvinor.shake.internal.shake.theme.ShakeThemeLoader;

public class PaletteColorView extends RelativeLayout {

    private int color;

    private ImageView outerCircle;
    private ImageView innerCircle;

    private LayoutParams outerParams;
    private LayoutParams innerParams;
    private LayoutParams containerParams;

    private RelativeLayout outerContainer;

    /**
     * These fields are set during field initialization, which runs after the RelativeLayout
     * constructor and before initViews, so both values are ready when initViews uses them. At
     * density 3, 24 dp is 72 px and 3 dp is 9 px.
     */
    private final int maxSize = (int) ViewUtils.dpToPx(getContext(), 24);
    private final int margin = (int) ViewUtils.dpToPx(getContext(), 3);

    public PaletteColorView(Context context) {
        super(context);
        initViews();
    }

    /**
     * The returned animator is not started; the caller must start it, alone or in an AnimatorSet.
     */
    private ValueAnimator createAnimation(int begin, int end, ValueAnimator.AnimatorUpdateListener listener) {
        ValueAnimator animator = ValueAnimator.ofInt(begin, end);
        animator.setDuration(100);
        animator.addUpdateListener(listener);
        return animator;
    }

    private void initViews() {
        innerParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // -1 is RelativeLayout.TRUE, the value addRule expects for a rule that has no anchor view.
        innerParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        // These 3 dp margins stay in place while the inner circle's width and height are animated.
        innerParams.setMargins(margin, margin, margin, margin);

        outerParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        outerParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);

        innerCircle = new ImageView(getContext());
        innerCircle.setImageResource(R.drawable.shake_sdk_palette_color_inner_circle);
        innerCircle.setLayoutParams(innerParams);

        outerCircle = new ImageView(getContext());
        outerCircle.setLayoutParams(outerParams);
        outerCircle.setImageResource(R.drawable.shake_sdk_palette_color_outer_circle);

        containerParams = new LayoutParams(maxSize, maxSize);
        containerParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);

        outerContainer = new RelativeLayout(getContext());
        outerContainer.setLayoutParams(containerParams);
        outerContainer.addView(outerCircle);
        // Added after the outer circle, so the inner circle draws on top of it.
        outerContainer.addView(innerCircle);

        addView(outerContainer);
        // Both start at zero size, so nothing shows until expandContainer runs and the inner
        // circle is expanded or shown.
        hideInner();
        hideContainer();
    }

    private void updateColorFilter() {
        // When there is no theme loader, the inner circle keeps whatever tint it had, and only the
        // outer circle is recolored.
        ShakeThemeLoader themeLoader = ServiceLocator.getThemeLoader();
        if (themeLoader != null) {
            // SRC_IN keeps the drawable's shape and alpha and replaces its color with the given
            // one.
            innerCircle.setColorFilter(themeLoader.getBackgroundColor(), PorterDuff.Mode.SRC_IN);
        }
        outerCircle.setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }

    /**
     * Shrinks the inner circle from maxSize to 0, setting width and height together on each frame
     * so they stay equal.
     */
    public Animator collapseInner() {
        return createAnimation(maxSize, 0, new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();
                innerParams.width = value;
                innerParams.height = value;
                innerCircle.setLayoutParams(innerParams);
            }
        });
    }

    public Animator expandInner() {
        return createAnimation(0, maxSize, new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();
                innerParams.width = value;
                innerParams.height = value;
                innerCircle.setLayoutParams(innerParams);
            }
        });
    }

    /**
     * Grows the whole container, and the two circles inside it, from 0 to maxSize.
     */
    public Animator expandContainer() {
        return createAnimation(0, maxSize, new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();
                containerParams.width = value;
                containerParams.height = value;
                outerContainer.setLayoutParams(containerParams);
            }
        });
    }

    /**
     * Immediate versions of the animators' end states: hideInner matches the end of collapseInner,
     * hideContainer the start of expandContainer, and showInner the end of expandInner.
     */
    public void hideInner() {
        innerParams.width = 0;
        innerParams.height = 0;
        innerCircle.setLayoutParams(innerParams);
    }

    public void hideContainer() {
        containerParams.width = 0;
        containerParams.height = 0;
        outerContainer.setLayoutParams(containerParams);
    }

    public void showInner() {
        innerParams.width = maxSize;
        innerParams.height = maxSize;
        innerCircle.setLayoutParams(innerParams);
    }

    public int getColor() {
        return color;
    }

    /**
     * Setting the color reapplies both tints, so a changed theme background is picked up as well.
     */
    public void setColor(int color) {
        this.color = color;
        updateColorFilter();
    }
}
