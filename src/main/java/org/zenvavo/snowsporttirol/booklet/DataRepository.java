/*
 * A singleton entry point for booklet lists and the avalanche bulletin. Booklets are fetched from
 * the server list and saved over the booklets table, or read from that table when the fetch fails.
 * Each is then marked downloaded if a local file with its zip name exists, and the list is cached
 * in memory and filtered by category for callers. The bulletin is fetched fresh on each call, in
 * German or English depending on the device language, then parsed into a DOM and handed to
 * AvalancheBulletin with region names loaded from resources.
 */
package org.zenvavo.snowsporttirol.booklet;

import android.content.Context;
import android.os.Build;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.zenvavo.snowsporttirol.R;
import org.w3c.dom.Document;

import com.google.common.collect.Collections2;
import com.zenvavo.android.library.http.ApiClient;
import com.zenvavo.android.library.sqlite.StoreException;

public class DataRepository extends ApiClient {

	/**
	 * Region id to display name, filled once from two parallel resource arrays and passed into
	 * every AvalancheBulletin.
	 */
	private Map regionNames = new HashMap();

	private static DataRepository instance;

	private static final Logger LOG = LoggerFactory
			.getLogger(DataRepository.class);

	private BookletDatabase database;

	private List booklets;

	private Context context;

	private DataRepository(Context context) {
		database = BookletDatabase.getInstance(context);
		this.context = context;
		loadRegions();
	}

	/**
	 * Lazily creates the instance with the first Context given; contexts passed later are ignored.
	 */
	public static DataRepository getInstance(Context context) {

		if (instance == null) {

			instance = new DataRepository(context);
		}

		return instance;
	}

	private HttpURLConnection openConnection(final String url)
			throws IOException {

		disableKeepAlive();

		final HttpURLConnection connection = (HttpURLConnection) new URL(url)
				.openConnection();
		connection.setDefaultUseCaches(false);
		connection.setUseCaches(false);
		connection.setDoOutput(false);
		connection.setRequestMethod("GET");

		connection.setRequestProperty("Pragma", "no-cache");
		connection.setRequestProperty("Cache-Control", "no-cache");
		connection.setRequestProperty("Connection", "close");

		return connection;
	}

	/**
	 * Pairs ids and names by index, so both arrays must list the regions in the same order; a
	 * shorter names array throws ArrayIndexOutOfBoundsException.
	 */
	private void loadRegions() {

		String[] ids = context.getResources().getStringArray(
				R.array.avalanche_region_ids);

		String[] names = context.getResources().getStringArray(
				R.array.avalanche_region_names);

		for (int i = 0; i < ids.length; i++) {

			regionNames.put(ids[i], names[i]);
		}
	}

	/**
	 * Reloads only while the cache is null or empty, so an empty result is retried on every call.
	 * The server fetch comes first, and the stored rows are used when it throws StoreException.
	 * Downloaded flags are recomputed after either path.
	 */
	private List loadBooklets() throws StoreException {

		if (booklets == null || booklets.size() == 0) {

			try {

				LOG.debug("Loading booklets from server.");

				booklets = fetchList(BookletUrls.BOOKLETS_URL, Booklet.class);

				LOG.debug("Saving booklets to database.");

				database.saveAll(booklets, "booklets", true);

				LOG.debug("Booklets saved.");

			} catch (StoreException e) {

				LOG.debug("Booklet loading failed. Loading vom database.");

				booklets = database.loadAll(Booklet.class, "booklets");
			}

			for (Booklet booklet : (List<Booklet>) booklets) {

				File file = context.getFileStreamPath(booklet.getZip());

				boolean downloaded = file.exists();

				LOG.debug("Booklet: " + booklet.getName() + " downloaded -> "
						+ downloaded);

				booklet.setDownloaded(downloaded);
			}
		}

		// Both sources failed or returned nothing, so callers get StoreException instead of an
		// empty list.
		if (booklets == null || booklets.size() == 0) {

			throw new StoreException();
		}

		return booklets;
	}

	// Disables HTTP keep-alive below API level 8
	private void disableKeepAlive() {

		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
			System.setProperty("http.keepAlive", "false");
		}
	}

	/**
	 * Returns a new list holding the cached Booklet objects themselves, so changes made later by
	 * markDownloaded show through it.
	 */
	public List getCategory10Booklets() throws StoreException {

		return new ArrayList(Collections2.filter(loadBooklets(),
				new Category10Filter(this)));
	}

	/**
	 * Matches by name and flags only the first match; it does nothing until loadBooklets has
	 * filled the cache.
	 */
	public void markDownloaded(Booklet downloadedBooklet) {

		if (booklets != null) {

			for (Booklet b : (List<Booklet>) booklets) {

				if (b.getName().equals(downloadedBooklet.getName())) {

					b.setDownloaded(true);
					break;
				}
			}
		}
	}

	public List getCategory20Booklets() throws StoreException {

		return new ArrayList(Collections2.filter(loadBooklets(),
				new Category20Filter(this)));
	}

	public AvalancheBulletin fetchBulletin() throws StoreException {

		HttpURLConnection connection = null;

		try {

			AvalancheBulletin avalancheBulletin = new AvalancheBulletin(
					regionNames);

			DocumentBuilder documentBuilder = DocumentBuilderFactory
					.newInstance().newDocumentBuilder();

			String baseURL = "https://apps.tirol.gv.at/lwd/produkte/";

			// Any language code containing "de" selects the German file; every other language gets
			// the English one.
			String serviceURL = Locale.getDefault().getLanguage()
					.toLowerCase().contains("de") ? "LLBTirol.xml"
					: "LLBTirol_en.xml";

			connection = openConnection(baseURL
					+ serviceURL);

			connection.connect();

			Document document = documentBuilder.parse(connection
					.getInputStream());

			connection.disconnect();

			avalancheBulletin.parse(document);

			return avalancheBulletin;

		} catch (Exception e) {

			// Wraps every failure, whether network, XML parsing, or date and number parsing inside
			// the bulletin, in a StoreException.
			throw new StoreException(e);

		} finally {

			// Also disconnects when a failure skipped the disconnect call inside the try block.
			if (connection != null) {

				connection.disconnect();
			}
		}
	}
}
