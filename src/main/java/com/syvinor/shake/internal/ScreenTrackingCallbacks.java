/*
 * Tracks the foreground activity. After registerCallbacks, each resume stores a weak reference to
 * the activity in the holder, and each pause clears it. Between a pause and the next resume, the
 * holder therefore has no activity.
 */
package com.syvinor.shake.internal;

import android.app.Activity;
import android.app.Application;

import java.lang.ref.WeakReference;

public final class ScreenTrackingCallbacks extends BaseLifecycleCallbacks {
   private final Application application;
   private final CurrentActivityHolder screenProvider;

   public ScreenTrackingCallbacks(Application application, CurrentActivityHolder screenProvider) {
      this.application = application;
      this.screenProvider = screenProvider;
   }

   public final void registerCallbacks() {
      this.application.registerActivityLifecycleCallbacks(this);
   }

   @Override
   public void onActivityPaused(Activity activity) {
      super.onActivityPaused(activity);
      // Clearing on pause, not on stop, means that when one activity replaces another the holder
      // is briefly empty.
      this.screenProvider.setActivityRef(null);
   }

   @Override
   public void onActivityResumed(Activity activity) {
      super.onActivityResumed(activity);
      // A weak reference keeps the holder from preventing a destroyed activity from being
      // collected.
      this.screenProvider.setActivityRef(new WeakReference(activity));
   }
}
