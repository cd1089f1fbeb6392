/*
 * Downloads the file a DownloadInfo describes with FileDownloader, shows one of two progress
 * dialogs meanwhile, and reports the outcome through PickerCallback. startDownload calls
 * showDownloadDialog and starts the transfer to the temp path only when that returns false.
 * DownloadProgressListener passes progress to the callback and to whichever dialog exists. When
 * the transfer completes, onDownloadFinished renames the file, unzips it if needed and starts
 * UnzipCleanupTask on a new thread. The inherited dialog fields, maxProgress and downloader are
 * shared across downloads, and instance, appContext and activityContext are static.
 */
package app.download2;

import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.BaseDownloadTask;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.cache.listener.CacheListener;
import app.editor.adapter.PickerCallback;
import app.video.maker.core.util.AppUtils;
import app.editor.text.CrashLogWriter;
import app.editor.text.MediaUtils;
import app.log.Logger;

import com.talmelor.vdmaker.R;
import com.talmelor.vdmaker.slideshow.VDMakerApplication;
import com.talmelor.vdmaker.slideshow.custom.view.RoundProgressBar;

import java.io.File;
import java.util.List;

public class DownloadManager extends ProgressDialogHelper {
    /**
     * create replaces this, and attach creates it if it is null.
     */
    public static DownloadManager instance;
    /** Type of a background image download: gets the round progress bar dialog. */
    public static final int IMAGE_TYPE = 3;

    /**
     * Dereferenced without null checks by the listener and both start methods, so attach must set
     * it before a download starts.
     */
    public PickerCallback progressCallback;

    public PickerCallback resultCallback;
    /**
     * Static, so each new DownloadManager overwrites the value for every instance.
     */
    public static Context appContext;

    /**
     * Used for dialogs when DownloadInfo.context is null. If both are null, no dialog is built,
     * but the download still proceeds.
     */
    public static Context activityContext;

    public CacheListener progressView;

    public DownloadManager(Context context) {
        super();
        appContext = context;
    }

    public static DownloadManager create(Context context) {
        instance = new DownloadManager(context);
        return instance;
    }

