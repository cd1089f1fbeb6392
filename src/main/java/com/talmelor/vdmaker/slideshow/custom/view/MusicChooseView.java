/*
 * Builds a three-page music picker: a favorites list, an online song list that loads more pages as
 * it is scrolled, and the device's local audio read from MediaStore. The constructor inflates the
 * layout, adds a code-built pager to addRoot, loads the favorites from stored JSON into a static
 * list that all instances share, scans local music, builds the tabs and restores the last saved
 * tab. MusicPagerAdapter creates pages on demand, and it assigns favAdapter and netAdapter only
 * when their pages are built, so both stay null until then and every user checks for null. The
 * listener setters forward to addMusicView when it exists, and ensureAddMusicView hands over the
 * stored listeners when it is created later, so callers may set listeners before or after the
 * local page appears.
 */
package com.talmelor.vdmaker.slideshow.custom.view;

import androidx.viewpager.widget.PagerAdapter;
import com.google.gson.reflect.TypeToken;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.activity.BaseActivity;
import app.cache.listener.ProgressListener;
import app.download2.DownloadListener;
import app.download2.MusicLibrary;
import app.edit.panel.MusicPageChangeListener;
import app.editor.adapter.MusicAdapter;
import app.editor.adapter.SongAdapter;
import app.editor.adapter.TypefaceLoadCallback;
import app.video.maker.core.util.AppUtils;
import app.log.Logger;

import com.talmelor.vdmaker.R;
import com.talmelor.vdmaker.slideshow.baselibs.videoinfo.NewBannerBean;
import com.talmelor.vdmaker.slideshow.baselibs.videoinfo.SelfMusicinfo;
import com.talmelor.vdmaker.slideshow.baselibs.view.music.MusicWavesView;
import com.talmelor.vdmaker.slideshow.baselibs.view.tablayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

public class MusicChooseView extends RelativeLayout {

    public View backButton;
    public RelativeLayout addRoot;
    public RelativeLayout countLayout;
    public MusicStopListener stopListener;
    public DownloadListener recClickListener;
    public ViewAddMyMusic.FindMusicListener findMusicListener;
    public ViewAddMyMusic addMusicView;
    public BaseActivity activity;
    public ViewPager pager;
    public TextView nameText;
    public MusicPagerAdapter pagerAdapter;
    public MusicAdapter selfAdapter;
    public View topView;
    public SlidingTabLayout tabLayout;
    public SongAdapter netAdapter;
    public SongAdapter favAdapter;
    /**
     * Static and shared by every MusicChooseView; the constructor loads it from the "favoriteList"
     * key only while it is still null, so later instances reuse the first loaded list.
     */
    public static List<SelfMusicinfo> favoriteMusic;
    /**
     * -1 means not yet computed; refreshRecent sets it once to 60dp converted to pixels.
     */
    public int recSize = -1;
    /**
     * Local songs in MediaStore title order; loadLocalMusic clears and refills this same object
     * instead of replacing it, unless it is null.
     */
    public ArrayList<SelfMusicinfo> musicList = new ArrayList<>();
    /**
     * Distinct first letters of local titles, upper-cased, in the order they are first met while
     * scanning the title-sorted rows.
     */
    public ArrayList<String> letterIndex = new ArrayList<>();
    /**
     * Sets both the pager's page count and the size of MusicPagerAdapter.views; instantiateItem
     * treats 0 and 1 specially and every other index as the local page.
     */
    public int pageCount = 3;
    public LinearLayoutManager layoutManager;
    public String localUri;

    public View getBtn_back() {
        return this.backButton;
    }

    public ArrayList<SelfMusicinfo> getList() {
        return this.musicList;
    }

    public RelativeLayout getCountrl() {
        return this.countLayout;
    }

    public View getTopview() {
        return this.topView;
    }

    public MusicAdapter getSelfadapter() {
        return this.selfAdapter;
    }

