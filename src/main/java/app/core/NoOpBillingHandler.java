/*
 * Keeps the application reference and offers a purchase-result method whose body is empty, so any
 * results passed to it are dropped.
 */
package app.core;

import com.android.billingclient.api.BillingResult;

import com.talmelor.vdmaker.slideshow.VDMakerApplication;

import java.util.List;

public final class NoOpBillingHandler {
    public final VDMakerApplication application;
    public NoOpBillingHandler(VDMakerApplication application) {
        this.application = application;
    }

    public final void handlePurchases(BillingResult billingResult, List purchases) {
    }
}
