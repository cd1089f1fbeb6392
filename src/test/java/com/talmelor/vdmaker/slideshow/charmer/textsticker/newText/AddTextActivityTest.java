/*
 * Runs AddTextActivity under Robolectric, with the editor's side played by an EventBus subscriber.
 * setUp resets the shared process state, fills the two static bitmaps the screen needs, registers
 * the subscriber, then builds and shows the activity. Each test types text, opens panels with
 * click(), picks list entries with tap(), and then checks the selected sticker's info fields.
 * Every helper idles the main looper afterwards, so work the screen posts has run before the next
 * assertion.
 */
package com.talmelor.vdmaker.slideshow.charmer.textsticker.newText;

import static com.talmelor.vdmaker.slideshow.activity.TestProcess.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import androidx.recyclerview.widget.RecyclerView;

import app.textsticker.TextStickerView;

import com.talmelor.vdmaker.R;
import com.talmelor.vdmaker.slideshow.activity.TestProcess;
import com.talmelor.vdmaker.slideshow.baselibs.videoinfo.TextInfoBean;
import com.talmelor.vdmaker.slideshow.charmer.textsticker.newText.view.AddTextView;
import com.talmelor.vdmaker.slideshow.charmer.textsticker.newText.view.NumberSeekBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubs.engine.ShadowYjvideolib;
import stubs.server.MediaServer;

