/*
 * Contract between the game and a platform SDK adapter: SDK operations take JSON strings and
 * report their outcomes later, and the lifecycle methods let the host forward Android activity
 * callbacks. CFBaseGameSdk implements every method.
 */
package com.teltenor.game.sdk.base;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

public interface IGameSdk {
	/**
	 * SDK类型
	 */
	int getSdkType();
	
	/**
	 * android 专用
	 */
	int GetCFChannel();
	
	void onCreate();
	void initSdk(String loginExtraData);
	void login(String loginExtraData);
	void logout();
	void pay(String payData);
	void enterUI(String userEventData);
	void exitSdk();
	
	/**
	 * 拓展接口
	 */
	void ExtraPay(String payData);
	void initExtraSDK(String initExtraSdkData);
	void startExtraSdk(String initExtraSdkData);
	/**
	 * type is expected to be one of CFConstant's ExtraValueType codes; the base implementation
	 * returns an empty string for any other value.
	 */
	String getExtraValue(int type);
	
	
	/*-------------- 生命周期 --------------*/
	void onStart();

	void onResume();

	void onPause();

	void onStop();

	void onDestroy();

	void onBackPressed();

	void onRestart();

	void onNewIntent(Intent intent);

	void onActivityResult(int requestCode, int resultCode, Intent data);
	
	void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

	void onConfigurationChanged(Configuration newConfig);

	void onRestoreInstanceState(Bundle inState);

	void onSaveInstanceState(Bundle outState);
}
