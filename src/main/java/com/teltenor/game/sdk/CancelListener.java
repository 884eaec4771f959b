/*
 * Cancel handler for the install prompt's dialog: cancelling it sends the game
 * VersionController.CODE_CANCEL, with no other data.
 */
package com.teltenor.game.sdk;

import android.content.DialogInterface;

class CancelListener implements DialogInterface.OnCancelListener {
	final InstallPromptTask outer;

	CancelListener(InstallPromptTask task) {
		outer = task;
	}

	public void onCancel(DialogInterface dialog) {
		VersionController.unity3dSendMessage(VersionController.CODE_CANCEL, null, null);
	}
}
