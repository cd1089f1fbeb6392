package com.talmelor.vdmaker.slideshow.activity;

import android.os.Bundle;
import android.text.TextUtils;

import app.core.listeners.ShareRateDoneListener;
import app.core.listeners.ShareRateDoneLogger;
import app.player.VideoPlayerFragment;

import app.promo.g0;

import com.talmelor.vdmaker.R;

import i.b.c.g_2;
import i.n.b.m_2;

import java.util.HashMap;

public class ShareActivity extends g_2 {
    public static final int DEFAULT_FLAG = 0;

    @Override
    public void onBackPressed() {

        m_2 fragment = null;

        if (t().H(R.id.main_container) != null){
            fragment = t().H(R.id.main_container);
        }

        if (fragment != null) {
            if (fragment instanceof VideoPlayerFragment) {
                ((VideoPlayerFragment) fragment).showAdThenExit();
            }
        } else {

            if (g0.d(ShareActivity.this).b()){
                g0 rateHelper = g0.d(ShareActivity.this);
                rateHelper.c = new ShareRateDoneListener(ShareActivity.this);
                rateHelper.c(ShareActivity.this);
            } else {
                r_3.a();
            }

        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        String savePath = getIntent().getStringExtra("save_path");
        // Without a non-empty save path no player is added, so back uses the rating branch.
        if (savePath != null && !TextUtils.isEmpty(savePath)) {
            int playType = VideoPlayerFragment.defaultPlayType;
            Bundle args = new Bundle();
            args.putString("key_video_path", savePath);
            args.putInt("key_type_play_video", 0);
            m_2 fragment = new VideoPlayerFragment();
            fragment.v0(args);
            i.n.b.c0 fragmentManager = t();
            i.n.b.a transaction = new i.n.b.a(fragmentManager);
            transaction.d(R.id.main_container, fragment, VideoPlayerFragment.class.getName(), 2);
            // The player transaction is put on the back stack, and it throws if that is
            // disallowed.
            if (!transaction.h) {
                throw new IllegalStateException("This FragmentTransaction is not allowed to be added to the back stack.");
            }
            transaction.g = true;
            transaction.i_3 = null;
            transaction.i();
        }

        // A launch from a notification posts a map with type "is_start_from_notify".
        if (getIntent().getBooleanExtra("is_start_from_notify", false)) {
            HashMap<String, String> map = new HashMap<>();
            map.put("type", "is_start_from_notify");
            o.b.a.c.b().f(map);
        }

        // The rating prompt can also appear on open.
        if (g0.d(ShareActivity.this).b()){
            g0 rateHelper = g0.d(ShareActivity.this);
            rateHelper.c = ShareRateDoneLogger.INSTANCE;
            rateHelper.c(ShareActivity.this);
        }
    }
}
