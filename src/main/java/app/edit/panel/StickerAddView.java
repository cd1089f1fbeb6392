/*
 * Inflates layout_sticker_add into itself and looks up every tool view once. The views are exposed
 * as public fields and matching getters so the editor can wire clicks and visibility. The only
 * logic is the badge check at the end of the constructor. It reads the update key-value store with
 * a default of true, so both badges show until true is replaced by a stored false under their
 * keys.
 */
package app.edit.panel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;

import app.video.maker.core.util.AppUtils;

import com.talmelor.vdmaker.R;

/**
 * The editor's sticker tool bar (written from its callers in VideoMakerActivity and
 * EditMenuController): add sticker / GIF / text, and the tools for the selected sticker (delete,
 * split, copy, mirror, text edit / style / font / art, trim to left / right, animation). The
 * "new" badges on the trim tools show until their first tap (update-kv keys "toleft", "toright").
 */
public class StickerAddView extends RelativeLayout {
    public View backiv, addsticker, addgiphy, addlltext;
    /**
     * Some field names differ from their ids: split is R.id.splitll, copylll is R.id.copyll and
     * toRightll is R.id.torightll. Keep these pairs in step when renaming either side.
     */
    public View delll, split, copylll, mirrorll, editll, stylell, fontll, artll, animll, toleftll, toRightll;
    /**
     * These are the "new" badge views drawn over the left and right trim tools.
     */
    public View toleftnew, torightnew;
    public HorizontalScrollView add_sticker_view_hs;

    public StickerAddView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.layout_sticker_add, this, true);
        backiv = findViewById(R.id.backiv);
        addsticker = findViewById(R.id.addsticker);
        addgiphy = findViewById(R.id.addgiphy);
        addlltext = findViewById(R.id.addlltext);
        delll = findViewById(R.id.delll);
        split = findViewById(R.id.splitll);
        copylll = findViewById(R.id.copyll);
        mirrorll = findViewById(R.id.mirrorll);
        editll = findViewById(R.id.editll);
        stylell = findViewById(R.id.stylell);
        fontll = findViewById(R.id.fontll);
        artll = findViewById(R.id.artll);
        animll = findViewById(R.id.animll);
        toleftll = findViewById(R.id.toleftll);
        toRightll = findViewById(R.id.torightll);
        toleftnew = findViewById(R.id.toleftnew);
        torightnew = findViewById(R.id.torightnew);
        add_sticker_view_hs = findViewById(R.id.add_sticker_view_hs);
        // A missing key reads as true and shows the badge; only a stored false hides it.
        // Visibility is decided once here, so a later change to the key shows only in a newly
        // built view.
        toleftnew.setVisibility(AppUtils.getUpdateKv().getBoolean("toleft", true) ? VISIBLE : GONE);
        // The right trim badge follows the same rule under the key "toright".
        torightnew.setVisibility(AppUtils.getUpdateKv().getBoolean("toright", true) ? VISIBLE : GONE);
    }

    /**
     * Each getter returns the same instance held in its public field, so either path reaches the
     * same view.
     */
    public View getBackiv() { return backiv; }
    public View getAddsticker() { return addsticker; }
    public View getAddgiphy() { return addgiphy; }
    public View getAddlltext() { return addlltext; }
    public View getDelll() { return delll; }
    public View getSplit() { return split; }
    public View getCopylll() { return copylll; }
    public View getMirrorll() { return mirrorll; }
    public View getEditll() { return editll; }
    public View getStylell() { return stylell; }
    public View getFontll() { return fontll; }
    public View getArtll() { return artll; }
    public View getAnimll() { return animll; }
    public View getToleftll() { return toleftll; }
    public View getToRightll() { return toRightll; }
    public View getToleftnew() { return toleftnew; }
    public View getTorightnew() { return torightnew; }
    public HorizontalScrollView getAdd_sticker_view_hs() { return add_sticker_view_hs; }
}
