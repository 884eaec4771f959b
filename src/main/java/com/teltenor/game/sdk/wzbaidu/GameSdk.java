/*
 * Adapts the game's generic IGameSdk calls to the Baidu game SDK, posting most SDK work onto the
 * current Unity activity's UI thread. initSdk registers the session-expiry and floating-window
 * account-switch listeners. Both login and an expired session run onLogin, whose success branch
 * stores the access token and uid. Those two fields are the shared state: they stay null until a
 * login succeeds, pay sends Uid with each order, and getExtraValue returns them to the caller.
 * Outcomes go back to the game through SdkCallback's static methods.
 */
package com.teltenor.game.sdk.wzbaidu;

import android.util.Log;

import com.baidu.gamesdk.BDGameSDK;
import com.baidu.gamesdk.IResponse;
import com.baidu.gamesdk.OnGameExitListener;
import com.baidu.platformsdk.PayOrderInfo;
import com.teltenor.game.sdk.SdkTypeConstant;
import com.teltenor.game.sdk.base.CFConstant;
import com.teltenor.game.sdk.base.IGameSdk;
import com.teltenor.game.sdk.base.SdkCallback;
import com.unity3d.player.UnityPlayer;

import java.io.InputStream;

import org.apache.http.util.EncodingUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class GameSdk implements IGameSdk {
	/**
	 * Keys read by getExtraValue; 103 has no branch there, so asking for it returns null.
	 */
	public static final int ExtraValueType_OPENID = 101;
	public static final int ExtraValueType_INFO = 102;
	public static final int ExtraValueType_SIGN = 103;
	private String Token;
	private String Uid;

	@Override
	public int getSdkType() {
		return SdkTypeConstant.SdkType_baidu;
	}

	@Override
	public void initSdk(String info) {
		// 更换账号
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				setSessionInvalidListener();
				setSuspendWindowChangeAccountListener();
				BDGameSDK.getAnnouncementInfo(UnityPlayer.currentActivity);
			}

		});

	}

	/**
	 * On result code 0 the SDK state is destroyed and a fresh login is started, so the player
	 * signs in again instead of keeping the expired session.
	 */
	private void setSessionInvalidListener() {
		BDGameSDK.setSessionInvalidListener(new IResponse<Void>() {

			@Override
			public void onResponse(int resultCode, String resultDesc, Void extraData) {

				// 会话失效，重新登录
				if (resultCode == 0) {
					BDGameSDK.destroy();
					onLogin();
				}

			}
		});
	}

	private void setSuspendWindowChangeAccountListener() {
		// 切换账号button监听
		BDGameSDK.setSuspendWindowChangeAccountListener(new IResponse<Void>() {
			@Override
			public void onResponse(int resultCode, String resultDesc, Void extraData) {

				// Only code 0 is passed to the game, as a successful logout; every other code is
				// ignored.
				switch (resultCode) {
					case 0:

						// 悬浮窗切换账号响应code，登出游戏处理逻辑处理
						SdkCallback.doLogoutCallback(CFConstant.CODE_Success, "登出成功");

						break;

					default:

						break;
				}
			}

		});
	}

	/**
	 * 登录设定
	 */
	void onLogin() {

		// 设置登录监听
		BDGameSDK.login(new IResponse<Void>() {
			@Override
			public void onResponse(int resultCode, String resultDesc, Void extraData) {
				// 根据 resultCode 的结果，做相应的逻辑处理
				Log.d("login", "this resultCode is " + resultCode);
				// Code -20 is passed on as a logout and 0 as a login; any other code produces no
				// callback.
				switch (resultCode) {
					case -20:
						// 登出
						SdkCallback.doLogoutCallback(CFConstant.CODE_Success, "登出成功");
						break;
					case 0:// 登入成功
						// This is the floating view that finish closes.
						BDGameSDK.showFloatView(UnityPlayer.currentActivity);
						// 在登录完成后，获取Token和Uid
						Token = BDGameSDK.getLoginAccessToken();
						Uid = BDGameSDK.getLoginUid();
						Log.i("GameSdk", "uid = " + Uid);
						SdkCallback.doLoginCallback(CFConstant.CODE_Success, "登陆成功");
						break;
					default:

						break;
				}
			}

		});
	}

	public void finish() {
		BDGameSDK.closeFloatView(UnityPlayer.currentActivity);
	}

	@Override
	public void login(String info) {
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				onLogin();
			}

		});

	}

	@Override
	public void logout() {

	}

	@Override
	public void pay(String info) {
		try {
			// Parsing runs on the calling thread, so a missing or non-numeric tradeNo or mount
			// lands in the catch below before anything is posted to the UI thread.
			JSONObject jobj = new JSONObject(info);
			final String tradeNo = jobj.getString("tradeNo");
			final int mount = jobj.getInt("mount");


			UnityPlayer.currentActivity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					Log.i("GameSdk", "点击支付");
					PayOrderInfo payOrderInfo = new PayOrderInfo();
					payOrderInfo.setCooperatorOrderSerial(tradeNo);
					payOrderInfo.setProductName("元宝");
					// Converts whole units to cents by appending two zeros to the decimal text;
					// for example, mount 6 gives "600", that is 600 cents.
					long p = Long.parseLong(String.valueOf(mount) + "00");
					payOrderInfo.setTotalPriceCent(p);
					payOrderInfo.setRatio(1);
					// The trade number is sent both as the order serial and as the extra info.
					payOrderInfo.setExtInfo(tradeNo);
					payOrderInfo.setCpUid(Uid);

					BDGameSDK.pay(payOrderInfo, null, new IResponse<PayOrderInfo>() {
						@Override
						public void onResponse(int resultCode, String resultDesc, PayOrderInfo extraData) {

							switch (resultCode) {
								case -31:

									String payFailedResult = "支付失败：" + resultDesc;

									break;
								case 0:

									String paySuccessResult = "支付成功:" + resultDesc;
									break;
								default:

									break;
							}
						}

					});
				}
			});
		} catch (JSONException e) {
			// Reported as a dialog with code 3, and no order is sent.
			SdkCallback.doDialogCallback(3, "初始化参数设置错误!");
		}

	}

	@Override
	public void enterUI(String info) {

	}

	@Override
	public void exitSdk() {

		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Log.i("GameSdk", "点击退出");

				// The exit callback reaches the game only when the SDK calls onGameExit.
				BDGameSDK.gameExit(UnityPlayer.currentActivity, new OnGameExitListener() {

					@Override
					public void onGameExit() {
						SdkCallback.doExitSdkCallback(CFConstant.CODE_Success, "sdk  退出成功");
					}
				});

			}
		});

	}

	@Override
	public String getExtraValue(int valueType) {
		// Stays null for any type other than the open-id and info keys.
		String result = null;

		switch (valueType) {
			case GameSdk.ExtraValueType_OPENID: {
				Log.i("TAG", String.valueOf(Uid));
				result = Uid;
			}

			break;
			case GameSdk.ExtraValueType_INFO: {
				result = Token;
			}
			break;

		}

		return result;
	}

	@Override
	public void onResume() {
		// Lifecycle events are forwarded to the SDK on the UI thread, as the other SDK calls are.
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				BDGameSDK.onResume(UnityPlayer.currentActivity);
			}
		});

	}

	@Override
	public void onPause() {
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				BDGameSDK.onPause(UnityPlayer.currentActivity);
			}
		});

	}

	@Override
	public void onDestroy() {
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				BDGameSDK.destroy();
			}
		});

	}

	String getPacketId() {
		// Falls back to the fixed id when the asset is absent or empty, because getFromAssets
		// returns an empty string on failure.
		String pid = getFromAssets("cw_packetid.txt");
		if (pid == null || pid.length() == 0) {
			pid = "15180";
		}
		return pid;
	}

	public String getFromAssets(String fileName) {
		String result = "";
		// Sizes the buffer from available() and fills it with one read before decoding it as
		// UTF-8; any exception, such as a missing asset, is printed and leaves the result empty.
		try (InputStream in = UnityPlayer.currentActivity.getResources()
					.getAssets().open(fileName)) {
			//获取文件的字节数
			int length = in.available();
			//创建byte数组
			byte[] buffer = new byte[length];
			//将文件中的数据读到byte数组中
			in.read(buffer);

			result = EncodingUtils.getString(buffer, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}
