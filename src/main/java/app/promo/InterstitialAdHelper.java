package app.promo;

import com.talmelor.vdmaker.slideshow.VDMakerApplication;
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

    AdRequest build = new AdRequest.Builder().build();

    interstitial.setAdListener(new AdListener() {
      // reload a fresh ad once the current one is closed
      @Override public void onAdClosed() {
        // Reloading after every close keeps an ad ready for the next show.
        InterstitialAd interstitial = InterstitialAdHelper.this.interstitial;

        AdRequest build = new AdRequest.Builder().build();
        interstitial.loadAd(build);
      }

      // Success and failure are ignored, so a failed load is not retried here.
      @Override public void onAdLoaded() {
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

  /** The app-wide interstitial, made on first use. */
  public static InterstitialAdHelper instance;

  /**
   * Shows the interstitial when one has loaded, otherwise starts a load for the next time. The
   * editor calls it when leaving for home and once an export has started.
   */
  public static void showInterstitialAd() {
    if (instance == null) {
      instance = new InterstitialAdHelper(VDMakerApplication.appContext, "");
    }
    if (instance.interstitial.isLoaded()) {
      instance.interstitial.show();
    } else {
      instance.loadAd();
    }
  }
}
