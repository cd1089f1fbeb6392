/*
 * Robolectric tests that drive the slideshow editor the way a user's taps would. Each test opens
 * VideoMakerActivity on freshly made camera photos and taps the toolbar, the timeline or a panel's
 * views. It then checks both the activity's own data (dataList2, overlayList, videoInfo, the
 * timeline's items) and what ShadowYjvideolib recorded: the last project JSON and the calls made
 * into the engine. setUp clears static state that outlives an activity and restarts TestProcess,
 * so each test begins from the same place; tearDown ends the process. The input helpers idle the
 * looper after each gesture so posted work and animations settle before anything is asserted.
 */
package com.talmelor.vdmaker.slideshow.activity;

import static com.talmelor.vdmaker.slideshow.activity.TestProcess.idle;
import static com.talmelor.vdmaker.slideshow.activity.TestProcess.picked;
import static com.talmelor.vdmaker.slideshow.activity.TestProcess.startEditor;
import static com.talmelor.vdmaker.slideshow.activity.TestProcess.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.talmelor.vdmaker.R;
import com.talmelor.vdmaker.slideshow.VDMakerApplication;
import com.talmelor.vdmaker.slideshow.baselibs.videoinfo.TransitionInfo;
import com.talmelor.vdmaker.slideshow.baselibs.videoinfo.TransitionManager;
import com.talmelor.vdmaker.slideshow.baselibs.videoinfo.ViData;
import com.talmelor.vdmaker.slideshow.baselibs.view.SeekBarView;
import com.talmelor.vdmaker.slideshow.baselibs.view.adjustProgressBar.AdjustProgressBar;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import app.background.BackgroundCache;
import app.cache.frame.FrameStickerRepository;
import app.download2.DownloadManager;
import app.edit.panel.BackgroundPickView;
import app.edit.panel.DurationView;
import app.edit.panel.EffectPageView;
import app.edit.panel.EffectPanel;
import app.edit.panel.FrameView;
import app.edit.panel.PicSelfToolPanel;
import app.edit.panel.TransitionPickerView;
import app.edit.panel.VideoVolumePanel;
import app.editor.adapter.EditPicBgAdapter;
import app.editor.text.TextDrawerConfig;
import app.slideshow.panel.AnimationPanel;
import app.slideshow.panel.ScaleRatioView;
import app.sticker.anim.StickerItem;
import app.sticker.model.ClipItem;
import app.ui.effect.EffectAddLayout;
import app.video.maker.core.util.AppUtils;
import stubs.engine.ShadowYjvideolib;
import stubs.server.MediaServer;

