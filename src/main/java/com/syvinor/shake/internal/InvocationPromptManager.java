/*
 * Activity lifecycle callbacks feed in here. onActivityResumed stores the activity weakly in
 * ShakeServices and, once its content view starts drawing, chooses between the intro prompt, the
 * ticket message, and starting or pausing monitoring. The intro and ticket dialogs are kept in
 * fields so dismissDialogs can close them later. Shared ShakeSdkState flags, the optional crash
 * session and the one-shot show-message flag in ShakeInvocationData decide which branch runs.
 */
package com.syvinor.shake.internal;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.syvinor.shake.R;
import com.syvinor.shake.Shake;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

/**
 * Drives what happens when each activity is resumed or paused: the one-time intro prompt, the
 * ticket sent/saved message, and whether invocation monitoring runs.
 */
public final class InvocationPromptManager {

    /**
     * Optional crash-report session; while it has an active dialog, a resumed non-transient
     * activity ends the invocation without showing the ticket message.
     */
    private SavedCrashHandler reportSession;
    private final FeatureFlagProvider featureFlags;
    private final ShakeInvocationData invocationData;
    private final ShakeServices invokeManager;
    /**
     * Last dialogs built; dismissDialogs nulls them after closing them, and dismissTicketDialog
     * releases the ticket one.
     */
    private ButtonMessageComponent introDialog;
    private ButtonMessageComponent ticketDialog;

    public InvocationPromptManager(FeatureFlagProvider featureFlagProvider, ShakeInvocationData shakeInvocationData, ShakeServices invokeManager) {
        super();
        Intrinsics.checkNotNullParameter(featureFlagProvider, "featureFlagProvider");
        Intrinsics.checkNotNullParameter(shakeInvocationData, "shakeInvocationData");
        Intrinsics.checkNotNullParameter(invokeManager, "invokeManager");
        this.featureFlags = featureFlagProvider;
        this.invocationData = shakeInvocationData;
        this.invokeManager = invokeManager;
    }

    public final SavedCrashHandler getReportSession() {
        return this.reportSession;
    }

    public final void setReportSession(SavedCrashHandler session) {
        this.reportSession = session;
    }

    /**
     * Clears the current activity and resumes monitoring; transient activities also end the
     * invocation in progress.
     */
    public final void onActivityPaused(Activity activity) {
        if (ActivityUtils.isTransientActivity(activity)) {
            ShakeSdkState.setInvocationInProgress(false);
        }

        this.invokeManager.resumeMonitoring();
        // Passing null drops the weak reference set by onActivityResumed, so a paused activity is
        // no longer current.
        this.invokeManager.setCurrentActivity((WeakReference) null);
    }

    /**
     * Builds the intro message from the enabled invocation methods, in the order shake, button,
     * screenshot, edge, and shows it as a bottom sheet with one button.
     */
    private void showIntroDialog(Context context) {
        StringBuilder invocations = new StringBuilder();
        ArrayList methods = new ArrayList();
        if (Shake.getReportConfiguration().isInvokeShakeOnShakeDeviceEvent()) {
            methods.add(context.getString(R.string.shake_sdk_dialog_intro_shake_invocation));
        }

        if (Shake.getReportConfiguration().isShowFloatingReportButton()) {
            methods.add(context.getString(R.string.shake_sdk_dialog_intro_button_invocation));
        }

        if (Shake.getReportConfiguration().isInvokeShakeOnScreenshot()) {
            methods.add(context.getString(R.string.shake_sdk_dialog_intro_screenshot_invocation));
        }

        if (Shake.getReportConfiguration().isInvokeShakeOnRightEdgePan()) {
            methods.add(context.getString(R.string.shake_sdk_dialog_intro_edge_invocation));
        }

        int count = methods.size();

        // Puts commas between items and the "or" string before the last one: for methods A, B and
        // C this gives "A, B" then the or string then "C", and a single method is left bare.
        for (int i = 0; i < count; ++i) {
            if (i > 0 && i != methods.size() - 1) {
                invocations.append(", ");
            } else if (i > 0 && i == methods.size() - 1) {
                invocations.append(context.getString(R.string.shake_sdk_dialog_intro_or));
            }

            invocations.append((String) methods.get(i));
        }

        String title = context.getString(R.string.shake_sdk_dialog_intro_title);
        Intrinsics.checkNotNullExpressionValue(title, "context.getString(R.stri\u2026e_sdk_dialog_intro_title)");
        String message = context.getString(R.string.shake_sdk_dialog_intro_message, invocations.toString());
        Intrinsics.checkNotNullExpressionValue(message, "context.getString(\n     \u2026tion.toString()\n        )");
        String button = context.getString(R.string.shake_sdk_dialog_intro_button);
        Intrinsics.checkNotNullExpressionValue(button, "context.getString(R.stri\u2026_sdk_dialog_intro_button)");
        this.introDialog = new ButtonMessageComponent(title, message, button, null, null, null, true, 56, null);
        BaseBottomSheet dialog = this.introDialog.build(context);
        // build may return null; nothing is shown then, but the component stays in the field.
        if (dialog != null) {
            dialog.show();
        }

    }

