/*
 * Checks that opening a scheme unpacks its encrypted zip into the app's "carv" directory and loads
 * the index.html found there. A damaged zip shows the loading error, and the retry button then
 * unpacks a good zip. A later start with a broken zip still loads the extracted page, so a
 * finished unpack is not repeated.
 */
package org.zenvavo.snowsporttirol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.io.File;
import java.nio.file.Files;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.model.ZipParameters;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.zenvavo.snowsporttirol.view.SchemeActivity;

@RunWith(RobolectricTestRunner.class)
public class SchemeViewerTest {

	@Test
	public void brokenZipRetryThenUnzipOnceAndLoadIndex() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		File zip = app.getFileStreamPath("carv.zip");
		zip(zip, "Old");
		byte[] damaged = Files.readAllBytes(zip.toPath());
		// Flips the lowest bit of the byte 40 bytes before the first central-directory signature
		// "PK\1\2", so the archive no longer extracts and the error wait below passes.
		damaged[new String(damaged, "ISO-8859-1").indexOf("PK\1\2") - 40] ^= 1;
		Files.write(zip.toPath(), damaged);
		SchemeActivity activity = start();
		View panel = activity.findViewById(R.id.loadingpanel);
		View error = panel.findViewById(com.zenvavo.android.library.R.id.view_loading_error);
		Wait.until(() -> error.isShown());
		zip.delete();
		zip(zip, "Carving");
		((ViewGroup) panel.findViewById(com.zenvavo.android.library.R.id.view_loading_container_button)).getChildAt(0).performClick();
		File index = new File(activity.getDir("carv", 0), "index.html");
		// The page must come from the second zip, so it holds Carving rather than Old.
		assertTrue(loaded(activity).endsWith(index.getPath()) && new String(Files.readAllBytes(index.toPath())).contains("Carving"));
		// After a successful load the panel is INVISIBLE, not GONE.
		assertEquals(View.INVISIBLE, panel.getVisibility());
		Files.write(zip.toPath(), "broken".getBytes());
		assertTrue(loaded(start()).endsWith(index.getPath()));
	}

	/** A booklet zip of an index page and a notes page, both with the text. */
	static void zip(File zip, String text) throws Exception {
		ZipParameters parameters = new ZipParameters();
		parameters.setEncryptFiles(true);
		parameters.setEncryptionMethod(0);
		parameters.setPassword("<zip-password>");
		File dir = Files.createTempDirectory("page").toFile();
		for (String name : new String[] { "index.html", "notes.html" }) {
			File page = new File(dir, name);
			Files.write(page.toPath(), ("<p>" + text + "</p>").repeat(20).getBytes());
			// Each call opens the same path again, so the second page is added to the archive the
			// first call created.
			new ZipFile(zip).addFile(page, parameters);
		}
	}

	static SchemeActivity start() throws Exception {
		return Robolectric.buildActivity(SchemeActivity.class,
				SchemeActivity.createIntent(RuntimeEnvironment.getApplication(), BuySchemeTest.booklet("carv.zip"))).setup().get();
	}

	static String loaded(SchemeActivity activity) {
		WebView web = (WebView) activity.findViewById(R.id.activity_scheme_webview);
		Wait.until(() -> shadowOf(web).getLastLoadedUrl() != null);
		return shadowOf(web).getLastLoadedUrl();
	}
}
