/*
 * Contract for the stored user and its server copy; only getUser and getUserFlow are not suspend
 * functions, the rest must run in a coroutine.
 */
package com.syvinor.shake.internal

import com.syvinor.shake.internal.domain.models.User
import kotlinx.coroutines.flow.Flow

/**
 * The user store (ShakeRepository is its Java face).
 */
interface UserRepository {
    suspend fun registerUserOnServer()

    suspend fun storeNewUser(id: String)

    suspend fun storeUserMetadata(data: Map<String, String>)

    suspend fun setUserSynced(synced: Boolean)

    fun getUserFlow(): Flow<User>

    fun getUser(): User?

    suspend fun hasServerUserId(): Boolean

    suspend fun storeEndUserId(reportId: String)

    /**
     * Unregistering calls this after the chat disconnect; if it throws, the ticket and fetch time
     * clears after it are skipped.
     */
    suspend fun deleteUserAndUnregister()

    suspend fun getStoredUser(): User?

    suspend fun updateUserOnServer()
}
