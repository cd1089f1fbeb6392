/*
 * Like BounceTouchListener, it animates the view given at construction rather than the touched
 * one. It uses the quick variants: bounce_down_quick on press (action 0) and bounce_up_quick on
 * release or cancel (1 or 3).
 */
package app.ui.effect;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.talmelor.vdmaker.R;

public final class QuickBounceTouchListener implements View.OnTouchListener {
    public final Context context;
    public final View view;

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        Context context = this.context;
        View view2 = this.view;
        int action = motionEvent.getAction();

        Animation animation;
        if (action == 0) {
            animation = AnimationUtils.loadAnimation(context, R.anim.bounce_down_quick);
        } else if (action != 1 && action != 3) {
            return false;
        } else {
            animation = AnimationUtils.loadAnimation(context, R.anim.bounce_up_quick);
        }

        // Fill-after keeps the stored view at the end frame until the next animation; every path
        // returns false, so the touch event is never consumed.
        animation.setFillAfter(true);
        view2.startAnimation(animation);

        return false;
    }

    public QuickBounceTouchListener(Context context, View view) {
        this.context = context;
        this.view = view;
    }
}
