/*
 * Click handler for the gallery's done button. Once a click is accepted, the gallery always
 * finishes, either after returning a result or after starting the editor. Clicks are ignored while
 * the next view is not fully opaque or a load is in progress.
 */
package app.core.listeners;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import app.video.maker.core.util.AppUtils;
import app.editor.text.CrashLogWriter;
import app.log.Logger;
import app.editor.text.TextDrawerConfig;
import app.slideshow.panel.ScaleRatioView;

import com.talmelor.vdmaker.slideshow.activity.GalleryActivity;
import com.talmelor.vdmaker.slideshow.activity.VideoMakerActivity;

/**
 * Done button of the gallery. Either returns the selection to the caller
 * (when started with the "filepaths" extra) or saves the picked media paths
 * and opens the editor.
 */
public final class GalleryDoneClickListener implements View.OnClickListener {
    private final GalleryActivity galleryActivity;

    public GalleryDoneClickListener(GalleryActivity host) {
        this.galleryActivity = host;
    }

    @Override
    public void onClick(View view) {
        GalleryActivity host = this.galleryActivity;
        // Any alpha other than exactly 1.0 blocks the click.
        if (host.nextView.getAlpha() != 1.0f || host.isLoading) {
            return;
        }
        // Set before any work so that repeated taps are dropped.
        host.isLoading = true;
        AppUtils.isLowMemory = true;
        // Adds the number of font paths to the shared counter before branching, so both outcomes
        // count it.
        AppUtils.counter = AppUtils.counter + TextDrawerConfig.fontPaths.size();
        // When the caller passed the flag, RESULT_OK is returned with an empty intent and nothing
        // is stored here.
        if (host.getIntent().getBooleanExtra("filepaths", false)) {
            host.setResult(Activity.RESULT_OK, new Intent());
        } else {
            String dateKey = AppUtils.formatDateTime(AppUtils.mode);
            // Per-date use counter in the key-value store; a missing key counts from 0, so the
            // first use stores 1.
            AppUtils.kv.putInt(dateKey, AppUtils.kv.getInt(dateKey, 0) + 1);
            Intent next = new Intent(host, VideoMakerActivity.class);
            // The selected media is serialized to JSON and stored under "filepaths" before the
            // editor activity is started.
            String serialized = AppUtils.gson.toJson(GalleryActivity.selectedMedia);
            AppUtils.kv.putString("filepaths", serialized);
            Logger.info(serialized);
            CrashLogWriter.writeAsync("gallery-clickEditorActivity" + TextDrawerConfig.fontPaths.size());
            // Resets the ratio selection to position 0 for the new editor session.
            ScaleRatioView.setSelpos(0);
            host.startActivity(next);
        }
        host.finish();
    }
}
