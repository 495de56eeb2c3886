/*
 * Caches the title and status text views of one booklet row; SchemeAdapter fills and reads them.
 */
package org.zenvavo.snowsporttirol.view.adapters;

import android.widget.TextView;

class SchemeHolder {    
            final SchemeAdapter owner;
            TextView titleView;
            TextView statusView;
            SchemeHolder(SchemeAdapter owner) {
                this.owner = owner;
            }
    }
