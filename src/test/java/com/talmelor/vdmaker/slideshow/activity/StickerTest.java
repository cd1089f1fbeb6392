/*
 * Robolectric tests of the editor's sticker features: bundled, downloaded, own-image and GIF
 * stickers, the sticker bar's tools, and touch gestures on the sticker canvas. setUp clears the
 * static singletons and caches that the app keeps between activities, mounts storage, and installs
 * a test MediaStore holding three photos. Most tests then open the editor on two of those photos
 * through openEditor. The helpers follow each click or gesture with an idle so posted UI work has
 * run before asserting. Placement is checked through the sticker's drawing matrix, so moves, zooms
 * and rotations are measured as drawn.
 */
package com.talmelor.vdmaker.slideshow.activity;

import static com.talmelor.vdmaker.slideshow.activity.TestProcess.idle;
import static com.talmelor.vdmaker.slideshow.activity.TestProcess.pick;
import static com.talmelor.vdmaker.slideshow.activity.TestProcess.startEditor;
import static com.talmelor.vdmaker.slideshow.activity.TestProcess.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.giphy.sdk.core.models.Media;
import com.giphy.sdk.ui.Giphy;
import com.talmelor.vdmaker.R;
import com.talmelor.vdmaker.slideshow.baselibs.videoinfo.Easyuri;
import com.talmelor.vdmaker.slideshow.baselibs.videoinfo.ViSticker;
import com.talmelor.vdmaker.slideshow.baselibs.view.MyStickerCanvasView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import com.talmelor.vdmaker.slideshow.baselibs.view.adjustProgressBar.AdjustProgressBar;
import app.edit.panel.FrameAnimSticker;
import app.edit.panel.GifStickerView;
import app.edit.panel.GiphyView;
import app.editor.text.MediaUtils;
import app.editor.text.TextDrawerConfig;
import app.edit.panel.StickerPageView;
import app.sticker.anim.StickerItem;
import app.sticker.model.ProChecker;
import app.sticker.model.StickerClip;
import app.sticker.model.StickerManager;
import app.video.maker.core.util.AppUtils;
import jalverix.photomusic.slideshow.baselibs.videoinfo.StickerAnimaitemManager;
import stubs.engine.ShadowYjvideolib;
import stubs.server.MediaServer;

