package app.promo;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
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

/**
 * Adds a width-fitted banner to the given frame and reports load results to an optional listener.
 */
public class BannerAdHelper {

  public final Activity activity;
  public final AdView adView;

  public BannerAdHelper(Activity activity, FrameLayout bannerFrame) {
    this.activity = activity;
    this.adView = new AdView(activity);
    bannerFrame.addView(adView);

    adView.setVisibility(View.VISIBLE);
  }

  public void load() {
    // create a valid AdRequest
    AdRequest adRequest = new AdRequest(new AdRequest.Builder());

    // calculate the banner size that fit the device width
    Display display = activity.getWindowManager().getDefaultDisplay();
    DisplayMetrics outMetrics = new DisplayMetrics();
    display.getMetrics(outMetrics);
    float widthPixels = outMetrics.widthPixels;
    float density = outMetrics.density;

    // Width in dp; for example, 1080 px at density 3.0 gives 360 dp.
    int adWidth = (int) (widthPixels / density);

    // screen height in dp for the current orientation, -1 when it can't be read
    Context context = activity;
    Resources resources;
    DisplayMetrics displayMetrics;
    Configuration configuration;
    int screenHeight;
    if (context != null
        && (resources = (context.getApplicationContext() != null ? context.getApplicationContext() : context)
        .getResources()) != null
        && (displayMetrics = resources.getDisplayMetrics()) != null
        && (configuration = resources.getConfiguration()) != null) {
      // Height in dp comes from the application resources, not the display used for the width.
      screenHeight = Math.round(displayMetrics.heightPixels / displayMetrics.density);
    } else {
      screenHeight = -1;
    }
    AdSize adWidthSize;
    if (screenHeight == -1) {
      // When the height can't be read, the fixed AdSize.i is used.
      adWidthSize = AdSize.i;
    } else {
      int height;
      // The cap is 15% of the screen height and at most 90 dp; a 640 dp height gives min(90, 96) =
      // 90.
      int maxHeight = Math.min(90, Math.round(screenHeight * 0.15f));
      // Width bands scale from 728x90, 468x60 and 320x50 banners, with fixed heights of 81 and 68
      // between them; a 360 dp width gives round(360/320*50) = 56.
      if (adWidth > 655) {
        height = Math.round(adWidth / 728f * 90);
      } else if (adWidth > 632) {
        height = 81;
      } else if (adWidth > 526) {
        height = Math.round(adWidth / 468f * 60);
      } else if (adWidth > 432) {
        height = 68;
      } else {
        height = Math.round(adWidth / 320f * 50);
      }
      // Never below 50 dp, even when the 15% cap is smaller.
      int adHeight = Math.max(Math.min(height, maxHeight), 50);
      adWidthSize = new AdSize(adWidth, adHeight);
    }
    adWidthSize.n = true;

    // apply the ad size
    adView.setAdSize(adWidthSize);
    adView.setAdListener(new AdListener() {

      @Override
      public void D() {
        adView.setVisibility(View.VISIBLE);

        final BannerListener listener = BannerAdHelper.this.listener;
        if (listener != null) {
          listener.onLoaded();
        }
      }

      @Override
      public void onAdFailedToLoad(LoadAdError loadAdError) {
        Log.d("loadAdsBanner", "loadAdError : " + loadAdError.toString());
        // A failed load hides the banner, and a successful load shows it again.
        adView.setVisibility(View.GONE);

        final BannerListener listener = BannerAdHelper.this.listener;
        if (listener != null) {
          listener.onFailed(loadAdError.a);
        }
      }
    });
    adView.loadAd(adRequest);
  }

  public interface BannerListener {
    void onLoaded();

    void onFailed(int code);
  }

  public BannerListener listener;
}
