/*
 * Installs one shared right-edge pan touch listener on an activity's decor view. The activity
 * comes from a weak reference given to setActivityRef, and each controller from createController
 * attaches, detaches or re-targets that same listener.
 */
package com.syvinor.shake.internal;

import android.app.Activity;
import android.content.Context;

import java.lang.ref.WeakReference;

public class RightEdgePanControllerFactory {

	private final RightEdgePanListener touchListener;
	/**
	 * Until set, or once the activity has been collected, enable and disable do nothing.
	 */
	private WeakReference<Activity> activityRef;

	public RightEdgePanControllerFactory(Context context) {
		touchListener = new RightEdgePanListener(context);
	}

	public PanelController createController() {
		return new PanelController() {
			@Override
			public void setListener(RightEdgePanListener.RightEdgePanCallback callback) {
				touchListener.setListener(callback);
			}

			@Override
			public void disable() {
				if (activityRef != null) {
					Activity activity = activityRef.get();
					if (activity != null) {
						activity.getWindow().getDecorView().setOnTouchListener(null);
					}
				}
			}

			@Override
			public void enable() {
				if (activityRef != null) {
					Activity activity = activityRef.get();
					if (activity != null) {
						activity.getWindow().getDecorView().setOnTouchListener(touchListener);
					}
				}
			}
		};
	}

	public void setActivityRef(WeakReference<Activity> activityRef) {
		this.activityRef = activityRef;
	}
}
