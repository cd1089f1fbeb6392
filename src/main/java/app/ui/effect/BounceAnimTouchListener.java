/*
 * Plays bounce_down on the touched view when it is pressed (action 0) and bounce_up on release or
 * cancel (1 or 3). It ignores every other action.
 */
package app.ui.effect;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.talmelor.vdmaker.R;

public class BounceAnimTouchListener implements View.OnTouchListener {
    public final Context context;

    public BounceAnimTouchListener(Context context2) {
        this.context = context2;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        Animation animation;
        int action = motionEvent.getAction();
        if (action == 0) {
            animation = AnimationUtils.loadAnimation(this.context, R.anim.bounce_down);
        } else if (action != 1 && action != 3) {
            return false;
        } else {
            animation = AnimationUtils.loadAnimation(this.context, R.anim.bounce_up);
        }
        // Fill-after holds the view at the animation's last frame, so the pressed state stays
        // until the up animation replaces it; returning false leaves click handling to the view.
        animation.setFillAfter(true);
        view.startAnimation(animation);
        return false;
    }
}
