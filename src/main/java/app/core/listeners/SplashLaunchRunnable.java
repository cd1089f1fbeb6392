/*
 * Starts MainActivity from the splash screen and then finishes the splash activity, so the splash
 * screen is not left on the back stack beneath it.
 */
package app.core.listeners;

import android.content.Intent;

import com.talmelor.vdmaker.slideshow.activity.MainActivity;
import com.talmelor.vdmaker.slideshow.activity.SplashActivity;

/**
 * Navigates from Splash to MainActivity.
 */
public class SplashLaunchRunnable implements Runnable {

    public final SplashActivity activity;

    /**
     * @param activity the SplashActivity instance
     */
    public SplashLaunchRunnable(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The intent is built from the application context and targets MainActivity explicitly.
        Intent intent = new Intent(activity.getApplicationContext(), MainActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }
}
