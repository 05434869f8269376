/*
 * Screen for starting a new chat. onViewCreated builds a report from the invocation data, or an
 * empty one, and creates a NewChatViewModel through a factory seeded with that report. It then
 * observes the model's state and three single events against the view lifecycle. State fills the
 * message list, the result event opens a chat by id, the unread event toggles the toolbar badge,
 * and the sent event leaves the screen. The setup helpers find views through getView and skip any
 * step whose view is missing, so they do their work only after the view exists.
 */
package com.syvinor.shake.internal;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.card.MaterialCardView;
import com.syvinor.shake.R;
import com.syvinor.shake.internal.domain.models.ShakeReport;
import com.syvinor.shake.internal.shake.theme.ShakeThemeLoader;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class NewChatFragment extends ShakeFragment {
    public static final Companion Companion = new Companion();
    /**
     * Assigned in onViewCreated and null before that, which is why the send click checks it.
     */
    private NewChatViewModel viewModel;
    /**
     * Created with the fragment rather than the view, so it outlives each view and its observers.
     */
    private ChatSenderAdapter adapter = new ChatSenderAdapter();
    /**
     * Read once when the fragment is constructed and may be null, a case onViewCreated handles.
     */
    private final ShakeInvocationData reportProvider = ServiceLocator.getShakeInvocationData();

    /* Default constructor */
    public NewChatFragment() {
        super(R.layout.shake_sdk_chat_screen_fragment, null, 2, null);
    }

    private void setupUi(ListScreenState ui) {
        // Replaces the whole list with the items of the latest state.
        adapter.submitList(ui.getItems());
    }

    private void showChatScreen(String chatId) {
        // Does nothing when there is no host controller.
        ScreenHost navigator = getHostController();
        if (navigator != null) {
            navigator.showChat(chatId);
        }
    }

    private void exitScreen(boolean exit) {
        ScreenHost navigator = getHostController();
        if (navigator != null) {
            // Runs for every emitted value and does nothing without a host.
            navigator.navigateBackOrClose();
        }
    }

    private void showUnreadBadge(boolean show) {
        View view = getView();
        ImageView badge = null;
        View toolbarRoot;
        if (view != null) {
            toolbarRoot = (FrameLayout) view.findViewById(R.id.shake_sdk_toolbar_root);
        } else {
            toolbarRoot = null;
        }
        if (toolbarRoot != null) {
            // The badge is looked up inside the toolbar root, so a missing view, root or badge
            // ends the method silently.
            badge = (ImageView) toolbarRoot.findViewById(R.id.shake_sdk_toolbar_badge);
        }
        if (badge == null) {
            return;
        }
        // GONE removes the badge from layout instead of leaving empty space.
        badge.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    private void setupInput() {
        View view = getView();
        MaterialCardView inputBackground;
        if (view != null) {
            inputBackground = (MaterialCardView) view.findViewById(R.id.shake_sdk_input_message_bg);
        } else {
            inputBackground = null;
        }
        if (inputBackground != null) {
            ShakeThemeLoader themeLoader = getThemeLoader();
            // With no theme loader, colour 0 makes the card fully transparent, and the radius and
            // elevation fallbacks below are 0 as well.
            inputBackground.setCardBackgroundColor(themeLoader != null ? themeLoader.getSecondaryBackgroundColor() : 0);
        }
        if (inputBackground != null) {
            ShakeThemeLoader themeLoader = getThemeLoader();
            inputBackground.setRadius(themeLoader != null ? themeLoader.getBorderRadius() : 0.0F);
        }
        if (inputBackground != null) {
            ShakeThemeLoader themeLoader = getThemeLoader();
            inputBackground.setElevation(themeLoader != null ? themeLoader.getElevation() : 0.0F);
        }
        View root = getView();
        TextView input = null;
        if (root != null) {
            input = (EditText) root.findViewById(R.id.shake_sdk_send_message_input);
        }
        if (input != null) {
            // Leaves the field empty each time the view is set up.
            input.setText("");
        }
    }

    private void setupRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setReverseLayout(false);
        // Stacking from the end fills the list from the bottom, so a short conversation sits next
        // to the input.
        layoutManager.setStackFromEnd(true);
        View view = getView();
        final RecyclerView recyclerView;
        if (view != null) {
            recyclerView = (RecyclerView) view.findViewById(R.id.shake_sdk_chat_screen_recyclerview);
        } else {
            recyclerView = null;
        }
        if (recyclerView != null) {
            recyclerView.setLayoutManager(layoutManager);
        }
        if (recyclerView != null) {
            recyclerView.setAdapter(adapter);
        }
        // Keeps the newest message in view when messages are added, while this view lives: the
        // adapter outlives it, so the observer leaves it with the view.
        RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                if (recyclerView != null) {
                    // Scrolls to the last index; e.g. after the fourth message is inserted the
                    // count is 4 and position 3 is shown.
                    recyclerView.scrollToPosition(adapter.getItemCount() - 1);
                }
            }
        };
        adapter.registerAdapterDataObserver(observer);
        // Without this, each recreated view would register another observer that still points at a
        // destroyed RecyclerView.
        getViewLifecycleOwner().getLifecycle().addObserver((LifecycleEventObserver) (owner, event) -> {
            if (event == Lifecycle.Event.ON_DESTROY) {
                adapter.unregisterAdapterDataObserver(observer);
            }
        });
    }

    private void setupSendButton() {
        View view = getView();
        final ImageButton sendButton;
        if (view != null) {
            sendButton = (ImageButton) view.findViewById(R.id.shake_sdk_send_message_button);
        } else {
            sendButton = null;
        }
        View root = getView();
        final EditText input;
        if (root != null) {
            input = (EditText) root.findViewById(R.id.shake_sdk_send_message_input);
        } else {
            input = null;
        }
        if (sendButton != null) {
            ShakeThemeLoader themeLoader = getThemeLoader();
            // SRC_IN draws the icon in the accent text colour while keeping its shape; with no
            // theme loader the colour is 0.
            sendButton.setColorFilter(themeLoader != null ? themeLoader.getAccentTextColor() : 0, PorterDuff.Mode.SRC_IN);
        }
        if (sendButton != null) {
            ShakeThemeLoader themeLoader = getThemeLoader();
            sendButton.setBackgroundTintList(ColorStateList.valueOf(themeLoader != null ? themeLoader.getAccentColor() : 0));
        }
        if (sendButton != null) {
            ViewExtensions.setSafeClickListener(sendButton, (Function1<View, Unit>) it -> {
                // The button and the input are dimmed and disabled before sending, and nothing in
                // this class enables them again.
                sendButton.setAlpha(0.3F);
                sendButton.setEnabled(false);
                if (input != null) {
                    input.setEnabled(false);
                }
                NewChatViewModel model = viewModel;
                if (model != null) {
                    // The text is read here, before the input is cleared below.
                    model.sendMessage(String.valueOf(input != null ? input.getText() : null));
                }
                if (input != null) {
                    input.setText("");
                }
                return Unit.INSTANCE;
            });
        }
    }

    private void setupToolbar() {
        View view = getView();
        View toolbarRoot;
        if (view != null) {
            toolbarRoot = (FrameLayout) view.findViewById(R.id.shake_sdk_toolbar_root);
        } else {
            toolbarRoot = null;
        }
        MaterialToolbar toolbar;
        if (toolbarRoot != null) {
            toolbar = (MaterialToolbar) toolbarRoot.findViewById(R.id.shake_sdk_toolbar);
        } else {
            toolbar = null;
        }
        if (toolbar != null) {
            Context context = getContext();
            toolbar.setNavigationIcon(context != null
                    ? ContextCompat.getDrawable(context, R.drawable.shake_sdk_ic_back) : null);
        }
        if (toolbar != null) {
            // The navigation icon and the close menu item call two different host notifications.
            toolbar.setNavigationOnClickListener(clicked -> notifyHostHidden());
        }
        if (toolbar != null) {
            Menu menu = toolbar.getMenu();
            if (menu != null) {
                MenuItem closeItem = menu.findItem(R.id.shake_sdk_action_close);
                if (closeItem != null) {
                    closeItem.setOnMenuItemClickListener(item -> {
                        notifyHostShown();
                        // Returning true marks the menu click as handled.
                        return true;
                    });
                }
            }
        }
        TextView title;
        if (toolbarRoot != null) {
            title = (TextView) toolbarRoot.findViewById(R.id.shake_sdk_toolbar_title);
        } else {
            title = null;
        }
        if (title != null) {
            Context context = getContext();
            title.setText(context != null ? context.getText(R.string.shake_sdk_new_chat_title) : null);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ShakeReport report;
        // Falls back to a report built with empty values when there is no provider or the provider
        // has no report.
        if (reportProvider == null || (report = reportProvider.getShakeReport()) == null) {
            report = new ShakeReport(null, false, null, null, null, null, null, null, null, null, null, null, null, 0,
                    0.0F, 0, 0.0F, false, 0L, 0.0, 0.0, 0L, 0L, 0, 0, null, null, null, null, 0, null, null, null, null,
                    null, null, null, null, null, null, null, -1, 511, null);
        }
        // The screenshot and video paths overwrite whatever the report held, and become null when
        // there is no provider.
        report.setLocalScreenshot(reportProvider != null ? reportProvider.getScreenshotPath() : null);
        report.setLocalVideo(reportProvider != null ? reportProvider.getVideoPath() : null);
        // ViewModelProvider returns an existing model for this fragment if one exists, so the
        // factory and this report are only used the first time.
        NewChatViewModel model = new ViewModelProvider(this, ViewModelFactory.INSTANCE.createReportSubmitModel(report))
                .get(NewChatViewModel.class);
        viewModel = model;
        if (model != null) {
            LiveData ui = model.getState();
            if (ui != null) {
                // Observing with the view lifecycle owner removes these observers when the view is
                // destroyed, so a recreated view does not add duplicates.
                ui.observe(getViewLifecycleOwner(), o -> setupUi((ListScreenState) o));
            }
        }
        NewChatViewModel chatModel = viewModel;
        if (chatModel != null) {
            SingleEventLiveData openChatEvent = chatModel.getResult();
            if (openChatEvent != null) {
                openChatEvent.observe(getViewLifecycleOwner(), o -> showChatScreen((String) o));
            }
        }
        NewChatViewModel badgeModel = viewModel;
        if (badgeModel != null) {
            SingleEventLiveData unreadBadgeEvent = badgeModel.getUnreadEvent();
            if (unreadBadgeEvent != null) {
                unreadBadgeEvent.observe(getViewLifecycleOwner(), o -> showUnreadBadge((Boolean) o));
            }
        }
        NewChatViewModel exitModel = viewModel;
        if (exitModel != null) {
            SingleEventLiveData exitEvent = exitModel.getMessageSent();
            if (exitEvent != null) {
                exitEvent.observe(getViewLifecycleOwner(), o -> exitScreen((Boolean) o));
            }
        }
        // Runs after the observers are registered, and setupInput comes last so the input is
        // cleared after the send button is wired.
        setupToolbar();
        setupRecyclerView();
        setupSendButton();
        setupInput();
    }

    public static final class Companion {
        private Companion() {
        }

    }
}
