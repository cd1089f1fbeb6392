/*
 * Runnable that deletes the directory named by the main activity's mainDir field through
 * AppUtils.deleteDirLogged. The path is read when the task runs, not when it is built.
 */
package app.core.listeners;

import app.video.maker.core.util.AppUtils;

import com.talmelor.vdmaker.slideshow.activity.MainActivity;

import java.io.File;

/**
 * Deletes the main activity's working directory.
 */
public final class DeleteMainDirTask implements Runnable {
    private final MainActivity mainActivity;

    public DeleteMainDirTask(MainActivity host) {
        this.mainActivity = host;
    }

    @Override
    public void run() {
        MainActivity host = this.mainActivity;
        AppUtils.deleteDirLogged(new File(host.mainDir));
    }
}
