/*
 * Handles the install button of the install prompt: it calls IntentUtils.installApk with the
 * context and APK path it was given, and if that call throws, it only logs the message.
 */
package com.teltenor.game.sdk;

import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

class InstallClickListener implements DialogInterface.OnClickListener {
	final InstallPromptTask outer;

	InstallClickListener(InstallPromptTask task, Context context, String cachePath) {
		outer = task;
		this.context = context;
		this.cachePath = cachePath;
	}

	public void onClick(DialogInterface dialog, int which) {
		try {
			IntentUtils.installApk(context, cachePath);
		} catch (Exception e) {
			Log.i("VersionController", "安装应用程序失败:" + e.getMessage());
		}
	}
	
	private final Context context;
	private final String cachePath;
}
