/*
 * Lets an AdLoader toggle a FrameLayout: the container becomes VISIBLE on onLoaded and GONE on
 * onFailed, whatever failure code arrives. Between callbacks it keeps its last state.
 */
package app.slideshow.panel;

import android.view.View;
import android.widget.FrameLayout;

import app.promo.AdLoader;

import com.talmelor.vdmaker.slideshow.baselibs.view.LoadingViewNew;

/**
 * Shows the container on a successful load and hides it on failure.
 */
public class LoadingVisibilityListener implements AdLoader.AdLoadListener {

    public final FrameLayout container;

    public LoadingVisibilityListener(LoadingViewNew loadingView, FrameLayout container) {
        this.container = container;
    }

    @Override
    public void onLoaded() {
        container.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFailed(int i) {
        container.setVisibility(View.GONE);
    }
}
