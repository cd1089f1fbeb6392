package app.core.listeners;

import android.net.Uri;

import app.bitmap.SaveCallback;
import app.editor.text.CrashLogWriter;
import app.log.Logger;
import app.editor.text.MediaUtils;
import app.editor.text.TextDrawerConfig;

import com.talmelor.vdmaker.slideshow.activity.GalleryActivity;
import com.talmelor.vdmaker.slideshow.activity.VideoMakerActivity;

/**
 * Editor callback for a finished save. Depending on the flags it:
 *
 *   • singleExport=true — maps the tag to the saved path and sets it as
 *                         the background image.
 *   • fromEditor=true   — maps the tag to the saved path and adds it as
 *                         a local sticker.
 *   • otherwise         — stores the saved path for the gallery item at
 *                         {@code index} and continues with the next one.
 */
public class ExportResultCallback implements SaveCallback {
    private final VideoMakerActivity activity;
    private final boolean singleExport;
    private final String tag;
    private final boolean fromEditor;
    private final int index;

    public ExportResultCallback(VideoMakerActivity activity, boolean singleExport,
                                String tag, boolean fromEditor, int counterIdx) {
        this.activity = activity;
        this.singleExport = singleExport;
        this.tag = tag;
        this.fromEditor = fromEditor;
        this.index = counterIdx;
    }

    @Override
    public void onSaved(String path, Uri uri) {
        // singleExport is checked first, so when both flags are true only the background branch
        // runs.
        if (singleExport) {
            MediaUtils.putMapping(tag, path);
            activity.setBackgroundImage(tag, path);
            activity.dismissProgressDialog();
        } else if (fromEditor) {
            Logger.info(path);
            MediaUtils.putMapping(tag, path);
            activity.dismissProgressDialog();
            activity.addLocalSticker(path);
        } else {
            // index must lie within fontIcons, or this line throws before the size check below.
            TextDrawerConfig.fontIcons[index] = path;
            // Past the end of the selection, only the fontIcons slot is written. The chain still
            // moves on to index + 1.
            if (index < GalleryActivity.selectedMedia.size()) {
                MediaUtils.putMapping(GalleryActivity.selectedMedia.get(index).path, path);
                GalleryActivity.selectedMedia.get(index).path = path;
            }
            // Saves run one after another: the callback for item n starts item n + 1.
            activity.loadGalleryPaths(index + 1);
        }
    }

    /**
     * An error ends the chain, because loadGalleryPaths is not called. The progress dialog is
     * dismissed in every mode.
     */
    @Override
    public void onError(Exception e) {
        VideoMakerActivity host = this.activity;
        host.getLogTag();
        host.showError();
        this.activity.dismissProgressDialog();
    }
}
