/*
 * Same press and release bounce as BounceAnimTouchListener, with one difference. The animation
 * runs on the view given to the constructor, not on the view that received the touch. This lets
 * one view's touches animate another, such as a parent or an icon.
 */
package app.ui.effect;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.talmelor.vdmaker.R;

public final class BounceTouchListener implements View.OnTouchListener {
    public final Context context;
    public final View view;

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        Context context = this.context;
        View view2 = this.view;
        int action = motionEvent.getAction();

        Animation animation;
        if (action == 0) {
            animation = AnimationUtils.loadAnimation(context, R.anim.bounce_down);
        } else if (action != 1 && action != 3) {
            return false;
        } else {
            animation = AnimationUtils.loadAnimation(context, R.anim.bounce_up);
        }

        animation.setFillAfter(true);
        // The touched view passed to onTouch is ignored; only the stored view animates. Fill-after
        // keeps it at the end frame between down and up.
        view2.startAnimation(animation);

        return false;
    }

    public BounceTouchListener(Context context, View view) {
        this.context = context;
        this.view = view;
    }
}
