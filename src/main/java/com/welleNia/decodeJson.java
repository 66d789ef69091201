/*
 * Parses text into a JSONObject. Invalid input raises JSONException to the caller.
 */
package com.welleNia;

import org.json.JSONException;
import org.json.JSONObject;

public class decodeJson {
	
	
	public static JSONObject getJSON(final String sb) throws JSONException{
		 
		return new JSONObject(sb);

	}
}
