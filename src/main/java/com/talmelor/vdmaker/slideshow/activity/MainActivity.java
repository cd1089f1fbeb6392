/*
 * Home screen of the app. onCreate wires the new-project and cross-apps buttons, loads or hides
 * the banner, starts CrossAppsDownloader on a plain thread and calls start(), which hands control
 * to MainStartClickListener. setSelection ends each load on the main thread: -1 builds the drafts
 * list with setupViews and fills it with loadProjects, while a row index sets the editor's flags
 * and opens that draft. Deleting a draft updates the in-memory list, then the stored JSON, then
 * starts the folder deletion.
 */
package com.talmelor.vdmaker.slideshow.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.activity.BaseActivity;
import app.background.BitmapStore;
import app.core.listeners.BannerAdListener;
import app.core.listeners.DeleteFileTask;
import app.core.listeners.HistoryDeleteClickListener;
import app.core.listeners.MainCheckedListener;
import app.core.listeners.MainHideClickListener;
import app.core.listeners.MainMenuToggleClickListener;
import app.core.listeners.MainStartClickListener;
import app.core.listeners.ProHintClickListener;
import app.databinding.DraftBinding;
import app.edit.panel.DraftDeleteView;
import app.editor.adapter.DraftListAdapter;
import app.promo.AdHost;
import app.promo.BannerAdHelper;
import app.promo.CrossAppsDialog;
import app.promo.CrossAppsDownloader;
import app.promo.RateAppHelper;
import app.video.maker.core.util.AppUtils;

import com.talmelor.vdmaker.R;
import com.talmelor.vdmaker.slideshow.VDMakerApplication;
import com.talmelor.vdmaker.slideshow.baselibs.videoinfo.HisListInfo;

import java.io.File;
import java.util.ArrayList;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Home screen: new project, the drafts list (MMKV "localhislist") with its edit mode, the banner
 * slot, and the rate/exit dialogs on back.
 */
