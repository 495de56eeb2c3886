/*
 * List adapter over a replaceable list of items that uses each position as the item id; subclasses
 * supply the row views.
 */
package com.zenvavo.android.library.views.adapter;

import android.widget.BaseAdapter;

import java.util.List;

public abstract class ItemListAdapter extends BaseAdapter {

	private List<?> items;

	public ItemListAdapter(List<?> items) {
		this.items = items;
	}
	
	protected Object itemAt(int position) {
		return items.get(position);
	}

	public void setItems(List<?> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so passing null to the constructor or to setItems gives
		// zero rows.
		return items == null ? 0 :items.size();
	}

	@Override
	public Object getItem(int i) {
		return items.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}
}
