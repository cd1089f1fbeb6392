/*
 * Builds the music trim panel: a waveform seek bar for the play range, a 0 to 100 volume seek bar,
 * fade-in and fade-out switches, and a confirm button. loadMusicWave fills the waveform either
 * from IntArrayCache or through the waveform bar's own loading thread. setWaveRange sets the fade
 * marks on it. The layout holds a ScrollView, and each seek bar gets a touch listener that stops
 * ancestors from taking over its drags.
 */
package app.edit.panel;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.video.maker.core.util.AppUtils;
import app.log.Logger;
import app.preview.IntArrayCache;

import com.talmelor.vdmaker.R;
import com.talmelor.vdmaker.slideshow.baselibs.view.SeekBarView;
import com.talmelor.vdmaker.slideshow.custom.view.MusicWaveSeekBar;
import com.talmelor.vdmaker.slideshow.custom.view.MySelView;

public class MusicTimeWavePanel extends RelativeLayout {

    public SeekBarView sb;
    public MusicWaveSeekBar mysk;
    public TextView nametv,cuttv;


    public TextView getNametv() {
        return nametv;
    }



    public MusicWaveSeekBar getMysk() {
        return mysk;
    }

    public View surebt;

    public MySelView switchInView,switchOutView;
    /**
     * Only setVolume writes this field in this class, so dragging sb does not change it here.
     */
    public int volume;

    public class DisallowInterceptTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Asks the parent chain not to intercept this gesture, so a drag on the bar is not
            // taken as a scroll. Returning false still leaves the touch to the bar itself.
            v.getParent().requestDisallowInterceptTouchEvent(true);
            return false;
        }
    }

    /**
     * Same behaviour as DisallowInterceptTouchListener, attached to the waveform bar.
     */
    public class SecondDisallowInterceptTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            v.getParent().requestDisallowInterceptTouchEvent(true);
            return false;
        }
    }

    public MusicTimeWavePanel(Activity context) {
        super(context);

        LayoutInflater inflater = (LayoutInflater)context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);

        View v = inflater.inflate(R.layout.layout_musictimewave,this,true);
        surebt = v.findViewById(R.id.surebt);
        mysk = v.findViewById(R.id.mysk);

        ScrollView scrollView = v.findViewById(R.id.music_scrollview);
        cuttv = v.findViewById(R.id.cuttv);
        nametv = v.findViewById(R.id.nametv);
        String fontPath = AppUtils.fontName;
        nametv.setTypeface(null);
        cuttv.setTypeface(null);
        cuttv.setText(R.string.cut);
        ((TextView)v.findViewById(R.id.alltime)).setTypeface(null);
        TextView voltv = v.findViewById(R.id.volumetv);
        voltv.setTypeface(null);
        voltv.setText( R.string.volume );

        sb = v.findViewById(R.id.adjust_seek_bar_in);
        sb.setMaxProgress(100);
        sb.setmTextLocation(2.0f);
        sb.setIsshowcenter(false);
        sb.setShowtext(new SeekBarView.TextFormatter() {
            @Override
            public String format2(int progress) {
                // Shows the bare progress number, for example 40 as "40".
                return String.valueOf(progress);
            }
        });

        switchInView  = v.findViewById(R.id.switchin);
        switchOutView = v.findViewById(R.id.switchout);
        TextView fadein = v.findViewById(R.id.fadeintv);
        fadein.setTypeface(null);
        fadein.setText(AppUtils.appContext.getString(R.string.musicfadein));
        TextView fadeout = v.findViewById(R.id.fadeouttv);
        fadeout.setTypeface(null);
        fadeout.setText(AppUtils.appContext.getString(R.string.musicfadeout));

        mysk.setOnTouchListener(new SecondDisallowInterceptTouchListener());
        sb.setOnTouchListener(new DisallowInterceptTouchListener());
    }





    /**
     * in and out go straight into the waveform bar's fade fields, and invalidate redraws it with
     * them.
     */
    public void setWaveRange(int in, int out) {
        mysk.leftFade = in;
        mysk.rightFade = out;
        mysk.invalidate();
    }

    public void loadMusicWave(String audioPath, int wholeMusicTime, int startTime, int endTime) {
        if (mysk != null) {
            Logger.info(endTime);
            // For the same path, the wave data is kept and only the play position moves.
            // mysk.audioPath must not be null at this point.
            if (mysk.audioPath.equals(audioPath)) {
                mysk.setPlaytime(startTime);
                mysk.invalidate();
            } else {
                // A new track drops the old wave first. An empty path therefore leaves the bar
                // with no wave and its previous audioPath.
                mysk.maxTime = wholeMusicTime;
                mysk.volumeData = null;
                mysk.waveLines = null;
                if (!TextUtils.isEmpty(audioPath)) {
                    // cached wave data is looked up by the audio path plus a suffix
                    String cacheKey = audioPath + "seekbar";
                    // For example, song.mp3 is looked up under song.mp3seekbar.
                    if (IntArrayCache.hasArray(cacheKey)) {
                        // On a cache hit, the wave is built at once on this thread. audioPath is
                        // recorded so the next call with the same path takes the short branch
                        // above.
                        mysk.audioPath = audioPath;
                        mysk.volumeData = IntArrayCache.getArray(cacheKey);
                        mysk.setPlaytime(startTime);
                        mysk.buildWave();
                    } else {
                        // On a miss, the inner WaveLoadThread gets the path, key and start time.
                        // audioPath is not set by this branch.
                        mysk.new WaveLoadThread(audioPath, cacheKey, startTime).start();
                    }
                }
            }
        }
    }

    public MySelView getFadein() {
        return switchInView;
    }

    public MySelView getFadeout() {
        return switchOutView;
    }

    public SeekBarView getSeekBarView() {
        return sb;
    }

    public View getSurebt() {
        return surebt;
    }

    public int getVolume() {
        return volume;
    }

    /**
     * The float is truncated toward zero, so 55.9 becomes 55, and the bar is moved to that same
     * value.
     */
    public void setVolume(float volume) {
        this.volume = (int)volume;
        sb.setProgress(this.volume);
    }
}
