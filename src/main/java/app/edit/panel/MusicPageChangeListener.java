package app.edit.panel;

import androidx.viewpager.widget.ViewPager;

import com.talmelor.vdmaker.slideshow.custom.view.MusicChooseView;

/**
 * Set on the music chooser's pager: turning to another page stops the song being previewed and
 * clears the selections, as the list's own touches do through the stop listener.
 */
public class MusicPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    public final MusicChooseView chooseView;

    public MusicPageChangeListener(MusicChooseView chooseView) {
        this.chooseView = chooseView;
    }

    @Override
    public void onPageSelected(int position) {
        if (chooseView.stopListener != null) {
            chooseView.stopListener.resetMusicSelection();
        }
    }
}
