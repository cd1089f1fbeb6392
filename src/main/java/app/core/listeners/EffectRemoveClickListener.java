/*
 * Handles a tap on the editor's remove-effect control. It first writes a crash-log marker and an
 * analytics event. Only when the activity has at least one overlay and the timeline bar has a
 * selected effect item does it go further: it removes that effect from the edit menu controller by
 * the item's tag, then from the bar, and finally clears the bar's selection.
 */
package app.core.listeners;

import android.view.View;

import app.editor.text.CrashLogWriter;
import app.editor.text.MediaUtils;

import com.talmelor.vdmaker.slideshow.activity.VideoMakerActivity;

import java.util.Objects;

public class EffectRemoveClickListener implements View.OnClickListener {

    public final VideoMakerActivity activity;

    public EffectRemoveClickListener(VideoMakerActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        CrashLogWriter.writeAsync("editor-adjusttouch_effectremove");
        Objects.requireNonNull(activity);
        MediaUtils.logEvent("VideoMakerActivity", "effect", "remove");
        if(activity.overlayList!=null&&activity.overlayList.size()>0){
            if(activity.progressBar2.getSeleffectitem()!=null){
                if(activity.progressListener !=null){
                    // The tag is read and handed to the controller before the bar removes the
                    // effect and its selection is cleared.
                    int tag = activity.progressBar2.getSeleffectitem().getTag();
                    ((EditMenuController) activity.progressListener).removeEffectByTag(tag);
                }
                activity.progressBar2.removeEffect(activity.progressBar2.selEffect);
                activity.progressBar2.clearSelection(true);
            }
        }
    }
}
