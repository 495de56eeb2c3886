/*
 * Holds the address of the booklet list JSON that DataRepository fetches.
 */
package org.zenvavo.snowsporttirol.booklet;

import android.net.Uri;

public interface BookletUrls {

	Uri BOOKLETS_URL = Uri.parse("http://content.example/booklets/booklets.json");
}
