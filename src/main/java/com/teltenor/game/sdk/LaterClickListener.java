/*
 * Button handler for the install prompt: a click sends the game VersionController.CODE_CANCEL, the
 * same message that CancelListener sends.
 */
package com.teltenor.game.sdk;

import android.content.DialogInterface;

class LaterClickListener implements DialogInterface.OnClickListener {
	final InstallPromptTask outer;

	LaterClickListener(InstallPromptTask task) {
		outer = task;
	}

	public void onClick(DialogInterface dialog, int which) {
		VersionController.unity3dSendMessage(VersionController.CODE_CANCEL, null, null);
	}
}
