/*
 * Detects the soft keyboard opening and closing by watching the visible height of an activity's
 * window, and shows or hides the add-text screen's bottom menu in response. The constructor
 * registers a global layout listener on the decor view, and each layout pass compares the visible
 * frame height with previousHeight. The caller sets the listener field, and it must be an
 * AddTextActivity.StickerListener to receive callbacks.
 */
package app.textsticker;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;

import com.talmelor.vdmaker.slideshow.charmer.textsticker.newText.AddTextActivity;

public class KeyboardHeightWatcher {

    public int previousHeight;//记录上一次View发生变化的时候高度

    public KeyboardListener listener;//定义键盘变化的时候的回调接口

    public View decorView;//窗口的视图

    public KeyboardHeightWatcher(Activity activity) {
        //获取activity的根视图
        Window window = activity.getWindow();
        decorView = window.getDecorView();
        //监听视图树中全局布局发生改变或者视图树中某个视图的可视状态发生改变

        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutListener());
    }

    //定义键盘高度变化的回调接口
    public interface KeyboardListener {

    }

    //视图发生改变的监听类
    public class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        @Override
        public void onGlobalLayout() {

            //获取当前视图可视区域，这个区域会随着键盘的显示和隐藏改变
            Rect rect = new Rect();
            decorView.getWindowVisibleDisplayFrame(rect);
            //获取当前视图的最新高度
            int currentHeight = rect.height();

            //如果上次高度不等于0，而且和当前可视高度不一致的话
            if (previousHeight != 0) {
                if (previousHeight == currentHeight) {
                    return;
                }
                // A shrink of more than 200 px counts as the keyboard opening. For example, going
                // from 2000 to 1200 is a drop of 800, so the menu is hidden and 1200 becomes the
                // new baseline.
                if (previousHeight - currentHeight > 200) {
                    //说明键盘被弹开(此时窗口的高度变窄)
                    if (listener != null) {
                        // This cast throws ClassCastException unless the listener is an
                        // AddTextActivity.StickerListener.
                        AddTextActivity.StickerListener callback = (AddTextActivity.StickerListener) listener;
                        callback.activity.setBottomLayoutHeight(0);
                        callback.activity.textMenuContainer.setVisibility(View.GONE);
                    }
                } else {
                    //变化不足200时不记录新的高度
                    if (currentHeight - previousHeight <= 200) {
                        return;
                    }
                    //说明键盘被隐藏(此时窗口的高度变大)
                    if (listener != null) {
                        AddTextActivity.StickerListener callback = (AddTextActivity.StickerListener) listener;
                        AddTextActivity addTextActivity = callback.activity;
                        addTextActivity.setBottomLayoutHeight(addTextActivity.bottomLayoutHeight);
                        callback.activity.textMenuContainer.setVisibility(View.VISIBLE);
                    }
                }
            }
            // The height is stored even when listener is null, so the baseline keeps tracking the
            // window.
            previousHeight = currentHeight;
        }
    }

}
