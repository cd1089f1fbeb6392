package app.core;

import b.c.a.a.f;

import com.talmelor.vdmaker.slideshow.VDMakerApplication;

import java.util.List;

public final class NoOpBillingHandler {
    public final VDMakerApplication application;
    public NoOpBillingHandler(VDMakerApplication application) {
        this.application = application;
    }

    /**
     * Ignores both arguments, so every billing response leaves state unchanged.
     */
    public final void handlePurchases(f billingResult, List purchases) {
    }
}
