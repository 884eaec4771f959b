/*
 * Builds org.json objects from a string map or from a single name/value pair, rethrowing the
 * checked JSONException as a RuntimeException.
 */
package com.teltenor.game.sdk.base;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {
	public static String FormatJson(Map<String, String> map) {
		JSONObject jobj = createJSON(map);
		return jobj.toString();
	}

	public static JSONObject createJSON(Map<String, String> map) {
		JSONObject jsonObj = new JSONObject();
		try {
			// Each map entry becomes one string field, so an empty map gives {}.
			for (String key : map.keySet()) {
				String val = map.get(key);
				jsonObj.put(key, val);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
		return jsonObj;
	}

	public static JSONObject createJSON(String name, Object value) {
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put(name, value);
		} catch (JSONException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}

		return jsonObj;
	}
}
