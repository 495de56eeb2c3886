/*
 * Describes one downloadable booklet and converts it between a JSON object from the server list
 * (readJson), a row of the booklets table (toContentValues and readCursor) and a Serializable
 * object. The downloaded and free flags are stored in neither the row nor the JSON. They therefore
 * reset to false whenever a booklet is rebuilt from either source and must be set again through
 * the setters.
 */
package org.zenvavo.snowsporttirol.booklet;

import android.content.ContentValues;
import android.database.Cursor;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import com.zenvavo.android.library.http.JsonDeserializable;
import com.zenvavo.android.library.sqlite.DbRecord;

public class Booklet implements JsonDeserializable, DbRecord, Serializable {

	private String name, zip, iapId;
	private int category;
	private boolean downloaded, free;
	private String description;
	private String price;

	/**
	 * These keys must match the columns that BookletDatabaseHelper.onCreate creates; readCursor
	 * reads back the same six names.
	 */
	@Override
	public ContentValues toContentValues() {

		final ContentValues values = new ContentValues();

		values.put("name", name);
		values.put("zip", zip);
		values.put("android_iap_id", iapId);
		values.put("category", category);
		values.put("description", description);
		values.put("price", price);

		return values;
	}

	@Override
	public void readCursor(Cursor cursor) {

		name = cursor.getString(cursor.getColumnIndex("name"));
		zip = cursor.getString(cursor.getColumnIndex("zip"));
		iapId = cursor.getString(cursor.getColumnIndex("android_iap_id"));
		category = cursor.getInt(cursor.getColumnIndex("category"));
		description = cursor.getString(cursor.getColumnIndex("description"));
		price = cursor.getString(cursor.getColumnIndex("price"));
	}

	/**
	 * name, zip, android_iap_id and category are required, and getString/getInt throw
	 * JSONException when one is missing; description and price fall back to empty strings.
	 */
	@Override
	public void readJson(JSONObject json) throws JSONException {

		name = json.getString("name");
		zip = json.getString("zip");
		iapId = json.getString("android_iap_id");
		category = json.getInt("category");
		description = json.optString("description", "");
		price = json.optString("price", "");
	}

	public void setDownloaded(boolean downloaded) {
		this.downloaded = downloaded;
	}

	public String getName() {
		return name;
	}

	public void setFree(boolean free) {
		this.free = free;
	}

	public String getZip() {
		return zip;
	}

	public String getIapId() {
		return iapId;
	}

	public int getCategory() {
		return category;
	}

	public boolean isDownloaded() {
		return downloaded;
	}

	public String getDescription() {
		return description;
	}

	public String getPrice() {
		return price;
	}

	/**
	 * One fixed IAP id always counts as free whatever the flag says; every other booklet reports
	 * the value last passed to setFree.
	 */
	public boolean isFree() {
		return iapId.equals("l_freeride2") ? true : free;
	}
}
