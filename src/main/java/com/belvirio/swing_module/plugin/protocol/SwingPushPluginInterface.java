/*
 * Declares the push plugin's two send calls, and SwingPushPluginModule implements them.
 */
package com.belvirio.swing_module.plugin.protocol;

import android.content.Context;

/**
 * SWING 푸시 플러그인
 */
public interface SwingPushPluginInterface {

	void sendImagePush(Context context, String userList, String content, String pushImageURL, String pushLink);

	void sendTextPush(Context context, String userList, String content);
}
