/*
 * Media picker screen with three tabs of gallery fragments (photo, video, all) whose clicks reach
 * onItemClick and addMedia. Those methods read video metadata, enforce duration and count limits,
 * and append the item to a horizontal strip of selected media. The selection lives in two static
 * lists kept index-aligned: selectedMedia holds TrimState objects and TextDrawerConfig.fontPaths
 * holds their paths, so it outlives a single activity instance. Picking a path that is already
 * selected removes it through removeMedia, which also rebinds every tab. Long videos open a
 * ClipEditView overlay, an album menu panel is built after layout, and the back key closes these
 * overlays before leaving the screen.
 */
package com.talmelor.vdmaker.slideshow.activity;

import app.common.view.util.ViewUtils;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.activity.BaseActivity;
import com.bumptech.glide.Glide;
import app.core.listeners.GalleryBackClickListener;
import app.core.listeners.GalleryBackClickListener2;
import app.core.listeners.GalleryCallbackHolder;
import app.core.listeners.GalleryClearClickListener;
import app.core.listeners.GalleryDoneClickListener;
import app.core.listeners.GalleryListSwapper;
import app.core.listeners.GalleryPageChangeListener;
import app.core.listeners.GalleryResetClickListener;
import app.core.listeners.GalleryTouchListener;
import app.core.listeners.GalleryAdapterHolder;
import app.databinding.GalleryBinding;
import app.edit.panel.ClipEditView;
import app.editor.adapter.SelectedAdapter;
import app.video.maker.core.util.AppUtils;
import app.editor.text.MediaUtils;
import app.editor.text.DisplayCutoutChecker;
import app.editor.text.RecyclerAdapterWrapper;
import app.editor.text.TextDrawerConfig;
import app.media.item.NamedItem;
import app.media.item.TimelineConfig;
import app.media.item.TrimState;
import app.player.GalleryFragment;
import app.player.PreviewLayout;
import app.preview.PreviewCache;
import app.preview.PreviewLoader;
import app.slideshow.panel.EffectCallback;

import com.talmelor.vdmaker.R;
import com.talmelor.vdmaker.slideshow.VDMakerApplication;
import com.talmelor.vdmaker.slideshow.baselibs.util.rec.RecLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Selection state is static and shared by every instance. selectedCount tracks only items without
 * durationKnown, which updateCounts labels as videos, and onCreate resets it to zero.
 */
public class GalleryActivity extends BaseActivity implements EffectCallback {
    static final int MAX_REC_VIDEO_DURATION = 1800000; // 30 min
    public static ArrayList<TrimState> selectedMedia = new ArrayList<>();
    /**
     * Upper bound that checkCapacity compares against the number of selected paths plus
     * AppUtils.counter.
     */
    public static int maxSelection = 1000;
    public static int selectedCount = 0;
    public ArrayList<NamedItem> albums;
    public SelectedAdapter galleryAdapter;
    public ViewPager viewPager;
    public GalleryActivity.TabPagerAdapter pagerAdapter;
    public View menuView;
    public ClipEditView previewView;
    /**
     * While this is true, addMedia still runs all its checks but appends nothing to the selection.
     */
    public boolean isLoading;
    public PreviewLayout menuPanel;
    public View toTopButton;
    public TextView longTouchTip;
    public TextView photoCountView;
    public TextView videoCountView;
    public View bottomBar;
    public RecyclerView galleryRecycler;
    public TextView nextView;
    /**
     * Set from the "filepaths" intent extra; when true, back finishes without opening
     * MainActivity.
     */
    public boolean openedFromFilePaths;
    public GalleryBinding binding;
    public RelativeLayout rootLayout;

    public GalleryActivity() {
        this.isLoading = false;
        this.albums = new ArrayList<>();
    }

