/*
 * Declares the Retrofit endpoints for crash reports, issue reports, file uploads, app users and
 * ticket chat, all under /api/2.0. Methods that return a Response leave the status check to the
 * caller. Suspend methods that return a plain body throw Retrofit's HttpException on a non-2xx
 * reply.
 */
package com.syvinor.shake.internal

import com.syvinor.shake.internal.data.api.models.ApiChatMessage
import com.syvinor.shake.internal.data.api.models.FetchTicketsResponse
import com.syvinor.shake.internal.data.api.models.ReadTicketRequest
import com.syvinor.shake.internal.data.api.models.ReadTicketResponse
import com.syvinor.shake.internal.data.api.models.RegisterUserRequest
import com.syvinor.shake.internal.data.api.models.RegisterUserResponse
import com.syvinor.shake.internal.data.api.models.ReplyTicketRequest
import com.syvinor.shake.internal.data.api.models.UpdateUserRequest
import com.syvinor.shake.internal.data.api.models.UpdateUserResponse
import com.syvinor.shake.internal.domain.models.RemoteUrl
import com.syvinor.shake.internal.domain.models.ShakeReport
import okhttp3.MultipartBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Server endpoints; suspend methods are called from coroutines, the rest return a call to be run by
 * the caller.
 */
interface ShakeApi {

	@POST("/api/2.0/crash_reporting/apps")
	fun sendCrashReport(@Body report: ShakeReport): Call<ResponseBody>

	@GET("/api/2.0/issue_tracking/apps")
	suspend fun getApps(): Response<ResponseBody>

	/**
	 * Takes the same ShakeReport body as sendCrashReport but posts it to the issue tracking path.
	 */
	@POST("/api/2.0/issue_tracking/apps")
	fun createIssue(@Body report: ShakeReport): Call<ResponseBody>

	/**
	 * The multipart part carries the file, and the reply is read straight into a RemoteUrl.
	 */
	@Multipart
	@POST("/api/2.0/files")
	fun uploadFile(@Part file: MultipartBody.Part): Call<RemoteUrl>

	@Multipart
	@POST("/api/2.0/files/crash_report")
	fun uploadCrashReportFile(@Part file: MultipartBody.Part): Call<ResponseBody>

	@POST("/api/2.0/user_model/app_user")
	suspend fun registerUser(@Body body: RegisterUserRequest): RegisterUserResponse

	/**
	 * A null id makes Retrofit throw before any request is sent, because path values must not be
	 * null.
	 */
	@POST("/api/2.0/user_model/app_user/{id}")
	suspend fun updateUser(@Path("id") id: String?, @Body body: UpdateUserRequest): Response<UpdateUserResponse>

	/**
	 * Retrofit leaves a null query value out of the URL, so a null token sends no device_token
	 * parameter.
	 */
	@DELETE("/api/2.0/user_model/app_user")
	suspend fun unregisterUser(@Query("device_token") deviceToken: String?): Response<ResponseBody>

	/**
	 * A null lastSyncTimestamp likewise drops last_sync from the URL.
	 */
	@GET("/api/2.0/user_model/app_user/{userId}/tickets_sync")
	suspend fun fetchTickets(@Path("userId") userId: String?, @Query("last_sync") lastSyncTimestamp: Long?): FetchTicketsResponse

	@POST("/api/2.0/user_model/app_user/{userId}/tickets/reply")
	suspend fun replyTicket(@Path("userId") userId: String?, @Body body: ReplyTicketRequest): ApiChatMessage

	@POST("/api/2.0/user_model/app_user/{userId}/tickets/read")
	suspend fun readTicket(@Path("userId") userId: String?, @Body body: ReadTicketRequest): ReadTicketResponse
}
