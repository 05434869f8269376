package com.syvinor.shake.form;

import java.util.List;

/**
 * The new ticket form: its components in the order shown.
 */
public class ShakeForm {
    private List<ShakeFormComponent> components;

    public ShakeForm(List<ShakeFormComponent> components) {
        // Stores the caller's list as given, so later changes to that list change the form.
        this.components = components;
    }

    public List<ShakeFormComponent> getComponents() {
        return components;
    }

    public void setComponents(List<ShakeFormComponent> components) {
        this.components = components;
    }
}
