package syrenix.studio.game.sdk;

import android.app.AlertDialog;

import com.teltenor.game.sdk.SdkRoot;
import com.teltenor.game.sdk.base.CFConstant;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The README's start: the start activity launched, then the Unity game's part, calling SdkRoot as
 * its scripts do and printing each message that reaches the game. Not in the default test run.
 */
public class GameExample extends GameTestBase {

	@Test
	public void play() throws Exception {
		start();
		SdkRoot.initSdk("{}");
		SdkRoot.login("{\"loginType\":1}");
		System.out.println("getExtraValue(UserName) = " + SdkRoot.getExtraValue(CFConstant.ExtraValueType_UserName));
		SdkRoot.enterUI("{\"enterUIType\":1000,\"uid\":5,\"roleName\":\"Hero\",\"level\":9,\"serverId\":3}");
		SdkRoot.pay("{\"mount\":6,\"tradeNo\":\"T1\",\"productName\":\"Gems\"}");
		SdkRoot.logout();
		SdkRoot.exitSdk();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> true);
		for (String message : sent("Manager")) {
			System.out.println("Manager.OnGameSdkCallback " + message);
		}
	}
}
