/*
 * Callback for a finished media scan: it writes a breadcrumb to the crash log and stores the uri
 * the scanner returned in the editor's shareUri field. The scanned path argument is not used.
 */
package app.core.listeners;

import android.media.MediaScannerConnection;
import android.net.Uri;

import app.editor.text.CrashLogWriter;

import com.talmelor.vdmaker.slideshow.activity.VideoMakerActivity;

/**
 * {@link MediaScannerConnection.OnScanCompletedListener} that keeps the
 * scanned file's uri on the editor for sharing.
 */
public final class MediaScanListener implements MediaScannerConnection.OnScanCompletedListener {
    private final VideoMakerActivity activity;

    public MediaScanListener(VideoMakerActivity host) {
        this.activity = host;
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        VideoMakerActivity host = this.activity;
        CrashLogWriter.writeAsync("share-MediaStoreCompleted");
        host.shareUri = uri;
    }
}
