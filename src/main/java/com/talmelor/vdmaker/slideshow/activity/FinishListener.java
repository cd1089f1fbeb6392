package com.talmelor.vdmaker.slideshow.activity;

import app.promo.l0;

/**
 * Callback that closes the given MainActivity when invoked.
 */
public class FinishListener implements l0 {
    public final MainActivity activity;

    public FinishListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a() {
        activity.finish();
    }
}
