/*
 * Converts a stored DbUser into a domain User and tolerates a null user and null fields: a null
 * user yields id 0, an empty userId and endUserId, an empty metadata map and synced false.
 */
package com.syvinor.shake.internal;

import com.syvinor.shake.internal.data.db.models.DbUser;
import com.syvinor.shake.internal.domain.models.User;

import java.util.Map;

import kotlin.collections.MapsKt;

public final class DbUserMapper {
    public final User toUser(DbUser user) {
        // The constructor's values don't matter here, since each of the five fields is set from
        // the stored user just below.
        User result = new User(0, null, null, null, false, 31, null);
        result.setId(user != null ? user.getId() : 0);
        String userId = "";
        String string;
        if (user != null) {
            string = user.getUserId();
            if (string == null) {
                string = "";
            }
        } else {
            string = userId;
        }
        result.setUserId(string);
        String endUserId;
        if (user != null) {
            endUserId = user.getEndUserId();
        } else {
            endUserId = null;
        }
        // userId still holds the empty string at this point, so it doubles as the fallback for a
        // missing endUserId.
        if (endUserId != null) {
            userId = endUserId;
        }
        result.setEndUserId(userId);
        Map metadata;
        if (user != null) {
            metadata = user.getMetadata();
        } else {
            metadata = null;
        }
        if (metadata == null) {
            metadata = MapsKt.emptyMap();
        }
        result.setMetadata(metadata);
        boolean z;
        if (user != null) {
            z = user.isSynced();
        } else {
            z = false;
        }
        result.setSynced(z);
        return result;
    }
}
