/*
 * Holds the numeric app id and string key constants for this integration.
 */
package com.teltenor.game.sdk.wzbaidu;

public class GameConstant {

	public static final int AppID = 0;
	public static final String AppKey = "YOUR_APP_KEY";
}
