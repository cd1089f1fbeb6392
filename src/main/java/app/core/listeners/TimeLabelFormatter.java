package app.core.listeners;

import com.talmelor.vdmaker.slideshow.baselibs.view.SeekBarView;

/**
 * Formatter callback handed to {@link SeekBarView} that renders a progress
 * value in milliseconds as seconds with an "s" suffix.
 */
public final class TimeLabelFormatter implements SeekBarView.TextFormatter {
    private final EditMenuController holder;

    public TimeLabelFormatter(EditMenuController host) {
        this.holder = host;
    }

    @Override
    public String format2(int progress) {
        // Half a second is added before dividing by 1000: progress 1000 is formatted from 1.5,
        // progress 0 from 0.5.
        return holder.activity.formatOneDecimal((progress + 500) / 1000.0f) + "s";
    }
}
