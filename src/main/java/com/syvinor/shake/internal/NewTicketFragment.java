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
 * to the ChatScreenController host.
 */
public final class NewTicketFragment extends ShakeFragment {

    public static final Companion Companion = new Companion(null);
    /**
     * Read once at construction. If it is null, onViewCreated creates no view model, so no
     * observer is registered and the items are never built.
     */
    private final ViewModelStore viewModelStore;
    /**
     * May be null. onViewCreated then falls back to empty paths and a blank ShakeReport.
     */
    private final ShakeInvocationData draft;
    private final NewTicketFormAdapter adapter;
    /**
     * Null until onViewCreated, and stays null when viewModelStore is null. Every use in this
     * class checks for null first.
     */
    private ReportFormViewModel viewModel;
    /**
     * Created in setupToolbar and handed to the list in setupRecyclerView, so those two must run
     * in that order.
     */
    private ToolbarController toolbarController;
    private final ActivityResultLauncher attachmentLauncher;

    public NewTicketFragment() {
        super(com.syvinor.shake.R.layout.shake_sdk_new_ticket_fragment, null, 2, null);
        this.viewModelStore = ServiceLocator.getLifecycleOwner();
        this.draft = ServiceLocator.getThemeStore();
        this.adapter = new NewTicketFormAdapter();

        NewTicketFragment newTicketFragment = this;
        // registerForActivityResult has to be called while the fragment is being initialised.
        // Calling it after the fragment is created throws, so this cannot move to onCreate or
        // onViewCreated.
        ActivityResultLauncher registerForActivityResult = registerForActivityResult(
                new ActivityResultContracts.GetContent(),
                uri -> onFilePicked(newTicketFragment, uri)
        );
        Intrinsics.checkNotNullExpressionValue(registerForActivityResult, "registerForActivityResul\u2026ttachment(it) }\n        }");
        this.attachmentLauncher = registerForActivityResult;
    }


    /**
     * Shows an information dialog about the size limit. Each string is null when the fragment has
     * no context, and the dialog is built from whatever is available.
     */
    private final void showFileSizeLimitDialog(long maxFileSize) {

        Context context = getContext();
        String string2 = context != null
                ? context.getString(com.syvinor.shake.R.string.shake_sdk_dialog_attachments_size_limit_title)
                : null;

        Context context2 = getContext();
        // The second argument is maxFileSize divided by 1048576 (1024 × 1024) with integer
        // truncation: 26214400 gives "25" and 15000000 gives "14". The first argument is always
        // "10".
        Object[] objArr = {"10", String.valueOf(maxFileSize / 1048576)};

        String string3 = context2 != null
                ? context2.getString(com.syvinor.shake.R.string.shake_sdk_dialog_attachments_size_limit_message, objArr)
                : null;

        Context context3 = getContext();
        String string4 = context3 != null
                ? context3.getString(com.syvinor.shake.R.string.shake_sdk_dialog_attachments_limit_button)
                : null;

        ButtonMessageComponent tmpDialog = new ButtonMessageComponent(
                string2,
                string3,
                string4,
                null, null, null, false, 120, null);

        tmpDialog.build(getContext()).show();
    }

    /**
     * Viewing is delegated to the host; without a host the request is dropped.
     */
    private final void showImageAttachment(Attachment attachment) {
        ChatScreenController host = getHostController();
        if (host != null) {
            host.showAttachment(attachment);
        }
    }

    /**
     * Replaces the list contents with the items of the newest screen state.
     */
    private final void updateUi(ChatItems uiScreenState) {
        adapter.submitList(uiScreenState.getItems());
    }

