/*
 * AdListener that AdLoader attaches to its Google AdLoader. On a failed load it may start one more
 * load through the wrapper. It passes every failure code to the wrapper's listener.
 */
package app.promo;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

public class RetryAdListener
  extends AdListener {
  public final AdLoader loader;

  // retries the load once when the first attempt fails
  @Override
  public void onAdFailedToLoad(LoadAdError loadAdError) {
    // No retry starts while a load is still in progress. The loaded flag is set before loadAd, so
    // a failed retry finds it true and stops. For example, the first failure retries and the
    // second only reports.
    if (!loader.adLoader.isLoading()) {
      AdLoader target = loader;
      if (!target.loaded) {
        target.loaded = true;
        target.loadAd();
      }
    }

    // The first failure is reported even though a retry has just started.
    AdLoader.AdLoadListener adLoadListener = loader.listener;
    if (adLoadListener != null) {
      adLoadListener.onFailed(loadAdError.getCode());
    }
  }

  public RetryAdListener(AdLoader adLoader) {
    this.loader = adLoader;
  }
}
