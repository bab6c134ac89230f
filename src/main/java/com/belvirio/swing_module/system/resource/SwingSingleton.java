/*
 * Keeps shared runtime state in one eagerly created instance. The fields are plain and
 * unsynchronized, and they stay null until a setter runs. The network and push code reads
 * getUserInfoModel().getUserId() directly, so a user model must be set before those calls.
 */
package com.belvirio.swing_module.system.resource;

import com.belvirio.swing_module.system.model.UserInfoModel;

/**
 * 앱 실행 중 공유되는 상태(서버 주소, 사용자, 앱 데이터)를 보관한다.
 */
public class SwingSingleton {

	/**
	 * The instance is created when the class loads, so getInstance never returns null.
	 */
	private static SwingSingleton instance = new SwingSingleton();

	private String webServerUrl;
	private UserInfoModel userInfoModel;
	private AppData appData;
	private BuildData buildData;
	private String deviceToken;
	/**
	 * Both flags start true until something sets them.
	 */
	private boolean firstHistory = true;
	private boolean showImageBrowser = true;

	public static SwingSingleton getInstance() {
		return instance;
	}

	public String getWebServerUrl() {
		return webServerUrl;
	}

	public void setWebServerUrl(String webServerUrl) {
		this.webServerUrl = webServerUrl;
	}

	public UserInfoModel getUserInfoModel() {
		return userInfoModel;
	}

	public void setUserInfoModel(UserInfoModel userInfoModel) {
		this.userInfoModel = userInfoModel;
	}

	public AppData getAppData() {
		return appData;
	}

	public void setAppData(AppData appData) {
		this.appData = appData;
	}

	public BuildData getBuildData() {
		return buildData;
	}

	public void setBuildData(BuildData buildData) {
		this.buildData = buildData;
	}

	public String getDeviceToken() {
		return deviceToken;
	}

	public void setDeviceToken(String deviceToken) {
		this.deviceToken = deviceToken;
	}

	public boolean isFirstHistory() {
		return firstHistory;
	}

	public void setFirstHistory(boolean firstHistory) {
		this.firstHistory = firstHistory;
	}

	public boolean isShowImageBrowser() {
		return showImageBrowser;
	}

	public void setShowImageBrowser(boolean showImageBrowser) {
		this.showImageBrowser = showImageBrowser;
	}
}
