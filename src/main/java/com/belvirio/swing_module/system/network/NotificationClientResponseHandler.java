/*
 * Receives the status code and the unparsed response body from text-based notification requests.
 */
package com.belvirio.swing_module.system.network;

/**
 * 알림 서버의 응답 본문을 문자열로 받는 callback
 */
public interface NotificationClientResponseHandler {

	void onSuccess(int statusCode, String resultStr);
}
