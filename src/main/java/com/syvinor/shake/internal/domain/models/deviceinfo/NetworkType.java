package com.syvinor.shake.internal.domain.models.deviceinfo;

/**
 * Network kinds that are reported by name. The value is the lower-case text stored in reports,
 * and cellular networks are reported by their numeric type code instead.
 */
public enum NetworkType {
    WIFI("wifi"),
    OFFLINE("offline");

    /**
     * The stored text is this value, not name(), so renaming a constant leaves reports unchanged.
     */
    private final String value;

    NetworkType(String value) {
        this.value = value;
    }

    public final String getValue() {
        return this.value;
    }
}
