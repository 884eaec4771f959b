// Stand-in for the QuickSDK channel sign-in service: login signs in a local guest with a new
// token, logout signs it out, and the role the game reports is kept.
package com.quicksdk;

import android.app.Activity;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;

import java.util.UUID;

public class User {
	private static final User instance = new User();

	UserInfo userInfo;
	private GameRoleInfo gameRoleInfo;

	public static User getInstance() {
		return instance;
	}

	public void login(Activity activity) {
		userInfo = new UserInfo("guest", "guest", UUID.randomUUID().toString());
		QuickSDK.getInstance().getLoginNotifier().onSuccess(userInfo);
	}

	public void logout(Activity activity) {
		userInfo = null;
		QuickSDK.getInstance().getLogoutNotifier().onSuccess();
	}

	public void setGameRoleInfo(Activity activity, GameRoleInfo roleInfo, boolean isCreateRole) {
		gameRoleInfo = roleInfo;
	}

	public GameRoleInfo getGameRoleInfo() {
		return gameRoleInfo;
	}
}
