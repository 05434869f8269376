/*
 * Wraps an existing Window.Callback so touches can be recorded without changing how the window
 * handles events. Each method forwards to the delegate, and only dispatchTouchEvent does extra
 * work: it passes each first-pointer ACTION_DOWN to the TouchTracker together with the activity
 * from the weak reference. When the delegate is null, boolean methods return false, view and
 * action-mode methods return null, and void methods do nothing. Because the reference is weak, the
 * activity can be collected while this callback remains in place; touches after that are still
 * forwarded but no longer tracked.
 */
package com.syvinor.shake.internal;

import android.app.Activity;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SearchEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;

import java.lang.ref.WeakReference;

import kotlin.jvm.internal.Intrinsics;

public final class TouchTrackingCallback implements Window.Callback {
   /**
    * May be null; every method checks it before forwarding.
    */
   private final Window.Callback delegate;
   /**
    * A raw WeakReference that is cast to Activity on read; once cleared it returns null and
    * tracking is skipped.
    */
   private final WeakReference activityRef;
   private final TouchTracker touchTracker;

   public TouchTrackingCallback(Window.Callback delegate, WeakReference activityRef, TouchTracker touchTracker) {
      Intrinsics.checkNotNullParameter(activityRef, "activityRef");
      Intrinsics.checkNotNullParameter(touchTracker, "touchTracker");
      this.delegate = delegate;
      this.activityRef = activityRef;
      this.touchTracker = touchTracker;
   }

   @Override
   public boolean dispatchGenericMotionEvent(MotionEvent event) {
      boolean handled;
      if (this.delegate != null) {
         handled = this.delegate.dispatchGenericMotionEvent(event);
      } else {
         handled = false;
      }

      // false tells the caller the event was not consumed.
      return handled;
   }

   @Override
   public boolean dispatchKeyEvent(KeyEvent event) {
      boolean handled;
      if (this.delegate != null) {
         handled = this.delegate.dispatchKeyEvent(event);
      } else {
         handled = false;
      }

      return handled;
   }

   @Override
   public boolean dispatchKeyShortcutEvent(KeyEvent event) {
      boolean handled;
      if (this.delegate != null) {
         handled = this.delegate.dispatchKeyShortcutEvent(event);
      } else {
         handled = false;
      }

      return handled;
   }

   @Override
   public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
      boolean handled;
      if (this.delegate != null) {
         handled = this.delegate.dispatchPopulateAccessibilityEvent(event);
      } else {
         handled = false;
      }

