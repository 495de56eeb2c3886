/*
 * Holds the four image cells of one gallery row, which GalleryAdapter.bindHolder fills and loadRow
 * reads, plus the adapter that created it.
 */
package org.zenvavo.snowsporttirol.view.adapters;

import android.widget.ImageView;

public class GalleryHolder {
        final GalleryAdapter owner;
        protected ImageView image1;
        protected ImageView image2;
        protected ImageView image3;
        protected ImageView image4;
        
        protected GalleryHolder(GalleryAdapter owner) {
            this.owner = owner;
        }
    }
