/*
 * Declares an empty final class with no fields or methods.
 */
package com.syvinor.shake.internal;

public final class EmptyHolder2 {
}
