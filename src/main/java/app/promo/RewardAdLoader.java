package app.promo;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import b.f.b.a.f.a.jk2;
import b.f.b.a.f.a.kn2;
import b.f.b.a.f.a.nn2;
import b.f.b.a.f.a.uh;
import b.f.b.a.f.a.wh;
import b.f.b.a.f.a.xh;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Loads one rewarded ad at a time and tracks its state; at most one listener waits for the current
 * load.
 */
public final class RewardAdLoader {

	public final ScheduledExecutorService scheduler;
	public final Handler mainHandler;
	public final long retryDelay;
	public final RewardedAdLoadCallback adCallback;
	public LoadState state;
	public RewardedAd rewardedAd;
	public RewardStateListener listener;
	public final Activity activity;

	public RewardAdLoader(Activity activity, long retryDelay) {
		this.activity = activity;
		this.retryDelay = retryDelay;
		// The constructor starts the first load at once, so the state begins as LOADING.
		this.state = LoadState.LOADING;
		this.rewardedAd = new RewardedAd(activity, "");
		this.scheduler = Executors.newSingleThreadScheduledExecutor();
		this.mainHandler = new Handler(Looper.getMainLooper());
		this.adCallback = new RewardedAdLoadCallback() {
			@Override
			public void onRewardedAdFailedToLoad(LoadAdError adError) {
				RewardAdLoader.this.state = LoadState.ERROR;
				RewardAdLoader.RewardStateListener listener = RewardAdLoader.this.listener;
				if (listener != null) {
					listener.onFailed();
				}

				// Cleared so a later load result never reaches a listener from an earlier request.
				RewardAdLoader.this.listener = null;
				// retry once the network is reachable again
				RewardAdLoader.this.scheduler.schedule(new ConnectivityRetryTask(RewardAdLoader.this), RewardAdLoader.this.retryDelay, TimeUnit.SECONDS);
			}

			@Override
			public void b() {
				// Marks the ad ready and notifies the waiting listener once.
				RewardAdLoader.this.state = LoadState.LOADED;
				RewardAdLoader.RewardStateListener listener = RewardAdLoader.this.listener;
				if (listener != null) {
					listener.onLoaded();
				}

				RewardAdLoader.this.listener = null;
			}
		};
		RewardedAd ad = this.rewardedAd;
		nn2 n = new nn2();
		// The same entry is added in reload(); keep both requests in step.
		n.d.add("B3EEABB8EE11C2BE770B684D95219ECB");
		kn2 request = new kn2(n);
		uh delegate = ad.a_4;
		try {
			delegate.a.K0(jk2.a(delegate.b_4, request), new xh(this.adCallback));
		} catch (RemoteException e) {
			b.f.b.a.b.a.T2("#007 Could not call remote method.", e);
		}
	}

	/**
	 * Replaces the ad object and starts a new load; the shared adCallback reports the result.
	 */
	public final void reload() {
		this.state = LoadState.LOADING;
		this.rewardedAd = new RewardedAd(this.activity, "");
		RewardedAd ad = this.rewardedAd;
		nn2 n = new nn2();
		n.d.add("B3EEABB8EE11C2BE770B684D95219ECB");
		kn2 request = new kn2(n);
		RewardedAdLoadCallback callback = this.adCallback;
		uh delegate = ad.a_4;
		try {
			delegate.a.K0(jk2.a(delegate.b_4, request), new xh(callback));
		} catch (RemoteException e) {
			b.f.b.a.b.a.T2("#007 Could not call remote method.", e);
		}
	}

	public final void showRewardedAd(final RewardStateListener rewardListener) {
		// Ordinal 1 is LOADED and 2 is ERROR, by the declaration order of LoadState.
		int ordinal = this.state.ordinal();
		if (ordinal != 1) {
			if (ordinal != 2) {
				// While loading, the listener is parked until the load finishes; a second call
				// replaces the first.
				this.listener = rewardListener;
				rewardListener.onLoading();
			} else {
				// On ERROR the caller is told at once and a new load starts.
				rewardListener.onFailed();
				this.reload();
			}
		} else {
			RewardedAdCallback adCallback = new RewardedAdCallback() {
				@Override
				public void a() {
					Log.d("AdRewardHelper", "onRewardedAdClosed");
					// Every close starts a new load, so the next show gets a fresh ad.
					RewardAdLoader.this.reload();
				}

				@Override
				public void onRewardedAdFailedToShow(AdError adError) {
					rewardListener.onFailed();
					Log.d("AdRewardHelper", "onRewardedAdFailedToShow");
				}

				@Override
				public void c() {
				}

				@Override
				public void onUserEarnedReward(RewardItem reward) {
					Log.d("AdRewardHelper", "onUserEarnedReward");
					// onLoaded also serves as the reward-earned signal for the show listener.
					rewardListener.onLoaded();
				}
			};
			RewardedAd ad = this.rewardedAd;
			Activity activity = this.activity;
			uh delegate = ad.a_4;
			try {
				// The show callback is registered before the ad is shown on the activity.
				delegate.a.T4(new wh(adCallback));
				delegate.a.Z(new b.f.b.a.d.b_2<>(activity));
			} catch (RemoteException e) {
				b.f.b.a.b.a.T2("#007 Could not call remote method.", e);
			}
		}
	}

	/**
	 * Keep this order: showRewardedAd branches on the ordinal values.
	 */
	public enum LoadState {
		LOADING,
		LOADED,
		ERROR
	}

	public interface RewardStateListener {
		void onLoaded();

		void onLoading();

		void onFailed();
	}
}
