/*
 * Holds an app name and site URL as a plain mutable pair.
 */
package com.belvirio.swing_module.system.resource;

/**
 * 앱 메뉴 정보의 MAIN_HOME 항목 (앱 이름, 사이트 주소)
 */
public class AppData {

	private String name;
	private String url;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
