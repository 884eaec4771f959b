/*
 * Connects a Unity game to QuickSDK by overriding the CFBaseGameSdk hooks. Login, logout, pay,
 * role reports and exit go to QuickSDK singletons, passing UnityPlayer.currentActivity, and
 * activity lifecycle events are forwarded to Sdk. Results come back through the notifiers
 * registered in initQkNotifiers, which turn them into SdkCallback calls with CFConstant codes.
 * doOnCreate has to run first because it registers those notifiers and then starts init. Login and
 * account-switch data are stored with setStringData, and pay and role data are read with
 * getStringData.
 */
package syrenix.studio.game.sdk;

import android.Manifest;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.quicksdk.BaseCallBack;
import com.quicksdk.Extend;
import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;
import com.teltenor.game.sdk.SdkRoot;
import com.teltenor.game.sdk.base.CFBaseGameSdk;
import com.teltenor.game.sdk.base.CFConstant;
import com.teltenor.game.sdk.base.SdkCallback;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.util.TextUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class CFGameSdk extends CFBaseGameSdk {

	private boolean isAppForeground = true;
	// 是否在前台
	boolean IsForeground = false;

	/**
	 * Reads the integer meta-data entry channelID from the app's manifest. A missing key gives 0
	 * through Bundle.getInt. Any exception, such as metaData being null when the app declares no
	 * meta-data, is printed and also yields 0.
	 */
	@Override
	protected int doGetCFChannel() {
		int channelid = 0;
		try {
			ApplicationInfo appInfo = UnityPlayer.currentActivity.getPackageManager().getApplicationInfo(UnityPlayer.currentActivity.getPackageName(), PackageManager.GET_META_DATA);
			channelid = appInfo.metaData.getInt("channelID");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return channelid;
	}

	@Override
	protected void doOnCreate() {
		super.doOnCreate();
		// The notifiers are registered before init, so the InitNotifier is already in place when
		// the init result arrives.
		Sdk.getInstance().onCreate(UnityPlayer.currentActivity);
		initQkNotifiers();
		initQkSdk();
	}

	/**
	 * Adds nothing to the base class; QuickSDK init runs from doOnCreate.
	 */
	@Override
	protected void doInitSdk() {
		super.doInitSdk();
	}

	/**
	 * The login outcome reaches the game only through the LoginNotifier registered in
	 * initQkNotifiers.
	 */
	@Override
	protected void doLogin() {
		super.doLogin();
		User.getInstance().login(UnityPlayer.currentActivity);
	}

	@Override
	protected void doLogout() {
		super.doLogout();
		User.getInstance().logout(UnityPlayer.currentActivity);
	}

	/**
	 * Builds a GameRoleInfo and an OrderInfo and hands them to Payment.pay. The pay outcome comes
	 * back through the PayNotifier. Any exception thrown while the order is built or sent is
	 * reported at once as CODE_Error with its message.
	 */
	@Override
	protected void doPay() {
		super.doPay();
		try {
			String tradeNo = getStringData("tradeNo");
			String productName = getStringData("productName");
			String productCount = "1";

			String roleId = getStringData("roleId");
			String roleName = getStringData("roleName");
			String roleLevel = getStringData("level");
			String serverId = getStringData("serverId");
			String serverName = getStringData("serverName");
			String gameBalance = getStringData("balance");
			String userVip = getStringData("vip");
			String userPartyName = getStringData("partyName");
			GameRoleInfo gInfo = new GameRoleInfo();
			gInfo.setServerID(serverId);
			// An empty server name falls back to S followed by the server id, so serverId 12
			// becomes S12.
			if (TextUtils.isEmpty(serverName)) {
				serverName = "S" + serverId;
			}
			gInfo.setServerName(serverName);
			gInfo.setGameRoleName(roleName);
			gInfo.setGameRoleID(roleId);
			gInfo.setGameUserLevel(roleLevel);
			gInfo.setVipLevel(userVip);
			gInfo.setGameBalance(gameBalance);
			// An empty party name is replaced by the fixed text 无帮派.
			gInfo.setPartyName(TextUtils.isEmpty(userPartyName) ? "无帮派" : userPartyName);
			OrderInfo oInfo = new OrderInfo();
			oInfo.setCpOrderID(tradeNo);
			oInfo.setGoodsName(productName);
			// count starts at 1 and keeps that value if the text is empty or does not parse. With
			// productCount set to 1 above, the order count is 1.
			int count = 1;
			if (!TextUtils.isEmpty(productCount)) {
				try {
					count = Integer.parseInt(productCount);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			oInfo.setCount(count);
			oInfo.setAmount(getI32Data("mount"));
			oInfo.setGoodsID(getStringData("goodsId"));
			// tradeNo is sent both as the CP order id and as the extras params.
			oInfo.setExtrasParams(tradeNo);
			Payment.getInstance().pay(UnityPlayer.currentActivity, oInfo, gInfo);
		} catch (Exception e) {
			e.printStackTrace();
			SdkCallback.doPayCallback(CFConstant.CODE_Error, "支付失败:" + e.getMessage());
		}
	}

	/**
	 * Reports the current role through setGameRoleInfo only when uiType is 201 or EnterUIType_Log.
	 * The role fields use the same getStringData keys as doPay, and the remaining fields are fixed
	 * defaults.
	 */
	@Override
	protected void doEnterUI(int uiType) {
		super.doEnterUI(uiType);
		String roleId = getStringData("roleId");
		String roleName = getStringData("roleName");
		String roleLevel = getStringData("level");
		String serverId = getStringData("serverId");
		String serverName = getStringData("serverName");
		String gameBalance = getStringData("balance");
		String userVip = getStringData("vip");
		String userPartyName = getStringData("partyName");
		// 秒级时间戳
		String userRoleCreateTime = System.currentTimeMillis() + "";
		// For current times, currentTimeMillis has 13 digits, so keeping the first 10 drops the
		// milliseconds. For example, 1234567890123 becomes 1234567890, the same as dividing by
		// 1000.
		if (userRoleCreateTime.length() > 10) {
			userRoleCreateTime = userRoleCreateTime.substring(0, 10);
		}
		switch (uiType) {
		case 201:
		case CFConstant.EnterUIType_Log:
			try {
				GameRoleInfo gInfo = new GameRoleInfo();
				gInfo.setServerID(serverId);
				if (TextUtils.isEmpty(serverName)) {
					serverName = "S" + serverId;
				}
				gInfo.setServerName(serverName);
				gInfo.setGameRoleName(roleName);
				gInfo.setGameRoleID(roleId);
				gInfo.setGameUserLevel(roleLevel);
				gInfo.setVipLevel(userVip);
				gInfo.setGameBalance(gameBalance);
				gInfo.setPartyName(TextUtils.isEmpty(userPartyName) ? "无帮派" : userPartyName);
				gInfo.setRoleCreateTime(userRoleCreateTime);
				gInfo.setPartyId("0");
				gInfo.setGameRoleGender("男");
				gInfo.setGameRolePower("0");
				gInfo.setPartyRoleId("0");
				gInfo.setPartyRoleName("无");
				gInfo.setProfessionId("0");
				gInfo.setProfession("无");
				gInfo.setFriendlist("无");
				User.getInstance().setGameRoleInfo(UnityPlayer.currentActivity, gInfo, true);
			} catch (Exception e) {
				e.printStackTrace();
				Log.e("CFGameSdk", "LoginCheck ERROR:" + e.toString());
			}
			break;
		default:
			break;
		}
	}

	/**
	 * When QuickSDK shows its own exit dialog, Sdk.exit is called and the ExitNotifier reports the
	 * outcome. Otherwise the game is told CODE_Exit straight away, with no SDK call.
	 */
	@Override
	protected void doExit() {
		if (QuickSDK.getInstance().isShowExitDialog())
			Sdk.getInstance().exit(UnityPlayer.currentActivity);
		else
			SdkCallback.doExitSdkCallback(CFConstant.CODE_Exit, "退出成功");
	}

	@Override
	public void onStart() {
		// Each lifecycle hook forwards to the matching Sdk method with the current Unity activity.
		Sdk.getInstance().onStart(UnityPlayer.currentActivity);
	}

	@Override
	public void onResume() {
		Sdk.getInstance().onResume(UnityPlayer.currentActivity);
		try {
			// Extend function 103 is called only when isFunctionSupported allows it, and any
			// exception is printed so that resume still completes.
			if (Extend.getInstance().isFunctionSupported(103)) {
				Extend.getInstance().callFunction(UnityPlayer.currentActivity, 103);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onPause() {
		Sdk.getInstance().onPause(UnityPlayer.currentActivity);
		try {
			// Function 104 gets the same guarded call on pause.
			if (Extend.getInstance().isFunctionSupported(104)) {
				Extend.getInstance().callFunction(UnityPlayer.currentActivity, 104);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onStop() {
		Sdk.getInstance().onStop(UnityPlayer.currentActivity);
	}

	@Override
	public void onDestroy() {
		Sdk.getInstance().onDestroy(UnityPlayer.currentActivity);
		// Here function 104 is called without a try block, so an exception from Extend propagates
		// to the caller.
		if (Extend.getInstance().isFunctionSupported(104)) {
			Extend.getInstance().callFunction(UnityPlayer.currentActivity, 104);
		}
	}

	@Override
	public void onRestart() {
		Sdk.getInstance().onRestart(UnityPlayer.currentActivity);
	}

	@Override
	public void onNewIntent(Intent intent) {
		Sdk.getInstance().onNewIntent(intent);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Sdk.getInstance().onActivityResult(UnityPlayer.currentActivity, requestCode, resultCode, data);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
	}

	/**
	 * Despite the name, this returns nothing. The result is written to IsForeground later, on the
	 * UI thread.
	 */
	public void isAppOnForeground() {
		// The check runs later on the UI thread, so a caller that reads IsForeground right after
		// this call sees the previous result.
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			public void run() {
				try {
					// Returns a list of application processes that are running
					// on the
					// device
					ActivityManager activityManager = (ActivityManager) UnityPlayer.currentActivity.getApplicationContext().getSystemService(UnityPlayer.currentActivity.ACTIVITY_SERVICE);

					String packageName = UnityPlayer.currentActivity.getApplicationContext().getPackageName();

					List<RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
					// IsForeground is set to false on each check; a match in the loop sets it to
					// true.
					if (appProcesses == null) {
						IsForeground = false;
						return;
					}
					IsForeground = false;
					for (RunningAppProcessInfo appProcess : appProcesses) {
						// The name of the process that this object is
						// associated with.
						if (appProcess.processName.equals(packageName) && appProcess.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
							IsForeground = true;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					Log.i("CFGameSdk", "check app on forceground error=" + e.getMessage());
				}
			}
		});
	}

	private void checkPermission() {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			try {
				ArrayList<String> permissions = new ArrayList<String>();
				String extPermissions = Extend.getInstance().getExtrasConfig("CFPermissions");
				Log.i("CFBaseGameSdk", String.valueOf(extPermissions));
				if (!TextUtils.isEmpty(extPermissions)) {
					// CFPermissions is a comma-separated list from the extras config. Entries are
					// added as given, without trimming, so "a, b" yields "a" and " b".
					String[] strs = extPermissions.split(",");
					for (String s : strs) {
						Log.i("CFBaseGameSdk", "Premission =" + s);
						permissions.add(s);
					}
				}
				// The two required permissions are added only when missing, so the list never
				// holds them twice.
				if (!permissions.contains(Manifest.permission.READ_PHONE_STATE)) {
					permissions.add(Manifest.permission.READ_PHONE_STATE);
				}
				if (!permissions.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
					permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
				}
				boolean needReq = false;
				// A single ungranted permission is enough to request the whole list; init runs
				// directly only when all of them are granted.
				for (String s : permissions) {
					if (ContextCompat.checkSelfPermission(UnityPlayer.currentActivity, s) != PackageManager.PERMISSION_GRANTED) {
						needReq = true;
						break;
					}
				}
				if (needReq) {
					String[] reqPermissions = permissions.toArray(new String[0]);
					ActivityCompat.requestPermissions(UnityPlayer.currentActivity, reqPermissions, 1);
				} else {
					initQkSdk();
				}
			} catch (Exception e) {
				// If reading the config or checking permissions throws, only the two required
				// permissions are requested.
				ActivityCompat.requestPermissions(UnityPlayer.currentActivity, new String[] { Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE }, 1);
			}
		} else {
			initQkSdk();
		}
	}

	/**
	 * Uses the product code and key from CFGameSdkConfig; the result arrives through the
	 * InitNotifier.
	 */
	private void initQkSdk() {
		Sdk.getInstance().init(UnityPlayer.currentActivity, CFGameSdkConfig.Product_Code, CFGameSdkConfig.Product_Key);
	}

	/**
	 * Registers one notifier per QuickSDK event through chained setters. Each turns its event into
	 * an SdkCallback call, and most failure texts append the SDK's message and trace after
	 * slashes.
	 */
	private void initQkNotifiers() {
		QuickSDK.getInstance().setInitNotifier(new InitNotifier() {

			@Override
			public void onSuccess() {
				SdkCallback.doInitSdkCallback(CFConstant.CODE_Success, "初始化成功");
			}

			@Override
			public void onFailed(String message, String trace) {
				SdkCallback.doInitSdkCallback(CFConstant.CODE_Error, "初始化失败 / " + message + " / " + trace);
			}
		}).setLoginNotifier(new LoginNotifier() {

			@Override
			public void onSuccess(UserInfo userInfo) {
				// A null userInfo stores nothing and sends no login callback.
				if (userInfo != null) {
					// The game user name is the QuickSDK UID joined to the channel type with #, so
					// UID 1001 and channel type 5 give 1001#5. The token is stored as password,
					// and the platform uid, user name and password are stored as extraData.
					String userName = userInfo.getUID() + "#" + Extend.getInstance().getChannelType();
					setStringData("userName", userName);
					setStringData("password", userInfo.getToken());
					setStringData("extraData", userInfo.getPlatformUid() + "#" + userInfo.getPlatformUsername() + "#" + userInfo.getPlatformPassword());
					// With NeedSendUserInfo set and function 105 supported, the login callback
					// waits for that function's reply. In every other case, login success is
					// reported at once.
					if (SdkRoot.NeedSendUserInfo) {
						if (Extend.getInstance().isFunctionSupported(105)) {
							Extend.getInstance().callFunctionWithParamsCallBack(UnityPlayer.currentActivity, 105, new BaseCallBack() {
								@Override
								public void onSuccess(Object... args) {
									if (args != null && args.length > 0) {

										JSONObject data = (JSONObject) args[0];
										Log.d("json", "==========" + data.toString());
										try {
											// uid and resumeGame are read only to require them. If
											// any of the five keys is missing, the JSONException
											// skips the user info callback, but login success is
											// still reported.
											data.getString("uid");
											int age = data.getInt("age");
											boolean realName = data.getBoolean("realName");
											data.getBoolean("resumeGame");
											String other = data.getString("other");
											String str = "";// 信息
											// An age of -1 sends the other text; any other age is
											// sent as its number, so 20 becomes "20".
											if (age == -1) {
												str = other;
											} else {
												str = age + "";
											}
											// The fourth argument is true for any age under 18,
											// and that includes -1.
											if (age < 18) {
												SdkCallback.doSendUserInfoCallback(CFConstant.CODE_Success, getStringData("userName"), realName, true, str);

											} else {
												SdkCallback.doSendUserInfoCallback(CFConstant.CODE_Success, getStringData("userName"), realName, false, str);

											}
										} catch (JSONException e) {
										}
									}
									// Login success is reported after the reply whether or not
									// user info was sent, and onFailed reports it as well.
									SdkCallback.doLoginCallback(CFConstant.CODE_Success, "登录成功");
								}

								@Override
								public void onFailed(Object... args) {
									SdkCallback.doLoginCallback(CFConstant.CODE_Success, "登录成功");
								}

							});
						} else {
							SdkCallback.doLoginCallback(CFConstant.CODE_Success, "登录成功");
						}
					} else {
						SdkCallback.doLoginCallback(CFConstant.CODE_Success, "登录成功");
					}

				}
			}

			@Override
			public void onCancel() {
				SdkCallback.doLoginCallback(CFConstant.CODE_Cancel, "取消登录");
			}

			@Override
			public void onFailed(String message, String trace) {
				SdkCallback.doLoginCallback(CFConstant.CODE_Error, "登录失败 / " + message + " / " + trace);
			}
		}).setLogoutNotifier(new LogoutNotifier() {

			@Override
			public void onSuccess() {
				SdkCallback.doLogoutCallback(CFConstant.CODE_Success, "登出成功");
			}

			@Override
			public void onFailed(String message, String trace) {
				SdkCallback.doLogoutCallback(CFConstant.CODE_Error, "登出失败 / " + message + " / " + trace);
			}
		}).setSwitchAccountNotifier(new SwitchAccountNotifier() {
			@Override
			public void onSuccess(UserInfo userInfo) {
				if (userInfo != null) {
					String userName = userInfo.getUID() + "#" + Extend.getInstance().getChannelType();
					setStringData("userName", userName);
					setStringData("password", userInfo.getToken());
					setStringData("extraData", userInfo.getPlatformUid() + "#" + userInfo.getPlatformUsername() + "#" + userInfo.getPlatformPassword());
					// A switched account is stored the same way as a login, then reported to the
					// game as a logout with CODE_ReLogin.
					SdkCallback.doLogoutCallback(CFConstant.CODE_ReLogin, "登出成功");
				}
			}

			@Override
			public void onFailed(String message, String trace) {
				SdkCallback.doLogoutCallback(CFConstant.CODE_Error, "登出失败 / " + message + " / " + trace);
			}

			@Override
			public void onCancel() {
				SdkCallback.doLogoutCallback(CFConstant.CODE_Cancel, "取消登出");
			}

		}).setPayNotifier(new PayNotifier() {

			@Override
			public void onSuccess(String sdkOrderID, String cpOrderID, String extrasParams) {
				// The order ids are not passed on; the game gets only the success code and
				// message.
				SdkCallback.doPayCallback(CFConstant.CODE_Success, CFConstant.MSG_Pay_Success);
			}

			@Override
			public void onCancel(String cpOrderID) {
				SdkCallback.doPayCallback(CFConstant.CODE_Cancel, "取消支付");
			}

			@Override
			public void onFailed(String cpOrderID, String message, String trace) {
				SdkCallback.doPayCallback(CFConstant.CODE_Error, "支付失败 / " + message + " / " + trace);
			}
		}).setExitNotifier(new ExitNotifier() {

			@Override
			public void onSuccess() {
				SdkCallback.doExitSdkCallback(CFConstant.CODE_Success, "退出成功");
			}

			@Override
			public void onFailed(String message, String trace) {
				SdkCallback.doExitSdkCallback(CFConstant.CODE_Error, message + " / " + trace);
			}
		});
	}

}
