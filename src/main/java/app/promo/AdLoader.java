package app.promo;

import android.content.Context;
import android.os.RemoteException;
import android.widget.FrameLayout;

import b.f.b.a.f.a.jk2;
import b.f.b.a.f.a.kn2;
import b.f.b.a.f.a.nn2;

public class AdLoader {
   public com.google.android.gms.ads.AdLoader adLoader;
   public String adUnitId;
   public AdLoadListener listener;
   public Context context;
   /**
    * RetryAdListener sets this to mark its single retry as used; nothing here resets it.
    */
   public boolean loaded;

   public AdLoader(Context context, FrameLayout bannerFrame, String adUnitId, int timeout, final RetryAdListener retryAdListener) {
   }

   /**
    * Needs adLoader to be assigned first.
    */
   public void loadAd() {
      com.google.android.gms.ads.AdLoader loader = this.adLoader;
      nn2 nn2 = new nn2();
      // The same entry is used in RewardAdLoader's requests.
      nn2.d.add("B3EEABB8EE11C2BE770B684D95219ECB");
      kn2 kn2 = new kn2(nn2);
      try {
         loader.b_4.K5(jk2.a(loader.a_4, kn2));
      } catch (RemoteException e2) {
         b.f.b.a.b.a.E2("Failed to load ad.", e2);
      }
   }

   public interface AdLoadListener {
      void onLoaded();
      void onFailed(int code);
   }
}
