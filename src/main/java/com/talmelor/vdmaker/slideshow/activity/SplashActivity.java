package com.talmelor.vdmaker.slideshow.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import app.core.listeners.SplashLaunchRunnable;
import app.promo.RateAppHelper;

/**
 * Launcher screen: counts the start for the rate prompt and hands over to MainActivity once it is up.
 */
public class SplashActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RateAppHelper.countLaunch(this);
        new Handler(Looper.getMainLooper()).post(new SplashLaunchRunnable(this));
    }
}
