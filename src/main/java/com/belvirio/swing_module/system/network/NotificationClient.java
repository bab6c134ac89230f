/*
 * Wraps the notification server endpoints. Every call starts from userParams, which supplies the
 * current user id and app id, and then posts to a server-relative path. Which private post
 * overload runs depends on the handler's static type: a NotificationClientResponseHandler gets the
 * raw response text, and a CommonClientResponseHandler gets success or failure from a JSON
 * response.
 */
package com.belvirio.swing_module.system.network;

import android.content.Context;

import com.belvirio.swing_module.system.httpclient.SwingAsyncHttpClient;
import com.belvirio.swing_module.system.resource.SwingSingleton;
import com.belvirio.swing_module.system.resource.SwingVariable;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * NotificationClient.java <br />
 * 알림(푸시) 관련 통신
 */
public class NotificationClient {

	/**
	 * 읽지 않은 알림 개수를 가져온다. 응답 본문은 개수 문자열이다.
	 */
	public static void getNotificationCount(Context context, NotificationClientResponseHandler handler) {
		// This picks the text overload, so the handler receives the body string unparsed.
		post("/notification/count", userParams(), context, handler);
	}

	/**
	 * 알림 목록의 page 번째 페이지(rows 건)를 가져온다. 응답 본문은 {"list":[...]} 이다.
	 */
	public static void getNotificationList(int page, int rows, Context context, NotificationClientResponseHandler handler) {
		RequestParams params = userParams();
		// put converts the ints to form strings, for example page 2 and rows 5 become page=2 and
		// rows=5.
		params.put("page", page);
		params.put("rows", rows);
		post("/notification/list", params, context, handler);
	}

	/**
	 * 알림을 읽음으로 표시한다.
	 */
	public static void updateNotificationStatOperation(String notifyId, Context context, CommonClientResponseHandler handler) {
		RequestParams params = userParams();
		params.add("notify_id", notifyId);
		post("/notification/update-stat", params, context, handler);
	}

	/**
	 * 사용자의 device token을 서버에 저장한다.
	 */
	public static void updateDeviceTokenOperation(String deviceToken, Context context, CommonClientResponseHandler handler) {
		RequestParams params = userParams();
		params.add("device_token", deviceToken);
		// The platform is always the fixed string AND from this client.
		params.add("platform", "AND");
		post("/notification/update-device-token", params, context, handler);
	}

	/**
	 * 사용자의 푸시 수신 설정을 서버에 저장한다.
	 */
	public static void updatePushSettingOperation(boolean push, Context context, CommonClientResponseHandler handler) {
		RequestParams params = userParams();
		// The flag is sent as Y or N, for example true becomes push=Y.
		params.add("push", push ? "Y" : "N");
		post("/notification/update-push-setting", params, context, handler);
	}

	private static RequestParams userParams() {
		RequestParams params = new RequestParams();
		// This requires the singleton's UserInfoModel to be set, or it throws on null before any
		// request is made.
		params.add("user_id", SwingSingleton.getInstance().getUserInfoModel().getUserId());
		params.add("app_id", SwingVariable.APP_ID);
		return params;
	}

	private static void post(String url, RequestParams params, Context context, final NotificationClientResponseHandler handler) {
		new SwingAsyncHttpClient(context).post(SwingVariable.getServerHttpUrl(url), params, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				// Only the success path reaches the caller, because onFailure below is empty and
				// the caller's handler is never notified of an error.
				handler.onSuccess(statusCode, responseString);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
			}
		});
	}

	private static void post(String url, RequestParams params, Context context, final CommonClientResponseHandler handler) {
		// Success is reported only when the body parses as a JSON object. Other JSON shapes fall
		// to the library's own handling.
		new SwingAsyncHttpClient(context).post(SwingVariable.getServerHttpUrl(url), params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				handler.onSuccess();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				// The throwable's message is forwarded as the error text.
				handler.onFailure(throwable.getMessage());
			}
		});
	}
}
