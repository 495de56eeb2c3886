/*
 * Screen tests for the list screens that open web chapters, for the link handling and back
 * navigation of WebViewActivity, and for the tab bar. The helpers start, next and openRows are
 * shared by the tests. TABS and SCREENS are parallel arrays: tab i is expected to open screen i,
 * and TlsvActivity is index 4.
 */
package org.zenvavo.snowsporttirol.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;
import org.zenvavo.snowsporttirol.R;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	/**
	 * The order here must match SCREENS entry for entry.
	 */
	static final int[] TABS = { R.id.view_tabbar_teachschemes, R.id.view_tabbar_vocabulary, R.id.view_tabbar_security,
			R.id.view_tabbar_media, R.id.view_tabbar_tlsv };

	static final Class<?>[] SCREENS = { TeachSchemeActivity.class, VocabularyActivity.class, SecurityActivity.class,
			MediaActivity.class, TlsvActivity.class };

	static <T extends Activity> T start(Class<T> type) {
		return Robolectric.buildActivity(type).setup().get();
	}

	static String next(Activity activity) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		// The method gives null when nothing was started, so asserts can prove that no navigation
		// happened; the short name is relative to the package, as in ".view.MainActivity".
		return intent == null ? null : intent.getComponent().getShortClassName();
	}

	// Clicks each row, checks title and asset of the web page it opens, returns the row titles.
	static List<String> openRows(ListBaseActivity screen, int count, String title, String folder) throws Exception {
		ListView list = (ListView) screen.findViewById(android.R.id.list);
		List<String> titles = new ArrayList<>();
		for (int i = 0; i < count; i++) {
			// getView with no recycled view builds a fresh row, so the text is read without
			// depending on which rows are laid out.
			titles.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.list_item_index_text)).getText().toString());
			// Position and id are both i; the view is null because only the position is used.
			list.performItemClick(null, i, i);
			Intent intent = shadowOf(screen).getNextStartedActivity();
			String url = "file:///android_asset/" + folder + "/chapter_" + (i + 1) + ".html";
			WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
			assertEquals(title, web.getTitle());
			assertEquals(url, shadowOf((WebView) web.findViewById(R.id.activity_webview)).getLastLoadedUrl());
			screen.getAssets().open(url.substring(22)).close();
		}
		return titles;
	}

	@Test
	public void securityListOpensChapters() throws Exception {
		SecurityActivity screen = start(SecurityActivity.class);
		// Only the first four rows are chapters; the fifth row, at index 4, opens AvalangeActivity
		// instead of a web page.
		assertEquals(List.of("FIS-Regeln", "Pisteneinteilung", "Alpine Sicherheit", "Befähigungsbereich Lehrkräfte"),
				openRows(screen, 4, "Sicherheit", "sicherheit"));
		((ListView) screen.findViewById(android.R.id.list)).performItemClick(null, 4, 4);
		assertEquals(".view.AvalangeActivity", next(screen));
	}

	@Test
	public void tlsvListOpensChapters() throws Exception {
		assertEquals(List.of("Kontakt", "Organisation", "Impressum"), openRows(start(TlsvActivity.class), 3, "TSLV", "tslv"));
	}

	@Test
	public void webViewSendsAppLinksAwayAndGoesBack() {
		TlsvActivity tlsv = start(TlsvActivity.class);
		((ListView) tlsv.findViewById(android.R.id.list)).performItemClick(null, 0, 0);
		WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, shadowOf(tlsv).getNextStartedActivity()).setup().get();
		WebView view = (WebView) web.findViewById(R.id.activity_webview);
		ShadowWebView shadow = shadowOf(view);
		// YouTube, mailto and tel links must be taken over by the client (true) and sent out as
		// ACTION_VIEW with the same URL.
		for (String url : new String[] { "https://www.youtube.com/watch?v=1", "mailto:a@b.at", "tel:+43123" }) {
			assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(view, url));
			Intent intent = shadowOf(web).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, intent.getAction());
			assertEquals(url, intent.getDataString());
		}
		// Any other https link stays in the WebView (false) and starts nothing.
		assertFalse(shadow.getWebViewClient().shouldOverrideUrlLoading(view, "https://www.tirol.gv.at/"));
		assertNull(next(web));
		// With two history entries, the first back press must call goBack and keep the activity
		// open; the second must finish it.
		shadow.pushEntryToHistory(shadow.getLastLoadedUrl());
		shadow.pushEntryToHistory("https://www.tirol.gv.at/");
		web.onBackPressed();
		assertEquals(1, shadow.getGoBackInvocations());
		assertFalse(web.isFinishing());
		web.onBackPressed();
		assertTrue(web.isFinishing());
	}

	@Test
	public void tabBarOpensTabScreens() {
		Intent init = new Intent().putExtra("init", true);
		MainActivity main = Robolectric.buildActivity(MainActivity.class, init).setup().get();
		TlsvActivity tlsv = start(TlsvActivity.class);
		for (int i = 0; i < TABS.length; i++) {
			main.findViewById(TABS[i]).performClick();
			assertEquals(SCREENS[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
			// Tabs on MainActivity are never shown selected; on TlsvActivity only its own tab,
			// index 4, is.
			assertFalse(main.findViewById(TABS[i]).isSelected());
			assertEquals(i == 4, tlsv.findViewById(TABS[i]).isSelected());
			tlsv.findViewById(TABS[i]).performClick();
			// From TlsvActivity, a tap on another tab records two intents: that tab's screen, and
			// MainActivity with CLEAR_TOP and SINGLE_TOP.
			if (i < 4) {
				assertEquals(SCREENS[i].getName(), shadowOf(tlsv).getNextStartedActivity().getComponent().getClassName());
				Intent first = shadowOf(tlsv).getNextStartedActivity();
				assertEquals(".view.MainActivity", first.getComponent().getShortClassName());
				assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, first.getFlags());
			}
			// Tapping TlsvActivity's own tab starts nothing, and after the other taps no intent is
			// left over.
			assertNull(next(tlsv));
		}
	}
}
