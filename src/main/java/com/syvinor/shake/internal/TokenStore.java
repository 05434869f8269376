package com.syvinor.shake.internal;

import android.content.Context;

public final class TokenStore implements FetchTimestampStorage {

	private final Context context;

	public TokenStore(Context context) {
		nf.k_2.f(context, "context");
		this.context = context;
	}

	@Override
	public void saveToken(Object token) {
		saveToken((String) token);
	}

	public void saveToken(String token) {
		SharedPreferencesUtils.putString2(context, "user_token", token);
	}

	@Override
	public String getToken() {
		String token = SharedPreferencesUtils.getString2(context, "user_token");
		// Blank tokens read as null, so callers see a blank and a missing token alike.
		return token != null && !vf.g_2.s(token) ? token : null;
	}

	@Override
	public void clearToken() {
		SharedPreferencesUtils.remove2(context, "user_token");
	}
}
