/*
 * Clears the SD-card dialog flag when that dialog is cancelled, so it can be shown again.
 */
package org.zenvavo.snowsporttirol.view;

import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnCancelListener {
	@Override
	public void onCancel(final DialogInterface dialog) {
		DialogUtils.sdCardDialogShown = false;
	}
}
