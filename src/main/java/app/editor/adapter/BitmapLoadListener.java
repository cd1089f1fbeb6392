/*
 * Glide listener that, once an effect preview drawable is ready, passes its bitmap to the
 * EffectManager keyed by the item's previewUrl and then lets Glide carry on as usual.
 */
package app.editor.adapter;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import app.media.item.EffectItem;
import app.media.item.EffectManager;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class BitmapLoadListener implements RequestListener<Drawable> {

    public final EffectManager target;
    public final EffectItem view;

    public BitmapLoadListener(EffectAdapter2 owner2, EffectManager target, EffectItem view) {
        this.target = target;
        this.view = view;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource,
            boolean isFirstResource) {
        // Only BitmapDrawable results carry a bitmap to save; other drawables, such as animated
        // ones, are skipped.
        if (resource instanceof BitmapDrawable) {
            this.target.saveBitmap(((BitmapDrawable) resource).getBitmap(), view.previewUrl);
        }

        // Returning false lets Glide still place the drawable on its target.
        return false;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        // Returning false leaves failures to Glide's default error handling.
        return false;
    }
}
