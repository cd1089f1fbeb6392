/*
 * Panel for choosing a duration, built from a layout holding a seek bar, min and max labels, an OK
 * button and an apply-to-all row. Clicking the apply-to-all row flips its radio button through
 * DurationRadioListener. Callers reach the OK button, the apply row, the seek bar and the max
 * label through the getters and attach their own behaviour.
 */
package app.edit.panel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.common.view.util.ViewUtils;
import app.video.maker.core.util.AppUtils;

import com.talmelor.vdmaker.R;
import com.talmelor.vdmaker.slideshow.baselibs.view.SeekBarView;

public class DurationView extends RelativeLayout {

    public SeekBarView seekBar;

    public TextView maxText;

    public TextView minText;

    public View okButton;

    public View applyAllButton;
    public  RadioButton selectedAllRadio;
    public DurationView(Context context) {
        super(context);

        LayoutInflater.from(context).inflate(R.layout.layout_duration, this,true);
        seekBar = (SeekBarView) findViewById(R.id.duration_seekbar);
        minText = findViewById(R.id.duration_min_tv);
        maxText = findViewById(R.id.duration_max_tv);

        // The maximum progress is fixed here, so any code that maps progress to a duration must
        // use this same scale.
        seekBar.setMaxProgress(18000);
        String fontPath = AppUtils.fontName;
        // Passing null to setTypeface gives these labels the default typeface.
        minText.setTypeface(null);
        maxText.setTypeface(null);

        okButton = findViewById(R.id.duration_ok);
        applyAllButton = findViewById(R.id.apply_all_duration);
        selectedAllRadio = (RadioButton) findViewById(R.id.radio_selected_all);
        ((TextView) findViewById(R.id.tv_apply)).setTypeface(null);
        ((TextView) findViewById(R.id.duration_tv)).setTypeface(null);

        // The click effect is added before the toggle listener is set on the same view.
        ViewUtils.addClickEffect(applyAllButton);
        applyAllButton.setOnClickListener(new DurationRadioListener(this));
    }

    public View getApply_all_duration() {
        return this.applyAllButton;
    }

    public TextView getDurationMaxTv() {
        return this.maxText;
    }

    public SeekBarView getDurationSeekbar() {
        return this.seekBar;
    }

    public View getDuration_ok() {
        return this.okButton;
    }
}
