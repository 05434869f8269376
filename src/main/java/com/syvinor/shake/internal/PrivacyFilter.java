/*
 * Holds the user-set filters for network requests and notification events, plus two registries of
 * views to ignore. Each filter method wraps the item in a fresh editor, passes it through the
 * filter if one is set, and rebuilds the item from the returned editor; a null editor yields null.
 * isIgnoredView checks the two registries with different matching rules.
 */
package com.syvinor.shake.internal;

import android.view.View;

import com.syvinor.shake.internal.domain.models.NetworkRequest;
import com.syvinor.shake.internal.domain.models.NotificationEvent;
import com.syvinor.shake.privacy.NetworkRequestEditor;
import com.syvinor.shake.privacy.NetworkRequestsFilter;
import com.syvinor.shake.privacy.NotificationEventEditor;
import com.syvinor.shake.privacy.NotificationEventsFilter;

import java.util.Iterator;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Internal implementation to hold privacy filters and privacy ignored views.
 */
public final class PrivacyFilter {
    public static final Companion Companion = new Companion(null);

    /**
     * getFilters returns this same instance, so callers change the filters in place.
     */
    private final FilterSettings filters = new FilterSettings();

    private final ViewRegistry networkIgnoredViews = new ViewRegistry();
    private final ViewRegistry notificationIgnoredViews = new ViewRegistry();

    /**
     * Returns the request unchanged when no filter is set. Otherwise it returns the filter's
     * edited copy, or null when the filter returns null.
     */
    public final NetworkRequest filterNetworkRequest(NetworkRequest request) {
        NetworkRequestsFilter networkRequestsFilter = this.filters.getNetworkRequestsFilter();
        if (networkRequestsFilter != null) {
            NetworkRequestEditor editor = networkRequestsFilter.filter(new NetworkRequestEditor(request));
            request = editor == null ? null : editor.build();
        }
        return request;
    }

    /**
     * Same flow as filterNetworkRequest, applied to notification events.
     */
    public final NotificationEvent filterNotificationEvent(NotificationEvent event) {
        NotificationEventsFilter filter = this.filters.getNotificationEventsFilter();
        if (filter != null) {
            NotificationEventEditor editor = filter.filter(new NotificationEventEditor(event));
            event = editor == null ? null : editor.build();
        }
        return event;
    }

    public final FilterSettings getFilters() {
        return this.filters;
    }

    /**
     * The network registry matches only the exact view, by list membership. For the notification
     * registry, ViewUtils.containsView is called with each registered view and the given view, and
     * the method returns true at the first match. It returns false when neither registry matches.
     */
    public final boolean isIgnoredView(View view) {
        if (CollectionsKt.contains(this.networkIgnoredViews.getViews(), view)) {
            return true;
        }
        Iterator it = this.notificationIgnoredViews.getViews().iterator();
        while (it.hasNext()) {
            if (ViewUtils.containsView((View) it.next(), view)) {
                return true;
            }
        }
        return false;
    }

    public final ViewRegistry getNotificationIgnoredViews() {
        return this.notificationIgnoredViews;
    }

    public final ViewRegistry getNetworkIgnoredViews() {
        return this.networkIgnoredViews;
    }

    /**
     * Has no members; it exists only as the static Companion instance.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
