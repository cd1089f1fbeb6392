/*
 * Checks under Robolectric how the slideshow editor creates and edits text stickers. Each test
 * taps the editor's text tool or a sticker toolbar button and picks the AddTextActivity intent the
 * editor started. It builds that screen from the intent, changes it and presses OK, then checks
 * the editor's sticker list, the saved TextInfoBean and pixels of the canvas bitmap. setUp clears
 * shared static state and opens a fresh editor on one gray photo, and tearDown ends any text
 * screen still alive.
 */
package com.talmelor.vdmaker.slideshow.charmer.textsticker.newText;

import static com.talmelor.vdmaker.slideshow.activity.TestProcess.idle;
import static com.talmelor.vdmaker.slideshow.activity.TestProcess.picked;
import static com.talmelor.vdmaker.slideshow.activity.TestProcess.startEditor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.view.View;

import app.editor.text.TextDrawerConfig;
import app.edit.panel.FrameAnimSticker;
import app.sticker.anim.StickerItem;
import app.video.maker.core.util.AppUtils;

import com.talmelor.vdmaker.R;
import com.talmelor.vdmaker.slideshow.activity.GalleryActivity;
import com.talmelor.vdmaker.slideshow.activity.TestMediaStore;
import com.talmelor.vdmaker.slideshow.activity.TestProcess;
import com.talmelor.vdmaker.slideshow.activity.VideoMakerActivity;
import com.talmelor.vdmaker.slideshow.baselibs.videoinfo.TextInfoBean;
import com.talmelor.vdmaker.slideshow.baselibs.videoinfo.ViSticker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import stubs.engine.ShadowYjvideolib;
import stubs.server.MediaServer;

