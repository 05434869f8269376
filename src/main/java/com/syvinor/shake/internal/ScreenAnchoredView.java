package com.syvinor.shake.internal;

import android.view.View;
import android.view.WindowManager;

/***
 * Holds a view together with its layout parameters and its position on screen
 */
class ScreenAnchoredView {
    private final View view;
    private final WindowManager.LayoutParams layoutParams;
    private final int x;
    private final int y;

    /***
     * Constructor for view
     * @param view - view whose screen position is stored
     * @param layoutParams - view layout parameters
     */
    ScreenAnchoredView(View view, WindowManager.LayoutParams layoutParams) {
        this.view = view;
        this.layoutParams = layoutParams;
        int[] array = { 0, 0 };
        this.view.getLocationOnScreen(array);
        this.x = array[0];
        this.y = array[1];
    }

    /***
     * Getter for layout parameters
     * @return - Layout parameters
     */
    public WindowManager.LayoutParams getLayoutParams() {
        return layoutParams;
    }

    /***
     * Getter for x position on screen
     * @return - position x
     */
    public int getX() {
        return x;
    }

    /***
     * Getter for y position on screen
     * @return - position y
     */
    public int getY() {
        return y;
    }

    /***
     * Getter for view
     * @return - stored view
     */
    public View getView() {
        return view;
    }
}
