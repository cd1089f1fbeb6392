/*
 * Sticker picker panel built from a ViewPager of StickerPageView pages and a sliding tab strip.
 * Visibility and window attachment drive each page's GIF redraw loop: showing the panel restarts
 * only the current page's loop, and hiding or detaching it clears every page's handler. Item
 * clicks are forwarded to the listener given to setClick, which must be a StickerPanelListener.
 * Stopping on the first tab, or on the last banner when flagged, moves the tab strip back after
 * 300 ms.
 */
package app.edit.panel;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import app.cache.listener.ProgressListener;
import app.editor.adapter.BannerPagerAdapter;
import app.log.Logger;
import app.sticker.model.ProChecker;

import com.talmelor.vdmaker.R;
import com.talmelor.vdmaker.slideshow.activity.VideoMakerActivity;
import com.talmelor.vdmaker.slideshow.activity.StickerPanelListener;
import com.talmelor.vdmaker.slideshow.baselibs.view.tablayout.SlidingTabLayout;

/**
 * 贴图TAB选择器
 */
public class StickerTabView extends RelativeLayout {

    /**
     * 数据适配器
     */
    public BannerPagerAdapter pagerAdapter;
    /**
     * TAB控制
     */
    public SlidingTabLayout tabLayout;
    public ViewPager pager;


    public StickerSelectListener listener;

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clears each created page's pending frames, because StickerPageView's loop otherwise
        // reschedules itself indefinitely; any exception is printed and swallowed.
        try {
            if (pagerAdapter == null)
                return;

            if (pagerAdapter.pageViews == null)
                return;

            for (int t = 0; t < pagerAdapter.pageViews.length; t++) {
                if (pagerAdapter.pageViews[t] != null
                        && pagerAdapter.pageViews[t].animHandler != null) {
                    Logger.logExecute();

                    pagerAdapter.pageViews[t].animHandler.removeCallbacksAndMessages(null);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (pagerAdapter != null && pagerAdapter.pageViews != null) {
            if (visibility == VISIBLE) {
                // Assumes pager is set whenever pagerAdapter is. Only the current page restarts
                // its loop, and the others stay stopped.
                StickerPageView pageView = pagerAdapter.pageViews[pager.getCurrentItem()];
                if (pageView != null) {
                    pageView.startGif();
                }
            } else {
                for (int t = 0; t < pagerAdapter.pageViews.length; t++) {
                    if (pagerAdapter.pageViews[t] != null
                            && pagerAdapter.pageViews[t].animHandler != null) {
                        Logger.logExecute();

                        pagerAdapter.pageViews[t].animHandler.removeCallbacksAndMessages(null);
                    }
                }
            }
        }
    }

    /**
     * Only inflates activity_sticker. pagerAdapter, pager and tabLayout stay null until assigned,
     * and the visibility and detach code return early while pagerAdapter is null.
     */
    public StickerTabView(Context context) {
        super(context);
        LayoutInflater inflate = LayoutInflater.from(getContext());
        inflate.inflate(R.layout.activity_sticker, this, true);
    }

    /**
     * The Sticker pack click listener. 贴图选择的监听
     */
    public class TabStickerClickListener implements StickerPageView.StickerClickListener {

        /**
         * Forwards only when a listener is set; the cast requires it to be a StickerPanelListener.
         */
        @Override
        public void onItemClick(int pos, int typePos) {
            if (listener != null) {
                ((StickerPanelListener) listener).onSelected(pos, typePos);
            }
        }
    }

    /**
     * tab select listener	 *
     */
    public class TabSelectListener implements ProgressListener {

        @Override
        public void onStop(int position) {
            // Tab 0 asks the activity to pick an image with request code 1689, then after 300 ms
            // moves the strip to tab 1 so tab 0 does not stay selected. listener must be set here,
            // since it is cast without a null check.
            Logger.info("onTabSelect = " + position);
            ////Scroll to the right starting position
            if (position == 0) {
                ((StickerPanelListener) listener).activity.pickImage(1689);
                new Handler(Looper.getMainLooper()).postDelayed(new ScrollToStartTask(), 300);
            } else if (position == ProChecker.getBanners().size() - 1) {
                if (ProChecker.isSettingLast())
                    new Handler(Looper.getMainLooper()).postDelayed(new ScrollToEndTask(), 300);
            }
        }

        /**
         * Posted on the main looper, so it runs on the UI thread after the 300 ms delay.
         */
        public class ScrollToStartTask implements Runnable {
            /**
             * 选择TAB
             */
            @Override
            public void run() {
                //When clicking the first one, jump to the content of the second item under the tag
                tabLayout.setCurrentTab(1);
            }
        }

        public class ScrollToEndTask implements Runnable {
            /**
             * 选择TAB
             */
            @Override
            public void run() {
                // Moves to the second-to-last tab; with 6 tabs, this is tab 4.
                tabLayout.setCurrentTab(tabLayout.getTabCount() - 2);
            }
        }

        @Override
        public void onStart(int position) {

        }
    }

    /**
     * Stored as StickerSelectListener but used as StickerPanelListener by the click paths, so it
     * must be one.
     */
    public void setClick(StickerSelectListener clickListener) {
        this.listener = clickListener;
    }

    /**
     * Behaves exactly like TabStickerClickListener: it forwards pos and typePos when a listener is
     * set.
     */
    public class TabStickerItemListener implements StickerPageView.StickerClickListener {

        @Override
        public void onItemClick(int pos, int typePos) {
            if (listener != null) {
                ((StickerPanelListener) listener).onSelected(pos, typePos);
            }
        }
    }

    /**
     * Has no methods; it only types the listener field, which is cast to StickerPanelListener when
     * used.
     */
    public interface StickerSelectListener {
    }


}
