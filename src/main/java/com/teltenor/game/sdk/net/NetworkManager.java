package com.teltenor.game.sdk.net;

import android.content.Context;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Blocking HTTP requests; call them off the UI thread.
 */
public class NetworkManager {
	/** The one client of the app's requests, sharing its connections and threads. */
	public static final OkHttpClient client = new OkHttpClient();

	/** The context is not needed: OkHttp does the work. */
	public NetworkManager(Context context) {
	}

	/**
	 * GETs url when data is null, else POSTs data as a form body. Returns the response text;
	 * throws when the connection fails or the status is not a success.
	 */
	public String SendAndWaitResponse(String data, String url) throws IOException {
		Request.Builder request = new Request.Builder().url(url);
		if (data != null) {
			request.post(RequestBody.create(data, MediaType.get("application/x-www-form-urlencoded")));
		}
		try (Response response = client.newCall(request.build()).execute()) {
			if (!response.isSuccessful()) {
				throw new IOException("HTTP " + response.code() + " from " + url);
			}
			return response.body().string();
		}
	}
}
