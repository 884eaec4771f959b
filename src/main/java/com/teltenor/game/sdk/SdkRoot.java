/*
 * Bridges the game's script layer and a pluggable channel SDK: static entry points log the call,
 * then forward to the IGameSdk registered through setGameSdk, and setActivity and setPlugin supply
 * the app and plugin objects the helpers read. Payment can first place an order with a server,
 * signing the request, and continues to the SDK's pay only on a success code; every failure goes
 * to SdkCallback.doPayCallback instead. The rest are device and app helpers read through
 * UnityPlayer.currentActivity, and Activity lifecycle events that reach the SDK only once it is
 * set.
 */
package com.teltenor.game.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.teltenor.game.sdk.base.CFConstant;
import com.teltenor.game.sdk.base.IActivity;
import com.teltenor.game.sdk.base.IGameSdk;
import com.teltenor.game.sdk.base.PluginActivity;
import com.teltenor.game.sdk.base.SdkCallback;
import com.teltenor.game.sdk.base.SignUtils;
import com.unity3d.player.UnityPlayer;

import syrenix.studio.game.sdk.okhttp.IHttpManager;
import syrenix.studio.game.sdk.okhttp.IRequest;
import syrenix.studio.game.sdk.okhttp.OkhttpManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SdkRoot {
	public static final String Tag = "SdkRoot";
	/**
	 * Only the Debug level (2) writes the per-call "call Android Jni" logs; payOrder and
	 * sendUserInfo log whatever the level.
	 */
	public static int logLevel = SdkRoot.LogLevel_Debug;
	public static final int LogLevel_Error = 0;
	public static final int LogLevel_Warn = 1;
	public static final int LogLevel_Debug = 2;
	
	/**
	 * Both are filled from login's JSON, and a malformed string leaves them at their previous
	 * values; PublisherId defaults to 0, unlike getPublisherId's fallback of 1.
	 */
	public static boolean NeedSendUserInfo = false;
	public static int PublisherId = 0;
	
		
	/**
	 * Supplies the Context for getNetworkType; while it is null that method returns -1.
	 */
	private static PluginActivity plugin = null;

	private SdkRoot(){}
	
	
	public static String getAppName() {
		return iActivity.getAppName();
	}
	
	public static int getAppIconId() {
		return iActivity.getAppIconId();
	}
	
	public static Drawable getAppIcon() {
		return iActivity.getAppIcon();
	}
	
	public static Drawable getInfoIcon(){
		return iActivity.getInfoIcon();
	}
	
	public static void setLogLevel(int mLogLevel){
		logLevel = mLogLevel;
	}

	public static void setPlugin(PluginActivity mPlugin) {
		plugin = mPlugin;
	}

	public static PluginActivity getPlugin() {
		return plugin;
	}
	
	
	/**
	 * Must be set through setActivity before any getApp* or getInfoIcon call, since those
	 * dereference it unguarded.
	 */
	private static IActivity iActivity;
	private static IGameSdk iSdk;


	public static void setActivity(IActivity mActivity) {
		iActivity = mActivity;
	}



	public static void setGameSdk(IGameSdk mSdk) {
		iSdk = mSdk;
	}
	
	public static IGameSdk getGameSdk(){
		return iSdk;
	}
	
	/**
	 * Returns a fixed fallback string when the telephony service is absent or the device id is
	 * null or empty, so callers never get null here.
	 */
	public static String getImei()
	{
		TelephonyManager tm = (TelephonyManager) UnityPlayer.currentActivity.getSystemService( Context.TELEPHONY_SERVICE );
		if( tm != null )
		{
			String deviceId = tm.getDeviceId();
			if(deviceId!=null&&deviceId.length()>0){
				return deviceId;
			}
		}
		return "000000000000";
	}
	
	/**
	 * Only logs the value, at Debug level; no state changes.
	 */
	public static void setSdkType(int sdkType) {
		if (logLevel == LogLevel_Debug) {
			Log.i(Tag, "call Android Jni setSdkType:::sdkType=" + sdkType);
		}
	}
	
	/**
	 * Like initSdk, login, pay, enterUI, exitSdk, ExtraPay and getExtraValue, this dereferences
	 * iSdk without a null check, so setGameSdk must run first; only the lifecycle forwarders below
	 * tolerate a missing SDK.
	 */
	public static void onCreate(){
		
		iSdk.onCreate();
	}
	
	public static void initSdk(String info) {
		if (logLevel == LogLevel_Debug) {
			Log.i(Tag, "call Android Jni initSdk:::info=" + info);
		}
		iSdk.initSdk(info);
	}

	public static void login(String info) {
		if (logLevel == LogLevel_Debug) {
			Log.i(Tag, "call Android Jni login:::info=" + info);
		}
		// Parse errors are swallowed so that login is still forwarded with the raw string.
		try {
			JSONObject jobj = new JSONObject(info);
			NeedSendUserInfo = jobj.optBoolean("needSendUserInfo", false);
			PublisherId = jobj.optInt("publisher",0 );
		} catch (Exception ex)
		{}
		iSdk.login(info);
	}

	public static void logout() {
		if (logLevel == LogLevel_Debug) {
			Log.i(Tag, "call Android Jni logout");
		}
		iSdk.logout();
	}

	public static void pay(final String info) {
		if (logLevel == LogLevel_Debug) {
			Log.i(Tag, "call Android Jni pay:::info=" + info);
		}
		
		// Every pay request goes through the order check; continuePay is the only place iSdk.pay
		// is called.
		payOrder(info);
	}
	
	/**
	 * Receives the original JSON string unchanged, both on the direct path and after a successful
	 * order.
	 */
	static void continuePay(final String info) {
		if (logLevel == LogLevel_Debug) {
			Log.i(Tag, "call Android Jni continuePay:::info=" + info);
		}
		iSdk.pay(info);
	}
	
	// 需要时先向服务器下单，下单成功后再调用渠道支付
	public static void payOrder(final String info) {
		Log.i(Tag, "call Android Jni payOrder:::info=" + info);
		try
		{
			JSONObject jobj = new JSONObject(info);
			
			// When the flag is absent or false, payment goes straight to the SDK with no network
			// call.
			boolean needPayOrder = jobj.optBoolean("needPayOrder", false);
			if(!needPayOrder){
				continuePay(info);
				return;
			}
			
			// mount, tradeNo and payToken are read with getInt/getString, so a missing key throws
			// and ends in the outer catch as a failed-pay callback; the other fields fall back to
			// defaults.
			int mount = jobj.getInt("mount");
			String tradeNo = jobj.getString("tradeNo");
			int goodsId = jobj.optInt("goodsId", 0);
			String payToken = jobj.getString("payToken");
			String productName = jobj.optString("productName", "元宝");
			String productId = jobj.optString("productId", "");
			int roleId = jobj.optInt("roleId", 0);
			String roleName = jobj.optString("roleName", "");
			int level = jobj.optInt("level", 1);
			int serverId = jobj.optInt("serverId", 1);
			String serverName = jobj.optString("serverName", "");
			String roleCTime = jobj.optString("roleCTime","-1");
			String money = jobj.optString("money","1000");
			int balance = jobj.optInt("balance", 0);
			int vip = jobj.optInt("vip", 0);
			String partyName = jobj.optString("partyName","");
			String account = jobj.optString("account","");
			String accountName = jobj.optString("accountName","");
			int publisher = jobj.optInt("publisher", 0);
			
			// These ten entries are what is signed, so adding, removing or renaming a key changes
			// the signature the server checks.
			Map<String, String> params = new HashMap<String, String>();
			params.put("gameId", "rs-1");
			params.put("publisher", String.valueOf(publisher));
			params.put("account", account);
			params.put("accountName", accountName);
			params.put("serverId", String.valueOf(serverId));
			params.put("roleId", String.valueOf(roleId));
			params.put("openId", "");
			params.put("payToken", payToken);
			params.put("amount", String.valueOf(mount));
			params.put("goodsId", String.valueOf(goodsId));

			String strSign = SignUtils.format(params);
			String paySign = SignUtils.MD5Encode(strSign);
			// paySign is added only after the signing string is built, so it is not part of its
			// own input.
			params.put("paySign", paySign);
			OkhttpManager http = new OkhttpManager();
			
			http.asyncPost("https://open.game.example/servlet/OrderServlet", params,true, new IHttpManager.Callback() {
				
				@Override
				public void onRequest(IRequest request) {
					
				}
				
				@Override
				public void onResponse(String result) {
					Log.i(Tag, "PayOrder:::response="+result);
					try
					{
						JSONObject jres = new JSONObject(result);
						String code = jres.optString("code");
						String code_msg = jres.optString("code_msg");
						// Only a code that parses to 1 continues payment; e.g. "0" or an empty
						// code reports an error, and a non-numeric code throws
						// NumberFormatException and is reported by the catch.
						if(!TextUtils.isEmpty(code)){
							if(Integer.parseInt(code)==1){
								continuePay(info);
							}else{
								SdkCallback.doPayCallback(CFConstant.CODE_Error, "支付下单失败:"+result);
							}
						}else{
							SdkCallback.doPayCallback(CFConstant.CODE_Error, "支付下单失败:"+result);
						}
					}catch(Exception ex)
					{
						ex.printStackTrace();
						SdkCallback.doPayCallback(CFConstant.CODE_Error, "支付下单失败:"+result);
					}
				}
				
				@Override
				public void onError(String error) {
					SdkCallback.doPayCallback(CFConstant.CODE_Error, "支付下单失败:"+error);
				}
			});
		}
		catch(Exception ex)
		{
			// Covers malformed request JSON and any exception thrown while setting up the request.
			SdkCallback.doPayCallback(CFConstant.CODE_Error, "支付下单失败:"+ex.getMessage());
		}
	}

	public static void enterUI(String info) {
		if (logLevel == LogLevel_Debug) {
			Log.i(Tag, "call Android Jni enterUI:::info=" + info);
		}
		iSdk.enterUI(info);
	}

	public static void exitSdk() {
		if (logLevel == LogLevel_Debug) {
			Log.i(Tag, "call Android Jni exitSdk");
		}
		iSdk.exitSdk();
	}

	/**
	 * Posts to the UI thread, then kills this app's own process, so nothing after it in that
	 * Runnable or later in the queue runs.
	 */
	public static void exitGame() {
		UnityPlayer.currentActivity.runOnUiThread(new Runnable(){

			@Override
			public void run() {
				try{
					android.os.Process.killProcess(android.os.Process.myPid());
				}catch(Exception ex)
				{
					Log.i(Tag, "exitGame error="+ex.getMessage());
				}
			}
			
		});
	}
	/**
	 * 额外充值
	 */
	public static void ExtraPay(String info){
		if (logLevel == LogLevel_Debug) {
			Log.i(Tag, "call Android Jni ExtraPay " + info);
		}
		iSdk.ExtraPay(info);
	}
	/**
	 * 上报用户信息
	 */
	public static void sendUserInfo(Map<String, String> params,String sendUrl){
		// A null or empty sendUrl falls back to the built-in endpoint; the response is only logged
		// and no callback reaches the caller.
		Log.i(Tag, "call Android Jni sendUserInfo");
		String url = sendUrl;
		if(TextUtils.isEmpty(url)){
			url="https://open.game.example/servlet/UserCenterServlet";
		}
		
		OkhttpManager http = new OkhttpManager();
		http.asyncPost(url, params, true, new IHttpManager.Callback() {
			@Override
			public void onResponse(String result) {
				Log.e(Tag, "SendUserInfo result = " + result);
			}

			@Override
			public void onRequest(IRequest request) {
				
			}
			
			@Override
			public void onError(String error) {
				Log.e(Tag, "SendUserInfo error = " + error);
			}
		});
	}
	
	public static String getExtraValue(int valueType) {
		if (logLevel == LogLevel_Debug) {
			Log.i(Tag, "call Android Jni getExtraValue:::valueType=" + valueType);
		}
		return iSdk.getExtraValue(valueType);
	}

	/**
	 * Maps the active network to 0 for mobile and 1 for Wi-Fi; any other type, no active network
	 * or no plugin gives -1.
	 */
	public static int getNetworkType(){
		if(plugin!=null){
			ConnectivityManager cm = (ConnectivityManager)plugin
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if(cm!=null){
				NetworkInfo info = cm.getActiveNetworkInfo();
				if(info!=null){
					int type = info.getType();
					// 检测网络信息
					switch (type) {
					case ConnectivityManager.TYPE_MOBILE:
						return 0;
					case ConnectivityManager.TYPE_WIFI:	
						return 1;
					default:
						break;
					}
				}
			}
		}
		return -1;
	}

	/**
	 * Reads the versionName of the current activity's package, returning null if the lookup
	 * throws.
	 */
	public static String getVersionName(String keyName) {
		String ret = null;
		try{
			PackageInfo pi = UnityPlayer.currentActivity.getPackageManager()
					.getPackageInfo(
							UnityPlayer.currentActivity.getPackageName(), 0);
			ret = pi.versionName;
		}catch(Exception ex)
		{}
		return ret;
	}

	public static String getMetaData(String keyName) {
		
		try {
			ActivityInfo info = UnityPlayer.currentActivity
					.getPackageManager().getActivityInfo(
							UnityPlayer.currentActivity.getComponentName(),
							PackageManager.GET_META_DATA);
			Bundle mb = info.metaData;
			String ret = mb.getString(keyName);
			// For the "publisher" key a nonzero channel from the SDK replaces the manifest value,
			// e.g. channel 7 yields "S7"; 0 keeps the manifest string.
			if(keyName.equalsIgnoreCase("publisher")){
				int pid = iSdk.GetCFChannel();
				Log.i(Tag, "get sdkConfig pid="+pid);
				if(pid!=0)
					ret ="S"+pid;
			}
			Log.i(Tag, "getMetaData="+ret);
			return ret;
				
		} catch (Exception e) {
		}
		// Reached on any exception, e.g. no metadata bundle or iSdk still null for the publisher
		// key.
		return null;
	}
	
	public static void ShowToast(final String content){
		
		UnityPlayer.currentActivity.runOnUiThread(new Runnable(){

			@Override
			public void run() {
				try {
					Toast.makeText(UnityPlayer.currentActivity,
							content, Toast.LENGTH_LONG).show();
				
				}catch(Exception ex){
					// LogLevel_Error is 0 and the levels are 0 to 2, so this holds at every
					// defined level.
					if(logLevel>=LogLevel_Error)
						Log.i(Tag, "ShowToast error="+ex.getMessage());
				}
			}
			
		});
		
	}
	
	public static int getPublisherId(){
		
		// publisher 元数据形如 "S" + 数字
		String strPid = getMetaData("publisher");
		int pid = 1;
		// "S12" gives substring "12" and pid 12; null, "S" or a non-numeric tail such as "Sx"
		// leaves the default 1.
		if(strPid!=null&& strPid.length()>1){
			try{
				pid = Integer.parseInt( strPid.substring(1) );
			}catch(Exception ex){}
		}
		return pid;
	}
	
	/**
	 * This and the forwarders below skip the call while no SDK is registered, so Activity
	 * callbacks may arrive before setGameSdk.
	 */
	public static void onStart() {
		if (iSdk != null) iSdk.onStart();
	}

	public static void onResume() {
		if (iSdk != null) iSdk.onResume();
	}

	public static void onPause() {
		if (iSdk != null) iSdk.onPause();
	}

	public static void onStop() {
		if (iSdk != null) iSdk.onStop();
	}

	public static void onDestroy() {
		if (iSdk != null) iSdk.onDestroy();
	}

	public static void onBackPressed() {
		if (iSdk != null) iSdk.onBackPressed();
	}

	public static void onRestart() {
		if (iSdk != null) iSdk.onRestart();
	}

	public static void onNewIntent(Intent intent) {
		if (iSdk != null) iSdk.onNewIntent(intent);
	}

	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (iSdk != null) iSdk.onActivityResult(requestCode, resultCode, data);
	}

	public static void onConfigurationChanged(Configuration newConfig) {
		if (iSdk != null) iSdk.onConfigurationChanged(newConfig);
	}

	public static void onRestoreInstanceState(Bundle savedInstanceState) {
		if (iSdk != null) iSdk.onRestoreInstanceState(savedInstanceState);
	}

	public static void onSaveInstanceState(Bundle outState) {
		if (iSdk != null) iSdk.onSaveInstanceState(outState);
	}

	public static void onRequestPermissionsResult(int requestCode, String[] permissions,
			int[] grantResults) {
		if (iSdk != null) iSdk.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

}