/** The editor's panels, each opened from the bottom toolbar or the timeline as a user taps them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PanelsTest {
    /**
     * Paths of the three camera photos that setUp creates anew for each test; tests pass them to
     * openEditor in the order they want the clips.
     */
    private String a, b, c;

    @Before
    public void setUp() throws Exception {
        MediaServer.start();
        // Cleared so that calls() and lastJson() hold only what the current test caused; several
        // asserts read the last entry of those lists.
        ShadowYjvideolib.reset();
        // Static fields survive from one test to the next in the same JVM, so the picked media,
        // fonts and flags are reset before any activity reads them.
        GalleryActivity.selectedMedia.clear();
        TextDrawerConfig.fontPaths.clear();
        VideoMakerActivity.fromHistory = false;
        AppUtils.counter = 0;
        // Without pro, the pro animations, transitions and effects stay locked, which those tests
        // assert through their PRO badges.
        VDMakerApplication.config.isPro = false;
        // The ratio test expects position 2 only after its own tap, so the ratio selection is put
        // back at 0 each time.
        ScaleRatioView.setSelpos(0);
        // These singletons are nulled so they are built again inside this test's process rather
        // than reused from an earlier one.
        BackgroundCache.instance = null;
        FrameStickerRepository.instance = null;
        DownloadManager.instance = null;
        // Dropping the stored context keeps the download manager from holding an activity from a
        // previous test.
        DownloadManager.activityContext = null;
        // The process is started before the downloader is bound and the media store is installed,
        // and the photos are added only after that.
        TestProcess.start();
        TestProcess.bindDownloader();
        TestMediaStore.install();
        // the app reads its storage root once per process (AppUtils.rootDir), so the photos go there
        File camera = new File(AppUtils.rootDir, "DCIM/Camera");
        // The download folders are wiped so the server tests see a background, effect or frame
        // file appear only through their own download, which their waitFor conditions depend on.
        for (String dir : new String[]{"bg", "effect", "framer", "preview"}) {
            deleteAll(new File(AppUtils.externalDir + "/FinalEditor/.photoplay/" + dir));
        }
        // The photos go into the camera folder under the storage root that the app already read,
        // so the gallery flow behind openEditor can find them.
        a = TestMediaStore.addPhoto(camera, "a.jpg", 1, 100, Color.RED);
        b = TestMediaStore.addPhoto(camera, "b.jpg", 1, 90, Color.GREEN);
        c = TestMediaStore.addPhoto(camera, "c.jpg", 1, 80, Color.BLUE);
    }

    /**
     * Deletes depth first: listFiles returns null for a plain file or a missing path, which ends
     * the recursion, and a failed delete of a missing folder is ignored.
     */
    private static void deleteAll(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) deleteAll(child);
        }
        file.delete();
    }

    private static void tap(View view) {
        // performClick returns true only when a click listener ran, so this also fails a test that
        // taps a view the code left untappable.
        assertTrue(view.performClick());
        // The 650 ms idle gives a panel's show or hide time to settle before the caller checks
        // visibility.
        idle(650);
    }

    /** The editor as the gallery's done button leaves it for these photos, with its preview surface up. */
    private static VideoMakerActivity openEditor(String... photos) throws InterruptedException {
        // picked builds the intent the gallery's done button would send for these photo paths.
        VideoMakerActivity editor = startEditor(Robolectric.buildActivity(VideoMakerActivity.class, picked(photos)));
        // the host's preview surface comes up
        editor.textureView.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(false), 720, 720);
        // Idling lets the work posted on surface availability run before the first tap.
        idle(500);
        return editor;
    }

    /** A tap on the bottom toolbar's entry at position. */
    private static void tapToolbar(VideoMakerActivity editor, int position) {
        // A RecyclerView binds holders only for positions on screen, and
        // findViewHolderForAdapterPosition returns null for others, so the entry is scrolled in
        // and laid out first.
        editor.toolRecycler.scrollToPosition(position);
        idle(50);
        tap(editor.toolRecycler.findViewHolderForAdapterPosition(position).itemView);
    }

    /** The row at pos of a list, scrolled into view. */
    private static View row(RecyclerView list, int pos) {
        // The same scroll-then-find step as tapToolbar: without it a row off screen has no holder
        // and the call would throw a NullPointerException.
        list.scrollToPosition(pos);
        idle(50);
        return list.findViewHolderForAdapterPosition(pos).itemView;
    }

    /** The list under root that shows adapter. */
    private static RecyclerView list(View root, RecyclerView.Adapter<?> adapter) {
        // The match is by adapter identity, not type, so a panel holding several lists yields the
        // one bound to the given adapter; the search is depth first in child order and returns
        // null if nothing matches.
        if (root instanceof RecyclerView && ((RecyclerView) root).getAdapter() == adapter) {
            return (RecyclerView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                RecyclerView found = list(((ViewGroup) root).getChildAt(i), adapter);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** A finger tap on the timeline at (x, y), after it was drawn so its items know their place. */
    private static void tapTimeline(VideoMakerActivity editor, float x, float y) {
        AdjustProgressBar bar = editor.progressBar2;
        long down = SystemClock.uptimeMillis();
        // Down and up land on the same point 30 ms apart with no move in between, so the timeline
        // reads the gesture as a tap, not as a drag.
        bar.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(down, down + 30, MotionEvent.ACTION_UP, x, y, 0));
        idle(400);
    }

    /** A view drawn once, so it knows its geometry as on screen. */
    private static void draw(View view) {
        // Bitmap.createBitmap throws for a zero width or height, so the view must already be laid
        // out before it is drawn here.
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    private static void drawTimeline(VideoMakerActivity editor) {
        draw(editor.progressBar2);
    }

    /** A tap on the clip at index on the timeline. */
    private static void tapClip(VideoMakerActivity editor, int index) {
        // The timeline is drawn first because, as its callers note, the clips' rectangles are
        // known only after a draw; the tap then lands on the centre of the chosen clip.
        drawTimeline(editor);
        RectF rect = editor.progressBar2.getList().get(index).itemRect;
        tapTimeline(editor, rect.centerX(), rect.centerY());
    }

    /** The clips of the last project JSON the engine was given. */
    private static JSONArray engineClips() throws Exception {
        // In every assertion the datalist entries follow the same order as editor.dataList2, so
        // index 0 here is the first clip.
        return new JSONObject(ShadowYjvideolib.lastJson()).getJSONArray("datalist");
    }

    @After
    public void tearDown() {
        // Ending the process here lets the next test's setUp start one afresh.
        TestProcess.end();
    }

    @Test
    public void ratioFromTheToolbarReshapesTheCanvas() throws Exception {
        VideoMakerActivity editor = openEditor(a, b);
        // Toolbar entry 0 opens the background panel on its first page, the ratio page, while
        // entry 3 opens the same pager on page 1.
        tapToolbar(editor, 0);
        assertEquals(View.VISIBLE, editor.bgPanel.getVisibility());
        assertEquals(0, editor.bgPanel.getBg_pager().getCurrentItem());

        // Ratio button 2 gives 9:16: the canvas takes that shape and the engine's video size
        // follows, keeping a height of 720 and a width of 720 × 9 / 16 = 405.
        tap(editor.editScaleView.scaleViews[2]);
        assertEquals(2, ScaleRatioView.getSelpos());
        ViewGroup.LayoutParams canvas = editor.stickerCanvas.getLayoutParams();
        assertEquals(9 / 16f, canvas.width / (float) canvas.height, 0.01f);
        List<Object[]> sizes = ShadowYjvideolib.calls("setVideoSize");
        // Only the newest setVideoSize call counts, since earlier calls come from opening the
        // editor.
        Object[] size = sizes.get(sizes.size() - 1);
        assertEquals(405, ((Number) size[0]).intValue());
        assertEquals(720, ((Number) size[1]).intValue());

        // the zoom bar: its centre is 0 and leaves the shown photo at 1x, right of it zooms in, left zooms out
        SeekBarView zoom = editor.editScaleView.getScaleSeekbar();
        draw(zoom);
        float centre = zoom.getWidth() / 2f;
        // A drag that starts and ends at the centre acts as a press on the bar's middle, which
        // should leave the zoom at exactly 1.
        drag(zoom, centre, centre);
        assertEquals(1, shownPhotoScale(editor), 0.001f);
        drag(zoom, centre, centre + 40);
        assertTrue(shownPhotoScale(editor) > 1);
        drag(zoom, centre, centre - 40);
        assertTrue(shownPhotoScale(editor) < 1);
    }

    /** The zoom of the photo the timeline shows now. */
    private static float shownPhotoScale(VideoMakerActivity editor) {
        // The shown photo is found by comparing tags by reference between the canvas stickers and
        // the timeline's current picture; if none match, the test fails with an AssertionError.
        for (StickerItem item : editor.stickerCanvas.getDiyStickers()) {
            if (item.sticker.getTag() == editor.progressBar2.getshowtimepic().getTag()) {
                float[] values = new float[9];
                item.matrices.translateMatrix.getValues(values);
                // Only the horizontal scale of the translate matrix is read, so this checks zoom
                // along x alone.
                return values[Matrix.MSCALE_X];
            }
        }
        throw new AssertionError("no photo shown");
    }

    @Test
    public void ratioBackgroundAndFramesCloseByBackAndOpenAgain() throws Exception {
        VideoMakerActivity editor = openEditor(a, b);
        // Entries 0, 3, 4 and then 0 again: each panel must appear and then hide on the back key,
        // and 0 comes last to show that a panel closed by back opens once more.
        for (int item : new int[]{0, 3, 4, 0}) {
            tapToolbar(editor, item);
            // Entry 4 is the frames panel, held in the field named filterPanel.
            View panel = item == 0 ? editor.editScaleView : item == 3 ? editor.backgroundPanel : editor.filterPanel;
            assertTrue(panel.isShown());
            // The back key is sent straight to onKeyDown, the path that closes the open panel.
            editor.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            idle(650);
            assertFalse(panel.isShown());
        }
    }

    @Test
    public void backgroundColourAndBlurWithApplyToAll() throws Exception {
        VideoMakerActivity editor = openEditor(a, b);
        tapToolbar(editor, 3);
        BackgroundPickView pick = editor.backgroundPanel;
        // Entry 3 opens the pager that also holds the ratio page, but on its second page.
        assertEquals(1, editor.bgPanel.getBg_pager().getCurrentItem());
        assertEquals(View.VISIBLE, pick.getApply_all().getVisibility());
        ViData first = editor.dataList2.get(0);
        ViData second = editor.dataList2.get(1);

        // With apply-to-all off, colour 7 goes to the first clip only and the second keeps bgpos
        // -1.
        tap(row(list(pick, pick.getAdapter()), 7));
        assertEquals(7, first.getBgpos());
        // The colour is masked to its low 24 bits because the clip stores the RGB without alpha;
        // the engine JSON gets the same index.
        assertEquals(Color.parseColor(EditPicBgAdapter.colors[7]) & 0xffffff, first.getBackcolor());
        assertEquals(-1, second.getBgpos());
        assertEquals(7, engineClips().getJSONObject(0).getInt("bgpos"));

        tap(pick.getApply_all());
        // With apply-to-all on, blur option 1 sets blur 2 on both clips, yet the second clip's
        // bgpos stays -1, so only the blur was spread.
        assertTrue(pick.isAllSelected());
        tap(pick.blurLayout.getChildAt(1));
        assertEquals(2, first.getBlur());
        assertEquals(2, second.getBlur());
        assertEquals(-1, second.getBgpos());
        assertEquals(editor.getString(R.string.applied_to_all), ShadowToast.getTextOfLatestToast());
        assertEquals(2, engineClips().getJSONObject(1).getInt("blur"));
    }

    @Test
    public void backgroundImageFromTheServerIsDownloadedThenSet() throws Exception {
        VideoMakerActivity editor = openEditor(a, b);
        tapToolbar(editor, 3);
        BackgroundPickView pick = editor.backgroundPanel;
        // The server's list is polled until both of its entries have arrived.
        waitFor(() -> pick.getImgadapter().getItemCount() == 2);
        RecyclerView images = list(pick, pick.getImgadapter());
        // Row 0 is bound before the wait, and the wait then polls for the file on disk and for a
        // click listener on the redrawn row.
        row(images, 0);
        File file = new File(AppUtils.externalDir + "/FinalEditor/.photoplay/bg/online_bg1.png");
        // the finished download redraws the row, which then takes taps
        waitFor(() -> file.exists() && row(images, 0).hasOnClickListeners());

        tap(row(images, 0));
        ViData first = editor.dataList2.get(0);
        assertEquals(0, first.getBgimgpos());
        // The clip, and then the engine JSON, take the path of the downloaded file as their
        // background.
        assertEquals(file.getPath(), first.getBackfilename());
        assertEquals(file.getPath(), engineClips().getJSONObject(0).getString("backfilename"));
    }

    @Test
    public void ownPhotoBecomesTheBackgroundAndCanBeRemoved() throws Exception {
        VideoMakerActivity editor = openEditor(a, b);
        tapToolbar(editor, 3);
        BackgroundPickView pick = editor.backgroundPanel;
        // The delete button stays hidden until the clip has a picture of the user's own as
        // background.
        assertEquals(View.GONE, pick.getBg_del_pic().getVisibility());

        tap(pick.getBg_add_pic());
        ShadowActivity.IntentForResult pickIntent = shadowOf(editor).getNextStartedActivityForResult();
        // Request code 1688 marks the picker launched by the add button; its result is fed back
        // with a file Uri for photo c.
        assertEquals(1688, pickIntent.requestCode);
        shadowOf(editor).receiveResult(pickIntent.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(c))));
        idle(300);
        ViData first = editor.dataList2.get(0);
        assertTrue(first.isUserPicBg());
        assertEquals(c, first.getBackfilename());
        assertEquals(View.VISIBLE, pick.getBg_del_pic().getVisibility());

        // Removing the picture resets the clip's background to index 4 in black and hides the
        // delete button again.
        tap(pick.getBg_del_pic());
        assertFalse(first.isUserPicBg());
        assertEquals(4, first.getBgpos());
        assertEquals(Color.BLACK & 0xffffff, first.getBackcolor());
        assertEquals("", first.getBackfilename());
        assertEquals(View.GONE, pick.getBg_del_pic().getVisibility());
    }

    @Test
    public void clipMenuDuplicatesMirrorsRotatesAndDeletes() throws Exception {
        VideoMakerActivity editor = openEditor(a, b);
        // Tapping a clip on the timeline opens its own menu panel.
        tapClip(editor, 0);
        PicSelfToolPanel menu = editor.picToolPanel;
        assertEquals(View.VISIBLE, menu.getVisibility());

        // The copy is inserted right after the original, at index 1, with the same photo, and both
        // the data list and the timeline grow to 3.
        tap(menu.getCopyll());
        assertEquals(3, editor.dataList2.size());
        assertEquals(a, editor.dataList2.get(1).getLocaluri());
        assertEquals(3, editor.progressBar2.getList().size());

        // the copy is now the selected clip
        tap(menu.getMirrorll());
        tap(menu.getRoatell());
        assertEquals(1, editor.dataList2.get(1).getMirrorimage());
        assertEquals(90, editor.dataList2.get(1).getRotate());
        // Mirror and rotate reach the engine JSON at index 1, matching the copy's place in the
        // list.
        assertEquals(1, engineClips().getJSONObject(1).getInt("mirrorimage"));
        assertEquals(90, engineClips().getJSONObject(1).getInt("rotate"));

        // a 4 s clip has no room for two 2 s parts
        tap(menu.getSplitll());
        assertEquals(editor.getString(R.string.split_errortime), ShadowToast.getTextOfLatestToast());
        assertEquals(3, editor.dataList2.size());

        // Delete removes the selected clip, which brings both lists back to 2.
        tap(menu.getDelll());
        assertEquals(2, editor.dataList2.size());
        assertEquals(2, editor.progressBar2.getList().size());
    }

    @Test
    public void clipDurationRunsFromTwoToTwentySecondsAndAppliesToAll() throws Exception {
        VideoMakerActivity editor = openEditor(a, b, c);
        tapClip(editor, 0);
        tap(editor.picToolPanel.getDurationll());
        DurationView duration = editor.durationPanel;
        assertEquals(View.VISIBLE, duration.getVisibility());

        View bar = duration.getDurationSeekbar();
        // Dragging past the right end pins the bar at its maximum, shown as 20.0s; with
        // apply-to-all on, OK sets all three clips to 20000 ms.
        drag(bar, bar.getWidth() / 2f, bar.getWidth() * 2f);
        assertEquals("20.0s", duration.getDurationMaxTv().getText().toString());
        tap(duration.getApply_all_duration());
        tap(duration.getDuration_ok());
        for (ClipItem clip : editor.progressBar2.getList()) {
            assertEquals(20000, clip.durationMs);
        }

        tapClip(editor, 0);
        tap(editor.picToolPanel.getDurationll());
        // The same bar view is dragged past its left end this time, which pins it at the 2.0s
        // minimum.
        drag(bar, bar.getWidth() / 2f, -bar.getWidth());
        assertEquals("2.0s", duration.getDurationMaxTv().getText().toString());
        tap(duration.getApply_all_duration());
        tap(duration.getDuration_ok());
        // After this second round only clip 0 is at 2 s and clip 1 stays at 20 s, so apply-to-all
        // did not spread the new length; clip 0's stoptime in the JSON is 2000.
        assertEquals(2000, editor.progressBar2.getList().get(0).durationMs);
        assertEquals(20000, editor.progressBar2.getList().get(1).durationMs);
        assertEquals(2000, engineClips().getJSONObject(0).getInt("stoptime"));

        // a 20 s clip splits at the playhead
        int start = editor.dataList2.get(1).getStarttime();
        // With the playhead 10 s into clip 1, the split turns its 20000 ms into two parts of 10000
        // ms, and the list grows from 3 to 4.
        editor.progressBar2.setShowtime(start + 10000);
        tapClip(editor, 1);
        tap(editor.picToolPanel.getSplitll());
        assertEquals(4, editor.dataList2.size());
        assertEquals(10000, editor.progressBar2.getList().get(1).durationMs);
        assertEquals(10000, editor.progressBar2.getList().get(2).durationMs);

        // a clip stretched past 20 s on the timeline keeps its length through the panel's OK
        editor.progressBar2.resizePic(21000, editor.progressBar2.getList().get(0), true);
        tapClip(editor, 0);
        tap(editor.picToolPanel.getDurationll());
        assertEquals("21.0s", duration.getDurationMaxTv().getText().toString());
        tap(duration.getDuration_ok());
        assertEquals(21000, editor.progressBar2.getList().get(0).durationMs);
    }

    @Test
    public void photoEntranceAnimationAndLockedProAnimation() throws Exception {
        VideoMakerActivity editor = openEditor(a, b);
        tapClip(editor, 0);
        tap(editor.picToolPanel.getAnimall());
        AnimationPanel panel = editor.animationPanel;
        assertEquals(View.VISIBLE, panel.getVisibility());
        ViData clip = editor.dataList2.get(0);

        // Row 1 is a free animation, so it is set on the clip at once and the PRO badge stays
        // hidden.
        tap(row(panel.effectList, 1));
        assertEquals(1, clip.getEnteranimationid());
        assertEquals(View.GONE, panel.getIvpro().getVisibility());

        // pic_animation_02 is a pro animation: the OK button gives way to the PRO badge
        tap(row(panel.effectList, 2));
        assertEquals(View.VISIBLE, panel.getIvpro().getVisibility());
        // the rewarded ad never fills on the ad stand-in, so it stays locked
        tap(panel.getIvpro());
        assertEquals(View.VISIBLE, panel.getIvpro().getVisibility());

        // Going back to the free row and confirming leaves animation 1 on both the clip and the
        // engine JSON, not the locked one.
        tap(row(panel.effectList, 1));
        tap(panel.getSureiv());
        assertEquals(1, clip.getEnteranimationid());
        assertEquals(1, engineClips().getJSONObject(0).getInt("enteranimationid"));
    }

    @Test
    public void transitionPickedWithItsDurationAndAppliedToAll() throws Exception {
        VideoMakerActivity editor = openEditor(a, b, c);
        // Transition 0 is the marker after the first clip, and tapping it opens the transition
        // picker.
        tapTransition(editor, 0);
        TransitionPickerView picker = editor.musicOptions;
        assertEquals(View.VISIBLE, picker.getVisibility());
        assertEquals(View.VISIBLE, picker.getApply_all_tran().getVisibility());
        // Page 0 lists TransitionManager.listnormal in order, so row n is listnormal.get(n).
        RecyclerView page = picker.adapter.pages[0].recyclerView;
        ViData first = editor.dataList2.get(0);

        // basic_2 is pro: the picker locks it and the rewarded ad fails on the ad stand-in
        TransitionInfo pro = TransitionManager.listnormal.get(2);
        assertTrue(pro.isPro());
        tap(row(page, 2));
        assertEquals(View.VISIBLE, picker.getIvpro().getVisibility());
        // While a pro transition is previewed the OK button is invisible, not gone, and only the
        // PRO badge shows.
        assertEquals(View.INVISIBLE, picker.getSureiv().getVisibility());
        tap(picker.getIvpro());
        assertEquals(View.VISIBLE, picker.getIvpro().getVisibility());

        TransitionInfo free = TransitionManager.listnormal.get(1);
        tap(row(page, 1));
        // Picking the free row stores its id on the first clip at once, before OK is tapped.
        assertEquals(free.getId(), first.getTranid());
        assertEquals(View.VISIBLE, picker.getSureiv().getVisibility());

        // the duration bar, dragged to its right end: this clip takes at most 1.95 s
        View bar = editor.transitionSeekBar;
        drag(bar, bar.getWidth() / 2f, bar.getWidth() * 2f);
        // For this clip the bar tops out at 1950 ms, yet with apply-to-all clip 1 gets 2000 ms, so
        // each clip has its own cap; the engine JSON carries the transition's tag, not its id.
        assertEquals(1950, first.getTransitionstime());
        tap(picker.getApply_all_tran());
        tap(picker.getSureiv());
        assertEquals(free.getId(), editor.dataList2.get(1).getTranid());
        assertEquals(2000, editor.dataList2.get(1).getTransitionstime());
        assertEquals(free.getTag(), engineClips().getJSONObject(1).getInt("transitions"));
    }

    @Test
    public void effectFromTheServerIsDownloadedAddedAndProIsLocked() throws Exception {
        VideoMakerActivity editor = openEditor(a, b);
        // Toolbar entry 2 opens the effect bar (cropPanel) together with the effect panel.
        tapToolbar(editor, 2);
        assertEquals(View.VISIBLE, editor.cropPanel.getVisibility());
        EffectPanel effects = editor.effectPanel2;
        assertEquals(View.VISIBLE, effects.getVisibility());
        // Tab 1 is the server's page, polled until its two effects have loaded.
        tap(effects.slidingTabLayout.tabs.get(1));
        EffectPageView page = effects.pagerAdapter.pages[1];
        waitFor(() -> page.getAdapter().getItemCount() == 2);

        // "Sky" is pro: previewing it shows the PRO badge instead of OK
        tap(row(page.effectRecyclerView, 1));
        waitFor(() -> effects.getIvpro().getVisibility() == View.VISIBLE);
        tap(effects.getIvpro());
        assertEquals(View.VISIBLE, effects.getIvpro().getVisibility());

        tap(row(page.effectRecyclerView, 0));
        File video = new File(AppUtils.externalDir + "/FinalEditor/.photoplay/effect/videos/s1.mp4");
        // The wait covers both the download of the effect video and the OK button coming back into
        // view.
        waitFor(() -> video.exists() && effects.getSureiv().getVisibility() == View.VISIBLE);
        tap(effects.getSureiv());
        // The confirmed effect becomes one overlay from 0 to 4000 ms and one item on the
        // timeline's effect row; the engine JSON points at the downloaded video.
        assertEquals(1, editor.overlayList.size());
        assertEquals(0, editor.overlayList.get(0).getStarttime());
        assertEquals(4000, editor.overlayList.get(0).getStoptime());
        assertEquals(1, editor.progressBar2.effects.size());
        JSONArray overlays = new JSONObject(ShadowYjvideolib.lastJson()).getJSONArray("overlaylist");
        assertTrue(overlays.getJSONObject(0).getString("uri").endsWith("effect/videos/s1.mp4"));
    }

    @Test
    public void effectOnTheTimelineIsTrimmedSplitReplacedAndDeleted() throws Exception {
        VideoMakerActivity editor = openEditor(a, b);
        tapToolbar(editor, 2);
        EffectPanel effects = editor.effectPanel2;
        EffectPageView page = effects.pagerAdapter.pages[0];
        // a built-in effect shows its preview from the assets (not the loading placeholder)
        ImageView preview = row(page.effectRecyclerView, 0).findViewById(R.id.showiv);
        // The preview counts as loaded only once its bitmap width matches the page's item width,
        // which tells it apart from the placeholder.
        waitFor(() -> preview.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) preview.getDrawable()).getBitmap().getWidth() == page.itemWidth);
        tap(row(page.effectRecyclerView, 0));
        tap(effects.getSureiv());
        assertEquals(1, editor.overlayList.size());
        // on the timeline too, and the engine finds its video in the assets
        assertNotNull(((BitmapDrawable) editor.progressBar2.effects.get(0).thumbnail).getBitmap());
        // openFd throws if the overlay's uri is not an asset, so this line is itself the check.
        editor.getAssets().openFd(editor.overlayList.get(0).getUri()).close();

        tapEffect(editor, 0);
        EffectAddLayout bar = editor.cropPanel;
        // Extending to the right makes the effect end where the second clip ends.
        tap(bar.getEffectToRightll());
        assertEquals(editor.dataList2.get(1).getStoptime(), editor.overlayList.get(0).getStoptime());
        editor.progressBar2.setShowtime(3000);
        // A split at the 3000 ms playhead ends the first part at 3000 and starts the second at
        // 3001.
        tap(bar.getSpliteffectll());
        assertEquals(2, editor.overlayList.size());
        assertEquals(3000, editor.overlayList.get(0).getStoptime());
        assertEquals(3001, editor.overlayList.get(1).getStarttime());

        tapEffect(editor, 1);
        String before = editor.overlayList.get(1).getUri();
        // Replacing effect 1 with another row keeps its start and end times and changes only its
        // uri.
        tap(bar.getReplaceeffectll());
        tap(row(page.effectRecyclerView, 1));
        tap(effects.getSureiv());
        assertEquals(2, editor.overlayList.size());
        assertEquals(3001, editor.overlayList.get(1).getStarttime());
        assertEquals(editor.dataList2.get(1).getStoptime(), editor.overlayList.get(1).getStoptime());
        assertFalse(before.equals(editor.overlayList.get(1).getUri()));

        tapEffect(editor, 0);
        // Deleting effect 0 leaves one overlay, both in the activity and in the JSON the engine
        // was last given.
        tap(bar.getDelll());
        assertEquals(1, editor.overlayList.size());
        assertEquals(1, new JSONObject(ShadowYjvideolib.lastJson()).getJSONArray("overlaylist").length());
    }

    @Test
    public void builtInFramesAndBothFromTheServerAreApplied() throws Exception {
        VideoMakerActivity editor = openEditor(a, b);
        tapToolbar(editor, 4);
        FrameView frames = editor.filterPanel;
        assertEquals(View.VISIBLE, frames.getVisibility());
        // the two frames of the app, then the server's two
        waitFor(() -> frames.getAdapter().getItemCount() == 4);

        // the built-in frames show their pictures from the assets, with no PRO label, and apply them
        for (int i = 0; i < 2; i++) {
            View row = row(frames.myrec, i);
            waitFor(() -> ((ImageView) row.findViewById(R.id.showiv)).getDrawable() != null);
            assertEquals(View.GONE, row.findViewById(R.id.effect_pro).getVisibility());
            tap(row);
            assertEquals(i, editor.videoInfo.getFramertag());
            // Frame 0 adds four frame stickers and frame 1 adds three, each with a bitmap loaded.
            assertEquals(i == 0 ? 4 : 3, editor.stickerCanvas.getFramerStickers().size());
            for (StickerItem sticker : editor.stickerCanvas.getFramerStickers()) {
                assertNotNull(sticker.sticker.bitmap);
            }
        }

        // then the server's, each downloaded and unpacked first
        for (int i = 1; i <= 2; i++) {
            // Server frame i sits at row i + 1 and becomes frame tag i + 1; its unpacked picture
            // is frame{i}_0.png, and it adds one sticker.
            int tag = i + 1;
            tap(row(frames.myrec, tag));
            waitFor(() -> editor.videoInfo.getFramertag() == tag);
            assertTrue(new File(AppUtils.externalDir + "/FinalEditor/.photoplay/framer/frame" + i + "_0.png").exists());
            assertEquals(1, editor.stickerCanvas.getFramerStickers().size());
        }

        // The none button clears the frame: the tag goes back to -1 and no frame stickers remain.
        tap(frames.getNoneiv());
        assertEquals(-1, editor.videoInfo.getFramertag());
        assertEquals(0, editor.stickerCanvas.getFramerStickers().size());
    }

    @Test
    public void videoClipVolumeAndMuteReachTheEngine() throws Exception {
        String video = TestMediaStore.addVideo(new File(AppUtils.rootDir, "DCIM/Camera"), "v.mp4", 1, 70, 5000);
        VideoMakerActivity editor = openEditor(video, a);
        tapClip(editor, 0);
        PicSelfToolPanel menu = editor.picToolPanel;
        // A video clip's duration entry is not clickable, since a video keeps its own length.
        assertFalse(menu.getDurationll().isClickable());
        tap(menu.getVoicell());
        VideoVolumePanel volume = editor.volumePanel;
        assertEquals(View.VISIBLE, volume.getVisibility());
        ViData clip = editor.dataList2.get(0);

        View bar = volume.getMysk();
        // Past the left end the volume is 0, and the engine gets 0f, so the engine's factor is the
        // volume divided by 100, as the 100 to 1f case below shows.
        drag(bar, bar.getWidth() / 2f, -bar.getWidth());
        assertEquals(0, clip.getZoomvolume());
        assertEquals(0f, lastZoomVolume(), 0.001f);
        // the volume follows the finger on the bar as drawn: its middle is half volume
        draw(bar);
        drag(bar, bar.getWidth() / 2f, bar.getWidth() / 2f);
        assertEquals(50f, clip.getZoomvolume(), 3f);
        drag(bar, bar.getWidth() / 2f, bar.getWidth() * 2f);
        assertEquals(100, clip.getZoomvolume());
        assertEquals(1f, lastZoomVolume(), 0.001f);

        // mute toggles between silence and the clip's last volume
        tap(volume.getMuteiv());
        // The test does not assume which state the first tap leaves; it reads isMute and checks
        // both taps against that state.
        boolean muted = clip.isMute();
        assertEquals(muted ? 0 : 100, clip.getZoomvolume());
        tap(volume.getMuteiv());
        assertEquals(!muted, clip.isMute());
        assertEquals(muted ? 100 : 0, clip.getZoomvolume());
        assertEquals(muted ? 1f : 0f, lastZoomVolume(), 0.001f);
    }

    /** The volume factor the engine was last given for a video clip. */
    private static float lastZoomVolume() {
        List<Object[]> calls = ShadowYjvideolib.calls("setVideoZoomVolume");
        // The first argument of the newest setVideoZoomVolume call is the factor; the call throws
        // if none was made.
        return ((Number) calls.get(calls.size() - 1)[0]).floatValue();
    }

    /** A tap on the transition marker after the clip at index. */
    private static void tapTransition(VideoMakerActivity editor, int index) {
        drawTimeline(editor);
        ClipItem clip = editor.progressBar2.getList().get(index);
        // The handle rectangle is refreshed after the draw so that it matches the clip as drawn;
        // exactCenterX and exactCenterY give the float centre of that rectangle.
        clip.updateHandleRect();
        tapTimeline(editor, clip.handleRect.exactCenterX(), clip.handleRect.exactCenterY());
    }

    /** A tap on the effect at index on the timeline's effect row. */
    private static void tapEffect(VideoMakerActivity editor, int index) {
        drawTimeline(editor);
        // Effects on the timeline have their own bounds, also known only after the draw.
        RectF rect = editor.progressBar2.effects.get(index).bounds;
        tapTimeline(editor, rect.centerX(), rect.centerY());
    }

    /** A finger dragged across a seek bar along its middle line. */
    private static void drag(View view, float fromX, float toX) throws InterruptedException {
        // Every event is on the view's vertical middle, so only x changes along the drag.
        float y = view.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, fromX, y, 0));
        // Five moves evenly spaced: from 100 to 200 they land at 120, 140, 160, 180 and 200, with
        // the last one on the target.
        for (int i = 1; i <= 5; i++) {
            idle(30);
            // a seek bar takes a move at most every 20 ms of the wall clock
            Thread.sleep(25);
            // Each move keeps the down time of the gesture but takes the current uptime as its
            // event time.
            view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
                    fromX + (toX - fromX) * i / 5, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, toX, y, 0));
        // The 350 ms idle lets the bar's listeners act on the lift before the caller reads values.
        idle(350);
    }
}
