/*
 * Robolectric tests of the media picker and how it hands a selection to the editor. setUp grants
 * storage permissions, resets the static selection and counter, and seeds three photos (two in
 * DCIM/Camera, one in Trip) and two videos into the test media store. Helpers open the gallery
 * through the home screen's button, switch tabs and find a grid cell by path, scrolling it into
 * view first. Tests cover the tabs and album menu, selecting and removing, reordering the tray by
 * drag, clearing, the length and count limits, and the trim panel for long clips. They also cover
 * opening the editor with the selection and adding more from the editor. After taps, the tests
 * read GalleryActivity.selectedMedia and TextDrawerConfig.fontPaths, static lists whose order
 * follows the picks.
 */
package com.talmelor.vdmaker.slideshow.activity;

import static com.talmelor.vdmaker.slideshow.activity.TestProcess.idle;
import static com.talmelor.vdmaker.slideshow.activity.TestProcess.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talmelor.vdmaker.R;
import com.talmelor.vdmaker.slideshow.baselibs.view.adjustProgressBar.AdjustProgressBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.editor.adapter.GalleryAdapter;
import app.editor.text.TextDrawerConfig;
import app.media.item.TrimState;
import app.player.GalleryFragment;
import app.sticker.model.ClipItem;
import app.video.maker.core.util.AppUtils;
import stubs.engine.ShadowYjvideolib;
import stubs.server.MediaServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class GalleryActivityTest {
    /**
     * Paths of the seeded media; grids and selections are compared against these in the order each
     * test expects.
     */
    private String a, b, c, video, longClip;

    @Before
    public void setUp() throws Exception {
        MediaServer.start();
        TestProcess.start();
        ShadowYjvideolib.reset();
        // Read and write storage are granted on the shadow application before any activity starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The static selection and counter can keep values from an earlier test, so both are reset
        // before a screen reads them.
        GalleryActivity.selectedMedia.clear();
        AppUtils.counter = 0;
        TestMediaStore.install();
        // the storage root as the app sees it (fixed once per run, while Robolectric moves the host's per test)
        File camera = new File(AppUtils.rootDir, "DCIM/Camera");
        a = TestMediaStore.addPhoto(camera, "a.jpg", 1, 100, Color.RED);
        b = TestMediaStore.addPhoto(camera, "b.jpg", 1, 90, Color.RED);
        // c is the only item in its own Trip folder, which the album menu test selects.
        c = TestMediaStore.addPhoto(new File(AppUtils.rootDir, "Trip"), "c.jpg", 2, 80, Color.RED);
        // Durations are in milliseconds: video lasts 5 s and longClip 200 s, which is over the 120
        // s trim limit checked later.
        video = TestMediaStore.addVideo(camera, "v.mp4", 1, 70, 5_000);
        longClip = TestMediaStore.addVideo(camera, "long.mp4", 1, 60, 200_000);
    }

    private GalleryActivity open(Intent intent) {
        // Builds, starts and shows the gallery for the given intent, then idles 200 ms so its
        // grids load.
        GalleryActivity activity = Robolectric.buildActivity(GalleryActivity.class, intent).setup().visible().get();
        idle(200);
        return activity;
    }

    /** Home, then its "new" button, as a user starts a project. */
    private GalleryActivity open() {
        // Home is only set up, not shown; the intent its gorl button starts becomes the gallery's
        // intent.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.gorl).performClick();
        return open(shadowOf(home).getNextStartedActivity());
    }

    private static GalleryFragment tab(GalleryActivity activity, int tab) {
        // Selecting the tab and idling 50 ms lets the pager switch; the fragment is then read from
        // the adapter's array by the same index, with 0 for photos, 1 for videos and 2 for both.
        activity.binding.tabLayout.getTabAt(tab).select();
        idle(50);
        return activity.pagerAdapter.fragments[tab];
    }

    private static List<String> paths(List<TrimState> items) {
        List<String> paths = new ArrayList<>();
        for (TrimState item : items) {
            paths.add(item.path);
        }
        return paths;
    }

    private static RecyclerView.ViewHolder cell(GalleryActivity activity, int tab, String path) {
        GalleryFragment fragment = tab(activity, tab);
        int pos = paths(fragment.adapter.items).indexOf(path);
        // Scrolling first gets the cell laid out, since findViewHolderForAdapterPosition only
        // returns holders that are currently laid out.
        fragment.recyclerView.scrollToPosition(pos);
        idle(20);
        return fragment.recyclerView.findViewHolderForAdapterPosition(pos);
    }

    /** A user's tap on a grid cell; the next tap waits out the screen's 50 ms guard. */
    private static void tap(GalleryActivity activity, int tab, String path) {
        cell(activity, tab, path).itemView.performClick();
        // 60 ms of idle clears the 50 ms guard with a 10 ms margin.
        idle(60);
    }

    private static String text(GalleryActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // real pixels for the thumbnail check
    public void tabsAndAlbumMenuListMediaStoreWithGlideThumbnails() throws Exception {
        GalleryActivity activity = open();
        // Each tab lists its media in seeded order: photos a, b, c, videos video then longClip,
        // and all five in the third tab.
        assertEquals(List.of(a, b, c), paths(tab(activity, 0).adapter.items));
        assertEquals(List.of(video, longClip), paths(tab(activity, 1).adapter.items));
        assertEquals(List.of(a, b, c, video, longClip), paths(tab(activity, 2).adapter.items));
        assertEquals("Photo", activity.binding.tabLayout.getTabAt(0).getText().toString());

        GalleryAdapter.GalleryViewHolder photo = (GalleryAdapter.GalleryViewHolder) cell(activity, 0, a);
        // Glide loads the thumbnail asynchronously, so the check is retried until pixel (2, 2) has
        // red above 200 and green below 50.
        waitFor(() -> {
            Drawable d = photo.thumbnailView.getDrawable();
            // the red JPEG, not the placeholder
            return d instanceof BitmapDrawable && Color.red(((BitmapDrawable) d).getBitmap().getPixel(2, 2)) > 200
                    && Color.green(((BitmapDrawable) d).getBitmap().getPixel(2, 2)) < 50;
        });

        activity.findViewById(R.id.menuview).performClick();
        idle(50);
        assertEquals(View.VISIBLE, activity.menuPanel.getVisibility());
        // Three rows are listed, and the one at position 2 must lead to the Trip album.
        assertEquals(3, activity.menuPanel.getAdapter().getItemCount());
        RecyclerView albums = activity.menuPanel.recyclerView;
        albums.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.rootview).performClick();
        idle(300);
        // After 300 ms the title reads Trip, the photo tab holds only c and the menu has closed.
        assertEquals("Trip", text(activity, R.id.showtv));
        assertEquals(List.of(c), paths(tab(activity, 0).adapter.items));
        assertEquals(View.GONE, activity.menuPanel.getVisibility());
    }

    @Test
    public void selectTapAgainToRemoveDragToReorderAndClearAll() {
        GalleryActivity activity = open();
        // Taps across tabs feed one selection in tap order: a, b, video, c.
        tap(activity, 0, a);
        tap(activity, 0, b);
        tap(activity, 1, video);
        tap(activity, 0, c);
        // fontPaths receives the same paths in the same order as the selection.
        assertEquals(List.of(a, b, video, c), TextDrawerConfig.fontPaths);
        assertEquals(List.of(a, b, video, c), paths(GalleryActivity.selectedMedia));
        // The counters split the selection by type: three photos and one video.
        assertEquals("Photo(3)", text(activity, R.id.photo_num));
        assertEquals("Video(1)", text(activity, R.id.video_num));
        assertEquals(View.VISIBLE, activity.nextView.getVisibility());

        // A second tap on a selected cell removes it, leaving b, video, c and three tray items.
        tap(activity, 0, a);
        assertEquals(List.of(b, video, c), paths(GalleryActivity.selectedMedia));
        assertEquals(3, activity.galleryAdapter.getItemCount());

        // long-press the first tray item and drag it past the second one
        RecyclerView tray = activity.galleryRecycler;
        idle(50);
        View first = tray.findViewHolderForAdapterPosition(0).itemView;
        // x, y is the centre of the first tray cell in the tray's own coordinates.
        float x = first.getLeft() + first.getWidth() / 2f, y = first.getTop() + first.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        tray.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Holding still for 700 ms of idle before any move makes the down count as a long press
        // that starts the drag.
        idle(700);
        // Ten moves, each 0.15 of a cell width further right, reach x plus 1.5 widths, past the
        // middle of the second cell.
        for (int i = 1; i <= 10; i++) {
            tray.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
                    x + i * first.getWidth() * 0.15f, y, 0));
            idle(20);
        }
        tray.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP,
                x + first.getWidth() * 1.5f, y, 0));
        idle(500);
        // b was first after a's removal; dragging it past video turns b, video, c into video, b,
        // c.
        assertEquals(List.of(video, b, c), paths(GalleryActivity.selectedMedia));
        assertEquals(List.of(video, b, c), TextDrawerConfig.fontPaths);

        // delall empties both lists and resets the counters, and the done button must then not be
        // visible.
        activity.findViewById(R.id.delall).performClick();
        assertTrue(GalleryActivity.selectedMedia.isEmpty());
        assertTrue(TextDrawerConfig.fontPaths.isEmpty());
        assertEquals("Photo(0)", text(activity, R.id.photo_num));
        assertNotEquals(View.VISIBLE, activity.nextView.getVisibility());
    }

    @Test
    public void nothingSelectedLeavesNoDoneButton() {
        GalleryActivity activity = open();
        // With an empty selection, the done button starts out GONE.
        assertEquals(View.GONE, activity.nextView.getVisibility());
        tap(activity, 0, a);
        assertEquals(View.VISIBLE, activity.nextView.getVisibility());
        // the tray's delete button removes the only item
        activity.galleryRecycler.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_delete).performClick();
        assertTrue(GalleryActivity.selectedMedia.isEmpty());
        assertEquals(View.GONE, activity.nextView.getVisibility());
    }

    @Test
    public void videoOverThirtyMinutesIsRefused() {
        // 1 800 001 ms is one millisecond over thirty minutes (1 800 000 ms).
        String tooLong = TestMediaStore.addVideo(new File(AppUtils.rootDir, "DCIM/Camera"), "film.mp4", 1, 50, 1_800_001);
        GalleryActivity activity = open();
        tap(activity, 1, tooLong);
        // The refusal shows the videotimetoolong toast, and the selection stays empty.
        assertEquals(activity.getString(R.string.videotimetoolong), ShadowToast.getTextOfLatestToast());
        assertTrue(GalleryActivity.selectedMedia.isEmpty());
    }

    @Test
    public void selectionStopsAtAThousandItems() {
        // 999 items already went to the editor in this session
        AppUtils.counter = 999;
        GalleryActivity activity = open();
        tap(activity, 0, a);
        tap(activity, 0, b);
        assertEquals(List.of(a), paths(GalleryActivity.selectedMedia));
        // The expected toast is the selectmorethan20 string with 20 replaced by 1000, so the check
        // follows whatever that resource holds.
        assertEquals(activity.getString(R.string.selectmorethan20).replace("20", "1000"), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void clipOverTwoMinutesOpensTrimPanel() {
        GalleryActivity activity = open();
        // The 200 000 ms clip is still selected on tap, and the trim panel opens on that same
        // TrimState.
        tap(activity, 1, longClip);
        TrimState clip = GalleryActivity.selectedMedia.get(0);
        assertEquals(200_000, clip.duration);
        assertEquals(View.VISIBLE, activity.previewView.getVisibility());
        assertSame(clip, activity.previewView.timeView.getInfo());

        // drag the window's right handle to the left, then confirm
        View timeView = activity.previewView.timeView;
        // The view is drawn once to a scratch bitmap so that rightHandle's bounds are set before
        // they are read.
        timeView.draw(new Canvas(Bitmap.createBitmap(timeView.getWidth(), timeView.getHeight(), Bitmap.Config.ARGB_8888)));
        Rect handle = activity.previewView.timeView.rightHandle.getBounds();
        long down = SystemClock.uptimeMillis();
        timeView.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, handle.centerX(), handle.centerY(), 0));
        // Dragging the right handle a quarter of the view's width to the left must pull trimEnd
        // below 120 000 ms.
        timeView.dispatchTouchEvent(MotionEvent.obtain(down, down + 20, MotionEvent.ACTION_MOVE, handle.centerX() - timeView.getWidth() / 4f, handle.centerY(), 0));
        timeView.dispatchTouchEvent(MotionEvent.obtain(down, down + 40, MotionEvent.ACTION_UP, handle.centerX() - timeView.getWidth() / 4f, handle.centerY(), 0));
        assertTrue(clip.trimEnd < 120_000L);
        // trimmed is kept to show that confirming leaves trimEnd unchanged.
        long trimmed = clip.trimEnd;
        // the view shows the selected length in whole seconds, and a long clip's limit
        List<String> texts = new ArrayList<>();
        // This Canvas subclass records every drawText string instead of drawing it.
        timeView.draw(new Canvas(Bitmap.createBitmap(timeView.getWidth(), timeView.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                texts.add(text);
            }
        });
        // The division truncates; for example, trimStart 0 and trimEnd 95 500 would show Selected
        // 95s.
        assertTrue(texts.contains("Selected " + (clip.trimEnd - clip.trimStart) / 1000 + "s"));
        assertTrue(texts.contains("Max 120s"));
        // Confirming hides the panel without changing the trim.
        activity.previewView.sureView.performClick();
        assertEquals(View.GONE, activity.previewView.getVisibility());
        assertEquals(trimmed, clip.trimEnd);

        // the cut mark on the selected clip reopens it; back closes the panel, not the screen
        cell(activity, 1, longClip).itemView.findViewById(R.id.cutiv).performClick();
        assertEquals(View.VISIBLE, activity.previewView.getVisibility());
        // Back is sent as a single key down, which must close only the panel and leave the gallery
        // running.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(View.GONE, activity.previewView.getVisibility());
        assertFalse(activity.isFinishing());
    }

    private static List<String> timeline(VideoMakerActivity editor) {
        List<String> paths = new ArrayList<>();
        // Reads each timeline clip's local URI in the order the editor's bar holds them.
        for (ClipItem clip : editor.progressBar2.getList()) {
            paths.add(clip.viData.getLocaluri());
        }
        return paths;
    }

    /** Done hands the selection to the editor, which builds its timeline from it. */
    private VideoMakerActivity done(GalleryActivity gallery) throws InterruptedException {
        // Done starts the editor with no extras and finishes the gallery, so the selection reaches
        // the editor by some other route.
        gallery.nextView.performClick();
        Intent next = shadowOf(gallery).getNextStartedActivity();
        assertEquals(VideoMakerActivity.class.getName(), next.getComponent().getClassName());
        assertNull(next.getExtras());
        assertTrue(gallery.isFinishing());
        VideoMakerActivity editor = Robolectric.buildActivity(VideoMakerActivity.class, next).setup().visible().get();
        idle(1000);
        // getList() must be non-null, showing the timeline is built, and the static selection must
        // have been emptied.
        waitFor(() -> editor.progressBar2.getList() != null && GalleryActivity.selectedMedia.isEmpty());
        return editor;
    }

    @Test
    public void doneOpensEditorWithSelectionInOrder() throws Exception {
        GalleryActivity gallery = open();
        tap(gallery, 0, b);
        tap(gallery, 1, video);
        tap(gallery, 0, a);
        VideoMakerActivity editor = done(gallery);
        // The paths stored under filepaths in AppUtils.kv must appear in pick order b, video, a;
        // indexOf on the raw string checks the order without parsing it.
        String json = AppUtils.kv.getString("filepaths", "");
        assertTrue(json.indexOf(b) < json.indexOf(video) && json.indexOf(video) < json.indexOf(a));
        assertEquals(List.of(b, video, a), timeline(editor));
    }

    @Test
    public void addMoreFromEditorAddsTheNewPicks() throws Exception {
        GalleryActivity gallery = open();
        tap(gallery, 0, b);
        VideoMakerActivity editor = done(gallery);

        // the timeline's add-picture button
        AdjustProgressBar bar = editor.progressBar2;
        // The bar is drawn first so that addPicRect holds the button's place, and its centre is
        // used as the tap point.
        bar.draw(new Canvas(Bitmap.createBitmap(bar.getWidth(), bar.getHeight(), Bitmap.Config.ARGB_8888)));
        long down = SystemClock.uptimeMillis();
        float x = bar.addPicRect.centerX(), y = bar.addPicRect.centerY();
        bar.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowActivity.IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
        // The add button asks for a result with request code 21, and its intent carries filepaths
        // as a true boolean.
        assertEquals(21, request.requestCode);
        assertTrue(request.intent.getBooleanExtra("filepaths", false));

        // Opened with that intent, the gallery returns its picks as a result with RESULT_OK and
        // finishes, instead of starting the editor.
        GalleryActivity more = open(request.intent);
        tap(more, 0, c);
        tap(more, 0, a);
        more.nextView.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(more).getResultCode());
        assertTrue(more.isFinishing());

        // The gallery's result is delivered to the editor by hand, under the original request.
        shadowOf(editor).receiveResult(request.intent, shadowOf(more).getResultCode(), shadowOf(more).getResultIntent());
        // Waits for the timeline to grow from one clip to three.
        waitFor(() -> bar.getList().size() == 3);
        // inserted at the cursor, at the start, in the order picked
        assertEquals(List.of(c, a, b), timeline(editor));
    }

    @Test
    public void backGoesHome() {
        GalleryActivity activity = open();
        // Back from a gallery opened through home starts MainActivity and finishes the gallery.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
