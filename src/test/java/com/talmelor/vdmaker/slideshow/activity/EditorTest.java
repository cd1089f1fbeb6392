/*
 * Drives VideoMakerActivity under Robolectric against a stubbed video engine and a test media
 * store. setUp seeds four camera photos in different colours and resets the static app state
 * shared by tests in one JVM. Each test opens the editor through TestProcess.pick and startEditor,
 * then acts through timeline touches, clicks and key events. It checks the clip order, the engine
 * stub's recorded calls and project JSON, the undo history and the saved drafts. The timeline is
 * drawn before every touch because its hit rectangles are set during drawing, and the main looper
 * is idled after each action so posted work runs.
 */
package com.talmelor.vdmaker.slideshow.activity;

import static com.talmelor.vdmaker.slideshow.activity.TestProcess.idle;
import static com.talmelor.vdmaker.slideshow.activity.TestProcess.pick;
import static com.talmelor.vdmaker.slideshow.activity.TestProcess.startEditor;
import static com.talmelor.vdmaker.slideshow.activity.TestProcess.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talmelor.vdmaker.R;
import com.talmelor.vdmaker.slideshow.VDMakerApplication;
import com.talmelor.vdmaker.slideshow.baselibs.videoinfo.HisListInfo;
import com.talmelor.vdmaker.slideshow.baselibs.view.adjustProgressBar.AdjustProgressBar;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.background.BitmapLoader;
import app.background.BitmapStore;
import app.editor.text.TextDrawerConfig;
import app.promo.InterstitialAdHelper;
import com.google.firebase.analytics.FirebaseAnalytics;
import app.sticker.model.ClipItem;
import app.video.maker.core.util.AppUtils;
import stubs.engine.ShadowYjvideolib;
import stubs.server.MediaServer;

