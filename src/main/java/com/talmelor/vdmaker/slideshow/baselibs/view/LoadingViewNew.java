/*
 * Loading overlay inflated from a layout. It shows a percentage, a bottom line, an alert, an
 * underlined cancel text and a translucent background whose opacity follows progress. Showing the
 * view hides the ad banner container unless ads are enabled and not removed. A ProgressRunnable
 * can raise progress by random steps.
 */
package com.talmelor.vdmaker.slideshow.baselibs.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.core.AppSettings;
import app.video.maker.core.util.AppUtils;
import app.common.view.util.ViewUtils;

import com.talmelor.vdmaker.R;
import com.talmelor.vdmaker.slideshow.VDMakerApplication;

import java.util.Random;

public class LoadingViewNew extends RelativeLayout {
    public int progress;
    public Runnable progressRunnable = new LoadingViewNew.ProgressRunnable();
    public TextView progressText;
    public View alphaBg;
    public TextView bottomText;
    public TextView alertText;
    public TextView cancelText;

    public LoadingViewNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.load_view_new, this, true);
        this.progressText = (TextView) this.findViewById(R.id.loading_progress);
        this.bottomText = (TextView) this.findViewById(R.id.loading_bottom_tv);
        this.alphaBg = this.findViewById(R.id.alpha_bg);
        this.alertText = (TextView) this.findViewById(R.id.loading_alert);
        this.cancelText = (TextView) this.findViewById(R.id.load_cancel);
        String externalDir = AppUtils.externalDir;
        this.progressText.setTypeface(null);
        this.bottomText.setTypeface(null);
        this.alertText.setTypeface(null);
        this.cancelText.setTypeface(null);
        ViewUtils.underline(this.cancelText);
        // Starting at 0 also sets the background alpha to 0.4.
        this.setProgress(0);
        AppSettings config = VDMakerApplication.config;
    }


    public void fadeOut() {
        // Visibility becomes GONE before the 300 ms fade starts, so the view already counts as
        // hidden for touch and visibility checks while the animation runs.
        this.setVisibility(GONE);
        AlphaAnimation anim = new AlphaAnimation(1.0F, 0.0F);
        anim.setDuration(300L);
        this.startAnimation(anim);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == VISIBLE) {
            AppSettings config = VDMakerApplication.config;
            // Ads count as supported only when enabled and not removed. The banner container is
            // only hidden here and nothing here shows it again, so a later change in config does
            // not bring it back.
            boolean isSupportAd = config.adsEnabled && !config.adsRemoved;
            if (!isSupportAd)
                this.findViewById(R.id.fl_ad_banner).setVisibility(GONE);
        }
    }

    public void setProgress(int progress) {
        this.progressText.setText(progress + "%");
        // Above 80 the alpha grows on every call rather than being set; for example, 90 adds 0.018
        // each time. Values of 80 or less reset it to 0.4.
        if (progress > 80) {
            View background = this.alphaBg;
            background.setAlpha(background.getAlpha() + (float) progress / 5000.0F);
        } else {
            this.alphaBg.setAlpha(0.4F);
        }

    }

    public class ProgressRunnable implements Runnable {

        @Override
        public void run() {
            LoadingViewNew view = LoadingViewNew.this;
            // Adds 0 to 9 on each run, capping the total at 100 and showing it.
            view.progress += (new Random()).nextInt(10);
            if (view.progress > 100) {
                view.progress = 100;
                LoadingViewNew.this.setProgress(100);
            } else {
                // a progress at or below the limit ends in a NullPointerException
                throw null;
            }

        }
    }
}
