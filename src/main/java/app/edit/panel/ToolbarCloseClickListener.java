package app.edit.panel;

import android.view.View;

import com.talmelor.vdmaker.slideshow.activity.VideoMakerActivity;
import com.talmelor.vdmaker.slideshow.activity.StickerPanelListener;

import app.video.maker.core.sticker.anim.view.StickerCanvasView;

public final class ToolbarCloseClickListener implements View.OnClickListener {
    public final StickerTabView tabView;

    public ToolbarCloseClickListener(StickerTabView stickerTabView) {
        this.tabView = stickerTabView;
    }

    /**
     * The listener must be a StickerPanelListener, or the cast throws. Errors
     * while hiding the panel are printed and not rethrown. The sticker tool bar is shown again only when the canvas
     * holds at least one sticker.
     */
    @Override
    public final void onClick(View v) {
        StickerTabView.StickerSelectListener listener = this.tabView.listener;
        VideoMakerActivity activity = ((StickerPanelListener)listener).activity;
        try {
            activity.stickerTabView.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        StickerCanvasView stickerCanvas = activity.stickerCanvas;
        if (stickerCanvas != null && stickerCanvas.getStickers().size() > 0) {
            activity.showToolbarPanel(true);
        }
    }
}
