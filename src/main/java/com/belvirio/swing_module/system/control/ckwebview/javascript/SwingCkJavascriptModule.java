/*
 * Exposes login, logout and push functions to page scripts in the web view. Each call is
 * forwarded, with the stored context, to a login or push plugin. The constructor installs the
 * default plugin modules, the setters can swap either plugin, and setting one to null turns its
 * calls into no-ops. Login and logout always pass the same fixed shopping-mall id and swallow any
 * exception, while the push calls let exceptions propagate to the caller.
 */
package com.belvirio.swing_module.system.control.ckwebview.javascript;

import android.content.Context;

import com.belvirio.swing_module.plugin.module.SwingLoginPluginModule;
import com.belvirio.swing_module.plugin.module.SwingPushPluginModule;
import com.belvirio.swing_module.plugin.protocol.SwingLoginPluginInterface;
import com.belvirio.swing_module.plugin.protocol.SwingPushPluginInterface;
import com.belvirio.swing_module.system.control.webview.javascript.protocol.SwingJavascriptInterface;

import org.xwalk.core.JavascriptInterface;

/**
 * SWING 자바스크립트 Wrapping 모듈
 * @description 자바스크립트에서 사용하는 함수들
 */
public class SwingCkJavascriptModule implements SwingJavascriptInterface {

	private Context webViewContext;
	
	private SwingLoginPluginInterface loginPluginInterface;
	private SwingPushPluginInterface pushPluginInterface;
	
	
	/**
	 * 생성자
	 * @param context 컨텍스트
	 */
	public SwingCkJavascriptModule(Context context){
		this.webViewContext = context;
		this.loginPluginInterface = new SwingLoginPluginModule();
		this.pushPluginInterface = new SwingPushPluginModule();
	}
	
	
	
	public SwingLoginPluginInterface getLoginPluginInterface() {
		return loginPluginInterface;
	}
	public void setLoginPluginInterface(SwingLoginPluginInterface loginPluginInterface) {
		this.loginPluginInterface = loginPluginInterface;
	}
	public SwingPushPluginInterface getPushPluginInterface() {
		return pushPluginInterface;
	}
	public void setPushPluginInterface(SwingPushPluginInterface pushPluginInterface) {
		this.pushPluginInterface = pushPluginInterface;
	}


	/**
	 * 로그인 함수
	 * @param id 유저 ID
	 * @param userName 유저 이름
	 */
	@Override
	@JavascriptInterface
	public void doLogin(String id, String userName) {
		try {
			if (loginPluginInterface != null) {
				// Runs the plugin's external login with the fixed mall id; errors, such as from a
				// null id, are discarded so nothing reaches the page.
				loginPluginInterface.loginExternalUser(webViewContext, id, userName, "SHOPPING_MALL_ID_PLACEHOLDER");
			}
		} catch (Exception e) {}
	}
	
	/**
	 * 로그아웃 함수
	 * @param id 유저 ID
	 */
	@Override
	@JavascriptInterface
	public void doLogout(String id) {
		try {
			if (loginPluginInterface != null) {
				// The id is passed through, though the default login plugin ignores it and logs in
				// as the guest.
				loginPluginInterface.logoutExternalUser(webViewContext, id, "SHOPPING_MALL_ID_PLACEHOLDER");
			}
		} catch (Exception e) {}
	}
	
	
	
	/**
	 * 이미지 푸시 보내기
	 * @param userList 유저 리스트
	 * @param content 푸시 내용
	 * @param pushImageURL 푸시 큰 이미지 URL
	 * @param pushLink 푸시 Link
	 */
	@Override
	@JavascriptInterface
	public void sendImagePush(String userList, String content, String pushImageURL, String pushLink) {
		// Unlike login and logout, this has no try block, so an exception from the plugin is not
		// caught here.
		if (pushPluginInterface != null) {
			pushPluginInterface.sendImagePush(webViewContext, userList, content, pushImageURL, pushLink);
		}
	}
	
	/**
	 * 텍스트 푸시 보내기
	 * @param userList 유저 리스트
	 * @param content 푸시 내용
	 */
	@Override
	@JavascriptInterface
	public void sendTextPush(String userList, String content) {
		if (pushPluginInterface != null) {
			pushPluginInterface.sendTextPush(webViewContext, userList, content);
		}
	}
	
}
