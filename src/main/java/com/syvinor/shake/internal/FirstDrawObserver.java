/*
 * Reports the first draw pass of a view to a FirstDrawListener. Creating the observer starts
 * observing at once: it registers as a draw listener if the view is attached, and otherwise waits
 * for the first attach. The first onDraw calls onDrawStarted immediately, then queues
 * onDrawCompleted and the listener's own removal on the main thread. The drawn flag turns every
 * later onDraw into a no-op.
 */
package com.syvinor.shake.internal;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewTreeObserver;

public final class FirstDrawObserver implements ViewTreeObserver.OnDrawListener {
    private final FirstDrawListener listener;
    private final Handler handler;
    private final View view;
    private boolean drawn;

    private FirstDrawObserver(View view, FirstDrawListener listener) {
        this.view = view;
        this.listener = listener;
        this.handler = new Handler(Looper.getMainLooper());
        observe();
    }

    public static FirstDrawObserver create(View view, FirstDrawListener listener) {
        return new FirstDrawObserver(view, listener);
    }

    private void observe() {
        if (view.getViewTreeObserver().isAlive() && view.isAttachedToWindow()) {
            view.getViewTreeObserver().addOnDrawListener(this);
        } else {
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(final View v) {
                    // The attach listener removes itself after its first call, so later
                    // re-attaches never register a second draw listener.
                    if (view.getViewTreeObserver().isAlive()) {
                        view.getViewTreeObserver().addOnDrawListener(FirstDrawObserver.this);
                    }

                    view.removeOnAttachStateChangeListener(this);
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    // No action required
                }
            });
        }
    }

    @Override
    public void onDraw() {
        if (!drawn) {
            drawn = true;

            listener.onDrawStarted();

            // Runs on the main thread ahead of other queued messages
            handler.postAtFrontOfQueue(new Runnable() {
                @Override
                public void run() {
                    listener.onDrawCompleted();
                }
            });

            // Removal is posted rather than done inline because ViewTreeObserver rejects removing
            // a draw listener while it is dispatching onDraw.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (view.getViewTreeObserver().isAlive()) {
                        view.getViewTreeObserver().removeOnDrawListener(FirstDrawObserver.this);
                    }
                }
            });
        }
    }

    public interface FirstDrawListener {
        void onDrawStarted();

        void onDrawCompleted();
    }
}
