/*
 * Holds an error code and a message as a BaseItem, passing the fixed arguments -1 and 0 and a
 * string with no characters to the base constructor.
 */
package com.syvinor.shake.internal;

public final class ErrorResult extends BaseItem {

    /**
     * Boxed, so the code may be null, and getCode returns whatever was passed in.
     */
    private final Integer code;

    public final String getMessage() {
        return message;
    }

    private String message;

    public final Integer getCode() {
        return code;
    }

    public ErrorResult(Integer code, String message) {
        super(-1, 0, "");
        this.code = code;
        this.message = message;
    }

}
