package com.syvinor.shake.ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelStore;

import com.syvinor.shake.internal.ScreenHost;
import com.syvinor.shake.internal.HomeFragment;
import com.syvinor.shake.internal.ScreenRecordingManager;
import com.syvinor.shake.internal.ServiceLocator;
import com.syvinor.shake.internal.ShakeInvocationData;
import com.syvinor.shake.internal.ShakeSdkState;
import com.syvinor.shake.internal.domain.models.Attachment;

import java.util.ArrayList;

/**
 * Hosts the SDK screens, one fragment at a time, and does the navigation they ask for. The first
 * screen comes from the "shakeScreen" extra: 0 home, 1 new ticket, 3 the chat of the ticket in the
 * "ticketId" extra, 99 a new chat. Each later screen goes on the back stack.
 */
public final class ShakeActivity extends AppCompatActivity implements ScreenHost {

    // The screens are created by class name, the way the fragment manager restores them.
    private static final String NEW_TICKET = "com.syvinor.shake.internal.NewTicketFragment";
    private static final String CHAT = "com.syvinor.shake.internal.ChatFragment";
    private static final String NEW_CHAT = "com.syvinor.shake.internal.NewChatFragment";
    private static final String TICKET_MARK = "com.syvinor.shake.internal.TicketMarkFragment";
    private static final String INSPECT = "com.syvinor.shake.internal.InspectFragment";
    private static final String HISTORY = "com.syvinor.shake.internal.HistoryFragment";
    private static final String DETAIL = "com.syvinor.shake.internal.ActivityHistoryDetailFragment";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After a recreation the fragment manager has restored the screens and the back stack.
        if (savedInstanceState != null) {
            return;
        }
        String ticketId = getIntent().getStringExtra("ticketId");
        // A missing extra reads as 0, and any value other than 1, 3 or 99 also opens home.
        switch (getIntent().getIntExtra("shakeScreen", 0)) {
            case 1:
                // The first screen is never on the back stack, so navigating back from it finishes
                // the activity.
                open(NEW_TICKET, null, false);
                break;
            case 3:
                // A missing "ticketId" extra still opens the chat, with a null ticketId argument.
                open(CHAT, ticketArguments(ticketId), false);
                break;
            case 99:
                open(NEW_CHAT, null, false);
                break;
            default:
                open(HomeFragment.class.getName(), null, false);
                break;
        }
    }

    /**
     * Replaces whatever is in the content view. Fragments are created by class name through the
     * fragment factory, the same path used on restore, so each needs a public no-argument
     * constructor.
     */
    private void open(String fragmentClass, Bundle arguments, boolean addToBackStack) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment fragment = fragmentManager.getFragmentFactory().instantiate(getClassLoader(), fragmentClass);
        // Arguments are set before the commit. Null leaves the fragment with no arguments bundle.
        fragment.setArguments(arguments);
        FragmentTransaction transaction = fragmentManager.beginTransaction().replace(android.R.id.content, fragment);
        if (addToBackStack) {
            // Only back-stack entries make navigateBackOrClose pop instead of finish.
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }

    private static Bundle ticketArguments(String ticketId) {
        Bundle arguments = new Bundle();
        arguments.putString("ticketId", ticketId);
        return arguments;
    }

    @Override
    public void closeScreens() {
        finish();
    }

    @Override
    public void navigateBackOrClose() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager.getBackStackEntryCount() > 0) {
            fragmentManager.popBackStack();
        } else {
            finish();
        }
    }

    @Override
    public void showChat(String ticketId) {
        open(CHAT, ticketArguments(ticketId), true);
    }

    @Override
    public void showNewChat() {
        open(NEW_CHAT, null, true);
    }

    @Override
    public void showNewTicket() {
        open(NEW_TICKET, null, true);
    }

    @Override
    public void showAttachment(Attachment attachment) {
        Bundle arguments = new Bundle();
        // Only the attachment id travels in the bundle. The screen has to look the attachment up
        // again.
        arguments.putString("attachmentId", attachment.getId());
        open(TICKET_MARK, arguments, true);
    }

    @Override
    public void finishReport() {
        // The message flag is set before finish so it is in place when the app's screen returns.
        ShakeInvocationData invocationData = ServiceLocator.getShakeInvocationData();
        if (invocationData != null) {
            invocationData.setShowMessage(true);
        }
        // The report form lives in the shared store; the next report starts a fresh one.
        ViewModelStore reportStore = ServiceLocator.getViewModelStore();
        if (reportStore != null) {
            reportStore.clear();
        }
        finish();
    }

    @Override
    public void navigateInspect() {
        open(INSPECT, null, true);
    }

    /**
     * Leaves the screens in screenshot mode: the floating button then takes the screenshot.
     */
    @Override
    public void grabScreenshot() {
        ShakeSdkState.setScreenshotMode(true);
        finish();
    }

    /**
     * Leaves the screens in recording mode, asking for the recording permission first.
     */
    @Override
    public void recordScreen() {
        ShakeSdkState.setRecordingMode(true);
        // Recording mode is set even when there is no recording manager, and the activity finishes
        // either way.
        ScreenRecordingManager recordingManager = ServiceLocator.getScreenRecordingManager();
        if (recordingManager != null) {
            recordingManager.requestPermissionIfEnabled();
        }
        finish();
    }

    @Override
    public void openListScreen(int titleRes, ArrayList items) {
        Bundle arguments = new Bundle();
        arguments.putInt("detailFragmentTitle", titleRes);
        // The list goes into the saved state with the fragment, so its elements must be
        // Serializable.
        arguments.putSerializable("detailFragment", items);
        open(DETAIL, arguments, true);
    }

    @Override
    public void openActivityHistory() {
        open(HISTORY, null, true);
    }
}
