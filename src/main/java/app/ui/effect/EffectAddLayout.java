/*
 * Builds a toolbar for an effect clip by inflating layout_effectadd into itself. It caches its
 * child views and sets their icons and labels, then exposes the action areas (edit, delete, split,
 * trim to start or end, replace, back) through getters. A host attaches its own listeners through
 * those getters; setAddclick covers only the edit area.
 */
package app.ui.effect;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.video.maker.core.util.AppUtils;

import com.talmelor.vdmaker.R;

public class EffectAddLayout extends RelativeLayout {
    public View backView;
    public ImageView showIcon;
    public TextView showText;
    public ImageView deleteIcon;
    public ImageView splitIcon;
    public View deleteLayout;
    public View editorEffectLayout;
    public View splitEffectLayout;
    public View effectToRightLayout;
    public View effectToLeftLayout;
    public View replaceEffectLayout;

    /**
     * Wires only editorEffectLayout, replacing any listener set on it before.
     */
    public void setAddclick(OnClickListener onClickListener) {
        editorEffectLayout.setOnClickListener(onClickListener);
    }

    public EffectAddLayout(Context context) {
        super(context);
        // Attaching to this layout makes the inflated views its children, which is what lets the
        // findViewById calls below find them.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_effectadd, this, true);
        backView = findViewById(R.id.backiv);
        showIcon = (ImageView) findViewById(R.id.showiv);
        deleteIcon = (ImageView) findViewById(R.id.effectdeliv);
        splitIcon = (ImageView) findViewById(R.id.splitiv);
        deleteLayout = findViewById(R.id.effectdel);
        editorEffectLayout = findViewById(R.id.editoreffectll);
        splitEffectLayout = findViewById(R.id.spliteffectll);
        effectToRightLayout = findViewById(R.id.effectToRightll);
        effectToLeftLayout = findViewById(R.id.effectToleftll);
        replaceEffectLayout = findViewById(R.id.replaceeffectll);
        // Icons are set in code instead of taken from the layout, so these drawables override
        // whatever the XML specifies.
        showIcon.setImageResource(R.drawable.effectadd);
        deleteIcon.setImageResource(R.drawable.baseline_delete_black_24dp);
        splitIcon.setImageResource(R.drawable.ic_split);
        // showText is reused for each label in turn; when the constructor returns it refers to the
        // replace label, not the add label.
        showText = (TextView) findViewById(R.id.showtv);
        String externalDir = AppUtils.externalDir;
        // A null typeface makes each label use the default typeface.
        showText.setTypeface(null);
        showText.setText(R.string.add);
        showText = (TextView) findViewById(R.id.effectdeltv);
        showText.setTypeface(null);
        showText.setText(R.string.delete);
        showText = (TextView) findViewById(R.id.splittv);
        showText.setTypeface(null);
        showText.setText(R.string.his_split);
        showText = (TextView) findViewById(R.id.tolefttv);
        showText.setTypeface(null);
        showText.setText(R.string.clip_start);
        showText = (TextView) findViewById(R.id.toRighttv);
        showText.setTypeface(null);
        showText.setText(R.string.clip_end);
        showText = (TextView) findViewById(R.id.replacetv);
        showText.setTypeface(null);
        showText.setText(R.string.replace);
    }

    /**
     * These getters return the views cached in the constructor; they are never null once
     * construction succeeds, provided the layout contains every id.
     */
    public View getDelll() {
        return this.deleteLayout;
    }

    public View getEditoreffectll() {
        return this.editorEffectLayout;
    }

    public View getEffectToRightll() {
        return this.effectToRightLayout;
    }

    public View getEffectToleftll() {
        return this.effectToLeftLayout;
    }

    public View getReplaceeffectll() {
        return this.replaceEffectLayout;
    }

    public View getSpliteffectll() {
        return this.splitEffectLayout;
    }

    public View getbackiv() {
        return this.backView;
    }
}
