/*
 * Robolectric tests that drive the video editor from picked photos through its first-run guides
 * and through an export. Each test first resets static state that can keep values from an earlier
 * test in the same run, then seeds a red and a green photo into the test media store. openEditor
 * starts the editor from a pick intent and attaches its preview surface. One test dismisses the
 * guide overlays with taps, another waits for the export to start the share screen and checks the
 * published file, and the third cancels an export midway. tearDown calls TestProcess.end after
 * every test.
 */
package com.talmelor.vdmaker.slideshow.activity;

import static com.talmelor.vdmaker.slideshow.activity.TestProcess.idle;
import static com.talmelor.vdmaker.slideshow.activity.TestProcess.pick;
import static com.talmelor.vdmaker.slideshow.activity.TestProcess.startEditor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import app.edit.panel.TouchSettings;
import app.editor.text.TextDrawerConfig;
import app.player.VideoPlayerFragment;
import app.video.maker.core.util.AppUtils;

import com.talmelor.vdmaker.R;
import com.talmelor.vdmaker.slideshow.custom.view.GuideView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.ArrayList;

import stubs.engine.ShadowYjvideolib;
import stubs.server.MediaServer;

/** The editor's first-run guides, and an export that ends on the share screen or is cancelled. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ExportShareTest {
    /**
     * Paths returned by TestMediaStore.addPhoto; openEditor picks both, a before b.
     */
    private String a, b;

    @Before
    public void setUp() throws Exception {
        MediaServer.start();
        ShadowYjvideolib.reset();
        // Static fields can keep values from a previous test, so the selection, font path list,
        // low-memory flag, history flag and counter are reset before any activity reads them.
        GalleryActivity.selectedMedia = new ArrayList<>();
        TextDrawerConfig.fontPaths.clear();
        AppUtils.isLowMemory = false;
        VideoMakerActivity.fromHistory = false;
        AppUtils.counter = 0;
        TestProcess.start();
        TestProcess.bindDownloader();
        TestMediaStore.install();
        // the app reads the storage root once, when AppUtils loads
        File camera = new File(AppUtils.rootDir, "DCIM/Camera");
        // The photos are written under AppUtils.rootDir, since the app resolves paths against that
        // root and not against the host's per-test directory.
        a = TestMediaStore.addPhoto(camera, "a.jpg", 1, 100, Color.RED);
        b = TestMediaStore.addPhoto(camera, "b.jpg", 1, 90, Color.GREEN);
    }

    @After
    public void tearDown() {
        TestProcess.end();
    }

    /** Picks both photos in the gallery, taps done, starts the editor it opens; its preview surface comes up. */
    private VideoMakerActivity openEditor() throws InterruptedException {
        // pick fills the intent with both paths in order, and startEditor runs the activity built
        // from it and returns the editor.
        VideoMakerActivity editor = startEditor(Robolectric.buildActivity(VideoMakerActivity.class, pick(new Intent(), a, b)));
        // The host gives the preview TextureView its surface (the export reads its frame from it).
        SurfaceTexture surface = new SurfaceTexture(false);
        editor.textureView.setSurfaceTexture(surface);
        // Setting a surface texture does not itself fire onSurfaceTextureAvailable, so the
        // listener is called by hand; the 720 by 720 size matches the export height asserted
        // later.
        editor.textureView.getSurfaceTextureListener().onSurfaceTextureAvailable(surface, 720, 720);
        idle(100);
        return editor;
    }

    /**
     * Sends a real down and up pair at (100, 100), 30 ms apart and sharing one down time, so the
     * overlay's own touch handling runs instead of performClick.
     */
    private static void tapOverlay(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 30, MotionEvent.ACTION_UP, 100, 100, 0));
    }

    @Test
    public void firstRunGuidesShowOnceEach() throws Exception {
        VideoMakerActivity editor = openEditor();
        GuideView guide = editor.findViewById(R.id.guideview);
        // The editor's first open points at the toolbar's hidden entries.
        assertEquals(View.VISIBLE, guide.getVisibility());
        assertEquals(editor.getString(R.string.guidefindmore), guide.guideText.text);
        // While the first guide is still showing, feature 7 of TouchSettings must report disabled.
        assertFalse(TouchSettings.getInstance().isFeatureEnabled(7));
        tapOverlay(guide);
        assertEquals(View.GONE, guide.getVisibility());

        // The ratio panel teaches pinch to zoom, once.
        editor.toolRecycler.findViewHolderForAdapterPosition(0).itemView.performClick();
        // 350 ms of idle lets the ratio panel open and its guide appear.
        idle(350);
        assertEquals(View.VISIBLE, guide.getVisibility());
        assertEquals(View.VISIBLE, guide.touchScaleText.getVisibility());
        assertEquals(View.GONE, guide.guideText.getVisibility());
        tapOverlay(guide);
        // Once the overlay is tapped away, consumeGuideKey(0) must return false.
        assertFalse(editor.consumeGuideKey(0));
        assertEquals(View.GONE, guide.getVisibility());
    }

    @Test
    public void exportOfTwoPhotosReachesTheShareScreenWithItsPath() throws Exception {
        VideoMakerActivity editor = openEditor();
        // btn_go opens the export panel; 400 ms of idle lets it become visible.
        editor.findViewById(R.id.btn_go).performClick();
        idle(400);
        assertEquals(View.VISIBLE, editor.exportPanel.getVisibility());
        editor.exportPanel.exportButton.performClick();
        // The engine stand-in encodes the 8 s project on the host's clock.
        ShadowActivity.IntentForResult started = null;
        // Polls up to 200 rounds, each idling 100 ms and sleeping 10 ms, until a
        // started-for-result request with code 1100 arrives; requests with other codes are
        // skipped. If none arrives, started stays null or holds another code, and the assertions
        // below fail.
        for (int i = 0; i < 200 && (started == null || started.requestCode != 1100); i++) {
            idle(100);
            Thread.sleep(10);
            started = shadowOf(editor).getNextStartedActivityForResult();
        }
        // The JSON last handed to ShadowYjvideolib must ask for height 720.
        assertEquals(720, new JSONObject(ShadowYjvideolib.lastJson()).getInt("height"));
        assertEquals(1100, started.requestCode);
        Intent intent = started.intent;
        assertEquals(ShareActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(editor.outputPath, intent.getStringExtra("save_path"));
        // The name must be video_ followed by exactly fourteen digits and .mp4, inside
        // DCIM/FinalEditor.
        assertTrue(editor.outputPath.matches(".*/DCIM/FinalEditor/video_\\d{14}\\.mp4"));
        // The authority media places the data URI in MediaStore.
        assertEquals("media", intent.getData().getAuthority());
        // The video stands published in MediaStore at that path.
        try (Cursor row = editor.getContentResolver().query(intent.getData(), new String[]{"_data", "is_pending"}, null, null, null)) {
            assertTrue(row.moveToFirst());
            assertEquals(editor.outputPath, row.getString(0));
            // is_pending 0 means the row is finished and visible, not left pending.
            assertEquals(0, row.getInt(1));
        }
        assertTrue(new File(editor.outputPath).exists());

        // The same intent is replayed into a fresh ShareActivity, whose player fragment must hold
        // the output path.
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, intent).setup().visible().get();
        idle(100);
        VideoPlayerFragment player = (VideoPlayerFragment) share.getSupportFragmentManager().findFragmentById(R.id.main_container);
        assertEquals(editor.outputPath, player.videoPath);
    }

    @Test
    public void cancelledExportEndsAndLeavesTheEditorUsable() throws Exception {
        VideoMakerActivity editor = openEditor();
        editor.findViewById(R.id.btn_go).performClick();
        idle(400);
        editor.exportPanel.exportButton.performClick();
        // 2000 ms of idle lets the export run long enough for the progress text to leave 0%.
        idle(2000);
        assertFalse("0%".contentEquals(editor.loadingView.progressText.getText()));

        editor.loadingView.cancelText.performClick();
        idle(1500);
        assertEquals(View.GONE, editor.loadingView.getVisibility());
        assertFalse(new File(editor.savePath).exists());
        // Drains every started intent; none may target ShareActivity after a cancel.
        for (Intent started; (started = shadowOf(editor).getNextStartedActivity()) != null; ) {
            assertNotEquals(ShareActivity.class.getName(), started.getComponent().getClassName());
        }
        // Play must still reach the engine, showing that the editor responds after the cancel.
        editor.findViewById(R.id.playbt).performClick();
        assertTrue(ShadowYjvideolib.isPlaying());
    }
}
