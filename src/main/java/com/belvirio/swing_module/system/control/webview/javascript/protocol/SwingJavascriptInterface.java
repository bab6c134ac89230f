/*
 * Declares the web page callable calls. The push calls mirror SwingPushPluginInterface without a
 * Context, and the login calls take a user id and name.
 */
package com.belvirio.swing_module.system.control.webview.javascript.protocol;

/**
 * 웹 페이지의 자바스크립트가 부르는 함수들 (SwingJavascriptInterface 이름으로 등록된다)
 */
public interface SwingJavascriptInterface {

	void doLogin(String id, String userName);

	void doLogout(String id);

	void sendImagePush(String userList, String content, String pushImageURL, String pushLink);

	void sendTextPush(String userList, String content);
}
