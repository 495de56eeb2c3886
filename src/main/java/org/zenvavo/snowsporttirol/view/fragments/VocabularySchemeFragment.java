/*
 * Booklet list fragment whose booklets are getCategory20Booklets from the activity's
 * DataRepository; listing, billing and clicks come from SchemeListFragment.
 */
package org.zenvavo.snowsporttirol.view.fragments;

import com.zenvavo.android.library.sqlite.StoreException;

import java.util.List;

import org.zenvavo.snowsporttirol.booklet.DataRepository;

public class VocabularySchemeFragment extends SchemeListFragment {

    @SuppressWarnings("unchecked")
    @Override
    protected List loadBooklets() throws StoreException {
        return DataRepository.getInstance(getActivity())
                .getCategory20Booklets();       
    }
   
}
