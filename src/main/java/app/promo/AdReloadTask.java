/*
 * Runnable that calls reload on a RewardAdLoader, so a reload can be posted to a handler.
 */
package app.promo;

public final class AdReloadTask implements Runnable {

    public AdReloadTask(RewardAdLoader helper) {
        this.helper = helper;
    }

    @Override
    public final void run() {
        this.helper.reload();
    }

    public final RewardAdLoader helper;
}
