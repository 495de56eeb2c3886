/*
 * Drives BuySchemeActivity through buying, downloading and opening a booklet against the billing
 * and download fakes from Shop. The button's label tracks the state: buy, download, open. Purchase
 * results are fed in by hand with request code 1001, and dialogs are read back through the
 * shadows.
 */
package org.zenvavo.snowsporttirol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.zenvavo.snowsporttirol.booklet.Booklet;
import org.zenvavo.snowsporttirol.booklet.DataRepository;
import org.zenvavo.snowsporttirol.view.BuySchemeActivity;
import org.zenvavo.snowsporttirol.view.SchemeActivity;

@RunWith(RobolectricTestRunner.class)
public class BuySchemeTest extends Shop {

	@Test
	public void buyDownloadOpen() throws Exception {
		BuySchemeActivity activity = start(booklet("carv.zip"));
		// Title, text and price come straight from the booklet's JSON.
		assertEquals("Carving|Curves|2,99", text(activity, R.id.activity_buyscheme_title) + "|"
				+ text(activity, R.id.activity_buyscheme_text) + "|" + text(activity, R.id.activity_buyscheme_price));
		Button button = button(activity, R.string.activity_buyscheme_button_buy);
		button.performClick();
		// Buying launches an intent sender with request code 1001 and starts an activity with the
		// PURCHASE action.
		assertEquals(1001, shadowOf(activity).getLastIntentSenderRequest().requestCode);
		assertEquals("com.android.vending.billing.PURCHASE", shadowOf(activity).getNextStartedActivity().getAction());
		// A cancelled result (0) with code 1 shows no dialog.
		shadowOf(activity).callOnActivityResult(1001, 0, new Intent().putExtra("RESPONSE_CODE", 1));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		// A verified purchase of another SKU does not count for this booklet, so the no-success
		// dialog names Carving.
		result(activity, purchase("l_basics"), sign(purchase("l_basics")));
		assertEquals(activity.getString(R.string.dialog_buy_nosuccess_message, "Carving"), message());
		// The right SKU with a signature of other data leaves the button on buy.
		result(activity, purchase("l_carving"), sign("{}"));
		assertEquals(activity.getString(R.string.activity_buyscheme_button_buy), button.getText());
		result(activity, purchase("l_carving"), sign(purchase("l_carving")));
		// Only the right SKU with a matching signature moves the button to download.
		assertEquals(activity.getString(R.string.activity_buyscheme_button_download), button.getText());
		// Puts 5000 bytes under carv.zip for the download to fetch.
		put("carv.zip", new byte[5000]);
		// Taken from the repository before downloading, to check that the listed instance is
		// marked as downloaded as well.
		Booklet listed = (Booklet) DataRepository.getInstance(activity).getCategory10Booklets().get(1);
		button.performClick();
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress instanceof ProgressDialog && progress.isShowing());
		// A progress dialog shows while downloading and closes at the end.
		Wait.until(() -> !progress.isShowing());
		assertEquals(activity.getString(R.string.activity_buyscheme_button_open), button.getText());
		// The zip lands in the app's files directory with all 5000 bytes.
		assertEquals(5000, activity.getFileStreamPath("carv.zip").length());
		assertTrue(listed.isDownloaded());
		button.performClick();
		// Open starts SchemeActivity.
		Intent open = shadowOf(activity).getNextStartedActivity();
		assertEquals(SchemeActivity.class.getName(), open.getComponent().getClassName());
	}

	@Test
	public void failedDownloadAndOwnedDownloaded() throws Exception {
		own("l_carving");
		// An owned booklet starts on download; none.zip was never put, so the download ends in the
		// error dialog.
		BuySchemeActivity activity = start(booklet("none.zip"));
		button(activity, R.string.activity_buyscheme_button_download).performClick();
		String expected = activity.getString(R.string.dialog_buy_download_error_message, "Carving");
		Wait.until(() -> expected.equals(message()));
		Booklet downloaded = booklet("carv.zip");
		downloaded.setDownloaded(true);
		// A booklet that is already downloaded starts on open.
		button(start(downloaded), R.string.activity_buyscheme_button_open);
	}

	@Test
	public void buyIntentRefusedOrAlreadyOwned() throws Exception {
		BuySchemeActivity activity = start(booklet("carv.zip"));
		Button button = button(activity, R.string.activity_buyscheme_button_buy);
		billing.answer = new Bundle();
		billing.answer.putInt("RESPONSE_CODE", 5);
		// A buy intent refused with code 5 shows the no-success dialog and keeps the button on
		// buy.
		button.performClick();
		assertEquals(activity.getString(R.string.dialog_buy_nosuccess_message, "Carving"), message());
		assertEquals(activity.getString(R.string.activity_buyscheme_button_buy), button.getText());
		billing.answer = null;
		own("l_carving");
		// With the SKU already owned, pressing buy moves the button straight to download.
		button.performClick();
		assertEquals(activity.getString(R.string.activity_buyscheme_button_download), button.getText());
	}

	static String message() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return dialog == null ? null : String.valueOf(shadowOf(dialog).getMessage());
	}

	/**
	 * org.json reads this lenient JSON with unquoted names and values; the price needs quotes
	 * because a bare comma would end the value.
	 */
	static Booklet booklet(String zip) throws Exception {
		Booklet booklet = new Booklet();
		booklet.readJson(new JSONObject("{name:Carving,zip:'" + zip + "',android_iap_id:l_carving,category:10,description:Curves,price:'2,99'}"));
		return booklet;
	}

	static BuySchemeActivity start(Booklet booklet) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BuySchemeActivity.class).putExtra("booklet", booklet);
		// setup() runs create, start and resume, so the screen is live on return.
		return Robolectric.buildActivity(BuySchemeActivity.class, intent).setup().get();
	}

	static Button button(BuySchemeActivity activity, int text) {
		Button button = (Button) activity.findViewById(R.id.activity_buyscheme_button);
		// Waits for the button to show and then checks its label, so each call asserts the current
		// state.
		Wait.until(() -> button.isShown());
		assertEquals(activity.getString(text), button.getText());
		return button;
	}

	static String text(BuySchemeActivity activity, int id) {
		return ((android.widget.TextView) activity.findViewById(id)).getText().toString();
	}

	static void result(BuySchemeActivity activity, String data, String signature) {
		// RESULT_OK (-1) with response code 0, the purchase JSON and its signature, under request
		// code 1001.
		shadowOf(activity).callOnActivityResult(1001, -1, new Intent().putExtra("RESPONSE_CODE", 0)
				.putExtra("INAPP_PURCHASE_DATA", data).putExtra("INAPP_DATA_SIGNATURE", signature));
	}
}
