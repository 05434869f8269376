package com.syvinor.shake.form;

/**
 * Email input of the new ticket form.
 */
public class ShakeEmail extends ShakeFormComponent {
    private final String key;
    /**
     * label is a primitive int, so unlike the nullable resources elsewhere it always holds a
     * value.
     */
    private final int label;
    private String labelValue;
    private final String initialValue;
    private final boolean required;

    /**
     * @param key          Key of the value in the report.
     * @param label        String resource of the label.
     * @param initialValue Text the field starts with.
     * @param required     Whether the ticket can be submitted only with this field filled in.
     */
    public ShakeEmail(String key, int label, String initialValue, boolean required) {
        // Each instance takes a new id in the super constructor, so two emails with equal
        // arguments still differ by id.
        super("email");
        this.key = key;
        this.label = label;
        this.initialValue = initialValue;
        this.required = required;
    }

    public String getKey() {
        return key;
    }

    public int getLabel() {
        return label;
    }

    public String getLabelValue() {
        return labelValue;
    }

    public String getInitialValue() {
        return initialValue;
    }

    public boolean getRequired() {
        return required;
    }
}
