package com.syvinor.shake.form;

/**
 * Button of the new ticket form that shows the data sent with the ticket.
 */
public class ShakeInspectButton extends ShakeFormComponent {

    public ShakeInspectButton() {
        // Holds only its type and id, with no key or label.
        super("inspect");
    }
}
