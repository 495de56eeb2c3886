/*
 * Lays out a gallery as list rows of four image cells. groupIntoRows packs a flat image list into
 * File[4] rows. For each row view, initHolder finds the four ImageViews and wires all of them to
 * one shared click listener, and bindView hands each file to the subclass's loadImage. Subclasses
 * decide how a file becomes an image and must accept a null file for an empty cell.
 */
package org.zenvavo.snowsporttirol.view.adapters;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import com.zenvavo.android.library.views.adapter.ViewHolderAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.zenvavo.snowsporttirol.R;

public abstract class GalleryAdapter extends ViewHolderAdapter {

    /**
     * One listener serves all four cells of every row; onClick receives the clicked ImageView,
     * which tells the cells apart.
     */
    private OnClickListener clickListener;

    public GalleryAdapter(OnClickListener clickListener) {
        super(R.layout.list_item_gallery);
        this.clickListener = clickListener;
    }

    @Override
    public Object createHolder() {
        return newHolder();
    }

    @Override
    public void initHolder(View view, Object holder) {
        bindHolder(view, (GalleryHolder) holder);
    }

    public void bindHolder(View view, GalleryHolder holder) {
        holder.image1 = (ImageView) view
                .findViewById(R.id.list_item_gallery_img1);
        holder.image1.setOnClickListener(clickListener);
        holder.image2 = (ImageView) view
                .findViewById(R.id.list_item_gallery_img2);
        holder.image2.setOnClickListener(clickListener);
        holder.image3 = (ImageView) view
                .findViewById(R.id.list_item_gallery_img3);
        holder.image3.setOnClickListener(clickListener);
        holder.image4 = (ImageView) view
                .findViewById(R.id.list_item_gallery_img4);
        holder.image4.setOnClickListener(clickListener);
    }

    @Override
    public void bindView(Object data, int position, Object holder) {
        loadRow((File[]) data, position, (GalleryHolder) holder);
    }

    public abstract void loadImage(File file, ImageView image);

    /**
     * Expects a row with at least four entries, which groupIntoRows always builds; cells past the
     * last image are null and are passed on unchanged.
     */
    public void loadRow(File[] row, int position, GalleryHolder holder) {
        loadImage(row[0], holder.image1);
        loadImage(row[1], holder.image2);
        loadImage(row[2], holder.image3);
        loadImage(row[3], holder.image4);
    }

    // Splits the image list into rows of four; the last row may contain nulls.
    public List groupIntoRows(List images) {
        // The capacity is only a hint. For example, 10 images give an initial capacity of 2 but
        // end as 3 rows, and the third row holds images 8 and 9 in cells 0 and 1. An empty list
        // gives no rows.
        List<File[]> rows = new ArrayList<File[]>(images.size() / 4);
        File[] row = null;
        for (int i = 0; i < images.size(); i++) {
            // A new row starts at every fourth index, starting with index 0, so row is never null
            // when the assignment below runs.
            if (i % 4 == 0) {
                row = new File[4];
                rows.add(row);
            }
            row[i % 4] = (File) images.get(i);
        }
        return rows;
    }

    public GalleryHolder newHolder() {
        return new GalleryHolder(this);
    }

}
