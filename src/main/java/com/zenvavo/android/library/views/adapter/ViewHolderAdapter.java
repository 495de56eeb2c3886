/*
 * Adapter that inflates one row layout per new row and stores a subclass-made holder as that
 * view's tag. createHolder and initHolder run once per inflated view, and bindView runs for every
 * row.
 */
package com.zenvavo.android.library.views.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * An adapter for items that makes use of a 'ViewHolder' pattern
 */
public abstract class ViewHolderAdapter<T, H> extends ItemListAdapter {

	private int layoutId;
	private LayoutInflater inflater;

	public ViewHolderAdapter(int layoutId) {
		this(null, layoutId);
	}

	public ViewHolderAdapter(List<?> items, int layoutId) {
		super(items);
		this.layoutId = layoutId;
	}

	public abstract H createHolder();
	public abstract void initHolder(View view, H holder);
	public abstract void bindView(T item, int position, H holder);

	@Override
	@SuppressWarnings("unchecked")
	public final View getView(int position, View convertView, ViewGroup parent) {

		View view;
		H holder;

		if(convertView == null) {

			// The inflater is created lazily from the parent's context, because the constructors
			// receive no context.
			if(inflater == null) {
				inflater = LayoutInflater.from(parent.getContext());
			}

			view = inflater.inflate(layoutId, parent, false);
			try {
				holder = createHolder();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}

			initHolder(view, holder);
			view.setTag(holder);

		} else {
			view = convertView;
			// A recycled view carries the holder tagged in the branch above, so initHolder is not
			// repeated.
			holder = (H) view.getTag();
		}

		T item = (T) itemAt(position);
		bindView(item, position, holder);
		return view;
	}
}
