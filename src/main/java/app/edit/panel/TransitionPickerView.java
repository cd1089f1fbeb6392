/*
 * Transition picker panel. A ViewPager holds one EffectListView page per TransitionManager title,
 * and each page lists normal, split or camera transitions depending on the title's effect
 * position. Pages are built lazily, cached, and take the current selection when built.
 * applyTransition pushes a new selection into every page already built, and ClipPageChangeListener
 * refreshes a page's list when it becomes current. setIsPro switches between the pro label and the
 * confirm icon.
 */
package app.edit.panel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.common.view.util.ViewUtils;
import app.editor.adapter.ItemSelectListener;
import app.editor.adapter.TransitionAdapter;
import app.video.maker.core.util.AppUtils;
import app.ui.text.SpaceItemDecoration;

import com.talmelor.vdmaker.R;
import com.talmelor.vdmaker.slideshow.baselibs.videoinfo.NewBannerBean;
import com.talmelor.vdmaker.slideshow.baselibs.videoinfo.TransitionInfo;
import com.talmelor.vdmaker.slideshow.baselibs.videoinfo.TransitionManager;
import com.talmelor.vdmaker.slideshow.baselibs.view.SeekBarView;
import com.talmelor.vdmaker.slideshow.baselibs.view.tablayout.SlidingTabLayout;
import com.talmelor.vdmaker.slideshow.custom.view.WrapContentLinearLayoutManager;

import java.util.ArrayList;

public class TransitionPickerView extends RelativeLayout {

    /**
     * The Seltag.
     */
    public TransitionInfo selected;
    /**
     * The Noneiv.
     */
    public ImageView noneIcon;
    /**
     * The Sureiv.
     */
    public ImageView sureIcon;

    /**
     * The Seek bar view.
     */
    public SeekBarView seekBar;


    public View applyAllView;
    public RadioButton applyAllRadio;

    /**
     * listener is handed to every EffectListView the pager adapter creates.
     */
    public TransitionPickerView(Context context, ItemSelectListener listener) {
        super(context);
        this.listener = listener;
        final LayoutInflater inflate = LayoutInflater.from(context);
        inflate.inflate(R.layout.layout_transition, this, true);

        noneIcon = findViewById(R.id.noneiv);
        sureIcon = findViewById(R.id.sureiv);
        proText = findViewById(R.id.ivpro);

        pager = (ViewPager) findViewById(R.id.mypager);

        applyAllView = findViewById(R.id.apply_all_tran);
        applyAllRadio = findViewById(R.id.radio_selected_all);

        ViewUtils.initPanel(applyAllView);

        TextView centerTextView = findViewById(R.id.centertv);
        String fontName = AppUtils.fontName;
        centerTextView.setTypeface(null);
        centerTextView.setText(AppUtils.appContext.getText(R.string.transel));

        TextView tv_apply = findViewById(R.id.tv_apply);
        tv_apply.setTypeface(null);
        noneIcon.setOnClickListener(new ClearSelectionListener(this));
        applyAllView.setOnClickListener(new RadioToggleListener2(this));
        // The adapter is sized from TransitionManager.getTiltes() at this point, and the tab strip
        // is built from the same titles list.
        adapter = new TransitionPagerAdapter();
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(new ClipPageChangeListener(this));

        tabLayout = findViewById(R.id.mytab);
        tabLayout.setSortFlag(false);
        tabLayout.setViewPager(getContext(), pager, TransitionManager.getTiltes());

    }

    /**
     * Only pages already built are updated, and a null selection leaves every page untouched.
     * Built pages receive selected.getId(), while pages built later read selected.getTag() in
     * instantiateItem.
     */
    public void applyTransition(TransitionInfo info) {
        this.selected = info;


        // Sync the selection to other TAB pages
        TransitionPagerAdapter pagerAdapter = adapter;

        for (EffectListView effectListView : pagerAdapter.pages) {
            if (effectListView == null)
                continue;
            if (selected == null)
                continue;
            effectListView.getAdapter().selectedId = selected.getId();
            effectListView.getAdapter().refresh();
        }


    }

    //pager adapter
    public TransitionPagerAdapter adapter;
    /**
     * The Slt.
     */
    public SlidingTabLayout tabLayout;
    /**
     * The Mypager.
     */
    public ViewPager pager;
    public final ItemSelectListener listener;

    /**
     * The page adapter
     */
    public class TransitionPagerAdapter extends PagerAdapter {

