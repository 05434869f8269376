package com.syvinor.shake.internal;

import com.syvinor.shake.internal.data.api.models.ApiChatMessage;
import com.syvinor.shake.internal.data.api.models.FetchTicketsResponse;
import com.syvinor.shake.internal.data.api.models.ReadTicketRequest;
import com.syvinor.shake.internal.data.api.models.ReadTicketResponse;
import com.syvinor.shake.internal.data.api.models.RegisterUserRequest;
import com.syvinor.shake.internal.data.api.models.RegisterUserResponse;
import com.syvinor.shake.internal.data.api.models.ReplyTicketRequest;
import com.syvinor.shake.internal.data.api.models.UpdateUserRequest;
import com.syvinor.shake.internal.data.api.models.UpdateUserResponse;
import com.syvinor.shake.internal.domain.models.RemoteUrl;
import com.syvinor.shake.internal.domain.models.ShakeReport;

import kotlin.coroutines.Continuation;
import okhttp3.MultipartBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Server endpoints; suspend-style methods take a continuation, the rest return a call to be run by
 * the caller.
 */
public interface ShakeApi {

	/**
	 * The crash report goes to the issue tracking path and createIssue to the crash reporting
	 * path; keep each paired as shown.
	 */
	@POST("/api/2.0/issue_tracking/apps")
	Call<ResponseBody> sendCrashReport(@Body ShakeReport report);

	@GET("/api/2.0/issue_tracking/apps")
	Object getApps(Continuation<? super Response<ResponseBody>> $completion);

	@POST("/api/2.0/crash_reporting/apps")
	Call<ResponseBody> createIssue(@Body ShakeReport report);

	@Multipart
	@POST("/api/2.0/files")
	Call<RemoteUrl> uploadFile(@Part MultipartBody.Part file);

	@Multipart
	@POST("/api/2.0/files/crash_report")
	Call<ResponseBody> uploadCrashReportFile(@Part MultipartBody.Part file);

	@POST("/api/2.0/user_model/app_user")
	Object registerUser(@Body RegisterUserRequest body, Continuation<? super RegisterUserResponse> $completion);

	@POST("/api/2.0/user_model/app_user/{id}")
	Object updateUser(@Path("id") String id, @Body UpdateUserRequest body, Continuation<? super Response<UpdateUserResponse>> $completion);

	/**
	 * Unregistering takes the device token as a query parameter, not the user id.
	 */
	@DELETE("/api/2.0/user_model/app_user")
	Object unregisterUser(@Query("device_token") String deviceToken, Continuation<? super Response<ResponseBody>> $completion);

	/**
	 * lastSyncTimestamp may be null, and then no last_sync parameter is sent.
	 */
	@GET("/api/2.0/user_model/app_user/{userId}/tickets_sync")
	Object fetchTickets(@Path("userId") String userId, @Query("last_sync") Long lastSyncTimestamp, Continuation<? super FetchTicketsResponse> $completion);

	@POST("/api/2.0/user_model/app_user/{userId}/tickets/reply")
	Object replyTicket(@Path("userId") String userId, @Body ReplyTicketRequest body, Continuation<? super ApiChatMessage> $completion);

	@POST("/api/2.0/user_model/app_user/{userId}/tickets/read")
	Object readTicket(@Path("userId") String userId, @Body ReadTicketRequest body, Continuation<? super ReadTicketResponse> $completion);
}
