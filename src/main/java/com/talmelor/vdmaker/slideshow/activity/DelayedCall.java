/*
 * Runnable that, when run, calls the stored activity's saveHistory with its kind, path and option
 * and null as the third argument, so that call can be posted and run later.
 */
package com.talmelor.vdmaker.slideshow.activity;

public class DelayedCall implements Runnable {
    public final VideoMakerActivity activity;
    public final int kind;
    public final String path;
    public final int option;

    public DelayedCall(VideoMakerActivity activity, int kind, String path, int option) {
        this.activity = activity;
        this.kind = kind;
        this.path = path;
        this.option = option;
    }

    @Override
    public void run() {
        activity.saveHistory(
                kind,
                path,
                null,
                option
        );
    }
}
