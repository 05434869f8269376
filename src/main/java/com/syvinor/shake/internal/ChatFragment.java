/*
 * Shows one ticket's chat thread. The ticket id from the fragment arguments selects a view model,
 * and that model's live data streams drive the message list, the toolbar title, the send button's
 * enabled state and the toolbar badge. All setup steps look up views through getView, so they only
 * work once the base class has created the view. Typing forwards each text change to the view
 * model, while the send button asks the view model to send and then clears the input. openTicket
 * runs on every resume and closeTicket on every pause.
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
import com.syvinor.shake.internal.domain.models.Ticket;
import com.syvinor.shake.internal.shake.theme.ShakeThemeLoader;

import kotlin.Unit;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ChatFragment extends ShakeFragment {
    /**
     * Assigned in onViewCreated. Every use checks for null first, so a callback that runs before
     * that assignment does nothing.
     */
    private TicketChatViewModel viewModel;
    /**
     * Created with the fragment rather than with the view, so the same adapter instance is
     * attached to each new view; this is why setupRecyclerView unregisters its scroll observer
     * when the view is destroyed.
     */
    private ChatAdapter adapter = new ChatAdapter();
    public static final Companion Companion = new Companion(null);

    public ChatFragment() {
        super(R.layout.shake_sdk_chat_screen_fragment, null, 2, null);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    @Override 
    public void onViewCreated(View view, Bundle savedInstanceState) {
        String ticketId;
        super.onViewCreated(view, savedInstanceState);
        Bundle arguments = getArguments();
        // A missing arguments bundle and a missing ticketId key both fall back to an empty id,
        // which is still passed to the factory instead of aborting.
        if (arguments == null || (ticketId = arguments.getString("ticketId")) == null) {
            ticketId = "";
        }
        // The ticket id reaches the view model only through the factory. ViewModelProvider scoped
        // to this fragment returns the existing model after a view recreation, so the factory and
        // the id are only used when the model is first created.
        this.viewModel = new ViewModelProvider(this, ViewModelFactory.INSTANCE.createTicketModel(ticketId)).get(TicketChatViewModel.class);
        TicketChatViewModel ticketChatViewModel = this.viewModel;
        if (ticketChatViewModel != null) {
            LiveData messagesData = ticketChatViewModel.getMessagesData();
            if (messagesData != null) {
                // Observers are bound to the view lifecycle owner, so LiveData removes them when
                // the view is destroyed and the next onViewCreated adds fresh ones without
                // duplicates.
                messagesData.observe(getViewLifecycleOwner(), chatItems -> setupUi((ListScreenState) chatItems));
            }
        }
        TicketChatViewModel ticketChatViewModel3 = this.viewModel;
        if (ticketChatViewModel3 != null) {
            LiveData ticketData = ticketChatViewModel3.getTicketData();
            if (ticketData != null) {
                ticketData.observe(getViewLifecycleOwner(), ticket -> setupTitle((Ticket) ticket));
            }
        }
        TicketChatViewModel ticketChatViewModel4 = this.viewModel;
        if (ticketChatViewModel4 != null) {
            SingleEventLiveData sendEnabled = ticketChatViewModel4.getSendEnabled();
            if (sendEnabled != null) {
                // Each value dims or restores the send button through enableSendButton.
                sendEnabled.observe(getViewLifecycleOwner(), enabled -> enableSendButton((Boolean) enabled));
            }
        }
        TicketChatViewModel ticketChatViewModel5 = this.viewModel;
        if (ticketChatViewModel5 != null) {
            SingleEventLiveData uploading = ticketChatViewModel5.getUploading();
            if (uploading != null) {
                // Values of the uploading stream show or hide the toolbar badge.
                uploading.observe(getViewLifecycleOwner(), show -> showUnreadBadge((Boolean) show));
            }
        }
        // LiveData only delivers to observers once the view lifecycle is started, so the adapter
        // and views set up here are ready before the first values arrive.
        setupToolbar();
        setupRecyclerView();
        setupSendButton();
        setupInputField();
    }

    private final void setupToolbar() {
        View view = getView();
        Menu menu;
        MenuItem findItem;
        // A missing view or id yields null at each lookup, so the steps below are skipped instead
        // of throwing.
        FrameLayout frameLayout = view != null ? (FrameLayout) view.findViewById(R.id.shake_sdk_toolbar_root) : null;
        MaterialToolbar materialToolbar = frameLayout != null ? (MaterialToolbar) frameLayout.findViewById(R.id.shake_sdk_toolbar) : null;
        if (materialToolbar != null) {
            Context context = getContext();
            materialToolbar.setNavigationIcon(context != null ? ContextCompat.getDrawable(context, R.drawable.shake_sdk_ic_back) : null);
        }
        if (materialToolbar != null) {
            // A tap on the navigation (back) icon calls notifyHostHidden on the base fragment.
            materialToolbar.setNavigationOnClickListener(navigationView -> onNavigationClick(this, navigationView));
        }
        // The close action is attached only when the toolbar, its menu and the close item all
        // exist.
        if (!(materialToolbar == null || (menu = materialToolbar.getMenu()) == null || (findItem = menu.findItem(R.id.shake_sdk_action_close)) == null)) {
            findItem.setOnMenuItemClickListener(menuItem -> onMenuItemClick(this, menuItem));
        }
    }

    private static final void onNavigationClick(ChatFragment chatFragment, View view) {
        chatFragment.notifyHostHidden();
    }

    /**
     * The close menu item calls notifyHostShown. Returning true marks the click as handled, so no
     * other menu handling runs.
     */
    private static final boolean onMenuItemClick(ChatFragment chatFragment, MenuItem menuItem) {
        chatFragment.notifyHostShown();
        return true;
    }

    private final void setupUi(ListScreenState chatItems) {
        // Only the items of the screen state reach the adapter; other fields of the state are not
        // used here.
        this.adapter.submitList(chatItems.getItems());
    }

    private final void setupTitle(Ticket ticket) {
        TextView textView = null;
        View view = getView();
        FrameLayout frameLayout = view != null ? (FrameLayout) view.findViewById(R.id.shake_sdk_toolbar_root) : null;
        // The title is set only when both the toolbar root and its title view are found.
        if (!(frameLayout == null || (textView = (TextView) frameLayout.findViewById(R.id.shake_sdk_toolbar_title)) == null)) {
            textView.setText(ticket.getTitle());
        }
    }

    private final void showUnreadBadge(boolean show) {
        ImageView imageView = null;
        View view = getView();
        FrameLayout frameLayout = view != null ? (FrameLayout) view.findViewById(R.id.shake_sdk_toolbar_root) : null;
        if (frameLayout != null) {
            imageView = (ImageView) frameLayout.findViewById(R.id.shake_sdk_toolbar_badge);
        }
        if (imageView != null) {
            // A hidden badge is GONE, so it takes no layout space.
            imageView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    private final void enableSendButton(boolean enabled) {
        View view = getView();
        ImageButton imageButton = view != null ? (ImageButton) view.findViewById(R.id.shake_sdk_send_message_button) : null;
        // Enabled means full opacity and clickable.
        if (enabled) {
            if (imageButton != null) {
                imageButton.setAlpha(1.0f);
            }
            if (imageButton != null) {
                imageButton.setEnabled(true);
                return;
            }
            return;
        }
        if (imageButton != null) {
            // Disabled means alpha 0.3, roughly a third of full opacity, and not clickable.
            imageButton.setAlpha(0.3f);
        }
        if (imageButton != null) {
            imageButton.setEnabled(false);
        }
    }

    private final void setupRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setReverseLayout(false);
        // With stack-from-end, a list shorter than the screen sits at the bottom next to the
        // input. Reverse layout stays off, so item 0 is still drawn at the top.
        linearLayoutManager.setStackFromEnd(true);
        View view = getView();
        RecyclerView recyclerView = view != null ? (RecyclerView) view.findViewById(R.id.shake_sdk_chat_screen_recyclerview) : null;
        if (recyclerView != null) {
            recyclerView.setLayoutManager(linearLayoutManager);
        }
        if (recyclerView != null) {
            recyclerView.setAdapter(this.adapter);
        }
        // Moves the list to the newest message whenever messages are inserted, while this view
        // lives: the adapter outlives it, so the observer leaves it with the view.
        RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                if (recyclerView != null) {
                    // Jumps to the last position; for example, 12 items after an insert gives
                    // position 11. The captured recyclerView is the one from the view that
                    // registered this observer.
                    recyclerView.scrollToPosition(adapter.getItemCount() - 1);
                }
            }
        };
        this.adapter.registerAdapterDataObserver(observer);
        // Removing the observer when the view is destroyed keeps an old view's observer from
        // scrolling a detached RecyclerView. It also stops one extra observer from piling up on
        // the shared adapter per view recreation.
        getViewLifecycleOwner().getLifecycle().addObserver((LifecycleEventObserver) (owner, event) -> {
            if (event == Lifecycle.Event.ON_DESTROY) {
                adapter.unregisterAdapterDataObserver(observer);
            }
        });
    }

    private final void setupSendButton() {
        View view = getView();
        ImageButton imageButton = view != null ? (ImageButton) view.findViewById(R.id.shake_sdk_send_message_button) : null;
        View view2 = getView();
        EditText editText2 = view2 != null ? (EditText) view2.findViewById(R.id.shake_sdk_send_message_input) : null;
        if (imageButton != null) {
            ShakeThemeLoader themeLoader = getThemeLoader();
            // SRC_IN recolours the icon's opaque pixels with the accent text colour. Without a
            // theme loader, both the filter and the tint fall back to 0, a fully transparent
            // colour.
            imageButton.setColorFilter(themeLoader != null ? themeLoader.getAccentTextColor() : 0, PorterDuff.Mode.SRC_IN);
        }
        if (imageButton != null) {
            ShakeThemeLoader themeLoader2 = getThemeLoader();
            imageButton.setBackgroundTintList(ColorStateList.valueOf(themeLoader2 != null ? themeLoader2.getAccentColor() : 0));
        }
        if (imageButton != null) {
            // The input is cleared after sendAttachment, so the view model must have captured the
            // text through onMessageChanged beforehand.
            ViewExtensions.setSafeClickListener(imageButton, clickedView -> {
                TicketChatViewModel ticketChatViewModel = viewModel;
                if (ticketChatViewModel != null) {
                    ticketChatViewModel.sendAttachment();
                }
                if (editText2 != null) {
                    // Clearing the text also fires the watcher from setupInputField, so the view
                    // model then receives an empty message.
                    editText2.setText("");
                }
                // The listener is a Kotlin function type, so the lambda must return Unit.
                return Unit.INSTANCE;
            });
        }
    }

    private final void setupInputField() {
        MaterialCardView materialCardView;
        EditText editText = null;
        View view = getView();
        // Without a theme loader, the card falls back to colour 0, radius 0 and elevation 0.
        if (view != null && (materialCardView = (MaterialCardView) view.findViewById(R.id.shake_sdk_input_message_bg)) != null) {
            ShakeThemeLoader themeLoader = getThemeLoader();
            materialCardView.setCardBackgroundColor(themeLoader != null ? themeLoader.getSecondaryBackgroundColor() : 0);
            ShakeThemeLoader themeLoader2 = getThemeLoader();
            materialCardView.setRadius(themeLoader2 != null ? themeLoader2.getBorderRadius() : 0.0f);
            ShakeThemeLoader themeLoader3 = getThemeLoader();
            materialCardView.setElevation(themeLoader3 != null ? themeLoader3.getElevation() : 0.0f);
        }
        View view2 = getView();
        if (view2 != null) {
            editText = (EditText) view2.findViewById(R.id.shake_sdk_send_message_input);
        }
        if (editText != null) {
            // Each change sends the whole current text to the view model, not just the changed
            // part.
            editText.addTextChangedListener(new SimpleTextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    TicketChatViewModel ticketChatViewModel = viewModel;
                    if (ticketChatViewModel != null) {
                        ticketChatViewModel.onMessageChanged(s.toString());
                    }
                }
            });
        }
        if (editText != null) {
            // Setting empty text after the watcher is attached also reports an empty message, so
            // the view model starts each new view with an empty message.
            editText.setText("");
        }
    }

    @Override 
    public void onResume() {
        super.onResume();
        TicketChatViewModel ticketChatViewModel = this.viewModel;
        if (ticketChatViewModel != null) {
            // openTicket runs on every resume and is paired with closeTicket in onPause, so
            // returning to the screen opens the ticket again.
            ticketChatViewModel.openTicket();
        }
    }

    @Override 
    public void onPause() {
        super.onPause();
        TicketChatViewModel ticketChatViewModel = this.viewModel;
        if (ticketChatViewModel != null) {
            ticketChatViewModel.closeTicket();
        }
    }
}
