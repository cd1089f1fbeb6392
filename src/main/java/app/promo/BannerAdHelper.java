/*
 * Places an AdView in a given frame and loads an adaptive banner sized to the screen width. The
 * constructor attaches the view. load computes the size, installs a listener and sends the
 * request. The result switches the view's visibility and is passed to the optional listener field.
 */
package app.promo;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

public class BannerAdHelper {

  public final Activity activity;
  /**
   * Created with the activity as its context and added to the frame at once, so it is visible
   * before any ad has loaded.
   */
  public final AdView adView;

  public BannerAdHelper(Activity activity, FrameLayout bannerFrame) {
    this.activity = activity;
    this.adView = new AdView(activity);
    bannerFrame.addView(adView);

    adView.setVisibility(View.VISIBLE);
  }

  public void load() {
    // create a valid AdRequest
    AdRequest adRequest = new AdRequest.Builder().build();

    // calculate the banner size that fit the device width
    Display display = activity.getWindowManager().getDefaultDisplay();
    DisplayMetrics outMetrics = new DisplayMetrics();
    display.getMetrics(outMetrics);
    float widthPixels = outMetrics.widthPixels;
    float density = outMetrics.density;

    // Width in density-independent pixels, truncated. For example, 1080 px at density 2.75 gives
    // 392.7, which is stored as 392.
    int adWidth = (int) (widthPixels / density);

    // banner height fitted to that width for the current orientation (INVALID when the screen
    // height can't be read)
    AdSize adWidthSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);

    // apply the ad size
    adView.setAdSize(adWidthSize);
    // The listener field is read when a callback fires, not here. It can therefore be assigned
    // after load, as long as that happens before the result arrives.
    adView.setAdListener(new AdListener() {

      @Override
      public void onAdLoaded() {
        adView.setVisibility(View.VISIBLE);

        final BannerListener listener = BannerAdHelper.this.listener;
        if (listener != null) {
          listener.onLoaded();
        }
      }

      @Override
      public void onAdFailedToLoad(LoadAdError loadAdError) {
        Log.d("loadAdsBanner", "loadAdError : " + loadAdError.toString());
        // A failed banner is hidden so it takes no room in the frame. onAdLoaded shows it again if
        // a later load succeeds.
        adView.setVisibility(View.GONE);

        final BannerListener listener = BannerAdHelper.this.listener;
        if (listener != null) {
          listener.onFailed(loadAdError.getCode());
        }
      }
    });
    adView.loadAd(adRequest);
  }

  public interface BannerListener {
    void onLoaded();

    void onFailed(int code);
  }

  /**
   * Optional; when it is null, load results only change the view's visibility.
   */
  public BannerListener listener;
}
