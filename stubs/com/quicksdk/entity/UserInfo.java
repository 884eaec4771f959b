// Stand-in for the QuickSDK channel service's signed-in user.
package com.quicksdk.entity;

public class UserInfo {
	private final String uid;
	private final String userName;
	private final String token;

	public UserInfo(String uid, String userName, String token) {
		this.uid = uid;
		this.userName = userName;
		this.token = token;
	}

	public String getUID() {
		return uid;
	}

	public String getToken() {
		return token;
	}

	/** The stand-in is its own platform: the platform's uid is the channel's. */
	public String getPlatformUid() {
		return uid;
	}

	public String getPlatformUsername() {
		return userName;
	}

	/** The platform gives no password out. */
	public String getPlatformPassword() {
		return "";
	}
}
