/*
 * Backs the "media" content authority with an in-memory SQLite database, so the app's MediaStore
 * queries run with their own selection and sort order. onCreate builds the tables. table() maps
 * each URI to one of them by its path segments, and query, insert and update pass straight through
 * to SQLite. The static add helpers write the media (a JPEG, a WAV file, or only an extractor
 * track for video) and then insert the row through the application's ContentResolver, so install()
 * must run before any of them. openFile turns a row's relative_path and _display_name into a file
 * on shared storage.
 */
package com.talmelor.vdmaker.slideshow.activity;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.media.MediaFormat;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

/**
 * Test stand-in for the host's MediaStore (authority "media"): one SQLite table per collection, queried
 * with the app's own selection and sort order. Rows go in through the ContentResolver.
 */
public class TestMediaStore extends ContentProvider {
    /**
     * Created in onCreate and held only by this provider object, so rows never outlive it.
     */
    private SQLiteDatabase db;

    /**
     * The add helpers insert through the ContentResolver and depend on this registration for the
     * "media" authority.
     */
    public static void install() {
        Robolectric.setupContentProvider(TestMediaStore.class, "media");
    }

    @Override
    public boolean onCreate() {
        // A null path gives an in-memory database, so each provider starts with empty tables.
        db = SQLiteDatabase.create(null);
        // Images and video share one column set, so row() can fill either table.
        for (String t : new String[]{"images", "video"}) {
            db.execSQL("CREATE TABLE " + t + " (_id INTEGER PRIMARY KEY, _data TEXT, bucket_display_name TEXT,"
                    + " bucket_id INTEGER, _size INTEGER, date_added INTEGER, date_modified INTEGER, width INTEGER,"
                    + " height INTEGER, mime_type TEXT, duration INTEGER, _display_name TEXT, relative_path TEXT,"
                    + " is_pending INTEGER, resolution TEXT, title TEXT)");
        }
        // Audio carries only the song columns that addSong fills.
        db.execSQL("CREATE TABLE audio (_id INTEGER PRIMARY KEY, _data TEXT, title TEXT, artist TEXT, album TEXT,"
                + " album_id INTEGER, duration INTEGER)");
        return true;
    }

    private static String table(Uri uri) {
        return uri.getPathSegments().contains("video") ? "video" : uri.getPathSegments().contains("audio") ? "audio" : "images";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        // No grouping is applied, and a null projection returns every column.
        return db.query(table(uri), projection, selection, args, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The new row id, or -1 if the insert fails, is appended to the collection URI. For
        // example, .../video/media with id 3 becomes .../video/media/3.
        return Uri.withAppendedPath(uri, String.valueOf(db.insert(table(uri), null, values)));
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String s, String[] a) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues v, String s, String[] a) {
        // Updates the single row whose _id is the URI's last segment. On a collection URI that
        // segment is "media", which matches no row, so the call returns 0.
        return db.update(table(uri), v, "_id = ?", new String[]{uri.getLastPathSegment()});
    }

    /** A new entry's file, written as the host does: relative_path/_display_name on the shared storage. */
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        try (Cursor c = db.query(table(uri), new String[]{"relative_path", "_display_name"}, "_id = ?",
                new String[]{uri.getLastPathSegment()}, null, null, null)) {
            if (!c.moveToFirst()) {
                // No row has that id.
                throw new FileNotFoundException(uri.toString());
            }
            // The parent of DCIM is the shared-storage root, so relative_path is resolved from
            // there. For example, "Movies/Clips" with "a.mp4" becomes root/Movies/Clips/a.mp4.
            File root = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getParentFile();
            File file = new File(root, c.getString(0) + "/" + c.getString(1));
            // The folder may not exist yet, and opening a file inside a missing folder fails.
            file.getParentFile().mkdirs();
            // parseMode turns "w", "rw" and similar strings into open flags.
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
        }
    }

    /**
     * Fills the columns common to images and video. The bucket name is the file's parent folder
     * name, _size is fixed at 1, and date_modified equals date_added.
     */
    private static ContentValues row(File file, int bucketId, long added, String mime) {
        ContentValues v = new ContentValues();
        v.put("_data", file.getAbsolutePath());
        v.put("bucket_display_name", file.getParentFile().getName());
        v.put("bucket_id", bucketId);
        v.put("_size", 1);
        v.put("date_added", added);
        v.put("date_modified", added);
        v.put("mime_type", mime);
        return v;
    }

    /** A small solid-colour JPEG file in dir, listed in MediaStore's images. */
    public static String addPhoto(File dir, String name, int bucketId, long added, int color) throws Exception {
        File file = new File(dir, name);
        file.getParentFile().mkdirs();
        // 8 by 6 pixels, matching the width and height stored in the row below.
        Bitmap bitmap = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ContentValues v = row(file, bucketId, added, "image/jpeg");
        v.put("width", 8);
        v.put("height", 6);
        // This goes through the resolver into this provider's insert and lands in the images
        // table.
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
        // The path equals the row's _data, the value gallery items are matched by.
        return file.getAbsolutePath();
    }

    /** A video listed in MediaStore with durationMs, whose one track MediaExtractor reads. */
    public static String addVideo(File dir, String name, int bucketId, long added, int durationMs) {
        File file = new File(dir, name);
        // No file is written here; the path exists only as _data and as the extractor's data
        // source key.
        ContentValues v = row(file, bucketId, added, "video/mp4");
        v.put("width", 320);
        v.put("height", 240);
        v.put("duration", durationMs);
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, v);
        MediaFormat format = MediaFormat.createVideoFormat("video/avc", 320, 240);
        // The format's duration is in microseconds, so 5000 ms becomes 5,000,000.
        format.setLong(MediaFormat.KEY_DURATION, durationMs * 1000L);
        // One track with a single one-byte sample.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(file.getAbsolutePath()), format, new byte[1]);
        return file.getAbsolutePath();
    }

    /** A song file (a short 8 kHz WAV) in dir, listed in MediaStore's audio under title, with durationMs. */
    public static String addSong(File dir, String title, int durationMs) throws Exception {
        File file = new File(dir, title + ".wav");
        file.getParentFile().mkdirs();
        // 8000 one-byte mono samples per second gives 8 bytes per millisecond. For example, 2000
        // ms gives n = 16000.
        int n = durationMs * 8;
        // A 44-byte header plus n data bytes, sized exactly so that array() below holds the whole
        // file.
        java.nio.ByteBuffer wav = java.nio.ByteBuffer.allocate(44 + n).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        // The standard RIFF/WAVE header: PCM format 1, one channel, 8000 Hz, 8000 bytes per
        // second, block align 1, and 8 bits per sample. The RIFF size counts everything after its
        // own first 8 bytes (36 + n).
        wav.put("RIFF".getBytes()).putInt(36 + n).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
                .putShort((short) 1).putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8)
                .put("data".getBytes()).putInt(n);
        for (int i = 0; i < n; i++) {
            // Unsigned 8-bit samples centred on 128. An amplitude of 90 keeps values between 38
            // and 218, and one cycle spans about 25 samples, roughly 318 Hz.
            wav.put((byte) (128 + 90 * Math.sin(i / 4.0)));
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(wav.array());
        }
        ContentValues v = new ContentValues();
        v.put("_data", file.getAbsolutePath());
        v.put("title", title);
        v.put("duration", durationMs);
        // The audio row gets only path, title and duration.
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, v);
        return file.getAbsolutePath();
    }
}
