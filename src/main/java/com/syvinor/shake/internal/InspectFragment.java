package com.syvinor.shake.internal;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;
import com.syvinor.shake.R;
import com.syvinor.shake.internal.domain.models.ShakeReport;

import java.util.ArrayList;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * Screen that lists the components of one report and routes the view model's single events to the
 * navigation host or the toolbar badge.
 */
public final class InspectFragment extends ShakeFragment {

    /**
     * Read once, when the fragment is constructed. When it is null, no ReportFormViewModel is
     * obtained and a blank report is inspected instead.
     */
    private ViewModelStore viewModelStore = ServiceLocator.getViewModelStore();
    private ReportFormViewModel reportViewModel;
    private InspectTicketViewModel viewModel;

    /**
     * Kept across view re-creation, so a new RecyclerView is attached to the same adapter and its
     * last submitted list.
     */
    private InspectComponentAdapter adapter = new InspectComponentAdapter();

    /**
     * Created by setUpToolbar around the title view, then added to the RecyclerView by
     * setUpRecyclerView.
     */
    private ToolbarController decoration;

    public InspectFragment() {
        super(R.layout.shake_sdk_inspect_fragment, null, 2, null);
    }

    /**
     * Runs for every screen state the view model emits while the view lifecycle is at least
     * started.
     */
    private final void updateUI(ListScreenState viewState) {
        adapter.submitList(viewState.getItems());
    }

