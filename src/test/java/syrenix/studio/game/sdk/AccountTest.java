/*
 * Robolectric tests of login, logout and account switch. Each is checked by the JSON callbacks
 * that reach the Unity object Manager and by what SdkRoot.getExtraValue returns afterwards. Every
 * test first starts the activity and waits for the InitSDK callback, so the channel's notifiers
 * are registered before use.
 */
package syrenix.studio.game.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.quicksdk.QuickSDK;
import com.quicksdk.entity.UserInfo;
import com.teltenor.game.sdk.SdkRoot;
import com.teltenor.game.sdk.base.CFConstant;
import com.teltenor.game.sdk.base.SdkCallback;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Before;
import org.junit.Test;

public class AccountTest extends GameTestBase {

	@Before
	public void startGame() throws Exception {
		start();
		awaitCallback(SdkCallback.CALLBACK_TYPE_InitSDK);
	}

	@Test
	public void loginStoresTheChannelAccountForTheGame() throws Exception {
		SdkRoot.login("{\"loginType\":1}");
		// Code 10 is the login success; the extra values then hold the channel's guest account in
		// the forms asserted below.
		assertEquals(10, awaitCallback(SdkCallback.CALLBACK_TYPE_Login).getInt("code"));
		assertEquals("guest#0", SdkRoot.getExtraValue(CFConstant.ExtraValueType_UserName));
		// Only the password's length, 36 characters, is fixed, so its content is not compared.
		assertEquals(36, SdkRoot.getExtraValue(CFConstant.ExtraValueType_Password).length());
		assertEquals("guest#guest#", SdkRoot.getExtraValue(CFConstant.ExtraValueType_LoginExtraData));
		// Type 104 has no stored value and reads as an empty string, not null.
		assertEquals("", SdkRoot.getExtraValue(104));
	}

	@Test
	public void loginWithNeedSendUserInfoPostsTheRealNameDataFirst() throws Exception {
		MockWebServer server = gameServer(new MockResponse().setBody("{\"code\":1}"));
		SdkRoot.login("{\"needSendUserInfo\":true,\"publisher\":7}");
		assertEquals(10, awaitCallback(SdkCallback.CALLBACK_TYPE_Login).getInt("code"));
		// The first recorded request is the proxy CONNECT that gameServer sets up; the real-name
		// POST follows it.
		assertEquals("CONNECT open.game.example:443 HTTP/1.1", server.takeRequest(10, TimeUnit.SECONDS).getRequestLine());
		RecordedRequest post = server.takeRequest(10, TimeUnit.SECONDS);
		assertEquals("POST /servlet/UserCenterServlet HTTP/1.1", post.getRequestLine());
		String form = post.getBody().readUtf8();
		// userName and extraData are compared in URL-encoded form, with '#' as %23 and spaces as
		// %20.
		for (String field : new String[] {"gameId=rs-1", "publisher=7", "userName=guest%230", "realNameStatus=false",
				"minor=true", "extraData=no%20real-name%20record"}) {
			assertTrue(form, form.contains(field));
		}
	}

	@Test
	public void logoutAndAccountSwitchReachTheGame() throws Exception {
		SdkRoot.logout();
		assertEquals(10, awaitCallback(SdkCallback.CALLBACK_TYPE_Logout).getInt("code"));

		// The account switch comes from the channel's notifier; the game sees it as a Logout
		// callback with code 15, followed by the new user's values.
		QuickSDK.getInstance().getSwitchAccountNotifier().onSuccess(new UserInfo("u2", "second", "t2"));
		assertEquals(15, lastCallback(SdkCallback.CALLBACK_TYPE_Logout).getInt("code"));
		assertEquals("u2#0", SdkRoot.getExtraValue(CFConstant.ExtraValueType_UserName));
		assertEquals("t2", SdkRoot.getExtraValue(CFConstant.ExtraValueType_Password));
		assertEquals("u2#second#", SdkRoot.getExtraValue(CFConstant.ExtraValueType_LoginExtraData));
	}

	@Test
	public void cancelledAndFailedLoginsReachTheGame() throws Exception {
		QuickSDK.getInstance().getLoginNotifier().onCancel();
		assertEquals(11, lastCallback(SdkCallback.CALLBACK_TYPE_Login).getInt("code"));
		QuickSDK.getInstance().getLoginNotifier().onFailed("denied", "trace");
		assertEquals(12, lastCallback(SdkCallback.CALLBACK_TYPE_Login).getInt("code"));
		// In neither case did a login-success message, code 10 with its data text, reach Manager.
		assertFalse(sent("Manager").toString().contains("\"code\":10,\"data\":\"登录成功\""));
	}
}
