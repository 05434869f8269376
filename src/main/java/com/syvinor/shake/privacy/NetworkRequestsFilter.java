package com.syvinor.shake.privacy;

import androidx.annotation.Keep;

/**
 * Filter applied to each network request before it is stored.
 */
@Keep
public interface NetworkRequestsFilter {
    /**
     * @param networkRequest Editor holding the captured request.
     * @return the edited request, or null to drop it.
     */
    NetworkRequestEditor filter(NetworkRequestEditor networkRequest);
}
