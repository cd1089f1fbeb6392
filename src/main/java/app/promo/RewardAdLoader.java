/*
 * Keeps one rewarded ad loaded for an activity and shows it on request. state moves between
 * LOADING, LOADED and ERROR. The constructor and reload start a load, and the shared adCallback
 * sets LOADED or ERROR, tells a waiting listener, then clears it. After ERROR,
 * ConnectivityRetryTask runs on the single-thread scheduler every retryDelay seconds until the
 * host resolves, then posts a reload to mainHandler. showRewardedAd acts on the current state, and
 * closing or failing to show an ad starts the next load.
 */
package app.promo;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class RewardAdLoader {

	/**
	 * Runs ConnectivityRetryTask chains off the main thread.
	 */
	public final ScheduledExecutorService scheduler;
	public final Handler mainHandler;
	/**
	 * Seconds between connectivity checks after a failed load.
	 */
	public final long retryDelay;
	public final RewardedAdLoadCallback adCallback;
	public LoadState state;
	public RewardedAd rewardedAd;
	/**
	 * Holds at most one caller waiting on a load. It is set only while LOADING and cleared once
	 * the result is reported.
	 */
	public RewardStateListener listener;
	public final Activity activity;

	public RewardAdLoader(Activity activity, long retryDelay) {
		this.activity = activity;
		this.retryDelay = retryDelay;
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

				// Cleared so that a later load result does not notify the same caller a second
				// time.
				RewardAdLoader.this.listener = null;
				// retry once the network is reachable again
				RewardAdLoader.this.scheduler.schedule(new ConnectivityRetryTask(RewardAdLoader.this), RewardAdLoader.this.retryDelay, TimeUnit.SECONDS);
			}

			@Override
			public void onRewardedAdLoaded() {
				RewardAdLoader.this.state = LoadState.LOADED;
				RewardAdLoader.RewardStateListener listener = RewardAdLoader.this.listener;
				if (listener != null) {
					listener.onLoaded();
				}

				RewardAdLoader.this.listener = null;
			}
		};
		RewardedAd ad = this.rewardedAd;
		AdRequest request = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();
		ad.loadAd(request, this.adCallback);
	}

	/**
	 * Sets LOADING before the load starts, so a pending ConnectivityRetryTask finds a state other
	 * than ERROR and stops. A new RewardedAd is made each time and loaded with the shared
	 * adCallback.
	 */
	public final void reload() {
		this.state = LoadState.LOADING;
		this.rewardedAd = new RewardedAd(this.activity, "");
		RewardedAd ad = this.rewardedAd;
		AdRequest request = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();
		RewardedAdLoadCallback callback = this.adCallback;
		ad.loadAd(request, callback);
	}

	public final void showRewardedAd(final RewardStateListener rewardListener) {
		// The ordinals follow LoadState's order (0 LOADING, 1 LOADED, 2 ERROR), so reordering the
		// enum changes which branch runs.
		int ordinal = this.state.ordinal();
		if (ordinal != 1) {
			if (ordinal != 2) {
				// A second call while loading replaces the earlier listener, which then gets no
				// result.
				this.listener = rewardListener;
				rewardListener.onLoading();
			} else {
				// On ERROR the caller fails at once, and a new load starts without waiting for the
				// connectivity check.
				rewardListener.onFailed();
				this.reload();
			}
		} else {
			RewardedAdCallback adCallback = new RewardedAdCallback() {
				@Override
				public void onRewardedAdClosed() {
					Log.d("AdRewardHelper", "onRewardedAdClosed");
					// Closing the ad starts loading the next one, so state leaves LOADED.
					RewardAdLoader.this.reload();
				}

				@Override
				public void onRewardedAdFailedToShow(AdError adError) {
					rewardListener.onFailed();
					Log.d("AdRewardHelper", "onRewardedAdFailedToShow");
					RewardAdLoader.this.reload();
				}

				@Override
				public void onRewardedAdOpened() {
				}

				@Override
				public void onUserEarnedReward(RewardItem reward) {
					Log.d("AdRewardHelper", "onUserEarnedReward");
					// On this path onLoaded signals an earned reward, not a finished load.
					rewardListener.onLoaded();
				}
			};
			RewardedAd ad = this.rewardedAd;
			Activity activity = this.activity;
			ad.show(activity, adCallback);
		}
	}

	/**
	 * Order matters because showRewardedAd compares ordinals.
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
