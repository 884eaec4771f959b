// Stand-in for the QuickSDK channel service's callback of the extend functions.
package com.quicksdk;

public interface BaseCallBack {
	void onSuccess(Object... args);

	void onFailed(Object... args);
}
