/*
 * Robolectric tests of SdkRoot's app, device and exit services, the start activity's download and
 * shortcut helpers, and the forwarding of lifecycle events to the channel SDK. Results are read
 * from Robolectric shadows: the latest dialog and toast, started activities, broadcasts, process
 * kills, and the QuickSDK log tag that records the channel's calls.
 */
package syrenix.studio.game.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Process;
import android.telephony.TelephonyManager;

import com.teltenor.game.sdk.SdkRoot;
import com.teltenor.game.sdk.base.JsonUtils;
import com.teltenor.game.sdk.base.SdkCallback;

import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

public class InfoTest extends GameTestBase {

	@Test
	public void exitSdkAnswersThroughTheChannelDialogAndExitGameEndsTheProcess() throws Exception {
		start();
		SdkRoot.exitSdk();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// ExitSdk answers with code 10 only after the positive button of the channel's exit dialog
		// is pressed.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals(10, awaitCallback(SdkCallback.CALLBACK_TYPE_ExitSdk).getInt("code"));

		SdkRoot.exitGame();
		// exitGame kills the test's own process id, which ShadowProcess records instead of ending
		// the JVM.
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void appAndDeviceInfoComeFromTheStartActivity() throws Exception {
		start();
		assertEquals("Game", SdkRoot.getAppName());
		assertEquals(android.R.drawable.sym_def_app_icon, SdkRoot.getAppIconId());
		assertNotNull(SdkRoot.getAppIcon());
		assertNotNull(SdkRoot.getInfoIcon());
		// The version name and meta-data come from the app's package info; a key with no meta-data
		// entry gives null.
		assertEquals("1.0.0", SdkRoot.getVersionName(null));
		assertEquals("S7", SdkRoot.getMetaData("publisher"));
		assertNull(SdkRoot.getMetaData("missing"));
		assertTrue(SdkRoot.getNetworkType() >= 0);

		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		// With the phone permission granted but no device id set, getImei returns twelve zeros;
		// once the TelephonyManager shadow has an id, that id is returned.
		assertEquals("000000000000", SdkRoot.getImei());
		TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setDeviceId("860001");
		assertEquals("860001", SdkRoot.getImei());

		SdkRoot.ShowToast("hello");
		// waitFor idles the main looper until the latest toast shows the text.
		waitFor(() -> "hello".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("hello", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void openDownloadViewsTheUrlAndShortcutOpensTheStartActivity() throws Exception {
		start();
		activity.openDownload("");
		// An empty URL starts nothing; a non-empty one starts an ACTION_VIEW intent carrying the
		// URL as its data.
		assertNull(shadowOf(activity).getNextStartedActivity());
		activity.openDownload("https://example.org/game.apk");
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("https://example.org/game.apk", view.getDataString());

		activity.createShortCut();
		// createShortCut sends the launcher's install-shortcut broadcast, named after the app and
		// opening the start activity.
		Intent broadcast = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
		assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", broadcast.getAction());
		assertEquals("Game", broadcast.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
		Intent open = broadcast.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
		assertEquals(CFGameSdkActivity.class.getName(), open.getComponent().getClassName());
	}

	/** A launcher that already holds a shortcut named "Game". */
	public static class Launcher extends ContentProvider {
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			MatrixCursor cursor = new MatrixCursor(new String[] {"title"});
			// Only a query whose first selection argument is Game finds a row.
			if ("Game".equals(args[0])) cursor.addRow(new Object[] {"Game"});
			return cursor;
		}

		@Override public boolean onCreate() { return true; }
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String selection, String[] args) { return 0; }
		@Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	@Test
	public void existingShortcutIsNotCreatedAgain() {
		start();
		// Registered under the launcher2 settings authority, this provider is what IsExistShortCut
		// finds here; because the row exists, createShortCut sends no broadcast.
		Robolectric.buildContentProvider(Launcher.class).create("com.android.launcher2.settings");
		assertTrue(activity.IsExistShortCut());
		activity.createShortCut();
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().isEmpty());
	}

	@Test
	public void eachActivityEventReachesTheChannel() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
		// The controller is built directly instead of through start(), so the test can drive
		// restart, newIntent and destroy.
		ActivityController<CFGameSdkActivity> controller = Robolectric.buildActivity(CFGameSdkActivity.class).setup();
		controller.pause().stop().restart().resume().newIntent(new Intent());
		shadowOf(controller.get()).callOnActivityResult(5, 0, null);
		controller.pause().stop().destroy();
		StringBuilder calls = new StringBuilder();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("QuickSDK")) calls.append(item.msg).append(';');
		// The channel receives each lifecycle step in order: init runs once after onCreate, every
		// onResume is followed by callFunction 103, and every onPause and onDestroy by
		// callFunction 104.
		assertEquals("onCreate;init YOUR_PRODUCT_CODE;onStart;onResume;callFunction 103;onPause;callFunction 104;"
				+ "onStop;onRestart;onStart;onResume;callFunction 103;onNewIntent;onActivityResult 5;"
				+ "onPause;callFunction 104;onStop;onDestroy;callFunction 104;", calls.toString());
	}

	@Test
	public void jsonUtilsBuildsStringValuedObjects() throws Exception {
		// FormatJson keeps the map's string values as JSON strings, so the 10 stays quoted;
		// createJSON builds a one-key object readable with getInt.
		assertEquals("{\"code\":\"10\"}", JsonUtils.FormatJson(Collections.singletonMap("code", "10")));
		assertEquals(3, JsonUtils.createJSON("n", 3).getInt("n"));
	}
}
