// Stand-in for the Unity engine's UnityPlayer: there is no game here, so each message
// sent to the game is logged (tag "Unity") for a run to read.
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {
	public static Activity currentActivity;

	public static void UnitySendMessage(String gameObject, String method, String message) {
		Log.i("Unity", gameObject + "." + method + " " + message);
	}
}