    /**
     * Builds a bottom sheet from the picker's items. Each item keeps its id so the chosen entry
     * can be mapped back to the picker.
     */
    private final void showPickerItemsDialog(final ListDialogModel borderlessDialog) {

        List mappedList2 = new ArrayList();

        Iterable borderlessItems = borderlessDialog.getItems();
        for (Iterator it2 = borderlessItems.iterator(); it2.hasNext(); ) {

            PickerItem pickerItem = (PickerItem) it2.next();

            // An explicit textValue wins. Otherwise the text resource id is resolved. With
            // neither, or with no context, the label becomes the empty string rather than null.
            String stringValue = pickerItem.getTextValue();

            String string5;
            if (stringValue == null) {
                Number textId = pickerItem.getText();
                if (textId != null) {
                    int intValue = textId.intValue();

                    Context context5 = getContext();
                    string5 = context5 != null ? context5.getString(intValue) : null;
                } else {
                    string5 = null;
                }

                if (string5 == null) {
                    stringValue = "";
                } else {
                    stringValue = string5;
                }
            }

            // Icons use the same precedence: iconValue first, then the icon resource id. With
            // neither, the item has no icon. requireContext() throws if the fragment is not
            // attached.
            Drawable drawableValue = pickerItem.getIconValue();

            Drawable drawable = null;

            if (drawableValue == null) {
                Number iconId = pickerItem.getIcon();
                if (iconId != null) {
                    int intValue2 = iconId.intValue();

                    drawable = ContextCompat.getDrawable(requireContext(), intValue2);
                }
            } else {
                drawable = drawableValue;
            }

            mappedList2.add(
                    new ListDialogItem(
                            pickerItem.getItemId(),
                            stringValue,
                            drawable
                    )
            );
        }

        Integer icon = borderlessDialog.getIconRes();
        String message = borderlessDialog.getMessage();

        // Forwards the chosen picker item to the view model
        final class PickerItemSelectedListener extends Lambda<Unit> implements Function1<Object, Unit> {
            PickerItemSelectedListener() {
                super(1);
            }

            /**
             * viewModel is read when the item is tapped, not when the sheet opens. If it is null
             * at that moment, the selection is dropped.
             */
            public final void invoke(ListDialogItem listDialogItem) {
                Intrinsics.checkNotNullParameter(listDialogItem, "it");

                ReportFormViewModel reportFormViewModel = viewModel;

                if (reportFormViewModel != null) {
                    reportFormViewModel.onPickerItemSelected(
                            borderlessDialog,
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

        ListBottomSheet listBottomSheet = new ListBottomSheet(icon, message, mappedList2);
        listBottomSheet.setOnItemSelected(new PickerItemSelectedListener());
        listBottomSheet.build(getContext()).show();
    }

    /**
     * The Ref classes are separate top-level classes and cannot call this fragment's private
     * methods. These public static forwarders give them access.
     */
    public static final void onBrowseLocationsClicked(NewTicketFragment newTicketFragment) {
        newTicketFragment.openFilePicker();
    }

    public static final void dispatchFileSizeLimitDialog(NewTicketFragment newTicketFragment, long j) {
        newTicketFragment.showFileSizeLimitDialog(j);
    }

    /**
     * Result of the file picker. A null uri means nothing came back and no attachment is added. A
     * missing view model also drops the result.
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
     * Submission is owned by the view model; this only forwards the click.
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

    public static final void dispatchUpdateUi(NewTicketFragment newTicketFragment, ChatItems uiScreenState) {
        newTicketFragment.updateUi(uiScreenState);
    }

    public static final void dispatchPickerItemsDialog(NewTicketFragment newTicketFragment, ListDialogModel listDialogModel) {
        newTicketFragment.showPickerItemsDialog(listDialogModel);
    }

    public static final void dispatchFinishReport(NewTicketFragment newTicketFragment, boolean z) {
        newTicketFragment.finishReport(z);
    }

    /**
     * Opens a local file in an external viewer. Any failure is logged and otherwise ignored, such
     * as an unusable path or no app able to handle the type. Without a context nothing happens.
     */
    private final void openFile(String str, String str2) {
        try {
            Context context = getContext();

            if (context != null) {
                Uri uri = FileUriProvider.getUriForFile(
                        context,
                        new File(str)
                );

                Intrinsics.checkNotNullExpressionValue(uri, "getUriForFile(it, File(path))");

                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setDataAndType(uri, str2);
                // Flag value 1 is Intent.FLAG_GRANT_READ_URI_PERMISSION. Without it the receiving
                // app cannot read the content URI.
                intent.addFlags(1);
                startActivity(intent);
            }
        } catch (Exception e) {
            Logger.debugWithStack("Failed to open file", e);
        }
    }

    /**
     * Each invokeObserverN passes the observed value unchanged to the wrapped function. The copies
     * are identical and are bound to different events in onViewCreated.
     */
    private static final void invokeObserver(
            Function1 singleArgFunction,
            Object obj
    ) {
        Intrinsics.checkNotNullParameter(singleArgFunction, "$tmp0");
        singleArgFunction.invoke(obj);
    }

    private static final void invokeObserver2(
            Function1 singleArgFunction,
            Object obj
    ) {
        Intrinsics.checkNotNullParameter(singleArgFunction, "$tmp0");
        singleArgFunction.invoke(obj);
    }

    /**
     * The host ends the report flow; without a host nothing happens.
     */
    private final void finishReport(boolean z) {
        ChatScreenController host = getHostController();
        if (host != null) {
            host.finishReport();
        }
    }

    /**
     * Returning true marks the menu click as handled, so it is not passed on to other handlers.
     */
    private static final boolean onCloseMenuItemClicked(NewTicketFragment newTicketFragment, MenuItem menuItem) {
        Intrinsics.checkNotNullParameter(newTicketFragment, "this$0");
        Intrinsics.checkNotNullParameter(menuItem, "it");

        newTicketFragment.notifyHostShown();

        return true;
    }

    public static final ReportFormViewModel getViewModel(NewTicketFragment newTicketFragment) {
        return newTicketFragment.viewModel;
    }

    private final void showOtherAttachment(Attachment attachment) {
    }

    private static final void onNavigationClicked(NewTicketFragment newTicketFragment, View view) {
        Intrinsics.checkNotNullParameter(newTicketFragment, "this$0");
        newTicketFragment.notifyHostHidden();
    }

    public static final void dispatchOtherAttachment(NewTicketFragment newTicketFragment, Attachment attachment) {
        newTicketFragment.showOtherAttachment(attachment);
    }

    public static final void dispatchNavigateInspect(NewTicketFragment newTicketFragment, boolean z) {
        newTicketFragment.navigateInspect(z);
    }

    /**
     * Navigation is left to the host; without a host the event is dropped.
     */
    private final void navigateInspect(boolean z) {
        ChatScreenController host = getHostController();
        if (host != null) {
            host.navigateInspect();
        }
    }

    /**
     * Videos open in an external viewer, using the attachment's editing file and its MIME type.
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

    public static final void dispatchOpenShakeWebsite(NewTicketFragment newTicketFragment, boolean z) {
        newTicketFragment.openShakeWebsite(z);
    }

    /**
     * The link is read through getActivity(), so it is non-null only while an activity is
     * attached. That means the requireActivity() call below does not throw at that point.
     */
    private final void openShakeWebsite(boolean z) {

        String str;

        Context context = getActivity();
        if (context != null) {
            str = context.getString(com.syvinor.shake.R.string.shake_sdk_logo_link);
        } else {
            str = null;
        }

        if (str != null) {
            ActivityUtils activityUtils = ActivityUtils.INSTANCE;
            FragmentActivity activity = requireActivity();
            Intrinsics.checkNotNullExpressionValue(activity, "requireActivity()");
            activityUtils.openUrl(activity, str);
        }
    }

    public static final void onRecordScreenClicked(NewTicketFragment newTicketFragment) {
        newTicketFragment.recordScreen();
    }

    public static final void dispatchSetSendButtonEnabled(NewTicketFragment newTicketFragment, boolean z) {
        newTicketFragment.setSendButtonEnabled(z);
    }

    private static final void invokeObserver3(
            Function1 singleArgFunction,
            Object obj
    ) {
        Intrinsics.checkNotNullParameter(singleArgFunction, "$tmp0");
        singleArgFunction.invoke(obj);
    }

    /**
     * The button is looked up at call time; when there is no view the call is ignored. A disabled
     * button is also dimmed to 30% opacity so its state is visible.
     */
    private final void setSendButtonEnabled(boolean z) {

        View view = getView();

        MaterialButton materialButton;
        if (view != null) {
            materialButton = (MaterialButton) view.findViewById(
                    com.syvinor.shake.R.id.shake_sdk_submit_button
            );
        } else {
            materialButton = null;
        }

        if (materialButton != null) {
            boolean z2 = false;
            if (z) {
                materialButton.setAlpha(1.0f);
                z2 = true;
            } else {
                materialButton.setAlpha(0.3f);
            }

            materialButton.setEnabled(z2);
        }
    }

    public static final void dispatchShowAttachmentsDialog(NewTicketFragment newTicketFragment, boolean z) {
        newTicketFragment.showAttachmentsDialog(z);
    }

    private static final void invokeObserver4(
            Function1 singleArgFunction,
            Object obj
    ) {
        Intrinsics.checkNotNullParameter(singleArgFunction, "$tmp0");
        singleArgFunction.invoke(obj);
    }

    /**
     * Offers three attachment sources. The ids 0, 1 and 2 given here must match the cases in
     * AttachmentOptionSelectedListener; an id without a case is ignored.
     */
    private final void showAttachmentsDialog(boolean z) {

        List mutableList2 = new ArrayList();
        String string = requireContext().getString(com.syvinor.shake.R.string.shake_sdk_dialog_add_attachment_grab_screenshot);
        Intrinsics.checkNotNullExpressionValue(string, "requireContext().getStri\u2026tachment_grab_screenshot)");

        Drawable tmp = ContextCompat.getDrawable(
                requireContext(),
                com.syvinor.shake.R.drawable.shake_sdk_ic_add_attachment_grab_screenshot
        );

        mutableList2.add(
                new ListDialogItem(0, string, tmp)
        );

        String string2 = requireContext().getString(com.syvinor.shake.R.string.shake_sdk_dialog_add_attachment_record_screen);
        Intrinsics.checkNotNullExpressionValue(string2, "requireContext().getStri\u2026attachment_record_screen)");

        Drawable tmp2 = ContextCompat.getDrawable(
                requireContext(),
                com.syvinor.shake.R.drawable.shake_sdk_ic_add_attachment_record_screen
        );

        mutableList2.add(
                new ListDialogItem(1, string2, tmp2)
        );

        String string3 = requireContext().getString(com.syvinor.shake.R.string.shake_sdk_dialog_add_attachment_browse_locations);
        Intrinsics.checkNotNullExpressionValue(string3, "requireContext().getStri\u2026achment_browse_locations)");

        Drawable tmp3 = ContextCompat.getDrawable(
                requireContext(),
                com.syvinor.shake.R.drawable.shake_sdk_ic_add_attachment_browse_locations
        );

        mutableList2.add(
                new ListDialogItem(2, string3, tmp3)
        );

        int res = com.syvinor.shake.R.string.shake_sdk_dialog_add_attachment_title;

        // Dispatches the chosen attachment source by its item id
        final class AttachmentOptionSelectedListener extends Lambda<Unit> implements Function1<Object, Unit> {
            AttachmentOptionSelectedListener() {
                super(1);
            }

            public final void invoke(ListDialogItem id) {

                Intrinsics.checkNotNullParameter(id, "it");
                int fileDialogId = id.getId();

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

        // The title is passed as a resource id and no message text is shown.
        ListBottomSheet listBottomSheet = new ListBottomSheet(Integer.valueOf(res), null, mutableList2);
        listBottomSheet.setOnItemSelected(new AttachmentOptionSelectedListener());
        listBottomSheet.build(getContext()).show();
    }

    private final void openFilePicker() {
        attachmentLauncher.launch("*/*");
    }

    public static final void dispatchShowDrawingInfoDialog(NewTicketFragment newTicketFragment, boolean z) {
        newTicketFragment.showDrawingInfoDialog(z);
    }

    private static final void invokeObserver5(
            Function1 singleArgFunction,
            Object obj
    ) {
        Intrinsics.checkNotNullParameter(singleArgFunction, "$tmp0");
        singleArgFunction.invoke(obj);
    }

    /**
     * Each string is null when there is no context, as in the limit dialogs.
     */
    private final void showDrawingInfoDialog(boolean z) {

        String str;
        String str2;

        Context context = getContext();
        if (context != null) {
            str = context.getString(com.syvinor.shake.R.string.shake_sdk_dialog_drawing_info_title);
        } else {
            str = null;
        }

        Context context2 = getContext();
        if (context2 != null) {
            str2 = context2.getString(com.syvinor.shake.R.string.shake_sdk_dialog_drawing_info_message);
        } else {
            str2 = null;
        }

        Context context3 = getContext();

        String str3;
        if (context3 != null) {
            str3 = context3.getString(com.syvinor.shake.R.string.shake_sdk_dialog_drawing_info_button);
        } else {
            str3 = null;
        }

        (new ButtonMessageComponent(str, str2, str3, null, null, null, false, 120, null)).build(getContext()).show();
    }

    private final void grabScreenshot() {
        ChatScreenController host = getHostController();
        if (host != null) {
            host.grabScreenshot();
        }
    }

    public static final void dispatchShowFilesNumLimitDialog(NewTicketFragment newTicketFragment, boolean z) {
        newTicketFragment.showFilesNumLimitDialog(z);
    }

    private static final void invokeObserver6(
            Function1 singleArgFunction,
            Object obj
    ) {
        Intrinsics.checkNotNullParameter(singleArgFunction, "$tmp0");
        singleArgFunction.invoke(obj);
    }

    /**
     * The message is formatted with the fixed argument "10". Each string is null when the fragment
     * has no context.
     */
    private final void showFilesNumLimitDialog(boolean z) {

        String str;
        String str2;

        Context context = getContext();
        if (context != null) {
            str = context.getString(com.syvinor.shake.R.string.shake_sdk_dialog_attachments_num_limit_title);
        } else {
            str = null;
        }

        Context context2 = getContext();
        if (context2 != null) {
            str2 = context2.getString(com.syvinor.shake.R.string.shake_sdk_dialog_attachments_num_limit_message, "10");
        } else {
            str2 = null;
        }

        Context context3 = getContext();

        String string;
        if (context3 != null) {
            string = context3.getString(com.syvinor.shake.R.string.shake_sdk_dialog_attachments_limit_button);
        } else {
            string = null;
        }

        ButtonMessageComponent tmpDialog = new ButtonMessageComponent(
                str,
                str2,
                string,
                null, null, null, false, 120, null);

        tmpDialog.build(getContext()).show();
    }

    private final void recordScreen() {
        ChatScreenController host = getHostController();
        if (host != null) {
            host.recordScreen();
        }
    }

    public static final void dispatchShowUnreadBadge(NewTicketFragment newTicketFragment, boolean z) {
        newTicketFragment.showUnreadBadge(z);
    }

    private static final void invokeObserver7(
            Function1 singleArgFunction,
            Object obj
    ) {
        Intrinsics.checkNotNullParameter(singleArgFunction, "$tmp0");
        singleArgFunction.invoke(obj);
    }

    /**
     * The badge lives inside the toolbar root; if either view is missing, nothing changes.
     * Visibility 0 is VISIBLE. 8 is GONE, which also frees the badge's layout space.
     */
    private final void showUnreadBadge(boolean z) {

        ImageView imageView;
        FrameLayout frameLayout;

        View view = getView();

        if (view != null) {
            frameLayout = (FrameLayout) view.findViewById(com.syvinor.shake.R.id.shake_sdk_toolbar_root);
        } else {
            frameLayout = null;
        }

        if (frameLayout != null) {
            imageView = (ImageView) frameLayout.findViewById(com.syvinor.shake.R.id.shake_sdk_toolbar_badge);
        } else {
            imageView = null;
        }

        if (z) {
            if (imageView != null) {
                imageView.setVisibility(0);
            }

        } else if (imageView != null) {
            imageView.setVisibility(8);
        }
    }

    /**
     * Must run after setupToolbar. toolbarController is attached to the list here and is skipped
     * if it is still null.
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

    private static final void invokeObserver8(
            Function1 singleArgFunction,
            Object obj
    ) {
        Intrinsics.checkNotNullParameter(singleArgFunction, "$tmp0");
        singleArgFunction.invoke(obj);
    }

    /**
     * Both buttons are found at call time. With no context the background color stays 0, which is
     * fully transparent.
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

            submitButton.setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    onSubmitClicked(newTicketFragment, view);
                }
            }));
        }

        View view2 = getView();

        if (view2 != null) {
            backgroundSubmitButton = (AppCompatButton) view2.findViewById(com.syvinor.shake.R.id.shake_sdk_background_submit_button);
        } else {
            backgroundSubmitButton = null;
        }

        Context context = getContext();

        int resultColor = 0;

        if (context != null) {
            resultColor = ContextCompat.getColor(context, com.syvinor.shake.R.color.shake_sdk_primary_color);
        }

        if (backgroundSubmitButton != null) {
            backgroundSubmitButton.setBackgroundColor(resultColor);
        }
    }

    private static final void invokeObserver9(
            Function1 singleArgFunction,
            Object obj
    ) {
        Intrinsics.checkNotNullParameter(singleArgFunction, "$tmp0");
        singleArgFunction.invoke(obj);
    }

    /**
     * Wires back navigation and the close action to the host and sets the title. toolbarController
     * is created even when the title view is missing, and then receives a null view.
     */
    private final void setupToolbar() {
        Drawable navIcon;

        TextView textView;

        FrameLayout frameLayout;

        Context context = getContext();

        if (context != null) {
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
            toolbar.setNavigationOnClickListener((View.OnClickListener) (new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    onNavigationClicked(newTicketFragment, view);
                }
            }));
        }

        if (toolbar != null) {
            Menu menu = toolbar.getMenu();

            if (menu != null) {
                MenuItem closeMenuItem = menu.findItem(com.syvinor.shake.R.id.shake_sdk_action_close);
                if (closeMenuItem != null) {
                    final NewTicketFragment newTicketFragment2 = this;
                    closeMenuItem.setOnMenuItemClickListener((MenuItem.OnMenuItemClickListener) new MenuItem.OnMenuItemClickListener() {
                        @Override
                        public final boolean onMenuItemClick(MenuItem menuItem) {
                            return onCloseMenuItemClicked(newTicketFragment2, menuItem);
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

            Context context5 = getContext();

            if (context5 != null) {
                string = context5.getString(com.syvinor.shake.R.string.shake_sdk_new_ticket_title);
            } else {
                string = null;
            }

            textView.setText(string);
        }

        toolbarController = new ToolbarController(textView, 0, 2, null);
    }

    private static final void invokeObserver10(
            Function1 singleArgFunction,
            Object obj
    ) {
        Intrinsics.checkNotNullParameter(singleArgFunction, "$tmp0");
        singleArgFunction.invoke(obj);
    }

    private static final void invokeObserver11(
            Function1 singleArgFunction,
            Object obj
    ) {
        Intrinsics.checkNotNullParameter(singleArgFunction, "$tmp0");
        singleArgFunction.invoke(obj);
    }

    private static final void invokeObserver12(
            Function1 singleArgFunction,
            Object obj
    ) {
        Intrinsics.checkNotNullParameter(singleArgFunction, "$tmp0");
        singleArgFunction.invoke(obj);
    }

    private static final void invokeObserver13(
            Function1 singleArgFunction,
            Object obj
    ) {
        Intrinsics.checkNotNullParameter(singleArgFunction, "$tmp0");
        singleArgFunction.invoke(obj);
    }

    private static final void invokeObserver14(
            Function1 singleArgFunction,
            Object obj
    ) {
        Intrinsics.checkNotNullParameter(singleArgFunction, "$tmp0");
        singleArgFunction.invoke(obj);
    }

    /**
     * Hides the soft keyboard as soon as the fragment is created.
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

        setupToolbar();
        setupRecyclerView();
        setupSubmitButton();

        ShakeInvocationData shakeInvocationData = draft;

        String str;

        // A missing draft or a missing path both become the empty string, never null.
        if (shakeInvocationData != null) {
            String str2 = shakeInvocationData.getScreenshotPath();
            if (str2 != null) {
                str = str2;
            } else {
                str = "";
            }
        } else {
            str = "";
        }

        ShakeInvocationData tmp3 = draft;

        String str3;

        if (tmp3 != null) {
            str3 = tmp3.getVideoPath();
            if (str3 == null) {
                str3 = "";
            }
        } else {
            str3 = "";
        }

        ShakeInvocationData tmp5 = draft;

        ShakeReport shakeReport = null;

        if (tmp5 != null) {
            shakeReport = tmp5.getShakeReport();
        }

        // Without a report in the draft, a blank ShakeReport is used so the view model factory
        // always gets one.
        if (shakeReport == null) {

            shakeReport = new ShakeReport(
                    null, false, null, null, null, null, null, null, null, null, null,
                    null, null, 0, 0.0f, 0, 0.0f, false, 0L,
                    0.0d, 0.0d, 0L, 0L, 0, 0,
                    null, null, null, null, 0, null, null, null,
                    null, null, null, null, null, null, null, null, -1, 511, null);
        }

        ViewModelProvider viewModelProvider = null;

        // Without viewModelStore no view model is created, and every step below is skipped.
        ViewModelStore tmpModel = viewModelStore;
        if (tmpModel != null) {
            viewModelProvider = new ViewModelProvider(tmpModel, ViewModelFactory.INSTANCE.createReportFormModel(shakeReport));
        }

        viewModel = viewModelProvider != null ? viewModelProvider.get(ReportFormViewModel.class) : null;
        ReportFormViewModel reportFormViewModel;

        reportFormViewModel = viewModel;

        LiveData uiScreenStateEvent;
        if (reportFormViewModel != null) {
            uiScreenStateEvent = reportFormViewModel.getItems();
            if (uiScreenStateEvent != null) {
                // Observers are bound to the view's lifecycle owner. They are removed when the
                // view is destroyed, so a new onViewCreated does not stack duplicates.
                LifecycleOwner observer = getViewLifecycleOwner();

                Function1 singleArgFunction = new UpdateUiRef(this);
                final Function1 fnUpdateUi = singleArgFunction;
                uiScreenStateEvent.observe(observer, obj -> invokeObserver8(fnUpdateUi, obj));

            }
        }

        reportFormViewModel = viewModel;

        SingleEventLiveData dialogEvent;
        if (reportFormViewModel != null) {
            dialogEvent = reportFormViewModel.getFileAttachPressed();
            if (dialogEvent != null) {
                LifecycleOwner attachmentsObserver = getViewLifecycleOwner();
                Intrinsics.checkNotNullExpressionValue(attachmentsObserver, "viewLifecycleOwner");

                LifecycleOwner lifecycleOwner = attachmentsObserver;

                Function1 singleArgFunction = new ShowAttachmentsDialogRef(this);
                final Function1 attachmentsDialogRef = singleArgFunction;
                dialogEvent.observe(lifecycleOwner, obj -> invokeObserver9(attachmentsDialogRef, obj));

            }
        }

        ReportFormViewModel reportFormViewModel2 = viewModel;

        SingleEventLiveData videoEvent;

        if (reportFormViewModel2 != null) {
            videoEvent = reportFormViewModel2.getVideoAttachmentPressed();
            if (videoEvent != null) {
                LifecycleOwner videoObserver = getViewLifecycleOwner();
                Intrinsics.checkNotNullExpressionValue(videoObserver, "viewLifecycleOwner");

                LifecycleOwner lifecycleOwner2 = videoObserver;

                Function1 singleArgFunction = new ShowVideoAttachmentRef(this);
                final Function1 videoAttachmentRef = singleArgFunction;
                videoEvent.observe(lifecycleOwner2, obj -> invokeObserver10(videoAttachmentRef, obj));

            }
        }

        ReportFormViewModel reportFormViewModel3 = viewModel;
        SingleEventLiveData imageEvent;

        if (reportFormViewModel3 != null) {
            imageEvent = reportFormViewModel3.getImageAttachmentPressed();
            if (imageEvent != null) {
                LifecycleOwner imageObserver = getViewLifecycleOwner();
                Intrinsics.checkNotNullExpressionValue(imageObserver, "viewLifecycleOwner");

                LifecycleOwner lifecycleOwner3 = imageObserver;

                Function1 singleArgFunction = new ShowImageAttachmentRef(this);
                final Function1 imageAttachmentRef = singleArgFunction;
                imageEvent.observe(lifecycleOwner3, obj -> invokeObserver11(imageAttachmentRef, obj));

            }
        }

        ReportFormViewModel reportFormViewModel4 = viewModel;

        SingleEventLiveData otherEvent;
        if (reportFormViewModel4 != null) {
            otherEvent = reportFormViewModel4.getOtherAttachmentPressed();
            if (otherEvent != null) {
                LifecycleOwner otherObserver = getViewLifecycleOwner();
                Intrinsics.checkNotNullExpressionValue(otherObserver, "viewLifecycleOwner");

                LifecycleOwner lifecycleOwner4 = otherObserver;

                Function1 singleArgFunction = new ShowOtherAttachmentRef(this);
                final Function1 otherAttachmentRef = singleArgFunction;
                otherEvent.observe(lifecycleOwner4, obj -> invokeObserver12(otherAttachmentRef, obj));

            }
        }

        ReportFormViewModel reportFormViewModel5 = viewModel;

        LiveData pickerEvent;
        if (reportFormViewModel5 != null) {
            pickerEvent = reportFormViewModel5.getPickerPressed();
            if (pickerEvent != null) {

                LifecycleOwner pickerObserver = getViewLifecycleOwner();

                Function1 singleArgFunction = new ShowPickerItemsDialogRef(this);
                final Function1 pickerItemsDialogRef = singleArgFunction;
                pickerEvent.observe(pickerObserver, obj -> invokeObserver13(pickerItemsDialogRef, obj));

            }
        }

        ReportFormViewModel reportFormViewModel6 = viewModel;

        SingleEventLiveData navInspectEvent;

        if (reportFormViewModel6 != null) {
            navInspectEvent = reportFormViewModel6.getInspectPressed();
            if (navInspectEvent != null) {
                LifecycleOwner navInspectObserver = getViewLifecycleOwner();
                Intrinsics.checkNotNullExpressionValue(navInspectObserver, "viewLifecycleOwner");

                LifecycleOwner lifecycleOwner5 = navInspectObserver;

                Function1 singleArgFunction5 = new NavigateInspectRef(this);
                final Function1 navigateInspectRef = singleArgFunction5;
                navInspectEvent.observe(lifecycleOwner5, obj -> invokeObserver14(navigateInspectRef, obj));

            }
        }

        ReportFormViewModel reportFormViewModel8 = viewModel;

        SingleEventLiveData shakeWebEvent;
        if (reportFormViewModel8 != null) {
            shakeWebEvent = reportFormViewModel8.getLogoPressed();
            if (shakeWebEvent != null) {
                LifecycleOwner shakeWebObserver = getViewLifecycleOwner();
                Intrinsics.checkNotNullExpressionValue(shakeWebObserver, "viewLifecycleOwner");

                LifecycleOwner lifecycleOwner7 = shakeWebObserver;

                Function1 singleArgFunction7 = new OpenShakeWebsiteRef(this);
                final Function1 openShakeWebsiteRef = singleArgFunction7;
                shakeWebEvent.observe(lifecycleOwner7, obj -> invokeObserver(openShakeWebsiteRef, obj));

            }
        }

        ReportFormViewModel reportFormViewModel9;
        SingleEventLiveData fileSizeEvent;
        reportFormViewModel9 = viewModel;

        if (reportFormViewModel9 != null) {
            fileSizeEvent = reportFormViewModel9.getFileSizeTooLarge();
            if (fileSizeEvent != null) {
                LifecycleOwner fileSizeObserver = getViewLifecycleOwner();
                Intrinsics.checkNotNullExpressionValue(fileSizeObserver, "viewLifecycleOwner");

                LifecycleOwner lifecycleOwner8 = fileSizeObserver;

                Function1 singleArgFunction8 = new ShowFileSizeLimitDialogRef(this);
                final Function1 fileSizeLimitDialogRef = singleArgFunction8;
                fileSizeEvent.observe(lifecycleOwner8, obj -> invokeObserver2(fileSizeLimitDialogRef, obj));

            }
        }

        ReportFormViewModel reportFormViewModel10;
        SingleEventLiveData filesNumEvent;
        reportFormViewModel10 = viewModel;

        if (reportFormViewModel10 != null) {
            filesNumEvent = reportFormViewModel10.getFileLimitReached();
            if (filesNumEvent != null) {
                LifecycleOwner filesNumObserver = getViewLifecycleOwner();
                Intrinsics.checkNotNullExpressionValue(filesNumObserver, "viewLifecycleOwner");

                LifecycleOwner lifecycleOwner9 = filesNumObserver;
                Function1 singleArgFunction9 = new ShowFilesNumLimitDialogRef(this);
                final Function1 showFilesNumLimitDialogRef = singleArgFunction9;
                filesNumEvent.observe(lifecycleOwner9, obj -> invokeObserver3(showFilesNumLimitDialogRef, obj));

            }
        }

        ReportFormViewModel reportFormViewModel11;
        SingleEventLiveData drawingInfoEvent;
        reportFormViewModel11 = viewModel;

        if (reportFormViewModel11 != null) {
            drawingInfoEvent = reportFormViewModel11.getDrawingPrompt();
            if (drawingInfoEvent != null) {
                LifecycleOwner drawingInfoObserver = getViewLifecycleOwner();
                Intrinsics.checkNotNullExpressionValue(drawingInfoObserver, "viewLifecycleOwner");

                LifecycleOwner lifecycleOwner10 = drawingInfoObserver;
                Function1 singleArgFunction10 = new ShowDrawingInfoDialogRef(this);
                final Function1 showDrawingInfoDialogRef = singleArgFunction10;
                drawingInfoEvent.observe(lifecycleOwner10, obj -> invokeObserver4(showDrawingInfoDialogRef, obj));

            }
        }

        ReportFormViewModel reportFormViewModel12;
        SingleEventLiveData unreadBadgeEvent;
        reportFormViewModel12 = viewModel;

        if (reportFormViewModel12 != null) {
            unreadBadgeEvent = reportFormViewModel12.getUnreadFlag();
            if (unreadBadgeEvent != null) {
                LifecycleOwner unreadBadgeObserver = getViewLifecycleOwner();
                Intrinsics.checkNotNullExpressionValue(unreadBadgeObserver, "viewLifecycleOwner");

                LifecycleOwner lifecycleOwner11 = unreadBadgeObserver;
                Function1 singleArgFunction11 = new ShowUnreadBadgeRef(this);
                final Function1 showUnreadBadgeRef = singleArgFunction11;
                unreadBadgeEvent.observe(lifecycleOwner11, obj -> invokeObserver5(showUnreadBadgeRef, obj));

            }
        }

        ReportFormViewModel reportFormViewModel13 = viewModel;

        SingleEventLiveData finishReportEvent;
        if (reportFormViewModel13 != null) {
            finishReportEvent = reportFormViewModel13.getSubmitted();
            if (finishReportEvent != null) {
                LifecycleOwner finishReportObserver = getViewLifecycleOwner();
                Intrinsics.checkNotNullExpressionValue(finishReportObserver, "viewLifecycleOwner");
                LifecycleOwner lifecycleOwner12 = finishReportObserver;

                Function1 singleArgFunction12 = new FinishReportRef(this);
                final Function1 finishReportRef = singleArgFunction12;
                finishReportEvent.observe(lifecycleOwner12, obj -> invokeObserver6(finishReportRef, obj));
            }
        }

        ReportFormViewModel reportFormViewModel14;
        LiveData sendButtonEvent;

        reportFormViewModel14 = viewModel;

        if (reportFormViewModel14 != null) {
            sendButtonEvent = reportFormViewModel14.getFormValid();
            if (sendButtonEvent != null) {
                LifecycleOwner sendButtonObserver = getViewLifecycleOwner();
                Function1 singleArgFunction13 = new SetSendButtonEnabledRef(this);
                final Function1 sendButtonEnabledRef = singleArgFunction13;
                sendButtonEvent.observe(sendButtonObserver, obj -> invokeObserver7(sendButtonEnabledRef, obj));
            }
        }

        // The paths are set and the items are built only after every observer is in place.
        ReportFormViewModel reportFormViewModel15 = viewModel;

        if (reportFormViewModel15 != null) {
            reportFormViewModel15.addScreenshot(str);
        }

        ReportFormViewModel reportFormViewModel16 = viewModel;

        if (reportFormViewModel16 != null) {
            reportFormViewModel16.addVideo(str3);
        }

        ReportFormViewModel reportFormViewModel17 = viewModel;

        if (reportFormViewModel17 != null) {
            reportFormViewModel17.buildItems();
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
