/*
 * A final class with no fields or methods; its instances carry no data.
 */
package com.syvinor.shake.internal;

public final class PlaceholderComponent {
}