/** Text stickers made and edited from the editor: toolbar "text", then the sticker tool bar. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TextStickerEditorTest {
    /**
     * A fresh editor for each test, started in setUp from the picked photo; every helper reads its
     * sticker list, canvas and toolbars.
     */
    private VideoMakerActivity editor;
    /**
     * Every text screen a test built, so tearDown can end those left open, for example when an
     * assertion fails before ok runs.
     */
    private final List<ActivityController<AddTextActivity>> screens = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        MediaServer.start();
        TestProcess.start();
        ShadowYjvideolib.reset();
        GalleryActivity.selectedMedia.clear();
        TextDrawerConfig.fontPaths.clear();
        VideoMakerActivity.fromHistory = false;
        TestMediaStore.install();
        // the app reads the storage root once per process (AppUtils.rootDir), so the photo goes there
        File camera = new File(AppUtils.rootDir, "DCIM/Camera");
        String photo = TestMediaStore.addPhoto(camera, "a.jpg", 1, 100, Color.GRAY);
        // what the gallery's done button hands the editor
        editor = startEditor(Robolectric.buildActivity(VideoMakerActivity.class, picked(photo)));
        // The preview surface the engine draws into; the text screen gets its frame from it.
        editor.textureView.setSurfaceTexture(new SurfaceTexture(0));
    }

    @After
    public void tearDown() {
        for (ActivityController<AddTextActivity> screen : screens) {
            // ok already destroys its screen, so the isDestroyed check keeps tearDown from driving
            // a finished lifecycle a second time.
            if (!screen.get().isDestroyed()) screen.pause().stop().destroy();
        }
    }

    private static void tap(View view) {
        view.performClick();
        // Each click is followed by idle, so the work the click triggers has run before the next
        // step or assertion.
        idle(60);
    }

    /** The text screen the editor just started, created as Android would create it. */
    private ActivityController<AddTextActivity> textScreen() {
        Intent intent;
        // Other activities the editor started are skipped and the first AddTextActivity intent is
        // taken. If the queue runs out, intent is null and the assertNotNull below fails the test.
        do {
            intent = shadowOf(editor).getNextStartedActivity();
        } while (intent != null && !AddTextActivity.class.getName().equals(intent.getComponent().getClassName()));
        assertNotNull(intent);
        // setup runs create, start and resume, and visible attaches the window, so views such as
        // the grids lay out their children before a test taps them.
        ActivityController<AddTextActivity> screen = Robolectric.buildActivity(AddTextActivity.class, intent).setup().visible();
        screens.add(screen);
        idle(400);
        return screen;
    }

    /** OK on the text screen, then Android ends the finished screen; the editor's 1 s guard passes. */
    private static void ok(ActivityController<AddTextActivity> screen) {
        AddTextActivity text = screen.get();
        // The edit bar is open after the text has been typed, and then two taps are needed. When
        // it is closed, as with an unchanged empty text, one tap finishes the screen.
        if (text.editTextMenu.getVisibility() == View.VISIBLE) {
            tap(text.okButton); // first OK only closes the edit bar
        }
        tap(text.okButton);
        // Asserting that the screen is finishing proves OK was accepted. Robolectric does not
        // destroy a finished activity by itself, so the next line does it.
        assertTrue(text.isFinishing());
        screen.pause().stop().destroy();
        // 1100 ms is more than the 1000 ms guard, so the editor's next tool tap is not ignored.
        idle(1100);
    }

    private ViSticker addText(String text) {
        // Adapter position 5 of the tool list is the one these tests use as the text tool.
        tap(editor.toolRecycler.findViewHolderForAdapterPosition(5).itemView);
        ActivityController<AddTextActivity> screen = textScreen();
        // A new text carries no TYPE extra. Screens opened from the sticker toolbar carry one,
        // such as 0 for edit.
        assertFalse(screen.get().getIntent().hasExtra(AddTextActivity.TYPE));
        screen.get().editView.setText(text);
        ok(screen);
        // This needs an editor without stickers, so the new text is the only entry and get(0)
        // returns it.
        assertEquals(1, editor.stickerList.size());
        return editor.stickerList.get(0);
    }

    /**
     * Counts only exact ARGB matches. Antialiased edge pixels never equal the color, so a count
     * above 20 needs solid glyph strokes.
     */
    private static int count(Bitmap bitmap, int color) {
        int n = 0;
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                if (bitmap.getPixel(x, y) == color) n++;
            }
        }
        return n;
    }

    private Bitmap canvasBitmap() {
        assertEquals(1, editor.stickerCanvas.getStickers().size());
        StickerItem item = editor.stickerCanvas.getStickers().get(0);
        // This cast assumes the text sticker on the canvas is a FrameAnimSticker and fails with
        // ClassCastException otherwise.
        return ((FrameAnimSticker) item.sticker).getBitmap();
    }

    @Test
    public void newTextGoesOnCanvasAndTimeline() {
        tap(editor.toolRecycler.findViewHolderForAdapterPosition(5).itemView);
        ActivityController<AddTextActivity> screen = textScreen();
        AddTextActivity text = screen.get();
        text.editView.setText("Hello");
        tap(text.styleContainer);
        tap(text.colorView.colorList.findViewHolderForAdapterPosition(10).itemView); // red
        ok(screen);

        assertEquals(1, editor.stickerList.size());
        ViSticker sticker = editor.stickerList.get(0);
        TextInfoBean info = sticker.getTextInfoBean();
        assertTrue(sticker.isIstextImage());
        assertEquals("Hello", info.normalText);
        // textColor holds the color's resource id, not an ARGB value, so it is compared with the R
        // constant.
        assertEquals(R.color.Afe0000, info.textColor);
        // the PNG it saved is the bitmap on the canvas, drawn in red
        assertTrue(new File(info.saveLocalPath).isFile());
        Bitmap png = BitmapFactory.decodeFile(info.saveLocalPath);
        // The PNG read back from disk and the bitmap in memory are checked separately, so both the
        // save and the canvas update must show red.
        assertTrue(count(png, 0xFFFE0000) > 20);
        assertTrue(count(canvasBitmap(), 0xFFFE0000) > 20);
        // and it sits on the timeline, selected, for 4 s from the play head
        assertEquals(sticker, editor.progressBar2.getSelstickeritem().sticker);
        assertEquals(4000, sticker.getStoptime() - sticker.getStarttime());
    }

    @Test
    public void emptyNewTextAddsNothing() {
        tap(editor.toolRecycler.findViewHolderForAdapterPosition(5).itemView);
        ok(textScreen());
        // The list may still be null when no sticker was ever added, so null counts as empty.
        assertTrue(editor.stickerList == null || editor.stickerList.isEmpty());
        assertTrue(editor.stickerCanvas.getStickers() == null || editor.stickerCanvas.getStickers().isEmpty());
    }

    @Test
    public void editTextFromStickerToolbar() {
        addText("Hello");
        tap(editor.bottomSheet.getEditll());
        ActivityController<AddTextActivity> screen = textScreen();
        assertEquals(0, screen.get().getIntent().getIntExtra(AddTextActivity.TYPE, -1));
        // The edit screen opens with the sticker's current text already in the field.
        assertEquals("Hello", screen.get().editView.getText().toString());
        screen.get().editView.setText("Bye");
        ok(screen);
        // Editing replaces the sticker: both the list and the canvas still hold exactly one.
        assertEquals(1, editor.stickerList.size());
        assertEquals("Bye", editor.stickerList.get(0).getTextInfoBean().normalText);
        assertEquals(1, editor.stickerCanvas.getStickers().size());
    }

    @Test
    public void styleFromStickerToolbar() {
        addText("Hello");
        // Measured on the text in its default color. Once it is asserted to be 0, any red found
        // after OK can only come from the newly picked color.
        int before = count(canvasBitmap(), 0xFFFE0000);
        tap(editor.bottomSheet.getStylell());
        ActivityController<AddTextActivity> screen = textScreen();
        AddTextActivity text = screen.get();
        // The style button opens the screen with the color panel shown, so the color list can be
        // tapped without first pressing styleContainer.
        assertEquals(View.VISIBLE, text.colorView.getVisibility());
        tap(text.colorView.colorList.findViewHolderForAdapterPosition(10).itemView);
        ok(screen);
        TextInfoBean info = editor.stickerList.get(0).getTextInfoBean();
        assertEquals("Hello", info.normalText);
        assertEquals(R.color.Afe0000, info.textColor);
        assertEquals(0, before);
        assertTrue(count(canvasBitmap(), 0xFFFE0000) > 20);
    }

    @Test
    public void fontFromStickerToolbar() {
        addText("Hello");
        int width = canvasBitmap().getWidth();
        tap(editor.bottomSheet.getFontll());
        ActivityController<AddTextActivity> screen = textScreen();
        AddTextActivity text = screen.get();
        assertEquals(View.VISIBLE, text.gridView.getVisibility());
        // Font grid item 3 is the one the next assertion expects to be named PinyonScript.
        tap(text.gridView.findViewHolderForAdapterPosition(3).itemView);
        ok(screen);
        assertEquals("PinyonScript", editor.stickerList.get(0).getTextInfoBean().typeFaceName);
        // The text is drawn again in the new typeface, so the bitmap width is expected to change.
        assertNotEquals(width, canvasBitmap().getWidth());
    }

    @Test
    public void artFromStickerToolbar() {
        addText("Hello");
        tap(editor.bottomSheet.getArtll());
        ActivityController<AddTextActivity> screen = textScreen();
        AddTextActivity text = screen.get();
        assertEquals(View.VISIBLE, text.huaziView.getVisibility());
        // The art grid is an AdapterView, so the item click is dispatched with the laid-out child
        // at position 1 and id 0, rather than through a view holder as in the RecyclerViews.
        text.huaziView.gridView.performItemClick(text.huaziView.gridView.getChildAt(1), 1, 0);
        ok(screen);
        TextInfoBean info = editor.stickerList.get(0).getTextInfoBean();
        assertTrue(info.isFlower);
        assertEquals("Hello", info.normalText);
        // Pixels of this exact color show that the canvas bitmap was drawn again with the chosen
        // art style.
        assertTrue(count(canvasBitmap(), 0xFFFFB0CA) > 20);
    }
}
