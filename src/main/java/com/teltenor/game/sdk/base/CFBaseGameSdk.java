/*
 * Base adapter between Unity game code and a platform SDK: each public entry point takes a JSON
 * string, moves to the Android UI thread through UnityPlayer.currentActivity, copies selected
 * fields into the static _data map, then calls a protected do* hook that subclasses override.
 * Failures inside that step are reported through SdkCallback with CFConstant.CODE_Error and a
 * message ending in the exception text. Hooks read their inputs back from _data through the typed
 * getters, so pay or enterUI must store role and order data before a hook can use it. The activity
 * lifecycle callbacks are empty here.
 */
package com.teltenor.game.sdk.base;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CFBaseGameSdk implements IGameSdk {
	public static final String Tag = "CFBaseGameSdk";
	
	/**
	 * Shared by every instance and subclass, and one key can hold a String after one call and an
	 * Integer after another; for example, Tag_Level is an Integer after pay but a String after
	 * enterUI, which is why the getters convert between the two types.
	 */
	protected static Map<String, Object> _data = new HashMap<String, Object>();
	
	public static void setStringData(String key, String val) {
		_data.put(key, val);
	}
	
	public static void setI32Data(String key, int val) {
		_data.put(key, val);
	}
	
	public static void setBooleanData(String key, boolean val) {
		_data.put(key, val);
	}
	
	/**
	 * An Integer comes back as decimal text, so level 12 gives "12"; a missing key or any other
	 * value type gives an empty string.
	 */
	public static String getStringData(String key) {
		if(_data.containsKey(key)) {
			Object obj = _data.get(key);
			if(obj.getClass().equals(String.class)) {
				return (String)obj;
			} else if (obj.getClass().equals(Integer.class)) {
				return String.valueOf(obj);
			}
		}
		return "";
	}
	
	/**
	 * A String is parsed with Integer.parseInt, so a level of "12" stored by enterUI yields 12,
	 * while non-numeric text throws NumberFormatException; a missing key yields 0.
	 */
	public static int getI32Data(String key) {
		if(_data.containsKey(key)) {
			Object obj = _data.get(key);
			if(obj.getClass().equals(String.class)) {
				return Integer.parseInt((String) obj);
			} else if (obj.getClass().equals(Integer.class)) {
				return (int) obj;
			}
			return (int) obj;
		}
		return 0;
	}
	
	/**
	 * A missing key yields true, not false, so callers see true until a value is stored.
	 */
	public static boolean getBooleanData(String key) {
		if(_data.containsKey(key)) {
			return (boolean) _data.get(key);
		}
		return true;
	}
	
	@Override
	public int GetCFChannel() {
		return doGetCFChannel();
	}
	
	/*---- activity life cycle ----*/
	@Override
	public void onStart() {}
	@Override
	public void onResume() {}
	@Override
	public void onPause() {}
	@Override
	public void onStop() {}
	@Override
	public void onDestroy() {}
	@Override
	public void onBackPressed() {}
	@Override
	public void onRestart() {}
	@Override
	public void onNewIntent(Intent intent) {}
	@Override
	public void onActivityResult(int requestCode,int resultCode,Intent data) {}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {}
	@Override
	public void onRestoreInstanceState(Bundle inState) {}
	@Override
	public void onSaveInstanceState(Bundle outState) {}
	
	/*------------ sdk life cycle -------------*/
	@Override
	public void onCreate() {
		doOnCreate();
	}
	
	@Override
	public void initSdk(final String info) {
		// initSdk returns before doInitSdk runs, and any exception thrown by the hook becomes an
		// init callback instead of reaching Unity.
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				try{
					doInitSdk();
				}catch(Exception e) {
					SdkCallback.doInitSdkCallback(CFConstant.CODE_Error, "登录失败" + ":" + e.getMessage());
				}
			}
		});
		
	}
	
	@Override
	public void login(final String info) {
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				try{
					// With null or empty info, the previous loginType stays in _data; a JSON
					// object that has no loginType stores 0.
					if(info != null && info.length() > 0) {
						JSONObject obj = new JSONObject(info);
				        setI32Data(CFConstant.TAG_LoginType, obj.optInt(CFConstant.TAG_LoginType, 0));
					}
					doLogin();
				}catch(Exception e) {
					SdkCallback.doLoginCallback(CFConstant.CODE_Error, "登录失败" + ":" + e.getMessage());
				}
			}
		});
		
	}
	
	@Override
	public void logout() {
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				try{
					doLogout();
				}catch(Exception e) {
					SdkCallback.doLogoutCallback(CFConstant.CODE_Error, "登出失败" + ":" + e.getMessage());
				}
			}
		});
	}
	
	@Override
	public void pay(final String info) {
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				try{

					// mount and tradeNo are read with getInt and getString, so a missing or
					// mistyped value throws JSONException; the catch reports a pay error and doPay
					// never runs, while every other field falls back to its default.
					JSONObject jobj = new JSONObject(info);
					int mount = jobj.getInt(CFConstant.TAG_Mount);
					String tradeNo = jobj.getString(CFConstant.TAG_TradeNo);
					int goodsId = jobj.optInt(CFConstant.TAG_GoodsId, 1);
					String productName = jobj.optString(CFConstant.TAG_ProductName,"元宝");
					String productId = jobj.optString(CFConstant.TAG_ProductId,"");
					// The role id is read from the Tag_UserId key, whose text is "roleId".
					int roleId = jobj.optInt(CFConstant.Tag_UserId , 0);
					String roleName = jobj.optString(CFConstant.Tag_RoleName, "");
					int roleLevel = jobj.optInt(CFConstant.Tag_Level, 1);
					int serverId = jobj.optInt(CFConstant.Tag_ServerId, 1);
					String serverName = jobj.optString(CFConstant.Tag_ServerName, "");
					String roleCTime = jobj.optString(CFConstant.Tag_RoleCreateTime, "-1");
					String money = jobj.optString(CFConstant.Tag_Money, "1000");
					int gold = jobj.optInt(CFConstant.Tag_Gold, 0);
					int vip = jobj.optInt(CFConstant.Tag_Vip, 0);
					String partyName = jobj.optString(CFConstant.Tag_PartyName,"");
					String account = jobj.optString(CFConstant.Tag_Account, "");
					String accountName = jobj.optString(CFConstant.Tag_AccountName, "");

					Log.i(Tag, "accountName="+accountName);
					
					// Every field is written before doPay so that the hook can read it back from
					// _data; numeric fields are stored as Integer here.
					setI32Data(CFConstant.TAG_Mount, mount);
					setStringData(CFConstant.TAG_TradeNo, tradeNo);
					setI32Data(CFConstant.TAG_GoodsId , goodsId);
					setStringData(CFConstant.TAG_ProductName, productName);
					setStringData(CFConstant.TAG_ProductId, productId);
					setI32Data(CFConstant.Tag_UserId , roleId);

					setStringData(CFConstant.Tag_Account, account);
					setStringData(CFConstant.Tag_AccountName, accountName);
					setStringData(CFConstant.Tag_RoleName, roleName);
					setI32Data(CFConstant.Tag_Level, roleLevel);
					setI32Data(CFConstant.Tag_ServerId, serverId);
					setStringData(CFConstant.Tag_ServerName, serverName);
					setStringData(CFConstant.Tag_RoleCreateTime, roleCTime);
					setStringData(CFConstant.Tag_Money, money);
					setI32Data(CFConstant.Tag_Gold, gold);
					setI32Data(CFConstant.Tag_Vip, vip);
					setStringData(CFConstant.Tag_PartyName, partyName);
					
					doPay();
					
				}catch(Exception e) {
					SdkCallback.doPayCallback(CFConstant.CODE_Error, "支付失败" + ":" + e.getMessage());
				}
			}
		});
		
	}
	
	@Override
	public void enterUI(final String info) {
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				
				try {
					JSONObject jobj = new JSONObject(info);
					// getInt makes enterUIType mandatory, so a missing value is reported as an
					// enterUI error and doEnterUI is skipped.
					int uiType = jobj.getInt(CFConstant.TAG_EnterUIType);
					switch(uiType) {
					// 201 and EnterUIType_Log share one branch that snapshots role data; every
					// other type goes straight to doEnterUI and leaves _data unchanged.
					case 201:
					case CFConstant.EnterUIType_Log:
						int logType = jobj.optInt(CFConstant.Tag_LogType,CFConstant.Tag_LogType_Login);
						// Unlike pay, this reads the role id from the literal key "uid" but stores
						// it under Tag_UserId, so a later getI32Data(Tag_UserId) sees it.
						int roleId = jobj.optInt("uid", 0);
						String roleName = jobj.optString(CFConstant.Tag_RoleName, ""); 
						// Level, server id, gold and vip are read with optString and stored as
						// String, so a JSON number 12 becomes "12"; getI32Data parses it back to
						// 12.
						String roleLevel = jobj.optString(CFConstant.Tag_Level, "1");
						String serverId = jobj.optString(CFConstant.Tag_ServerId, "1");
						String serverName = jobj.optString(CFConstant.Tag_ServerName, "");
						String roleCTime = jobj.optString(CFConstant.Tag_RoleCreateTime, "-1");
						String money = jobj.optString(CFConstant.Tag_Money, "1000");
						String gold = jobj.optString(CFConstant.Tag_Gold, "100");
						String vip = jobj.optString(CFConstant.Tag_Vip, "0");
						String partyName = jobj.optString(CFConstant.Tag_PartyName,"");
						
						setI32Data(CFConstant.Tag_LogType, logType);
						setI32Data(CFConstant.Tag_UserId , roleId);
						setStringData(CFConstant.Tag_RoleName, roleName);
						setStringData(CFConstant.Tag_Level, roleLevel);
						setStringData(CFConstant.Tag_ServerId, serverId);
						setStringData(CFConstant.Tag_ServerName, serverName);
						setStringData(CFConstant.Tag_RoleCreateTime, roleCTime);
						setStringData(CFConstant.Tag_Money, money);
						setStringData(CFConstant.Tag_Gold, gold);
						setStringData(CFConstant.Tag_Vip, vip);
						setStringData(CFConstant.Tag_PartyName, partyName);
						break;
					
					default:
						break;
					}
					
					doEnterUI(uiType);
				} catch (JSONException e) {
					SdkCallback.doEnterUICallback(CFConstant.CODE_Error, "初始化参数设置错误!");
				}

			}
		});
	}
	
	@Override
	public void exitSdk() {
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				try{
					doExit();
				}catch(Exception e) {
					SdkCallback.doExitSdkCallback(CFConstant.CODE_Error, "退出失败" + ":" + e.getMessage());
				}
			}
		});
	}
	
	@Override
	public void ExtraPay(final String info) {
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				try{
					// The raw info string goes to the hook unparsed, and nothing is stored in
					// _data first.
					doExtraPay(info);
				}catch(Exception e) {
					SdkCallback.doEnterUICallback(CFConstant.CODE_Error, "initExtraSDK error" + e.getMessage());
				}
			}
		});
	}
	
	@Override
	public void initExtraSDK(final String info) {
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				try{
					doInitExtraSdk(info);
				}catch(Exception e) {
					SdkCallback.doEnterUICallback(CFConstant.CODE_Error, "initExtraSDK error" + e.getMessage());
				}
			}
		});
	}
	
	@Override
	public void startExtraSdk(final String info) {
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				try{
					doStartExtraSdk(info);
				}catch(Exception e) {
					SdkCallback.doEnterUICallback(CFConstant.CODE_Error, "startExtraSdk error" + e.getMessage());
				}
			}
		});
	}
	
	/**
	 * Maps ExtraValueType codes to stored strings, with LoginExtraData reading the Tag_ExtraData
	 * key; an unknown code or an unset key gives an empty string.
	 */
	@Override
	public String getExtraValue(int valueType) {
		switch(valueType)
		{
		case CFConstant.ExtraValueType_UserName:
			return getStringData(CFConstant.Tag_UserName);
		case CFConstant.ExtraValueType_Password:
			return getStringData(CFConstant.Tag_Password);
		case CFConstant.ExtraValueType_LoginExtraData:
			return getStringData(CFConstant.Tag_ExtraData);
		default:
			return "";
		}
	}
	
	/**
	 * These hooks do nothing by default, apart from doLogin and doPay, which only log; a subclass
	 * overrides them to call its SDK, reading its inputs from _data.
	 */
	protected void doOnCreate() {}
	
	/**
	 * GetCFChannel returns 0 unless a subclass overrides this.
	 */
	protected int doGetCFChannel() {return 0;}
	protected void doInitSdk() {}
	protected void doLogin() {
		Log.i(Tag, "===>doLogin");
	}
	protected void doLogout() {}
	protected void doPay() {
		Log.i(Tag, "===>doPay");
	}
	protected void doEnterUI(int type) {}
	protected void doExit() {}
	
	protected void doInitExtraSdk(String info) {}
	protected void doStartExtraSdk(String info) {}
	protected void doExtraPay(String info) {}
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		
	}
	/**
	 * A subclass overrides this to report a different type; the base returns 0.
	 */
	@Override
	public int getSdkType() {
		return 0;
	}
	
}
