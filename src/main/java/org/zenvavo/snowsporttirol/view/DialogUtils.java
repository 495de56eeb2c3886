/*
 * Static helpers that build and show alert dialogs with the launcher icon: load errors, a failed
 * purchase and an unmounted SD card. The SD-card dialog is guarded by a package-wide flag so that
 * only one is up at a time. DialogCancelListener resets that flag when the dialog is cancelled.
 */
package org.zenvavo.snowsporttirol.view;

import android.app.AlertDialog;
import android.content.Context;

import org.zenvavo.snowsporttirol.R;
import org.zenvavo.snowsporttirol.booklet.Booklet;

public abstract class DialogUtils {

	private static boolean errorShown = false;

	/**
	 * Package-visible so DialogCancelListener can reset it once the dialog is cancelled.
	 */
	static boolean sdCardDialogShown = false;

	public static void showLoadError(final Context context) {
		final AlertDialog.Builder builder = newDialogBuilder(context);
		builder.setTitle(context.getString(R.string.dialog_loaderror_title));
		builder.setMessage(context.getString(R.string.dialog_loaderror_message));
		builder.setNeutralButton(android.R.string.ok, null);
		builder.show();
	}

	public static void showLoadError(final Context context, final String content) {
		final AlertDialog.Builder builder = newDialogBuilder(context);
		builder.setTitle(context.getString(R.string.dialog_loaderror_title));
		builder.setMessage(content);
		builder.setNeutralButton(android.R.string.ok, null);
		builder.create().show();
	}

	/**
	 * The message is a formatted string with the booklet's name filled in. This dialog gets no
	 * buttons.
	 */
	public static void showBuyError(final Context context, final Booklet scheme) {
		newDialogBuilder(context).setTitle(R.string.dialog_buy_nosuccess_title)
				.setMessage(context.getString(R.string.dialog_buy_nosuccess_message, scheme.getName())).show();
	}

	public static void showSdCardNotMounted(final Context context) {
		// A second call while the flag is still set does nothing.
		if (!sdCardDialogShown) {
			sdCardDialogShown = true;
			final AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle(R.string.dialog_sdcard_not_mounted_title);
			builder.setMessage(R.string.dialog_sdcard_not_mounted_message);
			builder.setIcon(R.drawable.ic_launcher);
			builder.setOnCancelListener(new DialogCancelListener());
			builder.create().show();
		}
	}

	private static AlertDialog.Builder newDialogBuilder(final Context context) {
		return new AlertDialog.Builder(context).setIcon(R.drawable.ic_launcher);
	}
}
