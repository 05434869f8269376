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

/**
 * Server endpoints; suspend-style methods take a continuation, the rest return a call to be run by
 * the caller.
 */
public interface ShakeApi {

	/**
	 * The crash report goes to the issue tracking path and createIssue to the crash reporting
	 * path; keep each paired as shown.
	 */
	@xh.o_2("/api/2.0/issue_tracking/apps")
	vh.b_2<mg.f0_2> sendCrashReport(@xh.a_2 ShakeReport report);

	@xh.f_2("/api/2.0/issue_tracking/apps")
	Object getApps(ff.d_2<? super vh.x_2<mg.f0_2>> $completion);

	@xh.o_2("/api/2.0/crash_reporting/apps")
	vh.b_2<mg.f0_2> createIssue(@xh.a_2 ShakeReport report);

	@xh.l_2
	@xh.o_2("/api/2.0/files")
	vh.b_2<RemoteUrl> uploadFile(@xh.q_2 mg.z_2.c_2 file);

	@xh.l_2
	@xh.o_2("/api/2.0/files/crash_report")
	vh.b_2<mg.f0_2> uploadCrashReportFile(@xh.q_2 mg.z_2.c_2 file);

	@xh.o_2("/api/2.0/user_model/app_user")
	Object registerUser(@xh.a_2 RegisterUserRequest body, ff.d_2<? super RegisterUserResponse> $completion);

	@xh.o_2("/api/2.0/user_model/app_user/{id}")
	Object updateUser(@xh.s_2("id") String id, @xh.a_2 UpdateUserRequest body, ff.d_2<? super vh.x_2<UpdateUserResponse>> $completion);

	/**
	 * Unregistering takes the device token as a query parameter, not the user id.
	 */
	@xh.b_2("/api/2.0/user_model/app_user")
	Object unregisterUser(@xh.t_2("device_token") String deviceToken, ff.d_2<? super vh.x_2<mg.f0_2>> $completion);

	/**
	 * lastSyncTimestamp may be null, and then no last_sync parameter is sent.
	 */
	@xh.f_2("/api/2.0/user_model/app_user/{userId}/tickets_sync")
	Object fetchTickets(@xh.s_2("userId") String userId, @xh.t_2("last_sync") Long lastSyncTimestamp, ff.d_2<? super FetchTicketsResponse> $completion);

	@xh.o_2("/api/2.0/user_model/app_user/{userId}/tickets/reply")
	Object replyTicket(@xh.s_2("userId") String userId, @xh.a_2 ReplyTicketRequest body, ff.d_2<? super ApiChatMessage> $completion);

	@xh.o_2("/api/2.0/user_model/app_user/{userId}/tickets/read")
	Object readTicket(@xh.s_2("userId") String userId, @xh.a_2 ReadTicketRequest body, ff.d_2<? super ReadTicketResponse> $completion);
}
