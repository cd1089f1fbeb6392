package app.core.listeners;

import app.video.maker.core.util.AppUtils;

import com.talmelor.vdmaker.slideshow.activity.MainActivity;

import java.io.File;

/**
 * Deletes the given file. See {@link DeleteMainDirTask} for the main
 * working directory.
 */
public final class DeleteFileTask implements Runnable {
    private final File file;

    public DeleteFileTask(File file) {
        this.file = file;
    }

    @Override
    public void run() {
        int removed = MainActivity.counter;
        // The path is fixed at construction. The deletion happens only when the task runs.
        AppUtils.deleteDirLogged(this.file);
    }
}
