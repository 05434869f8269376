/*
 * Keeps the current user in the local database and syncs it with the Shake API, using isSynced to
 * mark whether local changes have reached the server. Local edits set isSynced false. Server
 * responses set it true. Register and update both send the end user id, metadata and Firebase
 * token. Methods that change an existing user load it with findCurrentUser, which throws through
 * !! if none is stored, then write it back with insertUser.
 */
package com.syvinor.shake.internal

import com.syvinor.shake.internal.data.api.models.RegisterUserRequest
import com.syvinor.shake.internal.data.api.models.UpdateUserRequest
import com.syvinor.shake.internal.data.db.models.DbUser
import com.syvinor.shake.internal.domain.models.User
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map

internal class UserRepositoryImpl(
    private val db: ShakeDao,
    private val api: ShakeApi,
    private val mapper: DbUserMapper,
    private val firebaseTokenStorage: TokenStore
) : UserRepository {

    // Registers the stored user with Shake and saves the returned user data as synced
    override suspend fun registerUserOnServer() {
        val user = db.findCurrentUser()!!
        val request = RegisterUserRequest(
            user.endUserId,
            user.metadata,
            firebaseTokenStorage.token
        )
        val response = api.registerUser(request)
        // Server values replace the local ones, and a missing endUserId or metadata is stored as
        // empty rather than null.
        user.userId = response.id
        user.endUserId = response.endUserId ?: ""
        user.metadata = response.metadata ?: HashMap()
        user.isSynced = true
        db.insertUser(user)
    }

    override suspend fun storeNewUser(id: String) {
        val user = DbUser()
        user.endUserId = id
        // Marked unsynced so the new end user id is still to be sent to the server.
        user.isSynced = false
        db.insertUser(user)
    }

    override suspend fun storeUserMetadata(data: Map<String, String>) {
        val user = db.findCurrentUser()!!
        user.metadata = data
        // The whole metadata map is replaced, not merged, and the user is marked for resending.
        user.isSynced = false
        db.insertUser(user)
    }

    override suspend fun setUserSynced(synced: Boolean) {
        val user = db.findCurrentUser()!!
        user.isSynced = synced
        db.insertUser(user)
    }

    override fun getUserFlow(): Flow<User> {
        // Each emission from observeUsers is mapped to the domain model, and the upstream work
        // runs on the IO dispatcher.
        val flow = db.observeUsers().map { mapper.toUser(it) }
        return flow.flowOn(Dispatchers.IO)
    }

    override fun getUser(): User? {
        // Gives the same result as getStoredUser, but without suspending.
        val user = db.findCurrentUser() ?: return null
        return mapper.toUser(user)
    }

    override suspend fun hasServerUserId(): Boolean {
        val user = db.findCurrentUser()
        // True only when a user is stored and its userId is non-empty.
        return !user?.userId.isNullOrEmpty()
    }

    override suspend fun storeEndUserId(reportId: String) {
        val user = db.findCurrentUser()!!
        user.endUserId = reportId
        user.isSynced = false
        db.insertUser(user)
    }

    override suspend fun deleteUserAndUnregister() {
        // Local data is cleared first, so the user is removed even if unregistering fails. Any
        // exception from the API call is swallowed.
        db.clearUsers()

        try {
            val token = firebaseTokenStorage.token
            if (token != null && !token.isNullOrBlank()) {
                api.unregisterUser(token)
            }
        } catch (exception: Exception) {
            // ignore
        }
    }

    // Returns the stored user mapped to the domain model, or null if there is none
    override suspend fun getStoredUser(): User? {
        val user = db.findCurrentUser() ?: return null
        return mapper.toUser(user)
    }

    // Uploads the stored user's end user id, metadata and push token to Shake
    override suspend fun updateUserOnServer() {
        val user = db.findCurrentUser()!!
        val request = UpdateUserRequest(
            user.endUserId, user.metadata, firebaseTokenStorage.token
        )
        val response = api.updateUser(user.userId, request)
        // On success the server's copy replaces the local fields and the user is marked synced.
        if (response.isSuccessful && response.body() != null) {
            user.userId = response.body()?.id
            user.endUserId = response.body()?.endUserId ?: ""
            user.metadata = response.body()?.metadata ?: HashMap()
            user.isSynced = true
            db.insertUser(user)
        } else if (response.code() == 403) {
            Logger.info("Cannot update user, username already exists. Marking user as synced...")
            user.isSynced = true
            db.insertUser(user)
        }
    }

}