    /**
     * Any exception counts as absent, including the NullPointerException that new File(null)
     * throws.
     */
    public static boolean fileExists(String downloadPath) {
        try {
            File file = new File(downloadPath);
            return file.exists();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * Adapts FileDownloader callbacks to this manager for one DownloadInfo. The field named task
     * is the DownloadInfo, while the parameters named task are the library's download task.
     */
    public class DownloadProgressListener extends FileDownloadListener {


        public final DownloadInfo task;

        public DownloadProgressListener(DownloadInfo task) {
            this.task = task;
        }

        @Override
        public void error(BaseDownloadTask task, Throwable e) {
            try {

                // A done download never showed a dialog, so there is none to dismiss.
                if (!this.task.done) {
                    dismissDialog(false);
                }
                // onDataSetChanged is the failure signal, while onDownloadFinished calls
                // onListShown on success. Any exception here is only printed.
                progressCallback.onDataSetChanged();
                CrashLogWriter.writeAsync("down error " + task.getUrl() + "\r\n" + e.getMessage());
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }

        @Override
        public void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {

        }

        @Override
        public void paused(BaseDownloadTask task, int sofar, int total) {

        }

        @Override
        public void completed(BaseDownloadTask task) {
            onDownloadFinished(progressCallback, this.task);
        }

        @Override
        public void warn(BaseDownloadTask task) {
        }

        /**
         * Example: 512 of 2048 bytes gives ratio 0.25, so over is 25 and 25 is stored in
         * maxProgress and drawn. The callback gets the raw byte counts before progress is reused
         * as a percentage.
         */
        @Override
        public void progress(BaseDownloadTask task, int progress, int total) {
            if (total > 0) {
                progressCallback.onItemInserted(progress, total);
                float ratio = progress / (float) total;
                float over = ratio * 100.0F;
                // Drops values outside 0..100, such as when progress exceeds total.
                if (over >= 0 && over <= 100.0F) {
                    try {
                        Logger.info("当前进度 " + over);
                        // When both dialogs exist, only the round progress bar is updated.
                        if (DownloadManager.this.loadingDialog != null) {
                            if (DownloadManager.this.progressBar != null) {
                                progress = (int) over;
                                // Stored even at 20% or below, so a dialog built later starts from
                                // this value. Only values above 20 are drawn.
                                DownloadManager.this.maxProgress = progress;
                                if (progress > 20) {
                                    DownloadManager.this.progressBar.setProgress(progress);
                                }
                            }
                        } else if (DownloadManager.this.downloadDialog != null) {
                            if (DownloadManager.this.progressText != null) {
                                progress = (int) over;
                                DownloadManager.this.maxProgress = progress;
                                if (progress > 20) {
                                    progressText.setText(progress + "%");
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }


    /**
     * Deletes the files under fileDirectory + "__MACOSX", then that directory, then the downloaded
     * zip.
     */
    public class UnzipCleanupTask implements Runnable {
        public final DownloadInfo task;

        @Override
        public void run() {
            try {

                String MACOSX_DIR = this.task.fileDirectory + "__MACOSX";
                try {
                    List<File> files = MediaUtils.listFilesRecursively(new File(MACOSX_DIR));

                    // Only plain files are deleted here. Directory entries are skipped.
                    if (files != null && files.size() != 0) {
                        for (int i = 0; i < files.size(); i++) {
                            File file = files.get(i);
                            if (file.isFile()) {
                                file.delete();
                            }
                        }
                    }
                    new File(MACOSX_DIR).delete();


                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // Sits outside the inner try, so the zip is deleted even when the __MACOSX cleanup
                // throws.
                new File(this.task.getFilePath()).delete();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        public UnzipCleanupTask(DownloadInfo task) {
            this.task = task;
        }
    }

    public final void startDownloadIfNeeded(DownloadInfo info) {
        // A false result means the download should go ahead. startDownload then runs the same
        // check again: a dialog that is already showing is not rebuilt, and onListCleared fires a
        // second time.
        if (!showDownloadDialog(progressCallback, info)) {
            progressCallback.onListCleared();

            startDownload(info);
        }
    }


    /**
     * Downloads from aliyunPath to getTempPath, so a partial file never sits at the final path.
     */
    public final void startDownload(DownloadInfo task) {
        if (!showDownloadDialog(progressCallback, task)) {
            Log.d("Download", "download ");
            progressCallback.onListCleared();
            FileDownloader.setup(VDMakerApplication.appContext);
            String url = task.aliyunPath;

            BaseDownloadTask downloadTask = FileDownloader.getImpl().create(url);
            downloadTask.setPath(task.getTempPath());
            // Makes FileDownloader fetch the file again even if it already has it at this path.
            downloadTask.setForceReDownload(true);
            downloadTask.setListener(new DownloadProgressListener(task));
            // Kept in the inherited field.
            downloader = downloadTask;
            downloadTask.start();
        }
    }


    /**
     * Returns true only when info.isExists is set, after calling onListShown (the same success
     * call a finished download makes), which tells callers to skip downloading. Every other path
     * returns false, including a done download, which gets no dialog. A dialog is built only when
     * the matching one is not already showing and a context is available, and build failures are
     * printed and ignored.
     */
    public boolean showDownloadDialog(PickerCallback callback, DownloadInfo info) {

        if (info.isExists) {
            callback.onListShown();
            return true;
        }
        Log.d("Download", "aVar.mo32156r() true");
        if (info.done) {
            return false;
        } else {
            // These types get the round bar dialog in loadingDialog, 260 by 140 dp. All others get
            // the percentage dialog in downloadDialog, 160 by 140 dp.
            if (info.type == 0 || info.type == 3) {
                try {
                    Dialog dialog = loadingDialog;
                    if (dialog == null || !dialog.isShowing()) {
                        if (activityContext == null && info.context == null) {
                        } else {
                            View view;
                            AlertDialog.Builder builder;
                            if (info.context != null) {
                                builder = new AlertDialog.Builder(info.context, R.style.NoBackGroundDialog);
                                view = LayoutInflater.from(info.context).inflate(R.layout.down_dialog_progressbar2, (ViewGroup) null);
                            } else {
                                builder = new AlertDialog.Builder(activityContext, R.style.NoBackGroundDialog);
                                view = LayoutInflater.from(activityContext).inflate(R.layout.down_dialog_progressbar2, (ViewGroup) null);
                            }

                            View fl_close = view.findViewById(R.id.fl_close);

                            // Kept in the field so progress() can update the bar that is showing.
                            progressBar = (RoundProgressBar) view.findViewById(R.id.CircleProgressBar);
                            RoundProgressBar roundProgressBar = progressBar;

                            // 设置当前进度
                            roundProgressBar.setProgress(maxProgress);
                            TextView downloading = (TextView) view.findViewById(R.id.downloading);
                            String externalDir = AppUtils.externalDir;
                            downloading.setTypeface(null);
                            downloading.setText((info.context != null ? info.context : activityContext).getText(R.string.dlg_processing));
                            // Overrides the context-based setText just above.
                            downloading.setText(R.string.dlg_processing);
                            // Because setCancelable(false) is set below, the dialog can close only
                            // through the close button and back key handlers, which get the
                            // callback.
                            fl_close.setOnClickListener(new DismissClickListener(callback));
                            builder.setOnKeyListener(new BackKeyDismissListener(callback));
                            builder.setCancelable(false);

                            loadingDialog = builder.create();
                            // Size and content view are applied after show(), once the window
                            // exists. Example: at density 2.0 the width is 260 * 2.0 = 520 px.
                            loadingDialog.show();
                            android.view.WindowManager.LayoutParams p = loadingDialog.getWindow().getAttributes();
                            p.width = (int) (260 * AppUtils.density);
                            p.height = (int) (140 * AppUtils.density);
                            loadingDialog.getWindow().setAttributes(p);
                            loadingDialog.getWindow().setContentView(view);

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;

            } else {
                try {
                    Dialog dialog = downloadDialog;
                    if (dialog == null || !dialog.isShowing()) {
                        if (activityContext == null && info.context == null) {
                        } else {
                            View view;
                            AlertDialog.Builder builder;
                            if (info.context != null) {
                                builder = new AlertDialog.Builder(info.context, R.style.NoBackGroundDialog);
                                view = LayoutInflater.from(info.context).inflate(R.layout.down_dialog_progressbar, (ViewGroup) null);
                            } else {
                                builder = new AlertDialog.Builder(activityContext, R.style.NoBackGroundDialog);
                                view = LayoutInflater.from(activityContext).inflate(R.layout.down_dialog_progressbar, (ViewGroup) null);
                            }

                            View fl_close = view.findViewById(R.id.fl_close);

                            // progress() writes the percentage into this view.
                            progressText = (TextView) view.findViewById(R.id.CircleProgressBar_tv);
                            TextView textView = progressText;

                            // 设置当前进度
                            textView.setText(maxProgress + "%");
                            TextView downloading = (TextView) view.findViewById(R.id.downloading);
                            String externalDir = AppUtils.externalDir;
                            downloading.setTypeface(null);
                            progressText.setTypeface(null);
                            downloading.setText((info.context != null ? info.context : activityContext).getText(R.string.dlg_processing));
                            // Type 1 shows music_loading. Any other type reaching this branch
                            // shows dlg_processing.
                            if (info.type == 0) {
                                downloading.setText(R.string.sticker_title);
                            } else if (info.type == 1) {
                                downloading.setText(R.string.music_loading);
                            } else {
                                downloading.setText(R.string.dlg_processing);
                            }
                            // The cancel variants of the listeners are used here, not the dismiss
                            // variants used by the round bar dialog.
                            fl_close.setOnClickListener(new CancelClickListener(callback));
                            builder.setOnKeyListener(new BackKeyCancelListener(callback));
                            builder.setCancelable(false);

                            downloadDialog = builder.create();
                            downloadDialog.show();
                            android.view.WindowManager.LayoutParams p = downloadDialog.getWindow().getAttributes();
                            // Example: at density 3.0 this is 160 * 3.0 = 480 px wide.
                            p.width = (int) (160 * AppUtils.density);
                            p.height = (int) (140 * AppUtils.density);
                            downloadDialog.getWindow().setAttributes(p);
                            downloadDialog.getWindow().setContentView(view);

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;

            }

        }

    }


    /**
     * Order matters here. The temp file is renamed before unzipping because unzip reads
     * getFilePath(). Cleanup deletes that zip, so it starts only after unzip returns. An exception
     * at any step skips the remaining steps and is handled like a download error: the zip is
     * cleaned up, the dialog dismissed, and onDataSetChanged is called instead of onListShown.
     */
    public void onDownloadFinished(PickerCallback callback, DownloadInfo task) {
        try {


            // Move the temp file to its final name
            String tempFilePath = task.getTempPath();

            String fFile = task.getFilePath();
            // The rename happens only when both paths are non-empty.
            if (!TextUtils.isEmpty(tempFilePath) && !TextUtils.isEmpty(fFile)) {
                File oldfile = new File(tempFilePath);
                File newfile = new File(fFile);
                oldfile.renameTo(newfile);
            }

            // MediaUtils.unzip extracts into fileDirectory. Cleanup runs on its own thread, so
            // onListShown below may fire before the zip and __MACOSX entries are deleted.
            if (task.isZip) {
                // Unzip
                MediaUtils.unzip(task.getFilePath(), task.fileDirectory);

                // Delete the __MACOSX leftovers and the zip file
                new Thread(new UnzipCleanupTask(task)).start();

            }

            if (!task.done) {
                // Success passes true. Both failure paths pass false.
                dismissDialog(true);
            }

            callback.onListShown();
        } catch (Exception e) {
            e.printStackTrace();
            try {
                // A failed unzip still gets its zip and __MACOSX leftovers removed.
                if (task.isZip) {
                    new Thread(new UnzipCleanupTask(task)).start();
                }
                if (!task.done) {
                    dismissDialog(false);
                }
                callback.onDataSetChanged();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }


    }


    /**
     * The callback is stored on this object, but the returned object is the static instance, which
     * is created from appContext when null. The two are the same only when the receiver is that
     * instance.
     */
    public DownloadManager attach(PickerCallback callback) {
        this.progressCallback = callback;
        return instance != null ? instance : (instance = new DownloadManager(appContext));
    }
}
