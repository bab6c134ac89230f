/*
 * Provides an async HTTP client whose cookies come from a PersistentCookieStore built on the given
 * context.
 */
package com.belvirio.swing_module.system.httpclient;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.PersistentCookieStore;

/**
 * 앱의 쿠키 저장소를 쓰는 AsyncHttpClient
 */
public class SwingAsyncHttpClient extends AsyncHttpClient {

	public SwingAsyncHttpClient(Context context) {
		super();
		// PersistentCookieStore keeps cookies in SharedPreferences, so every instance built this
		// way shares the same cookies across requests and restarts.
		setCookieStore(new PersistentCookieStore(context));
	}
}
