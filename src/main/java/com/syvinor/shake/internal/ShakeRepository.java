/*
 * Declares the user storage and server registration operations. Every method except getUserFlow
 * and getUser takes a Continuation and returns Object, the Kotlin convention for suspend
 * functions, so Java callers must supply the continuation and handle a suspended result.
 */
package com.syvinor.shake.internal;

import com.syvinor.shake.internal.domain.models.User;

import java.util.Map;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

public interface ShakeRepository {
    Object registerUserOnServer(Continuation continuation);

    Object storeNewUser(String id, Continuation continuation);

    Object storeUserMetadata(Map reportData, Continuation continuation);

    Object setUserSynced(boolean uploadEnabled, Continuation continuation);

    Flow getUserFlow();

    User getUser();

    Object hasServerUserId(Continuation continuation);

    Object storeEndUserId(String id, Continuation continuation);

    Object deleteUserAndUnregister(Continuation continuation);

    Object getStoredUser(Continuation continuation);

    Object updateUserOnServer(Continuation continuation);
}
