/*
 * Robolectric tests of the screen shown after an export finishes. Each test writes an empty video
 * file into external storage and opens the activity through open(), passing that file's path and a
 * MediaStore Uri. It then clicks the activity's views and checks three things: the intents it
 * starts, the fragment placed in the main container, and the result it returns. The rating tests
 * first run the launcher activity once through rateAfterOneLaunch(). Every step that posts delayed
 * work is followed by TestProcess.idle, so the posted work has run before the assertions read the
 * views.
 */
package com.talmelor.vdmaker.slideshow.activity;

import static com.talmelor.vdmaker.slideshow.activity.TestProcess.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.os.Environment;
import android.view.TextureView;
import android.view.View;
import android.widget.TextView;

import app.core.AppSettings;
import app.player.ExitVideoFragment;
import app.player.VideoPlayerFragment;
import app.promo.RateAppHelper;
import app.video.maker.core.util.AppUtils;

import com.talmelor.vdmaker.R;
import com.talmelor.vdmaker.slideshow.VDMakerApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import stubs.engine.ShadowYjvideolib;
import stubs.server.MediaServer;

/**
 * The qualifiers fix the screen at 360x640 dp and xhdpi, so layouts and click targets are the same
 * on every run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ShareActivityTest {
    /**
     * The exported video that each test shares: the share buttons must put its path inside the
     * provider Uri, and the play button hands it to the full-screen player.
     */
    private File video;

    @Before
    public void setUp() throws Exception {
        MediaServer.start();
        TestProcess.start();
        ShadowYjvideolib.reset();
        // Clearing the static helper stops a rating or postponement from one test from carrying
        // into the next; the rate tests assert that shouldShowRating turns false after each
        // choice.
        RateAppHelper.instance = null;
        // DCIM/FinalEditor on the external storage, where an export lands.
        video = new File(Environment.getExternalStorageDirectory(), "DCIM/FinalEditor/video_1.mp4");
        // mkdirs creates DCIM/FinalEditor first, because FileOutputStream fails if the parent
        // directory is missing.
        video.getParentFile().mkdirs();
        // The file is left empty because only its path matters here; the playback test gets its
        // duration from ShadowMediaPlayer instead.
        new FileOutputStream(video).close();
    }

    /** The intent the editor builds when the export ends: save_path plus the MediaStore Uri. */
    private ShareActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class);
        intent.putExtra("save_path", video.getPath());
        intent.setData(Uri.parse("content://media/external/video/media/1"));
        // setup() runs onCreate through onResume, and visible() attaches the window, so
        // findViewById and performClick work on real laid-out views.
        ShareActivity activity = Robolectric.buildActivity(ShareActivity.class, intent).setup().visible().get();
        // Lets posted work, such as adding the player fragment, finish before the caller looks at
        // the fragment container.
        idle(100);
        return activity;
    }

    /** The app started once from its launcher, which counts the launch that the rate prompt waits for. */
    private static void rateAfterOneLaunch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Building the launcher activity from the package's launch intent makes the app count one
        // real launch, which the rating prompt depends on.
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        idle(100);
        // it hands over to home, which these tests leave aside
        shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void eachShareButtonSendsTheVideoToItsAppThroughTheFileProvider() throws Exception {
        ShareActivity activity = open();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof VideoPlayerFragment);
        // WhatsApp is installed; the others are not.
        ComponentName whatsapp = new ComponentName("com.whatsapp", "com.whatsapp.ContactPicker");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(whatsapp);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("video/*");
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(whatsapp, filter);
        Map<Integer, String> apps = Map.of(R.id.btn_share_fb, "com.facebook.katana",
                R.id.btn_share_youtube, "com.google.android.youtube", R.id.btn_share_twitter, "com.twitter.android",
                R.id.btn_share_insta, "com.instagram.android", R.id.btn_whatapps, "com.whatsapp",
                R.id.btn_pinterest, "com.pinterest", R.id.btn_share_tiktok, "com.ss.android.ugc.trill");
        // The loop does not depend on Map.of's unspecified order, because each click's started
        // intent is read and checked before the next click.
        for (Map.Entry<Integer, String> app : apps.entrySet()) {
            activity.findViewById(app.getKey()).performClick();
            Intent chooser = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals(app.getValue(), send.getPackage());
            assertEquals("video/*", send.getType());
            Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
            assertEquals("com.talmelor.vdmaker.provider", stream.getAuthority());
            // The path must end with the file's location under external storage, so the provider
            // maps the storage root rather than copying the file elsewhere.
            assertTrue(stream.getPath().endsWith("/DCIM/FinalEditor/video_1.mp4"));
            // Only an installed app can take the share; for the others the chooser has nothing to offer.
            int targets = activity.getPackageManager().queryIntentActivities(send, 0).size();
            assertEquals(app.getValue().equals("com.whatsapp") ? 1 : 0, targets);
        }
        // Sharing to any app, installed or not, must leave the screen open.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void backShowsTheExitScreenAndBackToEditReturnsVideoCreated() {
        ShareActivity activity = open();
        activity.onBackPressed();
        // The 500 ms idle lets the fragment transaction run, so the exit fragment is in the
        // container when it is read.
        idle(500);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof ExitVideoFragment);
        activity.findViewById(R.id.view_back_to_edit).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // Returning to edit finishes the activity with RESULT_OK and key_video_created set to
        // true, and the test asserts both.
        assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("key_video_created", false));
    }

    @Test
    public void homeOpensMainOnItsHomeFragmentInANewTask() {
        ShareActivity activity = open();
        activity.findViewById(R.id.iv_home).performClick();
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(home.getBooleanExtra("key_open_home_fragment", false));
        // The flags are compared exactly, so any extra flag set on the home intent would fail the
        // test.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, home.getFlags());
    }

    @Test
    public void nativeAdSlotIsHiddenWhenTheAdDoesNotFill() {
        AppSettings config = VDMakerApplication.config;
        // Ads are enabled and not removed so that the activity tries to load its native ad; since
        // nothing fills it here, the slot must end up GONE rather than stay as an empty gap.
        config.adsEnabled = true;
        config.adsRemoved = false;
        ShareActivity activity = open();
        idle(100);
        assertEquals(View.GONE, activity.findViewById(R.id.fl_ad_banner).getVisibility());
    }

    @Test
    public void playOpensFullScreenWhichPlaysTheVideoOnATextureView() {
        ShareActivity share = open();
        share.findViewById(R.id.iv_play).performClick();
        Intent intent = shadowOf(share).getNextStartedActivity();
        assertEquals(FullScreenActivity.class.getName(), intent.getComponent().getClassName());
        // The data is the plain file path parsed as a Uri, not the content Uri the share screen
        // itself was opened with.
        assertEquals(Uri.parse(video.getPath()), intent.getData());

        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), intent.getData()),
                new ShadowMediaPlayer.MediaInfo(10_000, 0));
        FullScreenActivity activity = Robolectric.buildActivity(FullScreenActivity.class, intent).setup().visible().get();
        // The system hands the TextureView its surface.
        TextureView surface = activity.findViewById(R.id.mysur);
        // Robolectric never creates a surface on its own, so the listener is called by hand with a
        // texture and a 720x1280 size to start preparation.
        surface.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 720, 1280);
        idle(200);
        // Prepared: the duration is shown, the player rests on its first frame with the play overlay.
        assertEquals(AppUtils.formatMillis(10_000), ((TextView) activity.findViewById(R.id.showtv2)).getText().toString());
        assertEquals(10_000, activity.seekBar.getMax());
        assertFalse(activity.mediaPlayer.isPlaying());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.playbtshow).getVisibility());

        activity.findViewById(R.id.showplaybt).performClick();
        // After the play click, one second of playback must move the bar past 900 ms.
        idle(1000);
        assertTrue(activity.mediaPlayer.isPlaying());
        assertEquals(View.GONE, activity.findViewById(R.id.playbtshow).getVisibility());
        // The bar follows the player, one 30 ms tick behind at most.
        assertEquals(activity.mediaPlayer.getCurrentPosition(), activity.seekBar.getProgress(), 30);
        assertTrue(activity.seekBar.getProgress() > 900);

        // At the end it stops on the full time with the play overlay back.
        idle(9500);
        assertFalse(activity.mediaPlayer.isPlaying());
        assertEquals(AppUtils.formatMillis(10_000), ((TextView) activity.findViewById(R.id.showtv1)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.playbtshow).getVisibility());
    }

    @Test
    public void afterAStartLeavingShowsTheRatingAndFiveStarsOpenTheStorePage() {
        rateAfterOneLaunch();
        ShareActivity activity = open();
        // Opening the screen after a counted launch already shows the rating dialog; dismissing it
        // checks that a back press raises it again.
        ShadowDialog.getLatestDialog().dismiss();
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.star_5).performClick();
        idle(600);
        assertFalse(dialog.isShowing());
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // Five stars must open the store page for the app's own package through a market: Uri.
        assertEquals("market://details?id=com.talmelor.vdmaker", store.getDataString());
        assertFalse(RateAppHelper.getInstance(activity).shouldShowRating());
    }

    @Test
    public void fewerThanFiveStarsThankTheUserWithoutTheStore() {
        rateAfterOneLaunch();
        ShareActivity activity = open();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.star_3).performClick();
        idle(600);
        assertFalse(dialog.isShowing());
        // Three stars close the dialog and must start no activity at all.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(RateAppHelper.getInstance(activity).shouldShowRating());
    }

    @Test
    public void remindLaterPostponesThePromptSoBackGoesStraightToTheExitScreen() {
        rateAfterOneLaunch();
        ShareActivity activity = open();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_remind_later).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(RateAppHelper.getInstance(activity).shouldShowRating());
        activity.onBackPressed();
        idle(500);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof ExitVideoFragment);
        // The latest dialog is still the postponed one, so the back press raised no new prompt.
        assertEquals(dialog, ShadowDialog.getLatestDialog());
    }
}
