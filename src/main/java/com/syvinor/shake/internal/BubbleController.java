/*
 * Keeps a weak reference to the current activity and the report bubble shown in it, and hands out
 * FloatingReportButton objects whose methods act on those two fields. The button reads the fields
 * at call time, so setActivityRef must be called before attach, and every button created from one
 * controller shares the same bubble. attach builds a fresh ReportBubble each time it succeeds;
 * detach, listener setup, button setup and attachment checks then go to that latest bubble, and
 * savePosition stores the position in shared preferences.
 */
package com.syvinor.shake.internal;

import android.app.Activity;
import android.content.Context;

import java.lang.ref.WeakReference;

public class BubbleController {
    private WeakReference activityRef;
    private ReportBubble bubble;

    public FloatingReportButton createFloatingButton() {
        return new FloatingReportButton() {


            @Override
            public void detach() {
                if(activityRef != null && bubble != null) {
                    bubble.detach((Activity) activityRef.get());
                }
            }

            @Override
            public void savePosition(float xPercent, float yPercent) {
                if(activityRef != null) {
                    SharedPreferencesUtils.putFloat(
                            (Context) activityRef.get(), "bubble_x_percent", xPercent);
                    SharedPreferencesUtils.putFloat(
                            (Context) activityRef.get(), "bubble_y_percent", yPercent);
                }
            }

            @Override
            public void setListener(ReportBubble.BubbleListener listener) {
                if(bubble != null)
                    bubble.setListener(listener);
            }


            @Override
            public void setupButtons(boolean startRecordingEnabled, boolean openSavedVideosEnabled, boolean takeScreenshotEnabled) {
                bubble.setupButtons(startRecordingEnabled, openSavedVideosEnabled, takeScreenshotEnabled);
            }

            @Override
            public boolean isAttached() {
                if(activityRef == null || bubble == null) {
                    return false;
                }
                return bubble.isAttached();
            }

            @Override
            public boolean attach(boolean startRecordingEnabled, boolean openSavedVideosEnabled, boolean takeScreenshotEnabled) {
                // Attaches only to an activity that is still referenced and not finishing;
                // otherwise false is returned and any earlier bubble stays in the field.
                if(activityRef != null && activityRef.get() != null && !((Activity)activityRef.get()).isFinishing()) {
                    bubble = new ReportBubble((Context)activityRef.get(), startRecordingEnabled, openSavedVideosEnabled, takeScreenshotEnabled);
                    bubble.attach((Activity)activityRef.get());
                    return bubble.isAttached();
                }

                return false;
            }
        };
    }

    public void setActivityRef(WeakReference activityRef) {
        this.activityRef = activityRef;
    }
}
