package com.talmelor.vdmaker.slideshow.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import app.editor.text.TextDrawerConfig;
import app.media.item.TrimState;
import app.player.GalleryFragment;
import app.preview.PreviewCache;
import app.video.maker.core.util.AppUtils;

import com.liulishuo.filedownloader.FileDownloadMessageStation;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.MessageSnapshotGate;
import com.liulishuo.filedownloader.download.CustomComponentHolder;
import com.liulishuo.filedownloader.message.MessageSnapshotFlow;
import com.liulishuo.filedownloader.services.FileDownloadService;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The app's process as each test starts and ends it, and its main thread. The tests of one JVM
 * share the static state that a real process would start without, so what an earlier test left
 * there is dropped.
 */
public final class TestProcess {

    /** Whether this test bound FileDownloader's service (its classes need the context that gives them). */
    private static boolean downloaderBound;

    private TestProcess() {
    }

    /** A new process: no screen of an earlier test still takes the app's EventBus events. */
    public static void start() {
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
    }

    /** FileDownloader's service, bound as the system binds it from its own process. */
    public static void bindDownloader() {
        downloaderBound = true;
        Application app = RuntimeEnvironment.getApplication();
        Class<? extends Service> service = FileDownloadService.SeparateProcessService.class;
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, service),
                Robolectric.setupService(service).onBind(new Intent(app, service)));
        // from its own process, the service's progress reaches the app through the message gate
        MessageSnapshotFlow.getImpl().setReceiver(new MessageSnapshotGate());
        // its task records, and a batch of messages whose delivery an earlier test's main thread
        // took with it (which would hold back every later message), are that test's
        CustomComponentHolder.getImpl().getDatabaseInstance().clear();
        ((List<?>) ReflectionHelpers.getField(FileDownloadMessageStation.getImpl(), "disposingList")).clear();
    }

    /** The process ends: its downloads stop and its connection to the service goes. */
    public static void end() {
        if (downloaderBound) {
            downloaderBound = false;
            FileDownloader.getImpl().pauseAll();
            FileDownloader.getImpl().unBindService();
        }
    }

    /** The main thread runs what falls due in the next ms milliseconds. */
    public static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The main thread runs beside the app's background work until done holds (15 s at most). */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            idle(10);
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    /** Picks the photos in the gallery's photo tab and taps done; returns what it started. */
    public static Intent pick(Intent galleryIntent, String... photos) {
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, galleryIntent).setup().visible().get();
        idle(200);
        GalleryFragment tab = gallery.pagerAdapter.fragments[0];
        for (String p : photos) {
            int pos = -1;
            for (int i = 0; i < tab.adapter.items.size(); i++) {
                if (tab.adapter.items.get(i).path.equals(p)) {
                    pos = i;
                }
            }
            tab.recyclerView.scrollToPosition(pos);
            idle(20);
            tab.recyclerView.findViewHolderForAdapterPosition(pos).itemView.performClick();
            idle(60);
        }
        gallery.nextView.performClick();
        return shadowOf(gallery).getNextStartedActivity();
    }

    /**
     * What the gallery's done button leaves for the editor (the selection and MMKV "filepaths"),
     * and the intent that starts it.
     */
    public static Intent picked(String... paths) {
        for (String p : paths) {
            TrimState item = new TrimState();
            item.path = p;
            if (p.endsWith(".mp4")) {
                // what the gallery reads for a video: its length and its preview id
                item.setDuration(5000);
                item.lastPosition = PreviewCache.idFor(p);
            }
            GalleryActivity.selectedMedia.add(item);
            TextDrawerConfig.fontPaths.add(p);
        }
        AppUtils.isLowMemory = true;
        AppUtils.kv.putString("filepaths", AppUtils.gson.toJson(GalleryActivity.selectedMedia));
        return new Intent(RuntimeEnvironment.getApplication(), VideoMakerActivity.class);
    }

    /** The editor, once it has built its timeline from the selection. */
    public static VideoMakerActivity startEditor(ActivityController<VideoMakerActivity> controller) throws InterruptedException {
        VideoMakerActivity editor = controller.setup().visible().get();
        waitFor(() -> editor.progressBar2.getList() != null && GalleryActivity.selectedMedia.isEmpty());
        idle(500);
        return editor;
    }
}
