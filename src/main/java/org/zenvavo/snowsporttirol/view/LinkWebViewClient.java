/*
 * Web view client that hands some links to other apps. Any URL containing "youtube", and every
 * mailto: and tel: link, goes to an ACTION_VIEW intent, and returning true keeps the web view from
 * loading it. Every other URL returns false, so the web view loads it itself.
 */
package org.zenvavo.snowsporttirol.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class LinkWebViewClient extends WebViewClient {

	private Context context;

	public LinkWebViewClient(final Context context) {
		super();
		this.context = context;
	}

	@Override
	public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
		boolean result;
		if (url.contains("youtube")) {
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			result = true;
		} else if (url.startsWith("mailto:")) {
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			result = true;
		} else if (url.startsWith("tel:")) {
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			result = true;
		} else {
			result = false;
		}
		return result;
	}
}
