/*
 * Click handler that puts the main screen's history adapter into edit mode, shows the selection
 * bar and animates the swap between the expand and collapse icons. The expand icon spins in while
 * fading in. The collapse icon spins out, shrinks and fades. When the click ends, the expand icon
 * is visible, the collapse icon is gone, and the delete button is disabled and dimmed.
 */
package app.core.listeners;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;

import app.editor.adapter.DraftListAdapter;
import app.common.view.util.ViewUtils;

import com.talmelor.vdmaker.slideshow.activity.MainActivity;

/**
 * Puts the draft list into edit mode: shows the edit panel, swaps the two
 * toggle icons with an animation and disables the toggle button.
 */
public final class MainMenuToggleClickListener implements View.OnClickListener {
    private final MainActivity mainActivity;

    public MainMenuToggleClickListener(MainActivity host) {
        this.mainActivity = host;
    }

    @Override
    public void onClick(View view) {
        MainActivity host = this.mainActivity;
        DraftListAdapter adapter = host.historyAdapter;
        // A null adapter makes the click a no-op, with no panel shown and no animation.
        if (adapter != null) {
            adapter.setEditMode(true);
            final View target = host.selectionBar;
            // Shown through ViewUtils.showPanel, and also set visible directly.
            ViewUtils.showPanel(target, host);
            target.setVisibility(View.VISIBLE);

            // Fade-in + spin the expand icon, mirror state on the collapse icon.
            View show = host.expandIcon;
            // The true flag makes the child animations share this set's interpolator.
            AnimationSet fadeInAndRotate = new AnimationSet(true);
            // Rotates from 180 to 360 degrees about the view's centre (0.5 of its own width and
            // height) over 300 ms, together with a 300 ms fade-in.
            RotateAnimation rotSpinIn = new RotateAnimation(180.0f, 360.0f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            rotSpinIn.setDuration(300L);
            AlphaAnimation fadeIn = new AlphaAnimation(0.0f, 1.0f);
            fadeIn.setDuration(300L);
            fadeInAndRotate.addAnimation(fadeIn);
            fadeInAndRotate.addAnimation(rotSpinIn);
            show.startAnimation(fadeInAndRotate);

            View hide = host.collapseIcon;
            // The outgoing icon rotates from 0 to 180 degrees and scales to half size about its
            // centre over 300 ms. Its fade-out ends earlier, at 200 ms.
            AnimationSet fadeOutAndRotate = new AnimationSet(true);
            RotateAnimation rotSpinOut = new RotateAnimation(0.0f, 180.0f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            rotSpinOut.setDuration(300L);
            AlphaAnimation fadeOut = new AlphaAnimation(1.0f, 0.0f);
            fadeOut.setDuration(200L);
            ScaleAnimation scaleDown = new ScaleAnimation(1.0f, 0.5f, 1.0f, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scaleDown.setDuration(300L);
            fadeOutAndRotate.addAnimation(fadeOut);
            fadeOutAndRotate.addAnimation(rotSpinOut);
            fadeOutAndRotate.addAnimation(scaleDown);
            hide.startAnimation(fadeOutAndRotate);

            // Final visibility is set right after both animations start.
            host.expandIcon.setVisibility(View.VISIBLE);
            host.collapseIcon.setVisibility(View.GONE);
            // Disabled and drawn at half alpha together.
            host.deleteButton.setEnabled(false);
            host.deleteButton.setAlpha(0.5f);
        }
    }
}
