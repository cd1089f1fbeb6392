/*
 * Inflates layout_bgedit into itself and builds both page views in the constructor. A fixed
 * two-entry PagerAdapter serves them, and SlidingTabLayout is then tied to the pager so the tabs
 * follow it. The page views are made once and reused for the panel's lifetime. Callers reach them
 * and the OK view through the public fields or the getters.
 */
package app.edit.panel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.slideshow.panel.ScaleRatioView;

import com.talmelor.vdmaker.R;
import com.talmelor.vdmaker.slideshow.baselibs.videoinfo.NewBannerBean;
import com.talmelor.vdmaker.slideshow.baselibs.view.tablayout.SlidingTabLayout;

import java.util.ArrayList;

/**
 * The ratio / background panel: a tab strip over two pages, the ratio and zoom page
 * (ScaleRatioView, tab 0) and the background page (BackgroundPickView, tab 1), and an OK button.
 */
public class BackgroundEditView extends RelativeLayout {
    public SlidingTabLayout bg_top_tab;
    public ViewPager bg_pager;
    public View bg_suretv;
    public ScaleRatioView editPicScaleView;
    public BackgroundPickView bcview;

    public BackgroundEditView(Context context) {
        super(context);
        // attachToRoot is true, so the layout's views become children of this view, which is why
        // the findViewById calls below on this view find them.
        LayoutInflater.from(context).inflate(R.layout.layout_bgedit, this, true);
        bg_top_tab = findViewById(R.id.bg_top_tab);
        bg_pager = findViewById(R.id.bg_pager);
        bg_suretv = findViewById(R.id.bg_suretv);
        editPicScaleView = new ScaleRatioView(context);
        bcview = new BackgroundPickView(context);
        // The adapter captures this array, and its order sets the page positions: position 0 is
        // the ratio page and position 1 is the background page.
        final View[] pages = {editPicScaleView, bcview};
        bg_pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the page view itself as the key, so an identity check
                // matches view to key.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Each page is a single instance. destroyItem must detach it so it can be added
                // again when the pager re-creates that position, because addView throws if the
                // view still has a parent.
                container.addView(pages[position]);
                return pages[position];
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // Titles are listed in the same order as the pages, so tab i names page i.
        ArrayList<NewBannerBean> titles = new ArrayList<>();
        titles.add(new NewBannerBean(R.string.ratio, R.drawable.ic_ratio, false, 0));
        titles.add(new NewBannerBean(R.string.bottom_4background, R.drawable.ic_background, false, 1));
        // This runs after setAdapter, so the pager already has its two pages when the tab strip is
        // bound to it.
        bg_top_tab.setViewPager(context, bg_pager, titles);
    }

    public SlidingTabLayout getBg_top_tab() {
        return bg_top_tab;
    }

    public ViewPager getBg_pager() {
        return bg_pager;
    }

    public View getBg_suretv() {
        return bg_suretv;
    }

    public ScaleRatioView getEditPicScaleView() {
        return editPicScaleView;
    }

    public BackgroundPickView getBcview() {
        return bcview;
    }
}
