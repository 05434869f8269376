package com.syvinor.shake.internal;

import android.app.Activity;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.Window;

import com.syvinor.shake.internal.domain.models.TouchEvent;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Records which view a touch landed on. Touches on private views are skipped, and the last touch
 * is kept for the report built next.
 */
public class TouchTracker {
    private final ShakeDao database;
    private final FeatureFlagProvider featureFlags;
    private final PrivacyFilter privacyFilter;
    private final SensitiveDataRedactor redactor = new SensitiveDataRedactor();
    /**
     * A single thread keeps database inserts off the caller's thread and in the order the touches
     * came.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * volatile, so a reader on another thread sees the latest reference without locking.
     */
    private volatile TouchEvent lastTouchEvent;
    private volatile TouchEvent crashTouchEvent;

    public TouchTracker(ShakeDao database, FeatureFlagProvider featureFlags, PrivacyFilter privacyFilter) {
        this.database = database;
        this.featureFlags = featureFlags;
        this.privacyFilter = privacyFilter;
    }

    /**
     * For events handed in by the app; only touch-down events are recorded, as on the automatic
     * path.
     */
    public void track(MotionEvent event, Activity activity) {
        if (event != null && activity != null && event.getAction() == MotionEvent.ACTION_DOWN) {
            trackTouch(event, activity);
        }
    }

    public void trackTouch(MotionEvent event, Activity activity) {
        // While tracking is off, nothing is recorded, not even lastTouchEvent.
        if (!featureFlags.isEventTrackingEnabled()) {
            return;
        }
        Window window = activity.getWindow();
        if (window == null) {
            return;
        }
        // Raw coordinates are on the screen, like getScreenX and getScreenY. The int cast drops
        // fractions, so 120.7 becomes 120.
        View view = findTouchedView(window.getDecorView(), (int) event.getRawX(), (int) event.getRawY());
        if (view == null || isPrivate(view)) {
            return;
        }

        Pair<TouchEvent.PropertyType, String> info = ViewUtils.getTouchedElementInfo(view);
        final TouchEvent touchEvent = new TouchEvent();
        touchEvent.setClassName(view.getClass().getSimpleName());
        touchEvent.setPropertyType(info.first);
        touchEvent.setProperty(info.second);
        touchEvent.setTouchType("TAP");
        touchEvent.setTimestamp(DateUtils.formatCurrentTime());
        // Redaction runs before the event is kept or queued, so neither lastTouchEvent nor the
        // database receives the unredacted text.
        if (featureFlags.isRedactionEnabled()) {
            redactor.redactTouch(touchEvent);
        }
        // This is set before the insert is queued, so the next report sees the touch even while
        // the write is pending.
        lastTouchEvent = touchEvent;

        executor.execute(new Runnable() {
            @Override
            public void run() {
                database.insertTouchEvent(touchEvent);
            }
        });
    }

    /**
     * The deepest shown view under the screen point; views later in drawing order win over
     * earlier ones.
     */
    private View findTouchedView(View root, int x, int y) {
        // Starting from root means a touch that hits no child still returns the decor view.
        View touched = root;
        for (View view : (List<View>) ViewUtils.getAllDescendants(root)) {
            int left = ViewUtils.getScreenX(view);
            int top = ViewUtils.getScreenY(view);
            // Right and bottom edges are exclusive, so a 100-wide view at left 0 covers x 0 to 99.
            // Views that are not shown never match.
            if (view.isShown() && x >= left && x < left + view.getWidth() && y >= top && y < top + view.getHeight()) {
                touched = view;
            }
        }
        return touched;
    }

    /**
     * A touch inside a view marked private counts as a touch on that view.
     */
    private boolean isPrivate(View view) {
        if (privacyFilter.isIgnoredView(view)) {
            return true;
        }
        // The walk stops at the first parent that is not a View, which is the top of the window.
        for (ViewParent parent = view.getParent(); parent instanceof View; parent = parent.getParent()) {
            // Ancestors are matched against getNetworkIgnoredViews, while the view itself goes
            // through isIgnoredView.
            if (privacyFilter.getNetworkIgnoredViews().containsView((View) parent)) {
                return true;
            }
        }
        return false;
    }

    public List<TouchEvent> getTouchEvents() {
        // Reads on the calling thread, so inserts still queued on executor may be missing.
        return database.listTouchEvents();
    }

    public TouchEvent getLastTouchEvent() {
        return lastTouchEvent;
    }

    public TouchEvent getCrashTouchEvent() {
        return crashTouchEvent;
    }

    /**
     * Non-fatal crash: the last touch becomes the crash touch and is cleared, so a later report
     * does not repeat it.
     */
    public void clearTouches() {
        crashTouchEvent = lastTouchEvent;
        lastTouchEvent = null;
    }

    /**
     * Fatal crash: the last touch becomes the crash touch.
     */
    public void resetTouches() {
        // Unlike clearTouches, this keeps lastTouchEvent.
        crashTouchEvent = lastTouchEvent;
    }

    /**
     * A new Shake session starts without touches from the previous one.
     */
    public void reset() {
        lastTouchEvent = null;
        crashTouchEvent = null;
    }
}
