/*
 * Tests VersionController against a local MockWebServer. Each check queues one server answer, asks
 * for the version file, and waits for the numbered message the controller sends back; that
 * message's "code" says how the answer was judged. Requests are taken from the server in the order
 * the tests made them.
 */
package syrenix.studio.game.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.teltenor.game.sdk.SdkRoot;
import com.teltenor.game.sdk.VersionController;
import com.teltenor.game.sdk.base.SdkCallback;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class VersionTest extends GameTestBase {
	private MockWebServer server;
	private String url;

	@Before
	public void startGame() throws Exception {
		start();
		awaitCallback(SdkCallback.CALLBACK_TYPE_InitSDK);
		server = server();
		url = "http://localhost:" + server.getPort();
	}

	/**
	 * n counts every VersionController message in the test, so it must grow by one with each call.
	 */
	private JSONObject check(int n, String answer) throws Exception {
		server.enqueue(new MockResponse().setBody(answer));
		VersionController.checkVersion(url + "/version/#.txt");
		return awaitMessage("VersionController", n);
	}

	@Test
	public void checkVersionComparesWithTheInstalledVersion() throws Exception {
		// An equal version and an older one both give 101.
		assertEquals(101, check(1, "version=1.0.0").getInt("code"));
		// The "#" in the requested path became the publisher id, which is 7 in this setup.
		assertEquals("/version/7.txt", server.takeRequest(5, TimeUnit.SECONDS).getPath());
		assertEquals(101, check(2, "version=0.9.9").getInt("code"));
		// minVersion 0.9 does not force the update, so this answer gives 102, and the tip1 text
		// comes back under "import".
		JSONObject newer = check(3, "version=1.2.0\nminVersion=0.9\ntip1=news\nurl=" + url + "/app.apk");
		assertEquals(102, newer.getInt("code"));
		assertEquals("1.2.0", newer.getString("version"));
		assertEquals("news", newer.getString("import"));
		// A minVersion above the installed version gives 103, a forced update, and so does
		// imperative=true.
		assertEquals(103, check(4, "version=1.2.0\nminVersion=1.1").getInt("code"));
		assertEquals(103, check(5, "version=1.2.0\nminVersion=0.9\nimperative=true").getInt("code"));
		assertTrue(VersionController.isMustUpdateApk());

		// With the server down, the check fails with 203.
		server.shutdown();
		VersionController.checkVersion(url + "/version/#.txt");
		assertEquals(203, awaitMessage("VersionController", 6).getInt("code"));
	}

	@Test
	public void checkVersionReadsTheServerLinesAsTheyCome() throws Exception {
		// An empty body gives 101.
		assertEquals(101, check(1, "").getInt("code"));
		// CRLF line endings are read the same as LF endings.
		assertEquals(103, check(2, "version=1.2.0\r\nminVersion=0.9\r\nimperative=true\r\n").getInt("code"));
		// A line without "=" is skipped, and the answer is still judged as 102.
		assertEquals(102, check(3, "version=1.2.0\nminVersion=0.9\ntip2").getInt("code"));
		// A version with a non-numeric part gives 203, the same code as a failed check.
		assertEquals(203, check(4, "version=1.2.0-beta").getInt("code"));

		// The url value keeps every "=" after its first one, so the whole query reaches the
		// download request.
		check(5, "version=1.4.0\nminVersion=0.9\nurl=" + url + "/app.apk?channel=7&sign=a=");
		server.enqueue(new MockResponse().setBody("APK-BYTES"));
		VersionController.updateVersion();
		awaitPrompt(null);
		// The five version requests come first, and the sixth request is the download.
		for (int i = 0; i < 5; i++) server.takeRequest();
		assertEquals("/app.apk?channel=7&sign=a=", server.takeRequest(5, TimeUnit.SECONDS).getPath());
	}

	@Test
	public void publisherIdComesFromTheChannelWhenItHasOne() throws Exception {
		assertEquals(7, SdkRoot.getPublisherId());
		PackageManager pm = activity.getPackageManager();
		// The channelID meta value replaces the id 7 that was used before this line.
		shadowOf(pm).getInternalMutablePackageInfo(activity.getPackageName()).applicationInfo.metaData.putInt("channelID", 25);
		assertEquals("S25", SdkRoot.getMetaData("publisher"));
		assertEquals(25, SdkRoot.getPublisherId());
	}

	/**
	 * getLatestAlertDialog keeps returning the old dialog, so a new prompt is told apart by being
	 * a different dialog that is showing.
	 */
	private AlertDialog awaitPrompt(AlertDialog previous) throws Exception {
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != previous && ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing());
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void updateDownloadsThenPromptsAndReportsLaterOrCancel() throws Exception {
		check(1, "version=1.2.0\nminVersion=0.9\nurl=" + url + "/app.apk");
		server.enqueue(new MockResponse().setBody("APK-BYTES"));
		VersionController.updateVersion();
		AlertDialog prompt = awaitPrompt(null);
		// Skips the version request, so the next request taken is the download.
		server.takeRequest();
		assertEquals("/app.apk", server.takeRequest(5, TimeUnit.SECONDS).getPath());
		prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent install = shadowOf(activity).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertTrue(install.getData().getPath().endsWith("app-1.2.0.apk"));

		// the APK is there now: straight to the prompt
		VersionController.updateVersion();
		prompt = awaitPrompt(prompt);
		prompt.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// Later (here) and cancel (below) both report 301.
		assertEquals(301, awaitMessage("VersionController", 2).getInt("code"));
		VersionController.updateVersion();
		awaitPrompt(prompt).cancel();
		assertEquals(301, awaitMessage("VersionController", 3).getInt("code"));
		// Only the version check and one download reached the server; the second and third updates
		// reused the saved APK.
		assertEquals(2, server.getRequestCount());
	}

	@Test
	public void failedDownloadReportsError() throws Exception {
		check(1, "version=1.3.0\nminVersion=0.9\nurl=" + url + "/missing.apk");
		server.enqueue(new MockResponse().setResponseCode(404));
		VersionController.updateVersion();
		// A 404 on the download reports 201.
		assertEquals(201, awaitMessage("VersionController", 2).getInt("code"));
	}
}