    /**
     * Shows the saved or sent ticket message. After 2000 ms on the main looper,
     * dismissTicketDialog releases it and restarts invocation, even if the sheet was never shown.
     */
    public final void showTicketDialog(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        String title;
        String message;
        String messageCheck;
        // Offline, the ticket is reported as saved; online, as sent.
        if (!NetworkUtils.isConnected(context)) {
            title = context.getResources().getString(R.string.shake_sdk_dialog_ticket_saved_title);
            Intrinsics.checkNotNullExpressionValue(title, "context.resources.getStr\u2026ialog_ticket_saved_title)");
            message = context.getResources().getString(R.string.shake_sdk_dialog_ticket_saved_message);
            messageCheck = "context.resources.getStr\u2026log_ticket_saved_message)";
        } else {
            title = context.getResources().getString(R.string.shake_sdk_dialog_ticket_sent_title);
            Intrinsics.checkNotNullExpressionValue(title, "context.resources.getStr\u2026dialog_ticket_sent_title)");
            message = context.getResources().getString(R.string.shake_sdk_dialog_ticket_sent_message);
            messageCheck = "context.resources.getStr\u2026alog_ticket_sent_message)";
        }

        Intrinsics.checkNotNullExpressionValue(message, messageCheck);
        this.ticketDialog = new ButtonMessageComponent(title, message, null, null, null, null, true, 60, null);
        BaseBottomSheet dialog = this.ticketDialog.build(context);
        if (dialog != null) {
            dialog.show();
        }

        (new Handler(Looper.getMainLooper())).postDelayed(() -> dismissTicketDialog(), 2000L);
    }

    private void requestStoragePermissionIfNeeded(Activity activity) {
        // Asks only below API 33, and only when PermissionUtils records neither an earlier request
        // nor an answer for READ_EXTERNAL_STORAGE.
        if (Build.VERSION.SDK_INT < 33) {
            if (!PermissionUtils.wasRequestAnswered("android.permission.READ_EXTERNAL_STORAGE") && !PermissionUtils.wasRequested("android.permission.READ_EXTERNAL_STORAGE")) {
                PermissionUtils.requestPermission(activity, "android.permission.READ_EXTERNAL_STORAGE");
            }
        }
    }

    /**
     * Each dialog is closed and forgotten only while it is showing and the given activity is
     * non-null and not finishing; otherwise its field is kept.
     */
    public final void dismissDialogs(Activity activity) {
        BaseBottomSheet dialog = this.ticketDialog;
        if (dialog != null && dialog.isShowing() && activity != null && !activity.isFinishing()) {
            dialog = this.ticketDialog;
            if (dialog != null) {
                dialog.dismiss();
            }

            this.ticketDialog = null;
        }

        dialog = this.introDialog;
        if (dialog != null && dialog.isShowing() && activity != null && !activity.isFinishing()) {
            dialog = this.introDialog;
            if (dialog != null) {
                dialog.dismiss();
            }

            this.introDialog = null;
        }

    }

