/*
 * Shows a floating bubble as its own window over an activity, offering report, screen-recording
 * and screenshot actions. The constructor inflates the view and wires the buttons. attach adds the
 * window, restores a position saved as screen fractions and records the bubble size on first
 * layout; detach removes it. One touch listener on the root and every button separates taps, which
 * fall through to the click listeners, from holds, which drag the window and report its final
 * position to the BubbleListener.
 */
package com.syvinor.shake.internal;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.util.DisplayMetrics;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.syvinor.shake.R;

public class ReportBubble {

    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    private int screenWidth;
    private int screenHeight;
    private int bubbleWidth;
    private int bubbleHeight;
    private boolean isExpanded;
    private float touchOffsetX;
    private float touchOffsetY;
    private boolean isAttached;
    private ValueAnimator progressAnimator;
    /**
     * Static so it outlives one bubble: each animation update stores the animator's value here,
     * and a later bubble's animator resumes from it.
     */
    public static int animationProgress = 0;

    private final View rootView;

    private final View container;

    private final View reportButtonContainer;

    private final View recordingButtonContainer;

    private final ImageView recordingIcon;

    private final View screenshotButtonContainer;

    private final ProgressBar recordingProgress;

    private BubbleListener listener;

    /**
     * Replaced in attach by 25 dp converted to pixels, before createLayoutParams reads it.
     */
    private int defaultMargin = 25;

    public ReportBubble(
            Context context,
            boolean reportButtonVisible,
            boolean recordingButtonVisible,
            boolean screenshotButtonVisible) {
        // The inflater uses the SDK style, so attributes in the layout resolve against that theme
        // rather than the caller's context theme.
        Context contextThemeWrapper = new ContextThemeWrapper(context, R.style.shake_sdk_AppTheme);
        LayoutInflater inflater = LayoutInflater.from(contextThemeWrapper);

        rootView = inflater.inflate(R.layout.shake_sdk_view_report_button, null);
        container = rootView.findViewById(R.id.container);
        reportButtonContainer = rootView.findViewById(R.id.report_button_container);
        recordingButtonContainer = rootView.findViewById(R.id.recording_button_container);
        recordingIcon = rootView.findViewById(R.id.image_recording_button);
        screenshotButtonContainer = rootView.findViewById(R.id.screenshot_button_container);
        recordingProgress = rootView.findViewById(R.id.screen_recording_progressbar);

        setupButtons(
                reportButtonVisible,
                recordingButtonVisible,
                screenshotButtonVisible);

        isAttached = false;
    }

