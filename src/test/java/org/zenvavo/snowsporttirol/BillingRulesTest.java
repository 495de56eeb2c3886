/*
 * Tests InAppBillingHelper against the billing fake from Shop, with this test as its
 * BillingListener. Each callback writes heard, which restore() waits for and compares. The cases
 * cover signature checks, restored purchases, buy-intent and purchase-result codes, a failed
 * query, and dispose.
 */
package org.zenvavo.snowsporttirol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.security.PublicKey;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.zenvavo.snowsporttirol.billing.BillingException;
import org.zenvavo.snowsporttirol.billing.BillingListener;
import org.zenvavo.snowsporttirol.billing.InAppBillingHelper;
import org.zenvavo.snowsporttirol.billing.ItemAlreadyOwnedException;
import org.zenvavo.snowsporttirol.license.LicenseVerifier;

@RunWith(RobolectricTestRunner.class)
public class BillingRulesTest extends Shop implements BillingListener {

	String heard;
	InAppBillingHelper helper;

	@Before
	public void setUp() throws Exception {
		helper = new InAppBillingHelper(this, Robolectric.buildActivity(Activity.class).setup().get());
		// After binding, the helper reports to the listener without further calls, and restore()
		// waits for that report.
		helper.bindService();
	}

	public void onBillingFailed() {
		heard = "failed";
	}

	/**
	 * Stored as "skus count", for example "[a, c] 2".
	 */
	public void onPurchasesRestored(List skus, List receipts) {
		heard = skus + " " + receipts.size();
	}

	public void onBillingReady() {
		heard = "ready";
	}

	@Test
	public void signaturesAndRestoreDropsUnverified() throws Exception {
		PublicKey key = keys.getPublic();
		String data = purchase("a");
		assertTrue(LicenseVerifier.verifySignature(key, data, sign(data)));
		// Changed data fails, and a malformed signature gives false instead of throwing; a
		// malformed key does throw.
		assertFalse(LicenseVerifier.verifySignature(key, data + " ", sign(data)));
		assertFalse(LicenseVerifier.verifySignature(key, data, "AAAA"));
		assertThrows(IllegalArgumentException.class, () -> LicenseVerifier.decodePublicKey("AAAA"));
		own("a");
		// "b" carries the signature of a's data, so restore drops it, leaving only a and c with
		// two receipts.
		billing.addOwned("b", purchase("b"), sign(data));
		own("c");
		restore("[a, c] 2");
	}

	@Test
	public void buyIntentAndPurchaseResultCodes() throws Exception {
		restore("[] 0");
		own("a");
		// Owning the SKU makes createPurchaseIntent throw ItemAlreadyOwnedException.
		assertThrows(ItemAlreadyOwnedException.class, () -> helper.createPurchaseIntent("a"));
		// An answer without RESPONSE_CODE, or with code 5, is a BillingException, and so is a
		// result intent with no code or with code 6.
		billing.answer = new Bundle();
		assertThrows(BillingException.class, () -> helper.createPurchaseIntent("b"));
		billing.answer.putInt("RESPONSE_CODE", 5);
		assertThrows(BillingException.class, () -> helper.createPurchaseIntent("b"));
		assertThrows(BillingException.class, () -> helper.verifyPurchaseResult(new Intent(), BuySchemeTest.booklet("c.zip")));
		Intent result = new Intent().putExtra("RESPONSE_CODE", 6);
		assertThrows(BillingException.class, () -> helper.verifyPurchaseResult(result, BuySchemeTest.booklet("c.zip")));
	}

	@Test
	public void failedPurchasesAnswerAndDispose() throws Exception {
		billing.answer = new Bundle();
		billing.answer.putInt("RESPONSE_CODE", 6);
		// A purchases query answered with code 6 ends in onBillingFailed.
		restore("failed");
		helper.dispose();
		// dispose unbinds the one service connection, and after that tryQueryPurchases returns
		// false.
		assertEquals(1, shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getUnboundServiceConnections().size());
		assertFalse(helper.tryQueryPurchases());
	}

	/**
	 * heard is never cleared, so this waits only for the first callback.
	 */
	void restore(String expected) {
		Wait.until(() -> heard != null);
		assertEquals(expected, heard);
	}
}