    /**
     * Items with durationKnown are added as a new TrimState carrying only the path, and only when
     * tryAcquireDelayed(50) returns true. A key other than -1 also notifies the first tab's adapter
     * at that position. Other items go to addMedia unchanged, which reads their metadata.
     */
    @Override
    public void onItemClick(TrimState bean, int key) {
        if (bean.durationKnown) {
            String bean_path = bean.path;
            // Locks on the activity, the same monitor the synchronized addMedia uses, so clicks
            // and additions don't interleave; the lock is reentrant, so the nested addMedia call
            // doesn't block.
            synchronized (this) {
                if (key == -1) {
                    if (this.tryAcquireDelayed(50)) {
                        TrimState tb_temp = new TrimState();
                        tb_temp.path = bean_path;
                        this.addMedia(tb_temp);
                    }
                } else {

                    if (this.tryAcquireDelayed(50)) {
                        TrimState tb_temp = new TrimState();
                        tb_temp.path = bean_path;
                        this.addMedia(tb_temp);
                    }

                    // Tab fragments are only created when TabPagerAdapter.getItem runs, so the
                    // first tab or its adapter may not exist yet; only the clicked row is rebound.
                    if (this.pagerAdapter.fragments[0] != null &&
                            this.pagerAdapter.fragments[0].adapter != null) {
                        this.pagerAdapter.fragments[0].adapter.notifyItemRangeChanged(key, 1, null);
                    }
                }
            }
        } else {
            this.addMedia(bean);
        }
    }

