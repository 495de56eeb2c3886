/*
 * Drives in-app billing for one activity. bindService creates a Handler on the calling thread and
 * binds the billing service; the connection callback then starts a background PurchaseQueryThread.
 * That thread reads owned purchases, and handlePurchases drops entries whose signatures fail
 * against the static public key. Every outcome is posted back through deliverResult, wrapped in
 * DeliverResultTask, so listener callbacks run on the handler's thread. createPurchaseIntent and
 * verifyPurchaseResult handle a single purchase, linked by a payload built from the product id's
 * hash.
 */
package org.zenvavo.snowsporttirol.billing;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.text.TextUtils;

import com.android.vending.billing.IInAppBillingService;

import java.security.PublicKey;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.json.JSONException;
import org.json.JSONObject;
import org.zenvavo.snowsporttirol.booklet.Booklet;
import org.zenvavo.snowsporttirol.license.LicenseVerifier;

public class InAppBillingHelper {

	static final Logger log = LoggerFactory.getLogger(InAppBillingHelper.class);
	/**
	 * Set and cleared only by BillingServiceConnection, so it is null before the connection and
	 * after a disconnect.
	 */
	IInAppBillingService service;
	private ServiceConnection serviceConnection;
	Activity activity;
	/**
	 * Null until bindService runs and again after dispose; while it is null, deliverResult drops
	 * every result.
	 */
	private Handler handler;
	BillingListener listener;
	/**
	 * Set on the handler thread just before the first delivered result runs, and stays true after
	 * that.
	 */
	boolean setupDone;
	private static PublicKey publicKey;

	public InAppBillingHelper(BillingListener listener, Activity activity) {
		this.listener = listener;
		this.activity = activity;
		
		// The key is static, so it is decoded on the first construction only and shared by every
		// later helper.
		if (publicKey == null) {
			publicKey = LicenseVerifier.decodePublicKey("MIIBIjANBgkqhkiG9w0ALJTEKUDEPB6MKBZQDrRMSHLZkawPv/z++Ea6wabuo3W30dStEhKYfVQe25wQcHMz1wMhbt2ebz/k0+ThrmJWWe4EBDhvR+RDqZPU5wQEK324uwzGaDUtWNWYqEJ8WGMBUxEzkmK28eM7OtBoY+nMoYFfYX34/+ZN2vPrCNibTq98vBjeApr6qeekcqhYCX+B2eiE8zWmvnVEqYruasnQLGzC+YL5G5zI7boj86OW0jKqZAJGcI13wZqZpwxmGg7VK51V5Wzmp1zXTWcHS/Jv7Aitgy5d1f0HTCo3O1r9yu9V2t+u2ZFLPq4sTPQX/qPlthNnmEUzusVlmHQa4qShUQyvqCVd2wSNzVRao+F6ZzWoBcSDZOHV");
		}		
	}	
	
	/**
	 * Runs on PurchaseQueryThread. Response code 0 means success; any other code is logged and
	 * reported as a failure. The SKU and data lists come straight from the bundle and are pruned
	 * in place before being handed to the listener, so restored purchases hold only verified
	 * entries. A JSONException propagates to the thread, which reports failure.
	 */
	synchronized void handlePurchases(Bundle ownedItems) throws JSONException {

        log.debug( "Got purchases\u2026" );
        
        int response = ownedItems.getInt( "RESPONSE_CODE" );
        if ( response == 0 ) {
                ArrayList<String> boughtSKUs = ownedItems.getStringArrayList( "INAPP_PURCHASE_ITEM_LIST" );
                ArrayList<String> purchaseDataList = ownedItems.getStringArrayList( "INAPP_PURCHASE_DATA_LIST" );
                ArrayList<String> signatureList = ownedItems.getStringArrayList( "INAPP_DATA_SIGNATURE_LIST" );
                String continuationToken = ownedItems.getString( "INAPP_CONTINUATION_TOKEN" );
                
                verifyPurchases( boughtSKUs, purchaseDataList, signatureList );
                
				deliverResult(new PurchasesRestoredTask(this, boughtSKUs, purchaseDataList));
        } else {
        	log.info( "Billing service not ready because of wrong response code: {}", response );
			notifyFailed();
        }
}

	/**
	 * Called from the background thread. It drops the result when there is no handler, or when the
	 * activity is already finishing. Otherwise it posts the result wrapped, so it is checked again
	 * when it runs.
	 */
	private synchronized void deliverResult(Runnable runnable) {
		if (handler != null) {
			if (activity.isFinishing()) {
				log.debug( "Activity already finished wont deliver result\u2026" );
			} else {
				
				handler.post(new DeliverResultTask(this, runnable));
				
			}
		}
	}

