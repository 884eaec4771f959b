package syrenix.studio.game.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.util.Log;

import com.teltenor.game.sdk.base.PluginActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.SocketPolicy;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** Starts the app as Android does and reads what reaches the game (the Unity stand-in's log). */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
	static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
	private static HandshakeCertificates certs;
	protected final List<MockWebServer> servers = new ArrayList<MockWebServer>();
	protected ActivityController<CFGameSdkActivity> controller;
	protected CFGameSdkActivity activity;

	@Before
	public void resetPlugin() throws Exception {
		if (certs == null) trustGameCertificate();
		Field first = PluginActivity.class.getDeclaredField("mActivity");
		first.setAccessible(true);
		first.set(null, null);
		ShadowLog.clear();
	}

	/**
	 * Makes the certificate of the game's https servers and a trust store holding it, before the
	 * app builds its shared HTTP client.
	 */
	private static void trustGameCertificate() throws Exception {
		HeldCertificate held = new HeldCertificate.Builder().addSubjectAlternativeName("open.game.example").build();
		certs = new HandshakeCertificates.Builder().heldCertificate(held).build();
		KeyStore trust = KeyStore.getInstance("PKCS12");
		trust.load(null, null);
		trust.setCertificateEntry("game", held.certificate());
		File file = File.createTempFile("trust", ".p12");
		try (FileOutputStream out = new FileOutputStream(file)) {
			trust.store(out, "secret".toCharArray());
		}
		System.setProperty("javax.net.ssl.trustStore", file.getPath());
		System.setProperty("javax.net.ssl.trustStorePassword", "secret");
		System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
	}

	@After
	public void stopServers() throws Exception {
		for (MockWebServer server : servers) server.shutdown();
	}

	/** The start activity launched with the storage permissions already granted. */
	protected CFGameSdkActivity start() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
		controller = Robolectric.buildActivity(CFGameSdkActivity.class).setup();
		activity = controller.get();
		return activity;
	}

	/** Messages received by the Unity object, in order. */
	protected static List<String> sent(String object) {
		List<String> out = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
			if (item.msg.startsWith(object + ".")) out.add(item.msg.substring(item.msg.indexOf(' ') + 1));
		}
		return out;
	}

	/** Waits for the n-th message (from 1) to the Unity object. */
	protected static JSONObject awaitMessage(String object, int n) throws Exception {
		waitFor(() -> sent(object).size() >= n);
		return new JSONObject(sent(object).get(n - 1));
	}

	/** Waits for the last SDK callback of the type and returns it. */
	protected static JSONObject awaitCallback(String type) throws Exception {
		waitFor(() -> lastCallback(type) != null);
		return lastCallback(type);
	}

	protected static JSONObject lastCallback(String type) {
		JSONObject last = null;
		try {
			for (String message : sent("Manager")) {
				JSONObject json = new JSONObject(message);
				if (type.equals(json.optString("callbackType"))) last = json;
			}
		} catch (JSONException e) {
			throw new AssertionError(e);
		}
		return last;
	}

	/** Runs the main looper until the condition holds, for 10 s at most; true runs it once. */
	protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A plain local server, for the URLs that the game passes. */
	protected MockWebServer server() throws Exception {
		MockWebServer server = new MockWebServer();
		server.start();
		servers.add(server);
		return server;
	}

	/**
	 * A local stand-in for the game's https servers: it acts as the proxy that the fixed URLs go
	 * through, answering CONNECT, then the request, with a certificate for open.game.example.
	 */
	protected MockWebServer gameServer(MockResponse... responses) throws Exception {
		MockWebServer server = new MockWebServer();
		server.useHttps(certs.sslSocketFactory(), true);
		server.enqueue(new MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END));
		for (MockResponse response : responses) server.enqueue(response);
		server.start();
		servers.add(server);
		System.setProperty("https.proxyHost", "localhost");
		System.setProperty("https.proxyPort", String.valueOf(server.getPort()));
		return server;
	}
}