        /**
         * Cache of built pages indexed by position, sized to the title count when the adapter is
         * constructed; getCount reads the count live, so the two must agree.
         */
        public EffectListView[] pages;


        public TransitionPagerAdapter() {
            //创建项目数量
            pages = new EffectListView[TransitionManager.getTiltes().size()];
        }

        @Override
        public int getCount() {
            return TransitionManager.getTiltes().size();
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view only. The page stays cached in pages and is added back on the next
            // instantiateItem.
            container.removeView(pages[position]);
        }


        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Identity test, because instantiateItem returns the page view itself as the key.
            return arg0 == arg1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            if (pages[position] == null) {
                EffectListView rv = new EffectListView(getContext(), listener);

                // -1 stands for no selection.
                int selectedId = -1;
                if (selected != null) {
                    selectedId = selected.getTag();
                }
                NewBannerBean bean = TransitionManager.getTiltes().get(position);
                int dataListType = bean.getEffectPos();

                ArrayList<TransitionInfo> interimList;

                // The effect position picks the list: 0 gives listnormal, 1 gives listsplit, and
                // anything else, for example 2, gives listcamera.
                switch (dataListType) {
                    case 0: {
                        interimList = TransitionManager.listnormal;
                    }
                    break;
                    case 1: {
                        interimList = TransitionManager.listsplit;
                    }
                    break;
                    default:
                        interimList = TransitionManager.listcamera;
                }
                rv.adapter = new TransitionAdapter(interimList, selectedId, rv.musicChooser);
                int spacing = rv.getResources().getDimensionPixelSize(R.dimen.size5);
                RecyclerView recyclerView = rv.recyclerView;
                // Each setup step checks for a missing recyclerView, so a page without one is
                // still cached and added.
                if (recyclerView != null) {
                    recyclerView.addItemDecoration(new SpaceItemDecoration(spacing));
                }
                if (rv.recyclerView != null) {
                    // Orientation 0 is LinearLayoutManager.HORIZONTAL, giving a single
                    // non-reversed row.
                    rv.recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(rv.getContext(), 0, false));
                }
                if (rv.recyclerView != null) {
                    rv.recyclerView.setAdapter(rv.adapter);
                }

                // Cached so later instantiations reuse this page and applyTransition can update
                // it.
                pages[position] = rv;
            }
            container.addView(pages[position]);
            return pages[position];
        }

    }

    /**
     * Gets none iv.
     *
     * @return the none iv
     */
    public ImageView getNoneiv() {
        return noneIcon;
    }

    /**
     * Gets ivpro.
     *
     * @return the ivpro
     */
    public View getIvpro() {
        return proText;
    }

    /**
     * Gets sureiv.
     *
     * @return the sureiv
     */
    public ImageView getSureiv() {
        return sureIcon;
    }

    /**
     * Gets seltag.
     *
     * @return the seltag
     */
    public TransitionInfo getSeltag() {
        return selected;
    }

    /**
     * Sets seltag.
     *
     * @param seltag the seltag
     */
    public void setSeltag(TransitionInfo seltag) {
        this.selected = seltag;
    }

    /**
     * Sets adapter seltag.
     *
     * @param seltag the seltag
     */
    public void setadapterSeltag(TransitionInfo seltag) {
        // Unlike setSeltag, also pushes the selection into pages already built.
        applyTransition(seltag);
    }


    /**
     * Gets seek bar view.
     *
     * @return the seek bar view
     */
    public SeekBarView getSeekBarView() {
        return seekBar;
    }

    /**
     * Sets seek bar view.
     *
     * @param seekBar the seek bar
     */
    public void setSeekBarView(SeekBarView seekBar) {
        this.seekBar = seekBar;
        // The maximum is fixed at 2500 whenever a seek bar is attached, and seekBar must be
        // non-null.
        this.seekBar.setMaxProgress(2500);

    }

    /**
     * 信息Pro相关
     */
    public TextView proText;

    /**
     * Gets apply all tran.
     *
     * @return the apply all tran
     */
    public View getApply_all_tran() {
        return applyAllView;
    }

    public void setIsPro(boolean isPro) {
        ((TextView) getIvpro()).setVisibility(isPro ? VISIBLE : INVISIBLE);
        // Pro shows the pro label and hides the confirm icon; non-pro does the reverse. INVISIBLE
        // keeps each view's layout space.
        getSureiv().setVisibility(isPro ? INVISIBLE : VISIBLE);
    }
}
