/*
 * Shows the install prompt for a downloaded APK on a worker thread. run gives that thread a
 * Looper, builds and shows the dialog with install, later and cancel handlers, and then blocks in
 * Looper.loop until the dialog is dismissed.
 */
package com.teltenor.game.sdk;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;

class InstallPromptTask implements Runnable {
	InstallPromptTask(Context context, String cachePath) {
		this.context = context;
		this.cachePath = cachePath;
	}

	public void run() {
		Looper.prepare();
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setIcon(SdkRoot.getAppIcon());
		builder.setTitle("安装提示");
		builder.setMessage("主公，下载完成，请立即安装");
		builder.setPositiveButton("立即安装", new InstallClickListener(this, context, cachePath));
		builder.setNegativeButton("稍候安装", new LaterClickListener(this));
		builder.setOnCancelListener(new CancelListener(this));
		builder.show().setOnDismissListener(new DialogInterface.OnDismissListener() {
			public void onDismiss(DialogInterface dialog) {
				// Quitting here lets Looper.loop below return, so the worker thread ends once the
				// dialog closes.
				Looper.myLooper().quit();
			}
		});
		Looper.loop();
	}

	private final Context context;
	private final String cachePath;
}
