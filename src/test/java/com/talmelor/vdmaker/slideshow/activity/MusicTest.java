/*
 * Robolectric tests for music in the editor: each opens VideoMakerActivity as if photos had been
 * picked in the gallery, opens the music chooser from the toolbar, and drives its favourites,
 * online and local tabs, then the track's edit, split, replace and delete controls. setUp resets
 * many static caches and flags, since statics outlive a single test in one process, and plants two
 * photos and two songs of known length in the test media store. Results are checked on
 * editor.audioList and on the audio list of the last project JSON the engine shadow received,
 * which a tap on play refreshes. The tap, drag and row helpers run the main looper after each
 * action so posted UI work has settled before the next check.
 */
package com.talmelor.vdmaker.slideshow.activity;

import static com.talmelor.vdmaker.slideshow.activity.TestProcess.idle;
import static com.talmelor.vdmaker.slideshow.activity.TestProcess.picked;
import static com.talmelor.vdmaker.slideshow.activity.TestProcess.startEditor;
import static com.talmelor.vdmaker.slideshow.activity.TestProcess.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talmelor.vdmaker.R;
import com.talmelor.vdmaker.slideshow.baselibs.videoinfo.SelfMusicinfo;
import com.talmelor.vdmaker.slideshow.baselibs.videoinfo.ViAudio;
import com.talmelor.vdmaker.slideshow.baselibs.view.adjustProgressBar.AdjustProgressBar;
import com.talmelor.vdmaker.slideshow.baselibs.view.music.MusicWavesView;
import com.talmelor.vdmaker.slideshow.custom.view.MusicChooseView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import app.download2.MusicLibrary;
import app.editor.text.TextDrawerConfig;
import app.preview.IntArrayCache;
import app.video.maker.core.util.AppUtils;
import stubs.engine.ShadowYjvideolib;
import stubs.server.MediaServer;