    private static final void onNavigationClick(InspectFragment fragment, View clickView) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        fragment.notifyHostHidden();
    }

    public static final void forwardUpdateUi(InspectFragment inspectFragment, ListScreenState state) {
        inspectFragment.updateUI(state);
    }

    public static final void forwardNavigateToCrash(InspectFragment inspectFragment, ArrayList items) {
        inspectFragment.navigateToCrash(items);
    }

    public static final void forwardNavigateToHistory(InspectFragment inspectFragment, boolean animating) {
        inspectFragment.navigateToActivityHistory(animating);
    }

    /**
     * Does nothing when no navigation host is attached. Otherwise the list screen is titled with
     * the crash detail string.
     */
    private final void navigateToCrash(ArrayList crashDetails) {
        ScreenHost host = this.getHostController();
        if (host != null) {
            host.openListScreen(R.string.shake_sdk_activity_history_detail_crash, crashDetails);
        }

    }

    private static final void invokeUpdateUi(Function1 function, Object value) {
        Intrinsics.checkNotNullParameter(function, "$tmp0");
        function.invoke(value);
    }

    private final void navigateToActivityHistory(boolean animating) {
        ScreenHost host = this.getHostController();
        if (host != null) {
            host.openActivityHistory();
        }


    }

    /**
     * Returning true marks the close click as handled, so the toolbar does not pass it on.
     */
    private static final boolean onCloseClicked(InspectFragment fragment, MenuItem it) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        Intrinsics.checkNotNullParameter(it, "it");
        fragment.notifyHostShown();
        return true;
    }

    public static final void forwardNavigateToMetadata(InspectFragment inspectFragment, ArrayList metadata) {
        inspectFragment.navigateToMetadata(metadata);
    }

    public static final void forwardShowUnreadBadge(InspectFragment inspectFragment, boolean show) {
        inspectFragment.showUnreadBadge(show);
    }

    /**
     * Works like navigateToCrash, but the list screen is titled with the metadata button string.
     */
    private final void navigateToMetadata(ArrayList metadata) {
        ScreenHost host = this.getHostController();
        if (host != null) {
            host.openListScreen(R.string.shake_sdk_inspect_ticket_metadata_button, metadata);
        }


    }

    private static final void invokeNavigateToHistory(Function1 function, Object value) {
        Intrinsics.checkNotNullParameter(function, "$tmp0");
        function.invoke(value);
    }

    /**
     * Sets the badge inside the toolbar root to VISIBLE or GONE. It is silently skipped
     * when the view or either lookup is missing, for example after the view is destroyed.
     */
    private final void showUnreadBadge(boolean show) {
        ImageView imageView;
        if (show) {
            View view = this.getView();
            FrameLayout frameLayout;
            if (view != null) {
                frameLayout = view.findViewById(R.id.shake_sdk_toolbar_root);
            } else {
                frameLayout = null;
            }

            if (frameLayout != null) {
                imageView = frameLayout.findViewById(R.id.shake_sdk_toolbar_badge);
            } else {
                imageView = null;
            }

            if (imageView != null) {
                imageView.setVisibility(View.VISIBLE);
            }
        } else {
            View view = this.getView();
            FrameLayout frameLayout;
            if (view != null) {
                frameLayout = view.findViewById(R.id.shake_sdk_toolbar_root);
            } else {
                frameLayout = null;
            }

            if (frameLayout != null) {
                imageView = frameLayout.findViewById(R.id.shake_sdk_toolbar_badge);
            } else {
                imageView = null;
            }

            if (imageView != null) {
                imageView.setVisibility(View.GONE);
            }
        }

    }

    private static final void invokeNavigateToMetadata(Function1 function, Object value) {
        Intrinsics.checkNotNullParameter(function, "$tmp0");
        function.invoke(value);
    }

    private static final void invokeNavigateToCrash(Function1 function, Object value) {
        Intrinsics.checkNotNullParameter(function, "$tmp0");
        function.invoke(value);
    }

    private static final void invokeShowUnreadBadge(Function1 function, Object value) {
        Intrinsics.checkNotNullParameter(function, "$tmp0");
        function.invoke(value);
    }

    /**
     * Must run after setUpToolbar, because the decoration it adds is created there. A null
     * decoration is simply not added.
     */
    private final void setUpRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.getContext());
        View view = this.getView();
        RecyclerView recyclerView = null;
        if (view != null) {
            recyclerView = (RecyclerView) view.findViewById(R.id.shake_sdk_recycler_ui);
        }

        if (recyclerView != null) {
            recyclerView.setLayoutManager(linearLayoutManager);
        }

        if (recyclerView != null) {
            recyclerView.setAdapter(this.adapter);
        }

        ToolbarController decoration = this.decoration;
        if (decoration != null && recyclerView != null) {
            recyclerView.addItemDecoration(decoration);
        }

    }

    /**
     * Every lookup tolerates a missing view, toolbar or context, leaving the icon or title null
     * rather than failing.
     */
    private final void setUpToolbar() {
        FrameLayout frameLayout;
        View view = this.getView();
        if (view != null) {
            frameLayout = view.findViewById(R.id.shake_sdk_toolbar_root);
        } else {
            frameLayout = null;
        }

        MaterialToolbar materialToolbar = null;
        if (frameLayout != null) {
            materialToolbar = (MaterialToolbar) frameLayout.findViewById(R.id.shake_sdk_toolbar);
        }

        if (materialToolbar != null) {
            Context context = this.getContext();
            Drawable navigationIcon;
            if (context != null) {
                navigationIcon = ContextCompat.getDrawable(context, R.drawable.shake_sdk_ic_back);
            } else {
                navigationIcon = null;
            }

            materialToolbar.setNavigationIcon(navigationIcon);
        }

        // The back arrow and the close item reach the host through different calls: back calls
        // notifyHostHidden, close calls notifyHostShown.
        if (materialToolbar != null) {
            materialToolbar.setNavigationOnClickListener(clickView -> onNavigationClick(this, clickView));
        }

        if (materialToolbar != null) {
            Menu menu = materialToolbar.getMenu();
            if (menu != null) {
                MenuItem item = menu.findItem(R.id.shake_sdk_action_close);
                if (item != null) {
                    item.setOnMenuItemClickListener(menuItem -> onCloseClicked(this, menuItem));
                }
            }
        }

        TextView titleView;
        if (frameLayout != null) {
            titleView = frameLayout.findViewById(R.id.shake_sdk_toolbar_title);
        } else {
            titleView = null;
        }

        if (titleView != null) {
            Context context = this.getContext();
            String title;
            if (context != null) {
                title = context.getString(R.string.shake_sdk_inspect_ticket_title);
            } else {
                title = null;
            }

            titleView.setText(title);
        }

        // Created even when the title view is missing, in which case it receives null.
        this.decoration = new ToolbarController(titleView, 0, 2, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The keyboard of the host activity is hidden as soon as the fragment is created.
        // requireActivity throws if the fragment is not attached.
        KeyboardUtils keyboardUtils = KeyboardUtils.INSTANCE;
        FragmentActivity requireActivity = this.requireActivity();
        Intrinsics.checkNotNullExpressionValue(requireActivity, "requireActivity()");
        keyboardUtils.hideKeyboard(requireActivity);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        // Order matters: the toolbar is set up first so that the recycler view finds the
        // decoration already built.
        this.setUpToolbar();
        this.setUpRecyclerView();

        ViewModelStore store = viewModelStore;
        ReportFormViewModel reportFormViewModel = null;
        ViewModelProvider reportProvider;
        // A provider over the same store hands back the ReportFormViewModel already held there.
        // The blank report given to the factory only seeds a model that did not exist yet.
        if (store != null) {
            // Retrieve saved ViewModel if it exists or creates a new one.
            reportProvider = new ViewModelProvider(store, ViewModelFactory.INSTANCE.createReportFormModel(new ShakeReport(null, false, null, null, null, null, null, null, null, null, null, null, null, 0, 0.0F, 0, 0.0F, false, 0L, 0.0, 0.0, 0L, 0L, 0, 0, null, null, null, null, 0, null, null, null, null, null, null, null, null, null, null, null, -1, 511, null)));
        } else {
            reportProvider = null;
        }

        if (reportProvider != null) {
            reportFormViewModel = reportProvider.get(ReportFormViewModel.class);
        }
        reportViewModel = reportFormViewModel;

        ShakeReport shakeReport;
        // Falls back to a blank report when there is no store, model or report, so the detail
        // model always gets a non-null report.
        if (reportFormViewModel == null || (shakeReport = reportFormViewModel.getShakeReport()) == null) {
            shakeReport = new ShakeReport(null, false, null, null, null, null, null, null, null, null, null, null, null, 0, 0.0F, 0, 0.0F, false, 0L, 0.0, 0.0, 0L, 0L, 0, 0, null, null, null, null, 0, null, null, null, null, null, null, null, null, null, null, null, -1, 511, null);
        }

        // Scoped to this fragment. After a configuration change the existing
        // InspectTicketViewModel is returned and this report is not applied again.
        ViewModelProvider provider = new ViewModelProvider(this, ViewModelFactory.INSTANCE.createReportDetailModel(shakeReport));
        viewModel = provider.get(InspectTicketViewModel.class);

        InspectTicketViewModel viewModel = this.viewModel;
        if (viewModel != null) {
            LiveData screenState = viewModel.getScreenState();
            if (screenState != null) {
                // Observers use the view's lifecycle, so they are dropped when the view is
                // destroyed. They are added afresh each time onViewCreated runs, without piling up
                // duplicates.
                LifecycleOwner lifecycleOwner = this.getViewLifecycleOwner();
                Function1 function = new InspectFragmentUpdateUiRef(this);
                screenState.observe(lifecycleOwner, o -> invokeUpdateUi(function, o));
            }
        }

        viewModel = this.viewModel;
        if (viewModel != null) {
            // Each remaining stream is wired the same way: a Ref object forwards the value to the
            // matching private method of this fragment.
            SingleEventLiveData historyNavigation = viewModel.getActivityHistoryNavigation();
            if (historyNavigation != null) {
                LifecycleOwner lifecycleOwner = this.getViewLifecycleOwner();
                Intrinsics.checkNotNullExpressionValue(lifecycleOwner, "viewLifecycleOwner");
                Function1 function = new InspectFragmentHistoryRef(this);
                historyNavigation.observe(lifecycleOwner, o -> invokeNavigateToHistory(function, o));
            }
        }

        viewModel = this.viewModel;
        if (viewModel != null) {
            SingleEventLiveData metadataItems = viewModel.getMetadataItems();
            if (metadataItems != null) {
                LifecycleOwner lifecycleOwner = this.getViewLifecycleOwner();
                Intrinsics.checkNotNullExpressionValue(lifecycleOwner, "viewLifecycleOwner");
                Function1 function = new InspectFragmentMetadataRef(this);
                metadataItems.observe(lifecycleOwner, o -> invokeNavigateToMetadata(function, o));
            }
        }

        viewModel = this.viewModel;
        if (viewModel != null) {
            SingleEventLiveData crashDetails = viewModel.getCrashDetails();
            if (crashDetails != null) {
                LifecycleOwner lifecycleOwner = this.getViewLifecycleOwner();
                Intrinsics.checkNotNullExpressionValue(lifecycleOwner, "viewLifecycleOwner");
                Function1 function = new InspectFragmentCrashRef(this);
                crashDetails.observe(lifecycleOwner, o -> invokeNavigateToCrash(function, o));
            }
        }

        viewModel = this.viewModel;
        if (viewModel != null) {
            SingleEventLiveData unreadBadge = viewModel.getUnreadFlag();
            if (unreadBadge != null) {
                LifecycleOwner lifecycleOwner = this.getViewLifecycleOwner();
                Intrinsics.checkNotNullExpressionValue(lifecycleOwner, "viewLifecycleOwner");
                Function1 function = new InspectFragmentUnreadBadgeRef(this);
                unreadBadge.observe(lifecycleOwner, o -> invokeShowUnreadBadge(function, o));
            }
        }

    }
}
