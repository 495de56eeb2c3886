/*
 * Provides the entries and title for the safety chapter list. Four entries point at bundled HTML
 * pages under the asset folder, and the fifth carries an intent that opens AvalangeActivity.
 */
package org.zenvavo.snowsporttirol.view;

import java.util.Arrays;
import java.util.List;

import org.zenvavo.snowsporttirol.R;
import org.zenvavo.snowsporttirol.booklet.ManualChapter;

/**
 * The security activity, which lists the security chapters.
 */
public class SecurityActivity extends ListBaseActivity {

    /** {@inheritDoc} */
    @Override
    protected List getItems() {
        // Arrays.asList returns a fixed-size list backed by the array, so callers cannot add or
        // remove entries.
        return Arrays.asList(new ManualChapter[] {
                new ManualChapter("FIS-Regeln", 
                        "file:///android_asset/sicherheit/chapter_1.html"),
                new ManualChapter("Pisteneinteilung", 
                        "file:///android_asset/sicherheit/chapter_2.html"),
                new ManualChapter("Alpine Sicherheit",
                        "file:///android_asset/sicherheit/chapter_3.html"),
                new ManualChapter("Befähigungsbereich Lehrkräfte",
                        "file:///android_asset/sicherheit/chapter_4.html"),
                new ManualChapter("Lawinenlage",
                        AvalangeActivity.createIntent(getApplicationContext()))});
    }

    /** {@inheritDoc} */
    @Override
    protected String getListTitle() {
        return getString(R.string.activity_security_title);
    }
}
