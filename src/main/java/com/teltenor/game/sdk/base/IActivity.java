package com.teltenor.game.sdk.base;

import android.graphics.drawable.Drawable;

/**
 * What SdkRoot asks of the game's activity: the app's name and icons.
 */
public interface IActivity {
	String getAppName();

	int getAppIconId();

	Drawable getAppIcon();

	Drawable getInfoIcon();
}
