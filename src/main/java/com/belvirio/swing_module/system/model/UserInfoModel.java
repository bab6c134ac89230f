/*
 * Holds the logged-in user's id, name and database id as plain fields.
 */
package com.belvirio.swing_module.system.model;

/**
 * 로그인 사용자 정보
 */
public class UserInfoModel {

	/**
	 * The network and push code reads this id on every request as user_id or sender_id.
	 */
	private String userId;
	private String userName;
	private String userDbId;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserDbId() {
		return userDbId;
	}
}
