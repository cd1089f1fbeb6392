/*
 * Plays a video through a MediaPlayer onto this view's own SurfaceTexture. setDataSource releases
 * any earlier player, builds a fresh one, attaches the surface if it already exists, clears the
 * playback flags, registers the size, completion and prepared listeners and starts an asynchronous
 * prepare. Playback needs three things: preparation, a play() call and the surface being up.
 * play() and onSurfaceTextureAvailable each start playback only when the other two already hold.
 */
package com.talmelor.vdmaker.slideshow.baselibs.view;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;

import app.slideshow.panel.VideoCompletionListener;
import app.slideshow.panel.VideoPreparedListener;
import app.slideshow.panel.VideoSizeListener;

import java.io.IOException;

/**
 * Plays a video file with a MediaPlayer on this TextureView. Playback starts once three things
 * hold: the player is prepared, play() was called and the surface is available.
 */
public class TextureVideoView extends TextureView implements TextureView.SurfaceTextureListener {
    public static final String TAG = "TextureVideoView";

    public MediaPlayer mediaPlayer;
    public PlaybackListener playbackListener;
    public float videoWidth;
    public float videoHeight;
    /** 1 playing, 5 ended. */
    public int playState;
    public boolean prepared;
    /** play() was called. */
    public boolean playCalled;
    /** The surface is available, so a play request can be carried out. */
    public boolean playRequested;

    public interface PlaybackListener {
        void onPrepared();

        void onCompletion();
    }

    public TextureVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
    }

    /**
     * Releasing the old player first keeps a single player bound to the surface. If the texture is
     * not up yet, onSurfaceTextureAvailable attaches it later.
     */
    public void setDataSource(String path) {
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        mediaPlayer = new MediaPlayer();
        if (isAvailable()) {
            mediaPlayer.setSurface(new Surface(getSurfaceTexture()));
        }
        // Cleared so that a play() made for the previous file does not start this one by itself;
        // playRequested is kept because it follows the surface, not the file.
        prepared = false;
        playCalled = false;
        playState = 0;
        mediaPlayer.setOnVideoSizeChangedListener(new VideoSizeListener(this));
        mediaPlayer.setOnCompletionListener(new VideoCompletionListener(this));
        mediaPlayer.setOnPreparedListener(new VideoPreparedListener(this));
        try {
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            Log.d(TAG, e.getMessage());
        }
    }

    /**
     * Records the request; if preparation or the surface is still missing, the start is left to
     * whichever of them comes later.
     */
    public void play() {
        playCalled = true;
        if (prepared && playRequested) {
            startPlayback();
        }
    }

    /**
     * Expects mediaPlayer to be set, which holds once setDataSource has run.
     */
    public void startPlayback() {
        playState = 1;
        mediaPlayer.start();
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        // Set even when no player exists yet, so a later play() can start once the file is
        // prepared.
        playRequested = true;
        if (mediaPlayer != null) {
            // A new Surface is wrapped each time the texture comes up, because the old one
            // belonged to the destroyed texture.
            mediaPlayer.setSurface(new Surface(surfaceTexture));
            if (prepared && playCalled) {
                Log.d(TAG, "View is available and play() was called.");
                startPlayback();
            }
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // Cleared so that play() defers again; returning true lets the framework release the
        // SurfaceTexture.
        playRequested = false;
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }
}
