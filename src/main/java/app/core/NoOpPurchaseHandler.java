package app.core;

import b.c.a.a.f;

import com.talmelor.vdmaker.slideshow.VDMakerApplication;

import java.util.List;

public final class NoOpPurchaseHandler {
    public final VDMakerApplication application;
    public NoOpPurchaseHandler(VDMakerApplication application) {
        this.application = application;
    }

    /**
     * Ignores both arguments, so every purchase response leaves state unchanged.
     */
    public final void handlePurchases(f billingResult, List purchases) {
    }
}