    /**
     * Adds one item to the selection, or removes it if its path is already selected. The checks
     * run in order: stored duration over the limit, already-selected path, a metadata read for
     * items without durationKnown, then capacity. Only after all of them pass is the item appended
     * to both static lists at the same index and shown at the end of the strip.
     */
    public synchronized void addMedia(TrimState media) {
        // Uses the duration already stored on the item, before any file is opened; a value of
        // exactly MAX_REC_VIDEO_DURATION still passes.
        if (media.duration > MAX_REC_VIDEO_DURATION) {
            Toast.makeText(AppUtils.context, getString(com.talmelor.vdmaker.R.string.videotimetoolong), Toast.LENGTH_SHORT).show();
            return;
        }
        String path = media.path;
        // fontPaths mirrors selectedMedia index for index, so the path's index here is also the
        // TrimState's index for removeMedia.
        int texturePos = TextDrawerConfig.fontPaths.indexOf(path);
        if (texturePos != -1) {
            removeMedia(texturePos);
            return;
        }

        // Videos are counted and their track metadata is read
        if (!media.durationKnown) {
            if (selectedCount >= Integer.MAX_VALUE) {
                Toast.makeText(AppUtils.context, com.talmelor.vdmaker.R.string.choosevideomax, Toast.LENGTH_SHORT).show();
                return;
            }
            // The item is counted before its file is read, and every later early exit (too long,
            // read failure, capacity) decrements the count again, so it matches what was actually
            // added.
            selectedCount++;
            media.lastPosition = PreviewCache.idFor(path);

            // The extractor is released in the finally block on every path, including the early
            // returns inside the try.
            MediaExtractor extractor = new MediaExtractor();
            try {
                extractor.setDataSource(media.path);
                // Each video track overwrites the fields, so with several video tracks the last
                // one wins; non-video tracks are skipped.
                for (int i = 0; i < extractor.getTrackCount(); ++i) {
                    MediaFormat format = extractor.getTrackFormat(i);
                    if (format.getString(MediaFormat.KEY_MIME).startsWith("video")) {
                        int w = format.getInteger(MediaFormat.KEY_WIDTH);
                        int h = format.getInteger(MediaFormat.KEY_HEIGHT);
                        long durationUs = format.getLong(MediaFormat.KEY_DURATION);
                        media.width = w;
                        media.height = h;
                        media.volume = 0;
                        // The track duration is in microseconds and is stored in milliseconds,
                        // e.g. 95,000,000 µs becomes 95,000 ms.
                        media.setDuration((int) (durationUs / 1000));
                        try {
                            // volume was zeroed just above, so if reading the rotation key fails
                            // it stays 0, and the exception is caught here without stopping the
                            // add.
                            media.volume = format.getInteger(MediaFormat.KEY_ROTATION);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Rechecked with the duration just read: 1,900,000 ms is refused while 1,800,000
                // ms passes.
                if (media.duration > MAX_REC_VIDEO_DURATION) {
                    selectedCount--;
                    Toast.makeText(AppUtils.context, getString(com.talmelor.vdmaker.R.string.videotimetoolong), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Videos longer than 120,000 ms open the ClipEditView overlay, and are still added
                // to the selection below.
                if (media.duration > 120_000) {
                    this.onItemApplied(media);
                }

            } catch (Exception e) {
                selectedCount--;
                Toast.makeText(AppUtils.context, com.talmelor.vdmaker.R.string.picerrortoast, Toast.LENGTH_LONG).show();
                return;
            } finally {
                extractor.release();
            }
        }

        try {
            // Capacity is checked last, after the metadata read. On failure only the count is
            // rolled back, because nothing has been appended yet.
            if (!this.checkCapacity()) {
                if (!media.durationKnown) {
                    selectedCount--;
                }
                return;
            }

            if (!isLoading) {
                TextDrawerConfig.fontPaths.add(path);
                selectedMedia.add(media);
                // Index of the item just appended, used to animate its insertion and scroll it
                // into view.
                int size = TextDrawerConfig.fontPaths.size() - 1;
                galleryAdapter.notifyItemRangeInserted(size, 1);
                galleryRecycler.scrollToPosition(size);
                nextView.setVisibility(View.VISIBLE);
                bottomBar.setVisibility(View.VISIBLE);
                // The panels slide in only for the first item; later additions just keep them
                // visible.
                if (TextDrawerConfig.fontPaths.size() == 1) {
                    ViewUtils.showPanel(nextView, this);
                    ViewUtils.showPanel(bottomBar, this);
                }
                this.updateCounts();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebinds every tab that has a live adapter, so the grids follow the selection list; tabs not
     * created yet are skipped.
     */
    public void notifyFragments() {
        try {
            for (GalleryFragment f : pagerAdapter.fragments) {
                if (f != null && f.adapter != null) {
                    f.adapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Removes the item at pos from both index-aligned lists, then updates the strip, the tabs and
     * the counters. A negative pos is ignored. A pos past the end makes ArrayList.remove throw
     * before either list changes, and the catch only prints it.
     */
    public synchronized void removeMedia(int pos) {
        try {
            if (pos < 0) {
                return;
            }
            // Size before removal, used below to rebind the positions that shifted.
            int size = selectedMedia.size();
            // This local shadows the static list, so the static list is reached through the class
            // name below.
            TrimState selectedMedia = GalleryActivity.selectedMedia.remove(pos);
            TextDrawerConfig.fontPaths.remove(pos);
            // For items without durationKnown the count drops and the trim window is reset to
            // 0..120,000 ms, so re-adding the same object starts from that window.
            if (selectedMedia != null && !selectedMedia.durationKnown) {
                selectedCount--;
                selectedMedia.trimStart = 0;
                selectedMedia.trimEnd = 120_000L;
            }
            this.galleryAdapter.notifyItemRangeRemoved(pos, 1);
            // Rebinds from pos onward so later items pick up their new positions; e.g. removing
            // index 2 of 5 rebinds 4 items starting at 2.
            this.galleryAdapter.notifyItemRangeChanged(pos, size - 1, null);
            // Scrolls back one place only when pos is 2 or more.
            if (pos > 1) {
                this.galleryRecycler.scrollToPosition(pos - 1);
            }
            this.notifyFragments();
            // When the last item is gone, the next button is hidden and the bottom bar slides out,
            // the reverse of what addMedia does for the first item.
            if (GalleryActivity.selectedMedia.size() == 0) {
                nextView.setVisibility(View.GONE);
                View bottomBar = this.bottomBar;
                bottomBar.setVisibility(View.INVISIBLE);
                ViewUtils.slideOut(bottomBar, this);
            }
            this.updateCounts();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Recounts from the static list on every call instead of using selectedCount; durationKnown
     * items count as photos and the rest as videos.
     */
    public void updateCounts() {
        int videoCount = 0;
        int photoCount = 0;
        for (TrimState selectedMedia : GalleryActivity.selectedMedia) {
            if (selectedMedia.durationKnown) {
                ++photoCount;
            } else {
                ++videoCount;
            }
        }
        String video = "" + this.getText(com.talmelor.vdmaker.R.string.video) + "(" + videoCount + ")";
        this.videoCountView.setText(video);
        // From 50 videos up, only the digits between the parentheses are colored; for a label
        // ending in "(52)" the span covers just the two digits.
        if (videoCount >= 50) {
            ForegroundColorSpan fcs = new ForegroundColorSpan(Color.parseColor("#FB595E"));
            SpannableStringBuilder ssb = new SpannableStringBuilder(video);
            ssb.setSpan(fcs, video.indexOf("(") + 1, video.indexOf(")"),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            this.videoCountView.setText(ssb);
        }
        String photo = getText(com.talmelor.vdmaker.R.string.photo) + "(" + photoCount + ")";
        this.photoCountView.setText(photo);

    }


    public ImageView arrowImage;
    public TextView showText;

    /**
     * Chooses the theme from a notch check, then inflates the layout. It wires the tab pager, the
     * selected-items strip and the buttons, and posts createMenu until after layout.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stays true unless the device model is missing from notchModels and every later probe
        // finds no notch.
        boolean notched = true;
        // aborted stays set from here until onResume clears it.
        PreviewLoader.aborted = true;
        PreviewLoader.submit(new Runnable() {
            @Override
            public void run() {
            }
        });
        List<String> notchModels = DisplayCutoutChecker.notchModels;
        Context appContext = VDMakerApplication.appContext;
        // Each vendor-specific probe runs only when the previous one found no notch; a probe that
        // throws counts as no notch.
        if (!DisplayCutoutChecker.notchModels.contains(Build.MODEL)) {
            boolean huaweiNotch;
            // Huawei notch API
            try {
                Class notchClass = appContext.getClassLoader().loadClass("com.huawei.android.util.HwNotchSizeUtil");
                huaweiNotch = (Boolean) notchClass.getMethod("hasNotchInScreen").invoke(notchClass);
            } catch (Throwable e) {
                new StringBuilder().append("hasNotchInScreen ret=").append(false);
                huaweiNotch = false;
            }
            if (!huaweiNotch) {
                boolean oppoNotch = false;
                // OPPO notch feature flag
                try {
                    oppoNotch = appContext.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
                } catch (Throwable e) {
                }
                if (!oppoNotch) {
                    boolean featureNotch = false;
                    // vivo feature check for a notch
                    try {
                        Class featureClass = appContext.getClassLoader().loadClass("android.util.FtFeature");
                        featureNotch = (Boolean) featureClass.getMethod("isFeatureSupport", int.class).invoke(featureClass, 32);
                    } catch (Throwable e) {
                    }
                    // The last fallback is DisplayCutoutChecker.hasCutout; notched is cleared only
                    // when that is false as well.
                    if (!featureNotch && !DisplayCutoutChecker.hasCutout) {
                        notched = false;
                    }
                }
            }
        }
        int theme = R.style.Theme_NoSplash;
        // The theme is applied before setContentView so the inflated layout uses it.
        if (notched) {
            setTheme(theme);
        }
        binding = (GalleryBinding) DataBindingUtil.setContentView(this, R.layout.activity_gallery);
        // Only the counter is reset here; the static selectedMedia and fontPaths lists keep any
        // earlier selection.
        selectedCount = 0;
        this.openedFromFilePaths = this.getIntent().getBooleanExtra("filepaths", false);
        this.rootLayout = this.findViewById(R.id.root);
        this.arrowImage = this.findViewById(R.id.showiv);
        ImageView testIV = this.findViewById(R.id.testiv);
        this.toTopButton = this.findViewById(R.id.to_top);
        this.menuView = this.findViewById(R.id.menuview);
        this.toTopButton.setOnClickListener(new GalleryResetClickListener(this));
        this.viewPager = this.findViewById(R.id.pager);
        // With three pages and a limit of 3, every tab fragment stays alive once it has been
        // created.
        this.viewPager.setOffscreenPageLimit(3);
        this.menuView.setOnClickListener(new GalleryBackClickListener2(this));
        this.viewPager.addOnPageChangeListener(new GalleryPageChangeListener(this));
        this.findViewById(R.id.btn_back).setOnClickListener(new GalleryBackClickListener(this));
        if (MediaUtils.listAlbums(this).isEmpty()) {
            this.albums = new ArrayList<>();
        } else {
            final List<NamedItem> items = MediaUtils.listAlbums(this);
            this.albums.addAll(items);
        }

        this.pagerAdapter = new TabPagerAdapter(this.getSupportFragmentManager());
        this.viewPager.setAdapter(this.pagerAdapter);
        binding.tabLayout.setupWithViewPager(viewPager);


        this.showText = this.findViewById(R.id.showtv);
        this.galleryRecycler = this.findViewById(R.id.gallery_recycler_view);
        GalleryTouchListener galleryTouchListener = new GalleryTouchListener(this);
        this.galleryRecycler.addOnItemTouchListener(galleryTouchListener);
        this.nextView = this.findViewById(R.id.nextiv);
        this.bottomBar = this.findViewById(R.id.gallery_bottom_bar);
        if (TextDrawerConfig.fontPaths == null) {
            TextDrawerConfig.fontPaths = new ArrayList<>();
        }

        // With an empty selection the next button and the bottom bar start hidden; addMedia
        // reveals them for the first item.
        if (TextDrawerConfig.fontPaths.size() == 0) {
            this.nextView.setVisibility(View.GONE);
            View typeFaceTV = this.bottomBar;
            typeFaceTV.setVisibility(View.INVISIBLE);
            ViewUtils.slideOut(typeFaceTV, this);
        }

        this.galleryRecycler.setLayoutManager(new RecLinearLayoutManager(this, LinearLayout.HORIZONTAL, false));
        if (selectedMedia == null) {
            selectedMedia = new ArrayList<TrimState>();
        }
        galleryAdapter = new SelectedAdapter(this, selectedMedia);
        galleryAdapter.listener = new GalleryCallbackHolder(this);
        this.galleryRecycler.setAdapter(this.galleryAdapter);
        RecyclerAdapterWrapper touchCallback = new RecyclerAdapterWrapper(this.galleryAdapter);
        touchCallback.listener = GalleryListSwapper.INSTANCE;
        ItemTouchHelper touchHelper = new ItemTouchHelper(touchCallback);
        // Attach the touch helper to the recycler, detaching it from any previous one
        touchHelper.attachToRecyclerView(this.galleryRecycler);
        this.nextView.setOnClickListener(new GalleryDoneClickListener(this));
        this.longTouchTip = this.findViewById(R.id.tv1);
        this.longTouchTip.setText(this.getString(com.talmelor.vdmaker.R.string.longtouch));
        this.photoCountView = this.findViewById(R.id.photo_num);
        this.videoCountView = this.findViewById(R.id.video_num);
        findViewById(R.id.delall).setOnClickListener(new GalleryClearClickListener(this));

        // Posted with a delay because createMenu sizes the panel from contentLayout's width and
        // height, which are 0 before layout.
        binding.contentLayout.postDelayed(this::createMenu, 100L);
        MediaUtils.logEvent("GalleryActivity", "addPic", "re-addPic");
    }

    /**
     * Allows another item while selected paths plus AppUtils.counter stay below maxSelection. With
     * the default 1000 and a counter of 0, 999 selected paths still pass and 1000 fail. On failure
     * it shows a toast whose resource text has "20" replaced by the limit.
     */
    public boolean checkCapacity() {
        int total = AppUtils.counter;
        if ((TextDrawerConfig.fontPaths.size() + total) < maxSelection) {
            return true;
        } else {
            String msg = getString(R.string.selectmorethan20)
                    .replace("20", String.valueOf(maxSelection));
            MediaUtils.showShortToast(msg);
        }
        return false;
    }

    /**
     * Back (key code 4) first closes the ClipEditView overlay, then the album menu, and only then
     * leaves, opening MainActivity unless the activity was started with the filepaths flag. Other
     * keys go to super, but this method reports them as unhandled.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == 4) {
            if (this.previewView != null && this.previewView.getVisibility() == View.VISIBLE) {
                this.previewView.setVisibility(View.GONE);
                return true;
            } else if (this.menuPanel != null &&
                    this.menuPanel.getVisibility() == View.VISIBLE) {
                ViewUtils.hideMenu(this.menuPanel, this);
                this.arrowImage.setRotation(0.0F);
                return true;
            } else {
                if (!openedFromFilePaths) {
                    this.startActivity(new Intent(this, MainActivity.class));
                }
                this.finish();
                return true;
            }
        }

        super.onKeyDown(keyCode, event);
        return false;
    }

    @Override
    public void onReleaseResources() {
        // Sets aborted to stop preview loading, then refreshes the strip, disables it and empties
        // Glide's memory cache.
        PreviewLoader.aborted = true;
        if (galleryAdapter != null) {
            galleryAdapter.notifyDataSetChanged();
        }
        this.galleryRecycler.setEnabled(false);
        Glide.get(this.getApplicationContext()).clearMemory();
    }

    @Override
    public String getLogTag() {
        return "GalleryActivity";
    }

    /**
     * Builds the album panel hidden, sized to contentLayout's current size and filled with the
     * albums read in onCreate; both the delayed post and toggleMenu call it.
     */
    public void createMenu() {
        menuPanel = new PreviewLayout(this);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, -1);
        layoutParams.width = binding.contentLayout.getWidth();
        layoutParams.height = binding.contentLayout.getHeight();
        menuPanel.setinfo(albums);
        menuPanel.setVisibility(View.GONE);
        menuPanel.setclick(new GalleryAdapterHolder(this));
        ViewUtils.initPanel(menuPanel);
        binding.contentLayout.addView(menuPanel, layoutParams);

    }

    /**
     * Creates the panel on demand if the delayed post hasn't run yet. The arrow turns to 180
     * degrees while the menu is open and back to 0 when it closes.
     */
    public final void toggleMenu() {
        if (menuPanel == null) {
            createMenu();
        }
        if (menuPanel.getVisibility() != View.VISIBLE) {
            menuPanel.setVisibility(View.VISIBLE);
            ViewUtils.showMenu(menuPanel, this);
            arrowImage.setRotation(180);
        } else {
            ViewUtils.hideMenu(menuPanel, this);
            arrowImage.setRotation(0);
        }
    }

    /**
     * Creates the ClipEditView once, attaches it to the root layout and reuses it for each later
     * item; the back key hides it.
     */
    @Override
    public void onItemApplied(TrimState media) {
        if (previewView == null) {
            previewView = new ClipEditView(this);
            rootLayout.addView(previewView);
            ViewUtils.initPanel(previewView);
        }
        previewView.setBean(media);
        previewView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        PreviewLoader.aborted = false;
    }


    /**
     * Three fixed tabs. fragments holds the instance from each getItem call and is null until the
     * pager has asked for that page, which is why callers null-check it.
     */
    public class TabPagerAdapter extends FragmentPagerAdapter implements GalleryFragment.ScrollCallback {
        public GalleryFragment[] fragments = new GalleryFragment[3];
        public final GalleryActivity activity = GalleryActivity.this;

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Positions outside 0..2 get an empty title.
            switch (position) {
                case 0:
                    return getString(R.string.photo);
                case 1:
                    return getString(R.string.video);
                case 2:
                    return getString(R.string.all);
            }
            return "";
        }

        // Tab position is the media type queryMedia takes: 0 photo, 1 video, 2 all.
        @Override
        public Fragment getItem(int position) {
            fragments[position] = GalleryFragment.newInstance(new TimelineConfig(new TimelineConfig.Builder(), null), "all", position);
            fragments[position].scrollCallback = this;
            return fragments[position];
        }
    }


}
