/*
 * Holds three integer resource identifiers as public compile-time constants.
 */
package app.ids;

public final class ResourceIds {
    public static final int firstResourceId = 2130968622;

    public static final int secondResourceId = 2130969166;

    public static final int thirdResourceId = 2130969385;
}
