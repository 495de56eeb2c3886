/*
 * A process-wide SqliteTableStore for booklet rows: getInstance lazily builds one instance under
 * the class lock, and createOpenHelper supplies the helper that owns the schema.
 */
package org.zenvavo.snowsporttirol.booklet;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;

import com.zenvavo.android.library.sqlite.SqliteTableStore;

public class BookletDatabase extends SqliteTableStore {

	private static BookletDatabase instance;

	private BookletDatabase(Context context) {

		super(context);
	}

	public static synchronized BookletDatabase getInstance(Context context) {

		if (instance == null) {

			instance = new BookletDatabase(context);
		}

		return instance;
	}

	@Override
	protected SQLiteOpenHelper createOpenHelper(Context context) {

		// The database file takes its name from the app package; version 3 is passed on, and
		// raising it makes the helper drop and recreate the table.
		return new BookletDatabaseHelper(this, context,
				context.getPackageName(), null, 3);
	}
}
