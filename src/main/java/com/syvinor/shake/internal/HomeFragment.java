/*
 * Runs the SDK home screen. It sets up a toolbar with a title, a navigation action and a close
 * action, plus a RecyclerView that shows HomeViewModel's home items. In onViewCreated it
 * subscribes to the model's list and four events, each through a Function1 wrapper class that
 * calls one of this class's static entry points. Those entry points call private handlers, which
 * forward to the ScreenHost from getHostController or open the logo link. setupToolbar must run
 * before setupRecyclerView, since it creates titleBar, the decoration the list uses.
 */
package com.syvinor.shake.internal;

import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;
import com.syvinor.shake.R;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class HomeFragment extends ShakeFragment {

    public static final HomeFragmentCompanion Companion = new HomeFragmentCompanion(null);

    /**
     * Created once per fragment instance, not per view, so the same adapter and its list are
     * attached again to each new RecyclerView.
     */
    private final ComponentAdapter adapter = new ComponentAdapter();

    /**
     * Null until onViewCreated gets the model; the observers below read it from this field.
     */
    private HomeViewModel viewModel;

    /**
     * Created by setupToolbar; setupRecyclerView adds it as an item decoration only if it exists
     * by then.
     */
    private ToolbarController titleBar;

    public HomeFragment() {
        super(R.layout.shake_sdk_home_fragment, null, 2, null);
    }

    /**
     * Handles the toolbar's navigation icon by leaving the home screen through notifyHostHidden.
     */
    private static final void onNavigationClick(HomeFragment fragment, View view) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        fragment.notifyHostHidden();
    }

    /**
     * Entry point for UpdateUiFunction; each new ListScreenState value replaces the whole displayed
     * list.
     */
    public static final void updateUi(HomeFragment fragment, ListScreenState uiState) {
        fragment.renderUi(uiState);
    }

    /**
     * Static entry point reached from ChatFunction when the view model emits a selected chat id.
     */
    public static final void navigateToChatScreen(HomeFragment fragment, String chatId) {
        fragment.openChat(chatId);
    }

    /**
     * Static entry point reached from NewChatFunction for the start-chat event.
     */
    public static final void navigateToNewChatScreen(HomeFragment fragment, boolean pressed) {
        fragment.openNewChat(pressed);
    }

    /**
     * The state's items go straight to the adapter, so what it holds is exactly the newest state's
     * list.
     */
    private final void renderUi(ListScreenState items) {
        adapter.submitList(items.getItems());
    }

    /**
     * When getHostController returns null the request is dropped, so an event arriving with no
     * navigator attached opens nothing.
     */
    private final void openChat(String chatId) {
        ScreenHost host = getHostController();
        if (host != null) {
            host.showChat(chatId);
        }
    }

    /**
     * Bridges the LiveData observer lambda to the wrapper Function1. Each dispatch helper below
     * does the same for one observed stream.
     */
    private static final void dispatchUiState(Function1 function, Object value) {
        Intrinsics.checkNotNullParameter(function, "$tmp0");
        function.invoke(value);
    }

    /**
     * pressed is never read; every call opens a new chat.
     */
    private final void openNewChat(boolean pressed) {
        ScreenHost host = getHostController();
        if (host != null) {
            host.showNewChat();
        }
    }

    /**
     * Returning true marks the menu click as handled. The close item calls notifyHostShown, while
     * the navigation icon calls notifyHostHidden.
     */
    private static final boolean onCloseMenuItemClick(HomeFragment fragment, MenuItem it) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        Intrinsics.checkNotNullParameter(it, "it");
        fragment.notifyHostShown();
        return true;
    }

    /**
     * Static entry point reached from NewTicketFunction for the submit-ticket event.
     */
    public static final void navigateToNewTicket(HomeFragment fragment, boolean pressed) {
        fragment.openNewTicket(pressed);
    }

    private static final void dispatchNewTicket(Function1 function, Object value) {
        Intrinsics.checkNotNullParameter(function, "$tmp0");
        function.invoke(value);
    }

    /**
     * pressed is never read; with no navigator the request is dropped.
     */
    private final void openNewTicket(boolean pressed) {
        ScreenHost host = getHostController();
        if (host != null) {
            host.showNewTicket();
        }
    }

    /**
     * Static entry point reached from WebsiteFunction for the logo-clicked event.
     */
    public static final void openShakeWebsite(HomeFragment fragment, boolean pressed) {
        fragment.openLogoLink(pressed);
    }

    private static final void dispatchChatSelected(Function1 function, Object value) {
        Intrinsics.checkNotNullParameter(function, "$tmp0");
        function.invoke(value);
    }

    /**
     * When the fragment has no activity, for example after it is detached, nothing opens;
     * otherwise the URL comes from the shake_sdk_logo_link string resource.
     */
    private final void openLogoLink(boolean pressed) {
        Context context = getActivity();
        if (context != null) {
            String string = context.getString(R.string.shake_sdk_logo_link);
            Intrinsics.checkNotNullExpressionValue(string, "activity.getString(R.string.shake_sdk_logo_link)");
            ActivityUtils.INSTANCE.openUrl(context, string);
        }
    }

    private static final void dispatchNewChat(Function1 function, Object value) {
        Intrinsics.checkNotNullParameter(function, "$tmp0");
        function.invoke(value);
    }

    private static final void dispatchLogoClicked(Function1 function, Object value) {
        Intrinsics.checkNotNullParameter(function, "$tmp0");
        function.invoke(value);
    }

    /**
     * Every lookup is null-tolerant: if there is no view or no shake_sdk_recycler_ui child, no
     * layout manager, adapter or decoration is attached.
     */
    private final void setupRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        View view = getView();
        RecyclerView recyclerView = view == null ? null : (RecyclerView) view.findViewById(R.id.shake_sdk_recycler_ui);
        if (recyclerView != null) {
            recyclerView.setLayoutManager(linearLayoutManager);
        }
        if (recyclerView != null) {
            recyclerView.setAdapter(this.adapter);
        }
        ToolbarController controller = this.titleBar;
        if (controller != null && recyclerView != null) {
            recyclerView.addItemDecoration(controller);
        }
    }

    /**
     * Finds the toolbar inside the shake_sdk_toolbar_root frame; a missing frame, toolbar, menu,
     * close item or title view only skips the steps that need it.
     */
    private final void setupToolbar() {
        View view = getView();
        TextView textView = null;
        FrameLayout frameLayout = view == null ? null : (FrameLayout) view.findViewById(R.id.shake_sdk_toolbar_root);
        Toolbar toolbar = frameLayout == null ? null : (MaterialToolbar) frameLayout.findViewById(R.id.shake_sdk_toolbar);
        if (toolbar != null) {
            toolbar.setNavigationOnClickListener(clickedView -> onNavigationClick(this, clickedView));
        }
        if (toolbar != null) {
            Menu menu = toolbar.getMenu();
            if (menu != null) {
                MenuItem closeItem = menu.findItem(R.id.shake_sdk_action_close);
                if (closeItem != null) {
                    closeItem.setOnMenuItemClickListener(menuItem -> onCloseMenuItemClick(this, menuItem));
                }
            }
        }
        if (frameLayout != null) {
            textView = (TextView) frameLayout.findViewById(R.id.shake_sdk_toolbar_title);
        }
        if (textView != null) {
            Context context = this.getContext();
            // With no context the title is set to null, which leaves the title view empty.
            String title = context == null ? null : context.getString(R.string.shake_sdk_home_title);
            textView.setText(title);
        }
        // The controller is built even when no title view was found, so after this call titleBar
        // is never null.
        this.titleBar = new ToolbarController(textView, 0, 2, null);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, bundle);
        setupToolbar();
        setupRecyclerView();
        // requireActivity throws IllegalStateException if the fragment is not attached to an
        // activity.
        FragmentActivity activity = this.requireActivity();
        Intrinsics.checkNotNullExpressionValue(activity, "requireActivity()");
        HomeViewModelFactory factory = ViewModelFactory.INSTANCE.createTicketListModel();
        // Using the activity as the ViewModelProvider owner makes the model shared by that
        // activity and lets it outlive this fragment's view. The factory is only used when no
        // HomeViewModel exists yet for that owner.
        HomeViewModel model = new ViewModelProvider(activity, factory).get(HomeViewModel.class);
        this.viewModel = model;
        if (model != null) {
            LiveData homeItems = model.getHomeItems();
            if (homeItems != null) {
                // Observing with the view lifecycle owner removes the observer when the view is
                // destroyed, so the subscriptions made on each new view do not pile up.
                LifecycleOwner owner = this.getViewLifecycleOwner();
                Function1 function = new UpdateUiFunction(this);
                homeItems.observe(owner, value -> dispatchUiState(function, value));
            }
        }
        HomeViewModel ticketModel = this.viewModel;
        if (ticketModel != null) {
            // The event streams map as follows: submit-ticket goes to NewTicketFunction and
            // showNewTicket, ticket-selected to ChatFunction and showChat with the id, start-chat
            // to NewChatFunction and showNewChat, and logo-clicked to WebsiteFunction and the logo
            // link.
            SingleEventLiveData event = ticketModel.getSubmitTicketEvent();
            if (event != null) {
                LifecycleOwner owner = this.getViewLifecycleOwner();
                Intrinsics.checkNotNullExpressionValue(owner, "viewLifecycleOwner");
                Function1 function = new NewTicketFunction(this);
                event.observe(owner, value -> dispatchNewTicket(function, value));
            }
        }
        HomeViewModel chatModel = this.viewModel;
        if (chatModel != null) {
            SingleEventLiveData event = chatModel.getTicketSelectedEvent();
            if (event != null) {
                LifecycleOwner owner = this.getViewLifecycleOwner();
                Intrinsics.checkNotNullExpressionValue(owner, "viewLifecycleOwner");
                Function1 function = new ChatFunction(this);
                event.observe(owner, value -> dispatchChatSelected(function, value));
            }
        }
        HomeViewModel newChatModel = this.viewModel;
        if (newChatModel != null) {
            SingleEventLiveData event = newChatModel.getStartChatEvent();
            if (event != null) {
                LifecycleOwner owner = this.getViewLifecycleOwner();
                Intrinsics.checkNotNullExpressionValue(owner, "viewLifecycleOwner");
                Function1 function = new NewChatFunction(this);
                event.observe(owner, value -> dispatchNewChat(function, value));
            }
        }
        HomeViewModel logoModel = this.viewModel;
        if (logoModel != null) {
            SingleEventLiveData event = logoModel.getLogoClickedEvent();
            if (event != null) {
                LifecycleOwner owner = this.getViewLifecycleOwner();
                Intrinsics.checkNotNullExpressionValue(owner, "viewLifecycleOwner");
                Function1 function = new WebsiteFunction(this);
                event.observe(owner, value -> dispatchLogoClicked(function, value));
            }
        }
    }

    public static final class HomeFragmentCompanion {
        private HomeFragmentCompanion() {
        }

        public HomeFragmentCompanion(DefaultConstructorMarker marker) {
            this();
        }
    }

}
