/*
 * Keeps StickerTabView's pager off its first page by moving to page 1. When
 * ProChecker.isSettingLast is true, it also keeps the pager off the last banner page by stepping
 * back one. Both the scroll and the selection callbacks apply the same rule, so the jump happens
 * as soon as either edge is reached.
 */
package app.edit.panel;

import androidx.viewpager.widget.ViewPager;

import app.log.Logger;
import app.sticker.model.ProChecker;

/**
 * 页面轮播监听类
 */
public class LoopPageChangeListener implements ViewPager.OnPageChangeListener {
    /**
     * 外部类
     */
    public final StickerTabView owner;

    public LoopPageChangeListener(StickerTabView owner) {
        this.owner = owner;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (position == 0) {
            owner.pager.setCurrentItem(1);
        } else if (position == ProChecker.getBanners().size() - 1) {
            if (ProChecker.isSettingLast())
                owner.pager.setCurrentItem(position - 1);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageSelected(int position) {
        Logger.info("onPageSelected = " + position);
        if (position == 0) {
            owner.pager.setCurrentItem(1);
        } else if (position == ProChecker.getBanners().size() - 1) {
            if (ProChecker.isSettingLast())
                owner.pager.setCurrentItem(position - 1);
        }
    }
}
