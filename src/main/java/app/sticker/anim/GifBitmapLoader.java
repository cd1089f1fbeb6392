/*
 * Decodes a set of frame image paths into bitmaps for a StickergifView on whatever thread runs it,
 * then resets the view's animation state and requests a redraw. It does work only when the view's
 * current sources are a different array instance and a listener is set; decoding stops early once
 * the listener's state flag turns true. All results are written straight into the view's fields,
 * which the view shares with this task.
 */
package app.sticker.anim;

import android.graphics.Bitmap;
import android.graphics.RectF;

import app.edit.panel.StickerGifStateListener;
import app.video.maker.core.util.AppUtils;
import app.background.BitmapLoader;

import com.talmelor.vdmaker.slideshow.baselibs.view.sticker.StickergifView;

public final class GifBitmapLoader implements Runnable {
	public final StickergifView view;
	public final String[] paths;
	public final int index;

	public GifBitmapLoader(StickergifView view, String[] paths, int index){
		this.view = view;
		this.paths = paths;
		this.index = index;
	}

	@Override
	public final void run(){
		// Reference comparison, so passing the same array instance again does nothing.
		if(view.sources != paths && view.listener != null){
			view.sources = paths;
			view.frames = new Bitmap[paths.length];

			// Cleared first so that square frames end up with no bounds set.
			view.bounds = null;
			// If the state flag becomes true mid-loop, the remaining frames stay null.
			for(int i=0;i<paths.length && !((StickerGifStateListener)view.listener).stateFlag.get();i++){
				view.frames[i] = BitmapLoader.decodeBitmap(paths[i], paths[i].contains(AppUtils.externalDir) || paths[i].startsWith("/storage/"), view.interval);
			}
			// non-square frames get bounds that keep their aspect ratio
			if(view.frames[0] != null && !view.frames[0].isRecycled() && view.frames[0].getWidth() != view.frames[0].getHeight()){
				view.bounds = new RectF(StickergifView.defaultBounds);
				float width = view.frames[0].getWidth();
				float height = view.frames[0].getHeight();
				if(width > height){
					// Example: a 200x100 frame gives ratio (1 - 0.5)/2 = 0.25, so top is 25% and
					// bottom 75% of the default height.
					float ratio = (1 - height/width)/2;
					view.bounds.top = StickergifView.defaultBounds.height()*ratio;
					view.bounds.bottom = StickergifView.defaultBounds.height()*(1-ratio);
				} else{
					float ratio = (1 - width/height)/2;
					view.bounds.left = StickergifView.defaultBounds.height()*ratio;
					view.bounds.right = StickergifView.defaultBounds.height()*(1-ratio);
				}
			}
			view.frameIndex = 0;
			// postInvalidate can be called off the UI thread, so the redraw request works from
			// this task.
			if(view.isShown() && !((StickerGifStateListener)view.listener).stateFlag.get()) {
				view.postInvalidate();
			}
		}
	}
}
