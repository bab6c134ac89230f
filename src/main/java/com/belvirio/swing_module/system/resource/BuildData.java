/*
 * Holds an admin image URL that can be set.
 */
package com.belvirio.swing_module.system.resource;

/**
 * 앱 빌드 정보
 */
public class BuildData {

	private String adminImageUrl;

	public void setAdminImageUrl(String adminImageUrl) {
		this.adminImageUrl = adminImageUrl;
	}
}
