/*
 * Wraps a Google Mobile Ads AdLoader built for one ad unit and attaches a RetryAdListener that
 * reads this object's loaded flag and listener. loadAd sends a request that names a test device.
 * Failures reach listener through RetryAdListener, which may call loadAd once more.
 */
package app.promo;

import android.content.Context;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdRequest;

public class AdLoader {
   public com.google.android.gms.ads.AdLoader adLoader;
   public String adUnitId;
   public AdLoadListener listener;
   public Context context;
   /**
    * Stays false until RetryAdListener makes its single retry; once it is true, later failures are
    * only reported.
    */
   public boolean loaded;

   public AdLoader(Context context, FrameLayout bannerFrame, String adUnitId, int timeout, final RetryAdListener retryAdListener) {
      this.context = context;
      this.adUnitId = adUnitId;
      // The RetryAdListener is given this wrapper so it can reach adLoader, loaded and listener.
      this.adLoader = new com.google.android.gms.ads.AdLoader.Builder(context, adUnitId).withAdListener(new RetryAdListener(this)).build();
   }

   public void loadAd() {
      com.google.android.gms.ads.AdLoader loader = this.adLoader;
      loader.loadAd(new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build());
   }

   public interface AdLoadListener {
      void onLoaded();
      void onFailed(int code);
   }
}
