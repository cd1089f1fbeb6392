package com.talmelor.vdmaker.slideshow.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.edit.panel.TouchSettings;
import app.player.VideoPlayerFragment;
import app.video.maker.core.util.AppUtils;

import com.talmelor.vdmaker.R;
import com.talmelor.vdmaker.slideshow.custom.view.GuideView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubs.engine.ShadowYjvideolib;
import stubs.server.MediaServer;

/** The editor's first-run guides, and an export that ends on the share screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ExportShareTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private String a, b;

    @Before
    public void setUp() throws Exception {
        MediaServer.start();
        ShadowYjvideolib.reset();
        GalleryActivity.selectedMedia.clear();
        VideoMakerActivity.fromHistory = false;
        AppUtils.counter = 0;
        TestMediaStore.install();
        File camera = new File(tmp.getRoot(), "DCIM/Camera");
        a = TestMediaStore.addPhoto(camera, "a.jpg", 1, 100, Color.RED);
        b = TestMediaStore.addPhoto(camera, "b.jpg", 1, 90, Color.GREEN);
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            idle(10);
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    /** Picks both photos in the gallery, taps done, and starts the editor it opens. */
    private VideoMakerActivity openEditor() throws InterruptedException {
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, new Intent()).setup().visible().get();
        idle(200);
        for (String p : new String[]{a, b}) {
            RecyclerView grid = gallery.pagerAdapter.fragments[0].recyclerView;
            int pos = -1;
            for (int i = 0; i < gallery.pagerAdapter.fragments[0].adapter.items.size(); i++) {
                if (gallery.pagerAdapter.fragments[0].adapter.items.get(i).path.equals(p)) pos = i;
            }
            grid.scrollToPosition(pos);
            idle(20);
            grid.findViewHolderForAdapterPosition(pos).itemView.performClick();
            idle(60);
        }
        gallery.nextView.performClick();
        Intent next = shadowOf(gallery).getNextStartedActivity();
        VideoMakerActivity editor = Robolectric.buildActivity(VideoMakerActivity.class, next).setup().visible().get();
        idle(1000);
        waitFor(() -> editor.progressBar2.getList() != null && editor.progressBar2.getList().size() == 2);
        idle(500);
        return editor;
    }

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
        assertFalse(TouchSettings.getInstance().isFeatureEnabled(7));
        tapOverlay(guide);
        assertEquals(View.GONE, guide.getVisibility());

        // The ratio panel teaches pinch to zoom, once.
        editor.toolRecycler.findViewHolderForAdapterPosition(0).itemView.performClick();
        idle(350);
        assertEquals(View.VISIBLE, guide.getVisibility());
        assertEquals(View.VISIBLE, guide.touchScaleText.getVisibility());
        assertEquals(View.GONE, guide.guideText.getVisibility());
        tapOverlay(guide);
        assertFalse(editor.consumeGuideKey(0));
        assertEquals(View.GONE, guide.getVisibility());
    }

    @Test
    public void exportOfTwoPhotosReachesTheShareScreenWithItsPath() throws Exception {
        VideoMakerActivity editor = openEditor();
        editor.findViewById(R.id.btn_go).performClick();
        idle(400);
        assertEquals(View.VISIBLE, editor.effectAdapter.getVisibility());
        editor.effectAdapter.exportButton.performClick();
        // The engine stand-in encodes the 8 s project on the host's clock.
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        waitFor(() -> (started[0] = shadowOf(editor).getNextStartedActivityForResult()) != null);
        assertEquals(720, new JSONObject(ShadowYjvideolib.lastJson()).getInt("height"));
        assertEquals(1100, started[0].requestCode);
        Intent intent = started[0].intent;
        assertEquals(ShareActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(editor.outputPath, intent.getStringExtra("save_path"));
        assertTrue(editor.outputPath.matches(".*/DCIM/FinalEditor/video_\\d{14}\\.mp4"));
        assertEquals("media", intent.getData().getAuthority());

        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, intent).setup().visible().get();
        idle(100);
        VideoPlayerFragment player = (VideoPlayerFragment) share.getSupportFragmentManager().findFragmentById(R.id.main_container);
        assertEquals(editor.outputPath, player.videoPath);
    }
}
