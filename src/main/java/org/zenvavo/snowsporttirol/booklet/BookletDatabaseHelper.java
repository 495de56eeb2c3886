/*
 * Owns the schema of the single booklets table, whose columns match the keys that Booklet writes
 * and reads.
 */
package org.zenvavo.snowsporttirol.booklet;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class BookletDatabaseHelper extends SQLiteOpenHelper {

	final BookletDatabase owner;

	BookletDatabaseHelper(BookletDatabase owner, Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {

		super(context, name, factory, version);
		this.owner = owner;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

		db.execSQL("create table booklets("
				+ "name text, zip text, android_iap_id text, category int, description text, price text);");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		// Any version change discards all stored booklets; the table is filled again the next time
		// DataRepository saves the server list.
		db.execSQL("drop table booklets;");
		onCreate(db);
	}
}
