/*
 * Holds the privacy filters, one NetworkRequestsFilter slot and one NotificationEventsFilter slot,
 * each null until something sets it. The add overloads go through the setters, so add and set do
 * the same thing, and passing null to either empties that slot.
 */
package com.syvinor.shake.internal;

import com.syvinor.shake.privacy.NetworkRequestsFilter;
import com.syvinor.shake.privacy.NotificationEventsFilter;

public final class FilterSettings {
	private NetworkRequestsFilter networkRequestsFilter;
	private NotificationEventsFilter notificationEventsFilter;

    public final NetworkRequestsFilter getNetworkRequestsFilter() {
		return networkRequestsFilter;
	}

    public final void setNetworkRequestsFilter(NetworkRequestsFilter networkRequestsFilter) {
		this.networkRequestsFilter = networkRequestsFilter;
	}

    public final NotificationEventsFilter getNotificationEventsFilter() {
		return notificationEventsFilter;
	}

    public final void setNotificationEventsFilter(NotificationEventsFilter notificationEventsFilter) {
		this.notificationEventsFilter = notificationEventsFilter;
	}

    /**
     * Adding a filter fills its slot; a later filter of the same kind replaces the earlier one.
     */
    public final void add(NetworkRequestsFilter filter) {
		setNetworkRequestsFilter(filter);
	}

    /**
     * Same rule as the network overload: this replaces any notification filter stored earlier.
     */
    public final void add(NotificationEventsFilter filter) {
		setNotificationEventsFilter(filter);
	}
}
