package com.syvinor.shake.internal.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.syvinor.shake.internal.PaletteColorView;
import com.syvinor.shake.internal.ViewUtils;

import java.util.ArrayList;

/**
 * The screenshot editor's colour picker: a centred row of PaletteColorView swatches, one per
 * palette colour. The selected swatch shows its inner circle, which leaves a ring; the others are
 * filled dots. Picking a swatch selects its colour and hides the palette.
 */
public class PaletteView extends LinearLayout {

    public interface PaletteListener {
        void onColorSelected(int index, int color);

        /**
         * true when the palette is shown, false when it is hidden.
         */
        void onPaletteVisibilityChanged(boolean visibility);
    }

    private PaletteListener paletteListener;
    private int[] paletteColors;
    /**
     * Starts at 0, so the first swatch is selected until told otherwise.
     */
    private int selectedIndex;
    private final ArrayList<PaletteColorView> colorViews = new ArrayList<>();

    public PaletteView(Context context) {
        super(context);
        init();
    }

    public PaletteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    public PaletteListener getPaletteListener() {
        return paletteListener;
    }

    public void setPaletteListener(PaletteListener paletteListener) {
        this.paletteListener = paletteListener;
    }

    public int[] getPaletteColors() {
        return paletteColors;
    }

    /**
     * Builds one swatch per colour; each swatch is 48 dp wide so it is easy to tap.
     */
    public void setPaletteColors(int[] paletteColors) {
        this.paletteColors = paletteColors;
        removeAllViews();
        // selectedIndex is kept and may fall outside the new palette.
        colorViews.clear();
        if (paletteColors == null) {
            return;
        }
        // 48 dp truncated to whole pixels; at density 2.625 that is 126.
        int size = (int) ViewUtils.dpToPx(getContext(), 48);
        for (int i = 0; i < paletteColors.length; i++) {
            final int index = i;
            PaletteColorView colorView = new PaletteColorView(getContext());
            colorView.setColor(paletteColors[i]);
            colorView.setOnClickListener(v -> {
                setSelectedIndex(index);
                // The listener hears the colour before the palette hides.
                hide();
            });
            addView(colorView, new LayoutParams(size, size));
            colorViews.add(colorView);
        }
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * Marks the swatch and tells the listener the colour, so the ink takes it. An index outside
     * the palette is only remembered.
     */
    public void setSelectedIndex(int selectedIndex) {
        int previous = this.selectedIndex;
        this.selectedIndex = selectedIndex;
        // Swatches animate only while visible; showPalette draws the ring from selectedIndex
        // anyway.
        if (getVisibility() == VISIBLE && previous != selectedIndex) {
            if (previous >= 0 && previous < colorViews.size()) {
                colorViews.get(previous).collapseInner().start();
            }
            if (selectedIndex >= 0 && selectedIndex < colorViews.size()) {
                colorViews.get(selectedIndex).expandInner().start();
            }
        }
        // Called even when the index did not change, so tapping the selected swatch reports its
        // colour again.
        if (paletteColors != null && selectedIndex >= 0 && selectedIndex < paletteColors.length && paletteListener != null) {
            paletteListener.onColorSelected(selectedIndex, paletteColors[selectedIndex]);
        }
    }

    /**
     * Shows the palette afresh: every swatch grows from nothing, then the selected one shows its
     * ring.
     */
    public void showPalette() {
        setVisibility(VISIBLE);
        ArrayList<Animator> expandContainers = new ArrayList<>();
        for (PaletteColorView colorView : colorViews) {
            // Every swatch is reset first, so no ring shows before the swatches have grown.
            colorView.hideInner();
            colorView.hideContainer();
            expandContainers.add(colorView.expandContainer());
        }
        AnimatorSet containers = new AnimatorSet();
        containers.playTogether(expandContainers);
        AnimatorSet show = new AnimatorSet();
        if (selectedIndex >= 0 && selectedIndex < colorViews.size()) {
            // The ring appears only after all swatches have finished growing.
            show.playSequentially(containers, colorViews.get(selectedIndex).expandInner());
        } else {
            show.play(containers);
        }
        show.start();
        // Sent even when the palette was already visible, unlike hide.
        if (paletteListener != null) {
            paletteListener.onPaletteVisibilityChanged(true);
        }
    }

    /**
     * Does nothing while the palette is already hidden, so the tool bar is not faded in twice.
     */
    public void hide() {
        if (getVisibility() != VISIBLE) {
            return;
        }
        // GONE, so the row takes no space while hidden.
        setVisibility(GONE);
        if (paletteListener != null) {
            paletteListener.onPaletteVisibilityChanged(false);
        }
    }
}
