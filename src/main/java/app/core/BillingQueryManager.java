/*
 * Handles the end of billing-client setup. On a successful connection it asks the application's
 * billing client for owned subscriptions. The reply goes to a PurchaseUpdateHandler, which reaches
 * the application through this manager's public field.
 */
package app.core;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.talmelor.vdmaker.slideshow.VDMakerApplication;

public class BillingQueryManager implements BillingClientStateListener {
    public final VDMakerApplication application;
    public BillingQueryManager(VDMakerApplication application) {
        this.application = application;
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        // Response code 0 is the billing library's OK code. With any other setup result no
        // purchase query is made.
        if (billingResult.getResponseCode() == 0) {
            BillingClient billingClient = application.helper;
            PurchaseUpdateHandler purchaseListener = new PurchaseUpdateHandler(this);

            // The client answers the handler itself when it is not ready, and after 30000 ms
            // without a reply.
            billingClient.queryPurchasesAsync("subs", purchaseListener);
        }
    }

    @Override
    public void onBillingServiceDisconnected() {
    }
}
