/*
 * Loads and saves whole tables of DbRecord objects through an SQLiteOpenHelper that subclasses
 * supply. loadAll reads every row into new instances of a given class. saveAll inserts a list in
 * one transaction, optionally clearing the table first, and commits only if every insert
 * succeeded.
 */
package com.zenvavo.android.library.sqlite;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class SqliteTableStore
{
	private static final Logger LOG = LoggerFactory.getLogger(SqliteTableStore.class);

	/**
	 * Called from the base constructor before subclass fields are initialized, so implementations
	 * must not rely on their own instance fields.
	 */
	protected abstract SQLiteOpenHelper createOpenHelper(Context context);

	public SqliteTableStore(Context context)
	{
		dbHelper = createOpenHelper(context);
	}

	private SQLiteOpenHelper dbHelper;

	/**
	 * An empty table gives an empty list. cls must implement DbRecord with a no-arg constructor; a
	 * failure while reading a row closes the cursor and throws RuntimeException.
	 */
	public List loadAll(Class cls, String table)
	{
		long start = System.currentTimeMillis();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		
		Cursor cursor = db.query(table, null, null, null, null, null, null);

		List records = new ArrayList(cursor.getCount());

		while (cursor.moveToNext())
		{
			try
			{
				DbRecord record = (DbRecord)cls.newInstance();

				record.readCursor(cursor);
				records.add(record);
			}
			catch (Exception e)
			{
				cursor.close();
				throw new RuntimeException(e);
			}
		}

		cursor.close();
		LOG.debug("Loading took: " + (System.currentTimeMillis() - start) + "ms");
		return records;
	}

	/**
	 * With replace true and three records whose second insert fails, the delete and the first
	 * insert are rolled back, the table keeps its old rows, and a StoreException follows.
	 */
	public void saveAll(List records, String table, boolean replace) throws StoreException
	{
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.beginTransaction();

		boolean success = true;
		try
		{
			if (replace)
			{
				db.delete(table, null, null);
			}

			for (Iterator iterator = records.iterator(); iterator.hasNext();)
			{
				DbRecord record = (DbRecord)iterator.next();

				long rowId = db.insert(table, null, record.toContentValues());
				// insert reports failure by returning -1 instead of throwing.
				if (rowId == -1)
				{
					LOG.error("Inserting: " + record.getClass().getName() + " failed.");
					success = false;
					break;
				}
			}
			if (success)
			{
				db.setTransactionSuccessful();
			}
		}
		finally
		{
			// Also on an exception, which then leaves the table as it was.
			db.endTransaction();
		}
		if (!success)
		{
			throw new StoreException();
		}
	}
}
