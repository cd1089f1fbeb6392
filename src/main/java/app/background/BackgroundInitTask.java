/*
 * Runnable that performs the given cache's asset copy, so it can run on any thread or executor.
 */
package app.background;

public final class BackgroundInitTask implements Runnable {

    public final BackgroundCache owner;

    @Override
    public final void run() {
        BackgroundCache owner = this.owner;
        owner.copyAssetsToCache();
    }

    public BackgroundInitTask(BackgroundCache owner) {
        this.owner = owner;
    }
}
