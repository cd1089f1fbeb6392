package com.talmelor.vdmaker.slideshow.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import app.core.listeners.SplashLaunchRunnable;

/**
 * Launcher screen: hands over to MainActivity once it is up.
 */
public class SplashActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new Handler(Looper.getMainLooper()).post(new SplashLaunchRunnable(this));
    }
}
