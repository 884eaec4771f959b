package syrenix.studio.game.sdk.okhttp;

import java.util.Map;

/**
 * Asynchronous HTTP requests that answer through a Callback.
 */
public interface IHttpManager {
	/**
	 * Posts params as a form; with encode false the names and values are sent as they are,
	 * already URL-encoded.
	 */
	void asyncPost(String url, Map<String, String> params, boolean encode, Callback callback);

	interface Callback {
		void onRequest(IRequest request);

		void onResponse(String result);

		void onError(String error);
	}
}
