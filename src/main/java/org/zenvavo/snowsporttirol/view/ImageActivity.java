/*
 * Shows all stored pictures in a swipeable pager, opened at the picture whose path arrives in the
 * "initial_index" extra. onCreate copies MediaCache's picture list into files and finds the
 * starting index. It then attaches ImagePagerAdapter and ImagePageChangeListener and selects that
 * page. The share menu item is forwarded to the ImageFragment on the current page. If storage is
 * unavailable, a dialog is shown and the pager is left unset.
 */
package org.zenvavo.snowsporttirol.view;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.zenvavo.snowsporttirol.R;
import org.zenvavo.snowsporttirol.booklet.MediaCache;
import org.zenvavo.snowsporttirol.booklet.MediaStorageException;
import org.zenvavo.snowsporttirol.view.fragments.ImageFragment;

public class ImageActivity extends BaseActivity{

    /** Logger. */
    private static final Logger logger = LoggerFactory.getLogger(ImageActivity.class);
    
    private ImagePagerAdapter pagerAdapter;

    private ViewPager pager;
    
    private int currentIndex;
    
    /**
     * Filled in onCreate in the order MediaCache returns the pictures, so a list position equals a
     * pager position.
     */
    List files = new ArrayList();

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image);
        // The extra must be present whenever pictures exist, since equals is called on it for each
        // file.
        String initialPath = getIntent().getStringExtra("initial_index");
        try {
            final List<File> filesList = MediaCache.getInstance(this).getPictures();
            pagerAdapter = new ImagePagerAdapter(this, getSupportFragmentManager());
            currentIndex = 0;
            int i = 0;
            for (Iterator iterator = filesList.iterator(); iterator.hasNext();) {
                File current = (File) iterator.next();
                // The first matching path sets the index. If nothing matches, the index stays 0.
                // For example, files [a, b, c] with path b give index 1.
                if (currentIndex==0 && initialPath.equals(current.getAbsolutePath())){
                    currentIndex = i;
                }
                i++;
                files.add(current);
            }
            logger.debug("Loaded: " + i + " files. Current index: " + currentIndex);
            pager = (ViewPager) findViewById(R.id.view_pager);
            ImagePageChangeListener listener = new ImagePageChangeListener(this);
            pager.setOnPageChangeListener(listener);
            pager.setAdapter(pagerAdapter);
            pager.setCurrentItem(currentIndex);
            // The listener is called directly so the starting page is handled even when
            // setCurrentItem reports no change, as with index 0.
            listener.onPageSelected(currentIndex);
        } catch (final MediaStorageException e) {
            // The pager stays unset in this case.
            DialogUtils.showSdCardNotMounted(this);
        }
    }

    /** {@inheritDoc} */
    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getSupportMenuInflater().inflate(R.menu.menu_share, menu);
        return true;
    }

    /** {@inheritDoc} */
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getItemId() == R.id.menu_share) {
            int pos = pager.getCurrentItem();
            // The fragment is looked up by the current pager position; if no ImageFragment is
            // found there, the item is not handled.
            Object obj = pagerAdapter.getFragment(pager, pos);
            if(obj!=null && obj instanceof ImageFragment){
                logger.debug("Found fragment for " + pos);
                return ((ImageFragment)obj).onOptionsItemSelected(item);
            }else{
                logger.debug("Failed fragment for " + pos);
                return false;
            }
        } else {
            return super.onOptionsItemSelected(item);
        }
    }
}
