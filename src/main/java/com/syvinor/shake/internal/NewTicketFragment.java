/*
 * Builds the new-ticket screen around a ReportFormViewModel. The data path runs from a LiveData
 * stream through an observer lambda to a static invokeX helper, then to a Ref adapter's
 * invoke(Object), which casts or unboxes the value, then to a public static dispatchX method and
 * finally to a private handler. Handlers update the list adapter, toggle the send button or unread
 * badge, show dialogs and bottom sheets, or call the ScreenHost. Picker choices, picked file URIs
 * and submit clicks go back into the view model. The view model is created in onViewCreated, so
 * any callback that runs before then finds it null and does nothing.
 */
package com.syvinor.shake.internal;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.syvinor.shake.internal.domain.models.Attachment;
import com.syvinor.shake.internal.domain.models.ShakeReport;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Screen for composing a new ticket. The view model drives it: each of its events is observed in
 * onViewCreated and forwarded to a private method here. User actions go back to the view model or
 * to the ScreenHost host.
 */
public final class NewTicketFragment extends ShakeFragment {

    /**
     * Holds no members; the static field is built through the marker constructor.
     */
    public static final Companion Companion = new Companion(null);
    /**
     * Read once at construction. If it is null, onViewCreated creates no view model, so no
     * observer is registered and the items are never built.
     */
    private final ViewModelStore viewModelStore;
    /**
     * Read once from ServiceLocator. onViewCreated takes the screenshot path, the video path and
     * the report from it, and treats a null draft the same as a draft with none of them set.
     */
    private final ShakeInvocationData draft;
    /**
     * Created once for each fragment instance and attached to each new RecyclerView in
     * setupRecyclerView; updateUi is the only place that hands it items.
     */
    private final NewTicketFormAdapter adapter;
    /**
     * Null until onViewCreated assigns it, and it stays null when viewModelStore is null. The
     * handlers here check it before use, so clicks or picker results that arrive without a view
     * model are dropped.
     */
    private ReportFormViewModel viewModel;
    /**
     * Set by setupToolbar and read by setupRecyclerView as an item decoration, which is why the
     * toolbar has to be set up first.
     */
    private ToolbarController toolbarController;
    /**
     * Owned by this fragment. openFilePicker launches it, and its result is delivered to
     * onFilePicked.
     */
    private final ActivityResultLauncher attachmentLauncher;

    /**
     * All final fields are filled here, before any lifecycle callback, so the store, the draft,
     * the adapter and the launcher stay fixed for the fragment's whole life.
     */
    public NewTicketFragment() {
        super(com.syvinor.shake.R.layout.shake_sdk_new_ticket_fragment, null, 2, null);
        this.viewModelStore = ServiceLocator.getViewModelStore();
        this.draft = ServiceLocator.getShakeInvocationData();
        this.adapter = new NewTicketFormAdapter();

        // Captured by the result lambda so it can call the static onFilePicked with this fragment.
        NewTicketFragment newTicketFragment = this;
        // androidx requires registerForActivityResult to be called before the fragment reaches the
        // created state, so registering in the constructor meets that rule; moving this into a
        // later callback would throw.
        ActivityResultLauncher registerForActivityResult = registerForActivityResult(
                new ActivityResultContracts.GetContent(),
                uri -> onFilePicked(newTicketFragment, uri)
        );
        Intrinsics.checkNotNullExpressionValue(registerForActivityResult, "registerForActivityResul\u2026ttachment(it) }\n        }");
        this.attachmentLauncher = registerForActivityResult;
    }


    /**
     * Shows a one-button dialog built from string resources. When the fragment is detached,
     * getContext returns null, so the title, message and button text all become null and build is
     * given a null context.
     */
    private final void showFileSizeLimitDialog(long maxFileSize) {

        Context context = getContext();
        String title = context != null
                ? context.getString(com.syvinor.shake.R.string.shake_sdk_dialog_attachments_size_limit_title)
                : null;

        // These arguments fill the message placeholders in order. The size uses integer division
        // by 1048576, which truncates: 5,500,000 gives 5 and 1,048,575 gives 0.
        Object[] messageArgs = {"10", String.valueOf(maxFileSize / 1048576)};

        String message = context != null
                ? context.getString(com.syvinor.shake.R.string.shake_sdk_dialog_attachments_size_limit_message, messageArgs)
                : null;

        String buttonText = context != null
                ? context.getString(com.syvinor.shake.R.string.shake_sdk_dialog_attachments_limit_button)
                : null;

        ButtonMessageComponent dialog = new ButtonMessageComponent(
                title,
                message,
                buttonText,
                null, null, null, false, 120, null);

        dialog.build(context).show();
    }

    /**
     * Hands the attachment to the host to display; with no host attached, the event is dropped.
     */
    private final void showImageAttachment(Attachment attachment) {
        ScreenHost host = getHostController();
        if (host != null) {
            host.showAttachment(attachment);
        }
    }

    /**
     * Passes only the state's item list to the adapter; nothing else in the state is read.
     */
    private final void updateUi(ListScreenState uiScreenState) {
        adapter.submitList(uiScreenState.getItems());
    }

