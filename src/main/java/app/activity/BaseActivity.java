/*
 * Abstract base for the app's activities: it logs each lifecycle step through CrashLogWriter under
 * the subclass's getLogTag, and keeps AppUtils.appContext pointing at the resumed activity until
 * that activity finishes. It also shows at most one text progress dialog at a time and offers a
 * tap debounce: tryAcquire closes postAllowed, and a ResetRunnable posted on the main-thread
 * handler reopens it. Subclasses release their own resources in onReleaseResources, which finish
 * calls before finishing.
 */
package app.activity;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import app.core.listeners.ProgressDialogFragment;
import app.video.maker.core.util.AppUtils;
import app.editor.text.CrashLogWriter;
import app.editor.text.DisplayCutoutChecker;
import app.editor.text.MediaUtils;
import app.player.TextDialogFragment;

import com.talmelor.vdmaker.R;
import com.talmelor.vdmaker.slideshow.baselibs.videoinfo.NewBannerBean;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseActivity extends FragmentActivity {

    public static List<NewBannerBean> banners = new ArrayList<>();
    /**
     * Cleared on each onResume that gets past super.onResume; nothing in this class sets it.
     */
    public static boolean pendingReload;
    public DialogFragment progressDialog;
    /**
     * Main-looper handler, so ResetRunnable runs on the UI thread; onDestroy empties its queue.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public boolean errorShown = false;
    public ProgressDialogFragment loadingDialog;
    public boolean postAllowed = true;

    @Override
    public void finish() {
        // Resets the global context only if it still refers to this activity, so a newer activity
        // that already registered itself in onResume is not replaced.
        if (AppUtils.appContext == this) AppUtils.appContext = getApplicationContext();
        onReleaseResources();
        super.finish();
        System.gc();
        System.runFinalization();
    }


    public void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    public abstract void onReleaseResources();

    public void showError() {
        this.errorShown = true;
        MediaUtils.showShortToast(getString(R.string.errortoast));
    }


    @Override
    public void onDestroy() {
        // A null token removes every pending callback and message, including a queued
        // ResetRunnable.
        handler.removeCallbacksAndMessages(null);
        CrashLogWriter.writeAsync(getLogTag() + "===>onDestroy");
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes directly; every key, back or not, returns false without reaching the
        // superclass handler.
        if (keyCode == android.view.KeyEvent.KEYCODE_BACK) finish();
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        CrashLogWriter.writeAsync(getLogTag() + "  onPause");
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onStart() {
        super.onStart();
        CrashLogWriter.writeAsync(getLogTag() + "===>onStart");
    }

    @Override
    public void onStop() {
        super.onStop();
        CrashLogWriter.writeAsync(getLogTag() + "===>onStop");
    }

    public abstract String getLogTag();

    public boolean tryAcquire() {
        return tryAcquireDelayed(300);
    }

    /**
     * Example with delay 300: a call at 0 ms returns true and posts the reset; a call at 100 ms
     * returns false; after 300 ms calls succeed again.
     */
    public boolean tryAcquireDelayed(final int delay) {
        if (!postAllowed) return false;
        postAllowed = false;
        handler.postDelayed(new ResetRunnable(), delay);
        return true;
    }

    public void showProcessDialog(String text) {
        try {
            if (isFinishing() || isDestroyed()) return;

            // Removes any earlier dialog, allowing state loss so this cannot throw after state is
            // saved, which keeps one "process" dialog at a time; any exception in this method is
            // swallowed.
            if (progressDialog != null) {
                getSupportFragmentManager().beginTransaction().remove(progressDialog)
                        .commitAllowingStateLoss();
                progressDialog = null;
            }

            progressDialog = new TextDialogFragment();
            Bundle args = new Bundle();
            args.putString("text", text);
            progressDialog.setArguments(args);
            progressDialog.show(getSupportFragmentManager(), "process");
        } catch (Exception e) {
        }
    }

    @Override
    public void onResume() {
        try {
            super.onResume();
            // The static flag is cleared first, so only the first resume after it is set runs the
            // cutout check; posting to the decor view defers the check until after this call.
            if (Build.VERSION.SDK_INT >= 28 && DisplayCutoutChecker.checkCutout) {
                DisplayCutoutChecker.checkCutout = false;
                View decorView = getWindow().getDecorView();
                decorView.post(new DisplayCutoutChecker(decorView));
            }
            pendingReload = false;
            AppUtils.appContext = this;
            CrashLogWriter.writeAsync(getLogTag() + "===>onResume");
        } catch (Exception e) {
            // Any failure while resuming finishes the activity.
            finish();
        }
    }

    public interface ActivityCallback {
    }

    public class ResetRunnable implements Runnable {

        public void run() {
            postAllowed = true;
        }
    }
}