      return handled;
   }

   @Override
   public boolean dispatchTouchEvent(MotionEvent event) {
      // Record touch-down events before passing them on
      if (event != null && event.getAction() == MotionEvent.ACTION_DOWN) {
         // getAction is compared without masking, so only the first pointer's down is tracked.
         // ACTION_POINTER_DOWN for extra fingers, and move and up events, are not tracked.
         Activity activity = (Activity)this.activityRef.get();
         if (activity != null) {
            // Tracking runs before the delegate, so the touch is recorded even if the delegate
            // consumes it.
            this.touchTracker.trackTouch(event, activity);
         }
      }

      boolean handled;
      if (this.delegate != null) {
         // The delegate's result is returned unchanged, so tracking never affects whether the
         // event counts as handled.
         handled = this.delegate.dispatchTouchEvent(event);
      } else {
         handled = false;
      }

      return handled;
   }

   @Override
   public boolean dispatchTrackballEvent(MotionEvent event) {
      boolean handled;
      if (this.delegate != null) {
         handled = this.delegate.dispatchTrackballEvent(event);
      } else {
         handled = false;
      }

      return handled;
   }

   @Override
   public void onActionModeFinished(ActionMode mode) {
      if (this.delegate != null) {
         this.delegate.onActionModeFinished(mode);
      }

   }

   @Override
   public void onActionModeStarted(ActionMode mode) {
      if (this.delegate != null) {
         this.delegate.onActionModeStarted(mode);
      }

   }

   @Override
   public void onAttachedToWindow() {
      if (this.delegate != null) {
         this.delegate.onAttachedToWindow();
      }

   }

   @Override
   public void onContentChanged() {
      if (this.delegate != null) {
         this.delegate.onContentChanged();
      }

   }

   @Override
   public boolean onCreatePanelMenu(int featureId, Menu menu) {
      // Throws when menu is null, before the delegate is reached, even when there is no delegate.
      Intrinsics.checkNotNullParameter(menu, "p1");
      boolean result;
      if (this.delegate != null) {
         result = this.delegate.onCreatePanelMenu(featureId, menu);
      } else {
         // false means the panel is not shown.
         result = false;
      }

      return result;
   }

   @Override
   public View onCreatePanelView(int featureId) {
      View view;
      if (this.delegate != null) {
         view = this.delegate.onCreatePanelView(featureId);
      } else {
         // Returning null lets the window use its default panel view.
         view = null;
      }

      return view;
   }

   @Override
   public void onDetachedFromWindow() {
      if (this.delegate != null) {
         this.delegate.onDetachedFromWindow();
      }

   }

   @Override
   public boolean onMenuItemSelected(int featureId, MenuItem item) {
      // The same null check as the menu methods, applied to item.
      Intrinsics.checkNotNullParameter(item, "p1");
      boolean result;
      if (this.delegate != null) {
         result = this.delegate.onMenuItemSelected(featureId, item);
      } else {
         result = false;
      }

      return result;
   }

   @Override
   public boolean onMenuOpened(int featureId, Menu menu) {
      Intrinsics.checkNotNullParameter(menu, "p1");
      boolean result;
      if (this.delegate != null) {
         result = this.delegate.onMenuOpened(featureId, menu);
      } else {
         // false keeps the menu from opening.
         result = false;
      }

      return result;
   }

   @Override
   public void onPanelClosed(int featureId, Menu menu) {
      Intrinsics.checkNotNullParameter(menu, "p1");
      if (this.delegate != null) {
         this.delegate.onPanelClosed(featureId, menu);
      }

   }

   @Override
   public boolean onPreparePanel(int featureId, View view, Menu menu) {
      // Only menu is null-checked; view may be null.
      Intrinsics.checkNotNullParameter(menu, "p2");
      boolean result;
      if (this.delegate != null) {
         result = this.delegate.onPreparePanel(featureId, view, menu);
      } else {
         // false means the panel is not displayed.
         result = false;
      }

      return result;
   }

   @Override
   public boolean onSearchRequested() {
      boolean result;
      if (this.delegate != null) {
         result = this.delegate.onSearchRequested();
      } else {
         // false reports that no search was started.
         result = false;
      }

      return result;
   }

   @Override
   public boolean onSearchRequested(SearchEvent event) {
      boolean result;
      if (this.delegate != null) {
         result = this.delegate.onSearchRequested(event);
      } else {
         result = false;
      }

      return result;
   }

   @Override
   public void onWindowAttributesChanged(WindowManager.LayoutParams params) {
      if (this.delegate != null) {
         this.delegate.onWindowAttributesChanged(params);
      }

   }

   @Override
   public void onWindowFocusChanged(boolean hasFocus) {
      if (this.delegate != null) {
         this.delegate.onWindowFocusChanged(hasFocus);
      }

   }

   @Override
   public ActionMode onWindowStartingActionMode(ActionMode.Callback callback) {
      ActionMode actionMode;
      if (this.delegate != null) {
         actionMode = this.delegate.onWindowStartingActionMode(callback);
      } else {
         // Returning null lets the system present its standard action mode.
         actionMode = null;
      }

      return actionMode;
   }

   @Override
   public ActionMode onWindowStartingActionMode(ActionMode.Callback callback, int type) {
      ActionMode actionMode;
      if (this.delegate != null) {
         actionMode = this.delegate.onWindowStartingActionMode(callback, type);
      } else {
         // The same null default as the one-argument overload, for any action mode type.
         actionMode = null;
      }

      return actionMode;
   }
}
