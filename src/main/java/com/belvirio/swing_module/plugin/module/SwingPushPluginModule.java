/*
 * Sends pushes through the server. Both methods build the same base parameters from the current
 * user, the app id, the recipients and the text. The image variant adds image and link URLs, and
 * everything is posted to /pushdata/send-push with a handler that ignores the outcome.
 */
package com.belvirio.swing_module.plugin.module;

import android.content.Context;

import com.belvirio.swing_module.plugin.protocol.SwingPushPluginInterface;
import com.belvirio.swing_module.system.httpclient.SwingAsyncHttpClient;
import com.belvirio.swing_module.system.resource.SwingSingleton;
import com.belvirio.swing_module.system.resource.SwingVariable;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * SWING 푸시 플러그인 모듈
 */
public class SwingPushPluginModule implements SwingPushPluginInterface {

	/**
	 * 이미지 푸시 보내기
	 * @param userList 받을 유저 ID들 (쉼표로 구분)
	 */
	@Override
	public void sendImagePush(Context context, String userList, String content, String pushImageURL, String pushLink) {
		// The image and link are added after the base parameters, so the server receives one
		// combined form.
		RequestParams params = pushParams(userList, content);
		params.add("image_url", pushImageURL);
		params.add("link_url", pushLink);
		sendPush(context, params);
	}

	/**
	 * 텍스트 푸시 보내기
	 * @param userList 받을 유저 ID들 (쉼표로 구분)
	 */
	@Override
	public void sendTextPush(Context context, String userList, String content) {
		// A text push is the base parameters with nothing added.
		sendPush(context, pushParams(userList, content));
	}

	private RequestParams pushParams(String userList, String content) {
		RequestParams params = new RequestParams();
		// The singleton's UserInfoModel must be set before any push, or getUserId is called on
		// null.
		params.add("sender_id", SwingSingleton.getInstance().getUserInfoModel().getUserId());
		params.add("app_id", SwingVariable.APP_ID);
		params.add("user_list", userList);
		params.add("content", content);
		return params;
	}

	private void sendPush(Context context, RequestParams params) {
		// The default JsonHttpResponseHandler does nothing on success or failure, so the caller
		// gets no result. A new client with the shared persistent cookie store is created per
		// send.
		new SwingAsyncHttpClient(context).post(SwingVariable.getServerHttpUrl("/pushdata/send-push"), params, new JsonHttpResponseHandler());
	}
}