public class MainActivity extends BaseActivity {
    public static int counter;
    public String[] requiredPermissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    // Drafts kept by older versions under the storage root are copied to the app's folder once.
    public String sourcePath = AppUtils.rootDir + "/FinalEditor/.photoplay/hisinfo/";
    public String outputPath = AppUtils.externalDir + "/FinalEditor/.photoplay/hisinfo/";
    public String mainDir;
    public DraftBinding binding;
    public ArrayList<HisListInfo> historyItems;
    public DraftListAdapter historyAdapter;
    /**
     * Only while this is true does a change of the select-all box act on the whole list;
     * ResetSelectRunnable sets it back to true.
     */
    public boolean selectAllByUser = true;
    /**
     * Index of the draft the row menu acts on; the menu's delete button removes the draft at this
     * index.
     */
    public int menuPosition;
    public View progressView;
    public View selectionBar;
    public View expandIcon;
    public View collapseIcon;
    public View deleteButton;
    public View menuLayout;
    public View menuPanel;
    public CheckBox selectAllCheckBox;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_main);
        progressView = findViewById(R.id.loadingview);
        findViewById(R.id.gorl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, GalleryActivity.class));
                // finish() takes the home screen off the back stack, so going back from the
                // gallery does not return here.
                finish();
            }
        });
        findViewById(R.id.setiv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new CrossAppsDialog().show(getSupportFragmentManager(), "cross_apps");
            }
        });
        // The pro hint gets a click handler only when config.isPro is set; otherwise it has none.
        if (VDMakerApplication.config.isPro) {
            findViewById(R.id.cl_vip_home8_cut).setOnClickListener(new ProHintClickListener(this));
        }
        // The banner loads only when it is enabled and the user is not pro; in every other case
        // its container is hidden and takes no space.
        if (VDMakerApplication.config.bannerEnabled && !VDMakerApplication.config.isPro) {
            BannerAdHelper banner = new BannerAdHelper(this, binding.adContainer);
            banner.listener = new BannerAdListener(this, binding.adContainer);
            banner.load();
        } else {
            binding.adContainer.setVisibility(View.GONE);
        }
        // The cross-apps list is fetched on its own thread, so start() runs without waiting for
        // it.
        new Thread(new CrossAppsDownloader(this)).start();
        start();
    }

    /** Runs again once EasyPermissions reports request 1001 granted. */
    @AfterPermissionGranted(1001)
    public void start() {
        // No view is passed, because the listener is called directly rather than from a tap.
        new MainStartClickListener(this).onClick(null);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Without this forward EasyPermissions never sees the result, and start() would not run
        // again after a grant.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    public void setupViews() {
        // A fresh list is made on each call; loadProjects later refills this same list in place
        // and notifies the adapter built on it.
        historyItems = new ArrayList<>();
        historyAdapter = new DraftListAdapter(historyItems);
        historyAdapter.playListener = new DraftPlayCallback(this);
        historyAdapter.selectionListener = new DraftSelectCallback(this);
        RecyclerView recycler = findViewById(R.id.draft_recycler);
        AppUtils.setupLinearLayout(recycler, false, false);
        recycler.setAdapter(historyAdapter);
        selectionBar = findViewById(R.id.draft_del_all);
        collapseIcon = findViewById(R.id.draft_edit);
        expandIcon = findViewById(R.id.draft_edit_close);
        deleteButton = findViewById(R.id.draft_del);
        selectAllCheckBox = findViewById(R.id.draft_check_all);
        collapseIcon.setOnClickListener(new MainMenuToggleClickListener(this));
        expandIcon.setOnClickListener(new MainHideClickListener(this));
        selectAllCheckBox.setOnCheckedChangeListener(new MainCheckedListener(this));
        deleteButton.setOnClickListener(new HistoryDeleteClickListener(this));
        // The row menu: the delete confirmation for the draft at menuPosition.
        DraftDeleteView deleteView = new DraftDeleteView(this);
        // The view is added hidden and fills the whole root layout, so it covers the screen when
        // shown.
        deleteView.setVisibility(View.GONE);
        ((ViewGroup) binding.getRoot()).addView(deleteView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        menuLayout = deleteView;
        menuPanel = deleteView.findViewById(R.id.delll);
        deleteView.getDeltv().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu hides before the draft at menuPosition is removed and the list redrawn.
                menuLayout.setVisibility(View.GONE);
                deleteHistoryItem(menuPosition);
            }
        });
    }

    public void loadProjects() {
        // Clearing first keeps a reload from doubling the rows.
        historyItems.clear();
        historyItems.addAll(AppUtils.HistoryUtil.loadHistoryList());
        historyAdapter.notifyDataSetChanged();
        showDrafts();
    }

    /** The empty note when there are no drafts, the list otherwise. */
    public void showDrafts() {
        boolean empty = historyItems.isEmpty();
        findViewById(R.id.draft_empty).setVisibility(empty ? View.VISIBLE : View.GONE);
        findViewById(R.id.draft_list).setVisibility(empty ? View.GONE : View.VISIBLE);
    }

    /**
     * Runs off the main thread: copies the old folder over, then goes on on the main thread. -1
     * loads the home list; a row index opens that draft.
     */
    public void setSelection(final int position) {
        // The copy finishes before anything below is posted, so the drafts folder is in place
        // before the list loads or a draft opens.
        AppUtils.copyFolderScoped(sourcePath, outputPath);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The loading view hides in both branches.
                progressView.setVisibility(View.GONE);
                if (position == -1) {
                    setupViews();
                    loadProjects();
                } else {
                    // Order matters here: the static flags must be set before VideoMakerActivity
                    // is started.
                    prepareEdit();
                    openDraft(position);
                }
            }
        });
    }

    /** The editor sets itself up only when opened from here or the gallery, and then reopens a draft. */
    public void prepareEdit() {
        AppUtils.isLowMemory = true;
        VideoMakerActivity.fromHistory = true;
    }

    public void openDraft(int position) {
        // The editor gets the row index as the extra "edithisList", and finish() then drops the
        // home screen from the back stack.
        startActivity(new Intent(this, VideoMakerActivity.class).putExtra("edithisList", position));
        finish();
    }

    /** Removes the draft from the saved list and deletes its folder hisinfo/<tag>. */
    public void deleteHistoryItem(int index) {
        // index must lie within historyItems or remove throws; the removed entry supplies the tag
        // that names its folder.
        HisListInfo info = historyItems.remove(index);
        // The whole remaining list is saved again as JSON, replacing the stored one.
        AppUtils.kv.putString("localhislist", AppUtils.gson.toJson(historyItems));
        // The folder is deleted on its own thread so a large draft does not stall the UI; the list
        // below updates at once.
        new Thread(new DeleteFileTask(new File(BitmapStore.getHisInfoDir(), info.getHistag()))).start();
        historyAdapter.notifyDataSetChanged();
        showDrafts();
    }

    /** Back offers the rate dialog when it is due, the exit sheet otherwise; both end in finish(). */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            RateAppHelper rateHelper = RateAppHelper.getInstance(this);
            if (rateHelper.shouldShowRating()) {
                rateHelper.listener = new FinishListener(this);
                rateHelper.showDialog(this);
            } else {
                AdHost adHost = new AdHost();
                adHost.rateCallback = new FinishListener(this);
                adHost.showExitDialog(this);
            }
            // Back is always consumed here, so the screen closes only through the dialogs, not
            // through the default back handling.
            return true;
        }
        // Other keys keep the default handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onReleaseResources() {
    }

    @Override
    public String getLogTag() {
        return "MainActivity";
    }

    public static class DraftSelectCallback implements DraftListAdapter.DraftSelectListener {
        public final MainActivity owner;

        public DraftSelectCallback(MainActivity owner) {
            this.owner = owner;
        }

        /** Lets the select-all box act on the list again after a row tap checked it. */
        public class ResetSelectRunnable implements Runnable {
            @Override
            public void run() {
                owner.selectAllByUser = true;
            }
        }
    }

    public static class DraftPlayCallback implements DraftListAdapter.DraftPlayListener {
        public final MainActivity owner;

        public DraftPlayCallback(MainActivity owner) {
            this.owner = owner;
        }

        /**
         * setSelection copies folders on whichever thread runs this, so running it on the main
         * thread would block the UI during the copy.
         */
        public class PrepareRunnable implements Runnable {
            public final int position;

            public PrepareRunnable(int position) {
                this.position = position;
            }

            @Override
            public void run() {
                owner.setSelection(position);
            }
        }
    }
}
