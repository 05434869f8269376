package com.syvinor.shake.internal;

import com.syvinor.shake.internal.domain.models.Attachment;

import java.util.ArrayList;

/**
 * The host of the SDK screens (ShakeActivity). Fragments ask it to navigate instead of changing
 * screens themselves.
 */
public interface ScreenHost {

    /**
     * Closes the SDK screens altogether.
     */
    void closeScreens();

    /**
     * Goes back one screen, or closes the SDK screens when there is none to go back to.
     */
    void navigateBackOrClose();

    /**
     * Opens the chat for the ticket with this id.
     */
    void showChat(String ticketId);

    void showNewChat();

    void showNewTicket();

    void showAttachment(Attachment attachment);

    /**
     * The ticket was sent or saved: the "ticket sent" message is shown once the app is back.
     */
    void finishReport();

    void navigateInspect();

    /**
     * Starts a screenshot capture for the current report.
     */
    void grabScreenshot();

    void recordScreen();

    /**
     * titleRes is a string resource id for the list title. The items are a raw ArrayList, so the
     * element type is not checked.
     */
    void openListScreen(int titleRes, ArrayList items);

    void openActivityHistory();
}
