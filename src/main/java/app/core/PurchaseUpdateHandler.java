/*
 * Handles the reply to the subscription query that BillingQueryManager starts. When the query
 * succeeds with at least one purchase, each purchase whose package name matches the running app,
 * ignoring case, goes to the application's recordPurchase. Otherwise the application's
 * markConfigChanged is called.
 */
package app.core;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.talmelor.vdmaker.slideshow.VDMakerApplication;

import java.io.File;
import java.util.List;
import java.util.Objects;

public final class PurchaseUpdateHandler implements PurchasesResponseListener {
    public final BillingQueryManager billingManager;
    public PurchaseUpdateHandler(BillingQueryManager billingManager) {
        this.billingManager = billingManager;
    }

    @Override
    public final void onQueryPurchasesResponse(BillingResult billingResult, List list) {
        BillingQueryManager billingManager = this.billingManager;
        Objects.requireNonNull(billingManager);
        boolean hasPurchases = true;
        // A non-OK code and an empty list both take the no-purchase path. A success that holds
        // only other packages' purchases records nothing and also skips markConfigChanged.
        if (billingResult.getResponseCode() != 0 || list.size() == 0) {
            hasPurchases = false;
        }

        if (hasPurchases) {
            for (Purchase purchase : (List<Purchase>) list) {
                if (purchase.getPackageName().equalsIgnoreCase(billingManager.application.getPackageName())) {
                    VDMakerApplication application = billingManager.application;
                    File file = VDMakerApplication.externalDir;
                    application.recordPurchase(purchase);
                }
            }
            return;
        }

        VDMakerApplication application2 = billingManager.application;
        File file2 = VDMakerApplication.externalDir;
        application2.markConfigChanged();
    }
}
