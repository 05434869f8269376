package com.syvinor.shake.form;

/**
 * Attachments of the new ticket form: the screenshot, the recording and files the user adds.
 */
public class ShakeAttachments extends ShakeFormComponent {

    public ShakeAttachments() {
        // Every instance has the same type, "attachments", and none holds a key or label.
        super("attachments");
    }
}
