/*
 * Lets the user buy, download and then open a single booklet, which arrives as the serializable
 * "booklet" extra. onCreate binds the billing helper and hides the action button until
 * onPurchasesRestored reports the owned SKUs. That callback sets the button state to BUY, DOWNLOAD
 * or OPEN, and onClick acts on the stored state. BUY launches the purchase flow with request code
 * 1001, and onActivityResult verifies its result. DOWNLOAD runs BookletDownloader with this
 * activity as callback, so the outcome comes back through onViewEvent and onDownloaded. OPEN
 * starts SchemeActivity. The billing helper is disposed in onDestroy.
 */
package org.zenvavo.snowsporttirol.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.zenvavo.snowsporttirol.R;
import org.zenvavo.snowsporttirol.billing.ItemAlreadyOwnedException;
import org.zenvavo.snowsporttirol.billing.BillingListener;
import org.zenvavo.snowsporttirol.billing.InAppBillingHelper;
import org.zenvavo.snowsporttirol.booklet.Booklet;
import org.zenvavo.snowsporttirol.booklet.BookletDownloader;
import org.zenvavo.snowsporttirol.booklet.DataRepository;
import com.zenvavo.android.library.views.callback.ViewCallback;

/**
 * The buy scheme activity.
 */
public class BuySchemeActivity extends TabBarActivity implements View.OnClickListener, ViewCallback, BillingListener{

    /** The logger. */
    private static final Logger logger = LoggerFactory.getLogger(BuySchemeActivity.class);

    /** Title of booklet. */
    private TextView titleText;

    /** Description of booklet. */
    private TextView descriptionText;

    /** Price text. */
    private TextView priceText;

    /** Buy button. */
    private Button buyButton;

    /** Booklet. */
    private Booklet booklet;

    /** Current action */
    private SchemeAction buttonState;
    
    /**
     * Created and bound in onCreate and disposed in onDestroy; it reports back to this activity
     * through the BillingListener methods.
     */
    private InAppBillingHelper purchaseManager;
    
    /**
     * Bind booklet object to view.
     * 
     * @param booklet
     *            The booklet to bind.
     */
    private void bindBooklet(final Booklet booklet) {
        // The booklet name appears both in the action bar and in the title view.
        getSupportActionBar().setTitle(booklet.getName());
        titleText.setText(booklet.getName());
        descriptionText.setText(booklet.getDescription());
        priceText.setText(booklet.getPrice());
        // The listener is attached here, but the button stays hidden until ownership is known.
        buyButton.setOnClickListener(this);
    }

    private void setButtonState(SchemeAction state) {
        // onClick branches on this stored state. Each of the three known values gets its own
        // label; any other value, such as null, leaves the label unchanged.
        buttonState = state;
        if (state==SchemeAction.BUY){
            buyButton.setText(R.string.activity_buyscheme_button_buy);
        } else if (state==SchemeAction.DOWNLOAD){
            buyButton.setText(R.string.activity_buyscheme_button_download);
        } else if (state==SchemeAction.OPEN){
            buyButton.setText(R.string.activity_buyscheme_button_open);
        }
    }

    @Override
    public void onBillingFailed() {
        DialogUtils.showLoadError(this);
    }
    
    /**
     * Download completed.
     * @param exception exception or null
     */
    public void onDownloaded(Exception exception){
        // The callback object is expected to be null on success or the download's exception on
        // failure.
        if(exception==null){
            // The booklet is recorded as downloaded in the repository before the button switches
            // to OPEN.
            DataRepository.getInstance(this).markDownloaded(booklet);
            setButtonState(SchemeAction.OPEN);
        }else{
            logger.debug("Downloading failed.", exception);
            // On failure the button stays in DOWNLOAD, so another tap retries the download.
            DialogUtils.showLoadError(this,
                    getString(R.string.dialog_buy_download_error_message,
                            booklet.getName()));
        }
    }

    @Override
    public void onViewEvent(Object obj){
        // Download results arrive as a plain Object through ViewCallback and are cast to
        // Exception, so only null or an Exception may be passed here.
        onDownloaded((Exception) obj);
    }
    