    private DisplayMetrics getDisplayMetrics(Context context) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            wm.getDefaultDisplay().getMetrics(displayMetrics);
        }

        return displayMetrics;
    }

    /**
     * Loops the ring from 0 to 1500 over 15 s, so one unit is 10 ms. On start, play time is set to
     * animationProgress × 10, so a stored 600 resumes at 6000 ms, 40% of the way round.
     */
    private void startProgressAnimation() {
        recordingProgress.setMax(150 * 10);

        progressAnimator = ValueAnimator.ofInt(0, recordingProgress.getMax());
        progressAnimator.setDuration(15 * 1000);
        progressAnimator.setInterpolator(new LinearInterpolator());
        progressAnimator.setRepeatCount(ValueAnimator.INFINITE);
        progressAnimator.addListener(new ValueAnimator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                progressAnimator.setCurrentPlayTime(animationProgress*10);
            }

            @Override
            public void onAnimationEnd(Animator animation) {}

            @Override
            public void onAnimationCancel(Animator animation) {}

            @Override
            public void onAnimationRepeat(Animator animation) {}
        });

        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                recordingProgress.setProgress(animationProgress);
                animationProgress = (int) animation.getAnimatedValue();
            }
        });

        progressAnimator.start();
    }

    /**
     * When the current offset already lies past the screen size, the bubble is placed flush with
     * that far edge using the size measured in attach; otherwise the requested value is used.
     */
    private void moveBubble(int x, int y) {
        if (layoutParams.x > screenWidth) {
            layoutParams.x = screenWidth - bubbleWidth;
        } else {
            layoutParams.x = x;
        }

        if (layoutParams.y > screenHeight) {
            layoutParams.y = screenHeight - bubbleHeight;
        } else {
            layoutParams.y = y;
        }
        windowManager.updateViewLayout(rootView, layoutParams);
    }

    /**
     * While dragging, the window grows to 103% of the view, so 200 px becomes 206, and elevation
     * rises from 4 to 7 dp. Releasing restores wrap-content. The early return skips a window
     * update on every move event.
     */
    private void setExpanded(boolean isExpanded) {
        if (this.isExpanded == isExpanded) {
            return;
        }

        layoutParams.width = isExpanded ? (int) (1.03 * rootView.getWidth()) : ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.height = isExpanded ? (int) (1.03 * rootView.getHeight()) : ViewGroup.LayoutParams.WRAP_CONTENT;
        int elevationDp = isExpanded ? 7 : 4;
        rootView.setElevation(ViewUtils.dpToPx(rootView.getContext(), elevationDp));

        windowManager.updateViewLayout(rootView, layoutParams);
        this.isExpanded = isExpanded;
    }

    private int getScreenHeight(Context context) {
        return getDisplayMetrics(context).heightPixels;
    }

    /**
     * Not focusable, so key input keeps reaching the activity below. START|BOTTOM gravity makes x
     * count from the left edge and y from the bottom. An existing position is carried over;
     * otherwise the default margin is used.
     */
    private WindowManager.LayoutParams createLayoutParams() {

        int flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION, flags, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.START | Gravity.BOTTOM;

        if (layoutParams == null) {
            params.x = defaultMargin;
            params.y = defaultMargin;
        } else {
            params.x = layoutParams.x;
            params.y = layoutParams.y;
        }

        return params;
    }

    private int getScreenWidth(Context context) {
        return getDisplayMetrics(context).widthPixels;
    }

    /**
     * Must run before any touch, because the touch listener and moveBubble use the layoutParams
     * and windowManager set here.
     */
    public void attach(Activity activity) {
        screenWidth = getScreenWidth(activity);
        screenHeight = getScreenHeight(activity);
        defaultMargin = (int)ViewUtils.dpToPx(activity, 25.0F);

        layoutParams = createLayoutParams();

        windowManager = activity.getWindowManager();

        rootView.setVisibility(View.VISIBLE);
        windowManager.addView(rootView, layoutParams);

        View reportButton = rootView.findViewById(R.id.image_report_button);
        if (reportButton != null) {
            reportButton.setBackground(null);
        }

        View recordingButton = rootView.findViewById(R.id.image_recording_button);
        if (recordingButton != null) {
            recordingButton.setBackground(null);
        }

        // A value of -1 is treated as no saved position. Fractions multiply the current screen
        // size, so a saved 0.5 on a 1080 px wide screen puts x at 540.
        float percentX = SharedPreferencesUtils.getFloat(activity, "bubble_x_percent");
        float percentY = SharedPreferencesUtils.getFloat(activity, "bubble_y_percent");

        if (percentX != -1 && percentY != -1) {
            moveBubble((int) (screenWidth * percentX), (int) (screenHeight * percentY));
        }

        rootView.setElevation(ViewUtils.dpToPx(rootView.getContext(), 4));

        ViewTreeObserver vto = rootView.getViewTreeObserver();
        // The bubble's size is known only after the first layout, and the listener removes itself
        // so it runs once. With no saved position, layoutParams is nulled first so
        // createLayoutParams falls back to the default margin instead of copying the current
        // offset.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                bubbleHeight = rootView.getHeight();
                bubbleWidth = rootView.getWidth();

                if (percentX == -1 && percentY == -1) {
                    layoutParams = null;
                    layoutParams = createLayoutParams();
                    windowManager.updateViewLayout(rootView, layoutParams);
                }

                rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        isAttached = true;
    }

    private final View.OnTouchListener touchListener = new View.OnTouchListener() {
        private long downTime = -1;

        // A press under 200 ms is a tap and one over 200 ms is a hold; exactly 200 ms is neither,
        // and -1 means no press is in progress.
        private boolean isTap() {
            return downTime != -1 && (System.currentTimeMillis() - downTime) < 200;
        }

        private boolean isHold() {
            return downTime != -1 && (System.currentTimeMillis() - downTime) > 200;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Sets the view as pressed so that when a tap's up event is returned
                    // unhandled, the view's own touch handling sees the press and performs its
                    // click.
                    v.setPressed(true);
                    downTime = System.currentTimeMillis();

                    touchOffsetX = layoutParams.x - event.getRawX();
                    // Raw Y is negated because window y grows upward from the bottom. With y 100
                    // and a down at raw 800, the offset is 900; moving the finger to raw 700 gives
                    // y 200, 100 px higher.
                    touchOffsetY = layoutParams.y - event.getRawY() * -1;
                    break;

                case MotionEvent.ACTION_MOVE:
                    // Moves before the 200 ms mark are ignored, so a quick tap never shifts the
                    // bubble.
                    if (isHold()) {
                        int x = (int) (event.getRawX() + touchOffsetX);
                        int y = (int) (event.getRawY() * -1 + touchOffsetY);
                        moveBubble(x, y);
                        setExpanded(true);
                    }
                    break;

                case MotionEvent.ACTION_UP:
                    if (isTap()) {
                        return false;
                    } else {
                        if (listener != null) {
                            // The position is stored as fractions clamped to 0..1 so it maps onto
                            // other screen sizes: x 540 on 1080 gives 0.5, and an offset past the
                            // edge gives 1.
                            float percentX = (float) layoutParams.x / screenWidth;
                            float percentY = (float) layoutParams.y / screenHeight;

                            if (percentX > 1) {
                                percentX = 1;
                            }
                            if (percentX < 0) {
                                percentX = 0;
                            }
                            if (percentY > 1) {
                                percentY = 1;
                            }
                            if (percentY < 0) {
                                percentY = 0;
                            }

                            listener.onPositionChanged(percentX, percentY);
                        }
                    }

                    // Shrinks the window and clears the press before consuming the up event, so no
                    // click fires after a drag.
                    setExpanded(false);
                    v.setPressed(false);

                    downTime = -1;
                    return true;

                default:
                    return false;
            }

            return true;
        }
    };

    public void setListener(BubbleListener listener) {
        this.listener = listener;
    }

    public void setupButtons(
            boolean reportButtonVisible,
            boolean recordingButtonVisible,
            boolean screenshotButtonVisible
    ) {
        // The lone report button shows only when neither other option is enabled; the screenshot
        // button also calls onReportClicked.
        reportButtonContainer.setVisibility(reportButtonVisible && !recordingButtonVisible && !screenshotButtonVisible ? View.VISIBLE : View.GONE);
        reportButtonContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onReportClicked();
                }
            }
        });
        // The same listener sits on the root and on each button, so a hold on any of them drags
        // the whole bubble.
        rootView.setOnTouchListener(touchListener);
        reportButtonContainer.setOnTouchListener(touchListener);

        recordingButtonContainer.setVisibility(recordingButtonVisible ? View.VISIBLE : View.GONE);
        // While a recording service runs, the bubble shows a stop icon on red with the progress
        // ring; a rotation of -360/4 = -90 degrees starts the ring at the top.
        if (ServiceLocator.getScreenRecordingManager().isServiceRunning() && recordingButtonVisible) {
            float fullRotation = 360;

            recordingIcon.setImageResource(R.drawable.shake_sdk_ic_recording_stop_icon);
            container.setBackgroundResource(R.drawable.shake_sdk_button_report_red_background);
            recordingProgress.setVisibility(View.VISIBLE);
            recordingProgress.setRotation(-fullRotation / 4);

            startProgressAnimation();
        } else {
            recordingProgress.setVisibility(View.GONE);
        }
        recordingButtonContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // Progress is reset before toggling, so the next recording's ring starts
                    // empty.
                    animationProgress = 0;
                    recordingProgress.setProgress(0);
                    listener.onRecordingToggle();
                }
            }
        });
        recordingButtonContainer.setOnTouchListener(touchListener);

        screenshotButtonContainer.setVisibility(screenshotButtonVisible ? View.VISIBLE : View.GONE);
        screenshotButtonContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onReportClicked();
                }
            }
        });
        screenshotButtonContainer.setOnTouchListener(touchListener);
    }

    public void detach(Activity activity) {
        // Update listeners are removed before end() because end jumps to the final value and would
        // write it into the shared animationProgress, losing the point a later bubble resumes
        // from.
        if (progressAnimator != null && progressAnimator.isRunning()) {
            progressAnimator.removeAllUpdateListeners();
            progressAnimator.end();
        }

        windowManager = activity.getWindowManager();
        // removeViewImmediate throws IllegalArgumentException when the view is not in this window
        // manager; isAttached is then left unchanged.
        try {
            windowManager.removeViewImmediate(rootView);
            isAttached = false;
        } catch (IllegalArgumentException ex) {
            Logger.debugWithStack("Cannot detach report bubble", ex);
        }
    }

    public boolean isAttached() {
        return isAttached;
    }

    public interface BubbleListener {
        void onPositionChanged(float percentX, float percentY);
        void onReportClicked();
        void onRecordingToggle();
    }
}
