/*
 * Billing purchase-update listener that keeps the application reference but ignores every update:
 * onPurchasesUpdated is empty, so neither the result nor the list is read.
 */
package app.core;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PurchasesUpdatedListener;

import com.talmelor.vdmaker.slideshow.VDMakerApplication;

import java.util.List;

public final class NoOpPurchaseHandler implements PurchasesUpdatedListener {
    public final VDMakerApplication application;
    public NoOpPurchaseHandler(VDMakerApplication application) {
        this.application = application;
    }

    @Override
    public final void onPurchasesUpdated(BillingResult billingResult, List purchases) {
    }
}
