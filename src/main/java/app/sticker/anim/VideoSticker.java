/*
 * A sticker driven by a ViData record: its size comes from the record's position width and height,
 * and it is active only inside the record's time window. After a transform, snapToCenter writes
 * the shown size and centre back into the record, snapping centres within 10 dp to the record's
 * position centre. checkCentered then reports to a StickerCallback which axes are centred.
 */
package app.sticker.anim;

import android.graphics.Paint;
import android.graphics.RectF;

import app.video.maker.core.util.AppUtils;

import com.talmelor.vdmaker.slideshow.activity.StickerCallback;
import com.talmelor.vdmaker.slideshow.baselibs.videoinfo.ViData;

public class VideoSticker extends BaseSticker {
    /**
     * Static and created once by the first constructor, so all instances share one paint.
     */
    public static Paint borderPaint;
    public RectF bounds2;
    public ViData viData;

    /**
     * Active from starttime plus trantime, when trantime is positive, through stoptime inclusive.
     * With start 1000, trantime 300 and stop 5000, it is active from 1300 to 5000.
     */
    @Override
    public boolean isActive() {
        if (viData == null) {
            return false;
        }
        int starttime = viData.getStarttime();
        if (viData.getTrantime() > 0) {
            starttime += viData.getTrantime();
        }
        return currentTime >= starttime && currentTime <= viData.getStoptime();
    }

    @Override
    public int getWidth() {
        return (int) this.width;
    }

    @Override
    public int getHeight() {
        return (int) this.height;
    }

    /**
     * bounds2 is the untransformed rectangle (0, 0, width, height) that snapToCenter maps.
     */
    public VideoSticker(ViData viData2) {
        super((int) viData2.getPoswidth(), (int) viData2.getPosheight());
        this.width = viData2.getPoswidth();
        this.height = viData2.getPosheight();
        this.bounds2 = new RectF();
        this.bounds2.right = this.width;
        this.bounds2.bottom = this.height;
        this.viData = viData2;
        if (borderPaint == null) {
            borderPaint = new Paint();
            borderPaint.setAntiAlias(true);
            // -65536 is opaque red; setAlpha(50) then makes it mostly transparent.
            borderPaint.setColor(-65536);
            borderPaint.setStyle(Paint.Style.FILL);
            borderPaint.setAlpha(50);
        }
        // -1 marks the tolerance as not yet set; it is then set to 3 dp.
        if (centerTolerance == -1.0f) {
            centerTolerance = AppUtils.dpToPx(3.0f);
        }
    }

    @Override
    public void prepareContent() {
    }

    /**
     * Returns -1 when there is no data record.
     */
    @Override
    public int getTag() {
        if (viData != null) {
            return viData.getTag();
        }
        return -1;
    }

    /**
     * Skipped without a listener, without data, or when the data reports an error. The flags
     * passed on say whether the shown centre lies within centerTolerance of the record's centre on
     * each axis.
     */
    @Override
    public void checkCentered() {
        if (this.listener != null && viData != null && !viData.isError()) {
            snapToCenter();
            boolean z = false;
            if (Math.abs(viData.getShowcenterx() - viData.getPoscx()) < centerTolerance) {
                viData.setShowcenterx(viData.getPoscx());
                z = true;
            }
            boolean z2 = false;
            if (Math.abs(viData.getShowcentery() - viData.getPoscy()) < centerTolerance) {
                viData.setShowcentery(viData.getPoscy());
                z2 = true;
            }
            // The listener is cast to StickerCallback, and the final argument is always true.
            StickerCallback stickerCallback = (StickerCallback) this.listener;
            ViData viData2 = viData;
            stickerCallback.onStickerChanged(viData2, z, z2, true);
        }
    }

    /**
     * mapRect gives the axis-aligned bounding box of the transformed rectangle, so a 100x50
     * sticker rotated 90 degrees is recorded as 50 wide and 100 tall.
     */
    public void snapToCenter() {
        if (viData != null) {
            RectF rectF = new RectF(bounds2);
            this.transformMatrix.mapRect(rectF);
            viData.setShowwidth(rectF.width());
            viData.setShowheight(rectF.height());
            viData.setShowcenterx(rectF.centerX());
            viData.setShowcentery(rectF.centerY());
            // The snap range is 10 dp, wider than the centerTolerance that checkCentered applies
            // afterwards.
            if (Math.abs(viData.getShowcenterx() - viData.getPoscx()) < AppUtils.dpToPx(10.0f)) {
                viData.setShowcenterx(viData.getPoscx());
            }
            if (Math.abs(viData.getShowcentery() - viData.getPoscy()) < AppUtils.dpToPx(10.0f)) {
                viData.setShowcentery(viData.getPoscy());
            }
        }
    }
}
