/*
 * Drives the scheme list screens against the served booklet list and the billing service from
 * Shop. Loading runs in the background, so rows() waits for the expected row count before text()
 * reads the rows. error() and retry() reach the shared loading panel. The tests cover list states
 * and clicks with server and database as source, a failed download with retry, and billing
 * failures with retry.
 */
package org.zenvavo.snowsporttirol;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.zenvavo.snowsporttirol.booklet.Booklet;
import org.zenvavo.snowsporttirol.booklet.DataRepository;
import org.zenvavo.snowsporttirol.view.BuySchemeActivity;
import org.zenvavo.snowsporttirol.view.SchemeActivity;
import org.zenvavo.snowsporttirol.view.TeachSchemeActivity;
import org.zenvavo.snowsporttirol.view.VocabularyActivity;

@RunWith(RobolectricTestRunner.class)
public class SchemeListTest extends Shop {

	@Test
	public void teachSchemesFromServerThenFromDatabase() throws Exception {
		// Only Carving is owned, and the only Freeride setup is the fr.zip file. Freeride
		// therefore reads Öffnen, Carving without its zip reads Herunterladen, and Basics reads
		// Nicht gekauft.
		own("l_carving");
		RuntimeEnvironment.getApplication().getFileStreamPath("fr.zip").createNewFile();
		ActivityController<TeachSchemeActivity> controller = Robolectric.buildActivity(TeachSchemeActivity.class).setup();
		Activity activity = controller.get();
		ListView list = rows(activity, 3);
		assertEquals("Freeride Öffnen|Carving Herunterladen|Basics Nicht gekauft|", text(list));
		list.performItemClick(list.getChildAt(0), 0, 0);
		assertEquals(SchemeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		list.performItemClick(list.getChildAt(1), 1, 1);
		Intent buy = shadowOf(activity).getNextStartedActivity();
		assertEquals(BuySchemeActivity.class.getName(), buy.getComponent().getClassName());
		assertEquals("l_carving", ((Booklet) buy.getSerializableExtra("booklet")).getIapId());
		own("l_basics");
		// The pause and resume let the newly owned Basics change its row to Herunterladen.
		controller.pause().resume();
		Wait.until(() -> text(list).endsWith("Basics Herunterladen|"));
		server.stop();
		server = null;
		set(DataRepository.class, "instance", null);
		assertEquals(text(list), text(rows(Robolectric.buildActivity(TeachSchemeActivity.class).setup().get(), 3)));
	}

	@Test
	public void vocabularyErrorRetryThenCategory20() throws Exception {
		// Without the file the server answers with an error status, so the screen shows its error
		// panel.
		new java.io.File(folder, "booklets/booklets.json").delete();
		Activity activity = Robolectric.buildActivity(VocabularyActivity.class).setup().get();
		Wait.until(() -> error(activity).isShown());
		put("booklets.json", BOOKLETS.getBytes());
		retry(activity).performClick();
		// The category 20 screen lists only Words, the one BOOKLETS entry in that category.
		assertEquals("Words Nicht gekauft|", text(rows(activity, 1)));
	}

	@Test
	public void billingFailureShowsMarketErrorWithRetry() throws Exception {
		billing.supported = -1;
		Activity activity = Robolectric.buildActivity(TeachSchemeActivity.class).setup().get();
		Wait.until(() -> error(activity).isShown());
		assertEquals(activity.getString(R.string.market_error), error(activity).getText().toString());
		billing.supported = 1;
		View retry = retry(activity);
		retry.performClick();
		// The listener's class name is the only sign that, with value 1, the screen moved on to
		// retrying the purchase step.
		Wait.until(() -> shadowOf(retry).getOnClickListener().getClass().getSimpleName().equals("PurchaseRetryListener"));
		billing.supported = 0;
		retry.performClick();
		// With 0 the next retry loads all three category 10 rows.
		rows(activity, 3);
	}

	static TextView error(Activity activity) {
		return (TextView) activity.findViewById(com.zenvavo.android.library.R.id.view_loading_error);
	}

	static View retry(Activity activity) {
		return ((ViewGroup) activity.findViewById(com.zenvavo.android.library.R.id.view_loading_container_button)).getChildAt(0);
	}

	static ListView rows(Activity activity, int count) {
		ListView list = (ListView) activity.findViewById(android.R.id.list);
		Wait.until(() -> list.getChildCount() == count);
		return list;
	}

	/**
	 * One "name state|" segment per visible row, e.g. "Carving Herunterladen|".
	 */
	static String text(ListView list) {
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < list.getChildCount(); i++) {
			text.append(((TextView) list.getChildAt(i).findViewById(R.id.list_item_scheme_text)).getText()).append(' ')
					.append(((TextView) list.getChildAt(i).findViewById(R.id.list_item_scheme_notbought)).getText()).append('|');
		}
		return text.toString();
	}
}
