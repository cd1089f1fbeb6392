/*
 * Builds a tool bar view with copy, delete, mirror, rotate, duration, split, volume and animation
 * buttons, which it exposes through getters. Each button's label is set in code from string
 * resources. On the first construction ever, the button row slides in from the left. A stored
 * preference flag then stops later constructions from replaying it.
 */
package app.edit.panel;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.video.maker.core.util.AppUtils;
import app.sticker.anim.PreferenceHelper;

import com.talmelor.vdmaker.R;

public class PicSelfToolPanel extends RelativeLayout {
    public View backiv;
    public View copyll, delll, mirrorll, roatell, durationll, splitll, voicell,animationll;
    public TextView tvsticker;

    public View getAnimall() {
        return animationll;
    }

    public PicSelfToolPanel(Context context) {
        super(context);

        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.layout_picself,this,true);
        LinearLayout linearLayout = findViewById(R.id.picself_container);

        // the slide-in hint is played only once; afterwards the flag is stored
        Boolean b = (Boolean) PreferenceHelper.getPreference(AppUtils.appContext,"singbar_animation","singbar_animation", false);
        if (!b) {
            // Starts 30% of the row's own width to the left and ends at its laid-out position, so
            // a 1000 px row starts 300 px left. Y does not move.
            TranslateAnimation translateAnimation = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF,-0.3f,
                    Animation.RELATIVE_TO_PARENT,0.0f,
                    Animation.RELATIVE_TO_SELF,0.0f,
                    Animation.RELATIVE_TO_SELF,0.0f);
            translateAnimation.setDuration(300l);
            linearLayout.startAnimation(translateAnimation);

            Context c =AppUtils.appContext;
            Boolean value = true;
            // value is a Boolean, so straa is "Boolean" and only the putBoolean branch runs. The
            // other branches are not reached here.
            String straa = value.getClass().getSimpleName();
            SharedPreferences.Editor editor = c.getSharedPreferences("singbar_animation", Context.MODE_PRIVATE).edit();
            if ("String".equals(straa)) {
                editor.putString("singbar_animation", (String)(Object)value);
            }
            else if ("Integer".equals(straa)) {
                editor.putInt("singbar_animation", (Integer)(Object)value);
            }
            else if ("Boolean".equals(straa)) {
                editor.putBoolean("singbar_animation", true);
            }
            else if ("Float".equals(straa)) {
                editor.putFloat("singbar_animation", (Float)(Object)value);
            }
            else if ("Long".equals(straa)) {
                editor.putLong("singbar_animation", (Long)(Object)value);
            }

            // commit writes synchronously, so the flag is stored before the constructor returns
            // and the next panel built skips the animation.
            editor.commit();
        }


        backiv = findViewById(R.id.backiv);
        copyll = findViewById(R.id.copyll);
        delll = findViewById(R.id.delll);
        mirrorll = findViewById(R.id.mirrorll);
        roatell = findViewById(R.id.roatell);
        durationll = findViewById(R.id.durationll);
        splitll = findViewById(R.id.splitll);
        voicell = findViewById(R.id.voicell);
        animationll = findViewById(R.id.animationll);


        tvsticker = findViewById(R.id.tvsticker);
        String fontPath = AppUtils.fontName;
        tvsticker.setTypeface(null);
        // tvsticker gets the duplicate text and tvgiphy gets the delete text.
        tvsticker.setText(getContext().getText( R.string.duplicate ));
        TextView tvgiphy = findViewById(R.id.tvgiphy);
        tvgiphy.setTypeface(null);
        tvgiphy.setText(getContext().getText( R.string.delete ));
        TextView tvmirror = findViewById(R.id.tvmirror);
        tvmirror.setTypeface(null);
        tvmirror.setText(getContext().getText( R.string.mirror ));
        TextView tvroate = findViewById(R.id.tvroate);
        tvroate.setTypeface(null);
        tvroate.setText(getContext().getText( R.string.rotate ));
        TextView tvduration = findViewById(R.id.tvduration);
        tvduration.setTypeface(null);
        tvduration.setText(getContext().getText( R.string.edittime ));
        TextView tvsplit = findViewById(R.id.tvsplit);
        tvsplit.setTypeface(null);
        tvsplit.setText(getContext().getText( R.string.his_split ));
        TextView tvvoice = findViewById(R.id.tvvoice);
        tvvoice.setTypeface(null);
        tvvoice.setText(getContext().getText( R.string.his_volume ));
        TextView tv_animation = findViewById(R.id.tv_animation);
        tv_animation.setTypeface(null);
        tv_animation.setText(getContext().getText( R.string.animation ));




        ImageView iv = findViewById(R.id.copyiv);
    }

    public View getBackiv() {
        return backiv;
    }

    public View getCopyll() {
        return copyll;
    }

    public View getDelll() {
        return delll;
    }

    public View getMirrorll() {
        return mirrorll;
    }

    public View getRoatell() {
        return roatell;
    }

    public View getDurationll() {
        return durationll;
    }

    public View getSplitll() {
        return splitll;
    }

    public View getVoicell() {
        return voicell;
    }
}
