/*
 * Robolectric tests of payment and role reporting. SdkRoot.pay either hands the order straight to
 * the channel SDK or first posts it to the game server, and the outcome reaches Manager as Pay
 * callbacks. The channel's pay call is read from the QuickSDK log tag, and server requests from
 * the MockWebServer that gameServer installs as the HTTPS proxy.
 */
package syrenix.studio.game.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.quicksdk.QuickSDK;
import com.quicksdk.User;
import com.teltenor.game.sdk.SdkRoot;
import com.teltenor.game.sdk.base.CFBaseGameSdk;
import com.teltenor.game.sdk.base.SdkCallback;

import java.math.BigInteger;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.SocketPolicy;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class PayTest extends GameTestBase {
	/**
	 * ORDER lacks its closing brace so that each test can append fields such as needPayOrder
	 * before closing it.
	 */
	static final String ORDER = "{\"mount\":6,\"tradeNo\":\"T1\",\"productName\":\"Gems\",\"roleId\":5,"
			+ "\"roleName\":\"Hero\",\"serverId\":3,\"payToken\":\"pt\",\"account\":\"acc\",\"publisher\":7";

	@Before
	public void startGame() throws Exception {
		start();
		awaitCallback(SdkCallback.CALLBACK_TYPE_InitSDK);
	}

	/**
	 * Returns the first logged channel pay call, or null when the channel was never asked to pay.
	 */
	private static String channelPay() {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("QuickSDK")) {
			if (item.msg.startsWith("pay ")) return item.msg;
		}
		return null;
	}

	@Test
	public void payWithoutServerOrderGoesToTheChannel() throws Exception {
		SdkRoot.pay(ORDER + "}");
		JSONObject answer = awaitCallback(SdkCallback.CALLBACK_TYPE_Pay);
		// Handing the order to the channel is reported at once as code 12 with an unpaid note;
		// only the channel's success notifier later turns it into code 10.
		assertEquals(12, answer.getInt("code"));
		assertTrue(answer.getString("data").contains("unpaid"));
		String pay = channelPay();
		// mount 6 becomes amount 6.0 for one item, and serverId 3 becomes the server name S3.
		assertTrue(pay, pay.contains("cpOrderID=T1, goodsName=Gems, count=1, amount=6.0, goodsID=1"));
		assertTrue(pay, pay.contains("serverID=3, serverName=S3, gameRoleName=Hero, gameRoleID=5"));

		QuickSDK.getInstance().getPayNotifier().onSuccess("sdk-1", "T1", "T1");
		answer = lastCallback(SdkCallback.CALLBACK_TYPE_Pay);
		assertEquals(10, answer.getInt("code"));
		assertEquals("支付成功", answer.getString("data"));
	}

	@Test
	public void payWithoutMountOrTradeNoFails() throws Exception {
		SdkRoot.pay("{\"tradeNo\":\"T1\"}");
		assertEquals(12, awaitCallback(SdkCallback.CALLBACK_TYPE_Pay).getInt("code"));
		SdkRoot.pay("{\"mount\":6}");
		SdkRoot.pay("{\"needPayOrder\":true,\"tradeNo\":\"T1\",\"payToken\":\"pt\"}");
		// Missing mount, missing tradeNo and a server order without mount each fail; the four
		// Manager messages are the init callback plus these three failures.
		waitFor(() -> sent("Manager").size() == 4);
		assertEquals(4, sent("Manager").size());
		assertEquals(12, lastCallback(SdkCallback.CALLBACK_TYPE_Pay).getInt("code"));
		assertEquals(null, channelPay());
	}

	@Test
	public void serverOrderCodeOneGoesOnToTheChannelWithASignedForm() throws Exception {
		MockWebServer server = gameServer(new MockResponse().setBody("{\"code\":\"1\",\"code_msg\":\"ok\"}"));
		SdkRoot.pay(ORDER + ",\"needPayOrder\":true}");
		assertTrue(awaitCallback(SdkCallback.CALLBACK_TYPE_Pay).getString("data").contains("unpaid"));
		assertTrue(channelPay().contains("cpOrderID=T1"));

		// The first request taken is the proxy CONNECT; the second holds the order form.
		server.takeRequest(10, TimeUnit.SECONDS);
		TreeMap<String, String> form = new TreeMap<String, String>();
		for (String pair : server.takeRequest(10, TimeUnit.SECONDS).getBody().readUtf8().split("&")) {
			String[] kv = pair.split("=", 2);
			form.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
		}
		assertEquals("6", form.get("amount"));
		assertEquals("acc", form.get("account"));
		String paySign = form.remove("paySign");
		// Rebuilds the signed text from the remaining fields in key order, so {account=acc,
		// amount=6} becomes account=acc&amount=6, and expects paySign to be its MD5 as 32
		// lower-case hex digits.
		String text = form.toString().replace(", ", "&").replaceAll("^\\{|\\}$", "");
		byte[] md5 = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
		assertEquals(String.format("%032x", new BigInteger(1, md5)), paySign);
	}

	@Test
	public void otherServerCodeOrNetworkErrorFailsThePay() throws Exception {
		gameServer(new MockResponse().setBody("{\"code\":\"0\",\"code_msg\":\"no\"}"));
		SdkRoot.pay(ORDER + ",\"needPayOrder\":true}");
		JSONObject answer = awaitCallback(SdkCallback.CALLBACK_TYPE_Pay);
		assertEquals(12, answer.getInt("code"));
		// A server code other than "1" fails the pay with code 12 and passes the server's JSON
		// along in data.
		assertTrue(answer.getString("data").contains("\"code\":\"0\""));

		servers.get(0).shutdown();
		// With the server shut down the post cannot connect, so the third Manager message is again
		// code 12 and the channel is never asked to pay.
		SdkRoot.pay(ORDER + ",\"needPayOrder\":true}");
		waitFor(() -> sent("Manager").size() == 3);
		assertEquals(12, lastCallback(SdkCallback.CALLBACK_TYPE_Pay).getInt("code"));
		assertEquals(null, channelPay());
	}

	@Test
	public void enterUIReportsTheRoleToTheChannel() throws Exception {
		SdkRoot.enterUI("{\"enterUIType\":1000,\"uid\":5,\"roleName\":\"Hero\",\"level\":9,\"serverId\":3,\"vip\":2}");
		String role = User.getInstance().getGameRoleInfo().toString();
		assertTrue(role, role.contains("serverID=3, serverName=S3, gameRoleName=Hero, gameRoleID=5, gameUserLevel=9, vipLevel=2"));

		SdkRoot.enterUI("{\"uid\":6}");
		// When only uid is given, enterUI answers with code 12.
		assertEquals(12, awaitCallback(SdkCallback.CALLBACK_TYPE_EnterUI).getInt("code"));
	}

	@Test
	public void dataStoreReadsStringsAndIntsEitherWay() {
		// Reads convert between types: a numeric string reads as an int and an int reads back as a
		// string. A missing key gives "" or 0, or true as a boolean, and a stored boolean reads as
		// an empty string.
		CFBaseGameSdk.setStringData("level", "12");
		CFBaseGameSdk.setI32Data("vip", 3);
		assertEquals(12, CFBaseGameSdk.getI32Data("level"));
		assertEquals("3", CFBaseGameSdk.getStringData("vip"));
		assertEquals("", CFBaseGameSdk.getStringData("missing"));
		assertEquals(0, CFBaseGameSdk.getI32Data("missing"));
		assertTrue(CFBaseGameSdk.getBooleanData("missing"));
		CFBaseGameSdk.setBooleanData("flag", false);
		assertFalse(CFBaseGameSdk.getBooleanData("flag"));
		assertEquals("", CFBaseGameSdk.getStringData("flag"));
	}
}
