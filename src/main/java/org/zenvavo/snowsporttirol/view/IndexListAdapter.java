/*
 * List adapter that shows each item's title in a row layout. The row is inflated from the
 * application context, or reused when the list passes a recycled view. Every item is cast to
 * ManualChapter, so the list must hold only those.
 */
package org.zenvavo.snowsporttirol.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvavo.android.library.views.adapter.ItemListAdapter;

import java.util.List;

import org.zenvavo.snowsporttirol.R;
import org.zenvavo.snowsporttirol.booklet.ManualChapter;

class IndexListAdapter extends ItemListAdapter {

	final ListBaseActivity activity;

	IndexListAdapter(final ListBaseActivity activity, final List<?> items) {
		super(items);
		this.activity = activity;
	}

	@Override
	public View getView(final int position, final View convertView, final ViewGroup parent) {
		View view = convertView;
		// Inflate only when the list has no recycled row to reuse; a reused row just gets its text
		// replaced.
		if (view == null) {
			final LayoutInflater inflater = LayoutInflater.from(activity.getApplicationContext());
			view = inflater.inflate(R.layout.list_item_index, null);
		}

		((TextView) view.findViewById(R.id.list_item_index_text)).setText(((ManualChapter) getItem(position)).getTitle());

		return view;
	}
}
