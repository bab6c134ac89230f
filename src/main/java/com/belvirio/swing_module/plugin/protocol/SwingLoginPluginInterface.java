/*
 * Declares the login plugin's calls for cookie setup and for logging external users in and out,
 * keyed by a shopping mall id.
 */
package com.belvirio.swing_module.plugin.protocol;

import android.content.Context;

/**
 * SWING 로그인 플러그인
 */
public interface SwingLoginPluginInterface {

	void initCookie(Context context);

	void loginExternalUser(Context context, String userId, String userName, String shoppingMallId);

	void logoutExternalUser(Context context, String userId, String shoppingMallId);
}
