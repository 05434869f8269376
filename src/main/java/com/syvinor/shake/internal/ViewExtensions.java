/*
 * Static helpers for Android contexts, strings and views: the app label, a resource string in a
 * chosen language, first-letter capitalisation, key normalisation, and click listeners routed
 * through SafeClickListener. Each one null-checks its receiver-style first argument before use.
 */
package com.syvinor.shake.internal;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;

import java.util.Locale;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.CharsKt;
import kotlin.text.StringsKt;

public abstract class ViewExtensions {

    public static final String getAppName(Context context) {
        Intrinsics.checkNotNullParameter(context, "<this>");
        // Loads the application label through the package manager and converts the CharSequence to
        // a String.
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public static final String getLocalizedString(Context context, int resId, String locale) {
        Intrinsics.checkNotNullParameter(context, "<this>");
        Intrinsics.checkNotNullParameter(locale, "locale");
        // The configuration is copied, so only the temporary context created from it sees the new
        // locale and the caller's context keeps its own.
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        // The string is used as a language code, e.g. "de" selects German resources; Android falls
        // back to the default resources when no match exists.
        configuration.setLocale(new Locale(locale));
        Context localizedContext = context.createConfigurationContext(configuration);
        String string = localizedContext.getResources().getString(resId);
        Intrinsics.checkNotNullExpressionValue(string, "createConfigurationConte\u2026sources.getString(strRes)");
        return string;
    }

    public static String getLocalizedStringWithDefaults(Context context, int resId, String locale, int mask, Object marker) {
        // Bit 2 of the mask means the locale argument was omitted, so "en" is used. Other bits are
        // ignored, and marker is unused.
        if ((mask & 2) != 0) {
            locale = "en";
        }

        return getLocalizedString(context, resId, locale);
    }

    public static final String capitalizeFirst(String text) {
        Intrinsics.checkNotNullParameter(text, "<this>");
        // Empty input is returned unchanged.
        if (text.length() > 0) {
            char firstChar = text.charAt(0);
            String first;
            // Only a lowercase first letter changes, titlecased in the default locale, e.g. "hello
            // world" becomes "Hello world"; "Hello" and "1abc" stay as they are.
            if (Character.isLowerCase(firstChar)) {
                Locale locale = Locale.getDefault();
                Intrinsics.checkNotNullExpressionValue(locale, "getDefault()");
                first = CharsKt.titlecase(firstChar, locale);
            } else {
                first = String.valueOf(firstChar);
            }

            String rest = text.substring(1);
            Intrinsics.checkNotNullExpressionValue(rest, "this as java.lang.String).substring(startIndex)");
            text = first + rest;
        }

        return text;
    }

    public static final void setSafeClickListener(View view, Function1 onSafeClick) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        Intrinsics.checkNotNullParameter(onSafeClick, "onSafeClick");

        class SafeClickHandler extends Lambda implements Function1 {
            SafeClickHandler() {
                super(1);
            }

            public final void invoke(View it) {
                Intrinsics.checkNotNullParameter(it, "it");
                onSafeClick.invoke(it);
            }

            @Override
            public Object invoke(Object arg) {
                invoke((View) arg);
                return Unit.INSTANCE;
            }
        }

        // The local handler only adapts onSafeClick to the View-typed invoke. Setting it replaces
        // any click listener already on the view.
        view.setOnClickListener(new SafeClickListener(0, new SafeClickHandler(), 1, null));
    }

    public static final String normalizeKey(String text) {
        Intrinsics.checkNotNullParameter(text, "<this>");
        String lowerCase = text.toLowerCase(Locale.ROOT);
        Intrinsics.checkNotNullExpressionValue(lowerCase, "this as java.lang.String).toLowerCase(Locale.ROOT)");
        // Colons and spaces become underscores, e.g. "Last Name:ID" becomes "last_name_id"; all
        // other characters stay.
        return StringsKt.replace(StringsKt.replace(lowerCase, ":", "_", false), " ", "_", false);
    }
}
