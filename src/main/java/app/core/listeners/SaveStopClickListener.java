/*
 * Stops a running export from its stop button. It sets the activity's exportReady flag, writes a
 * "savestop" crash-log entry asynchronously and calls the activity's stopFfmpeg.
 */
package app.core.listeners;

import android.view.View;

import app.editor.text.CrashLogWriter;
import app.log.Logger;

import com.talmelor.vdmaker.slideshow.activity.VideoMakerActivity;
import com.talmelor.vdmaker.slideshow.activity.VideoMakerSaveStopTask;

public final class SaveStopClickListener implements View.OnClickListener {
    public final VideoMakerSaveStopTask host;

    public SaveStopClickListener(final VideoMakerSaveStopTask host) {
        this.host = host;
    }

    @Override
    public final void onClick(final View view) {
        VideoMakerSaveStopTask host = this.host;
        Logger.info("11111");
        // The flag is set before stopFfmpeg is called, so it is already true during that call.
        host.activity.exportReady = true;
        CrashLogWriter.writeAsync("savestop");
        host.activity.stopFfmpeg();
    }
}