/** Image and GIF stickers, from the editor's toolbar items 6 (stickers) and 7 (GIF search). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StickerTest {
    /**
     * The media paths returned by addPhoto: a and b become the editor's slides, and own is kept
     * for the own-image sticker pick.
     */
    private String a, b, own;

    @Before
    public void setUp() throws Exception {
        MediaServer.start();
        TestProcess.start();
        ShadowYjvideolib.reset();
        // The gallery selection and the editor's static flags live across activities, so each test
        // starts them from empty or false.
        GalleryActivity.selectedMedia = new ArrayList<>();
        AppUtils.isLowMemory = false;
        VideoMakerActivity.fromHistory = false;
        AppUtils.counter = 0;
        Application application = RuntimeEnvironment.getApplication();
        // a fresh process: the sticker groups, the pack downloader, the GIF recents, the app's
        // storage dir and the file provider's roots are this test's
        StickerManager.instance = null;
        // Both sticker managers are reset, the panel's and the downloader's, so sticker groups and
        // download state are rebuilt for this test.
        app.download2.StickerManager.instance = null;
        ProChecker.banners = null;
        Giphy.INSTANCE.getRecents().clear();
        AppUtils.externalDir = application.getFilesDir().getPath();
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        TestProcess.bindDownloader();
        TextDrawerConfig.fontPaths.clear();
        // the device's storage is mounted and has room for the editor's copies
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Registers 1<<20 blocks with half of them free and available for the app's storage dir,
        // so the editor's free-space check passes.
        ShadowStatFs.registerStats(AppUtils.externalDir, 1 << 20, 1 << 19, 1 << 19);
        TestMediaStore.install();
        // the app reads the storage root once, when AppUtils loads
        File camera = new File(AppUtils.rootDir, "DCIM/Camera");
        // Each photo gets a different colour, so the three files have distinct pixels.
        a = TestMediaStore.addPhoto(camera, "a.jpg", 1, 100, Color.RED);
        b = TestMediaStore.addPhoto(camera, "b.jpg", 1, 90, Color.GREEN);
        own = TestMediaStore.addPhoto(camera, "own.jpg", 1, 80, Color.BLUE);
    }

    @After
    public void tearDown() {
        // Paired with TestProcess.start in setUp, so every test closes down what it started.
        TestProcess.end();
    }

    /** Picks the photos a and b in the gallery's photo tab, taps done and starts the editor it opens (8 s). */
    private VideoMakerActivity openEditor() throws InterruptedException {
        return startEditor(Robolectric.buildActivity(VideoMakerActivity.class, pick(new Intent(), a, b)));
    }

    private static void tap(View view) {
        view.performClick();
        // 350 ms lets click-triggered animations and posted callbacks finish, so callers can
        // assert right after a tap.
        idle(350);
    }

    private static void toolbar(VideoMakerActivity editor, int item) {
        // The item is scrolled into view first, because findViewHolderForAdapterPosition returns
        // null for rows that are not laid out; the 50 ms idle gives the layout pass time to run.
        editor.toolRecycler.scrollToPosition(item);
        idle(50);
        tap(editor.toolRecycler.findViewHolderForAdapterPosition(item).itemView);
    }

    /** Taps sticker cell on the sticker panel's page (group 1 holds the bundled and downloaded packs). */
    private static void tapSticker(VideoMakerActivity editor, int cell) {
        // Page 1 is used, not page 0, because page 0 is the own-image entry, as the panel test's
        // tab count shows.
        StickerPageView page = editor.stickerTabView.pagerAdapter.pageViews[1];
        page.stickerList.scrollToPosition(cell);
        idle(50);
        tap(page.stickerList.findViewHolderForAdapterPosition(cell).itemView);
    }

    private static List<String> frames(StickerItem item) {
        // The cast holds only for image stickers; a GIF sticker is a GifStickerView and would
        // throw ClassCastException here.
        return ((FrameAnimSticker) item.sticker).frameList;
    }

    /** Toolbar item 6, then a tap on cell 0 of the bundled stickers; the picker is closed again. */
    private static StickerItem addSticker(VideoMakerActivity editor) {
        toolbar(editor, 6);
        tapSticker(editor, 0);
        tap(editor.stickerTabView.findViewById(R.id.closeiv));
        // A new sticker is appended, so the last one on the canvas is the one just added.
        return editor.stickerCanvas.getStickers().get(editor.stickerCanvas.getStickers().size() - 1);
    }

    /** One frame of the screen, drawn as the display does (the selection's handles get their places). */
    private static void draw(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // The bitmap matches the decor view's measured size, so this only works once the window
        // has been laid out.
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    /** The sticker's centre on the canvas, as drawn. */
    private static PointF centre(StickerItem item) {
        float[] p = {item.width / 2, item.height / 2};
        // The centre of the sticker's own bounds is mapped through its matrix; for example, a
        // 100x60 sticker translated by (50, 20) with no scale gives (100, 50).
        item.buildMatrix(false).mapPoints(p);
        return new PointF(p[0], p[1]);
    }

    private static float drawnWidth(StickerItem item) {
        float[] p = {0, 0, item.width, 0};
        item.buildMatrix(false).mapPoints(p);
        // Mapping both ends of the top edge and taking their distance measures the width whatever
        // the rotation; for example, width 100 at scale 2 rotated 90° maps to (0,0) and (0,200),
        // giving 200.
        return (float) Math.hypot(p[2] - p[0], p[3] - p[1]);
    }

    private static float drawnAngle(StickerItem item) {
        float[] v = new float[9];
        item.buildMatrix(false).getValues(v);
        // With uniform scale s and rotation θ, MSCALE_X is s·cosθ and MSKEW_Y is s·sinθ, so atan2
        // cancels the scale; 90° gives atan2(s, 0) = 90.
        return (float) Math.toDegrees(Math.atan2(v[Matrix.MSKEW_Y], v[Matrix.MSCALE_X]));
    }

    private static MotionEvent event(long down, int action, float[]... pointers) {
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[pointers.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[pointers.length];
        for (int i = 0; i < pointers.length; i++) {
            props[i] = new MotionEvent.PointerProperties();
            // Each pointer's id equals its index, so a pointer keeps the same id across DOWN, MOVE
            // and UP events.
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = pointers[i][0];
            coords[i].y = pointers[i][1];
            // Pressure 1 marks the pointer as touching; the remaining obtain arguments (meta
            // state, buttons, precision 1, device, edge flags, source, flags) are left neutral.
            coords[i].pressure = 1;
        }
        // Every event in one gesture shares the same down time, while the event time advances with
        // the idles between steps, so gesture detectors see a real duration.
        return MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, pointers.length, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /** One finger from (x, y) moved by (dx, dy) in ten steps, then lifted. */
    private static void drag(View view, float x, float y, float dx, float dy) {
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(event(down, MotionEvent.ACTION_DOWN, new float[]{x, y}));
        for (int i = 1; i <= 10; i++) {
            idle(20);
            // Each step moves by a tenth of the total; a drag of (40, 30) goes in steps of (4, 3)
            // and ends exactly on the target point.
            view.dispatchTouchEvent(event(down, MotionEvent.ACTION_MOVE, new float[]{x + dx * i / 10, y + dy * i / 10}));
        }
        view.dispatchTouchEvent(event(down, MotionEvent.ACTION_UP, new float[]{x + dx, y + dy}));
        idle(350);
    }

    /** A finger held at (x, y) and a second one moved from 40 px to 200 px right of it, then both lifted. */
    private static void pinch(View view, float x, float y) {
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(event(down, MotionEvent.ACTION_DOWN, new float[]{x, y}));
        // ACTION_POINTER_DOWN carries index 1 in its high bits, marking the second pointer as the
        // one going down while the first stays put.
        view.dispatchTouchEvent(event(down, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                new float[]{x, y}, new float[]{x + 40, y}));
        for (int i = 1; i <= 10; i++) {
            idle(20);
            // The second finger moves 16 px per step, so its distance from the first grows from 40
            // to 40+16·10 = 200 px, a fivefold spread.
            view.dispatchTouchEvent(event(down, MotionEvent.ACTION_MOVE, new float[]{x, y}, new float[]{x + 40 + 16 * i, y}));
        }
        // The second pointer lifts first, with index 1 encoded as on the way down, and then the
        // single remaining finger sends ACTION_UP.
        view.dispatchTouchEvent(event(down, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                new float[]{x, y}, new float[]{x + 200, y}));
        view.dispatchTouchEvent(event(down, MotionEvent.ACTION_UP, new float[]{x, y}));
        idle(350);
    }

    private static List<String> gifs(GiphyView giphy) {
        List<String> ids = new ArrayList<>();
        // Returns the ids in grid order, so tests can compare the results and their order against
        // the stub's fixed set.
        for (Media m : giphy.giphyGrid.getItems()) ids.add(m.getId());
        return ids;
    }

    private static void search(GiphyView giphy, String text) {
        giphy.searchInput.setText(text);
        // onEditorAction with IME_ACTION_SEARCH stands in for the keyboard's search key, which is
        // what triggers the query; setText alone does not.
        giphy.searchInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle(100);
    }

    @Test
    public void stickerPanelAddsABundledStickerToCanvasAndTimeline() throws Exception {
        VideoMakerActivity editor = openEditor();
        toolbar(editor, 6);
        assertEquals(View.VISIBLE, editor.stickerTabView.getVisibility());
        assertEquals(View.VISIBLE, editor.bottomSheet.getVisibility());
        // tabs: the own-image entry and the bundled group; the pager opens on the group
        assertEquals(2, editor.stickerTabView.tabLayout.getTabCount());
        assertEquals(1, editor.stickerTabView.pager.getCurrentItem());
        // With no packs downloaded yet, the group has 24 bundled cells.
        assertEquals(24, editor.stickerTabView.pagerAdapter.pageViews[1].adapter.getItemCount());

        tapSticker(editor, 2);
        // the tapped cell is redrawn without animation and its holder can be reused again
        assertTrue(editor.stickerTabView.pagerAdapter.pageViews[1].stickerList.findViewHolderForAdapterPosition(2).isRecyclable());
        // Cell 2 holds the two frames of bundled sticker 3, and the same frame list must reach the
        // canvas sticker.
        List<String> group = Arrays.asList(StickerManager.getInstance().items.get(1).files.get(2));
        assertEquals(List.of("sticker/3/1.png", "sticker/3/2.png"), group);
        assertEquals(1, editor.stickerCanvas.getStickers().size());
        assertEquals(group, frames(editor.stickerCanvas.getStickers().get(0)));
        StickerClip clip = editor.progressBar2.getListstickers().get(0);
        assertEquals(1, editor.progressBar2.getListstickers().size());
        assertEquals(editor.stickerList.get(0), clip.sticker);
        // With the playhead at 0, the sticker spans 0 to 4000 ms on the timeline, and its clip
        // becomes the selected one.
        assertEquals(0, clip.sticker.getStarttime());
        assertEquals(4000, clip.sticker.getStoptime());
        assertEquals(clip, editor.progressBar2.getSelstickeritem());
    }

    @Test
    public void firstStickerTabPicksAnOwnImage() throws Exception {
        VideoMakerActivity editor = openEditor();
        toolbar(editor, 6);
        tap(editor.stickerTabView.tabLayout.tabs.get(0));
        ShadowActivity.IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(1689, pick.requestCode);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());
        // the strip goes back to the sticker group
        assertEquals(1, editor.stickerTabView.pager.getCurrentItem());

        Uri photo = Uri.fromFile(new File(own));
        shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(photo));
        // The sticker appears only after the result is handled, so the test polls rather than
        // asserting right away.
        waitFor(() -> editor.stickerCanvas.getStickers().size() == 1);
        String copy = frames(editor.stickerCanvas.getStickers().get(0)).get(0);
        // The frame path must be an existing file, and that same path is stored as the ViSticker's
        // showbit.
        assertTrue(copy, new File(copy).isFile());
        assertEquals(1, editor.progressBar2.getListstickers().size());
        assertEquals(copy, editor.stickerList.get(0).getShowbit());
    }

    @Test
    public void downloadedStickerPackJoinsThePanelOnTheNextStart() throws Exception {
        VideoMakerActivity editor = openEditor();
        toolbar(editor, 6);
        // the first start asks the server for page 1 of the ANIMATION configs and downloads its pack
        waitFor(() -> AppUtils.kv.getString("sticker_download", "").contains("hearts"));
        File pack = new File(AppUtils.externalDir + "/FinalEditor/.photoplay/stickers/hearts");
        assertEquals(List.of("1.png", "2.png"), Arrays.stream(pack.list()).sorted().collect(Collectors.toList()));

        editor.finish();
        idle(500);
        // The singletons are cleared again so the second editor rebuilds its sticker list from
        // disk, where the hearts pack now sits.
        StickerManager.instance = null;
        app.download2.StickerManager.instance = null;
        ProChecker.banners = null;
        VideoMakerActivity again = openEditor();
        toolbar(again, 6);
        // 25 cells are the 24 bundled ones plus the downloaded pack, which lands at index 24.
        assertEquals(25, again.stickerTabView.pagerAdapter.pageViews[1].adapter.getItemCount());
        tapSticker(again, 24);
        List<String> added = new ArrayList<>(frames(again.stickerCanvas.getStickers().get(0)));
        // The frames are sorted before comparing, because their order depends on how the pack
        // directory lists its files.
        Collections.sort(added);
        assertEquals(List.of(new File(pack, "1.png").getPath(), new File(pack, "2.png").getPath()), added);
        assertEquals(1, again.progressBar2.getListstickers().size());
        // the next page's pack follows in the background
        waitFor(() -> AppUtils.kv.getString("sticker_download", "").contains("stars"));
    }

    @Test
    public void aPackCutOffMidwayStillEndsItsUnzip() throws Exception {
        File dir = new File(AppUtils.externalDir + "/FinalEditor/.photoplay/stickers/cut");
        File zip = new File(dir.getParentFile(), "cut.zip");
        zip.getParentFile().mkdirs();
        byte[] image = new byte[64 * 1024];
        // Random bytes with a fixed seed barely compress and repeat on every run, so cutting the
        // archive in half lands inside the entry's data.
        new Random(1).nextBytes(image);
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("1.png"));
            out.write(image);
        }
        try (RandomAccessFile cut = new RandomAccessFile(zip, "rw")) {
            // Halving the length drops the rest of the entry and the zip's central directory,
            // leaving a cut-off archive.
            cut.setLength(cut.length() / 2);
        }
        Thread unzip = new Thread(() -> MediaUtils.unzip(zip.getPath(), dir.getPath()));
        // The thread is a daemon so that, if the unzip hangs, it cannot keep the test JVM alive;
        // join waits at most 10 s.
        unzip.setDaemon(true);
        unzip.start();
        unzip.join(10000);
        // A thread still alive after the 10 s wait means the unzip never returned on the cut
        // archive.
        assertFalse(unzip.isAlive());
    }

    @Test
    public void gifSearchPicksAGifThatBecomesAStickerAndIsRemembered() throws Exception {
        VideoMakerActivity editor = openEditor();
        toolbar(editor, 7);
        GiphyView giphy = editor.giphyView;
        assertEquals(View.VISIBLE, editor.frameContainer.getVisibility());
        // trending comes a second after the panel opens
        idle(1100);
        assertEquals(List.of("cat_smile", "dog_wave", "happy_birthday"), gifs(giphy));
        assertEquals(View.GONE, giphy.loadingLayout.getVisibility());

        search(giphy, "dog");
        // A search replaces trending with its matches and stores the query with a leading # at the
        // head of the history.
        assertEquals(List.of("dog_wave"), gifs(giphy));
        assertEquals("#dog", giphy.historyList.get(0));
        tap(giphy.emojiRadio);
        // The emoji tab shows its own 3 results; switching back to the GIF tab restores the search
        // result.
        assertEquals(3, gifs(giphy).size());
        tap(giphy.gifRadio);
        assertEquals(List.of("dog_wave"), gifs(giphy));

        // The original rendition's URL is kept to check later that the sticker stores the exact
        // GIF that was picked.
        String url = giphy.giphyGrid.getItems().get(0).getImages().getOriginal().getGifUrl();
        // The grid's first child is the RecyclerView holding the result cells.
        RecyclerView grid = (RecyclerView) giphy.giphyGrid.getChildAt(0);
        tap(grid.findViewHolderForAdapterPosition(0).itemView);
        // Picking a GIF closes the search panel, and the field is cleared to null.
        assertNull(editor.giphyView);
        waitFor(() -> editor.stickerCanvas.getStickers().size() == 1);
        StickerItem item = editor.stickerCanvas.getStickers().get(0);
        assertTrue(item.sticker instanceof GifStickerView);
        ViSticker vi = editor.stickerList.get(0);
        assertTrue(vi.isIsgif());
        assertEquals(url, vi.getGifuri());
        File saved = new File(((Easyuri) vi.getUrilist().get(0)).getUri());
        // The saved file must match the stub GIF byte for byte, so the sticker uses the downloaded
        // file unchanged.
        assertArrayEquals(Files.readAllBytes(new File("stubs/giphy/dog_wave.gif").toPath()), Files.readAllBytes(saved.toPath()));
        StickerClip clip = editor.progressBar2.getListstickers().get(0);
        assertEquals(vi, clip.sticker);
        assertEquals(16, clip.bitmap.getBitmap().getWidth());

        // the GIF button of the sticker bar opens the search again; its recent tab has the pick
        tap(editor.bottomSheet.getAddgiphy());
        idle(1100);
        tap(editor.giphyView.gifRadio);
        tap(editor.giphyView.recentRadio);
        // Reopening through the sticker bar's GIF button and switching from the GIF tab to the
        // recent tab shows the GIF picked above.
        assertEquals(List.of("dog_wave"), gifs(editor.giphyView));
    }

    @Test
    public void anEmptySearchShowsTrendingAgain() throws Exception {
        VideoMakerActivity editor = openEditor();
        toolbar(editor, 7);
        GiphyView giphy = editor.giphyView;
        idle(1100);
        // back on the recent tab with nothing remembered yet, no spinner stays over the panel
        tap(giphy.gifRadio);
        tap(giphy.recentRadio);
        assertEquals(View.GONE, giphy.loadingLayout.getVisibility());
        // typing leaves the recent tab for the GIF tab
        search(giphy, "cat");
        assertEquals(List.of("cat_smile"), gifs(giphy));
        assertTrue(giphy.gifRadio.isChecked());
        // While a query is active, the recent tab is hidden and the GIF tab is checked.
        assertEquals(View.GONE, giphy.recentRadio.getVisibility());

        // clearing the field brings back trending and the recent and emoji tabs
        tap(giphy.clearButton);
        assertEquals("", giphy.searchInput.getText().toString());
        assertEquals(3, gifs(giphy).size());
        assertEquals(View.VISIBLE, giphy.recentRadio.getVisibility());
        assertEquals(View.VISIBLE, giphy.emojiRadio.getVisibility());
        assertEquals(View.VISIBLE, giphy.searchIcon.getVisibility());
        // the search key on the empty field still searches and remembers a bare "#"
        search(giphy, "");
        assertEquals(3, gifs(giphy).size());
        // History keeps the newest entry first, so the empty search's "#" sits ahead of "#cat".
        assertEquals(List.of("#", "#cat"), giphy.historyList);
    }

    @Test
    public void stickerToolsAnimateMirrorCopyAndDelete() throws Exception {
        VideoMakerActivity editor = openEditor();
        StickerItem first = addSticker(editor);
        ViSticker vi = first.sticker.getSticker();

        tap(editor.bottomSheet.getAnimll());
        assertEquals(View.VISIBLE, editor.stickerAnimationPanel.getVisibility());
        RecyclerView list = editor.stickerAnimationPanel.stickerAnimationList;
        // Adapter position 2 maps to animation index 1, with a default time of 1000 ms, which the
        // seek bar shows as 1.0s.
        tap(list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.sticker_animation_iv));
        assertEquals(1, vi.getAnimalpos());
        assertEquals(1000, vi.getAnimaltime());
        assertEquals("1.0s", editor.stickerAnimationPanel.getSeekBar().textFormatter.format2(vi.getAnimaltime()));
        // A non-null currentItem means the chosen animation is now attached to the sticker view.
        assertNotNull(first.sticker.currentItem);
        tap(editor.stickerAnimationPanel.getSticker_animation_ok());
        assertEquals(View.GONE, editor.stickerAnimationPanel.getVisibility());

        tap(editor.bottomSheet.getMirrorll());
        assertTrue(first.sticker.isMirrored());

        tap(editor.bottomSheet.getCopylll());
        assertEquals(2, editor.stickerCanvas.getStickers().size());
        assertEquals(2, editor.progressBar2.getListstickers().size());
        StickerItem copy = editor.stickerCanvas.getStickers().get(1);
        // The copy is appended at index 1 with the same frames, and its clip becomes the selected
        // one on the timeline.
        assertEquals(frames(first), frames(copy));
        assertEquals(copy.sticker.getSticker(), editor.progressBar2.getSelstickeritem().sticker);

        tap(editor.bottomSheet.getDelll());
        // Delete removes the selected copy from all three places (canvas, sticker list and
        // timeline), leaving only the first sticker.
        assertEquals(List.of(first), editor.stickerCanvas.getStickers());
        assertEquals(List.of(vi), editor.stickerList);
        assertEquals(1, editor.progressBar2.getListstickers().size());
        assertEquals(vi, editor.progressBar2.getListstickers().get(0).sticker);
    }

    @Test
    public void theTwoValueAnimationTakesXFromItsStartPoints() {
        // animation 7 at the end of its 1.5 s: the last start point and the last end point
        assertArrayEquals(new float[]{-0.1f, 0.1f}, StickerAnimaitemManager.getvalue(7, 1500, 1500), 0f);
    }

    @Test
    public void stickerToolsTrimAndSplit() throws Exception {
        VideoMakerActivity editor = openEditor();
        ViSticker vi = addSticker(editor).sticker.getSticker();
        // to the right: the end moves to the end of the next photo, the last one
        tap(editor.bottomSheet.getToRightll());
        // After "to right" the sticker's stop time must equal the timeline's total duration.
        int end = AdjustProgressBar.totalDuration;
        assertEquals(end, vi.getStoptime());
        editor.progressBar2.setShowtime(end - 1000);
        // Splitting at end−1000 cuts the sticker so the second part starts 1 ms later; with an end
        // of 8000, for example, the parts are 0–7000 and 7001–8000.
        tap(editor.bottomSheet.getSplit());
        assertEquals(2, editor.stickerCanvas.getStickers().size());
        assertEquals(2, editor.stickerList.size());
        ViSticker second = editor.stickerList.get(1);
        assertEquals(end - 1000, vi.getStoptime());
        assertEquals(end - 999, second.getStarttime());
        assertEquals(end, second.getStoptime());
        assertEquals(2, editor.progressBar2.getListstickers().size());
    }

    @Test
    public void stickerMovesScalesAndRotatesByTouch() throws Exception {
        VideoMakerActivity editor = openEditor();
        StickerItem item = addSticker(editor);
        MyStickerCanvasView canvas = editor.stickerCanvas;
        PointF c = centre(item);
        drag(canvas, c.x, c.y, 40, 30);
        // Both coordinates may be off by up to 1 px, allowing for rounding across the ten move
        // steps.
        assertEquals(c.x + 40, centre(item).x, 1);
        assertEquals(c.y + 30, centre(item).y, 1);
        // the editor keeps the new place in the sticker's data
        float[] t = item.sticker.getSticker().getValuet();
        float[] m = new float[9];
        item.matrices.imageMatrix.getValues(m);
        // The nine values saved in the ViSticker must match the canvas item's image matrix within
        // 0.01, so the drag is written back into the sticker's data.
        assertArrayEquals(m, t, 0.01f);

        c = centre(item);
        float width = drawnWidth(item);
        pinch(canvas, c.x, c.y);
        // A fivefold finger spread must widen the drawn sticker by more than 20%.
        assertTrue(drawnWidth(item) > width * 1.2f);

        // the zoom handle at the bottom-right corner turns the sticker around its centre
        draw(editor);
        // The handle bounds are valid only after the draw call above places the selection's icons.
        Rect handle = canvas.getImageTransformPanel().zoomIcon.getBounds();
        c = centre(item);
        float hx = handle.exactCenterX(), hy = handle.exactCenterY();
        // The drag target is the handle rotated 90° about the centre, so the vector (hx−cx, hy−cy)
        // becomes (−(hy−cy), hx−cx). For example, with the centre at (100,100) and the handle at
        // (150,130), the target is (70,150) and the drag is (−80, 20).
        drag(canvas, hx, hy, (c.x - (hy - c.y)) - hx, (c.y + (hx - c.x)) - hy);
        // The angle is allowed a 6° tolerance around 90°, covering how the handle's pull is turned
        // into rotation.
        assertEquals(90, drawnAngle(item), 6);
    }

    @Test
    public void nothingIsAddedInTheLastSecond() throws Exception {
        VideoMakerActivity editor = openEditor();
        // 7500 ms lies within the last second of the timeline, where no sticker may start.
        editor.progressBar2.setShowtime(7500);
        toolbar(editor, 6);
        // The sticker toolbar item opens only the bottom sheet; no picker panel is created.
        assertNull(editor.stickerTabView);
        assertEquals(View.VISIBLE, editor.bottomSheet.getVisibility());
        tap(editor.bottomSheet.getAddsticker());
        assertNull(editor.stickerTabView);
        // The sheet's add button is refused too, with the lastaddnotime toast.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.lastaddnotime), ShadowToast.getTextOfLatestToast());
        tap(editor.bottomSheet.getAddgiphy());
        assertNull(editor.giphyView);
        // The GIF button is refused as well, so the canvas stays without any sticker.
        assertEquals(0, editor.stickerCanvas.getStickers().size());
    }
}
