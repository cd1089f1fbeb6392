/*
 * Shows a watermark chosen by position, either a single image or a sequence of frames loaded by
 * path. setBitmaps resolves the position to a StickerRepository group, stores it in AppUtils.kv,
 * derives the folder and frame delay, and starts the display. With autoPlay, a FrameHandler
 * message loop advances frames while the view is shown; setVisibility restarts or stops it and
 * detaching clears it. Without autoPlay, each showFrame call picks the frame from
 * BaseSticker.currentTime.
 */
package com.talmelor.vdmaker.slideshow.custom.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;

import app.util.StringBuilderFactory;
import app.edit.panel.IndexedNames;
import app.edit.panel.StickerRepository;
import app.video.maker.core.util.AppUtils;
import app.background.BitmapLoader;
import app.sticker.anim.BaseSticker;

public class WaterMarkImageView extends androidx.appcompat.widget.AppCompatImageView {
    public static int defaultPos = 1;
    /**
     * Static, so the delay set by the latest setBitmaps on any instance paces every instance.
     */
    public static int frameDelay = 120;
    public Handler frameHandler;
    public boolean autoPlay;
    public String[] frames;
    public int frameIndex;
    public String folderPath;
    public int selectedPos;



    public class FrameHandler extends Handler {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The loop reposts only while autoPlay is on and the view is shown. Once either fails,
            // no message is sent and it stops until setVisibility or setBitmaps schedules it
            // again.
            if (WaterMarkImageView.this.autoPlay && WaterMarkImageView.this.isShown()) {
                WaterMarkImageView.this.showFrame();
                WaterMarkImageView.this.frameHandler.sendEmptyMessageDelayed(1, (long) WaterMarkImageView.frameDelay);
            }
        }
    }

    public WaterMarkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.folderPath = "mark/";
        this.frameHandler = new FrameHandler();
        this.frameIndex = 0;
        this.selectedPos = -1;
        this.autoPlay = false;
    }



    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Handler handler = this.frameHandler;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    // Shows the single frame, the next frame when auto playing, or the frame for the current time
    public void showFrame() {
        if (this.frames != null) {
            StringBuilder sb = new StringBuilder();
            sb.append(this.folderPath);
            // autoPlay steps through the frames in turn. Otherwise the index follows the shared
            // clock, so currentTime 500 and frameDelay 125 with 8 frames pick index 4.
            sb.append(frames.length == 1 ? frames[0] : autoPlay ? frames[frameIndex++ % frames.length] : frames[BaseSticker.currentTime / frameDelay % frames.length]);
            setImageBitmap(BitmapLoader.loadBitmapByType(sb.toString(), false));
        }
    }

    public String[] getBitmaps() {
        return this.frames;
    }

    public void setBitmaps(int pos) {
        IndexedNames group;
        // Repeating the current position does nothing, and 0 clears both the image and frames.
        if (selectedPos != pos) {
            selectedPos = pos;
            if (pos == 0) {
                frames = null;
                setImageBitmap(null);
                return;
            }
            AppUtils.kv.putInt("waterposkey", pos);
            // Positions past the group list fall back to group 1. If that lookup throws,
            // selectedPos is already updated and frames stay as they were.
            if (pos >= StickerRepository.getInstance().groups.size()) {
                try {
                    group = StickerRepository.getInstance().groups.get(1);
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            } else {
                group = StickerRepository.getInstance().groups.get(pos);
            }
            int count = group.count;
            this.folderPath = StringBuilderFactory.concat("mark/", count, "/");
            this.frames = group.names;
            int length = frames.length;
            // One second is split over the frames, so 8 names give 125 per frame.
            frameDelay = 1000 / length;
            if (count == 1) {
                showFrame();
            } else if (this.autoPlay) {
                frameIndex = 0;
                // Pending messages are dropped before the new first frame is scheduled, so this
                // restart does not add a second loop alongside a running one.
                frameHandler.removeMessages(1);
                frameHandler.sendEmptyMessageDelayed(1, (long) frameDelay);
            }
        }
    }

    public int getSelpos() {
        return this.selectedPos;
    }

    public String getStart() {
        return this.folderPath;
    }

    public void setIsauto(boolean auto) {
        this.autoPlay = auto;
    }

    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (this.autoPlay) {
            // 0 is View.VISIBLE: becoming visible restarts from frame 0 after one delay, and any
            // other state removes all pending messages.
            if (visibility == 0) {
                this.frameIndex = 0;
                this.frameHandler.sendEmptyMessageDelayed(1, (long) frameDelay);
                return;
            }
            this.frameHandler.removeCallbacksAndMessages(null);
        }
    }
}
