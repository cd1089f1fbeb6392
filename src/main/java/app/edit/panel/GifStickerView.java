package app.edit.panel;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Movie;

import app.background.BitmapLoader;
import app.sticker.anim.BaseSticker;

import com.talmelor.vdmaker.slideshow.baselibs.videoinfo.Easyuri;
import com.talmelor.vdmaker.slideshow.baselibs.videoinfo.ViSticker;

/**
 * A GIF sticker (written from its callers in VideoMakerActivity): it draws the frame of its Movie
 * at the timeline time, looping over the GIF's duration. The editor also uses it for text-image
 * stickers, which only get a bitmap (setBitmap) and no movie.
 */
public class GifStickerView extends FrameAnimSticker {
    public Movie movie;
    /**
     * Key of the GIF's first frame in BitmapLoader's cache (the GIF's path): the editor stores it
     * as the sticker's showbit, so the timeline shows that frame.
     */
    public String cacheKey;
    public Canvas frameCanvas;

    public GifStickerView(ViSticker viSticker, int width, int height) {
        super(viSticker, width);
        setSize(width, height);
    }

    public void setMovie(Movie movie) {
        this.movie = movie;
        this.width = movie.width();
        this.height = movie.height();
        this.bitmap = Bitmap.createBitmap(movie.width(), movie.height(), Bitmap.Config.ARGB_8888);
        this.frameCanvas = new Canvas(this.bitmap);
        movie.setTime(0);
        movie.draw(frameCanvas, 0, 0);
        this.cacheKey = sticker.getUrilist().get(0).getUri();
        BitmapLoader.bitmapCache.put(cacheKey, this.bitmap.copy(Bitmap.Config.ARGB_8888, false));
    }

    @Override
    public void prepareContent() {
        if (movie == null) {
            super.prepareContent();
            return;
        }
        if (!isActive()) {
            return;
        }
        int duration = movie.duration();
        movie.setTime(duration > 0 ? (BaseSticker.currentTime - sticker.getStarttime()) % duration : 0);
        bitmap.eraseColor(Color.TRANSPARENT);
        movie.draw(frameCanvas, 0, 0);
    }
}
