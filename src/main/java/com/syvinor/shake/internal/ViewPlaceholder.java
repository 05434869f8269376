/*
 * Empty final class with no fields or methods beyond its constructor.
 */
package com.syvinor.shake.internal;

public final class ViewPlaceholder {

    public ViewPlaceholder() {
    }
}
