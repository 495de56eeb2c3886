/*
 * Implemented by element types that ApiClient.parseList creates reflectively and fills from one
 * JSON object each.
 */
package com.zenvavo.android.library.http;

import org.json.JSONException;
import org.json.JSONObject;

public interface JsonDeserializable
{
	public void readJson(JSONObject json) throws JSONException;

}
