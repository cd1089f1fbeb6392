package app.editor.adapter;

import android.graphics.drawable.BitmapDrawable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * Keeps the selected row's loaded cover as the adapter's coverBitmap, so later binds reuse it
 * instead of reading the art from the file again. Glide still sets the image on the view.
 */
public class CoverLoadListener implements RequestListener {
    public final MusicAdapter adapter;

    public CoverLoadListener(MusicAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
        if (resource instanceof BitmapDrawable) {
            adapter.coverBitmap = ((BitmapDrawable) resource).getBitmap();
        }
        return false;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
        return false;
    }
}
