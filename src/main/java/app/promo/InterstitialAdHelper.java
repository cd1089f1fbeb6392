package app.promo;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;

public class InterstitialAdHelper {

  public final InterstitialAd interstitial;
  public final Context context;

  /**
   * Each call replaces the listener and starts a load.
   */
  public void loadAd() {
    InterstitialAd interstitial = this.interstitial;

    AdRequest.Builder builder = new AdRequest.Builder();
    AdRequest build = new AdRequest(builder);

    interstitial.setAdListener(new AdListener() {
      // reload a fresh ad once the current one is closed
      @Override public void q() {
        // Reloading after every close keeps an ad ready for the next show.
        InterstitialAd interstitial = InterstitialAdHelper.this.interstitial;

        AdRequest.Builder builder = new AdRequest.Builder();
        AdRequest build = new AdRequest(builder);
        interstitial.loadAd(build);
      }

      // Success and failure are ignored, so a failed load is not retried here.
      @Override public void D() {
      }

      @Override public void onAdFailedToLoad(LoadAdError loadAdError) {
      }
    });
    interstitial.loadAd(build);
  }

  public InterstitialAdHelper(Context context, String adUnitId) {
    this.context = context;

    interstitial = new InterstitialAd(context);
    interstitial.setAdUnitId(adUnitId);
  }

  public long lastLoadTime = 0L;
}