	// drops every purchase whose signature does not verify from both lists
	private boolean verifyPurchases( List boughtSKUs, List purchaseDataList, List signatureList ) throws JSONException {
        Iterator iterator = purchaseDataList.iterator();
        // The counter keeps each purchase's original index because signatureList is never shrunk.
        // For example, if purchase 0 of 3 fails and is removed, purchase 1 still pairs with
        // signature 1.
        int purchases = 0;
        while ( iterator.hasNext() ) {
                String purchaseData = (String)iterator.next();
                String signature = (String)signatureList.get( purchases );
                boolean verified = LicenseVerifier.verifySignature( publicKey, purchaseData, signature );
                log.debug( "Verified: {}/{}/{}", new Object[] { purchases, verified, purchaseData } );
                if ( !verified ) {
                        // The SKU to drop is read from the purchase JSON's productId and removed
                        // by value, so only its first match in boughtSKUs is removed.
                        JSONObject jsonAtt = new JSONObject( purchaseData );    
                        Object productId = jsonAtt.get( "productId" );
                        boughtSKUs.remove( productId );
                        iterator.remove();
                }
                purchases += 1;
        }       
        return false;
	}

	final synchronized void notifyFailed() {
		deliverResult(new NotifyFailureTask(this));
	}

	final synchronized void notifyReady() {
		deliverResult(new NotifyReadyTask(this));
	}	
	
    /**
     * Call only after the service has connected, since service is used without a null check. It
     * uses billing API version 3 and item type inapp. The developer payload is the decimal string
     * of productId.hashCode(), which verifyPurchaseResult compares against the booklet's IAP id
     * hash, so productId must equal that id. Response 0 returns the buy PendingIntent and 7 throws
     * ItemAlreadyOwnedException. Any other code, or no code at all, throws BillingException.
     */
    public PendingIntent createPurchaseIntent( String productId ) throws RemoteException, ItemAlreadyOwnedException, BillingException {

            // item type is inapp
            Bundle buyIntentBundle = service.getBuyIntent( 3, activity.getPackageName(), productId, "inapp", Integer.toString(productId.hashCode()));

            if (buyIntentBundle.containsKey( "RESPONSE_CODE" )) {

                int billingResponseCode = buyIntentBundle.getInt( "RESPONSE_CODE" );

                if (billingResponseCode == 0) {
                        return buyIntentBundle.getParcelable( "BUY_INTENT" );             
                } else if (billingResponseCode == 7) {
                        throw new ItemAlreadyOwnedException();
                } else {
                    throw new BillingException("Invalid response code for buy intent: " + billingResponseCode);
                }
            } else {
                throw new BillingException("No correct response code for buy intent." );
            }

    }	
	
	/**
	 * Call on a thread with a Looper, because the Handler created here is where all results are
	 * delivered. Bind flag 1 is Context.BIND_AUTO_CREATE.
	 */
	public void bindService() {
		handler = new Handler();
		serviceConnection = new BillingServiceConnection(this);
		Intent intent = new Intent( "com.android.vending.billing.InAppBillingService.BIND" );
		intent.setPackage( "com.android.vending" );
		activity.bindService( intent, serviceConnection, 1 );
	}

	/**
	 * For response 0, the payload must equal the booklet IAP id hash, matching
	 * createPurchaseIntent, and the result is whether the signature verifies; a mismatched payload
	 * throws. Response 1 returns false without an error. Any other code throws, including -1, the
	 * default used when the extra is missing.
	 */
	public boolean verifyPurchaseResult(Intent data, Booklet booklet) throws JSONException, BillingException {
		boolean verified = false;
		int responseCode = data.getIntExtra("RESPONSE_CODE", -1);

		if (responseCode == 0) {
			String jsonData = data.getStringExtra("INAPP_PURCHASE_DATA");
			String signature = data.getStringExtra("INAPP_DATA_SIGNATURE");
			JSONObject json = new JSONObject(jsonData);
			if(TextUtils.equals(Integer.toString(booklet.getIapId().hashCode()), json.getString("developerPayload")))  {
				verified = LicenseVerifier.verifySignature(publicKey, jsonData, signature);
			} else {
				throw new BillingException("Wrong developer payload…");
			}
		} else if (responseCode == 1) {
			// canceled by the user, nothing to verify
		} else {
			throw new BillingException("Wrong response: " + responseCode);
		}
		return verified;
	}

	/**
	 * Returns at once; the outcome arrives later through the listener on the handler thread.
	 */
	public void queryPurchases() {
		log.debug("Requesting purchases…");
		new PurchaseQueryThread(this).start();
	}

	/**
	 * Queries again only after bindService has run, dispose has not, and at least one result has
	 * been delivered; otherwise it returns false without querying.
	 */
	public synchronized boolean tryQueryPurchases() {
		if (handler != null && setupDone) {
			queryPurchases();
			return true;
		}
		return false;
	}

	/**
	 * Clearing the handler first makes deliverResult drop any result not yet posted. The service
	 * is unbound only while one is connected.
	 */
	public synchronized void dispose() {
		handler = null;
		if (service != null && serviceConnection != null) {
			activity.unbindService(serviceConnection);
		}
	}

}
