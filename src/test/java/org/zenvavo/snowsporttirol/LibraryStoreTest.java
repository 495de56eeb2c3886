/*
 * Tests the HTTP client, its response cache and the SQLite table store against the server and
 * booklet list from Shop. Requests must return the served body or fail with StoreException. A
 * plugged-in in-memory cache must make the second fetch skip the network. saveAll must replace or
 * append rows and leave the table unchanged when any record fails.
 */
package org.zenvavo.snowsporttirol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.zenvavo.android.library.http.ApiClient;
import com.zenvavo.android.library.http.HttpMethod;
import com.zenvavo.android.library.http.MutableResponseCache;
import com.zenvavo.android.library.sqlite.DbRecord;
import com.zenvavo.android.library.sqlite.SqliteTableStore;
import com.zenvavo.android.library.sqlite.StoreException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.zenvavo.snowsporttirol.booklet.Booklet;
import org.zenvavo.snowsporttirol.booklet.BookletDatabase;

import standin.FolderServer;

@RunWith(RobolectricTestRunner.class)
public class LibraryStoreTest extends Shop {

	/**
	 * Shop.put writes into the "booklets/" folder that this plain HTTP URL serves.
	 */
	static final String URL = "http://content.example/booklets/";

	@Test
	public void requestsAndStatusErrors() throws Exception {
		ApiClient client = new ApiClient();
		// Each method, even with the body "{}", gets back the exact BOOKLETS text, so the server
		// answers the same whatever the method.
		for (HttpMethod method : HttpMethod.values()) {
			assertEquals(BOOKLETS, client.request(method, Uri.parse(URL + "booklets.json"), "{}"));
		}
		try {
			client.request(HttpMethod.GET, Uri.parse(URL + "missing.json"), null);
			fail();
		} catch (Exception e) {
			assertEquals(404, ((StoreException) e).getStatusCode());
		}
		put("empty.json", "[]".getBytes());
		assertEquals(0, client.fetchList(Uri.parse(URL + "empty.json"), Booklet.class).size());
		// The same folder is served over HTTPS on port 443, so the https URL must answer with the
		// same list.
		FolderServer secure = FolderServer.https(folder, 443);
		try {
			assertEquals(BOOKLETS, client.request(HttpMethod.GET, Uri.parse("https://content.example/booklets/booklets.json"), null));
		} finally {
			secure.stop();
		}
		// An array whose element is a number rather than an object, so mapping it to Booklet has
		// to end in StoreException.
		put("bad.json", "[1]".getBytes());
		try {
			client.fetchList(Uri.parse(URL + "bad.json"), Booklet.class);
			fail();
		} catch (StoreException e) {
		}
	}

	@Test
	public void fetchListStoresAndUsesCache() throws Exception {
		Map<Uri, List> lists = new HashMap<>();
		int[] size = new int[1];
		ApiClient client = new ApiClient();
		client.setCache(new MutableResponseCache() {
			public List load(Uri uri, Class cls) {
				return lists.get(uri);
			}

			public void store(Uri uri, List items, int length) {
				lists.put(uri, items);
				size[0] = length;
			}
		});
		Uri uri = Uri.parse(URL + "booklets.json");
		List booklets = client.fetchList(uri, Booklet.class);
		assertEquals("Words", ((Booklet) booklets.get(3)).getName());
		// BOOKLETS is plain ASCII, so its char count equals the length the client passes to
		// store().
		assertEquals(BOOKLETS.length(), size[0]);
		// Stopping the server and nulling it, so tearDownShop skips it, means the same list
		// instance can only come from the cache.
		server.stop();
		server = null;
		assertSame(booklets, client.fetchList(uri, Booklet.class));
	}

	@Test
	public void saveAllReplacesAndRollsBack() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		app.getDatabasePath("x").getParentFile().mkdirs();
		// Seeds a version-2 database named after the package, with a booklets table of only a name
		// column, so BookletDatabase opens an existing older file.
		SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath(app.getPackageName()), null);
		old.execSQL("create table booklets(name text)");
		old.setVersion(2);
		old.close();
		SqliteTableStore store = BookletDatabase.getInstance(RuntimeEnvironment.getApplication());
		List booklets = new ApiClient().fetchList(Uri.parse(URL + "booklets.json"), Booklet.class);
		// Two rows with true, then one with false: all three names afterwards show that false adds
		// to the table.
		store.saveAll(booklets.subList(0, 2), "booklets", true);
		store.saveAll(booklets.subList(2, 3), "booklets", false);
		assertEquals("[Freeride, Carving, Basics]", names(store));
		DbRecord bad = new DbRecord() {
			public ContentValues toContentValues() {
				ContentValues values = new ContentValues();
				values.put("nothing", 1);
				return values;
			}

			public void readCursor(Cursor cursor) {
			}
		};
		try {
			// The first record is valid, so unchanged names prove that its insert and the
			// replacement were rolled back together with the failing record.
			store.saveAll(Arrays.asList(booklets.get(0), bad), "booklets", true);
			fail();
		} catch (StoreException e) {
			assertEquals("[Freeride, Carving, Basics]", names(store));
		}
		DbRecord throwing = new DbRecord() {
			public ContentValues toContentValues() {
				throw new IllegalStateException();
			}

			public void readCursor(Cursor cursor) {
			}
		};
		try {
			store.saveAll(Arrays.asList(throwing), "booklets", true);
			fail();
		} catch (IllegalStateException e) {
			// Reads the private helper to check that the transaction ended even though a runtime
			// exception, not StoreException, left saveAll.
			SQLiteOpenHelper helper = ReflectionHelpers.getField(store, "dbHelper");
			assertFalse(helper.getWritableDatabase().inTransaction());
			assertEquals("[Freeride, Carving, Basics]", names(store));
		}
	}

	/**
	 * Joins the loaded names in list order, e.g. "[Freeride, Carving, Basics]".
	 */
	static String names(SqliteTableStore store) {
		List<String> names = new ArrayList<>();
		for (Object booklet : store.loadAll(Booklet.class, "booklets")) {
			names.add(((Booklet) booklet).getName());
		}
		return names.toString();
	}
}
