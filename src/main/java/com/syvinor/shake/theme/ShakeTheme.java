/*
 * Immutable holder of resource ids for the Shake screens: two fonts, seven colours and two
 * dimensions. It resolves nothing itself; ShakeThemeLoader turns the colour and dimension ids into
 * values against a context.
 */
package com.syvinor.shake.theme;

/**
 * Look of the Shake screens, given as font, color and dimension resources.
 */
public class ShakeTheme {
    private final int fontFamilyMedium;
    private final int fontFamilyBold;
    /**
     * These are colour resource ids, not ARGB values, because the loader passes them to
     * ContextCompat.getColor. A raw colour given here would be looked up as an id.
     */
    private final int backgroundColor;
    private final int secondaryBackgroundColor;
    private final int textColor;
    private final int secondaryTextColor;
    private final int accentColor;
    private final int accentTextColor;
    private final int outlineColor;
    /**
     * These are dimension resource ids, not sizes; ShakeThemeLoader resolves them to pixels with
     * getDimension.
     */
    private final int borderRadius;
    private final int elevation;

    /**
     * All eleven parameters are ints, so swapping two of them still compiles. The order is the two
     * fonts, the seven colours, then borderRadius and elevation.
     */
    public ShakeTheme(int fontFamilyMedium, int fontFamilyBold, int backgroundColor, int secondaryBackgroundColor,
                      int textColor, int secondaryTextColor, int accentColor, int accentTextColor,
                      int outlineColor, int borderRadius, int elevation) {
        this.fontFamilyMedium = fontFamilyMedium;
        this.fontFamilyBold = fontFamilyBold;
        this.backgroundColor = backgroundColor;
        this.secondaryBackgroundColor = secondaryBackgroundColor;
        this.textColor = textColor;
        this.secondaryTextColor = secondaryTextColor;
        this.accentColor = accentColor;
        this.accentTextColor = accentTextColor;
        this.outlineColor = outlineColor;
        this.borderRadius = borderRadius;
        this.elevation = elevation;
    }

    public int getFontFamilyMedium() {
        return fontFamilyMedium;
    }

    public int getFontFamilyBold() {
        return fontFamilyBold;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public int getSecondaryBackgroundColor() {
        return secondaryBackgroundColor;
    }

    public int getTextColor() {
        return textColor;
    }

    public int getSecondaryTextColor() {
        return secondaryTextColor;
    }

    public int getAccentColor() {
        return accentColor;
    }

    public int getAccentTextColor() {
        return accentTextColor;
    }

    public int getOutlineColor() {
        return outlineColor;
    }

    /**
     * Returns the resource id; the loader returns the pixel value.
     */
    public int getBorderRadius() {
        return borderRadius;
    }

    public int getElevation() {
        return elevation;
    }
}
