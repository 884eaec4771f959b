package com.teltenor.game.sdk;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;

class InstallPromptTask implements Runnable {
	InstallPromptTask(Context context, String s) {
		this.context = context;
		cachePath = s;
	}

	public void run() {
		Looper.prepare();
		AlertDialog.Builder tDialog = new AlertDialog.Builder(context);
		tDialog.setIcon(SdkRoot.getAppIcon());
		tDialog.setTitle("安装提示");
		tDialog.setMessage("主公，下载完成，请立即安装");
		tDialog.setPositiveButton("立即安装", new InstallClickListener(this, context, cachePath));
		tDialog.setNegativeButton("稍候安装", new LaterClickListener(this));
		tDialog.setOnCancelListener(new CancelListener(this));
		tDialog.show().setOnDismissListener(new DialogInterface.OnDismissListener() {
			public void onDismiss(DialogInterface dialog) {
				Looper.myLooper().quit();
			}
		});
		Looper.loop();
	}

	private final Context context;
	private final String cachePath;
}
