/*
 * Presents an activity history list with a toolbar and wires it to a view model. onViewCreated
 * builds the toolbar menu and back button, attaches the adapter and decoration to the
 * RecyclerView, then gets a ReportFormViewModel from the ServiceLocator store and an
 * ActivityHistoryViewModel scoped to this fragment, seeded with the form's ShakeReport. That
 * model's LiveData streams then drive the screen: list state feeds the adapter, seven detail-event
 * streams open the host's list screen, exported files go to the share helper, and the unread flag
 * toggles the toolbar badge. Toolbar setup must run before RecyclerView setup, because it creates
 * the decoration the list attaches.
 */
package com.syvinor.shake.internal;

import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;
import com.syvinor.shake.R;
import com.syvinor.shake.internal.domain.models.ShakeReport;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class HistoryFragment extends ShakeFragment {

    /**
     * Created in onViewCreated and null until then, so the menu handlers and the filter listener
     * check it before use.
     */
    private ActivityHistoryViewModel viewModel;
    /**
     * Assigned in onViewCreated from the shared store; it stays null when that store is null.
     */
    private ReportFormViewModel reportViewModel;
    /**
     * Created once per fragment instance, so it outlives view recreation and is attached again by
     * setupRecyclerView each time.
     */
    private ActivityHistoryAdapter adapter = new ActivityHistoryAdapter();
    /**
     * Read at construction; when it is null, no ReportFormViewModel is created and the history
     * model is seeded with a freshly built report.
     */
    private ViewModelStore viewModelStore = ServiceLocator.getViewModelStore();
    /**
     * Built by setupToolbar around the title view and added to the RecyclerView as an item
     * decoration by setupRecyclerView.
     */
    private ToolbarController itemDecoration;

    public HistoryFragment() {
        super(R.layout.shake_sdk_activity_history_fragment, null, 2, null);

    }

    /**
     * Target of every detail-event stream. The pair's first element must be a Number, used as an
     * int, and its second an ArrayList; both go to openListScreen, and any other types fail the
     * casts. Nothing happens when no host controller is attached.
     */
    private final void navigateDetailScreen(Pair pair) {
        ScreenHost host = getHostController();
        if (host != null) {
            host.openListScreen(((Number) pair.getFirst()).intValue(), (ArrayList) pair.getSecond());
        }
    }

    // UI Setup functions

    private void setupToolbar() {
        // Each lookup is null-guarded, so a missing view or toolbar skips the remaining steps
        // instead of throwing.
        View toolbarRoot = getView() != null ? (FrameLayout) getView().findViewById(R.id.shake_sdk_toolbar_root) : null;
        MaterialToolbar toolbar = toolbarRoot != null ? (MaterialToolbar) toolbarRoot.findViewById(R.id.shake_sdk_toolbar) : null;
        if (toolbar != null) {
            Menu menu = toolbar.getMenu();
            if (menu != null) {
                // inflateMenu appends items, so clearing first leaves only this screen's menu even
                // if the toolbar already held items.
                menu.clear();
            }
        }
        if (toolbar != null) {
            toolbar.inflateMenu(R.menu.shake_sdk_menu_activity_history);
        }
        if (toolbar != null) {
            // The back icon is loaded only when a context exists; otherwise the navigation icon is
            // set to null.
            toolbar.setNavigationIcon(getContext() != null
                    ? ContextCompat.getDrawable(getContext(), R.drawable.shake_sdk_ic_back) : null);
        }
        if (toolbar != null) {
            // The back arrow asks the host to hide through notifyHostHidden.
            toolbar.setNavigationOnClickListener(view -> onNavigationClick(this, view));
        }
        if (toolbar != null) {
            Menu menu = toolbar.getMenu();
            MenuItem filterItem = menu != null
                    ? menu.findItem(R.id.shake_sdk_action_filter) : null;
            if (filterItem != null) {
                // Each menu handler returns true to mark the click as consumed.
                filterItem.setOnMenuItemClickListener(item -> onFilterClick(this, item));
            }
        }
        if (toolbar != null) {
            Menu menu = toolbar.getMenu();
            MenuItem shareAllItem = menu != null
                    ? menu.findItem(R.id.shake_sdk_action_share) : null;
            if (shareAllItem != null) {
                shareAllItem.setOnMenuItemClickListener(item -> onShareClick(this, item));
            }
        }
        if (toolbar != null) {
            Menu menu = toolbar.getMenu();
            MenuItem closeItem = menu != null
                    ? menu.findItem(R.id.shake_sdk_action_close) : null;
            if (closeItem != null) {
                closeItem.setOnMenuItemClickListener(item -> onCloseClick(this, item));
            }
        }
        TextView titleTextView = toolbarRoot != null
                ? (TextView) toolbarRoot.findViewById(R.id.shake_sdk_toolbar_title) : null;
        if (titleTextView != null) {
            // Without a context the title text is set to null as well.
            titleTextView.setText(getContext() != null
                    ? getContext().getString(R.string.shake_sdk_activity_history_screen_title) : null);
        }
        // The decoration is built here and read by setupRecyclerView, so this method has to run
        // first.
        itemDecoration = new ToolbarController(titleTextView, 0, 2, null);
    }

    private void setupRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        RecyclerView recycler =
                getView() != null ? (RecyclerView) getView().findViewById(R.id.shake_sdk_recycler_ui) : null;
        if (recycler != null) {
            recycler.setLayoutManager(layoutManager);
            recycler.setAdapter(adapter);
            recycler.setNestedScrollingEnabled(false);
            // Fixed size lets adapter changes skip re-measuring the RecyclerView itself, and
            // nested scrolling is turned off for this list.
            recycler.setHasFixedSize(true);
        }
        ToolbarController decoration = itemDecoration;
        // Skipped when setupToolbar has not built the decoration yet or the list view is missing.
        if (decoration != null && recycler != null) {
            recycler.addItemDecoration(decoration);
        }
    }

    private void updateUI(ListScreenState state) {
        // Called for each ListScreenState the items LiveData emits; only its item list is used.
        adapter.submitList(state.getItems());
    }

    // User actions


    private static final boolean onFilterClick(HistoryFragment fragment, MenuItem it) {
        fragment.showFilterDialog();
        return true;
    }

    private void showFilterDialog() {
        // No dialog appears until the view model exists and supplies filter options.
        List<FilterOption> filters = viewModel != null ? viewModel.getFilterOptions() : null;
        if (filters != null) {
            ToggleBottomSheet toggleBottomSheetBuilder = new ToggleBottomSheet(R.string.shake_sdk_activity_history_dialog_filter_title, filters);
            FilterListener filterListener = new FilterListener();
            toggleBottomSheetBuilder.setOnItemClick(filterListener);
            // build needs the fragment's context; the sheet lists the view model's current filter
            // options.
            toggleBottomSheetBuilder.build(getContext()).show();
        }
    }

    /**
     * Receives (FilterOption, Boolean) toggles from the bottom sheet; super(2) gives the lambda an
     * arity of two.
     */
    final class FilterListener extends Lambda implements Function2 {
        FilterListener() {
            super(2);
        }

        public final void onItemToggled(FilterOption item, boolean enabled) {
            Intrinsics.checkNotNullParameter(item, "item");
            // Uses the static accessor to reach the outer fragment's view model, and a toggle made
            // before that model exists is dropped.
            ActivityHistoryViewModel currentViewModel = HistoryFragment.getViewModel(HistoryFragment.this);
            if (currentViewModel != null) {
                // Passes the option's id, not the option, together with the new enabled state.
                currentViewModel.setFilterEnabled(item.getId(), enabled);
            }
        }

        @Override
        public Object invoke(Object item, Object enabled) {
            // The untyped invoke casts and unboxes its arguments, so the sheet must pass a
            // FilterOption and a Boolean.
            onItemToggled((FilterOption) item, (Boolean) enabled);
            return Unit.INSTANCE;
        }
    }


    private static final boolean onShareClick(HistoryFragment fragment, MenuItem it) {
        ActivityHistoryViewModel currentViewModel = fragment.viewModel;
        if (currentViewModel != null) {
            // The export result is not returned here; it arrives later on getExportFile, whose
            // observer calls shareFile.
            currentViewModel.exportActivityLog();
        }
        return true;
    }


    private static final boolean onCloseClick(HistoryFragment fragment, MenuItem it) {
        // The close item calls notifyHostShown, while the back arrow calls notifyHostHidden.
        fragment.notifyHostShown();
        return true;
    }

    private void showUnreadBadge(boolean unread) {
        View rootView = getView();
        FrameLayout toolbarRoot = rootView != null
                ? (FrameLayout) rootView.findViewById(R.id.shake_sdk_toolbar_root) : null;
        ImageView badgeView = toolbarRoot != null
                ? (ImageView) toolbarRoot.findViewById(R.id.shake_sdk_toolbar_badge) : null;
        // VISIBLE shows the badge, while GONE hides it and frees its layout space.
        if (unread) {
            if (badgeView == null) {
                return;
            }
            badgeView.setVisibility(View.VISIBLE);
        } else if (badgeView != null) {
            badgeView.setVisibility(View.GONE);
        }
    }

    private void shareFile(File file) {
        Context context = getContext();
        // Skipped when the fragment is detached and has no context.
        if (context != null) {
            FileShareHelper.instance.shareFile(context, file);
        }
    }


    /**
     * These public static bridges forward to private members so code holding only a fragment
     * reference, such as FilterListener, can reach them.
     */
    public static final ActivityHistoryViewModel getViewModel(HistoryFragment fragment) {
        return fragment.viewModel;
    }

    public static final void navigateDetailScreen(HistoryFragment fragment, Pair pair) {
        fragment.navigateDetailScreen(pair);
    }

    private static final void onNavigationClick(HistoryFragment fragment, View it) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        fragment.notifyHostHidden();
    }

    /**
     * Each observe helper null-checks the callback and passes the emitted value straight to it,
     * letting a Function1 act as a LiveData observer.
     */
    private static final void observeUi(Function1 callback, Object value) {
        Intrinsics.checkNotNullParameter(callback, "$tmp0");
        callback.invoke(value);
    }

    public static final void updateUI(HistoryFragment fragment, ListScreenState state) {
        fragment.updateUI(state);
    }

    private static final void observeSystemEventDetail(Function1 callback, Object value) {
        Intrinsics.checkNotNullParameter(callback, "$tmp0");
        callback.invoke(value);
    }

    private static final void observeActivityEventDetail(Function1 callback, Object value) {
        Intrinsics.checkNotNullParameter(callback, "$tmp0");
        callback.invoke(value);
    }

    private static final void observeTouchEventDetail(Function1 callback, Object value) {
        Intrinsics.checkNotNullParameter(callback, "$tmp0");
        callback.invoke(value);
    }

    private static final void observeNetworkRequestDetail(Function1 callback, Object value) {
        Intrinsics.checkNotNullParameter(callback, "$tmp0");
        callback.invoke(value);
    }

    private static final void observeLogEventDetail(Function1 callback, Object value) {
        Intrinsics.checkNotNullParameter(callback, "$tmp0");
        callback.invoke(value);
    }

    private static final void observeNotificationEventDetail(Function1 callback, Object value) {
        Intrinsics.checkNotNullParameter(callback, "$tmp0");
        callback.invoke(value);
    }

    private static final void observeConsoleLogEventDetail(Function1 callback, Object value) {
        Intrinsics.checkNotNullParameter(callback, "$tmp0");
        callback.invoke(value);
    }

    public static final void shareFile(HistoryFragment fragment, File file) {
        fragment.shareFile(file);
    }

    private static final void observeShareFile(Function1 callback, Object value) {
        Intrinsics.checkNotNullParameter(callback, "$tmp0");
        callback.invoke(value);
    }

    public static final void showUnreadBadge(HistoryFragment fragment, boolean unread) {
        fragment.showUnreadBadge(unread);
    }

    private static final void observeUnreadBadge(Function1 callback, Object value) {
        Intrinsics.checkNotNullParameter(callback, "$tmp0");
        callback.invoke(value);
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);

        // Order matters: setupToolbar creates itemDecoration, which setupRecyclerView reads.
        setupToolbar();
        setupRecyclerView();

        ViewModelStore store = viewModelStore;
        ReportFormViewModel formViewModel = null;
        ViewModelProvider formProvider;
        if (store != null) {
            // ViewModelProvider returns any ReportFormViewModel already in the shared store, so
            // the report given to this factory only matters when none exists yet.
            formProvider = new ViewModelProvider(store, ViewModelFactory.INSTANCE.createReportFormModel(new ShakeReport(null, false, null, null, null, null, null, null, null, null, null, null, null, 0, 0.0F, 0, 0.0F, false, 0L, 0.0, 0.0, 0L, 0L, 0, 0, null, null, null, null, 0, null, null, null, null, null, null, null, null, null, null, null, -1, 511, null)));
        } else {
            formProvider = null;
        }
        if (formProvider != null) {
            formViewModel = formProvider.get(ReportFormViewModel.class);
        }
        reportViewModel = formViewModel;
        // Falls back to an empty report when no form report is available
        ShakeReport report;
        // The short circuit means getShakeReport is only called when a form model was obtained.
        if (formViewModel == null || (report = formViewModel.getShakeReport()) == null) {
            report = new ShakeReport(null, false, null, null, null, null, null, null, null, null, null, null, null, 0, 0.0F, 0, 0.0F, false, 0L, 0.0, 0.0, 0L, 0L, 0, 0, null, null, null, null, 0, null, null, null, null, null, null, null, null, null, null, null, -1, 511, null);
        }
        // Scoped to this fragment, so the same ActivityHistoryViewModel survives configuration
        // changes and the factory's report is used only on first creation.
        ActivityHistoryViewModel createdViewModel = new ViewModelProvider(this, ViewModelFactory.INSTANCE.createReportModel(report)).get(ActivityHistoryViewModel.class);
        viewModel = createdViewModel;

        ActivityHistoryViewModel stateModel = viewModel;
        if (stateModel != null) {
            LiveData<ListScreenState> data = stateModel.getItems();
            if (data != null) {
                // Observers are bound to the view lifecycle, so they stop with the view and are
                // registered again on the next onViewCreated.
                LifecycleOwner viewLifecycleOwner = getViewLifecycleOwner();
                Function1 callback = new Function1() {
                    @Override
                    public Object invoke(Object o) {
                        Intrinsics.checkNotNullParameter(o, "p0");
                        // Each emitted ListScreenState goes to updateUI and from there to the
                        // adapter.
                        updateUI((ListScreenState) o);
                        return Unit.INSTANCE;
                    }
                };
                data.observe(viewLifecycleOwner, o -> observeUi(callback, o));
            }
        }
        ActivityHistoryViewModel firstDetailModel = viewModel;
        if (firstDetailModel != null) {
            // The seven detail streams here and below differ only in their source; each routes a
            // Pair to navigateDetailScreen.
            SingleEventLiveData navigations = firstDetailModel.getSystemEventDetail();
            if (navigations != null) {
                LifecycleOwner viewLifecycleOwner = getViewLifecycleOwner();
                Intrinsics.checkNotNullExpressionValue(viewLifecycleOwner, "viewLifecycleOwner");
                Function1 callback = new Function1() {
                    @Override
                    public Object invoke(Object o) {
                        Pair pair = (Pair) o;
                        Intrinsics.checkNotNullParameter(pair, "p0");
                        navigateDetailScreen(pair);
                        return Unit.INSTANCE;
                    }
                };
                navigations.observe(viewLifecycleOwner, o -> observeSystemEventDetail(callback, o));
            }
        }
        ActivityHistoryViewModel secondDetailModel = viewModel;
        if (secondDetailModel != null) {
            SingleEventLiveData navigations = secondDetailModel.getActivityEventDetail();
            if (navigations != null) {
                LifecycleOwner viewLifecycleOwner = getViewLifecycleOwner();
                Intrinsics.checkNotNullExpressionValue(viewLifecycleOwner, "viewLifecycleOwner");
                Function1 callback = new Function1() {
                    @Override
                    public Object invoke(Object o) {
                        Pair pair = (Pair) o;
                        Intrinsics.checkNotNullParameter(pair, "p0");
                        navigateDetailScreen(pair);
                        return Unit.INSTANCE;
                    }
                };
                navigations.observe(viewLifecycleOwner, o -> observeActivityEventDetail(callback, o));
            }
        }
        ActivityHistoryViewModel thirdDetailModel = viewModel;
        if (thirdDetailModel != null) {
            SingleEventLiveData navigations = thirdDetailModel.getTouchEventDetail();
            if (navigations != null) {
                LifecycleOwner viewLifecycleOwner = getViewLifecycleOwner();
                Intrinsics.checkNotNullExpressionValue(viewLifecycleOwner, "viewLifecycleOwner");
                Function1 callback = new Function1() {
                    @Override
                    public Object invoke(Object o) {
                        Pair pair = (Pair) o;
                        Intrinsics.checkNotNullParameter(pair, "p0");
                        navigateDetailScreen(pair);
                        return Unit.INSTANCE;
                    }
                };
                navigations.observe(viewLifecycleOwner, o -> observeTouchEventDetail(callback, o));
            }
        }
        ActivityHistoryViewModel fourthDetailModel = viewModel;
        if (fourthDetailModel != null) {
            SingleEventLiveData navigations = fourthDetailModel.getNetworkRequestDetail();
            if (navigations != null) {
                LifecycleOwner viewLifecycleOwner = getViewLifecycleOwner();
                Intrinsics.checkNotNullExpressionValue(viewLifecycleOwner, "viewLifecycleOwner");
                Function1 callback = new Function1() {
                    @Override
                    public Object invoke(Object o) {
                        Pair pair = (Pair) o;
                        Intrinsics.checkNotNullParameter(pair, "p0");
                        navigateDetailScreen(pair);
                        return Unit.INSTANCE;
                    }
                };
                navigations.observe(viewLifecycleOwner, o -> observeNetworkRequestDetail(callback, o));
            }
        }
        ActivityHistoryViewModel fifthDetailModel = viewModel;
        if (fifthDetailModel != null) {
            SingleEventLiveData navigations = fifthDetailModel.getLogEventDetail();
            if (navigations != null) {
                LifecycleOwner viewLifecycleOwner = getViewLifecycleOwner();
                Intrinsics.checkNotNullExpressionValue(viewLifecycleOwner, "viewLifecycleOwner");
                Function1 callback = new Function1() {
                    @Override
                    public Object invoke(Object o) {
                        Pair pair = (Pair) o;
                        Intrinsics.checkNotNullParameter(pair, "p0");
                        navigateDetailScreen(pair);
                        return Unit.INSTANCE;
                    }
                };
                navigations.observe(viewLifecycleOwner, o -> observeLogEventDetail(callback, o));
            }
        }
        ActivityHistoryViewModel sixthDetailModel = viewModel;
        if (sixthDetailModel != null) {
            SingleEventLiveData navigations = sixthDetailModel.getNotificationEventDetail();
            if (navigations != null) {
                LifecycleOwner viewLifecycleOwner = getViewLifecycleOwner();
                Intrinsics.checkNotNullExpressionValue(viewLifecycleOwner, "viewLifecycleOwner");
                Function1 callback = new Function1() {
                    @Override
                    public Object invoke(Object o) {
                        Pair pair = (Pair) o;
                        Intrinsics.checkNotNullParameter(pair, "p0");
                        navigateDetailScreen(pair);
                        return Unit.INSTANCE;
                    }
                };
                navigations.observe(viewLifecycleOwner, o -> observeNotificationEventDetail(callback, o));
            }
        }
        ActivityHistoryViewModel seventhDetailModel = viewModel;
        if (seventhDetailModel != null) {
            SingleEventLiveData navigations = seventhDetailModel.getConsoleLogEventDetail();
            if (navigations != null) {
                LifecycleOwner viewLifecycleOwner = getViewLifecycleOwner();
                Intrinsics.checkNotNullExpressionValue(viewLifecycleOwner, "viewLifecycleOwner");
                Function1 callback = new Function1() {
                    @Override
                    public Object invoke(Object o) {
                        Pair pair = (Pair) o;
                        Intrinsics.checkNotNullParameter(pair, "p0");
                        navigateDetailScreen(pair);
                        return Unit.INSTANCE;
                    }
                };
                navigations.observe(viewLifecycleOwner, o -> observeConsoleLogEventDetail(callback, o));
            }
        }
        ActivityHistoryViewModel shareModel = viewModel;
        if (shareModel != null) {
            // Completes the share flow started by onShareClick by passing each exported file to
            // shareFile.
            SingleEventLiveData<File> shareEvents = shareModel.getExportFile();
            if (shareEvents != null) {
                LifecycleOwner viewLifecycleOwner = getViewLifecycleOwner();
                Intrinsics.checkNotNullExpressionValue(viewLifecycleOwner, "viewLifecycleOwner");
                Function1 callback = new Function1() {
                    @Override
                    public Object invoke(Object o) {
                        File file = (File) o;
                        Intrinsics.checkNotNullParameter(file, "p0");
                        shareFile(file);
                        return Unit.INSTANCE;
                    }
                };
                shareEvents.observe(viewLifecycleOwner, o -> observeShareFile(callback, o));
            }
        }
        ActivityHistoryViewModel badgeModel = viewModel;
        if (badgeModel != null) {
            SingleEventLiveData<Boolean> unreadEvents = badgeModel.getUnreadFlag();
            if (unreadEvents != null) {
                LifecycleOwner viewLifecycleOwner = getViewLifecycleOwner();
                Intrinsics.checkNotNullExpressionValue(viewLifecycleOwner, "viewLifecycleOwner");
                Function1 callback = new Function1() {
                    @Override
                    public Object invoke(Object o) {
                        // Unboxes the emitted flag: true shows the toolbar badge and false hides
                        // it.
                        showUnreadBadge((Boolean) o);
                        return Unit.INSTANCE;
                    }
                };
                unreadEvents.observe(viewLifecycleOwner, o -> observeUnreadBadge(callback, o));
            }
        }
    }
}
