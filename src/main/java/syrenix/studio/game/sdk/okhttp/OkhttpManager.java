/*
 * Builds a form POST, reports it through onRequest, then enqueues it on NetworkManager's shared
 * client so that it reuses that client's connections and threads.
 */
package syrenix.studio.game.sdk.okhttp;

import java.io.IOException;
import java.util.Map;

import com.teltenor.game.sdk.net.NetworkManager;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * IHttpManager on OkHttp. The callback runs on OkHttp's thread: the response text whatever its
 * status, or the error of a failed connection.
 */
public class OkhttpManager implements IHttpManager {
	private final OkHttpClient client = NetworkManager.client;

	@Override
	public void asyncPost(String url, Map<String, String> params, boolean encode, final Callback callback) {
		FormBody.Builder form = new FormBody.Builder();
		for (Map.Entry<String, String> e : params.entrySet()) {
			// With encode true, FormBody percent-encodes names and values, so a#0 is sent as
			// a%230; with false they are sent unchanged.
			if (encode) {
				form.add(e.getKey(), e.getValue());
			} else {
				form.addEncoded(e.getKey(), e.getValue());
			}
		}
		Call call = client.newCall(new Request.Builder().url(url).post(form.build()).build());
		// onRequest runs synchronously before enqueue, so it always comes before onResponse or
		// onError; the IRequest it receives carries nothing.
		callback.onRequest(new IRequest() {});
		call.enqueue(new okhttp3.Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				callback.onError(e.getMessage());
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				// The try-with-resources closes the response once its body text has been read.
				try (Response r = response) {
					callback.onResponse(r.body().string());
				}
			}
		});
	}
}
