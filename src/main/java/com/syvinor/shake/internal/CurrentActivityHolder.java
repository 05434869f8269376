package com.syvinor.shake.internal;

/**
 * The current activity, as the screen tracking callbacks set it. The same object is read as a
 * ScreenProvider by the report builders.
 */
public class CurrentActivityHolder extends ScreenProvider {
}