    @Override
    public void onPurchasesRestored(List ownedSkus, List purchaseItemList) {
        logger.debug("Ownedskus: {}", ownedSkus);
        logger.debug("purchaseitemlist: {}", purchaseItemList);
        // The button becomes visible only now, once ownership has been reported.
        buyButton.setVisibility(View.VISIBLE);
        // Ownership is matched by the booklet's in-app id. For example, an owned booklet that is
        // not yet downloaded gets DOWNLOAD, and a booklet missing from ownedSkus gets BUY.
        if (ownedSkus.contains(booklet.getIapId())) {
            if (booklet.isDownloaded()){
                setButtonState(SchemeAction.OPEN);
            } else {
                setButtonState(SchemeAction.DOWNLOAD);
            }
        } else {
            setButtonState(SchemeAction.BUY);
        }
    }

    @Override
    public void onBillingReady() {
        DialogUtils.showLoadError(this);
    }
    
    /** {@inheritDoc} */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode,
            final Intent data) {
        // Any exception thrown while verifying the purchase is logged and shown as a buy error for
        // this booklet.
        try {
            // 1001 is the request code of the purchase flow
            if (requestCode == 1001){
                // A false result leaves the button in its current state, which is BUY after a
                // started purchase.
                if (purchaseManager.verifyPurchaseResult(data, booklet)){
                    if (booklet.isDownloaded()) {
                        setButtonState(SchemeAction.OPEN);
                    } else {
                        setButtonState(SchemeAction.DOWNLOAD);
                    }
                }
            }
        } catch (final Exception e) {
            logger.debug("Buying failed…", e);
            DialogUtils.showBuyError(this, booklet);
        }
        // The base class receives every result, including the purchase result handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /** {@inheritDoc} */
    @Override
    public void onClick(final View v) {
            if (v == buyButton) {
                if (buttonState==SchemeAction.BUY){
                    try {
                        // The purchase intent sender is launched with request code 1001, which
                        // must match the check in onActivityResult. The fill-in intent is empty
                        // and all flag arguments are 0.
                        startIntentSenderForResult(purchaseManager.createPurchaseIntent(booklet.getIapId()).getIntentSender(),
                                1001, new Intent(), Integer.valueOf(0),
                                Integer.valueOf(0), Integer.valueOf(0));
                    } catch (ItemAlreadyOwnedException e) {
                        // An item that is already owned switches the button to OPEN or DOWNLOAD.
                        if (booklet.isDownloaded()) {
                            setButtonState(SchemeAction.OPEN);
                        } else {
                            setButtonState(SchemeAction.DOWNLOAD);
                        }
                    } catch (Exception e) {
                        logger.debug("Buying failed…", e);
                        DialogUtils.showBuyError(this, booklet);
                    }
                }else if (buttonState==SchemeAction.DOWNLOAD) {
                    // The download result comes back later through onViewEvent, because this
                    // activity is passed as the callback.
                    BookletDownloader.download(this, booklet, this);
                }else if (buttonState==SchemeAction.OPEN) {
                    // SchemeActivity receives the booklet under its own "dir" extra.
                    startActivity(SchemeActivity.createIntent(this, booklet));
                }
            } else {
                // Clicks on any view other than the buy button go to the tab bar base class.
                super.onClick(v);
            }    
    }

    /** {@inheritDoc} */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buyscheme);
        // The billing helper is created and bound before the views and the booklet are assigned
        // below.
        purchaseManager = new InAppBillingHelper(this, this);
        purchaseManager.bindService();
        titleText = (TextView) findViewById(R.id.activity_buyscheme_title);
        descriptionText = (TextView) findViewById(R.id.activity_buyscheme_text);
        buyButton = (Button) findViewById(R.id.activity_buyscheme_button);
        priceText = (TextView) findViewById(R.id.activity_buyscheme_price);
        // The booklet extra must be present; bindBooklet dereferences it right away.
        booklet = (Booklet) getIntent().getSerializableExtra("booklet");
        // The button stays hidden so that no action can be taken before onPurchasesRestored sets a
        // state.
        buyButton.setVisibility(View.GONE);
        bindBooklet(booklet);
    }

    /** {@inheritDoc} */
    @Override
    protected void onDestroy() {
        // The billing helper is released before the base class finishes destroying the activity.
        purchaseManager.dispose();
        super.onDestroy();
    }
}
