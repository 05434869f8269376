/*
 * Holds the built-in defaults (the feedback form, the home actions and the theme) and two cleanup
 * steps for configuration supplied by the host app. filterActions builds a new list that keeps the
 * first chat action and the first submit action, keeps every other action, and fills in missing
 * titles and icons. sanitizeForm gives picker items without an icon a default one and keeps only
 * the first inspect button, attachments block and title. Both cleanup steps change the objects
 * passed in rather than copies.
 */
package com.syvinor.shake.internal;

import com.syvinor.shake.R;
import com.syvinor.shake.actions.ShakeHomeAction;
import com.syvinor.shake.actions.ShakeHomeChatAction;
import com.syvinor.shake.actions.ShakeHomeSubmitAction;
import com.syvinor.shake.form.ShakeAttachments;
import com.syvinor.shake.form.ShakeForm;
import com.syvinor.shake.form.ShakeFormComponent;
import com.syvinor.shake.form.ShakeInspectButton;
import com.syvinor.shake.form.ShakePicker;
import com.syvinor.shake.form.ShakePickerItem;
import com.syvinor.shake.form.ShakeTitle;
import com.syvinor.shake.theme.ShakeTheme;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class ShakeDefaults {
    public static final ShakeDefaults INSTANCE = new ShakeDefaults();

    private ShakeDefaults() {
    }

    // Default config

    public static final ShakeForm createFeedbackForm() {
        // Each picker item carries an English label, a string resource, an icon resource and a
        // short lowercase string.
        ShakePickerItem bugItem = new ShakePickerItem("Bug report", R.string.shake_sdk_dialog_feedback_type_item_bug, Integer.valueOf(R.drawable.shake_sdk_ic_feedback_type_bug), "bug");
        ShakePickerItem suggestionItem = new ShakePickerItem("Improvement suggestion", R.string.shake_sdk_dialog_feedback_type_item_suggestion, Integer.valueOf(R.drawable.shake_sdk_ic_feedback_type_suggestion), "suggestion");
        ShakePickerItem questionItem = new ShakePickerItem("Question", R.string.shake_sdk_dialog_feedback_type_item_question, Integer.valueOf(R.drawable.shake_sdk_ic_feedback_type_question), "question");

        // The form lists, in order, a type picker with the three items, a description title, an
        // inspect button and an attachments block.
        return new ShakeForm(CollectionsKt.listOf(
                new ShakePicker("Ticket type", R.string.shake_sdk_new_ticket_feedback_picker_title, CollectionsKt.listOf(bugItem, suggestionItem, questionItem)),
                new ShakeTitle("Description", R.string.shake_sdk_new_ticket_description_title, null, true, 4, null),
                new ShakeInspectButton(),
                new ShakeAttachments()
        ));
    }

    // Keeps only one chat and one submit action and fills in missing default titles and icons.
    public static final ArrayList filterActions(ArrayList actions) {
        Intrinsics.checkNotNullParameter(actions, "actions");
        // A new list is returned, but the action objects are shared with the input, so the default
        // titles and icons are set on the caller's objects.
        ArrayList list = new ArrayList();
        Iterator iterator = actions.iterator();

        // The outer loop runs only once: the inner loop consumes the iterator and the method then
        // returns.
        while (true) {
            while (iterator.hasNext()) {
                ShakeHomeAction action = (ShakeHomeAction) iterator.next();
                if (action instanceof ShakeHomeChatAction) {
                    // Only the first action of this class is kept. For example, [chat A, submit B,
                    // chat C] becomes [A, B]. Later duplicates are dropped but still get their
                    // defaults filled in below.
                    if (CollectionsKt.filterIsInstance(list, action.getClass()).isEmpty()) {
                        list.add(action);
                    }

                    // A default is applied only when both the resource id and the literal value
                    // are missing; setting either one keeps the caller's choice.
                    if (action.getTitle() == null && action.getTitleValue() == null) {
                        action.setTitle(R.string.shake_sdk_new_chat_title);
                    }

                    if (action.getIcon() == null && action.getIconValue() == null) {
                        action.setIcon(R.drawable.shake_sdk_ic_new_chat);
                    }
                } else if (action instanceof ShakeHomeSubmitAction) {
                    if (CollectionsKt.filterIsInstance(list, action.getClass()).isEmpty()) {
                        list.add(action);
                    }

                    if (action.getTitle() == null && action.getTitleValue() == null) {
                        action.setTitle(R.string.shake_sdk_home_panel_submit_ticket);
                    }

                    if (action.getIcon() == null && action.getIconValue() == null) {
                        action.setIcon(R.drawable.shake_sdk_ic_new_ticket);
                    }
                } else {
                    // Every other action is kept, including duplicates, and only its icon gets a
                    // default; its title is left as given.
                    list.add(action);
                    if (action.getIcon() == null && action.getIconValue() == null) {
                        action.setIcon(R.drawable.shake_sdk_ic_info);
                    }
                }
            }

            return list;
        }
    }

    /**
     * Fixes up a user-supplied form in place.
     */
    public static final void sanitizeForm(ShakeForm shakeForm) {
        Intrinsics.checkNotNullParameter(shakeForm, "shakeForm");
        // First pass: every picker item without an icon gets the default picker icon.
        Iterator iterator = shakeForm.getComponents().iterator();

        Iterator iterator1;
        while (iterator.hasNext()) {
            ShakeFormComponent component = (ShakeFormComponent)iterator.next();
            if (component instanceof ShakePicker) {
                iterator1 = ((ShakePicker)component).getItems().iterator();

                while (iterator1.hasNext()) {
                    ShakePickerItem item = (ShakePickerItem)iterator1.next();
                    if (item.getIcon() == null) {
                        item.setIcon(R.drawable.shake_sdk_ic_picker_item_default);
                    }
                }
            }
        }

        // Second pass rebuilds the component list, keeping the original order.
        ArrayList duplicateComponentFiltered = new ArrayList();
        iterator = shakeForm.getComponents().iterator();

        while (iterator.hasNext()) {
            ShakeFormComponent component = (ShakeFormComponent)iterator.next();
            // Inspect button, attachments and title are kept only once
            if (!(component instanceof ShakeInspectButton) && !(component instanceof ShakeAttachments) && !(component instanceof ShakeTitle)
                    || CollectionsKt.filterIsInstance(duplicateComponentFiltered, component.getClass()).isEmpty()) {
                // For example, [title, picker, title, attachments] becomes [title, picker,
                // attachments]; pickers and other components are all kept.
                duplicateComponentFiltered.add(component);
            }
        }

        // The form's component list is replaced with the filtered list.
        shakeForm.setComponents(duplicateComponentFiltered);
    }

    public static final ArrayList createHomeActions() {
        ArrayList list = new ArrayList();
        // The submit action comes first, followed by the chat action, each with its own title and
        // icon resources.
        ShakeHomeSubmitAction action1 = new ShakeHomeSubmitAction(Integer.valueOf(R.string.shake_sdk_home_panel_submit_ticket), null, Integer.valueOf(R.drawable.shake_sdk_ic_new_ticket), 2, null);
        ShakeHomeChatAction action2 = new ShakeHomeChatAction(Integer.valueOf(R.string.shake_sdk_new_chat_title), null, Integer.valueOf(R.drawable.shake_sdk_ic_new_chat), 2, null);
        list.add(action1);
        list.add(action2);
        return list;
    }

    public static final ShakeTheme createTheme() {
        // Every argument is a resource id: two fonts, eight colors, then the border radius and
        // card elevation dimensions.
        return new ShakeTheme(
            R.font.shake_sdk_roobert_medium,
            R.font.shake_sdk_roobert_bold,
            R.color.shake_sdk_primary_color,
            R.color.shake_sdk_secondary_color,
            R.color.shake_sdk_primary_text_color,
            R.color.shake_sdk_secondary_text_color,
            R.color.shake_sdk_accent_color,
            R.color.shake_sdk_accent_text_color,
            R.color.shake_sdk_outline_color,
            R.dimen.shake_sdk_border_radius,
            R.dimen.shake_sdk_card_elevation
        );
    }

}
