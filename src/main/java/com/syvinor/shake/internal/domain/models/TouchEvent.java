package com.syvinor.shake.internal.domain.models;

import com.google.gson.annotations.SerializedName;

/**
 * A touch on a view, described by the view's class name and one identifying property, such as
 * its id name or its text, with the kind of that property.
 */
public final class TouchEvent extends ActivityHistoryEvent {

    @SerializedName("class_name")
    private String className;

    @SerializedName("property")
    private String property;

    /**
     * Gson writes the constant's name, so renaming a PropertyType constant changes the JSON as
     * well as the database.
     */
    @SerializedName("property_type")
    private PropertyType propertyType;

    @SerializedName("touch_type")
    private String touchType;

    public final String getClassName() {
        return this.className;
    }

    public final void setClassName(String className) {
        this.className = className;
    }

    public final String getProperty() {
        return this.property;
    }

    public final void setProperty(String property) {
        this.property = property;
    }

    public final PropertyType getPropertyType() {
        return this.propertyType;
    }

    public final void setPropertyType(PropertyType propertyType) {
        this.propertyType = propertyType;
    }

    public final String getTouchType() {
        return this.touchType;
    }

    public final void setTouchType(String touchType) {
        this.touchType = touchType;
    }

    @Override
    public EventType getActivityHistoryEventType() {
        return EventType.TOUCH;
    }

    @Override
    public String format() {
        // Property type and touch type are left out, and a null class name or property prints as
        // "null".
        return this.getTimestamp() + " Touch: " + this.className + " " + this.property;
    }

    /**
     * Which view property the touch's property text was taken from. The names are stored in the
     * database, so they must not change.
     */
    public enum PropertyType {
        NONE,
        ID,
        CONTENT_DESCRIPTION,
        TEXT,
        HINT
    }
}
