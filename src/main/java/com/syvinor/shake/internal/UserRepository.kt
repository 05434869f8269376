package com.syvinor.shake.internal

import com.syvinor.shake.internal.domain.models.User
import kotlinx.coroutines.flow.Flow

/**
 * The user store (ShakeRepository is its Java face). The names are the callers': fetchSettings
 * registers the stored user on the server, fetchReportById stores a new user, sendReportData sets
 * its metadata, deleteReport changes its end user id, clearReports unregisters it, syncReports
 * returns it, uploadReports updates it on the server, fetchUser tells whether it has a server id.
 */
interface UserRepository {
    suspend fun fetchSettings()

    suspend fun fetchReportById(id: String)

    suspend fun sendReportData(data: Map<String, String>)

    suspend fun setUserId(synced: Boolean)

    fun getReportsFlow(): Flow<User>

    fun getUser(): User?

    suspend fun fetchUser(): Boolean

    suspend fun deleteReport(reportId: String)

    suspend fun clearReports()

    suspend fun syncReports(): User?

    suspend fun uploadReports()
}
