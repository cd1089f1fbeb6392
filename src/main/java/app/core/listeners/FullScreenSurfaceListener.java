/*
 * Connects the full-screen video to its TextureView. Each time a surface texture becomes
 * available, it wraps the texture in a new Surface and attaches it to the activity's MediaPlayer.
 * The player is created and configured only when none exists yet, and async preparation of the
 * intent's data URI is started then. The other callbacks do nothing, and returning true lets the
 * TextureView release a destroyed texture.
 */
package app.core.listeners;

import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Surface;
import android.view.TextureView;

import com.talmelor.vdmaker.slideshow.activity.FullScreenActivity;

public class FullScreenSurfaceListener implements TextureView.SurfaceTextureListener {
    public final FullScreenActivity activity;

    public FullScreenSurfaceListener(FullScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        FullScreenActivity activity = this.activity;
        // A new Surface is created for each available texture, replacing any earlier one.
        if (activity.surface != null) {
            activity.surface.release();
        }
        activity.surface = new Surface(surfaceTexture);
        Surface surface = activity.surface;

        // Later callbacks reuse the existing player, so listeners and data source are set only
        // once per player.
        if (activity.mediaPlayer == null) {
            activity.mediaPlayer = new MediaPlayer();
            activity.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            activity.mediaPlayer.reset();
            activity.mediaPlayer.setOnSeekCompleteListener(SeekCompleteLogger.instance);
            activity.mediaPlayer.setOnPreparedListener(new FullScreenPreparedListener(activity));
            activity.mediaPlayer.setOnVideoSizeChangedListener(new FullScreenVideoSizeListener(activity));
            activity.mediaPlayer.setOnCompletionListener(new FullScreenCompletionListener(activity));

            try {
                // With no data URI the player is never prepared, so FullScreenPreparedListener
                // does not run and nothing plays.
                Uri uri = activity.getIntent().getData();
                if (uri != null) {
                    activity.mediaPlayer.setDataSource(activity.getApplicationContext(), uri);
                    activity.mediaPlayer.prepareAsync();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Runs on every callback, including the first, so the player always draws to the newest
        // Surface.
        activity.mediaPlayer.setSurface(surface);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height){}

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {}
}