    /**
     * True only when the prompt feature flag and the intro message setting are on, the stored
     * is_prompt_shown flag is unset, and at least one invocation method is enabled, so the intro
     * list built later has at least one item.
     */
    private boolean shouldShowPrompt(Activity activity) {
        return this.featureFlags.isPromptEnabled() && ShakeSdkState.getIntroMessageEnabled() && !SharedPreferencesUtils.getBoolean(activity, "is_prompt_shown") && (Shake.getReportConfiguration().isInvokeShakeOnShakeDeviceEvent() || Shake.getReportConfiguration().isShowFloatingReportButton() || Shake.getReportConfiguration().isInvokeShakeOnScreenshot() || Shake.getReportConfiguration().isInvokeShakeOnRightEdgePan());
    }

    /**
     * Runs from the delayed post in showTicketDialog; it calls start whether or not a ticket sheet
     * exists.
     */
    private void dismissTicketDialog() {
        BaseBottomSheet dialog = this.ticketDialog;
        if (dialog != null) {
            dialog.dismissAndRelease();
        }

        invokeManager.start();
    }

    public final void onActivityResumed(final Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        // Set before the first-draw check, so every resumed activity becomes current and
        // onActivityPaused has a reference to clear.
        this.invokeManager.setCurrentActivity(new WeakReference(activity));
        // With first-draw disabled, no permission request, prompt or monitoring change happens for
        // this activity.
        if (!this.featureFlags.isFirstDrawEnabled()) {
            return;
        }

        // All remaining work waits for onDrawStarted of a FirstDrawObserver on the content view;
        // if the view is missing, nothing more happens.
        View content = activity.findViewById(android.R.id.content);

        if (content != null) {
            FirstDrawObserver.create(content, new FirstDrawObserver.FirstDrawListener() {
                @Override
                public void onDrawCompleted() {
                }

                @Override
                public void onDrawStarted() {
                    if (Shake.getReportConfiguration().isInvokeShakeOnScreenshot()) {
                        InvocationPromptManager.this.requestStoragePermissionIfNeeded(activity);
                    }

                    if (shouldShowPrompt(activity)) {
                        // The flag is stored before the dialog is built, so the prompt is not
                        // repeated even if build returns null.
                        SharedPreferencesUtils.putBoolean(activity, "is_prompt_shown", true);
                        showIntroDialog(activity);
                    }

                    // Transient activities mark an invocation as running and keep monitoring;
                    // onActivityPaused clears the mark again.
                    if (ActivityUtils.isTransientActivity(activity)) {
                        ShakeSdkState.setInvocationInProgress(true);
                        invokeManager.resumeMonitoring();
                    } else {
                        SavedCrashHandler session = getReportSession();
                        // An active crash dialog or an excluded activity ends the invocation and
                        // skips the ticket message.
                        if (session != null && session.hasActiveDialog() || ActivityUtils.isExcludedActivity(activity)) {
                            ShakeSdkState.setInvocationInProgress(false);
                            invokeManager.resumeMonitoring();
                            return;
                        }

                        ShakeSdkState.setInvocationInProgress(false);
                        // The show-message flag is one-shot: it is cleared once the ticket dialog
                        // is shown, and invocation restarts from dismissTicketDialog instead of
                        // here.
                        if (invocationData.isShowMessage()) {
                            showTicketDialog(activity);
                            invocationData.setShowMessage(false);
                            return;
                        }

                        // Monitoring is paused while recording or screenshot mode is on; otherwise
                        // invocation starts.
                        if (!ShakeSdkState.getRecordingMode() && !ShakeSdkState.getScreenshotMode()) {
                            invokeManager.start();
                        } else {
                            invokeManager.pauseMonitoring();
                        }
                    }

                }
            });
        }

    }
}