/**
 * The editor as the gallery opens it (photos picked on the gallery's photo tab): the timeline,
 * preview, undo/redo, drafts, adding more and leaving.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class EditorTest {
    /**
     * Hold what addPhoto returns for each photo; the same strings later appear as each clip's
     * local uri.
     */
    private String a, b, c, d;
    /**
     * Kept so that tests can pause, stop or destroy the editor built by start.
     */
    private ActivityController<VideoMakerActivity> controller;

    @Before
    public void setUp() throws Exception {
        MediaServer.start();
        TestProcess.start();
        ShadowYjvideolib.reset();
        // Static fields survive between tests in the same JVM, so each one is reset here before
        // the editor reads it.
        GalleryActivity.selectedMedia = new ArrayList<>();
        TextDrawerConfig.fontPaths.clear();
        AppUtils.isLowMemory = false;
        VideoMakerActivity.fromHistory = false;
        AppUtils.counter = 0;
        // the server's settings: ads and banner on, not pro
        VDMakerApplication.config.isPro = false;
        VDMakerApplication.config.adsEnabled = true;
        VDMakerApplication.config.bannerEnabled = true;
        // Installed before the photos are added so that they are registered in the test media
        // store.
        TestMediaStore.install();
        // the app reads the storage root once, when AppUtils loads
        File camera = new File(AppUtils.rootDir, "DCIM/Camera");
        a = TestMediaStore.addPhoto(camera, "a.jpg", 1, 100, Color.RED);
        b = TestMediaStore.addPhoto(camera, "b.jpg", 1, 90, Color.GREEN);
        c = TestMediaStore.addPhoto(camera, "c.jpg", 1, 80, Color.BLUE);
        d = TestMediaStore.addPhoto(camera, "d.jpg", 1, 70, Color.WHITE);
    }

    private VideoMakerActivity start(Intent intent) throws InterruptedException {
        return startEditor(controller = Robolectric.buildActivity(VideoMakerActivity.class, intent));
    }

    private VideoMakerActivity openEditor(String... photos) throws InterruptedException {
        return start(pick(new Intent(), photos));
    }

    private static List<String> clips(VideoMakerActivity editor) {
        List<String> list = new ArrayList<>();
        // The timeline's clip order, read as local uris, so it can be compared directly with the
        // picked paths.
        for (ClipItem clip : editor.progressBar2.getList()) {
            list.add(clip.viData.getLocaluri());
        }
        return list;
    }

    /** The timeline as drawn on screen (hit rects are set while drawing). */
    private static void draw(AdjustProgressBar bar) {
        // Drawn into a throwaway bitmap only to fill in the hit rectangles; nothing is kept.
        bar.draw(new Canvas(Bitmap.createBitmap(bar.getWidth(), bar.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    private static void touch(View view, int action, long down, float x, float y) {
        // All events of one gesture share the same down time, as a real touch sequence does.
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0));
    }

    private static void tap(AdjustProgressBar bar, float x, float y) {
        // Drawn first so that the tap is resolved against the current clip rectangles.
        draw(bar);
        long down = SystemClock.uptimeMillis();
        touch(bar, MotionEvent.ACTION_DOWN, down, x, y);
        touch(bar, MotionEvent.ACTION_UP, down, x, y);
        idle(50);
    }

    private static void click(View view) {
        view.performClick();
        // 600 ms of looper time lets animations and posted steps that follow the click finish.
        idle(600);
    }

    /** The preview surface comes up (the host's TextureView reports it). */
    private static void surfaceUp(VideoMakerActivity editor) {
        // Robolectric creates no real surface, so the editor's own listener is called directly
        // with a 720 by 720 texture.
        editor.textureView.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(false), 720, 720);
        idle(100);
    }

    @Test
    public void opensWithTheChosenPhotosOnTheTimelineFourSecondsEach() throws Exception {
        VideoMakerActivity editor = openEditor(b, a, c);
        surfaceUp(editor);
        assertEquals(List.of(b, a, c), clips(editor));
        int total = 0;
        for (ClipItem clip : editor.progressBar2.getList()) {
            assertEquals(4000, clip.viData.getStoptime() - clip.viData.getStarttime());
            total += 4000 - clip.viData.getTrantime();
        }
        assertEquals(total, AdjustProgressBar.totalDuration);
        assertEquals(AppUtils.formatTime(total), editor.statusText.getText().toString());
        // the engine got the project: three clips of the same length
        JSONObject project = new JSONObject(ShadowYjvideolib.lastJson());
        assertEquals(3, project.getJSONArray("datalist").length());
        assertEquals(b, project.getJSONArray("datalist").getJSONObject(0).getString("localuri"));
        assertEquals(total, project.getInt("totallength"));
    }

    @Test
    public void playPauseSeekAndFullView() throws Exception {
        VideoMakerActivity editor = openEditor(a, b);
        surfaceUp(editor);

        editor.findViewById(R.id.playbt).performClick();
        assertTrue(editor.isPlaying);
        assertTrue(ShadowYjvideolib.isPlaying());
        // a second of playback, tick by tick (the editor polls the engine every 10 ms)
        long from = SystemClock.uptimeMillis();
        // Runs one posted task at a time until a second of looper time has passed, so each 10 ms
        // poll updates the cursor; 900 ms leaves room for the first ticks.
        while (SystemClock.uptimeMillis() - from < 1000) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        int played = editor.progressBar2.getShowtime();
        assertTrue(played >= 900);
        assertEquals(AppUtils.formatTime(played), editor.emptyHintView.getText().toString());

        // The same button pauses the playback; idling lets the stop reach the engine.
        editor.findViewById(R.id.playbt).performClick();
        idle(600);
        assertFalse(editor.isPlaying);
        assertFalse(ShadowYjvideolib.isPlaying());

        // dragging the timeline to the left moves the cursor later and seeks the engine there
        AdjustProgressBar bar = editor.progressBar2;
        draw(bar);
        float y = bar.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        // Moves from x 300 to 200, 100 px to the left in two steps; the moves shift y by 1 so they
        // count as motion, and the cursor moves to a later time.
        touch(bar, MotionEvent.ACTION_DOWN, down, 300, y);
        idle(20);
        touch(bar, MotionEvent.ACTION_MOVE, down, 250, y + 1);
        idle(20);
        touch(bar, MotionEvent.ACTION_MOVE, down, 200, y + 1);
        idle(20);
        touch(bar, MotionEvent.ACTION_UP, down, 200, y + 1);
        idle(100);
        assertTrue(bar.getShowtime() > played);
        List<Object[]> seeks = ShadowYjvideolib.calls("yjFfmpegSeek");
        // The last seek sent to the engine carries the cursor time as its first argument.
        assertEquals(bar.getShowtime(), seeks.get(seeks.size() - 1)[0]);

        // the full view plays the whole project on its own seek bar; close returns
        click(editor.findViewById(R.id.btn_look));
        assertEquals(View.VISIBLE, editor.fullscreenLayout.getVisibility());
        assertTrue(editor.isLocked);
        assertEquals(AdjustProgressBar.totalDuration, editor.seekBar.getMax());
        assertEquals(AppUtils.formatTime(AdjustProgressBar.totalDuration), ((TextView) editor.findViewById(R.id.showtv2)).getText().toString());
        click(editor.findViewById(R.id.showclosebt));
        assertEquals(View.GONE, editor.fullscreenLayout.getVisibility());
        assertFalse(editor.isLocked);
    }

    /** Taps the middle of clip i on the timeline, which opens the clip menu. */
    private static void selectClip(VideoMakerActivity editor, int i) {
        AdjustProgressBar bar = editor.progressBar2;
        draw(bar);
        RectF rect = new RectF(bar.getList().get(i).itemRect);
        tap(bar, rect.centerX(), rect.centerY());
        assertEquals(bar.getList().get(i), bar.getselpic());
    }

    @Test
    public void undoAfterAnEditRestoresTheStateBeforeItAndRedoAppliesItAgain() throws Exception {
        VideoMakerActivity editor = openEditor(a, b, c);
        // Deleting the middle clip is the edit under test: undo must bring b back between a and c,
        // and redo must remove it again.
        selectClip(editor, 1);
        click(editor.picToolPanel.getDelll());
        assertEquals(List.of(a, c), clips(editor));
        assertTrue(editor.findViewById(R.id.hisbackiv).isClickable());
        assertFalse(editor.findViewById(R.id.hisgoiv).isClickable());

        click(editor.findViewById(R.id.hisbackiv));
        assertEquals(List.of(a, b, c), clips(editor));
        // Undo restores the data list itself, not just the timeline, and history index 0 marks the
        // state before the edit.
        assertEquals(3, editor.dataList2.size());
        assertEquals(0, editor.historyIndex);

        click(editor.findViewById(R.id.hisgoiv));
        assertEquals(List.of(a, c), clips(editor));
        assertEquals(1, editor.historyIndex);
    }

    @Test
    public void backSavesTheDraftWithItsCoverGoesHomeWhichListsAndReopensIt() throws Exception {
        VideoMakerActivity editor = openEditor(a, b, c);
        selectClip(editor, 0);
        click(editor.picToolPanel.getDelll());
        assertEquals(List.of(b, c), clips(editor));
        int total = AdjustProgressBar.totalDuration;

        // Back saves the draft, shows the save toast, goes to MainActivity and finishes the
        // editor.
        editor.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle(1000);
        Intent home = shadowOf(editor).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(editor.isFinishing());
        assertEquals(editor.getString(R.string.save_to_draft), ShadowToast.getTextOfLatestToast());
        // leaving asks the interstitial slot for an ad (the stand-in never fills it)
        assertNotNull(InterstitialAdHelper.instance);
        boolean logged = false;
        for (FirebaseAnalytics.Event e : FirebaseAnalytics.getInstance(editor).getLoggedEvents()) {
            // |= keeps the flag set once any logged event carries "backToHome" in its AdmobFull
            // parameter.
            logged |= "backToHome".equals(e.params.getString("AdmobFull"));
        }
        assertTrue(logged);
        // The draft just saved is expected first; its total must equal the timeline's total after
        // the deletion.
        HisListInfo draft = AppUtils.HistoryUtil.loadHistoryList().get(0);
        assertEquals(total, draft.getToltime());
        // its cover, the preview's frame with the stickers, kept under hisinfo/<tag>/firstshowpic.jpg
        assertTrue(new File(BitmapStore.getPhotoplayDir() + draft.getFirsturi()).exists());

        // The editor is destroyed before home opens, as the finished activity would be.
        controller.pause().stop().destroy();
        // Storage permissions are granted so that MainActivity can read the drafts and their
        // covers.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, home).setup().visible().get();
        idle(500);
        RecyclerView drafts = main.findViewById(R.id.draft_recycler);
        ImageView cover = drafts.getChildAt(0).findViewById(R.id.showiv);
        // assertSame checks that the draft cover shows the very bitmap instance held in the
        // loader's cache for that path.
        assertSame(BitmapLoader.loadCachedBitmap(draft.getFirsturi()), ((BitmapDrawable) cover.getDrawable()).getBitmap());
        drafts.getChildAt(0).performClick();
        Intent reopen = shadowOf(main).getNextStartedActivity();
        // Clicking a draft sets this static flag, which makes the reopened editor load the draft
        // instead of a fresh pick.
        assertTrue(VideoMakerActivity.fromHistory);

        VideoMakerActivity again = start(reopen);
        // The reopened editor shows the clips and total as saved, without the deleted photo.
        assertEquals(List.of(b, c), clips(again));
        assertEquals(total, AdjustProgressBar.totalDuration);
    }

    @Test
    public void projectsOfOneDayAreNumberedInTurnOnTheHomeList() throws Exception {
        // Each pass saves a one-photo project through the back key, so two drafts exist on the
        // same day.
        for (String photo : new String[]{a, b}) {
            VideoMakerActivity editor = openEditor(photo);
            editor.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            idle(1000);
            controller.pause().stop().destroy();
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        idle(500);
        RecyclerView drafts = main.findViewById(R.id.draft_recycler);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < drafts.getChildCount(); i++) {
            names.add(((TextView) drafts.getChildAt(i).findViewById(R.id.nametv)).getText().toString());
        }
        String day = new SimpleDateFormat("yyyyMMdd").format(new Date());
        // Names are the day as yyyyMMdd plus a two-digit counter, such as 20240101-01 and
        // 20240101-02; containsAll ignores their order.
        assertTrue(names.toString(), names.containsAll(List.of(day + "-01", day + "-02")));
    }

    @Test
    public void openedNotFromGalleryOrHomeGoesHome() {
        // Built with no intent, so the editor has no pick and no draft to load, and leaves for
        // home at once.
        VideoMakerActivity editor = Robolectric.buildActivity(VideoMakerActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
        assertTrue(editor.isFinishing());
    }

    @Test
    public void leavingTheScreenSavesTheDraft() throws Exception {
        VideoMakerActivity editor = openEditor(c, a);
        assertTrue(AppUtils.HistoryUtil.loadHistoryList() == null || AppUtils.HistoryUtil.loadHistoryList().isEmpty());
        // Pause and stop alone, without destroy, are enough to write the draft.
        controller.pause().stop();
        List<HisListInfo> drafts = AppUtils.HistoryUtil.loadHistoryList();
        assertEquals(1, drafts.size());
        assertEquals(editor.historyTag, drafts.get(0).getHistag());
        // The first clip, c, is stored as the draft's shown uri.
        assertEquals(c, drafts.get(0).getShowuri());
    }

    @Test
    public void addMorePicksInTheGalleryAndInsertsAtTheCursor() throws Exception {
        VideoMakerActivity editor = openEditor(a, b);
        AdjustProgressBar bar = editor.progressBar2;
        draw(bar);
        // The add button's rectangle exists only after a draw, which is why draw runs first.
        assertNotNull(bar.addPicRect);
        tap(bar, bar.addPicRect.centerX(), bar.addPicRect.centerY());
        ShadowActivity.IntentForResult started = shadowOf(editor).getNextStartedActivityForResult();
        Intent gallery = started.intent;
        assertEquals(GalleryActivity.class.getName(), gallery.getComponent().getClassName());
        // The gallery is opened for a result with request code 21 and the filepaths flag set.
        assertTrue(gallery.getBooleanExtra("filepaths", false));
        assertEquals(21, started.requestCode);

        // Fills the gallery's selection with d, as picking it on the photo tab would.
        pick(gallery, d);
        // Delivers the gallery's result to the editor's onActivityResult.
        shadowOf(editor).receiveResult(gallery, Activity.RESULT_OK, new Intent());
        // The insertion finishes later, so the test waits until three clips exist.
        waitFor(() -> bar.getList().size() == 3);
        // The cursor is still at the start, so d goes in before a.
        assertEquals(List.of(d, a, b), clips(editor));
        assertEquals(3, editor.dataList2.size());
        // The addition is one history step, which moves the index from 0 to 1.
        assertEquals(1, editor.historyIndex);
    }
}
