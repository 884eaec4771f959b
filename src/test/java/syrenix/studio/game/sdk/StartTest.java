/*
 * Robolectric tests of startup: the storage permission request, the channel initialisation that
 * reaches Manager as the InitSDK callback, and what happens to a second instance or to a relaunch
 * in the same process.
 */
package syrenix.studio.game.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.teltenor.game.sdk.SdkRoot;
import com.teltenor.game.sdk.base.SdkCallback;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

public class StartTest extends GameTestBase {

	@Test
	public void startWithGrantedStorageInitialisesTheChannel() throws Exception {
		start();
		assertEquals(10, awaitCallback(SdkCallback.CALLBACK_TYPE_InitSDK).getInt("code"));
		assertSame(activity, UnityPlayer.currentActivity);
		assertSame(activity, SdkRoot.getPlugin());
		assertTrue(SdkRoot.getGameSdk() instanceof CFGameSdk);
	}

	@Test
	public void startAsksForStorageThenInitialises() throws Exception {
		Activity first = Robolectric.buildActivity(CFGameSdkActivity.class).setup().get();
		// Without granted storage, nothing is initialised until the permission request, an
		// activity started for result, has been answered.
		assertNull(lastCallback(SdkCallback.CALLBACK_TYPE_InitSDK));
		ShadowActivity.IntentForResult request = shadowOf(first).getNextStartedActivityForResult();
		assertEquals(2, request.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES).length);
		Intent answer = new Intent()
				.putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, STORAGE)
				.putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[] {0, -1});
		shadowOf(first).receiveResult(request.intent, Activity.RESULT_OK, answer);
		assertEquals(10, awaitCallback(SdkCallback.CALLBACK_TYPE_InitSDK).getInt("code"));

		// initSdk from the game: the channel is already up, nothing more is reported
		SdkRoot.initSdk("{}");
		waitFor(() -> true);
		assertEquals(1, sent("Manager").size());
	}

	@Test
	public void cancelledPermissionRequestLeavesTheSdkUninitialised() throws Exception {
		Activity first = Robolectric.buildActivity(CFGameSdkActivity.class).setup().get();
		ShadowActivity.IntentForResult request = shadowOf(first).getNextStartedActivityForResult();
		// A cancelled request with no result data leaves InitSDK unsent, even after the looper has
		// run.
		shadowOf(first).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
		waitFor(() -> true);
		assertNull(lastCallback(SdkCallback.CALLBACK_TYPE_InitSDK));
	}

	@Test
	public void secondInstanceOnlyFinishesWhileTheFirstLives() throws Exception {
		start();
		awaitCallback(SdkCallback.CALLBACK_TYPE_InitSDK);
		Activity second = Robolectric.buildActivity(CFGameSdkActivity.class).setup().get();
		// The second launch finishes at once, the first stays the plugin, and Manager still holds
		// one message, so there is no second initialisation.
		assertTrue(second.isFinishing());
		assertFalse(activity.isFinishing());
		assertSame(activity, SdkRoot.getPlugin());
		assertEquals(1, sent("Manager").size());

		// backed out and launched again in the same process
		controller.pause().stop().destroy();
		// Once the first instance is destroyed, a new start becomes the plugin instead of
		// finishing.
		start();
		assertFalse(activity.isFinishing());
		assertSame(activity, SdkRoot.getPlugin());
	}
}