    /**
     * Turns each picker item into a ListDialogItem that keeps the item's id, then shows them all
     * in a bottom sheet. The chosen id goes back to the view model together with the same
     * pickerDialog instance, so the view model knows which picker was answered.
     */
    private final void showPickerItemsDialog(final ListDialogModel pickerDialog) {

        List dialogItems = new ArrayList();

        Iterable pickerItems = pickerDialog.getItems();
        for (Iterator it = pickerItems.iterator(); it.hasNext(); ) {

            PickerItem pickerItem = (PickerItem) it.next();

            // Text is chosen in this order: a literal text value, then the text resource id, then
            // an empty string. An item therefore never ends up with null text.
            String stringValue = pickerItem.getTextValue();

            String resolvedText;
            if (stringValue == null) {
                Number textId = pickerItem.getText();
                if (textId != null) {
                    int textRes = textId.intValue();

                    Context context = getContext();
                    // A detached fragment has a null context here, and the text then falls back to
                    // an empty string instead of throwing.
                    resolvedText = context != null ? context.getString(textRes) : null;
                } else {
                    resolvedText = null;
                }

                if (resolvedText == null) {
                    stringValue = "";
                } else {
                    stringValue = resolvedText;
                }
            }

            // Icons are chosen in this order: a drawable value, then the icon resource id, then no
            // icon (null).
            Drawable drawableValue = pickerItem.getIconValue();

            Drawable drawable = null;

            if (drawableValue == null) {
                Number iconId = pickerItem.getIcon();
                if (iconId != null) {
                    int iconRes = iconId.intValue();

                    // Unlike the text lookup above, requireContext throws IllegalStateException if
                    // the fragment is detached when an item has an icon resource id.
                    drawable = ContextCompat.getDrawable(requireContext(), iconRes);
                }
            } else {
                drawable = drawableValue;
            }

            dialogItems.add(
                    new ListDialogItem(
                            pickerItem.getItemId(),
                            stringValue,
                            drawable
                    )
            );
        }

        // Both title sources are passed on, and ListBottomSheet decides which one to show.
        Integer labelRes = pickerDialog.getLabelRes();
        String label = pickerDialog.getLabel();

        // Forwards the chosen picker item to the view model
        final class PickerItemSelectedListener extends Lambda<Unit> implements Function1<Object, Unit> {
            /**
             * Arity 1 tells the Lambda base that this listener takes a single argument.
             */
            PickerItemSelectedListener() {
                super(1);
            }

            public final void invoke(ListDialogItem listDialogItem) {
                Intrinsics.checkNotNullParameter(listDialogItem, "it");

                // The field is read when the user makes a choice, not when the sheet is built, so
                // the call goes to whatever view model is set at that moment, or nowhere if it is
                // null.
                ReportFormViewModel reportFormViewModel = viewModel;

                if (reportFormViewModel != null) {
                    reportFormViewModel.onPickerItemSelected(
                            pickerDialog,
                            listDialogItem.getId()
                    );
                }
            }

            /**
             * invoke(Object) receives the item untyped and casts it to ListDialogItem. A value of
             * any other type throws ClassCastException.
             */
            @Override
            public Unit invoke(Object obj) {
                invoke((ListDialogItem) obj);
                return Unit.INSTANCE;
            }
        }

        // build receives getContext, which can be null if the fragment detached between the event
        // and this call.
        ListBottomSheet listBottomSheet = new ListBottomSheet(labelRes, label, dialogItems);
        listBottomSheet.setOnItemSelected(new PickerItemSelectedListener());
        listBottomSheet.build(getContext()).show();
    }

    /**
     * Called from the attachment sheet when its item id is 2.
     */
    public static final void onBrowseLocationsClicked(NewTicketFragment newTicketFragment) {
        newTicketFragment.openFilePicker();
    }

    /**
     * Public because ShowFileSizeLimitDialogRef is a separate class and cannot call the private
     * handler directly; the other dispatchX methods serve their Ref classes in the same way.
     */
    public static final void dispatchFileSizeLimitDialog(NewTicketFragment newTicketFragment, long maxFileSize) {
        newTicketFragment.showFileSizeLimitDialog(maxFileSize);
    }

    /**
     * GetContent delivers a null Uri when the user leaves the picker without choosing anything.
     * That case and a missing view model are both ignored.
     */
    private static final void onFilePicked(NewTicketFragment newTicketFragment, Uri uri) {
        Intrinsics.checkNotNullParameter(newTicketFragment, "this$0");

        if (uri != null) {
            ReportFormViewModel reportFormViewModel = newTicketFragment.viewModel;

            if (reportFormViewModel != null) {
                reportFormViewModel.onAttachmentUriSelected(uri);
            }
        }
    }

    /**
     * Submit click handler. It only asks the view model to send, and the view model decides what
     * happens next.
     */
    private static final void onSubmitClicked(NewTicketFragment newTicketFragment, View view) {
        Intrinsics.checkNotNullParameter(newTicketFragment, "this$0");

        ReportFormViewModel reportFormViewModel = newTicketFragment.viewModel;
        if (reportFormViewModel != null) {
            reportFormViewModel.send();
        }
    }

    public static final void dispatchImageAttachment(NewTicketFragment newTicketFragment, Attachment attachment) {
        newTicketFragment.showImageAttachment(attachment);
    }

    public static final void dispatchUpdateUi(NewTicketFragment newTicketFragment, ListScreenState uiScreenState) {
        newTicketFragment.updateUi(uiScreenState);
    }

    public static final void dispatchPickerItemsDialog(NewTicketFragment newTicketFragment, ListDialogModel listDialogModel) {
        newTicketFragment.showPickerItemsDialog(listDialogModel);
    }

    public static final void dispatchFinishReport(NewTicketFragment newTicketFragment, boolean submitted) {
        newTicketFragment.finishReport(submitted);
    }

