/*
 * Formats seek-bar progress for AnimationPanel as seconds: it adds 500 to the value, divides by
 * 1000, formats the result with AppUtils.formatOneDecimal and appends "s". For example, progress
 * 250 becomes 0.75 before formatting.
 */
package app.slideshow.panel;

import app.video.maker.core.util.AppUtils;

import com.talmelor.vdmaker.slideshow.baselibs.view.SeekBarView;

/**
 * Formats a millisecond value as seconds with an "s" suffix.
 */
public final class SecondsFormatter implements SeekBarView.TextFormatter {

    public static final SecondsFormatter INSTANCE = new SecondsFormatter();

    @Override
    public final String format2(int value) {
        int defaultMode = AnimationPanel.defaultMode;
        return AppUtils.formatOneDecimal((value + 500) / 1000.0f) + "s";
    }
}
