/*
 * Decides whether a tap on a chat notification opens a ticket screen. The tapped Intent travels in
 * a Params wrapper through execute to handleNotificationTap. The checks run in this order: the
 * ticket id and user id extras are present, the stored user has a non-empty id equal to the user
 * id extra, feedback is enabled, the ticket id differs from ShakeSdkState.getUserName(), and no
 * report or recording is in progress. Each failed check logs a debug line and stops, and the
 * ticket opens only when all checks pass.
 */
package com.syvinor.shake.internal;

import android.content.Intent;

import com.syvinor.shake.internal.domain.models.User;

import java.util.Objects;

import kotlin.Unit;

public final class ChatNotificationHandler extends ScopedTask {
    private final FeatureFlagProvider featureFlags;
    private final UserRepository userRepository;
    private final ShakeInvocationManager reportOpener;

    public static final class Params {
        private final Intent data;

        public Params(Intent intent) {
            this.data = intent;
        }

        public final Intent getData() {
            return this.data;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof Params)) {
                return false;
            }
            // Equality and the hash depend only on the wrapped Intent; a null Intent hashes to 0.
            return Objects.equals(this.data, ((Params) obj).data);
        }

        @Override
        public int hashCode() {
            return this.data == null ? 0 : this.data.hashCode();
        }

        @Override
        public String toString() {
            return "Params(data=" + this.data + ")";
        }
    }

    public ChatNotificationHandler(FeatureFlagProvider featureFlagProvider, UserRepository userRepository, ShakeInvocationManager shakeReportOpener) {
        this.featureFlags = featureFlagProvider;
        this.userRepository = userRepository;
        this.reportOpener = shakeReportOpener;
    }

    @Override
    public Object execute(Object params) {
        // The cast expects a Params or null. A null value reaches the checks below and is skipped
        // there.
        handleNotificationTap((Params) params);
        return Unit.INSTANCE;
    }

    public void handleNotificationTap(Params params) {
        String string;
        Logger.debug("Handling chat notification tap.");
        Intent data = params != null ? params.getData() : null;
        String stringExtra = data != null ? data.getStringExtra("ticket_id") : null;
        if (stringExtra == null) {
            Logger.debug("Ticket ID not provided. Skipping notification tap.");
            return;
        }
        String stringExtra2 = data.getStringExtra("user_id");
        if (stringExtra2 == null) {
            Logger.debug("User ID not provided. Skipping notification tap.");
            return;
        }
        User user = this.userRepository.getUser();
        // A missing user and a missing user id both become an empty string, so a single length
        // check rejects both.
        if (user == null || (string = user.getUserId()) == null) {
            string = "";
        }
        if (string.length() == 0) {
            Logger.debug("User not registered. Skipping notification tap.");
            return;
        }
        // Compares the stored id with the user_id extra; for example, a stored id of a1 with an
        // extra of b2 skips the tap.
        if (!Objects.equals(user != null ? user.getUserId() : null, stringExtra2)) {
            Logger.debug("User is not recipient. Skipping chat notification.");
        } else if (!this.featureFlags.isFeedbackEnabled()) {
            Logger.debug("User feedback disabled. Skipping notification tap.");
        } else if (Objects.equals(ShakeSdkState.getUserName(), stringExtra)) {
            Logger.debug("Chat screen is opened. Skipping notification tap.");
        } else if (this.featureFlags.isReportInProgress() || this.featureFlags.isRecordingInProgress()) {
            Logger.debug("Report in progress. Skipping notification tap.");
        } else {
            this.reportOpener.openTicket(stringExtra);
        }
    }
}
