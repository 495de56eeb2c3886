/*
 * Provides the entries and title for the association's chapter list; its three entries each point
 * at a bundled HTML page under the asset folder.
 */
package org.zenvavo.snowsporttirol.view;

import java.util.Arrays;
import java.util.List;

import org.zenvavo.snowsporttirol.R;
import org.zenvavo.snowsporttirol.booklet.ManualChapter;

/**
 * The tlsv activity, which lists the tlsv chapters.
 */
public class TlsvActivity extends ListBaseActivity {

    @Override
    protected List getItems() {
        return Arrays.asList(new ManualChapter[] {
                new ManualChapter("Kontakt", 
                        "file:///android_asset/tslv/chapter_1.html"),
                new ManualChapter("Organisation", 
                            "file:///android_asset/tslv/chapter_2.html"),
                new ManualChapter("Impressum",
                        "file:///android_asset/tslv/chapter_3.html")});
    }

    @Override
    protected String getListTitle() {
        return getString(R.string.activity_tlsv_title);
    }
}
