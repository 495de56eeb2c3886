/*
 * Base for tab screens that show a list of chapters: subclasses supply the items and a title, and
 * onCreate binds them to the list through IndexListAdapter. Tapping a chapter that has a URL opens
 * it in WebViewActivity under the list title. A chapter without a URL but with an intent starts
 * that intent, and a chapter with neither does nothing.
 */
package org.zenvavo.snowsporttirol.view;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zenvavo.android.library.views.adapter.ItemListAdapter;

import java.util.List;

import org.zenvavo.snowsporttirol.R;
import org.zenvavo.snowsporttirol.booklet.ManualChapter;

public abstract class ListBaseActivity extends TabBarActivity implements AdapterView.OnItemClickListener {

	private ListView listView;

	private ItemListAdapter adapter;

	protected abstract List getItems();

	protected abstract String getListTitle();

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list);

		listView = (ListView) findViewById(android.R.id.list);
		adapter = new IndexListAdapter(this, getItems());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);

	}

	@Override
	public void onItemClick(final AdapterView parent, final View view, final int position, final long id) {
		// Only clicks from this screen's own list are handled.
		if (parent == listView) {
			final ManualChapter item = (ManualChapter) adapter.getItem(position);
			if (item.hasUrl()) {
				startActivity(WebViewActivity.createIntent(this, getListTitle(), item.getUrl()));
			} else if (item.hasIntent()) {
				startActivity(item.getIntent());
			}
		}
	}

}
