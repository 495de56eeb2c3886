/*
 * Screen that loads one URL into a web view with JavaScript on and plugins on demand; the URL and
 * a title arrive in the intent built by createIntent. Links containing "youtube", and mail and
 * phone links, go out through LinkWebViewClient. Back steps through the web view's history first
 * and leaves the screen only when there is none.
 */
package org.zenvavo.snowsporttirol.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;

import org.zenvavo.snowsporttirol.R;

public class WebViewActivity extends TabBarActivity implements AdapterView.OnItemClickListener {

	private WebView webView;

	public static Intent createIntent(final Context context, final String title, final String url) {
		final Intent intent = new Intent(context, WebViewActivity.class);
		// The keys "url" and "title" must match the ones onCreate reads.
		intent.putExtra("url", url);
		intent.putExtra("title", title);
		return intent;
	}

	@Override
	public void onBackPressed() {

		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}

	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title is set before the layout, from the extras that createIntent writes.
		setTitle(getIntent().getStringExtra("title"));
		setContentView(R.layout.activity_webview);

		webView = (WebView) findViewById(R.id.activity_webview);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setPluginState(WebSettings.PluginState.ON_DEMAND);
		webView.setWebViewClient(new LinkWebViewClient(this));
		webView.loadUrl(getIntent().getStringExtra("url"));
	}

	@Override
	public void onItemClick(final AdapterView parent, final View view, final int position, final long id) {
		// do nothing
	}

}
