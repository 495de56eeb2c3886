/*
 * Booklet list fragment that loads its booklets from the activity's DataRepository; listing,
 * billing and click handling all come from SchemeListFragment.
 */
package org.zenvavo.snowsporttirol.view.fragments;

import com.zenvavo.android.library.sqlite.StoreException;

import java.util.List;

import org.zenvavo.snowsporttirol.booklet.DataRepository;

public class TeachSchemeFragment extends SchemeListFragment {

    /**
     * Booklets come from getCategory10Booklets.
     */
    @SuppressWarnings("unchecked")
    @Override
    protected List loadBooklets() throws StoreException {
        return DataRepository.getInstance(getActivity()).getCategory10Booklets();
    }

}
