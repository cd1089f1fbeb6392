/*
 * A timeline element that wraps a ViSticker and passes its start and stop times through to it,
 * with an int cast that drops fractions. Clips are chained through previous and next links. When a
 * stop time leaves the range empty, the clip reports itself to its host for removal. A bitmap is
 * decoded at construction for stickers that are not text.
 */
package app.sticker.model;

import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;

import app.core.listeners.RemoveItemCallback;
import app.video.maker.core.util.AppUtils;
import app.log.Logger;
import app.background.BitmapLoader;

import com.talmelor.vdmaker.slideshow.baselibs.videoinfo.ViData;
import com.talmelor.vdmaker.slideshow.baselibs.videoinfo.ViSticker;
import com.talmelor.vdmaker.slideshow.baselibs.view.adjustProgressBar.AdjustProgressBar;

public class StickerClip  implements TimelineElement {
    @Override
    public TimeSpan getNext() {
        return next;
    }

    @Override
    public TimeSpan getPrevious() {
        return previous;
    }
    public StickerClip previous;
    public StickerClip next;

    public ItemRemoveListener host;
    public ViData vDataClip;
    public ViSticker sticker;
    public RectF bounds;
    public int layer = 0;
    public BitmapDrawable bitmap;

    /**
     * sticker must be non-null. Text stickers keep a null bitmap.
     */
    public StickerClip(ViSticker sticker, ItemRemoveListener host){
        bounds = new RectF();
        this.sticker = sticker;
        this.host = host;
        if(!sticker.isIstext())
            bitmap = new BitmapDrawable(AppUtils.appContext.getResources(), BitmapLoader.loadBitmap(sticker.getShowbit()));
    }


    @Override
    public boolean setStartTime(float startTime) {
        // Always returns false, whatever time is stored.
        sticker.setStarttime((int)startTime);
        return false;
    }

    @Override
    public float getStartTime() {
        return sticker.getStarttime();
    }

    @Override
    public float getStopTime() {
        return sticker.getStoptime();
    }

    @Override
    public boolean setStopTime(float stopTime) {
        // Clamped to the total duration. With a total of 10000, a request of 12000 stores 10000.
        float stop = Math.min(stopTime, AdjustProgressBar.totalDuration);
        sticker.setStoptime((int)stop);
        // a clip whose time range became empty is removed
        if(sticker.getStarttime() >= sticker.getStoptime() && host != null){
            Logger.logExecute();
            ((RemoveItemCallback)host).onItemRemoved(this);
            return false;
        }
        // true means the clip keeps a non-empty range. false means it was handed off for removal.
        return true;
    }

    public int getLineNum() {
        return sticker.getLinenum();
    }
    public int getTag() {
        // Only this getter tolerates a null sticker, returning -1. The others would throw.
        return sticker == null?-1:sticker.getTag();
    }

    public boolean isText(){
        // true if either text flag is set.
        return sticker.isIstext()||sticker.isIstextImage();
    }

    public void setLineNum(int lineNum) {
        // Writes only when the value differs.
        if(sticker.getLinenum() != lineNum)
            sticker.setLinenum(lineNum);
    }
}
