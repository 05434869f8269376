/*
 * Keeps the user token in shared preferences under "user_token". It exposes the token both through
 * the generic StoredPreference save, get and clear, and through the typed saveToken and getToken.
 */
package com.syvinor.shake.internal;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class TokenStore implements StoredPreference {

	private final Context context;

	public TokenStore(Context context) {
		Intrinsics.checkNotNullParameter(context, "context");
		this.context = context;
	}

	@Override
	public void save(Object token) {
		saveToken((String) token);
	}

	public void saveToken(String token) {
		SharedPreferencesUtils.putString(context, "user_token", token);
	}

	public String getToken() {
		String token = SharedPreferencesUtils.getString(context, "user_token");
		// A stored blank string such as "  " reads back as null, the same as no token.
		return token != null && !StringsKt.isBlank(token) ? token : null;
	}

	@Override
	public String get() {
		return getToken();
	}

	@Override
	public void clear() {
		SharedPreferencesUtils.remove(context, "user_token");
	}
}
