/*
 * Holds the shared state of the download progress dialogs and the handlers that close them. The
 * two dialogs and the storage directories are static, so every instance and inner handler sees and
 * clears the same dialogs. The progress views, the active BaseDownloadTask and maxProgress belong
 * to each instance. The four handlers share one cancel sequence: pause the download if one is set,
 * call onListHidden once, dismiss their dialog and set maxProgress to 0.
 */
package app.download2;

import com.liulishuo.filedownloader.BaseDownloadTask;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import app.editor.adapter.PickerCallback;
import app.video.maker.core.util.AppUtils;
import app.log.Logger;

import com.talmelor.vdmaker.slideshow.custom.view.RoundProgressBar;

import java.io.File;

public class ProgressDialogHelper {
    // Storage directories
    public static File fallbackStorageDir;
    /**
     * Each directory is looked up once and then reused by later getStorageDir calls.
     */
    public static File appStorageDir;

    // Dialogs, views and download state
    public static Dialog loadingDialog;
    public static Dialog downloadDialog;
    public TextView progressText;
    public RoundProgressBar progressBar;
    public BaseDownloadTask downloader;
    public int maxProgress = 20;

    // Helper method to get appropriate storage directory
    public static File getStorageDir(String subDirectory) {
        // For example, with storage mounted, getStorageDir("music") returns the music folder
        // inside the external files directory and creates it if absent. When storage is not
        // mounted, it returns the same name inside getFilesDir().
        File targetDir;

        // The mount state is checked on every call, so a later unmount sends new calls to internal
        // storage even after appStorageDir was cached.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            // External storage not available, use internal storage
            if (fallbackStorageDir == null) {
                fallbackStorageDir = AppUtils.appContext.getFilesDir();
            }
            targetDir = new File(fallbackStorageDir, subDirectory);
            if (!targetDir.exists()) {
                targetDir.mkdirs();
            }
            return targetDir;
        }

        try {
            if (appStorageDir == null) {
                // getExternalFilesDir may return null, and new File(null, name) then treats the
                // name as a relative path.
                appStorageDir = AppUtils.appContext.getExternalFilesDir(null);
            }
            targetDir = new File(appStorageDir, subDirectory);
            if (!targetDir.exists()) {
                targetDir.mkdirs();
            }
            return targetDir;
        } catch (Exception ex) {
            // Any exception while resolving external storage falls back to the internal files
            // directory.
            ex.printStackTrace();
            // Fallback to internal storage
            if (fallbackStorageDir == null) {
                fallbackStorageDir = AppUtils.appContext.getFilesDir();
            }
            targetDir = new File(fallbackStorageDir, subDirectory);
            if (!targetDir.exists()) {
                targetDir.mkdirs();
            }
            return targetDir;
        }
    }

    // Dismiss dialog and optionally show completion progress
    public void dismissDialog(boolean showCompletion) {
        // True asks for the finished look. With a loading dialog open, the bar jumps to 100 and
        // the dialog closes 100 ms later through DismissLoadingTask. Otherwise the download dialog
        // is dismissed, but its field stays set.
        if (showCompletion) {
            try {
                if (loadingDialog != null) {
                    progressBar.setProgress(100);
                    // new Handler() binds to the calling thread's Looper, so this must run on a
                    // thread that has one, normally the main thread.
                    new Handler().postDelayed(new DismissLoadingTask(), 100L);
                } else if (downloadDialog != null) {
                    downloadDialog.dismiss();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else if (downloadDialog != null) {
            // Without completion, only the download dialog is closed and cleared, and an open
            // loading dialog is left alone.
            downloadDialog.dismiss();
            downloadDialog = null;
        }
    }

    // Task to dismiss loading dialog after progress completion
    public class DismissLoadingTask implements Runnable {
        @Override
        public void run() {
            try {
                // The static field is nulled after dismissing so that later checks see no loading
                // dialog.
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    // Back key handler to cancel download
    public class BackKeyCancelListener implements DialogInterface.OnKeyListener {
        public final PickerCallback callback;

        public BackKeyCancelListener(PickerCallback callback) {
            this.callback = callback;
        }

        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            // A repeat count of 0 acts only on the first press, not on auto-repeat while the key
            // is held.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                Logger.info("event:" + event.getRepeatCount());
                // The callback is notified once, whether or not a downloader is set.
                if (downloader != null) {
                    downloader.pause();
                    if (callback != null) {
                        callback.onListHidden();
                    }
                } else if (callback != null) {
                    callback.onListHidden();
                }
                if (downloadDialog != null) {
                    downloadDialog.dismiss();
                }
                maxProgress = 0;
            }
            // Returning false leaves the key event unconsumed, so the dialog's own back handling
            // still runs.
            return false;
        }
    }

    // Back key handler to dismiss dialog
    public class BackKeyDismissListener implements DialogInterface.OnKeyListener {
        public final PickerCallback callback;

        public BackKeyDismissListener(PickerCallback callback) {
            this.callback = callback;
        }

        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                Logger.info("event:" + event.getRepeatCount());
                if (downloader != null) {
                    downloader.pause();
                    if (callback != null) {
                        callback.onListHidden();
                    }
                } else if (callback != null) {
                    callback.onListHidden();
                }
                // Unlike BackKeyCancelListener, this clears the loading dialog field as well as
                // dismissing the dialog.
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                }
                maxProgress = 0;
            }
            return false;
        }
    }

    // Click handler to cancel download dialog
    public class CancelClickListener implements View.OnClickListener {
        public final PickerCallback callback;

        public CancelClickListener(PickerCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onClick(View v) {
            if (downloader != null) {
                downloader.pause();
                if (callback != null) {
                    callback.onListHidden();
                }
            } else if (callback != null) {
                callback.onListHidden();
            }
            if (downloadDialog != null) {
                // The dialog is dismissed, but downloadDialog is not nulled, unlike in
                // dismissDialog(false).
                downloadDialog.dismiss();
            }
            maxProgress = 0;
        }
    }

    // Click handler to dismiss loading dialog
    public class DismissClickListener implements View.OnClickListener {
        public final PickerCallback callback;

        public DismissClickListener(PickerCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onClick(View v) {
            if (downloader != null) {
                downloader.pause();
                if (callback != null) {
                    callback.onListHidden();
                }
            } else if (callback != null) {
                callback.onListHidden();
            }
            // This mirrors BackKeyDismissListener for a click on the loading dialog.
            if (loadingDialog != null) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
            maxProgress = 0;
        }
    }
}