    /**
     * Opens a local file in another app using ACTION_VIEW. The file is wrapped in a content URI
     * and the intent carries a read grant for that URI.
     */
    private final void openFile(String path, String mimeType) {
        try {
            Context context = getContext();

            if (context != null) {
                Uri uri = FileUriProvider.getUriForFile(
                        context,
                        new File(path)
                );

                Intrinsics.checkNotNullExpressionValue(uri, "getUriForFile(it, File(path))");

                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(uri, mimeType);
                // Without FLAG_GRANT_READ_URI_PERMISSION the receiving app cannot read the content
                // URI.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // If no installed app can view this MIME type, startActivity throws
                // ActivityNotFoundException, which reaches the catch below.
                startActivity(intent);
            }
        } catch (Exception e) {
            // Every exception, including a failure to build the URI, is logged and swallowed; the
            // user just sees nothing open.
            Logger.debugWithStack("Failed to open file", e);
        }
    }

    /**
     * Each invokeX method passes the observed value unchanged to the wrapped function. The copies
     * are identical and are bound to different events in onViewCreated.
     */
    private static final void invokeOpenShakeWebsite(
            Function1 singleArgFunction,
            Object value
    ) {
        Intrinsics.checkNotNullParameter(singleArgFunction, "$tmp0");
        singleArgFunction.invoke(value);
    }

    private static final void invokeShowFileSizeLimitDialog(
            Function1 singleArgFunction,
            Object value
    ) {
        Intrinsics.checkNotNullParameter(singleArgFunction, "$tmp0");
        singleArgFunction.invoke(value);
    }

    /**
     * Asks the host to end the report flow; with no host attached, nothing happens.
     */
    private final void finishReport(boolean submitted) {
        ScreenHost host = getHostController();
        if (host != null) {
            host.finishReport();
        }
    }

    /**
     * Handles the close menu item. Returning true marks the click as consumed, so no further menu
     * handling runs for it.
     */
    private static final boolean onCloseMenuItemClicked(NewTicketFragment newTicketFragment, MenuItem menuItem) {
        Intrinsics.checkNotNullParameter(newTicketFragment, "this$0");
        Intrinsics.checkNotNullParameter(menuItem, "it");

        newTicketFragment.notifyHostShown();

        return true;
    }

    /**
     * Static accessor for the field; it returns null before onViewCreated or when there is no
     * store.
     */
    public static final ReportFormViewModel getViewModel(NewTicketFragment newTicketFragment) {
        return newTicketFragment.viewModel;
    }

    private final void showOtherAttachment(Attachment attachment) {
    }

    /**
     * Handles a click on the toolbar navigation icon set up in setupToolbar.
     */
    private static final void onNavigationClicked(NewTicketFragment newTicketFragment, View view) {
        Intrinsics.checkNotNullParameter(newTicketFragment, "this$0");
        newTicketFragment.notifyHostHidden();
    }

    public static final void dispatchOtherAttachment(NewTicketFragment newTicketFragment, Attachment attachment) {
        newTicketFragment.showOtherAttachment(attachment);
    }

    public static final void dispatchNavigateInspect(NewTicketFragment newTicketFragment, boolean pressed) {
        newTicketFragment.navigateInspect(pressed);
    }

    /**
     * Passes the request to the host; with no host attached, nothing happens.
     */
    private final void navigateInspect(boolean pressed) {
        ScreenHost host = getHostController();
        if (host != null) {
            host.navigateInspect();
        }
    }

    /**
     * Opens the attachment's editing file with its MIME type through openFile, so any failure ends
     * in the log.
     */
    private final void showVideoAttachment(Attachment attachment) {
        openFile(attachment.getEditingFile(), attachment.getMimeType());
    }

    public static final void onGrabScreenshotClicked(NewTicketFragment newTicketFragment) {
        newTicketFragment.grabScreenshot();
    }

    public static final void dispatchVideoAttachment(NewTicketFragment newTicketFragment, Attachment attachment) {
        newTicketFragment.showVideoAttachment(attachment);
    }

    public static final void dispatchOpenShakeWebsite(NewTicketFragment newTicketFragment, boolean pressed) {
        newTicketFragment.openShakeWebsite(pressed);
    }

    /**
     * Reads the link from resources, using the activity as the context. A null activity means the
     * fragment is detached, and then no URL is opened.
     */
    private final void openShakeWebsite(boolean pressed) {

        String link;

        Context context = getActivity();
        if (context != null) {
            link = context.getString(com.syvinor.shake.R.string.shake_sdk_logo_link);
        } else {
            link = null;
        }

        if (link != null) {
            ActivityUtils activityUtils = ActivityUtils.INSTANCE;
            // Same activity that getActivity returned above, fetched in its non-null form for
            // openUrl.
            FragmentActivity activity = requireActivity();
            Intrinsics.checkNotNullExpressionValue(activity, "requireActivity()");
            activityUtils.openUrl(activity, link);
        }
    }

    public static final void onRecordScreenClicked(NewTicketFragment newTicketFragment) {
        newTicketFragment.recordScreen();
    }

    public static final void dispatchSetSendButtonEnabled(NewTicketFragment newTicketFragment, boolean enabled) {
        newTicketFragment.setSendButtonEnabled(enabled);
    }

    private static final void invokeShowFilesNumLimitDialog(
            Function1 singleArgFunction,
            Object value
    ) {
        Intrinsics.checkNotNullParameter(singleArgFunction, "$tmp0");
        singleArgFunction.invoke(value);
    }

    /**
     * Disabling dims the button to 30% opacity and enabling restores full opacity, alongside
     * setEnabled. Before the view exists or after it is destroyed, nothing happens.
     */
    private final void setSendButtonEnabled(boolean enabled) {

        View view = getView();

        MaterialButton materialButton;
        if (view != null) {
            // setupSubmitButton casts this same id to AppCompatButton; both casts succeed only if
            // the view is a MaterialButton, which extends AppCompatButton.
            materialButton = (MaterialButton) view.findViewById(
                    com.syvinor.shake.R.id.shake_sdk_submit_button
            );
        } else {
            materialButton = null;
        }

        if (materialButton != null) {
            if (enabled) {
                materialButton.setAlpha(1.0f);
            } else {
                materialButton.setAlpha(0.3f);
            }

            materialButton.setEnabled(enabled);
        }
    }

