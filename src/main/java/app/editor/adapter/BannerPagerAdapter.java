/*
 * Supplies one sticker page per banner to a ViewPager, building each StickerPageView on first
 * request and caching it in pageViews by position. instantiateItem adds the cached view to the
 * container and returns that same view as the page key. destroyItem only detaches the view, so a
 * page keeps its banner and listener across swipes and is reused when it comes back.
 */
package app.editor.adapter;

import androidx.viewpager.widget.PagerAdapter;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import app.edit.panel.StickerPageView;
import app.sticker.model.ProChecker;

import com.talmelor.vdmaker.slideshow.baselibs.videoinfo.newbanner.Banner;

public class BannerPagerAdapter extends PagerAdapter {

    public StickerPageView[] pageViews;
    public Context context;
    public StickerPageView.StickerClickListener clickListener;

    public BannerPagerAdapter(Context context) {
        // The array length is fixed from the banner count here, while getCount() reads the current count,
        // so the two must stay equal.
        this.pageViews = new StickerPageView[ProChecker.getBanners().size()];
        this.context = context;
    }

    @Override
    public void finalize() {
        try {
            super.finalize();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Matches because instantiateItem returns the page view itself as the key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Setup runs only once per position, so a clickListener assigned after a page has been
        // built does not reach that page.
        if (this.pageViews[position] == null) {
            StickerPageView pageView = new StickerPageView(this.context);
            pageView.setTypePos(position);
            Banner banner = ProChecker.getBanners().get(position);
            pageView.setBanner(banner.getBanner());
            pageView.setClick(this.clickListener);
            this.pageViews[position] = pageView;
        }
        container.addView(this.pageViews[position]);
        return this.pageViews[position];
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The view stays in pageViews after removal, so the next instantiateItem for this position
        // re-adds the same instance.
        container.removeView(pageViews[position]);
    }

    @Override
    public int getCount() {
        return ProChecker.banners.size();
    }


    /**
     * Left empty, so the current page gets no extra handling when it becomes primary.
     */
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {

    }

}