/** AddTextActivity started the way the editor starts it for a new text (openTextEditor()). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AddTextActivityTest {
    /** Receives what the text screen posts over EventBus, as the editor does. */
    public static class Editor {
        /**
         * Holds each posted map in arrival order; tests read its "type" and "text_sticker_view"
         * keys.
         */
        public final List<Map<String, Object>> events = new ArrayList<>();

        @Subscribe
        public void onEventMainThread(Map<String, Object> map) {
            events.add(map);
        }
    }

    private final Editor editor = new Editor();
    private AddTextActivity activity;

    @Before
    public void setUp() throws Exception {
        // TestProcess.start() clears the default EventBus before anything registers, so the
        // subscriber and the activity meet on a fresh bus.
        MediaServer.start();
        TestProcess.start();
        ShadowYjvideolib.reset();
        // openTextEditor() hands over the preview frame and the background through these fields.
        AddTextView.tempBitmap = Bitmap.createBitmap(360, 360, Bitmap.Config.ARGB_8888);
        // Both bitmaps are set before the activity is built. Without bgBitmap the screen finishes
        // at once, as withoutTheEditorBitmapsTheScreenCloses shows.
        AddTextView.bgBitmap = Bitmap.createBitmap(360, 360, Bitmap.Config.ARGB_8888);
        // Registered before the activity starts, so no event posted during setup is missed.
        EventBus.getDefault().register(editor);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddTextActivity.class);
        activity = Robolectric.buildActivity(AddTextActivity.class, intent).setup().visible().get();
        // Lets the screen's delayed start-up work run before any test acts.
        idle(400);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(editor);
        // Checked first so that only a registered screen is unregistered.
        if (EventBus.getDefault().isRegistered(activity)) {
            EventBus.getDefault().unregister(activity);
        }
    }

    /**
     * The 50 ms idle runs whatever the click posted to the main thread.
     */
    private void click(int id) {
        activity.findViewById(id).performClick();
        idle(50);
    }

    /**
     * Scrolling first gives the position a bound view holder; findViewHolderForAdapterPosition
     * returns null for an unbound one.
     */
    private static void tap(RecyclerView list, int position) {
        list.scrollToPosition(position);
        idle(50);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle(50);
    }

    private TextStickerView sticker() {
        return activity.addTextView.getCurrentSelSticker();
    }

    /**
     * setText fires the screen's text listeners, which update the sticker; the idle lets their
     * posted work finish.
     */
    private void type(String text) {
        activity.editView.setText(text);
        idle(50);
    }

    @Test
    public void typingShowsTheTextOnTheSticker() {
        type("Hello");
        assertEquals("Hello", sticker().getText().toString());
        assertEquals("Hello", sticker().info.normalText);
        assertTrue(sticker().getWidth() > 0);
        assertEquals(View.VISIBLE, activity.editTextMenu.getVisibility());
    }

    @Test
    public void okSendsTheStickerToTheEditor() {
        type("Hi there");
        // The first tap only closes the edit bar, so nothing is posted yet.
        click(R.id.addtext_ok); // first tap closes the edit bar
        assertTrue(editor.events.isEmpty());
        click(R.id.addtext_ok);
        assertEquals(1, editor.events.size());
        Map<String, Object> event = editor.events.get(0);
        assertEquals("refresh_text_bit", event.get("type"));
        TextStickerView sent = (TextStickerView) event.get("text_sticker_view");
        // The editor receives the very sticker view being edited, not a copy.
        assertSame(sticker(), sent);
        assertEquals("Hi there", sent.info.normalText);
        // Width and scale are copied into info before the event goes out.
        assertEquals(sent.getWidth(), sent.info.width);
        assertEquals(sent.getScaleX(), sent.info.scale, 0f);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void emptyNewTextIsDroppedWithoutResult() {
        // With no text typed, both taps post nothing, yet the screen still finishes.
        click(R.id.addtext_ok);
        click(R.id.addtext_ok);
        assertTrue(editor.events.isEmpty());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutTheEditorBitmapsTheScreenCloses() {
        AddTextView.bgBitmap = null;
        // Built without an intent and with bgBitmap null, so it finishes during setup.
        AddTextActivity second = Robolectric.buildActivity(AddTextActivity.class).setup().get();
        assertTrue(second.isFinishing());
        // tearDown only unregisters the main activity, so this second screen is unregistered here.
        EventBus.getDefault().unregister(second);
    }

    @Test
    public void fontTabAppliesTheTappedFont() {
        type("Font");
        click(R.id.container_font);
        assertEquals(View.VISIBLE, activity.gridView.getVisibility());
        // Font position 3 is expected to be named PinyonScript and to become the sticker's
        // typeface.
        tap(activity.gridView, 3);
        assertEquals("PinyonScript", sticker().info.typeFaceName);
        assertNotNull(activity.fontList.get(3).typeface);
        assertSame(activity.fontList.get(3).typeface, sticker().getTypeface());
        assertTrue(activity.fontList.get(3).selected);
    }

    @Test
    public void colourTabSetsTextColour() {
        type("Red");
        click(R.id.container_style);
        assertEquals(View.VISIBLE, activity.colorView.getVisibility());
        // In the text colour list, position 10 holds R.color.Afe0000.
        tap(activity.colorView.colorList, 10);
        assertEquals(R.color.Afe0000, sticker().info.textColor);
        assertEquals(10, sticker().info.text_color_index);
        assertFalse(sticker().info.isGradient);
    }

    @Test
    public void stylePanelDrawsAndItsSliderFadesTheText() {
        type("Fade");
        click(R.id.container_style);
        View screen = activity.getWindow().getDecorView();
        // Draws the full window with the style panel open before the slider is touched.
        screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
        // a finger takes the alpha slider's thumb to the bar's left end
        NumberSeekBar bar = activity.colorView.seekBar.seekBar;
        Rect thumb = bar.getThumb().getBounds();
        long down = SystemClock.uptimeMillis();
        // A down event at the thumb's centre, a move to x = 0 and an up event there take progress
        // to the bar's left end, which gives textAlpha 0.
        bar.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, thumb.centerX(), thumb.centerY(), 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(down, down + 20, MotionEvent.ACTION_MOVE, 0, thumb.centerY(), 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(down, down + 40, MotionEvent.ACTION_UP, 0, thumb.centerY(), 0));
        assertEquals(0, sticker().info.textAlpha);
    }

    @Test
    public void gradientAndAlpha() {
        type("Grad");
        click(R.id.container_style);
        // Gradient position 6 is expected to start with "#FFF4C8".
        tap(activity.colorView.gradientList, 6);
        TextInfoBean info = sticker().info;
        assertTrue(info.isGradient);
        assertEquals("#FFF4C8", info.gradientColors[0]);
        assertEquals(6, info.text_gradient_index);
        // Alpha progress is copied straight into textAlpha.
        activity.colorView.seekBar.setProgress(100);
        assertEquals(100, sticker().info.textAlpha);
    }

    @Test
    public void outlineColourAndThickness() {
        type("Line");
        click(R.id.container_style);
        // Switches the colour list to outline. Here position 11, not 10, gives R.color.Afe0000.
        click(R.id.addtext_color_out);
        tap(activity.colorView.colorList, 11);
        assertEquals(R.color.Afe0000, sticker().info.strokeColor);
        assertTrue(sticker().info.hasStroke);
        // Outline progress maps one to one onto strokeWidth.
        activity.colorView.seekBar.setProgress(40);
        assertEquals(40f, sticker().info.strokeWidth, 0f);
        // below 20 the width is kept but no outline is drawn
        activity.colorView.seekBar.setProgress(10);
        assertFalse(sticker().info.hasStroke);
    }

    @Test
    public void shadowColourAndAngle() {
        type("Shade");
        click(R.id.container_style);
        click(R.id.addtext_shadow);
        // Opening the shadow tab shows its size bar.
        assertEquals(View.VISIBLE, activity.colorView.adjustView.shadowSizeBar.getVisibility());
        tap(activity.colorView.adjustView.shadowColorList, 11);
        TextInfoBean info = sticker().info;
        assertTrue(info.hasShadow);
        // The shadow colour keeps fe0000 with alpha 250.
        assertEquals(Color.argb(250, 0xfe, 0, 0), info.shadowColor);
        // At an angle of 90, mShadowDy is expected to equal shadowRadius.
        activity.colorView.adjustView.shadowAngleBar.setProgress(90);
        assertEquals(90f, sticker().info.shadowAngle, 0f);
        assertEquals(sticker().info.shadowRadius, sticker().info.mShadowDy, 0.01f);
    }

    @Test
    public void adjustAlignmentSpacingAndCase() {
        type("hello world");
        click(R.id.container_style);
        click(R.id.addtext_adjust);
        click(R.id.alignment_rb_right);
        // Right alignment is expected to set curGravity to 21.
        assertEquals(21, sticker().info.curGravity);
        // Letter-space progress 40 is expected to give a letter spacing of 0.2.
        activity.colorView.adjustView.letterSpaceBar.setProgress(40);
        assertEquals(0.2f, sticker().getLetterSpacing(), 0.001f);
        click(R.id.add_text_case_3);
        // The title-case option capitalises each word and leaves a trailing space; the upper-case
        // option that follows gives no trailing space.
        assertEquals("Hello World ", sticker().getText().toString());
        click(R.id.add_text_case_2);
        assertEquals("HELLO WORLD", sticker().getText().toString());
    }

    @Test
    public void stylePresetAppliesItsColours() {
        type("Style");
        click(R.id.container_style);
        // The click goes to the item's inner text_ttt_item view, not to the item's root view.
        activity.colorView.outlineList.findViewHolderForAdapterPosition(1).itemView
                .findViewById(R.id.text_ttt_item).performClick();
        TextInfoBean info = sticker().info;
        assertEquals(R.color.afdfdfe, info.textColor);
        assertEquals(R.color.a000001, info.strokeColor);
        assertTrue(info.hasStroke);
        assertEquals("Style", info.normalText);
    }

    @Test
    public void artPresetAndNone() {
        type("Art");
        click(R.id.container_art);
        GridView grid = activity.findViewById(R.id.addtext_huazi_list);
        assertEquals(View.VISIBLE, activity.huaziView.getVisibility());
        // Art position 1 turns on the flower style with its own text and bottom colours.
        grid.performItemClick(grid.getChildAt(1), 1, 0);
        TextInfoBean info = sticker().info;
        assertTrue(info.isFlower);
        assertEquals(R.color.affb0ca, info.textColor);
        assertEquals(R.color.afdfdfe, info.bottomTextColor);
        // Position 0 turns the style off and keeps the typed text.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        assertFalse(sticker().info.isFlower);
        assertEquals("Art", sticker().info.normalText);
    }
}