    public static final void dispatchShowAttachmentsDialog(NewTicketFragment newTicketFragment, boolean pressed) {
        newTicketFragment.showAttachmentsDialog(pressed);
    }

    private static final void invokeShowDrawingInfoDialog(
            Function1 singleArgFunction,
            Object value
    ) {
        Intrinsics.checkNotNullParameter(singleArgFunction, "$tmp0");
        singleArgFunction.invoke(value);
    }

    /**
     * Offers three attachment sources in a bottom sheet. The items get ids 0, 1 and 2, and the
     * listener below switches on exactly those ids, so adding or reordering an option means
     * changing both places.
     */
    private final void showAttachmentsDialog(boolean pressed) {

        List dialogItems = new ArrayList();
        // requireContext throws IllegalStateException if the fragment is detached when the event
        // arrives.
        String screenshotLabel = requireContext().getString(com.syvinor.shake.R.string.shake_sdk_dialog_add_attachment_grab_screenshot);
        Intrinsics.checkNotNullExpressionValue(screenshotLabel, "requireContext().getStri\u2026tachment_grab_screenshot)");

        Drawable screenshotIcon = ContextCompat.getDrawable(
                requireContext(),
                com.syvinor.shake.R.drawable.shake_sdk_ic_add_attachment_grab_screenshot
        );

        dialogItems.add(
                new ListDialogItem(0, screenshotLabel, screenshotIcon)
        );

        String recordLabel = requireContext().getString(com.syvinor.shake.R.string.shake_sdk_dialog_add_attachment_record_screen);
        Intrinsics.checkNotNullExpressionValue(recordLabel, "requireContext().getStri\u2026attachment_record_screen)");

        Drawable recordIcon = ContextCompat.getDrawable(
                requireContext(),
                com.syvinor.shake.R.drawable.shake_sdk_ic_add_attachment_record_screen
        );

        dialogItems.add(
                new ListDialogItem(1, recordLabel, recordIcon)
        );

        String browseLabel = requireContext().getString(com.syvinor.shake.R.string.shake_sdk_dialog_add_attachment_browse_locations);
        Intrinsics.checkNotNullExpressionValue(browseLabel, "requireContext().getStri\u2026achment_browse_locations)");

        Drawable browseIcon = ContextCompat.getDrawable(
                requireContext(),
                com.syvinor.shake.R.drawable.shake_sdk_ic_add_attachment_browse_locations
        );

        dialogItems.add(
                new ListDialogItem(2, browseLabel, browseIcon)
        );

        int titleRes = com.syvinor.shake.R.string.shake_sdk_dialog_add_attachment_title;

        // Dispatches the chosen attachment source by its item id
        final class AttachmentOptionSelectedListener extends Lambda<Unit> implements Function1<Object, Unit> {
            AttachmentOptionSelectedListener() {
                super(1);
            }

            public final void invoke(ListDialogItem item) {

                Intrinsics.checkNotNullParameter(item, "it");
                int fileDialogId = item.getId();

                // Ids outside 0 to 2 match no case and do nothing.
                switch (fileDialogId) {
                    case 0:
                        onGrabScreenshotClicked(NewTicketFragment.this);
                        break;
                    case 1:
                        onRecordScreenClicked(NewTicketFragment.this);
                        break;
                    case 2:
                        onBrowseLocationsClicked(NewTicketFragment.this);
                        break;
                }
            }

            @Override
            public Unit invoke(Object obj) {
                invoke((ListDialogItem) obj);
                return Unit.INSTANCE;
            }
        }

        // The title comes from the resource id, so the plain-text label is null here.
        ListBottomSheet listBottomSheet = new ListBottomSheet(Integer.valueOf(titleRes), null, dialogItems);
        listBottomSheet.setOnItemSelected(new AttachmentOptionSelectedListener());
        listBottomSheet.build(getContext()).show();
    }

    private final void openFilePicker() {
        attachmentLauncher.launch("*/*");
    }

    public static final void dispatchShowDrawingInfoDialog(NewTicketFragment newTicketFragment, boolean show) {
        newTicketFragment.showDrawingInfoDialog(show);
    }

    private static final void invokeShowUnreadBadge(
            Function1 singleArgFunction,
            Object value
    ) {
        Intrinsics.checkNotNullParameter(singleArgFunction, "$tmp0");
        singleArgFunction.invoke(value);
    }

    /**
     * Same one-button dialog shape as the limit dialogs, filled with the drawing-info strings. A
     * detached fragment gives null strings and a null context to build.
     */
    private final void showDrawingInfoDialog(boolean show) {

        String title;
        String message;

        Context context = getContext();
        if (context != null) {
            title = context.getString(com.syvinor.shake.R.string.shake_sdk_dialog_drawing_info_title);
        } else {
            title = null;
        }

        if (context != null) {
            message = context.getString(com.syvinor.shake.R.string.shake_sdk_dialog_drawing_info_message);
        } else {
            message = null;
        }

        String buttonText;
        if (context != null) {
            buttonText = context.getString(com.syvinor.shake.R.string.shake_sdk_dialog_drawing_info_button);
        } else {
            buttonText = null;
        }

        (new ButtonMessageComponent(title, message, buttonText, null, null, null, false, 120, null)).build(context).show();
    }

    /**
     * Screenshot capture is left to the host. Without one, choosing this option in the attachment
     * sheet does nothing.
     */
    private final void grabScreenshot() {
        ScreenHost host = getHostController();
        if (host != null) {
            host.grabScreenshot();
        }
    }

