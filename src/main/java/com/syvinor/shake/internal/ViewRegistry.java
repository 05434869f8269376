/*
 * Tracks a set of views through weak references, so registering a view does not keep it alive. add
 * skips views already present by identity, remove deletes every entry referring to a given view,
 * and getViews returns a fresh list of the views not yet collected.
 */
package com.syvinor.shake.internal;

import android.view.View;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

public final class ViewRegistry {
    private final ArrayList<WeakReference> viewsList = new ArrayList<>();

    /**
     * Cleared references stay in viewsList until remove or clear runs; here they are only skipped.
     */
    public final List getViews() {
        ArrayList arrayList = new ArrayList<>();
        for (WeakReference weakReference : viewsList) {
            View view = (View) weakReference.get();
            if (view != null) {
                arrayList.add(view);
            }
        }
        return arrayList;
    }

    public final void add(View... views) {
        WeakReference childWeakRef;

        for (View view : views) {
            if (!containsView(view)) {
                childWeakRef = new WeakReference(view);
                viewsList.add(childWeakRef);
            }
        }
    }

    public final void remove(View... views) {
        for (final View view : views) {
            final ListIterator iter = viewsList.listIterator();

            while (iter.hasNext()) {
                // Comparison is by identity. A cleared reference returns null, so remove(null)
                // also drops collected entries.
                if (((WeakReference) iter.next()).get() == view) {
                    iter.remove();
                }
            }
        }
    }

    public final boolean containsView(View view) {
        for (final WeakReference weakReference : viewsList) {
            if (weakReference.get() == view) {
                return true;
            }
        }

        return false;
    }

    public final void clear() {
        viewsList.clear();
    }
}
