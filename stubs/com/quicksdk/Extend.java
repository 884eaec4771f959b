// Stand-in for the QuickSDK channel service's extend functions: 103 and 104 (resume and
// pause reports) are logged; 105 answers the signed-in user's real-name data, which the
// stand-in does not have.
package com.quicksdk;

import android.app.Activity;
import android.util.Log;

import com.quicksdk.entity.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class Extend {
	private static final Extend instance = new Extend();

	public static Extend getInstance() {
		return instance;
	}

	public boolean isFunctionSupported(int functionType) {
		return functionType >= 103 && functionType <= 105;
	}

	public void callFunction(Activity activity, int functionType) {
		Log.i(Sdk.TAG, "callFunction " + functionType);
	}

	public void callFunctionWithParamsCallBack(Activity activity, int functionType, BaseCallBack callBack) {
		UserInfo user = User.getInstance().userInfo;
		if (functionType != 105 || user == null) {
			callBack.onFailed("unsupported or not signed in");
			return;
		}
		try {
			JSONObject data = new JSONObject();
			data.put("uid", user.getUID());
			data.put("age", -1);
			data.put("realName", false);
			data.put("resumeGame", true);
			data.put("other", "no real-name record");
			callBack.onSuccess(data);
		} catch (JSONException e) {
			callBack.onFailed(e.getMessage());
		}
	}

	/** The stand-in has no channel type of its own. */
	public int getChannelType() {
		return 0;
	}

	/** No extras are configured in the stand-in. */
	public String getExtrasConfig(String key) {
		return null;
	}
}