    public static final void dispatchShowFilesNumLimitDialog(NewTicketFragment newTicketFragment, boolean limitReached) {
        newTicketFragment.showFilesNumLimitDialog(limitReached);
    }

    private static final void invokeFinishReport(
            Function1 singleArgFunction,
            Object value
    ) {
        Intrinsics.checkNotNullParameter(singleArgFunction, "$tmp0");
        singleArgFunction.invoke(value);
    }

    /**
     * Reuses the limit button text from the file-size dialog. The message is formatted with a
     * fixed argument, the same string the size dialog passes as its first argument.
     */
    private final void showFilesNumLimitDialog(boolean limitReached) {

        String title;
        String message;

        Context context = getContext();
        if (context != null) {
            title = context.getString(com.syvinor.shake.R.string.shake_sdk_dialog_attachments_num_limit_title);
        } else {
            title = null;
        }

        if (context != null) {
            message = context.getString(com.syvinor.shake.R.string.shake_sdk_dialog_attachments_num_limit_message, "10");
        } else {
            message = null;
        }

        String buttonText;
        if (context != null) {
            buttonText = context.getString(com.syvinor.shake.R.string.shake_sdk_dialog_attachments_limit_button);
        } else {
            buttonText = null;
        }

        ButtonMessageComponent dialog = new ButtonMessageComponent(
                title,
                message,
                buttonText,
                null, null, null, false, 120, null);

        dialog.build(context).show();
    }

    /**
     * Screen recording is left to the host; with no host attached, nothing happens.
     */
    private final void recordScreen() {
        ScreenHost host = getHostController();
        if (host != null) {
            host.recordScreen();
        }
    }

    public static final void dispatchShowUnreadBadge(NewTicketFragment newTicketFragment, boolean show) {
        newTicketFragment.showUnreadBadge(show);
    }

    private static final void invokeSetSendButtonEnabled(
            Function1 singleArgFunction,
            Object value
    ) {
        Intrinsics.checkNotNullParameter(singleArgFunction, "$tmp0");
        singleArgFunction.invoke(value);
    }

    /**
     * The badge lives inside the toolbar root; if either view is missing, nothing changes.
     * GONE also frees the badge's layout space.
     */
    private final void showUnreadBadge(boolean show) {

        ImageView imageView;
        FrameLayout frameLayout;

        View view = getView();

        if (view != null) {
            // The lookup runs in two steps, so the badge is searched for only inside the toolbar
            // root.
            frameLayout = (FrameLayout) view.findViewById(com.syvinor.shake.R.id.shake_sdk_toolbar_root);
        } else {
            frameLayout = null;
        }

        if (frameLayout != null) {
            imageView = (ImageView) frameLayout.findViewById(com.syvinor.shake.R.id.shake_sdk_toolbar_badge);
        } else {
            imageView = null;
        }

        if (show) {
            if (imageView != null) {
                imageView.setVisibility(View.VISIBLE);
            }

        } else if (imageView != null) {
            imageView.setVisibility(View.GONE);
        }
    }

    /**
     * Sets a vertical LinearLayoutManager and the shared adapter, then adds toolbarController as
     * an item decoration. If setupToolbar has not run yet, toolbarController is null and the
     * decoration is skipped without any error.
     */
    private final void setupRecyclerView() {

        RecyclerView recyclerView;

        View view = getView();

        if (view != null) {
            recyclerView = (RecyclerView) view.findViewById(com.syvinor.shake.R.id.shake_sdk_recycler_ui);
        } else {
            recyclerView = null;
        }

        if (recyclerView != null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        }

        if (recyclerView != null) {
            recyclerView.setAdapter(adapter);
        }

        ToolbarController toolbarController = this.toolbarController;

        if (toolbarController != null && recyclerView != null) {
            recyclerView.addItemDecoration(toolbarController);
        }
    }

    private static final void invokeUpdateUi(
            Function1 singleArgFunction,
            Object value
    ) {
        Intrinsics.checkNotNullParameter(singleArgFunction, "$tmp0");
        singleArgFunction.invoke(value);
    }

