/*
 * Posted to the helper's handler, it checks again whether the activity is finishing, because that
 * can change after posting. It drops the result if so; otherwise it marks setup done, which
 * enables tryQueryPurchases, and runs the result.
 */
package org.zenvavo.snowsporttirol.billing;

class DeliverResultTask implements Runnable {
	
	final InAppBillingHelper helper;
	final Runnable result;

	DeliverResultTask(InAppBillingHelper helper, Runnable result) {
		this.helper = helper;
		this.result = result;
	}
	
	@Override
	public void run() {
		if (helper.activity.isFinishing()) {
			InAppBillingHelper.log.debug( "Activity already finished wont deliver result…" );
		} else {
			helper.setupDone = true;
			result.run();
		}
	}

}
