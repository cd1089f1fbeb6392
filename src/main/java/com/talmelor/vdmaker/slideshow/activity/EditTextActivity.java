/*
 * Activity that collects font files delivered as messages and shows a progress dialog while they
 * arrive. refreshHandler receives each File in a what=1 message and records its name and path in
 * synchronized lists unless already known. It then refreshes fontAdapter and restarts a two-second
 * timer; once no new file arrives for two seconds, the what=2 message dismisses the loading
 * dialog. onResume shows the progress dialog on the first resume only, and onReleaseResources
 * empties the lists.
 */
package com.talmelor.vdmaker.slideshow.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import app.activity.BaseActivity;
import app.core.listeners.ProgressDialogFragment;

import com.talmelor.vdmaker.R;
import com.talmelor.vdmaker.slideshow.custom.view.WrapContentLinearLayoutManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EditTextActivity extends BaseActivity{

    public abstract class FontAdapter extends RecyclerView.Adapter{
    }



    /**
     * Synchronized wrappers let these lists be shared with other threads.
     */
    private List<String> dataPaths = Collections.synchronizedList(new ArrayList<>());
    public FontAdapter fontAdapter;
    public List<String> addedNames = Collections.synchronizedList(new ArrayList<>());
    public List<String> selectedPaths = Collections.synchronizedList(new ArrayList<>());
    public Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                try {
                    File f = (File) msg.obj;
                    String fontName = f.getAbsoluteFile().toString();
                    String[] split = fontName.split("/");
                    // Example: a File at /sdcard/Fonts/Sans.ttf gives fontName
                    // "/sdcard/Fonts/Sans.ttf" and file "Sans.ttf".
                    String file = split[split.length - 1];

                    // A file is skipped if its name is already in addedNames or its full path is
                    // in selectedPaths. So two files with the same name in different folders are
                    // added only once.
                    if (!addedNames.contains(file) && !selectedPaths.contains(fontName)) {
                        addedNames.add(file);
                        dataPaths.add(f.getAbsolutePath());

                    }
                    fontAdapter.notifyDataSetChanged();

                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                // Removing and re-sending message 2 restarts the two-second countdown, so the
                // dialog is dismissed two seconds after the last message 1. This runs even when
                // the try block failed.
                refreshHandler.removeMessages(2);
                refreshHandler.sendEmptyMessageDelayed(2, 2000);
            } else if (msg.what == 2) {
                dismissLoadingDialog();

            }
        }

    };

    public boolean dialogShown = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!this.dialogShown) {
            // Set before any work, so every later resume skips the whole block.
            this.dialogShown = true;

            if (!isFinishing() && !isDestroyed()) {
                try {
                    // Drop any previous progress dialog before showing a fresh one.
                    if (progressDialog != null) {
                        FragmentManager fragmentManager = getSupportFragmentManager();
                        FragmentTransaction transaction = fragmentManager.beginTransaction();
                        transaction.remove(progressDialog);
                        // commitAllowingStateLoss lets the removal go through even after the
                        // activity state was saved. Any failure in this block is swallowed.
                        transaction.commitAllowingStateLoss();
                        progressDialog = null;
                    }
                    if (progressDialog == null) {
                        progressDialog = new ProgressDialogFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("text", getResources().getString(R.string.dlg_processing));
                        progressDialog.setArguments(bundle);
                    }
                    progressDialog.show(getSupportFragmentManager(), "process");
                } catch (Exception e) {
                }
            }
            new WrapContentLinearLayoutManager(this, RecyclerView.VERTICAL, false);
            // Always throws a NullPointerException here.
            throw null;
        }
    }

    @Override
    public String getLogTag() {
        return "AddFontActivity";
    }


    @Override
    public void onReleaseResources() {
        try {
            // Clears all three lists; exceptions are only printed.
            this.selectedPaths.clear();
            this.addedNames.clear();
            this.dataPaths.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