/** Music, from the editor's toolbar item 1: the chooser's lists, an own file, and the track's edit panel. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MusicTest {
    /**
     * Paths of the two planted photos and the two planted songs, set again in each setUp.
     */
    private String a, b, blue, green;

    @Before
    public void setUp() throws Exception {
        MediaServer.start();
        TestProcess.start();
        ShadowYjvideolib.reset();
        // Clears the gallery selection, the font paths, the editor's history flag and the counter,
        // all static, so each test starts as a new process would.
        GalleryActivity.selectedMedia.clear();
        TextDrawerConfig.fontPaths.clear();
        VideoMakerActivity.fromHistory = false;
        AppUtils.counter = 0;
        // Set once a preview surface came up (a process-wide flag; a new process starts without it).
        AppUtils.isFullScreen = false;
        // Drops the library singleton so one built in an earlier test is not reused.
        MusicLibrary.instance = null;
        // No song downloaded or copied yet, as on a fresh install.
        File[] songs = new File(AppUtils.externalDir + "/FinalEditor/.photoplay/music").listFiles();
        // listFiles returns null when the folder does not exist yet; the loop guard then skips it.
        for (int i = 0; songs != null && i < songs.length; i++) songs[i].delete();
        // Favourites, cached level arrays and the shared wave lines are cleared, so previewing
        // cannot pass on a wave left from an earlier test.
        MusicChooseView.favoriteMusic = null;
        IntArrayCache.cache.clear();
        MusicWavesView.setWavelines(null);
        // The host's decoder: every source plays 3 s and is ready at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        // Installs the test media store; the photos and songs added below can then be queried
        // through it.
        TestMediaStore.install();
        File camera = new File(AppUtils.rootDir, "DCIM/Camera");
        a = TestMediaStore.addPhoto(camera, "a.jpg", 1, 100, Color.RED);
        b = TestMediaStore.addPhoto(camera, "b.jpg", 1, 90, Color.GREEN);
        File music = new File(AppUtils.rootDir, "Music");
        // Blue lasts 6000 ms and Green 3000 ms; the stop time, split and trim checks rely on these
        // lengths.
        blue = TestMediaStore.addSong(music, "Blue", 6000);
        green = TestMediaStore.addSong(music, "Green", 3000);
    }

    @After
    public void tearDown() {
        // Undoes what TestProcess.start set up for this test.
        TestProcess.end();
    }

    /** The editor as the gallery's done button leaves it for these photos, with its preview surface up. */
    private static VideoMakerActivity openEditor(String... photos) throws InterruptedException {
        VideoMakerActivity editor = startEditor(Robolectric.buildActivity(VideoMakerActivity.class, picked(photos)));
        // the host's preview surface comes up
        editor.textureView.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(false), 720, 720);
        // Half a second of looper time lets the work posted once the surface is up run before the
        // caller goes on.
        idle(500);
        return editor;
    }

    /** A tap on the toolbar's music entry; the chooser opens while the project has no music. */
    private static MusicChooseView tapMusic(VideoMakerActivity editor) throws InterruptedException {
        // Adapter position 1 of the tool strip is music; findViewHolderForAdapterPosition returns
        // null for a row that is not laid out, which would throw here.
        editor.toolRecycler.findViewHolderForAdapterPosition(1).itemView.performClick();
        idle(400);
        // The chooser may still be null or hidden when the tap is refused, as
        // noRoomLeftAtTheEndOfTheVideo checks.
        return editor.musicChooser;
    }

    private static void tap(View view) {
        // Clicks, then gives 350 ms of looper time so animations and posted updates finish before
        // the next check.
        view.performClick();
        idle(350);
    }

    /** The list on the chooser's page that shows adapter. */
    private static RecyclerView list(View root, RecyclerView.Adapter<?> adapter) {
        // Depth-first search of the view tree for the RecyclerView bound to this very adapter
        // instance; returns null when no list in the tree shows it.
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

    private static View row(MusicChooseView chooser, RecyclerView.Adapter<?> adapter, int pos) {
        RecyclerView rv = list(chooser, adapter);
        // Scrolls first so the row is bound; an off-screen row has no view holder and the itemView
        // access would throw.
        rv.scrollToPosition(pos);
        idle(50);
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    private static int indexOf(List<SelfMusicinfo> songs, String name) {
        // Linear search by name; -1 when absent, which makes a later get throw.
        for (int i = 0; i < songs.size(); i++) {
            if (songs.get(i).getName().equals(name)) return i;
        }
        return -1;
    }

    /** The preview player has the song (prepared, maybe already playing) and the chooser shows its wave. */
    private static boolean previewing(VideoMakerActivity editor, DataSource song) {
        // True only when the preview player exists, holds this exact data source, is prepared,
        // started or completed, and the wave view has lines.
        return editor.mediaPlayer != null && song.equals(shadowOf(editor.mediaPlayer).getDataSource())
                && EnumSet.of(ShadowMediaPlayer.State.PREPARED, ShadowMediaPlayer.State.STARTED,
                        ShadowMediaPlayer.State.PLAYBACK_COMPLETED).contains(shadowOf(editor.mediaPlayer).getState())
                && !MusicWavesView.hasNoWaves();
    }

    /** The audio list of the last project JSON the engine was given. */
    private static JSONArray engineAudio() throws Exception {
        // Reads the audiolist array from the last JSON the engine shadow recorded, so it only
        // reflects changes made before the latest tap on play.
        return new JSONObject(ShadowYjvideolib.lastJson()).getJSONArray("audiolist");
    }

    /** Opens the editor, the chooser's local page, and puts the device song title on the timeline at the playhead. */
    private VideoMakerActivity editorWithLocalSong(String title) throws Exception {
        // Tab 2 is the local tab; the first tap on a row selects and previews the song, the
        // second, on its use button, puts it on the timeline.
        VideoMakerActivity editor = openEditor(a, b);
        MusicChooseView chooser = tapMusic(editor);
        tap(chooser.tabLayout.tabs.get(2));
        int pos = indexOf(chooser.selfAdapter.displayed, title);
        tap(row(chooser, chooser.selfAdapter, pos));
        tap(row(chooser, chooser.selfAdapter, pos).findViewById(R.id.usetv));
        // Waits until the single track's length is filled in, then lets the timeline settle.
        waitFor(() -> editor.audioList != null && editor.audioList.size() == 1 && editor.audioList.get(0).getMusiclength() > 0);
        idle(500);
        return editor;
    }

    @Test
    public void builtInSongPreviewsWithItsWaveAndGoesOnTheTimeline() throws Exception {
        VideoMakerActivity editor = openEditor(a, b);
        MusicChooseView chooser = tapMusic(editor);
        // With no music yet, the toolbar tap shows the chooser.
        assertEquals(View.VISIBLE, chooser.getVisibility());
        // The online tab: the bundled songs, then page 1 of the server's MUSIC list.
        assertEquals(1, chooser.pager.getCurrentItem());
        // The online adapter is built later, so the test waits for exactly four items, the bundled
        // songs plus the server page.
        waitFor(() -> chooser.netAdapter != null && chooser.netAdapter.getItemCount() == 4);
        int pos = indexOf(chooser.netAdapter.items, "sunny_day");
        SelfMusicinfo song = chooser.netAdapter.items.get(pos);
        // A bundled song is already copied into the music folder before it is tapped, so its save
        // path exists.
        assertTrue(song.getSavePath().endsWith("/FinalEditor/.photoplay/music/sunny_day.wav"));
        assertTrue(new File(song.getSavePath()).exists());

        tap(row(chooser, chooser.netAdapter, pos));
        // Preview: the engine's volume levels become the wave, MediaPlayer takes the copy.
        waitFor(() -> previewing(editor, DataSource.toDataSource(song.getSavePath())));
        // The first call to yjGetAudioVolume got the copy's path as its first argument.
        assertEquals(song.getSavePath(), ShadowYjvideolib.calls("yjGetAudioVolume").get(0)[0]);

        tap(row(chooser, chooser.netAdapter, pos).findViewById(R.id.usetv));
        // Waits until the added track's length is 2000 ms; the stop time below equals it.
        waitFor(() -> editor.audioList.size() == 1 && editor.audioList.get(0).getMusiclength() == 2000);
        idle(500);
        ViAudio audio = editor.audioList.get(0);
        assertEquals(song.getSavePath(), audio.getUri());
        // An online song's tag is stored as audiopos; a device song gets -1 instead.
        assertEquals(song.getTag(), audio.getAudiopos());
        // The track starts at video time 0, where the playhead stands, at full volume 1.0.
        assertEquals(0, audio.getVideotime());
        assertEquals(2000, audio.getStoptime());
        assertEquals(1.0f, audio.getZoomvolume(), 0f);
        // Using a song closes the chooser, and the track panel now offers replace.
        assertEquals(View.GONE, chooser.getVisibility());
        assertEquals(View.VISIBLE, editor.bottomPanel2.getReplacell().getVisibility());
        // Played, the project reaches the engine with the song.
        tap(editor.findViewById(R.id.playbt));
        // The play tap hands the project to the engine, whose first audio entry uses the copy's
        // path.
        assertEquals(song.getSavePath(), engineAudio().getJSONObject(0).getString("uri"));
    }

    @Test
    public void onlineListLoadsTheNextPageAtItsEndAndDownloadsASong() throws Exception {
        VideoMakerActivity editor = openEditor(a, b);
        MusicChooseView chooser = tapMusic(editor);
        waitFor(() -> chooser.netAdapter != null && chooser.netAdapter.getItemCount() == 4);
        // A swipe up the list at its end asks for the next page.
        RecyclerView rv = list(chooser, chooser.netAdapter);
        // Drags from 10 px above the list's bottom to 10 px below its top, scrolling past the last
        // row.
        drag(rv, rv.getWidth() / 2f, rv.getHeight() - 10, rv.getWidth() / 2f, 10);
        waitFor(() -> chooser.netAdapter.getItemCount() == 5);
        // Pages count from 1, so page 2 means one more page was fetched, adding one song.
        assertEquals(2, chooser.netAdapter.page);
        assertEquals("Slow Waves", chooser.netAdapter.items.get(4).getName());

        int pos = indexOf(chooser.netAdapter.items, "Morning Walk");
        SelfMusicinfo song = chooser.netAdapter.items.get(pos);
        // This song is not on disk yet, so the tap must download it first.
        assertFalse(new File(song.getSavePath()).exists());
        // The downloader's service, bound as the system would bind it.
        TestProcess.bindDownloader();
        tap(row(chooser, chooser.netAdapter, pos));
        // Downloaded, kept in "CacheMusic", then previewed from the file.
        waitFor(() -> previewing(editor, DataSource.toDataSource(song.getSavePath())));
        // The download is recorded as JSON under CacheMusic, holding the song's id 101.
        waitFor(() -> AppUtils.kv.getString("CacheMusic", "").contains("\"id\":101"));
        assertEquals(song.getSavePath(), ShadowYjvideolib.calls("yjGetAudioVolume").get(0)[0]);
        // The tapped row stays selected once the download is done.
        assertEquals(pos, chooser.netAdapter.selected);
    }

    @Test
    public void favouriteSongIsListedOnTheFavouritesTabAndUsedFromThere() throws Exception {
        VideoMakerActivity editor = openEditor(a, b);
        MusicChooseView chooser = tapMusic(editor);
        waitFor(() -> chooser.netAdapter != null && chooser.netAdapter.getItemCount() == 4);
        int pos = indexOf(chooser.netAdapter.items, "soft_rain");
        // The favourite button on the row stores the song and confirms with a toast.
        tap(row(chooser, chooser.netAdapter, pos).findViewById(R.id.music_favorite));
        assertEquals(editor.getString(R.string.collect_successful), ShadowToast.getTextOfLatestToast());

        // Tab 0 is favourites and holds only the song just added; its row is used the same way as
        // on the other tabs.
        tap(chooser.tabLayout.tabs.get(0));
        assertEquals(0, chooser.pager.getCurrentItem());
        assertEquals(1, chooser.favAdapter.getItemCount());
        tap(row(chooser, chooser.favAdapter, 0));
        tap(row(chooser, chooser.favAdapter, 0).findViewById(R.id.usetv));
        waitFor(() -> editor.audioList.size() == 1);
        // The favourite plays from its file in the music folder.
        assertTrue(editor.audioList.get(0).getUri().endsWith("/music/soft_rain.wav"));
    }

    @Test
    public void deviceSongsAreSearchedPreviewedAndUsed() throws Exception {
        VideoMakerActivity editor = openEditor(a, b);
        MusicChooseView chooser = tapMusic(editor);
        tap(chooser.tabLayout.tabs.get(2));
        // Both planted device songs are listed on the local tab.
        assertEquals(List.of("Blue", "Green"), names(chooser.selfAdapter.displayed));

        // Upper-case GRE still finds Green; the search runs in the background, so the test waits
        // until searching is false and one row is left.
        chooser.addMusicView.searchEdit.setText("GRE");
        waitFor(() -> !chooser.selfAdapter.searching.get() && chooser.selfAdapter.getItemCount() == 1);
        idle(100);
        assertEquals(List.of("Green"), names(chooser.selfAdapter.displayed));

        tap(row(chooser, chooser.selfAdapter, 0));
        // A device song is previewed from a Uri made from its file, so the expected data source is
        // built with the editor as context.
        waitFor(() -> previewing(editor, DataSource.toDataSource(editor, Uri.fromFile(new File(green)))));
        tap(row(chooser, chooser.selfAdapter, 0).findViewById(R.id.usetv));
        waitFor(() -> editor.audioList.size() == 1 && editor.audioList.get(0).getMusiclength() == 3000);
        idle(500);
        ViAudio audio = editor.audioList.get(0);
        assertEquals(green, audio.getUri());
        // -1 marks a song without an online tag; its localuri is the media store's content URI for
        // the song.
        assertEquals(-1, audio.getAudiopos());
        assertTrue(audio.getLocaluri().startsWith("content://media/external/audio/media/"));
        // The stop time is the song's full 3000 ms.
        assertEquals(3000, audio.getStoptime());
        tap(editor.findViewById(R.id.playbt));
        assertEquals(green, engineAudio().getJSONObject(0).getString("uri"));
    }

    @Test
    public void ownFileIsPickedAndHeadsTheLocalList() throws Exception {
        VideoMakerActivity editor = openEditor(a, b);
        MusicChooseView chooser = tapMusic(editor);
        tap(chooser.tabLayout.tabs.get(2));
        File own = new File(AppUtils.rootDir, "Download/own.mp3");
        own.getParentFile().mkdirs();
        own.createNewFile();

        // The add button asks for any audio file through ACTION_GET_CONTENT.
        tap(chooser.addMusicView.addButton);
        Intent pick = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("audio/*", pick.getType());
        // receiveResult hands the picked file back as the picker would.
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(own)));
        idle(100);
        // The picked file is put at index 0 of both the chooser's music list and the shown list,
        // and its row is selected.
        assertEquals(own.getPath(), chooser.musicList.get(0).getPath());
        assertEquals(own.getPath(), chooser.selfAdapter.displayed.get(0).getPath());
        assertEquals(0, chooser.selfAdapter.selected);

        // The picked file is then used as the track's source path.
        tap(row(chooser, chooser.selfAdapter, 0).findViewById(R.id.usetv));
        waitFor(() -> editor.audioList.size() == 1);
        assertEquals(own.getPath(), editor.audioList.get(0).getUri());
    }

    @Test
    public void unreadableOwnFileIsNotAdded() throws Exception {
        VideoMakerActivity editor = openEditor(a, b);
        MusicChooseView chooser = tapMusic(editor);
        tap(chooser.tabLayout.tabs.get(2));
        File own = new File(AppUtils.rootDir, "Download/broken.mp3");
        own.getParentFile().mkdirs();
        own.createNewFile();
        // The player shadow throws when given this source, so the file counts as unreadable.
        ShadowMediaPlayer.addException(DataSource.toDataSource(editor, Uri.fromFile(own)), new IOException("unreadable"));

        tap(chooser.addMusicView.addButton);
        Intent pick = shadowOf(editor).getNextStartedActivityForResult().intent;
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(own)));
        idle(100);
        // The unreadable file is left out, and the list still holds just the two planted songs.
        assertEquals(List.of("Blue", "Green"), names(chooser.musicList));
    }

    @Test
    public void noRoomLeftAtTheEndOfTheVideo() throws Exception {
        VideoMakerActivity editor = openEditor(a, b);
        // Puts the playhead 500 ms before the end of the video.
        editor.progressBar2.setShowtime(AdjustProgressBar.totalDuration - 500);
        tapMusic(editor);
        // The music tap is refused with a toast, and the chooser is either never made or not
        // shown.
        assertEquals(editor.getString(R.string.lastaddnotime), ShadowToast.getTextOfLatestToast());
        assertTrue(editor.musicChooser == null || editor.musicChooser.getVisibility() != View.VISIBLE);
    }

    @Test
    public void fadesVolumeAndTrimReachTheEngine() throws Exception {
        VideoMakerActivity editor = editorWithLocalSong("Blue");
        ViAudio audio = editor.audioList.get(0);
        // Blue's full 6000 ms fill the track.
        assertEquals(6000, audio.getStoptime());

        // The cut entry opens the music edit panel.
        tap(editor.bottomPanel2.getCutll());
        assertEquals(View.VISIBLE, editor.musicEditPanel.getVisibility());
        // Each fade button sets 2000 ms, which both the track and the engine's next JSON carry.
        tap(editor.musicEditPanel.getFadein());
        tap(editor.musicEditPanel.getFadeout());
        assertEquals(2000, audio.getFadein());
        assertEquals(2000, audio.getFadeout());
        assertEquals(2000, engineAudio().getJSONObject(0).getInt("fadein"));
        assertEquals(2000, engineAudio().getJSONObject(0).getInt("fadeout"));

        // The volume bar, dragged from its middle to its left end.
        View volume = editor.musicEditPanel.getSeekBarView();
        drag(volume, volume.getWidth() / 2f, volume.getHeight() / 2f, 0, volume.getHeight() / 2f);
        // Dragged to the left end, the volume drops below half, and the engine gets the same value
        // within 0.001.
        assertTrue(audio.getZoomvolume() < 0.5f);
        assertEquals(audio.getZoomvolume(), (float) engineAudio().getJSONObject(0).getDouble("zoomvolume"), 0.001f);

        // The wave bar's thumb, dragged right: the song now starts later in the file.
        waitFor(() -> editor.musicEditPanel.getMysk().waveLines != null);
        View wave = editor.musicEditPanel.getMysk();
        // The wave view is drawn to an off-screen bitmap before cursorX is read, so the drag
        // starts at the thumb's drawn position.
        wave.draw(new Canvas(Bitmap.createBitmap(wave.getWidth(), wave.getHeight(), Bitmap.Config.ARGB_8888)));
        float x = editor.musicEditPanel.getMysk().cursorX;
        // The drag runs at 40 dp height and moves a third of the view's width to the right.
        drag(wave, x, AppUtils.dpToPx(40), x + wave.getWidth() / 3f, AppUtils.dpToPx(40));
        int start = audio.getStarttime();
        assertTrue(start > 0);
        tap(editor.musicEditPanel.getSurebt());
        assertEquals(View.GONE, editor.musicEditPanel.getVisibility());
        // After confirming, marktime holds the negated start offset while the engine gets
        // starttime; a start of 1200 ms, for example, leaves marktime at -1200.
        assertEquals(-start, audio.getMarktime());
        assertEquals(start, engineAudio().getJSONObject(0).getInt("starttime"));
    }

    @Test
    public void trackIsSplitReplacedAndDeleted() throws Exception {
        VideoMakerActivity editor = editorWithLocalSong("Blue");
        // Splitting at 2500 ms leaves a first part ending at 2500 and a second part placed at 2500
        // that plays the file from 2500 to 6000.
        editor.progressBar2.setShowtime(2500);
        tap(editor.bottomPanel2.getSplitll());
        assertEquals(2, editor.audioList.size());
        assertEquals(2500, editor.audioList.get(0).getStoptime());
        assertEquals(2500, editor.audioList.get(1).getVideotime());
        assertEquals(2500, editor.audioList.get(1).getStarttime());
        assertEquals(6000, editor.audioList.get(1).getStoptime());

        // Replace: the selected part takes another song at the same place.
        ViAudio second = editor.audioList.get(1);
        // Selects the second part on the timeline so replace and delete act on it.
        editor.progressBar2.setSelmusicitem(editor.progressBar2.getListmusic().get(1));
        tap(editor.bottomPanel2.getReplacell());
        MusicChooseView chooser = editor.musicChooser;
        assertEquals(View.VISIBLE, chooser.getVisibility());
        int pos = indexOf(chooser.selfAdapter.displayed, "Green");
        tap(row(chooser, chooser.selfAdapter, pos));
        tap(row(chooser, chooser.selfAdapter, pos).findViewById(R.id.usetv));
        // Replace changes the uri on that same ViAudio object, keeping its place at 2500 and the
        // track count at 2.
        waitFor(() -> green.equals(second.getUri()));
        idle(500);
        assertEquals(2, editor.audioList.size());
        assertEquals(2500, second.getVideotime());

        // Delete the selected part.
        tap(editor.bottomPanel2.getDelll());
        // Only the first part, still Blue, remains, and play sends a single audio entry.
        assertEquals(1, editor.audioList.size());
        assertEquals(blue, editor.audioList.get(0).getUri());
        tap(editor.findViewById(R.id.playbt));
        assertEquals(1, engineAudio().length());

        // Cut down to 50 ms, as a shorter video cuts it, the part is too short for one wave line;
        // the timeline still leaves its canvas as it found it.
        editor.progressBar2.getListmusic().get(0).setEnd(50, true);
        View timeline = editor.progressBar2;
        Canvas canvas = new Canvas(Bitmap.createBitmap(timeline.getWidth(), timeline.getHeight(), Bitmap.Config.ARGB_8888));
        timeline.draw(canvas);
        // A save count of 1 means every save the timeline's draw made was matched by a restore.
        assertEquals(1, canvas.getSaveCount());
    }

    private static List<String> names(List<SelfMusicinfo> songs) {
        // Titles in list order, for comparing against an expected list.
        List<String> names = new ArrayList<>();
        for (SelfMusicinfo song : songs) names.add(song.getName());
        return names;
    }

    /** A finger put down at (fromX, fromY), moved to (toX, toY) in small steps and lifted. */
    private static void drag(View view, float fromX, float fromY, float toX, float toY) {
        // Every event keeps the same down time so the view sees one gesture; ten moves each cover
        // a tenth of the way, 30 ms of looper time apart.
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            idle(30);
            long t = SystemClock.uptimeMillis();
            view.dispatchTouchEvent(MotionEvent.obtain(down, t, MotionEvent.ACTION_MOVE,
                    fromX + (toX - fromX) * i / 10, fromY + (toY - fromY) * i / 10, 0));
        }
        long up = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, up, MotionEvent.ACTION_UP, toX, toY, 0));
        // 350 ms after the lift lets any fling or posted update finish.
        idle(350);
    }
}
