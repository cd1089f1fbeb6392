/*
 * Rating callback that closes the given MainActivity by calling finish once the rating flow
 * reports onComplete.
 */
package com.talmelor.vdmaker.slideshow.activity;

import app.promo.RateCallback;

public class FinishListener implements RateCallback {
    public final MainActivity activity;

    public FinishListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete() {
        activity.finish();
    }
}
