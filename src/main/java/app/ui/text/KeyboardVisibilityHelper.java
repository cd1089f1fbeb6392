/*
 * Detects the soft keyboard on each layout change by comparing a root view's height with the
 * bottom of its visible window frame. The outer class holds state shared across events: the last
 * keyboard height, whether a gap equal to minHeight has been seen, and the last visibility. When
 * the keyboard appears or changes height and the anchor view would sit below the visible frame,
 * the text menu container's height is set to the keyboard height. minHeight must be set before
 * layout events arrive.
 */
package app.ui.text;

import android.graphics.Rect;
import android.view.View;
import android.widget.LinearLayout;

import com.talmelor.vdmaker.slideshow.charmer.textsticker.newText.AddTextActivity;

public class KeyboardVisibilityHelper {

    public interface KeyboardCallback {
    }

    public class LayoutChangeListener implements View.OnLayoutChangeListener {
        public final View anchorView;
        public final KeyboardCallback callback;
        public final View rootView;

        public LayoutChangeListener(View rootView, View anchorView, KeyboardCallback callback) {
            this.rootView = rootView;
            this.anchorView = anchorView;
            this.callback = callback;
        }

        @Override
        public void onLayoutChange(View view, int left, int top, int right, int bottom,
                                   int oldLeft, int oldTop, int oldRight, int oldBottom) {
            int rootViewHeight = rootView.getHeight();
            Rect visibleFrame = new Rect();
            rootView.getWindowVisibleDisplayFrame(visibleFrame);
            int visibleHeight = visibleFrame.bottom;

            // For example, a root height of 2000 with a visible bottom of 1920 gives 80. If
            // minHeight is 80, that gap is remembered as a fixed inset, while a gap of 0 clears
            // it.
            int heightDiffWithOrWithoutStatusBar = rootViewHeight - visibleHeight;
            if (heightDiffWithOrWithoutStatusBar == minHeight) {
                layoutChanged = true;
            } else if (heightDiffWithOrWithoutStatusBar == 0) {
                layoutChanged = false;
            }

            // For example, with a root of 2000, minHeight 80 and the gap seen, appViewHeight is
            // 1920, and a visible bottom of 1200 then gives a keyboard height of 720.
            int appViewHeight = rootViewHeight - (!layoutChanged ? 0 : minHeight);
            boolean make;
            int keyboardVisibleHeight = 0;
            if (appViewHeight > visibleHeight) {
                keyboardVisibleHeight = appViewHeight - visibleHeight;
                // keyboardShown is true only when the height differs from the last one, so
                // repeated layouts at the same height do not resize the menu again.
                if (keyboardHeight != keyboardVisibleHeight) {
                    keyboardHeight = keyboardVisibleHeight;
                    keyboardShown = true;
                } else {
                    keyboardShown = false;
                }
                make = true;
            } else {
                make = false;
            }

            int[] anchorLocation = new int[2];
            anchorView.getLocationOnScreen(anchorLocation);

            // When the keyboard covers the anchor view, the text menu panel takes the keyboard height
            if (lastVisible != make || (make && keyboardShown)) {
                if (callback != null) {
                    int anchorTop = anchorLocation[1];
                    int anchorBottom = anchorTop + anchorView.getHeight();
                    int specificBottom = visibleFrame.bottom;
                    int diff = anchorBottom - specificBottom;
                    // The callback must be an AddTextActivity.KeyboardListener, or this cast
                    // throws.
                    AddTextActivity.KeyboardListener kListener = (AddTextActivity.KeyboardListener) callback;
                    if (diff > 0) {
                        LinearLayout.LayoutParams paramsLand = (LinearLayout.LayoutParams) kListener.activity.textMenuContainer.getLayoutParams();
                        paramsLand.height = keyboardVisibleHeight;
                        kListener.activity.textMenuContainer.setLayoutParams(paramsLand);
                    }
                }
                // This is updated only inside the branch, so the next layout is compared with the
                // last state that was handled.
                lastVisible = make;
            }
        }
    }
    /**
     * Not reset when the keyboard hides, so reopening it at the same height leaves keyboardShown
     * false; the branch still runs then because the visibility changed.
     */
    public int keyboardHeight = 0;
    public int minHeight;
    public boolean keyboardShown = false;
    public boolean layoutChanged = false;
    public boolean lastVisible = false;


}
