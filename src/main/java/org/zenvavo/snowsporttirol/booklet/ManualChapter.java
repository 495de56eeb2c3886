/*
 * Value object for one list entry: each constructor sets either a URL or an intent, and hasUrl and
 * hasIntent tell the caller which one to open.
 */
package org.zenvavo.snowsporttirol.booklet;

import android.content.Intent;

/**
 * A chapter of a list screen: a title that opens either a page by its URL or a screen by its
 * intent.
 */
public class ManualChapter {

	private String title;

	private String url;

	private Intent intent;

	/**
	 * A null url leaves both hasUrl and hasIntent false.
	 */
	public ManualChapter(String title, String url) {
		this.title = title;
		this.url = url;
	}

	public ManualChapter(String title, Intent intent) {
		this.title = title;
		this.intent = intent;
	}

	public String getTitle() {
		return title;
	}

	public boolean hasUrl() {
		return url != null;
	}

	public String getUrl() {
		return url;
	}

	public boolean hasIntent() {
		return intent != null;
	}

	public Intent getIntent() {
		return intent;
	}
}
