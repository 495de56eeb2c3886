/*
 * Rows that SqliteTableStore writes through toContentValues and reads back through readCursor at
 * the cursor's current row; loadAll needs a no-arg constructor to create them.
 */
package com.zenvavo.android.library.sqlite;

import android.content.ContentValues;
import android.database.Cursor;

public interface DbRecord
{
	public ContentValues toContentValues();


	public void readCursor(Cursor cursor);
}
