/*
 * Builds one page of the effect picker: a four-column grid backed by an EffectAdapter2, plus a
 * looping animation that shows when the grid is empty. The constructor inflates the layout and
 * starts the animation. setPos must follow before the page is usable, because it creates the
 * adapter that updateNoNetworkVisibility and getAdapter rely on.
 */
package app.edit.panel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.editor.adapter.EffectAdapter2;
import app.video.maker.core.util.AppUtils;

import com.airbnb.lottie.LottieAnimationView;
import com.talmelor.vdmaker.R;

public class EffectPageView extends RelativeLayout {
    public LottieAnimationView iv_no_network;
    public RecyclerView effectRecyclerView;
    public EffectAdapter2 adapter;
    public int itemWidth;

    public EffectPageView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.effectitemlayout, this, true);
        effectRecyclerView = findViewById(R.id.myrec);
        iv_no_network = findViewById(R.id.iv_no_network);
        iv_no_network.playAnimation();
        // Item size handed to every adapter this page creates: 70 dp converted by AppUtils.dpToPx.
        itemWidth = AppUtils.dpToPx(70.0f);
    }

    public void setPos(int pos) {
        // pos goes to the adapter and also decides below whether load-more on scroll is attached.
        adapter = new EffectAdapter2(pos,itemWidth);
        adapter.downloadCallback = new HostListenerAdapter(this);
        effectRecyclerView.setLayoutManager(new GridLayoutManager(getContext(),4));
        effectRecyclerView.setAdapter(adapter);
        // Page 0 never gets the scroll listener, so it never asks for more effects. Each call with
        // another pos adds one more listener.
        if (pos != 0) {
            // loads more effects once the list is scrolled to the bottom
            effectRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    if(!recyclerView.canScrollVertically(1))
                    {
                        // 0 is RecyclerView.SCROLL_STATE_IDLE, so loading waits until scrolling
                        // has stopped at the bottom rather than firing mid-fling.
                        if(newState == 0){
                            adapter.loadEffects();
                        }

                    }
                }
            });

        }

        updateNoNetworkVisibility();
    }

    /**
     * Shows the animation only when the adapter holds no items. adapter is null until setPos runs.
     */
    public final void updateNoNetworkVisibility() {
        this.iv_no_network.setVisibility(this.adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    public EffectAdapter2 getAdapter() {
        return adapter;
    }
}
