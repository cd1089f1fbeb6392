/*
 * Activity for full-screen video preview with a play overlay, time labels and a seek bar. onCreate
 * binds the views and attaches listener objects that receive this activity. mediaPlayer and
 * surface are public fields set by other code, and setPlaying does nothing while mediaPlayer is
 * null. Once progressHandler receives a message, it reschedules itself every 30 ms to mirror the
 * player position. This continues until onReleaseResources removes its messages before stopping
 * and releasing the player.
 */
package com.talmelor.vdmaker.slideshow.activity;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import app.activity.BaseActivity;
import app.core.listeners.FullScreenBackListener;
import app.core.listeners.FullScreenPlayClickListener;
import app.core.listeners.FullScreenSeekBarListener;
import app.core.listeners.FullScreenSurfaceListener;
import app.core.listeners.FullScreenToggleListener;
import app.video.maker.core.util.AppUtils;

import com.talmelor.vdmaker.R;
import com.talmelor.vdmaker.slideshow.baselibs.view.PlayBtView;

public class FullScreenActivity extends BaseActivity{
    public MediaPlayer mediaPlayer;
    public PlayBtView playButton;

    public View playButtonContainer;
    public RelativeLayout videoContainer;
    public TextView currentTimeView;
    public TextView durationView;
    public static final int DEFAULT_STATE = 0;
    public SeekBar.OnSeekBarChangeListener seekListener;
    public SeekBar seekBar;
    public Surface surface;
    public TextureView textureView;
    public Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Re-posting happens before the try, so a failed read of the player does not end the
            // loop. The views update only while playbackWanted is true.
            progressHandler.sendEmptyMessageDelayed(0, 30);
            try {
                if (playbackWanted) {
                    currentTimeView.setText(AppUtils.formatMillis(mediaPlayer.getCurrentPosition()));
                    // Seek bar progress is the position in milliseconds.
                    seekBar.setProgress(mediaPlayer.getCurrentPosition());
                }
            } catch (Exception e) {
            }
        }
    };
    /**
     * Starts true, so ticks update the views even before setPlaying is first called.
     */
    public boolean playbackWanted = true;
    public boolean paused = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fullscreen_preview);
        findViewById(R.id.btn_back).setOnClickListener(new FullScreenBackListener(this));
        videoContainer = (RelativeLayout) findViewById(R.id.showrl);
        playButtonContainer = findViewById(R.id.playbtshow);
        currentTimeView = (TextView) findViewById(R.id.showtv1);
        durationView = (TextView) findViewById(R.id.showtv2);
        seekBar = (SeekBar) findViewById(R.id.showsk);
        playButton = (PlayBtView) findViewById(R.id.showplaybt);
        playButton.setOnClickListener(new FullScreenPlayClickListener(this));
        seekListener = new FullScreenSeekBarListener(this);
        // Passing null resets both labels to the default typeface.
        currentTimeView.setTypeface(null);
        durationView.setTypeface(null);
        textureView = (TextureView) findViewById(R.id.mysur);
        textureView.setOnClickListener(new FullScreenToggleListener(this));
        seekBar.setOnSeekBarChangeListener(seekListener);
        textureView.setSurfaceTextureListener(new FullScreenSurfaceListener(this));
    }

    @Override
    public String getLogTag() {
        return "VShowActivity";
    }

    
    public void setPlaying(boolean playing) {
        try {
            if (mediaPlayer != null) {
                // The overlay shows when pausing and hides when playing. playbackWanted and the
                // button state change only after the player call succeeds.
                playButtonContainer.setVisibility(playing ? View.GONE : View.VISIBLE);
                if (playing) {
                    mediaPlayer.start();
                    // Example: with duration 10000 ms and position 9960, 9960 >= 9950, so playback
                    // restarts from 1 ms instead of sitting at the end.
                    if (mediaPlayer.getCurrentPosition() >= mediaPlayer.getDuration() - 50) {
                        mediaPlayer.seekTo(1);
                    }
                } else {
                    mediaPlayer.pause();
                }
                playbackWanted = playing;
                playButton.setIsplay(playing);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pauses on every stop, so playback does not continue in the background.
        setPlaying(false);
    }

    @Override
    public void onReleaseResources() {
        try {
            if (progressHandler != null) {
                // Messages are removed first, so the loop no longer reads the player while it is
                // stopped and released.
                progressHandler.removeCallbacksAndMessages(null);
            }
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                }
                mediaPlayer.stop();
                mediaPlayer.release();
                // Nulling the field makes later setPlaying calls return without touching the
                // released player.
                mediaPlayer = null;
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

}
