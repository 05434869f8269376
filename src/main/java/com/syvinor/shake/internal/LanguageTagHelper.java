/*
 * Wraps Locale.toLanguageTag behind Kotlin null checks, so a null locale throws at the call rather
 * than later. INSTANCE is the singleton for Kotlin object access, while languageTag itself is
 * static.
 */
package com.syvinor.shake.internal;

import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;

public final class LanguageTagHelper {

    public static final LanguageTagHelper INSTANCE = new LanguageTagHelper();

    private LanguageTagHelper() {
    }

    public static final String languageTag(Locale locale) {
        Intrinsics.checkNotNullParameter(locale, "locale");
        String languageTag = locale.toLanguageTag();
        Intrinsics.checkNotNullExpressionValue(languageTag, "locale.toLanguageTag()");
        return languageTag;
    }
}
