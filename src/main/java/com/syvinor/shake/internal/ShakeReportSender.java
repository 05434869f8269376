/*
 * Completes a ShakeReport from the report screen's form state and hands it to ReportManager for
 * sending. prepareReport adds a touch event to the activity history and turns form items into
 * custom fields. It takes the first image and first video attachments as the report's screenshot
 * and video. It appends the other attachments as files and the selected pickers' tags as tags,
 * then calls sendReport. The only state shared across calls is the touch tracker and report
 * manager given at construction.
 */
package com.syvinor.shake.internal;

import com.syvinor.shake.internal.domain.models.ActivityHistory;
import com.syvinor.shake.internal.domain.models.Attachment;
import com.syvinor.shake.internal.domain.models.CustomField;
import com.syvinor.shake.internal.domain.models.ShakeReport;
import com.syvinor.shake.internal.domain.models.TouchEvent;
import com.syvinor.shake.report.ShakeFile;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class ShakeReportSender {

    private final TouchTracker touchTracker;

    private final ReportManager reportManager;

    public ShakeReportSender(TouchTracker touchTracker, ReportManager reportManager) {
        Intrinsics.checkParameterIsNotNull(touchTracker, "touchTracker");
        Intrinsics.checkParameterIsNotNull(reportManager, "reportManager");
        this.touchTracker = touchTracker;
        this.reportManager = reportManager;
    }

    /**
     * Only items tagged text_input, email, title or picker become fields, and other tags are
     * skipped. An item whose class does not match its tag still yields a field with null key,
     * label and value. A null list gives an empty list, and an entry that is not a BaseItem throws
     * ClassCastException.
     */
    private final List buildCustomFields(List customFields) {
        ArrayList customFieldsCollection = new ArrayList();
        if (customFields != null) {
            Iterator iterator = customFields.iterator();

            while(iterator.hasNext()) {
                BaseItem formItem = (BaseItem)iterator.next();
                String tag = formItem.getTag();
                CustomField customField;
                String item;
                // Switching on hashCode narrows the tag, but each case still checks equals because
                // different strings can share a hash.
                switch(tag.hashCode()) {
                    case -2109822408:
                        if (tag.equals("text_input")) {
                            InputItem actionItem = formItem instanceof InputItem ? (InputItem)formItem : null;
                            String title = actionItem != null ? actionItem.getLabel() : null;
                            String key = actionItem != null ? actionItem.getKey() : null;
                            String value = actionItem != null ? actionItem.getText() : null;
                            customField = new CustomField(key, title, value);
                            customFieldsCollection.add(customField);
                            break;
                        }
                        break;
                    case -988477298:
                        if (tag.equals("picker")) {
                            ListDialogModel dialogModel = formItem instanceof ListDialogModel ? (ListDialogModel)formItem : null;
                            String title = dialogModel != null ? dialogModel.getLabel() : null;
                            String key = dialogModel != null ? dialogModel.getKey() : null;
                            String value = null;
                            if (dialogModel != null) {
                                List dialogItems = dialogModel.getItems();
                                if (dialogItems != null) {
                                    // The selected position indexes the picker's item list, so a
                                    // position outside it makes get throw
                                    // IndexOutOfBoundsException. The field's value is the selected
                                    // item's key; its tag goes to the report tags through
                                    // collectPickerTags.
                                    PickerItem pickerItem = (PickerItem)dialogItems.get(dialogModel.getSelectedPosition());
                                    if (pickerItem != null) {
                                        item = pickerItem.getKey();
                                    } else {
                                        item = null;
                                    }

                                    value = item;
                                }
                            }

                            customField = new CustomField(key, title, value);
                            customFieldsCollection.add(customField);
                            break;
                        }
                        break;
                    case 96619420:
                        if (tag.equals("email")) {
                            InputItem actionItem = formItem instanceof InputItem ? (InputItem)formItem : null;
                            String title = actionItem != null ? actionItem.getLabel() : null;
                            String key = actionItem != null ? actionItem.getKey() : null;
                            String value = actionItem != null ? actionItem.getText() : null;
                            customField = new CustomField(key, title, value);
                            customFieldsCollection.add(customField);
                            break;
                        }
                        break;
                    case 110371416:
                        if (tag.equals("title")) {
                            InputItem actionItem = formItem instanceof InputItem ? (InputItem)formItem : null;
                            String title = actionItem != null ? actionItem.getLabel() : null;
                            String key = actionItem != null ? actionItem.getKey() : null;
                            String value = actionItem != null ? actionItem.getText() : null;
                            customField = new CustomField(key, title, value);
                            customFieldsCollection.add(customField);
                        }
                }
            }
        }

        return customFieldsCollection;
    }

    /**
     * Crash reports take the touch event the tracker kept at crash time, and other reports take
     * the latest one. Nothing is added when that event or the report's activity history is null.
     */
    private final void addTouchEvents(ShakeReport report) {
        boolean crashReport = report.isCrashReport();
        TouchEvent touchEvent;
        ActivityHistory activityHistory;
        if (crashReport) {
            touchEvent = this.touchTracker.getCrashTouchEvent();
            if (touchEvent == null) {
                return;
            }

            activityHistory = report.getActivityHistory();
            if (activityHistory == null) {
                return;
            }
        } else {
            if (crashReport) {
                return;
            }

            touchEvent = this.touchTracker.getLastTouchEvent();
            if (touchEvent == null) {
                return;
            }

            activityHistory = report.getActivityHistory();
            if (activityHistory == null) {
                return;
            }
        }

        activityHistory.addTouchEvent(touchEvent);
    }

    /**
     * Skips attachments whose editing file equals the chosen screenshot or video path, since those
     * are sent as the report's screenshot and video. For a.png image, b.png image, c.mp4 video and
     * d.pdf, the files are b.png and d.pdf.
     */
    private final List buildShakeFiles(List attachments) {
        ArrayList shakeFileCollection = new ArrayList();
        if (attachments != null) {
            Iterator iterator = attachments.iterator();

            while(iterator.hasNext()) {
                Attachment attachment = (Attachment)iterator.next();
                // areEqual treats two nulls as equal, so when there is no image the screenshot
                // path is null and an attachment with a null editing file is skipped too.
                if (!Intrinsics.areEqual(attachment.getEditingFile(), this.findLocalScreenshot(attachments)) && !Intrinsics.areEqual(attachment.getEditingFile(), this.findLocalVideo(attachments))) {
                    shakeFileCollection.add(new ShakeFile(attachment.getFileName(), attachment.getEditingFile()));
                }
            }
        }

        return shakeFileCollection;
    }

    /**
     * Returns the editing file of the first image attachment, or null when there is none or the
     * list is null.
     */
    private final String findLocalScreenshot(List attachments) {
        if (attachments != null) {
            Iterator iterator = attachments.iterator();

            Object candidate;
            do {
                if (!iterator.hasNext()) {
                    candidate = null;
                    break;
                }

                candidate = iterator.next();
            } while(!((Attachment)candidate).isImage());

            Attachment screenshot = (Attachment)candidate;
            return screenshot != null ? screenshot.getEditingFile() : null;
        } else {
            return null;
        }
    }

    /**
     * Gathers the tag of each picker's selected item. A picker with no item list, a null selected
     * item or a null tag adds nothing.
     */
    private final List collectPickerTags(List customFields) {
        ArrayList pickerTags = new ArrayList();
        if (customFields != null) {
            Iterator iterator = customFields.iterator();

            while(iterator.hasNext()) {
                BaseItem formItem = (BaseItem)iterator.next();
                if (Intrinsics.areEqual(formItem.getTag(), "picker")) {
                    ListDialogModel dialogModel = formItem instanceof ListDialogModel ? (ListDialogModel)formItem : null;
                    String item = null;
                    if (dialogModel != null) {
                        List dialogItems = dialogModel.getItems();
                        if (dialogItems != null) {
                            PickerItem pickerItem = (PickerItem)dialogItems.get(dialogModel.getSelectedPosition());
                            if (pickerItem != null) {
                                item = pickerItem.getTag();
                            }
                        }
                    }

                    if (item != null) {
                        pickerTags.add(item);
                    }
                }
            }
        }

        return pickerTags;
    }

    /**
     * Same search as findLocalScreenshot, but for the first video attachment.
     */
    private final String findLocalVideo(List attachments) {
        if (attachments != null) {
            Iterator iterator = attachments.iterator();

            Object candidate;
            do {
                if (!iterator.hasNext()) {
                    candidate = null;
                    break;
                }

                candidate = iterator.next();
            } while(!((Attachment)candidate).isVideo());

            Attachment video = (Attachment)candidate;
            return video != null ? video.getEditingFile() : null;
        } else {
            return null;
        }
    }


    /**
     * Default-argument form. Bit 2 of mask replaces attachments with an empty list, and bit 4 sets
     * custom fields to null, whatever was passed. Mask 6 replaces both, and mask 0 passes both
     * through.
     */
    public static void prepareReportWithDefaults(
            ShakeReportSender builder,
            ShakeReport shakeReport,
            List attachments,
            List customFields,
            int mask,
            Object marker
    ) {
        if ((mask & 2) != 0) {
            attachments = new ArrayList();
        }

        if ((mask & 4) != 0) {
            customFields = null;
        }

        builder.prepareReport(shakeReport, attachments, customFields);
    }

    /**
     * For a saved report whose screenshot and video are already set on it, as a crash report is:
     * those stay, and only the touch events are added before sending.
     */
    public final void prepareReport(ShakeReport shakeReport) {
        // buildCustomFields(null) yields an empty list, so any custom fields already on the report
        // are replaced by none.
        Intrinsics.checkParameterIsNotNull(shakeReport, "shakeReport");
        this.addTouchEvents(shakeReport);
        shakeReport.setCustomFields(this.buildCustomFields(null));
        this.reportManager.sendReport(shakeReport, null);
    }

    public final void prepareReport(
            ShakeReport shakeReport,
            List attachments,
            List customFields
    ) {
        Intrinsics.checkParameterIsNotNull(shakeReport, "shakeReport");
        this.addTouchEvents(shakeReport);
        shakeReport.setCustomFields(this.buildCustomFields(customFields));
        // With null or empty attachments, both the screenshot and the video are set to null.
        shakeReport.setLocalScreenshot(this.findLocalScreenshot(attachments));
        shakeReport.setLocalVideo(this.findLocalVideo(attachments));
        List localFiles = shakeReport.getLocalFiles();
        List shakeFiles = this.buildShakeFiles(attachments);

        // Appends to the lists returned by getLocalFiles and getTags, so entries they already hold
        // are kept.
        localFiles.addAll(shakeFiles);
        List tags = shakeReport.getTags();
        List pickerTags = this.collectPickerTags(customFields);

        tags.addAll(pickerTags);
        this.reportManager.sendReport(shakeReport, null);
    }

}
