/*
 * Wraps a NumberSeekBar with a title and a click mask, and relays each progress change to a single
 * OnProgressChangeListener. The setters pass values straight to the seek bar or the title, and
 * setEnable switches the mask and the container's opacity together.
 */
package com.talmelor.vdmaker.slideshow.charmer.textsticker.newText.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import app.video.maker.core.util.AppUtils;

import com.talmelor.vdmaker.R;

public class AddTextSeekBarView extends RelativeLayout {

    public FrameLayout clickMask;
    public TextView titleView;
    public NumberSeekBar seekBar;
    public LinearLayout container;

    /**
     * Only one listener is kept: setting another replaces it, and setting null silences progress
     * events.
     */
    public OnProgressChangeListener progressListener;

    public void setProgressDrawable(int progressbg) {
        seekBar.setProgressDrawable(getResources().getDrawable(progressbg));
    }

    public void setSeekbarMax(int max) {
        seekBar.setMax(max);
    }

    public void setOnSeekBarChangeListener(OnProgressChangeListener listener) {
        progressListener = listener;
    }

    public void setOffectNum(float offset) {
        seekBar.setOffsetNum(offset);
    }

    public void setProgress(int progresm) {
        seekBar.setProgress(progresm);
    }

    public void setSeekBarName(int id) {
        titleView.setText(id);
    }

    public interface OnProgressChangeListener {
        void onProgress(int progress);
    }

    /**
     * Disabling shows the mask over the controls and drops the container to half opacity; enabling
     * hides the mask and restores full opacity.
     */
    public void setEnable(boolean enbale) {
        clickMask.setVisibility(enbale ? View.GONE : View.VISIBLE);
        container.setAlpha(enbale ? 1.0f : 0.5f);
    }

    public AddTextSeekBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.text_seekbar_view, this);
        titleView = (TextView) findViewById(R.id.text_seekbarview_icon);
        seekBar = (NumberSeekBar) findViewById(R.id.text_seekbarview);
        container = (LinearLayout) findViewById(R.id.text_seekbar_contianer);
        clickMask = (FrameLayout) findViewById(R.id.click_fl);
        String fontName = AppUtils.fontName;
        titleView.setTypeface(null);
        seekBar.setOnSeekBarChangeListener(new SeekBarChangeHandler());
        // Starts in the enabled state, so the mask is hidden whatever the layout declares.
        setEnable(true);
    }

    public class SeekBarChangeHandler implements SeekBar.OnSeekBarChangeListener {

        /**
         * Forwards changes whether or not the user made them, so a call to setProgress also
         * reaches the listener.
         */
        @Override
        public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
            if (progressListener != null) {
                progressListener.onProgress(i);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    }

}