    /**
     * Routes submit clicks to onSubmitClicked and paints the separate background button with the
     * primary color.
     */
    private final void setupSubmitButton() {

        AppCompatButton submitButton;
        AppCompatButton backgroundSubmitButton;

        View view = getView();

        if (view != null) {
            submitButton = (AppCompatButton) view.findViewById(com.syvinor.shake.R.id.shake_sdk_submit_button);
        } else {
            submitButton = null;
        }

        if (submitButton != null) {

            NewTicketFragment newTicketFragment = this;

            submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    onSubmitClicked(newTicketFragment, view);
                }
            });
        }

        if (view != null) {
            backgroundSubmitButton = (AppCompatButton) view.findViewById(com.syvinor.shake.R.id.shake_sdk_background_submit_button);
        } else {
            backgroundSubmitButton = null;
        }

        Context context = getContext();

        // Stays 0 when the fragment is detached, and setBackgroundColor(0) paints the button fully
        // transparent (0x00000000).
        int resultColor = 0;

        if (context != null) {
            resultColor = ContextCompat.getColor(context, com.syvinor.shake.R.color.shake_sdk_primary_color);
        }

        if (backgroundSubmitButton != null) {
            backgroundSubmitButton.setBackgroundColor(resultColor);
        }
    }

    private static final void invokeShowAttachmentsDialog(
            Function1 singleArgFunction,
            Object value
    ) {
        Intrinsics.checkNotNullParameter(singleArgFunction, "$tmp0");
        singleArgFunction.invoke(value);
    }

    /**
     * Sets up the toolbar inside the toolbar root: back icon, navigation click, close menu item
     * and title text. It then always builds a new toolbarController, so after this runs,
     * setupRecyclerView gets a non-null decoration even when the title view was not found.
     */
    private final void setupToolbar() {
        Drawable navIcon;

        TextView textView;

        FrameLayout frameLayout;

        Context context = getContext();

        if (context != null) {
            // The drawable stays null when the fragment is detached, and setNavigationIcon(null)
            // removes the navigation icon.
            navIcon = ContextCompat.getDrawable(context, com.syvinor.shake.R.drawable.shake_sdk_ic_back);
        } else {
            navIcon = null;
        }

        View mainView = getView();

        if (mainView != null) {
            frameLayout = (FrameLayout) mainView.findViewById(com.syvinor.shake.R.id.shake_sdk_toolbar_root);
        } else {
            frameLayout = null;
        }

        MaterialToolbar toolbar;
        if (frameLayout != null) {
            toolbar = (MaterialToolbar) frameLayout.findViewById(com.syvinor.shake.R.id.shake_sdk_toolbar);
        } else {
            toolbar = null;
        }

        if (toolbar != null) {
            toolbar.setNavigationIcon(navIcon);
        }

        if (toolbar != null) {
            final NewTicketFragment newTicketFragment = this;
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    onNavigationClicked(newTicketFragment, view);
                }
            });
        }

        if (toolbar != null) {
            Menu menu = toolbar.getMenu();

            if (menu != null) {
                // findItem returns null if the menu has no close item, and then no listener is
                // set.
                MenuItem closeMenuItem = menu.findItem(com.syvinor.shake.R.id.shake_sdk_action_close);
                if (closeMenuItem != null) {
                    final NewTicketFragment newTicketFragment = this;
                    closeMenuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                        @Override
                        public final boolean onMenuItemClick(MenuItem menuItem) {
                            return onCloseMenuItemClicked(newTicketFragment, menuItem);
                        }
                    });
                }
            }
        }

        if (frameLayout != null) {
            textView = (TextView) frameLayout.findViewById(com.syvinor.shake.R.id.shake_sdk_toolbar_title);
        } else {
            textView = null;
        }

        if (textView != null) {

            String string;

            if (context != null) {
                string = context.getString(com.syvinor.shake.R.string.shake_sdk_new_ticket_title);
            } else {
                string = null;
            }

            textView.setText(string);
        }

        // Built around the title view, which is null when the toolbar root or the title could not
        // be found.
        toolbarController = new ToolbarController(textView, 0, 2, null);
    }

    private static final void invokeShowVideoAttachment(
            Function1 singleArgFunction,
            Object value
    ) {
        Intrinsics.checkNotNullParameter(singleArgFunction, "$tmp0");
        singleArgFunction.invoke(value);
    }

    private static final void invokeShowImageAttachment(
            Function1 singleArgFunction,
            Object value
    ) {
        Intrinsics.checkNotNullParameter(singleArgFunction, "$tmp0");
        singleArgFunction.invoke(value);
    }

    private static final void invokeShowOtherAttachment(
            Function1 singleArgFunction,
            Object value
    ) {
        Intrinsics.checkNotNullParameter(singleArgFunction, "$tmp0");
        singleArgFunction.invoke(value);
    }

    private static final void invokeShowPickerItemsDialog(
            Function1 singleArgFunction,
            Object value
    ) {
        Intrinsics.checkNotNullParameter(singleArgFunction, "$tmp0");
        singleArgFunction.invoke(value);
    }

    private static final void invokeNavigateInspect(
            Function1 singleArgFunction,
            Object value
    ) {
        Intrinsics.checkNotNullParameter(singleArgFunction, "$tmp0");
        singleArgFunction.invoke(value);
    }

    /**
     * Hides the soft keyboard on the host activity. requireActivity does not throw here because
     * the fragment is attached by the time onCreate runs.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        KeyboardUtils keyboardUtils = KeyboardUtils.INSTANCE;

        FragmentActivity activity = requireActivity();
        Intrinsics.checkNotNullExpressionValue(activity, "requireActivity()");

        keyboardUtils.hideKeyboard(activity);
    }

    /**
     * Order matters here. The toolbar is set up before the list so toolbarController exists. All
     * observers are registered before the paths are set and the items are built.
     */
    @Override
    public void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, bundle);

        // setupRecyclerView reads toolbarController, which only setupToolbar assigns.
        setupToolbar();
        setupRecyclerView();
        setupSubmitButton();

        ShakeInvocationData shakeInvocationData = draft;

        String screenshotPath;

        // A missing draft and a missing screenshot path both turn into an empty string, which is
        // what addScreenshot receives.
        if (shakeInvocationData != null) {
            String draftScreenshotPath = shakeInvocationData.getScreenshotPath();
            if (draftScreenshotPath != null) {
                screenshotPath = draftScreenshotPath;
            } else {
                screenshotPath = "";
            }
        } else {
            screenshotPath = "";
        }

        String videoPath;

        // The video path follows the same rule: a null draft or a null path becomes an empty
        // string.
        if (shakeInvocationData != null) {
            videoPath = shakeInvocationData.getVideoPath();
            if (videoPath == null) {
                videoPath = "";
            }
        } else {
            videoPath = "";
        }

        ShakeReport shakeReport = null;

        if (shakeInvocationData != null) {
            shakeReport = shakeInvocationData.getShakeReport();
        }

        // When the draft holds no report, a ShakeReport built with constructor defaults seeds the
        // view model factory instead.
        if (shakeReport == null) {

            shakeReport = new ShakeReport(
                    null, false, null, null, null, null, null, null, null, null, null,
                    null, null, 0, 0.0f, 0, 0.0f, false, 0L,
                    0.0d, 0.0d, 0L, 0L, 0, 0,
                    null, null, null, null, 0, null, null, null,
                    null, null, null, null, null, null, null, null, -1, 511, null);
        }

        ViewModelProvider viewModelProvider = null;

        ViewModelStore store = viewModelStore;
        if (store != null) {
            // ViewModelProvider returns the model already in the store for this class if there is
            // one, so the factory, and this shakeReport with it, is used only the first time.
            viewModelProvider = new ViewModelProvider(store, ViewModelFactory.INSTANCE.createReportFormModel(shakeReport));
        }

        // Null when there is no store. Every block below then skips its registration, and the
        // final calls are skipped too.
        viewModel = viewModelProvider != null ? viewModelProvider.get(ReportFormViewModel.class) : null;
        ReportFormViewModel reportFormViewModel = viewModel;

        LiveData uiScreenStateEvent;
        if (reportFormViewModel != null) {
            uiScreenStateEvent = reportFormViewModel.getItems();
            if (uiScreenStateEvent != null) {
                LifecycleOwner lifecycleOwner = getViewLifecycleOwner();
                // Observers are tied to getViewLifecycleOwner, so they are removed when the view
                // is destroyed and registered again on the next onViewCreated.
                Function1 updateUiRef = new UpdateUiRef(this);
                // A LiveData that already holds a value passes it to a new observer once the view
                // lifecycle is started, so a list from an earlier view can show before buildItems
                // runs.
                uiScreenStateEvent.observe(lifecycleOwner, value -> invokeUpdateUi(updateUiRef, value));

            }
        }

        // The field is read again before each block; nothing between the blocks changes it, so
        // every block sees the same instance.
        reportFormViewModel = viewModel;

        SingleEventLiveData dialogEvent;
        if (reportFormViewModel != null) {
            dialogEvent = reportFormViewModel.getFileAttachPressed();
            if (dialogEvent != null) {
                LifecycleOwner lifecycleOwner = getViewLifecycleOwner();
                Intrinsics.checkNotNullExpressionValue(lifecycleOwner, "viewLifecycleOwner");

                // Attachment-sheet requests; the handler builds the three-option bottom sheet.
                Function1 attachmentsDialogRef = new ShowAttachmentsDialogRef(this);
                dialogEvent.observe(lifecycleOwner, value -> invokeShowAttachmentsDialog(attachmentsDialogRef, value));

            }
        }

        reportFormViewModel = viewModel;

        SingleEventLiveData videoEvent;

        if (reportFormViewModel != null) {
            videoEvent = reportFormViewModel.getVideoAttachmentPressed();
            if (videoEvent != null) {
                LifecycleOwner lifecycleOwner = getViewLifecycleOwner();
                Intrinsics.checkNotNullExpressionValue(lifecycleOwner, "viewLifecycleOwner");

                // Video attachment taps; the handler opens the editing file in an external viewer.
                Function1 videoAttachmentRef = new ShowVideoAttachmentRef(this);
                videoEvent.observe(lifecycleOwner, value -> invokeShowVideoAttachment(videoAttachmentRef, value));

            }
        }

        reportFormViewModel = viewModel;
        SingleEventLiveData imageEvent;

        if (reportFormViewModel != null) {
            imageEvent = reportFormViewModel.getImageAttachmentPressed();
            if (imageEvent != null) {
                LifecycleOwner lifecycleOwner = getViewLifecycleOwner();
                Intrinsics.checkNotNullExpressionValue(lifecycleOwner, "viewLifecycleOwner");

                // Image attachment taps; the handler passes the attachment to the host.
                Function1 imageAttachmentRef = new ShowImageAttachmentRef(this);
                imageEvent.observe(lifecycleOwner, value -> invokeShowImageAttachment(imageAttachmentRef, value));

            }
        }

        reportFormViewModel = viewModel;

        SingleEventLiveData otherEvent;
        if (reportFormViewModel != null) {
            otherEvent = reportFormViewModel.getOtherAttachmentPressed();
            if (otherEvent != null) {
                LifecycleOwner lifecycleOwner = getViewLifecycleOwner();
                Intrinsics.checkNotNullExpressionValue(lifecycleOwner, "viewLifecycleOwner");

                // Other-attachment taps are routed to showOtherAttachment.
                Function1 otherAttachmentRef = new ShowOtherAttachmentRef(this);
                otherEvent.observe(lifecycleOwner, value -> invokeShowOtherAttachment(otherAttachmentRef, value));

            }
        }

        reportFormViewModel = viewModel;

        LiveData pickerEvent;
        if (reportFormViewModel != null) {
            pickerEvent = reportFormViewModel.getPickerPressed();
            if (pickerEvent != null) {

                LifecycleOwner lifecycleOwner = getViewLifecycleOwner();
                // Picker taps; the selection made in the sheet returns to the view model through
                // onPickerItemSelected.
                Function1 pickerItemsDialogRef = new ShowPickerItemsDialogRef(this);
                pickerEvent.observe(lifecycleOwner, value -> invokeShowPickerItemsDialog(pickerItemsDialogRef, value));

            }
        }

        reportFormViewModel = viewModel;

        SingleEventLiveData navInspectEvent;

        if (reportFormViewModel != null) {
            navInspectEvent = reportFormViewModel.getInspectPressed();
            if (navInspectEvent != null) {
                LifecycleOwner lifecycleOwner = getViewLifecycleOwner();
                Intrinsics.checkNotNullExpressionValue(lifecycleOwner, "viewLifecycleOwner");

                // Inspect requests, forwarded to the host.
                Function1 navigateInspectRef = new NavigateInspectRef(this);
                navInspectEvent.observe(lifecycleOwner, value -> invokeNavigateInspect(navigateInspectRef, value));

            }
        }

        reportFormViewModel = viewModel;

        SingleEventLiveData shakeWebEvent;
        if (reportFormViewModel != null) {
            shakeWebEvent = reportFormViewModel.getLogoPressed();
            if (shakeWebEvent != null) {
                LifecycleOwner lifecycleOwner = getViewLifecycleOwner();
                Intrinsics.checkNotNullExpressionValue(lifecycleOwner, "viewLifecycleOwner");

                // Logo taps, which open the link read from resources.
                Function1 openShakeWebsiteRef = new OpenShakeWebsiteRef(this);
                shakeWebEvent.observe(lifecycleOwner, value -> invokeOpenShakeWebsite(openShakeWebsiteRef, value));

            }
        }

        SingleEventLiveData fileSizeEvent;
        reportFormViewModel = viewModel;

        if (reportFormViewModel != null) {
            fileSizeEvent = reportFormViewModel.getFileSizeTooLarge();
            if (fileSizeEvent != null) {
                LifecycleOwner lifecycleOwner = getViewLifecycleOwner();
                Intrinsics.checkNotNullExpressionValue(lifecycleOwner, "viewLifecycleOwner");

                // Size-limit events carry the limit that the dialog turns into whole megabytes by
                // truncating division.
                Function1 fileSizeLimitDialogRef = new ShowFileSizeLimitDialogRef(this);
                fileSizeEvent.observe(lifecycleOwner, value -> invokeShowFileSizeLimitDialog(fileSizeLimitDialogRef, value));

            }
        }

        SingleEventLiveData filesNumEvent;
        reportFormViewModel = viewModel;

        if (reportFormViewModel != null) {
            filesNumEvent = reportFormViewModel.getFileLimitReached();
            if (filesNumEvent != null) {
                LifecycleOwner lifecycleOwner = getViewLifecycleOwner();                Intrinsics.checkNotNullExpressionValue(lifecycleOwner, "viewLifecycleOwner");
                // File-count limit events, which show the fixed-count dialog.
                Function1 showFilesNumLimitDialogRef = new ShowFilesNumLimitDialogRef(this);                filesNumEvent.observe(lifecycleOwner, value -> invokeShowFilesNumLimitDialog(showFilesNumLimitDialogRef, value));

            }
        }

        SingleEventLiveData drawingInfoEvent;
        reportFormViewModel = viewModel;

        if (reportFormViewModel != null) {
            drawingInfoEvent = reportFormViewModel.getDrawingPrompt();
            if (drawingInfoEvent != null) {
                LifecycleOwner lifecycleOwner = getViewLifecycleOwner();                Intrinsics.checkNotNullExpressionValue(lifecycleOwner, "viewLifecycleOwner");
                // Drawing prompts, which show the drawing-info dialog.
                Function1 showDrawingInfoDialogRef = new ShowDrawingInfoDialogRef(this);                drawingInfoEvent.observe(lifecycleOwner, value -> invokeShowDrawingInfoDialog(showDrawingInfoDialogRef, value));

            }
        }

        SingleEventLiveData unreadBadgeEvent;
        reportFormViewModel = viewModel;

        if (reportFormViewModel != null) {
            unreadBadgeEvent = reportFormViewModel.getUnreadFlag();
            if (unreadBadgeEvent != null) {
                LifecycleOwner lifecycleOwner = getViewLifecycleOwner();                Intrinsics.checkNotNullExpressionValue(lifecycleOwner, "viewLifecycleOwner");
                // Unread-flag events, which show or hide the toolbar badge.
                Function1 showUnreadBadgeRef = new ShowUnreadBadgeRef(this);                unreadBadgeEvent.observe(lifecycleOwner, value -> invokeShowUnreadBadge(showUnreadBadgeRef, value));

            }
        }

        reportFormViewModel = viewModel;

        SingleEventLiveData finishReportEvent;
        if (reportFormViewModel != null) {
            finishReportEvent = reportFormViewModel.getSubmitted();
            if (finishReportEvent != null) {
                LifecycleOwner lifecycleOwner = getViewLifecycleOwner();
                Intrinsics.checkNotNullExpressionValue(lifecycleOwner, "viewLifecycleOwner");

                // Submitted events, which ask the host to finish the report.
                Function1 finishReportRef = new FinishReportRef(this);
                finishReportEvent.observe(lifecycleOwner, value -> invokeFinishReport(finishReportRef, value));
            }
        }

        LiveData sendButtonEvent;

        reportFormViewModel = viewModel;

        if (reportFormViewModel != null) {
            sendButtonEvent = reportFormViewModel.getFormValid();
            if (sendButtonEvent != null) {
                LifecycleOwner lifecycleOwner = getViewLifecycleOwner();
                // Form-validity changes, which enable and brighten the submit button or disable
                // and dim it.
                Function1 sendButtonEnabledRef = new SetSendButtonEnabledRef(this);
                sendButtonEvent.observe(lifecycleOwner, value -> invokeSetSendButtonEnabled(sendButtonEnabledRef, value));
            }
        }

        // The paths are set and the items are built only after every observer is in place.
        reportFormViewModel = viewModel;

        if (reportFormViewModel != null) {
            // Gets an empty string when the draft had no screenshot path; how that is handled is
            // up to the view model.
            reportFormViewModel.addScreenshot(screenshotPath);
        }

        reportFormViewModel = viewModel;

        if (reportFormViewModel != null) {
            // Gets an empty string when the draft had no video path.
            reportFormViewModel.addVideo(videoPath);
        }

        reportFormViewModel = viewModel;

        if (reportFormViewModel != null) {
            // Runs only after both paths have been handed to the view model.
            reportFormViewModel.buildItems();
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
