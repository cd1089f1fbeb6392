/*
 * Robolectric tests that start the app through its launch intent, follow the splash activity into
 * MainActivity and then tap through what home offers: a new project, the draft list with its edit
 * mode and row menu, the back-key dialogs, the cross-promotion grid, the banner slot and the pro
 * card. Each test's setUp starts the stub media server and TestProcess, resets the engine shadow
 * and drops the rate helper singleton, so nothing an earlier test left behind decides what home
 * shows. Drafts are planted in AppUtils.kv before launch, because home reads them while it starts.
 * Where work finishes on other threads, await keeps advancing the main looper instead of idling
 * once.
 */
package com.talmelor.vdmaker.slideshow.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.background.BitmapStore;
import app.promo.CrossAppsDialog;
import app.promo.ExitAppDialogFragment;
import app.promo.RateAppHelper;
import app.video.maker.core.util.AppUtils;

import com.talmelor.vdmaker.R;
import com.talmelor.vdmaker.slideshow.VDMakerApplication;
import com.talmelor.vdmaker.slideshow.baselibs.videoinfo.HisListInfo;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubs.engine.ShadowYjvideolib;
import stubs.server.MediaServer;

/** The start: launcher → splash → home, and the jobs home offers, tapped as a user would. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomeTest {
    /**
     * The Robolectric application, fetched again in each setUp; permission grants and package
     * queries go through its shadow.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        MediaServer.start();
        TestProcess.start();
        ShadowYjvideolib.reset();
        app = RuntimeEnvironment.getApplication();
        // Clears the static helper so a RateAppHelper kept from an earlier test cannot decide
        // whether back shows the rate prompt.
        RateAppHelper.instance = null;
    }

    /**
     * Grants both storage permissions; tests that skip this see home ask for permission instead of
     * loading drafts.
     */
    private void grantStorage() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Creates, starts, resumes and shows whichever activity class the intent's component names,
     * then drains the main looper so work posted from onCreate has run; it throws if the component
     * is missing or is not an Activity.
     */
    private static Activity open(Intent intent) throws Exception {
        // Class.forName on the component name lets one helper open any intent, such as the one the
        // splash started, without knowing its class at compile time.
        Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().visible().get();
        idle();
        return activity;
    }

    /** Starts the launcher activity as a home screen does, and the screen it hands over to. */
    private MainActivity launch() throws Exception {
        // Opens the launch intent exactly as a home screen would resolve it; the splash must then
        // be finishing, and the intent it started is opened next, where the cast fails the test
        // unless it is MainActivity.
        Activity splash = open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        assertTrue(splash.isFinishing());
        return (MainActivity) open(shadowOf(splash).getNextStartedActivity());
    }

    /**
     * Runs every task already due on the main looper without moving the clock forward.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper on until the condition holds (background threads are real). */
    private static void await(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // At most 100 rounds of a 20 ms sleep plus 20 ms of looper time, so about 2 s of real time
        // and 2 s of simulated time; the final assert fails the test if the condition still does
        // not hold.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * A draft record with a total time of 8000 ms, which the list shows as 00:08, and a show image
     * path that points at no file.
     */
    private static HisListInfo draft(String tag, String name) {
        HisListInfo info = new HisListInfo();
        info.setHistag(tag);
        info.setName(name);
        info.setToltime(8000);
        info.setShowuri("/none.jpg");
        return info;
    }

    /** Two saved drafts, as the editor keeps them; the first has its cover under hisinfo/<tag>/. */
    private void saveTwoDrafts() {
        List<HisListInfo> drafts = new ArrayList<>();
        drafts.add(draft("===1", "20240101-01"));
        drafts.add(draft("===2", "20240101-02"));
        // Only the first draft gets a first picture, saved through BitmapStore, so only its row
        // can show a bitmap cover.
        drafts.get(0).setFirsturi("/hisinfo/===1/firstshowpic.jpg");
        BitmapStore.saveBitmapToCache(drafts.get(0).getFirsturi(), Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        // The second draft gets just its folder, so the delete tests can check that both draft
        // folders go away.
        new File(AppUtils.externalDir + "/FinalEditor/.photoplay/hisinfo/===2").mkdirs();
        // All drafts are stored as one JSON array under localhislist; the delete tests later
        // expect this key to hold "[]".
        AppUtils.kv.putString("localhislist", AppUtils.gson.toJson(drafts));
    }

    @Test
    public void launcherOpensHome() throws Exception {
        grantStorage();
        MainActivity home = launch();
        // The new-project entry is visible straight after launch.
        assertEquals(View.VISIBLE, home.findViewById(R.id.gorl).getVisibility());
        // no drafts saved yet: the list shows as empty
        assertEquals(View.VISIBLE, home.findViewById(R.id.draft_empty).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.draft_list).getVisibility());
    }

    @Test
    public void storagePermissionIsAskedThenProjectsLoad() throws Exception {
        // Without a grant, home asks for storage with request code 1001 and builds no draft
        // adapter.
        MainActivity home = launch();
        assertEquals(1001, shadowOf(home).getLastRequestedPermission().requestCode);
        assertNull(home.historyAdapter);
        grantStorage();
        // The callback is called directly, as the system would after its dialog; the grant is
        // given first so a permission check inside sees it granted and the empty list loads.
        home.onRequestPermissionsResult(1001, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(View.VISIBLE, home.findViewById(R.id.draft_empty).getVisibility());
    }

    @Test
    public void deniedPermissionLeavesHomeWithoutProjects() throws Exception {
        // A denial leaves home open with no draft adapter, and the new-project entry still opens
        // the gallery.
        MainActivity home = launch();
        home.onRequestPermissionsResult(1001, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(home.historyAdapter);
        assertFalse(home.isFinishing());
        home.findViewById(R.id.gorl).performClick();
        assertEquals(GalleryActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void oldDraftFolderIsCopiedBeforeProjectsLoad() throws Exception {
        grantStorage();
        // A draft file placed under rootDir, the old location, should be copied into the same path
        // under externalDir.
        File old = new File(AppUtils.rootDir + "/FinalEditor/.photoplay/hisinfo/===9/a.txt");
        old.getParentFile().mkdirs();
        old.createNewFile();
        File copied = new File(AppUtils.externalDir + "/FinalEditor/.photoplay/hisinfo/===9/a.txt");
        // Removes any earlier copy, so copied.exists can only pass if this launch made it.
        AppUtils.deleteDirLogged(new File(AppUtils.externalDir + "/FinalEditor/.photoplay/hisinfo"));
        try {
            MainActivity home = launch();
            // The copy and the load finish later, so the test waits until the draft adapter
            // exists.
            await(() -> home.historyAdapter != null);
            assertTrue(copied.exists());
            // The progress view is hidden again once loading is done.
            assertEquals(View.GONE, home.progressView.getVisibility());
        } finally {
            // Removes the planted rootDir folder even when an assert fails, so later tests do not
            // copy it too.
            AppUtils.deleteDirLogged(new File(AppUtils.rootDir + "/FinalEditor"));
        }
    }

    @Test
    public void newProjectOpensGallery() throws Exception {
        grantStorage();
        MainActivity home = launch();
        // New project starts GalleryActivity and finishes home.
        home.findViewById(R.id.gorl).performClick();
        assertEquals(GalleryActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());
    }

    @Test
    public void draftIsListedWithItsCoverAndOpensInTheEditor() throws Exception {
        grantStorage();
        saveTwoDrafts();
        MainActivity home = launch();
        RecyclerView list = home.findViewById(R.id.draft_recycler);
        // Both stored drafts are bound as rows.
        assertEquals(2, list.getChildCount());
        View first = list.getChildAt(0);
        assertEquals("20240101-01", ((TextView) first.findViewById(R.id.nametv)).getText().toString());
        assertEquals("00:08", ((TextView) first.findViewById(R.id.timetv)).getText().toString());
        // Only the first draft has a cover file, so only its image view holds a BitmapDrawable.
        assertTrue(((ImageView) first.findViewById(R.id.showiv)).getDrawable() instanceof BitmapDrawable);

        // Tapping the second row passes its index 1 as edithisList, sets the static fromHistory
        // flag on VideoMakerActivity and finishes home.
        list.getChildAt(1).performClick();
        Intent editor = shadowOf(home).getNextStartedActivity();
        assertEquals(VideoMakerActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(1, editor.getIntExtra("edithisList", -1));
        assertTrue(VideoMakerActivity.fromHistory);
        assertTrue(home.isFinishing());
    }

    @Test
    public void draftsAreSelectedAndDeletedInEditMode() throws Exception {
        grantStorage();
        saveTwoDrafts();
        MainActivity home = launch();
        RecyclerView list = home.findViewById(R.id.draft_recycler);
        View delete = home.findViewById(R.id.draft_del);

        // Edit mode shows the select-all and close controls and a checkbox on every row; delete
        // stays disabled until a row is checked.
        home.findViewById(R.id.draft_edit).performClick();
        idle();
        assertEquals(View.VISIBLE, home.findViewById(R.id.draft_del_all).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.draft_edit_close).getVisibility());
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.draft_checkbox).getVisibility());
        assertFalse(delete.isEnabled());

        list.getChildAt(0).findViewById(R.id.draft_checkbox).performClick();
        // One checked row is enough to enable delete.
        assertTrue(delete.isEnabled());
        // 200 ms of looper time pass between the two taps, so any delayed work from the checkbox
        // tap has run before select-all.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // Check-all then marks the second item as well.
        home.findViewById(R.id.draft_check_all).performClick();
        assertTrue(home.historyItems.get(1).isChecked());

        // Deleting both rows stores an empty array, shows the empty view and removes both draft
        // folders, the folders later, hence await.
        delete.performClick();
        assertEquals("[]", AppUtils.kv.getString("localhislist", ""));
        assertEquals(View.VISIBLE, home.findViewById(R.id.draft_empty).getVisibility());
        File dir1 = new File(AppUtils.externalDir + "/FinalEditor/.photoplay/hisinfo/===1");
        File dir2 = new File(AppUtils.externalDir + "/FinalEditor/.photoplay/hisinfo/===2");
        await(() -> !dir1.exists() && !dir2.exists());

        // Closing edit mode hides the bulk controls and brings back the edit button.
        home.findViewById(R.id.draft_edit_close).performClick();
        assertEquals(View.GONE, home.findViewById(R.id.draft_del_all).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.draft_edit).getVisibility());
    }

    @Test
    public void rowMenuDeletesThatDraft() throws Exception {
        grantStorage();
        saveTwoDrafts();
        MainActivity home = launch();
        RecyclerView list = home.findViewById(R.id.draft_recycler);
        // The more button on the second row opens the shared menu layout over the list.
        list.getChildAt(1).findViewById(R.id.drafrMore).performClick();
        assertEquals(View.VISIBLE, home.menuLayout.getVisibility());
        // Its delete entry closes the menu and removes only that draft, so the one stored draft
        // left is the first.
        home.menuLayout.findViewById(R.id.deltv).performClick();
        assertEquals(View.GONE, home.menuLayout.getVisibility());
        assertEquals(1, home.historyItems.size());
        assertEquals("===1", AppUtils.HistoryUtil.loadHistoryList().get(0).getHistag());
    }

    @Test
    public void bannerSlotHidesWhenNoAdFills() throws Exception {
        grantStorage();
        // The extra idle lets the ad request finish; since no ad fills, the banner slot goes GONE
        // and home stays open.
        MainActivity home = launch();
        idle();
        assertEquals(View.GONE, home.findViewById(R.id.fl_ad_banner).getVisibility());
        assertFalse(home.isFinishing());
    }

    @Test
    public void backShowsExitSheetAndExitCloses() throws Exception {
        grantStorage();
        // the rate prompt, due from the first start on, was answered with "no thanks"
        RateAppHelper.setShowRateDialog(app, false);
        MainActivity home = launch();
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
        // Back opens the exit sheet as a fragment tagged exit_app; its exit button finishes home.
        ExitAppDialogFragment sheet = (ExitAppDialogFragment) home.getSupportFragmentManager().findFragmentByTag("exit_app");
        sheet.getView().findViewById(R.id.btn_exit).performClick();
        assertTrue(home.isFinishing());
    }

    @Test
    public void backShowsRateDialogWhenDueAndItCloses() throws Exception {
        grantStorage();
        // the start through the launcher is the one launch the prompt waits for
        MainActivity home = launch();
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
        // The latest dialog is the rate prompt; answering no finishes home and stores that the
        // prompt should not show again.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_no).performClick();
        assertTrue(home.isFinishing());
        assertFalse(RateAppHelper.getInstance(app).shouldShowRating());
    }

    @Test
    public void crossPromoListsServerAppsAndOpensOne() throws Exception {
        grantStorage();
        MainActivity home = launch();
        // The list of other apps is fetched from the stub server and cached in this file under the
        // cache dir.
        File cached = new File(app.getCacheDir(), "cross_apps.txt.replace");
        await(() -> cached.length() > 0);
        // a cached list in another order is shown, and opened, highest priority first
        JSONArray apps = new JSONArray(new String(Files.readAllBytes(cached.toPath()), StandardCharsets.UTF_8));
        JSONArray reversed = new JSONArray();
        // JSONArray has no reverse, so a new array is filled from the last element down.
        for (int i = apps.length() - 1; i >= 0; i--) reversed.put(apps.get(i));
        Files.write(cached.toPath(), reversed.toString().getBytes(StandardCharsets.UTF_8));
        // The settings icon opens the cross-apps dialog, tagged cross_apps, whose adapter is
        // filled later, hence await.
        home.findViewById(R.id.setiv).performClick();
        idle();
        CrossAppsDialog dialog = (CrossAppsDialog) home.getSupportFragmentManager().findFragmentByTag("cross_apps");
        await(() -> dialog.adapter != null);
        GridView grid = dialog.getGridView();
        // The stub server lists three apps; the highest-priority one heads both the dialog's apps
        // list and the grid adapter, whatever order the cache holds.
        assertEquals(3, grid.getAdapter().getCount());
        assertEquals("Music Player", dialog.apps.get(0).name);
        assertEquals("Music Player", ((CrossAppsDialog.AppInfo) grid.getAdapter().getItem(0)).name);
        // Clicking item 0 starts an ACTION_VIEW intent whose data is that app's store page.
        grid.performItemClick(null, 0, 0);
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.example.music", open.getDataString());
    }

    @Test
    public void unpaidUserStaysLocked() throws Exception {
        grantStorage();
        MainActivity home = launch();
        idle();
        // Nothing was bought, so the shared config is not pro.
        assertFalse(VDMakerApplication.config.isPro);
        // Tapping the pro card must not toast the already-pro message.
        home.findViewById(R.id.cl_vip_home8_cut).performClick();
        assertNotEquals(app.getString(R.string.already_pro), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sharedImagesOpenTheEditor() {
        // A multi-image share restricted to this package resolves first to VideoMakerActivity
        // through the manifest's intent filters.
        Intent share = new Intent(Intent.ACTION_SEND_MULTIPLE).setType("image/*").setPackage(app.getPackageName());
        assertEquals(VideoMakerActivity.class.getName(), app.getPackageManager().queryIntentActivities(share, 0).get(0).activityInfo.name);
    }
}