    /**
     * Stores the listener and passes it on at once if the local page exists; otherwise
     * ensureAddMusicView passes the stored value on when it creates that page.
     */
    public void setFindmusic(ViewAddMyMusic.FindMusicListener findmusic) {
        this.findMusicListener = findmusic;
        if (this.addMusicView != null) {
            this.addMusicView.setFindMusic(findmusic);
        }
    }

    public void setMusicstop(MusicStopListener musicstop) {
        this.stopListener = musicstop;
        if (this.addMusicView != null) {
            this.addMusicView.setStopListener(musicstop);
        }
    }

    /**
     * Only stored here; instantiateItem copies it into favAdapter and netAdapter when it builds
     * those pages, so adapters built before this call keep the old value.
     */
    public void setRecClick(DownloadListener recClickListener) {
        this.recClickListener = recClickListener;
    }

    /**
     * A horizontal (orientation 0), non-reversed linear layout manager that uses the outer view's
     * context.
     */
    public class CustomManager extends LinearLayoutManager {
        protected CustomManager() {
            super(MusicChooseView.this.getContext(), 0, false);
        }
    }

    /**
     * Order matters: the layout is inflated before the findViewById calls, the pager gets its
     * adapter before the tab layout is bound to it, and local music is loaded before selfAdapter
     * is created so the adapter receives filled lists.
     */
    public MusicChooseView(BaseActivity activity) {
        super(activity);
        this.activity = activity;
        LayoutInflater.from(getContext()).inflate(R.layout.layout_musicchoose, this, true);
        // The pager is built in code and added to addRoot, not inflated from the layout. It uses
        // AppUtils.appContext as its context, not the activity passed in.
        this.pager = new LockableViewPager(AppUtils.appContext);
        this.backButton = findViewById(R.id.btn_back);
        this.addRoot = (RelativeLayout) findViewById(R.id.addrl);
        this.countLayout = (RelativeLayout) findViewById(R.id.countrl);
        this.addRoot.addView(this.pager);
        this.nameText = (TextView) findViewById(R.id.nametv);
        String typefaceName = AppUtils.fontName;
        this.nameText.setTypeface(null);

        this.pagerAdapter = new MusicPagerAdapter(this, null);
        this.pager.setAdapter(this.pagerAdapter);
        this.topView = findViewById(R.id.topview);
        // The cast requires topView's parent to be a LinearLayout, or it throws
        // ClassCastException.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.topView.getLayoutParams();
        // One third of the screen height, truncated: a 1920px screen gives 640px.
        layoutParams.height = (int) (((float) AppUtils.getScreenHeight()) / 3.0f);
        this.topView.setLayoutParams(layoutParams);
        // A parse that throws is printed and ignored; a failed or null parse leaves an empty list,
        // so favoriteMusic is never null after this block.
        if (favoriteMusic == null) {
            try {
                favoriteMusic = (List) AppUtils.gson.fromJson(AppUtils.kv.getString("favoriteList", ""), new SongListTypeToken().getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (favoriteMusic == null) {
                favoriteMusic = new ArrayList<>();
            }
        }
        this.pager.addOnPageChangeListener(new MusicPageChangeListener(this));
        loadLocalMusic();
        this.selfAdapter = new MusicAdapter(this.musicList, this.letterIndex);
        this.tabLayout = (SlidingTabLayout) findViewById(R.id.music_top_menu);
        // Tab order must match the pager pages in instantiateItem: 0 is the favorites list, 1 the
        // paged online list, and 2 the local page.
        int[] array = new int[]{R.string.favorites, R.string.edit_music, R.string.edit_musiclocal};
        ArrayList arrayList = new ArrayList();
        for (int i = 0; i < array.length; i += 1) {
            NewBannerBean NewBannerBean = new NewBannerBean();
            NewBannerBean.setEffectNname(array[i]);
            arrayList.add(NewBannerBean);
        }
        this.tabLayout.setSortFlag(false);
        // With three pages, a limit of 3 keeps every page that has been created alive while the
        // user switches tabs.
        this.pager.setOffscreenPageLimit(3);
        this.tabLayout.setViewPager(getContext(), this.pager, arrayList);
        String tabTypefaceName = AppUtils.fontName;
        this.tabLayout.setTextTypeface(null);
        // Restores the saved tab, defaulting to 1; TabSelectListener never saves 0, so the
        // favorites tab is never restored from this key.
        int i2 = AppUtils.kv.getInt("music_sel_tab", 1);
        this.tabLayout.setCurrentTab(i2);
        this.pager.setCurrentItem(i2);
        this.tabLayout.setOnTabSelectListener(new TabSelectListener());
    }

    public void getUserFavTab() {
    }

    /**
     * Creates the local page once; page 2 of instantiateItem calls this and reuses the same view
     * on later calls. It links selfAdapter.chooser back to the new view and passes on the
     * listeners stored by the setters.
     */
    public final void ensureAddMusicView() {
        if (this.addMusicView == null) {
            this.addMusicView = new ViewAddMyMusic(getContext());
            if (this.selfAdapter != null) {
                this.selfAdapter.chooser = this.addMusicView;
            }
            this.addMusicView.setLayoutParams(new ViewPager.LayoutParams());
            this.addMusicView.setFindMusic(this.findMusicListener);
            this.addMusicView.setStopListener(this.stopListener);
            this.addMusicView.setAdapter(this.selfAdapter);
        }
    }

    public void refreshRecent() {
        try {
            if (this.netAdapter != null) {
                if (this.recSize == -1) {
                    this.recSize = AppUtils.dpToPx(60.0f);
                }
                int count = this.netAdapter.getItemCount();
                throw null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Linear scan of selfAdapter.displayed using exact, case-sensitive path equality; the first
     * match is marked playing and returned. Returns null when no entry matches or selfAdapter is
     * missing. The logged flag is true only when the adapter is missing.
     */
    public SelfMusicinfo findMusicByPath(String str) {
        boolean z = false;
        if (this.selfAdapter == null) {
            z = true;
        }
        Logger.info(z);
        if (this.selfAdapter != null) {
            for (int i = 0; i < this.selfAdapter.displayed.size(); i += 1) {
                if (this.selfAdapter.displayed.get(i).getPath().equals(str)) {
                    this.selfAdapter.setPlaying(i);
                    return this.selfAdapter.displayed.get(i);
                }
            }
        }
        return null;
    }

    /**
     * true means stop or pause. The call goes to the adapter of the page now shown: page 0 to
     * favAdapter, page 1 to netAdapter, and any other page to selfAdapter, whose state is set
     * directly.
     */
    public void setPlayState(boolean z) {
        if (this.pager.getCurrentItem() == 0) {
            if (this.favAdapter != null) {
                this.favAdapter.setPaused(z);
            }
        } else if (this.pager.getCurrentItem() == 1) {
            if (this.netAdapter != null) {
                this.netAdapter.setPaused(z);
            }
        } else if (this.selfAdapter != null) {
            if (z) {
                this.selfAdapter.state.set(MusicAdapter.PlayState.STOP);
            } else {
                this.selfAdapter.state.set(MusicAdapter.PlayState.PLAYING);
            }
            // Only the selected row is rebound, with payload 0, so the rest of the list is not
            // redrawn; this is skipped when no waves are shown.
            if (!MusicWavesView.hasNoWaves()) {
                MusicAdapter MusicAdapter = this.selfAdapter;
                int i = MusicAdapter.selected;
                Integer num = 0;
                MusicAdapter.notifyItemRangeChanged(i, 1, num);
            }
        }
    }

    /**
     * Queries every external audio row sorted case-insensitively by title. The projection order
     * fixes the indexes used below: 0 title, 1 duration, 3 _id, 5 _data (file path).
     */
    public final void loadLocalMusic() {
        try {
            Cursor cursor = AppUtils.appContext.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{"title", "duration", "artist", "_id", "album", "_data", "album_id"}, null, null, "title COLLATE NOCASE ");
            if (cursor != null && cursor.getCount() != 0) {
                cursor.moveToFirst();
                int count = cursor.getCount();
                if (this.musicList == null) {
                    this.musicList = new ArrayList<>();
                }
                // musicList and letterIndex are emptied before reloading, and
                // duplicates are kept out by the contains check below.
                this.musicList.clear();
                this.letterIndex.clear();
                int i = 0;
                while (i < count) {
                    try {
                        // Rows with an empty path are skipped, and so are paths ending in "awb" in
                        // any letter case.
                        if (!TextUtils.isEmpty(cursor.getString(5)) && !cursor.getString(5).toLowerCase().endsWith("awb")) {
                            // The play uri is the content uri plus "/" and the row id, so id 42
                            // gives EXTERNAL_CONTENT_URI + "/42".
                            this.musicList.add(new SelfMusicinfo(cursor.getInt(1), cursor.getString(5).trim(), cursor.getString(0).trim(), MediaStore.Audio.Media.EXTERNAL_CONTENT_URI + "/" + cursor.getInt(3)));
                            // An empty title is kept as "" and goes into letterIndex as its own
                            // entry; any other title contributes its first character upper-cased.
                            String substring = cursor.getString(0).length() == 0 ? cursor.getString(0) : cursor.getString(0).substring(0, 1).toUpperCase();
                            if (!this.letterIndex.contains(substring)) {
                                this.letterIndex.add(substring);
                            }
                        }
                        cursor.moveToNext();
                        i += 1;
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (cursor.isClosed()) {
                            return;
                        }
                        // Skip the row that failed
                        cursor.moveToNext();
                        i += 1;
                    } catch (Throwable e) {
                        if (!cursor.isClosed()) {
                            cursor.close();
                        }
                        throw e;
                    }
                }
                if (cursor.isClosed()) {
                    return;
                }
                cursor.close();
            } else if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only GONE (8) triggers the reset: playing selections are cleared in all three adapters, the
     * local list is scanned again and the keyboard is hidden. Other visibility values just pass
     * through.
     */
    @Override
    public void setVisibility(int i) {
        super.setVisibility(i);
        if (i == 8) {
            if (this.netAdapter != null) {
                this.netAdapter.setSelected(-1);
            }
            if (this.favAdapter != null) {
                this.favAdapter.setSelected(-1);
            }
            loadLocalMusic();
            if (this.selfAdapter != null) {
                this.selfAdapter.setSelected(-1);
            }
            if (this.addMusicView != null) {
                this.addMusicView.hideKeyboard();
            }
        }
    }

    /**
     * -1 means no online row is playing.
     */
    public void resetRecSelection() {
        if (this.netAdapter != null) {
            this.netAdapter.setPlaying(-1);
        }
    }

    /**
     * The local uri of the project's first music clip, given when the chooser is built.
     */
    public void setLocaluri(String localUri) {
        this.localUri = localUri;
    }

    /**
     * A subclass is needed so that Gson can read the full generic type List<SelfMusicinfo> when
     * parsing the favorites JSON.
     */
    public class SongListTypeToken extends TypeToken<List<SelfMusicinfo>> {
    }

    /**
     * While the static MusicWavesView.dragging flag is set, the pager neither intercepts nor
     * handles touches, so dragging a waveform does not swipe pages. If intercepting throws, the
     * event is claimed.
     */
    public class LockableViewPager extends ViewPager {
        public LockableViewPager(Context context) {
            super(context);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
            try {
                if (MusicWavesView.dragging) {
                    return false;
                }
                return super.onInterceptTouchEvent(motionEvent);
            } catch (Exception e) {
                e.printStackTrace();
                return true;
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent motionEvent) {
            if (MusicWavesView.dragging) {
                return false;
            }
            return super.onTouchEvent(motionEvent);
        }
    }

    public interface MusicStopListener {
        void resetMusicSelection();
    }

    /**
     * The constructor arguments are ignored. views is sized from pageCount when the adapter is
     * built, and only the local page is stored in it.
     */
    public class MusicPagerAdapter extends PagerAdapter {

        public View[] views = new View[MusicChooseView.this.pageCount];

        public MusicPagerAdapter(MusicChooseView chooseView, LockableViewPager viewPager) {
        }

        @Override
        public int getCount() {
            return MusicChooseView.this.pageCount;
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            return view == obj;
        }

        /**
         * Pages 0 and 1 are built fresh on each call, each as a RelativeLayout wrapping a vertical
         * RecyclerView, and each replaces favAdapter or netAdapter. The favorites adapter is given
         * the static favoriteMusic list.
         */
        @Override
        public Object instantiateItem(ViewGroup viewGroup, int i) {
            RelativeLayout recyclerView;
            if (i == 0) {
                recyclerView = new RelativeLayout(MusicChooseView.this.getContext());
                RecyclerView recyclerView2 = new RecyclerView(MusicChooseView.this.getContext(), null);
                recyclerView2.setLayoutManager(new WrapContentLinearLayoutManager(MusicChooseView.this.getContext(), 1, false));
                MusicChooseView.this.favAdapter = new SongAdapter(MusicChooseView.this.activity, MusicChooseView.favoriteMusic);
                MusicChooseView.this.favAdapter.listener = MusicChooseView.this.recClickListener;
                recyclerView2.setAdapter(MusicChooseView.this.favAdapter);
                recyclerView.addView(recyclerView2);
                viewGroup.addView(recyclerView);
                return recyclerView;
            } else if (i != 1) {
                MusicChooseView.this.ensureAddMusicView();
                this.views[i] = MusicChooseView.this.addMusicView;
                viewGroup.addView(MusicChooseView.this.addMusicView);
                return MusicChooseView.this.addMusicView;
            } else {
                recyclerView = new RelativeLayout(MusicChooseView.this.getContext());
                RecyclerView recyclerView3 = new RecyclerView(MusicChooseView.this.getContext(), null);
                recyclerView3.setLayoutManager(new WrapContentLinearLayoutManager(MusicChooseView.this.getContext(), 1, false));
                MusicChooseView.this.netAdapter = new SongAdapter(MusicChooseView.this.activity);
                MusicChooseView.this.netAdapter.listener = MusicChooseView.this.recClickListener;
                recyclerView3.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int i) {
                        // Load the next page of online music once the list is scrolled to the end
                        if (!recyclerView.canScrollVertically(1) && i == 0) {
                            SongAdapter SongAdapter = MusicChooseView.this.netAdapter;
                            MusicLibrary libInstance = MusicLibrary.getInstance();
                            // The page counter goes up before the request, so an adapter on page 1
                            // asks for page 2; state 0 is idle, and canScrollVertically(1) is
                            // false only at the bottom of the list.
                            int i2 = SongAdapter.page + 1;
                            SongAdapter.page = i2;
                            libInstance.loadOnlineMusic(i2, new TypefaceLoadCallback(SongAdapter));
                        }
                    }
                });
                recyclerView3.setAdapter(MusicChooseView.this.netAdapter);
                recyclerView.addView(recyclerView3);
                viewGroup.addView(recyclerView);
                return recyclerView;
            }
        }

        @Override
        public void destroyItem(ViewGroup viewGroup, int i, Object obj) {
            viewGroup.removeView(this.views[i]);
        }
    }

    /**
     * Gets the chosen tab index in onStop and saves it under "music_sel_tab" for the next
     * constructor call; index 0 is never saved, so the last non-favorites tab is kept.
     */
    public class TabSelectListener implements ProgressListener {

        @Override
        public void onStart(int i) {
        }

        @Override
        public void onStop(int i) {
            if (i != 0) {
                AppUtils.kv.putInt("music_sel_tab", i);
            }
        }
    }
}
