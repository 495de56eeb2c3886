/*
 * Fills list rows for booklets. createHolder and initHolder set up a SchemeHolder with its two
 * text views, and bindView fills them from one Booklet: the name as title, plus a status text
 * chosen from whether the booklet is free and downloaded.
 */
package org.zenvavo.snowsporttirol.view.adapters;

import android.view.View;
import android.widget.TextView;

import com.zenvavo.android.library.views.adapter.ViewHolderAdapter;

import org.zenvavo.snowsporttirol.R;
import org.zenvavo.snowsporttirol.booklet.Booklet;

public class SchemeAdapter extends  ViewHolderAdapter<Booklet, SchemeHolder> {

    public SchemeAdapter() {
        super(R.layout.list_item_scheme);
    }

    @Override
    public SchemeHolder createHolder() {
        return newHolder();
    }

    @Override
    public void initHolder(View view, SchemeHolder holder) {
        bindHolder(view, holder);
    }

    public void bindHolder(View view, SchemeHolder holder) {
        holder.titleView = (TextView) view.findViewById(R.id.list_item_scheme_text);
        holder.statusView = (TextView) view.findViewById(R.id.list_item_scheme_notbought);
    }

    @Override 
    public void bindView(Booklet booklet, int position, SchemeHolder holder) {
        bindBooklet(booklet, position, holder);
    }
    
    /**
     * There are three outcomes. Free and downloaded shows the open text, free but not downloaded
     * shows the download text, and anything not free shows the not-bought text whatever its
     * download state. SchemeListFragment sets the free flag from the purchase list before the
     * items reach this adapter.
     */
    public void bindBooklet(Booklet booklet, int position, SchemeHolder holder) {
        holder.titleView.setText(booklet.getName()); 
        if (booklet.isFree()) {
            if (booklet.isDownloaded()) {
                holder.statusView.setText(R.string.list_item_simple_open);                
            } else {
                holder.statusView.setText(R.string.list_item_simple_download);
            }
        } else {
            holder.statusView.setText(R.string.list_item_simple_notbought);                
        }
    }
    
    public SchemeHolder newHolder() {
        return new SchemeHolder(this);
    }

}
