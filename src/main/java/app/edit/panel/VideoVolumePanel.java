/*
 * Builds a video volume panel with a seek bar, a numeric label and a mute icon. The seek bar is
 * the only store of the level: getProgress reads it live, and setProgress updates all three views
 * together.
 */
package app.edit.panel;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.video.maker.core.util.AppUtils;
import app.common.view.util.ViewUtils;

import com.talmelor.vdmaker.R;
import com.talmelor.vdmaker.slideshow.baselibs.view.SeekBarView;
import com.talmelor.vdmaker.slideshow.custom.view.TextShowView;

public class VideoVolumePanel extends RelativeLayout {

    public ImageView muteiv;
    public SeekBarView mysk;
    public TextView alltime;

    public ImageView getMuteiv() {
        return muteiv;
    }


    public SeekBarView getMysk() {
        return mysk;
    }

    public int getProgress() {
        return mysk.getProgress();
    }

    public void setProgress(int progress) {
        this.mysk.setProgress(progress);
        this.alltime.setText(String.valueOf(progress));
        // Level 0 shows the videovolumeclose drawable. Any other level, for example 35, shows
        // videovolumeopen.
        this.muteiv.setImageResource(progress == 0 ? R.drawable.videovolumeclose : R.drawable.videovolumeopen);
    }

    public VideoVolumePanel(Context context) {
        super(context);

        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.layout_videovolume,this,true);


        ViewUtils.initPanel(this);
        mysk = findViewById(R.id.adjust_seek_bar_in);
        TextShowView textShowView = (TextShowView)findViewById(R.id.ts);


        muteiv = findViewById(R.id.muteiv);
        alltime = findViewById(R.id.alltime);
        String fontPath = AppUtils.fontName;
        alltime.setTypeface(null);

    }
}
