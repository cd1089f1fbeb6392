/*
 * One sticker category page. setBanner inflates the page layout, and loadStickers fills a
 * four-column grid from the banner. For animated banners, a handler loop redraws every GIF cell
 * each frameDelay milliseconds, using the banner's own interval. The click listener and scroll
 * listener attached in loadStickers share one AtomicBoolean. The loop is stopped from outside,
 * when StickerTabView removes the handler's messages on hide or detach.
 */
package app.edit.panel;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.editor.adapter.StickerAdapter;
import app.video.maker.core.util.AppUtils;

import com.talmelor.vdmaker.R;
import com.talmelor.vdmaker.slideshow.baselibs.videoinfo.NewBannerBean;

import java.util.concurrent.atomic.AtomicBoolean;

public class StickerPageView extends RelativeLayout {
    public StickerClickListener clickListener;
    public StickerAdapter adapter;

    public RecyclerView stickerList;
    public NewBannerBean banner;
    public View contentView;
    public int typePos;



    /**
     * 消息处理handler
     */
    public Handler animHandler = new RefreshHandler();

    /**
     * 帧时间
     */
    public int frameDelay = 100;
    /**
     * 02.判断是否需要继续播放动画
     */
    private void goOnPlayIfCan() {
        /* 02.01.判断是否在显示 显示中进行计算判断 */
        if (adapter != null && isShown()) {
            if (adapter.banner.isGif()) {
                for (StickerAdapter.StickerViewHolder holder : adapter.holders) {
                    holder.gifView.invalidate();
                }
            }
        }

        animHandler.sendEmptyMessageDelayed(1, frameDelay);
    }

    public TextView titleView;

    public View stickerLayout, loadLayout;
    public View progressLayout,noNetworkLayout;
    /**
     * Receives a click with pos and position; this view only stores it through setClick.
     */
    public interface StickerClickListener{
        void onItemClick(int pos,int position);
    }
    /**
     * 同步贴图刷新与静贴图刷新
     */
    public class RefreshHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            goOnPlayIfCan();
        }

    }

    public StickerPageView(Context context) {
        super(context);
    }

    /**
     * Removing everything first prevents two loops from running at once. banner must already be
     * set, since it is read without a null check.
     */
    public void startGif() {
        if (animHandler != null) {
            animHandler.removeCallbacksAndMessages(null);
            if (banner.isGif()) {
                animHandler.sendEmptyMessage(0);
            }
        }
    }

    public void loadStickers() {
        if (banner == null)
            return;

        stickerList.setVisibility(VISIBLE);
        // Shared by StickerGifStateListener and StickerScrollFlagListener so both read and write
        // the same flag.
        final AtomicBoolean isCanScrollDown = new AtomicBoolean(false);
        final GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 4);
        stickerList.setLayoutManager(layoutManager);
        // typePos must be set through setTypePos before setBanner, because it is handed to the
        // adapter here.
        adapter = new StickerAdapter(getContext(), banner, typePos);

        adapter.clickListener = new StickerGifStateListener(this, isCanScrollDown);

        adapter.listener = new EffectSelectListener(this);
        stickerList.addOnScrollListener(new StickerScrollFlagListener(this, isCanScrollDown));
        stickerList.setAdapter(adapter);
        Resources resource = getContext().getResources();
        int dimei = resource.getDimensionPixelSize(R.dimen.size0);
        int dimei2 = resource.getDimensionPixelSize(R.dimen.size0);
        int color = getContext().getColor(R.color.stickerlinec);
        stickerList.setItemAnimator(
                new ColoredItemAnimator(
                        dimei,
                        dimei2,
                        color,
                        true,
                        1)
        );
        stickerList.setLayoutManager(layoutManager);
        // Interval taken from the banner; a value of 0 makes the redraw loop post its messages
        // with no delay.
        frameDelay = banner.getJiange();
        if (banner.isGif()) {
            animHandler.removeCallbacksAndMessages(null);
            animHandler.sendEmptyMessage(0);
        }
        // After the adapter is set, the grid is shown and the loading and sticker layouts are
        // hidden, each only if it was found.
        if (loadLayout != null)
        loadLayout.setVisibility(GONE);
        if (stickerList != null)
        stickerList.setVisibility(VISIBLE);
        if (stickerLayout != null)
        stickerLayout.setVisibility(GONE);
    }

    /**
     * Each call inflates fragmentsticker_new into this view again and rebinds the child views. It
     * then loads the stickers at once, which returns early if banner is null.
     */
    public void setBanner(NewBannerBean banner ) {
        this.banner = banner;
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.fragmentsticker_new, this, true);
        stickerLayout = contentView.findViewById(R.id.sticker_layout);
        titleView = (TextView) contentView.findViewById(R.id.gettv);
        String fontName = AppUtils.fontName;
        titleView.setTypeface(null);
        loadLayout = contentView.findViewById(R.id.load_layout);
        progressLayout = contentView.findViewById(R.id.progress_layout);
        noNetworkLayout = contentView.findViewById(R.id.nonetwork_layout);
        ImageView sticker_details = contentView.findViewById(R.id.sticker_details);
        stickerList = contentView.findViewById(R.id.myrec);

        loadStickers();



    }

    public void setClick(StickerClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setTypePos(int typePos) {
        this.typePos = typePos;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }





}
