/*
 * Result screen that, when started with a non-empty save_path, shows a VideoPlayerFragment for
 * that file. It may show a rating dialog when it opens and again on back. While a fragment is in
 * the container, back goes to the player's showAdThenExit. With no fragment there, back shows the
 * rating dialog or falls back to the default behavior. A launch from a notification is forwarded
 * as a map event on the default EventBus.
 */
package com.talmelor.vdmaker.slideshow.activity;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.core.listeners.ShareRateDoneListener;
import app.core.listeners.ShareRateDoneLogger;
import app.player.VideoPlayerFragment;

import app.promo.RateAppHelper;

import com.talmelor.vdmaker.R;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;

public class ShareActivity extends AppCompatActivity {
    public static final int DEFAULT_FLAG = 0;

    @Override
    public void onBackPressed() {

        Fragment fragment = null;

        if (getSupportFragmentManager().findFragmentById(R.id.main_container) != null){
            fragment = getSupportFragmentManager().findFragmentById(R.id.main_container);
        }

        // Any fragment type other than VideoPlayerFragment in the container makes back do nothing.
        if (fragment != null) {
            if (fragment instanceof VideoPlayerFragment) {
                ((VideoPlayerFragment) fragment).showAdThenExit();
            }
        } else {

            // The helper reports the dialog's outcome to ShareRateDoneListener, so default back
            // handling is skipped here.
            if (RateAppHelper.getInstance(ShareActivity.this).shouldShowRating()){
                RateAppHelper rateHelper = RateAppHelper.getInstance(ShareActivity.this);
                rateHelper.listener = new ShareRateDoneListener(ShareActivity.this);
                rateHelper.showDialog(ShareActivity.this);
            } else {
                super.onBackPressed();
            }

        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        String savePath = getIntent().getStringExtra("save_path");
        // Skipped when restoring state, when the fragment manager brings back the existing
        // fragment; a missing or empty path adds no player.
        if (savedInstanceState == null && savePath != null && !TextUtils.isEmpty(savePath)) {
            int playType = VideoPlayerFragment.defaultPlayType;
            Bundle args = new Bundle();
            args.putString("key_video_path", savePath);
            args.putInt("key_type_play_video", 0);
            Fragment fragment = new VideoPlayerFragment();
            fragment.setArguments(args);
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.main_container, fragment, VideoPlayerFragment.class.getName());
            transaction.addToBackStack(null);
            // The commit is allowed even after state has been saved, so a late onCreate still
            // shows the player.
            transaction.commitAllowingStateLoss();
        }

        if (getIntent().getBooleanExtra("is_start_from_notify", false)) {
            HashMap<String, String> map = new HashMap<>();
            map.put("type", "is_start_from_notify");
            EventBus.getDefault().post(map);
        }

        // Here the outcome goes only to ShareRateDoneLogger, unlike the listener used on back.
        if (RateAppHelper.getInstance(ShareActivity.this).shouldShowRating()){
            RateAppHelper rateHelper = RateAppHelper.getInstance(ShareActivity.this);
            rateHelper.listener = ShareRateDoneLogger.instance;
            rateHelper.showDialog(ShareActivity.this);
        }
    }
}
