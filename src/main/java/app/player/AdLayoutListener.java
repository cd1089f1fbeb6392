/*
 * Toggles the ad banner container from load results: visible once an ad loads, GONE (taking no
 * layout space) on failure. The fragment passed to the constructor is not stored.
 */
package app.player;

import android.view.View;
import android.widget.FrameLayout;

import app.promo.AdLoader;

public class AdLayoutListener implements AdLoader.AdLoadListener {

    public final FrameLayout container;


    @Override
    public void onLoaded() {
        this.container.setVisibility(View.VISIBLE);

    }

    @Override
    public void onFailed(int reason) {
        this.container.setVisibility(View.GONE);
    }

    public AdLayoutListener(VideoPlayerFragment activity, FrameLayout container) {
        this.container = container;
    }
}
