/*
 * Hosts the effect picker: a ViewPager of EffectPageView pages, a sliding tab strip fed by
 * EffectManager's banners, and the none, confirm and pro indicator views. The inner
 * EffectPagerAdapter builds pages lazily and keeps them in its pages array. A page's selection
 * reaches this panel through ClipEditListener. The panel clears the highlight on the other pages
 * and forwards the call to the listener given to setClick. refresh and refreshEffectAdapters work
 * through the same listener and the same pages array.
 */
package app.edit.panel;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.media.item.EffectManager;

import com.talmelor.vdmaker.R;
import com.talmelor.vdmaker.slideshow.baselibs.view.tablayout.SlidingTabLayout;

public class EffectPanel extends RelativeLayout implements ClipEditListener {

    public ClipEditListener selectListener;
    public ImageView noneiv;
    public ImageView sureiv;
   public TextView ivpro;
   public ViewPager pager;
    public SlidingTabLayout slidingTabLayout;

    /**
     * Owns the cached page views. EffectPageChangeListener and the loops below read its pages
     * array directly.
     */
    public EffectPagerAdapter pagerAdapter;


    public EffectPanel(Context context) {
        super(context);

        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.layout_effect,this,true);

        noneiv = findViewById(R.id.noneiv);
        sureiv = findViewById(R.id.sureiv);
        ivpro = findViewById(R.id.ivpro);

        pager = findViewById(R.id.mypager);
        pagerAdapter = new EffectPagerAdapter();
        pager.setAdapter(pagerAdapter);
        pager.addOnPageChangeListener(new EffectPageChangeListener(this));


        slidingTabLayout = (SlidingTabLayout)findViewById(R.id.mytab);
        slidingTabLayout.setSortFlag(false);
        // The tab strip is given the same banners list that getCount counts.
        slidingTabLayout.setViewPager(getContext(),pager, EffectManager.getInstance().banners);

    }

    public View getIvpro() {
        return ivpro;
    }

    public ImageView getNoneiv() {
        return noneiv;
    }

    public ImageView getSureiv() {
        return sureiv;
    }

    public void setClick(ClipEditListener listener) {
        selectListener = listener;
    }


    @Override
    public boolean onItemSelected(int pos, Object objr) {
        // With no listener set, the selection is refused and the other pages keep their highlight.
        if (selectListener != null) {
            // clear the selection on every page except the current one
            for (int i = 0; i < pagerAdapter.pages.length; i++) {
                EffectPageView view = pagerAdapter.pages[i];
                // Example: with three cached pages and current item 1, pages 0 and 2 get
                // selectedIndex -1 and their old selected row redrawn, so only the current page
                // keeps a highlight.
                if (i != pager.getCurrentItem() && view != null && view.adapter != null) {
                    int index = view.adapter.selectedIndex;
                    view.adapter.selectedIndex = -1;
                    view.adapter.notifyItemChanged(index);
                }
            }
            // The result is whatever the outer listener returns.
            return selectListener.onItemSelected(pos, objr);
        } else {
            return false;
        }
    }


    public void refreshEffectAdapters() {
        if (pagerAdapter != null) {
            // Slots never instantiated are null and skipped. A stored page always has an adapter,
            // because instantiateItem calls setPos before storing it.
            for (EffectPageView view : pagerAdapter.pages) {
                if (view != null) {
                    view.getAdapter().notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void refresh() {
        if (selectListener != null) {
            selectListener.refresh();
        }
    }

    /**
     * Pro mode shows ivpro and hides sureiv, and non-pro does the reverse. INVISIBLE keeps the
     * hidden view's layout space.
     */
    public void setIsPro(boolean isPro) {


        ivpro.setVisibility(isPro ? VISIBLE : INVISIBLE);
        sureiv.setVisibility(isPro ?  INVISIBLE : VISIBLE);
    }

    /**
     * Keeps one EffectPageView per position and hands back the same view whenever the pager asks
     * for that position again.
     */
    public class EffectPagerAdapter extends PagerAdapter {



        public EffectPageView[] pages ;

        public EffectPagerAdapter() {
            // Sized once, at construction, from EffectManager's category count. Pager positions
            // index straight into it.
            pages = new EffectPageView[EffectManager.getInstance().categories.size()];
            Log.d("EffectView","getPageSize "+EffectManager.getInstance().categories.size());
        }

        @Override
        public int getCount() {
            return EffectManager.getInstance().banners.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key object, so identity is the
            // test.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The first visit builds and configures the page. Later visits reuse the cached view
            // with its adapter and selection state intact.
            if (pages[position] == null) {
                EffectPageView view = new EffectPageView(getContext());
                view.setPos(EffectManager.getInstance().banners.get(position).getEffectPos());
                pages[position] = view;
                // Only pages built while a listener is already set are wired back to this panel.
                // Pages created earlier keep no clipEditListener from here.
                if (selectListener != null) {
                    pages[position].getAdapter().clipEditListener = EffectPanel.this;
                }
            }
            container.addView(pages[position]);
            return pages[position];
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The view leaves the container but stays in pages, so instantiateItem can add it back
            // later.
            container.removeView(pages[position]);
        }


    }


}
