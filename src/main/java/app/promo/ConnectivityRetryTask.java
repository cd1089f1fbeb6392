/*
 * Checks for network recovery after a rewarded-ad load failure. While the owner's state is ERROR
 * it resolves a host name. If that works, it posts an AdReloadTask to the owner's main-thread
 * handler; otherwise it schedules a fresh copy of itself on the owner's scheduler after retryDelay
 * seconds. Once the state leaves ERROR, the chain stops.
 */
package app.promo;

import java.net.InetAddress;
import java.util.concurrent.TimeUnit;

public final class ConnectivityRetryTask implements Runnable {

    public ConnectivityRetryTask(RewardAdLoader owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        boolean reachable = false;
        // Any other state means a load has already started again, for example through
        // showRewardedAd, so nothing is done.
        if (this.owner.state == RewardAdLoader.LoadState.ERROR) {
            // resolving a public host tells whether the network is back
            try {
                InetAddress address = InetAddress.getByName("google.com");
                // An InetAddress is never equal to a String, so reachable is true whenever the
                // lookup returns without throwing.
                reachable = address.equals("") ^ true;
            } catch (Exception e) {
                reachable = false;
            }

            if (reachable) {
                // The reload goes through the main-thread handler instead of running here on the
                // scheduler thread.
                this.owner.mainHandler.post((Runnable)(new AdReloadTask(this.owner)));
            } else {
                RewardAdLoader loader = this.owner;
                loader.scheduler.schedule((Runnable)(new ConnectivityRetryTask(loader)), this.owner.retryDelay, TimeUnit.SECONDS);
            }
        }

    }

    public final RewardAdLoader owner;
}
