/*
 * Runs a full-screen editor for one text sticker. It builds a font grid, color and art panels and
 * an edit box, and sends each user choice to the sticker that addTextView returns from
 * getCurrentSelSticker. onCreate wires the views and listeners, then queues OpenPanelTask, which
 * opens the tab named by the "type" intent extra. An EventBus "edit_text" map replays a saved
 * TextInfoBean onto a sticker through the same apply methods the panels call. When the user leaves
 * with a non-empty or edited text, exitEditor copies the sticker's size, scale, position and
 * rotation into its info and posts a "refresh_text_bit" map before the activity finishes.
 */
package com.talmelor.vdmaker.slideshow.charmer.textsticker.newText;

import app.util.StringBuilderFactory;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import app.activity.BaseActivity;
import app.editor.adapter.TypefaceAdapter;
import app.textsticker.FontItem;
import app.textsticker.KeyboardHeightWatcher;
import app.textsticker.TextBean;
import app.textsticker.TextEffect;
import app.textsticker.TextStickerView;
import app.edit.panel.TextStyleView;
import app.ui.text.ActivityCallback;
import app.ui.text.ApplyStyleClickListener;
import app.ui.text.ColorClickListener;
import app.ui.text.ConfirmClickListener;
import app.ui.text.EmptyClickListener;
import app.ui.text.FontClickListener;
import app.ui.text.HideOptionsClickListener;
import app.ui.text.KeyboardVisibilityHelper;
import app.ui.text.ShowMenuClickListener;
import app.ui.text.ShowPanelRunnable;
import app.ui.text.SizeResetRunnable;
import app.ui.text.SpaceItemDecoration;
import app.video.maker.core.util.AppUtils;
import app.editor.text.CrashLogWriter;
import app.editor.text.FontManager;
import app.editor.text.MediaUtils;
import app.log.Logger;

import com.talmelor.vdmaker.R;
import com.talmelor.vdmaker.slideshow.baselibs.videoinfo.TextInfoBean;
import com.talmelor.vdmaker.slideshow.baselibs.view.SuperImageview;
import com.talmelor.vdmaker.slideshow.charmer.textsticker.newText.view.AddTextAdjustView;
import com.talmelor.vdmaker.slideshow.charmer.textsticker.newText.view.AddTextColorView;
import com.talmelor.vdmaker.slideshow.charmer.textsticker.newText.view.AddTextHuaZiView;
import com.talmelor.vdmaker.slideshow.charmer.textsticker.newText.view.AddTextSeekBarView;
import com.talmelor.vdmaker.slideshow.charmer.textsticker.newText.view.AddTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Activity whose fields hold the views found in onCreate plus a little editor state (fontList,
 * currentTab, isClosing, translationOffset). Inner classes adapt view callbacks back onto its
 * methods.
 */
public class AddTextActivity extends BaseActivity {

    public static final String TAG = "AddTextActivity";
    /**
     * Key for two things: the intent extra that OpenPanelTask reads, and the kind entry in the
     * maps that exitEditor posts on EventBus.
     */
    public static final String TYPE = "type";
    /**
     * Intent "type" value that opens the keyboard; 1, 2 and 3 open the font, color and art tabs.
     */
    public static final int EDIT_MODEL_KEY = 0;
    /**
     * Request code that onActivityResult checks; a RESULT_OK reply with it rebuilds the font list.
     */
    private static final int REQUEST_FONT_MANAGER = 236;
    /**
     * Palette indexed by a saved bean's old_text_color_index and old_bg_color_index when
     * onEventMainThread replays a sticker. The chosen entry goes as is to applyTextColor or
     * applyBgColor.
     */
    public static int[] colorResIds = new int[]{R.color.a6c3a00, R.color.a925617, R.color.abd8a56, R.color.adcb292, R.color.a38302b,
            R.color.a594a40, R.color.aa6937d, R.color.addd1c2, R.color.afededc, R.color.afbd1f0,
            R.color.affadce, R.color.aff94ff, R.color.aeb73d4, R.color.aff4aa4, R.color.afe01f3,
            R.color.acb0090, R.color.aa0017c, R.color.a6c015c, R.color.a5e0212, R.color.a6c0223,
            R.color.a85020f, R.color.aad012a, R.color.afe0200, R.color.afc3a43, R.color.afd6404,
            R.color.afe9d00, R.color.afdcc49, R.color.afef201, R.color.afbfa98, R.color.a000001,
            R.color.a333233, R.color.a626262, R.color.aaaaba8, R.color.afdfdfe, R.color.ae9ffb0,
            R.color.abeea86, R.color.a97ce28, R.color.a8dde00, R.color.a4a9102, R.color.a226200,
            R.color.a1f4300, R.color.a003200, R.color.a002a29, R.color.a003d2e, R.color.a016e61,
            R.color.a01b16c, R.color.a02c67f, R.color.a0ac0ad, R.color.a00e6c8, R.color.a0afdfe,
            R.color.a99fcfc, R.color.ad3edfe, R.color.a00c7fd, R.color.a019dfd, R.color.a0081fe,
            R.color.a0035b0, R.color.a050191, R.color.a0d0050, R.color.a13013a, R.color.a2a066b,
            R.color.a5327ad, R.color.a8971cc, R.color.ad8c5f5};


    public RelativeLayout textMenuContainer;
    public AddTextView addTextView;
    public TextView keyboardLabel;
    public TextView textLabel;
    public TextView colorLabel;
    public ImageView keyIcon;
    public ImageView fontIcon;
    public ImageView styleIcon;
    public ImageView artIcon;
    public TextView artLabel;
    public LinearLayout menuContainer;
    public EditText editView;
    public View editTextMenu;
    public RecyclerView gridView;
    public AddTextColorView colorView;
    public AddTextHuaZiView huaziView;
    public SuperImageview clearButton;
    public ImageView okTextIcon;
    public SuperImageview okButton;
    public View keyContainer;
    public View artContainer;
    public View fontContainer;
    public View styleContainer;
    public TypefaceAdapter fontAdapter;
    public List<FontItem> fontList;
    public SuperImageview fontStoreButton;
    public TextView placeholderView;

    /**
     * Last tab chosen through selectTab: 1 is font, 2 is color, 3 is art. Position 0 leaves it
     * unchanged.
     */
    public int currentTab = 1;
    /**
     * Set by exitEditor once the final save and post begin, so a repeated back press can't post
     * the sticker twice. onDestroy clears it.
     */
    public boolean isClosing;

    /**
     * How far, in pixels, scrollAboveKeyboard last shifted addTextView upward.
     */
    public float translationOffset;

    /**
     * textMenuContainer's layout height, given back by KeyboardHeightWatcher when the keyboard
     * closes.
     */
    public int bottomLayoutHeight;

    /**
     * Changes the panel's height and sets the same params object back on the view, so the new
     * height takes effect at the next layout.
     */
    public final void setBottomLayoutHeight(int height) {
        ViewGroup.LayoutParams lp = textMenuContainer.getLayoutParams();
        lp.height = height;
        textMenuContainer.setLayoutParams(lp);
    }

    /**
     * Position 0 only shows the edit-text menu; it keeps currentTab and the highlights. Positions
     * 1 to 3 each show one panel (font grid, color view, art view), hide the other two and the
     * edit menu, and tint that tab's label and icon button_viv and the rest white. Any other value
     * does nothing.
     */
    public final void selectTab(int position) {

        if (position == EDIT_MODEL_KEY) {
            editTextMenu.setVisibility(View.VISIBLE);
        } else if (position == 1) {
            currentTab = 1;
            if (editTextMenu.getVisibility() == View.VISIBLE) {
                editTextMenu.setVisibility(View.GONE);
            }
            // The font store button is hidden each time the grid is shown or hidden here.
            if (gridView.getVisibility() == View.GONE) {
                gridView.setVisibility(View.VISIBLE);
                fontStoreButton.setVisibility(View.GONE);
            }
            if (colorView.getVisibility() == View.VISIBLE) {
                colorView.setVisibility(View.GONE);
            }
            if (huaziView.getVisibility() == View.VISIBLE) {
                huaziView.setVisibility(View.GONE);
            }

            // Tab 1 highlights textLabel with fontIcon; keyboardLabel and keyIcon stay white on
            // all three tabs.
            keyboardLabel.setTextColor(Color.WHITE);
            textLabel.setTextColor(getResources().getColor(R.color.button_viv));
            colorLabel.setTextColor(Color.WHITE);
            artLabel.setTextColor(Color.WHITE);
            fontIcon.setColorFilter(ContextCompat.getColor(this,
                    R.color.button_viv), PorterDuff.Mode.SRC_IN);
            styleIcon.setColorFilter(ContextCompat.getColor(this,
                    R.color.white), PorterDuff.Mode.SRC_IN);
            artIcon.setColorFilter(ContextCompat.getColor(this,
                    R.color.white), PorterDuff.Mode.SRC_IN);
            keyIcon.setColorFilter(ContextCompat.getColor(this,
                    R.color.white), PorterDuff.Mode.SRC_IN);
        } else if (position == 2) {
            currentTab = 2;
            if (editTextMenu.getVisibility() == View.VISIBLE) {
                editTextMenu.setVisibility(View.GONE);
            }
            if (gridView.getVisibility() == View.VISIBLE) {
                gridView.setVisibility(View.GONE);
                fontStoreButton.setVisibility(View.GONE);
            }

            if (huaziView.getVisibility() == View.VISIBLE) {
                huaziView.setVisibility(View.GONE);
            }

            if (colorView.getVisibility() == View.GONE) {
                colorView.setVisibility(View.VISIBLE);
            }
            keyboardLabel.setTextColor(Color.WHITE);
            textLabel.setTextColor(Color.WHITE);
            // Tab 2 highlights colorLabel together with styleIcon.
            colorLabel.setTextColor(getResources().getColor(R.color.button_viv));
            artLabel.setTextColor(Color.WHITE);
            fontIcon.setColorFilter(ContextCompat.getColor(this,
                    R.color.white), PorterDuff.Mode.SRC_IN);
            styleIcon.setColorFilter(ContextCompat.getColor(this,
                    R.color.button_viv), PorterDuff.Mode.SRC_IN);
            artIcon.setColorFilter(ContextCompat.getColor(this,
                    R.color.white), PorterDuff.Mode.SRC_IN);
            keyIcon.setColorFilter(ContextCompat.getColor(this,
                    R.color.white), PorterDuff.Mode.SRC_IN);
        } else if (position == 3) {
            currentTab = 3;
            if (editTextMenu.getVisibility() == View.VISIBLE) {
                editTextMenu.setVisibility(View.GONE);
            }
            if (gridView.getVisibility() == View.VISIBLE) {
                gridView.setVisibility(View.GONE);
                fontStoreButton.setVisibility(View.GONE);
            }
            if (colorView.getVisibility() == View.VISIBLE) {
                colorView.setVisibility(View.GONE);
            }
            if (huaziView.getVisibility() == View.GONE) {
                huaziView.setVisibility(View.VISIBLE);
            }
            keyboardLabel.setTextColor(Color.WHITE);
            textLabel.setTextColor(Color.WHITE);
            colorLabel.setTextColor(Color.WHITE);
            // Tab 3 highlights artLabel together with artIcon.
            artLabel.setTextColor(getResources().getColor(R.color.button_viv));

            fontIcon.setColorFilter(ContextCompat.getColor(this,
                    R.color.white), PorterDuff.Mode.SRC_IN);
            styleIcon.setColorFilter(ContextCompat.getColor(this,
                    R.color.white), PorterDuff.Mode.SRC_IN);
            artIcon.setColorFilter(ContextCompat.getColor(this,
                    R.color.button_viv), PorterDuff.Mode.SRC_IN);
            keyIcon.setColorFilter(ContextCompat.getColor(this,
                    R.color.white), PorterDuff.Mode.SRC_IN);
        }
    }

    /**
     * Marks the font items that match font, sets the last matching typeface on the selected
     * sticker, and records font as the sticker's typeFaceName. font must not be null. It returns
     * without changing anything when no sticker is selected.
     */
    public final void applyFont(String font) {
        TextStickerView stv = addTextView.getCurrentSelSticker();
        if (stv == null) {
            return;
        }
        Typeface tf = null;
        for (FontItem id : fontList) {
            // Matching is by substring. Every string contains "", so the empty-named default item
            // needs the extra check, which lets it match only an empty font. Example: font
            // "Roboto-Bold" selects items named "Roboto-Bold" and "Roboto", and tf ends as the
            // typeface of whichever comes later in the list. Font "" selects only the default
            // item, whose typeface is null, so the sticker keeps its current typeface.
            if (font.contains(id.name) && (!id.name.isEmpty() || font.isEmpty())) {
                id.selected = true;
                tf = id.typeface;
            } else {
                id.selected = false;
            }
        }

        if (tf != null) {
            stv.setTextTypeFace(tf);
        }
        // The whole font list is serialised to the debug log on every call.
        Gson gson = new Gson();
        Log.d(TAG, "selected item : " + gson.toJson(fontList));

        // Stored even when no item matched, so the raw string is what later panels and the exit
        // log see.
        stv.info.typeFaceName = font;
        fontAdapter.notifyDataSetChanged();
        postRefresh();
    }



    /**
     * Resets textInfoBean, copies textBean's style into the bean that reset() returns, and returns
     * that bean. Gradient mode is always cleared while its index is kept. The shadow offsets are
     * zeroed, shadowColorIndex is forced to 0 and textSize to 0. It also writes
     * colorView.outlineThickness as a side effect.
     */
    public TextInfoBean copyStyleToBean(TextInfoBean textInfoBean, TextBean textBean) {

        final TextInfoBean textStyleBean = textInfoBean.reset();

        textStyleBean.textColor = textBean.textColor;
        textStyleBean.textAlpha = textBean.textAlpha;
        textStyleBean.text_color_index = textBean.textColorIndex;


        textStyleBean.isGradient = false;
        textStyleBean.gradientState = 0;
        textStyleBean.gradientColors = null;
        textStyleBean.text_gradient_index = textBean.textGradientIndex;
        textStyleBean.colorRess = textBean.colorRes;


        textStyleBean.isSpan = textBean.isSpan;
        textStyleBean.jumpColos = textBean.jumpColors;
        textStyleBean.curColorRes = textBean.curColorRes;


        textStyleBean.strokeColor = textBean.strokeColor;
        textStyleBean.strokeWidth = textBean.strokeWidth;
        // Side effect on the color panel: the outline slider state follows the copied stroke
        // width, truncated to int.
        colorView.outlineThickness = (int) textBean.strokeWidth;
        textStyleBean.hasStroke = textBean.hasStroke;
        textStyleBean.text_stroke_index = textBean.textStrokeIndex;


        textStyleBean.bgColor = textBean.bgColor;
        textStyleBean.bgAlpha = textBean.bgAlpha;
        textStyleBean.bg_color_index = textBean.bgColorIndex;


        textStyleBean.shadowColor = textBean.shadowColor;
        textStyleBean.shadowColorAlpha = textBean.shadowColorAlpha;
        textStyleBean.shadowColorRed = textBean.shadowColorRed;
        textStyleBean.shadowColorGreen = textBean.shadowColorGreen;
        textStyleBean.shadowColorBlue = textBean.shadowColorBlue;

        textStyleBean.mShadowDx = 0f;
        textStyleBean.mShadowDy = 0f;

        textStyleBean.mShadowRadius = textBean.mShadowRadius;
        textStyleBean.shadowRadius = textBean.shadowRadius;
        textStyleBean.shadowAngle = textBean.shadowAngle;
        textStyleBean.shadowColorIndex = 0;
        textStyleBean.hasShadow = textBean.hasShadow;


        textStyleBean.isRound = textBean.isRound;
        textStyleBean.isFlower = textBean.isFlower;
        // These fields carry textBean values under different names (gradient start and end, layout
        // index, rotation, text). Any reader of the bean has to use the same mapping.
        textStyleBean.offsetX = textBean.gradientStart;
        textStyleBean.offsetY = textBean.gradientEnd;
        textStyleBean.bottomTextColor = textBean.layoutIndex;
        textStyleBean.bottomTextStrokeWidth = textBean.rotation;


        textStyleBean.shaderpath = textBean.text;

        // A textSize of 0 makes refreshColorPanel leave the text size slider where it is.
        textStyleBean.textSize = 0;
        return textStyleBean;
    }

    /**
     * Switches the selected sticker to per-character colors. It stores the colors and the layout
     * index, and sets both solid-color indexes to -1 so refreshColorPanel highlights no solid
     * swatch. applyColorList then runs with save=true, so the colors are also kept through
     * setColorRes.
     */
    public final void applyJumpColors(String[] colors, int layoutId) {
        TextStickerView ttv = addTextView.getCurrentSelSticker();
        if (addTextView == null || ttv == null) {
            return;
        }
        ttv.info.text_gradient_index = layoutId;
        ttv.info.jumpColos = colors;
        ttv.info.text_color_index = -1;
        ttv.info.old_text_color_index = -1;

        this.applyColorList(colors, true);
    }


    /**
     * The stroke is switched on only from width 20: width 19 stores the width with hasStroke
     * false, and 20 turns it on.
     */
    public final void applyStrokeWidth(int width) {
        if (this.addTextView.getCurrentSelSticker() != null) {
            this.addTextView.getCurrentSelSticker().setStrokeWidth(width);
            this.addTextView.getCurrentSelSticker().setHasStroke(width >= 20 ? true : false);
        }

    }

    /**
     * The stored offset indexes colorView.outlineItems in refreshColorPanel. When
     * onEventMainThread replays it, the color comes from colorResources at offset minus one, and
     * offsets 0 and -1 are skipped.
     */
    public final void applyStrokeColor(int color, int offset) {
        if (this.addTextView.getCurrentSelSticker() != null) {
            this.addTextView.getCurrentSelSticker().setStrokeColor(color);
            this.addTextView.getCurrentSelSticker().info.text_stroke_index = offset;
        }

    }




    /**
     * Queues a SizeResetRunnable on the selected sticker's message queue, so it runs after the
     * current layout pass. Without a selected sticker nothing is queued.
     */
    public final void postRefresh() {
        if (this.addTextView.getCurrentSelSticker() != null) {
            this.addTextView.getCurrentSelSticker().post(new SizeResetRunnable(this));
        }

    }

    /**
     * Writes "event - [label]" through CrashLogWriter without blocking. For example, ("text_font",
     * "Roboto") gives "text_font - [Roboto]".
     */
    public final void logEvent(String event, String label) {
        CrashLogWriter.writeAsync(event + " - [" + label + "]");
    }

    /**
     * Skips the call when the gravity is unchanged, so picking the same alignment again does no
     * work.
     */
    public final void applyGravity(int gravity) {
        TextStickerView stv = this.addTextView.getCurrentSelSticker();
        if (stv != null && stv.info.gravityType != gravity) {
            stv.setMyAlignment(gravity);
            stv.info.gravityType = gravity;
        }

    }

    /**
     * Line spacing multiplier is 1 + progress/50: 0 gives 1.0, 25 gives 1.5, 50 gives 2.0. The raw
     * progress is stored as well so a slider can be restored from it.
     */
    public final void applyLineSpacing(int progress) {
        TextStickerView stv = this.addTextView.getCurrentSelSticker();
        if (stv != null) {
            stv.setLineSpacing(0.0F, 1.0F + (float) progress / 50.0F);
            stv.setSpcaingMult((float) progress);
            this.postRefresh();
        }

    }

    /**
     * TextView letter spacing is in ems, so progress/200 means 20 gives 0.1 em. The raw progress
     * is stored separately for the slider.
     */
    public final void applyLetterSpacing(int progress) {
        TextStickerView stv = this.addTextView.getCurrentSelSticker();
        if (stv != null) {
            stv.setLetterSpacing((float) progress / 200.0F);
            stv.setMyLetterSpacing((float) progress);
            this.postRefresh();
        }

    }

    /**
     * Case mode 2. The text is always rebuilt from info.initText, the text as typed, so switching
     * between case modes never loses the original capitals. Empty or null text becomes "".
     */
    public final void applyUpperCase() {
        TextStickerView stv = this.addTextView.getCurrentSelSticker();
        if (stv != null) {
            stv.setCaseIndex(2);
            String s = "";
            if (!TextUtils.isEmpty(stv.info.initText)) {
                s = stv.info.initText.toUpperCase();
            }

            stv.setNormalText(s);
        }

    }

    /**
     * Case mode 3: each space-separated word is lowercased and its first letter raised, and every
     * non-empty word is followed by one space. Example: "hello  WORLD" splits into ["hello", "",
     * "WORLD"] and becomes "Hello World ", so runs of spaces collapse to one and a space is added
     * at the end.
     */
    public final void applyCapitalize() {
        TextStickerView stv = this.addTextView.getCurrentSelSticker();
        if (stv != null) {
            stv.setCaseIndex(3);
            String s;
            if (TextUtils.isEmpty(stv.info.initText)) {
                s = "";
                stv.setNormalText(s);
                return;
            }

            String[] words = stv.info.initText.split(" ");
            // Text made only of spaces splits into an empty array. The method then returns with
            // case index 3 already set but the sticker's text unchanged.
            if (words.length == 0) {
                return;
            }

            Logger.info("length  " + words.length);
            StringBuilder sb = new StringBuilder();

            for (int i = 0; i < words.length; ++i) {
                if (!TextUtils.isEmpty(words[i])) {
                    words[i] = words[i].toLowerCase();
                    words[i] = Character.toUpperCase(words[i].charAt(0)) + words[i].substring(1);
                    sb.append(words[i]).append(" ");
                } else {
                    sb.append(words[i]);
                }
            }

            Logger.info("sb.toString() = " + sb.toString());
            stv.setNormalText(sb.toString());
        }

    }

    /**
     * Case mode 4, built from the typed text like the other case modes.
     */
    public final void applyLowerCase() {
        TextStickerView stv = this.addTextView.getCurrentSelSticker();
        if (stv != null) {
            stv.setCaseIndex(4);
            String s = "";
            if (!TextUtils.isEmpty(stv.info.initText)) {
                s = stv.info.initText.toLowerCase();
            }

            stv.setNormalText(s);
        }

    }

    /**
     * Switches the selected sticker to gradient mode. It turns spans off, stores the gradient
     * state, colors and layout index, and sets both solid-color indexes to -1. It redraws with
     * invalidate instead of postRefresh.
     */
    public final void applyGradient(int state, String[] colors, int layoutId) {
        TextStickerView stv = this.addTextView.getCurrentSelSticker();
        if (stv != null) {
            stv.info.gradientState = state;
            stv.info.gradientColors = colors;
            stv.setIsSpan(false);
            stv.setGradient(true);
            stv.info.text_gradient_index = layoutId;
            stv.info.text_color_index = -1;
            stv.info.old_text_color_index = -1;
            stv.invalidate();
        }

    }

    /**
     * Passing 0 and 0 after super.finish() turns off the window transition animation for the
     * close.
     */
    @Override
    public void finish() {
        super.finish();
        this.overridePendingTransition(0, 0);
    }

    /**
     * Entry point for type 2 in OpenPanelTask. The keyboard is hidden first, and selectTab(2)
     * already reaches the visibility state that the checks below enforce.
     */
    public final void showColorTab() {
        this.hideKeyboard();
        selectTab(2);
        if (gridView.getVisibility() == View.VISIBLE) {
            gridView.setVisibility(View.GONE);
            fontStoreButton.setVisibility(View.GONE);
        }

        if (huaziView.getVisibility() == View.VISIBLE) {
            huaziView.setVisibility(View.GONE);
        }

        if (colorView.getVisibility() == View.GONE) {
            colorView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Entry point for type 1: hides the keyboard and shows the font grid.
     */
    public final void showFontTab() {
        this.hideKeyboard();
        selectTab(1);
        if (colorView.getVisibility() == View.VISIBLE) {
            colorView.setVisibility(View.GONE);
        }

        if (huaziView.getVisibility() == View.VISIBLE) {
            huaziView.setVisibility(View.GONE);
        }

        if (gridView.getVisibility() == View.GONE) {
            gridView.setVisibility(View.VISIBLE);
            fontStoreButton.setVisibility(View.GONE);
        }

    }

    /**
     * Entry point for type 3: hides the keyboard and shows the art view.
     */
    public final void showArtTab() {
        this.hideKeyboard();
        this.selectTab(3);
        if (colorView.getVisibility() == View.VISIBLE) {
            colorView.setVisibility(View.GONE);
        }

        if (gridView.getVisibility() == View.VISIBLE) {
            gridView.setVisibility(View.GONE);
            fontStoreButton.setVisibility(View.GONE);
        }

        if (huaziView.getVisibility() == View.GONE) {
            huaziView.setVisibility(View.VISIBLE);
        }

    }


    @Override
    public String getLogTag() {
        return TAG;
    }

    /**
     * Expects progress 0..255, used as a two-hex-digit alpha. In span mode each color in
     * curColorRes gets the alpha after its '#': progress 128 is "80", so "#FF0000" becomes
     * "#80FF0000". Progress 10 is "a", padded to "0a". applyColorList runs with save=false, so
     * these prefixed strings are not passed to setColorRes.
     */
    public final void applyAlpha(int progress) {
        TextStickerView stv = this.addTextView.getCurrentSelSticker();
        if (stv != null) {
            int i;
            if (stv.info.isSpan) {
                String[] temp = new String[stv.info.curColorRes.length];

                for (i = 0; i < stv.info.curColorRes.length; ++i) {
                    String hex = Integer.toHexString(progress);
                    if (hex.length() == 1) {
                        hex = "0" + hex;
                    }
                    temp[i] = stv.info.curColorRes[i].replace("#", "#" + hex);
                }

                this.applyColorList(temp, false);
            }
            stv.setTextAlpha(progress);
            // Read after setTextAlpha. If the shadow is more opaque than the text, the shadow
            // alpha is lowered to the same progress.
            if (stv.info.textAlpha < stv.info.shadowColorAlpha) {
                stv.setShadowColorAlpha(progress);
            }
        }

    }

    /**
     * Brings every control in the color and adjust panels, and the font selection, in line with
     * the selected sticker's info. It first switches the color view to text-color mode
     * (currentMode 1). For each swatch list it clears all enabled flags and enables the one at the
     * stored index unless that index is -1. A stored index must fit its list, or get() throws.
     * ShowStickerTask calls it after a sticker is shown.
     */
    public final void refreshColorPanel() {
        TextStickerView stv = this.addTextView.getCurrentSelSticker();
        if (stv != null) {
            Logger.info("checkText");
            colorView.colorTextButton.setChecked(true);
            colorView.seekBar.setSeekBarName(R.string.brushsticker_alpha);
            colorView.currentMode = 1;
            colorView.seekBar.setProgress(colorView.textColorAlpha);
            colorView.colorList.setAdapter(colorView.textColorAdapter);
            colorView.gradientList.setAdapter(colorView.gradientAdapter);
            colorView.gradientList.setVisibility(View.VISIBLE);
            // Unlike applyFont, this matches font names exactly. With an empty typeFaceName, the
            // selection flags stay as they were.
            if (!TextUtils.isEmpty(stv.info.typeFaceName)) {
                for (FontItem item : fontList) {
                    if (stv.info.typeFaceName.equals(item.name)) {
                        item.selected = true;
                    } else {
                        item.selected = false;
                    }
                }
            }
            fontAdapter.notifyDataSetChanged();

            for (TextEffect effect : colorView.textColorItems) {
                effect.enabled = false;
            }

            if (stv.info.text_color_index != -1) {
                colorView.textColorItems.get(stv.info.text_color_index).enabled = true;
            }
            colorView.textColorAdapter.notifyDataSetChanged();

            for (TextEffect effect : colorView.gradientItems) {
                effect.enabled = false;
            }

            if (stv.info.text_gradient_index != -1) {
                colorView.gradientItems.get(stv.info.text_gradient_index).enabled = true;
            }
            colorView.gradientAdapter.notifyDataSetChanged();


            // Overrides the progress set from the panel's old alpha above with the sticker's own
            // alpha.
            colorView.textColorAlpha = stv.info.textAlpha;
            colorView.seekBar.setProgress(stv.info.textAlpha);

            for (TextEffect effect : colorView.outlineItems) {
                effect.enabled = false;
            }

            if (stv.info.text_stroke_index != -1) {
                colorView.outlineItems.get(stv.info.text_stroke_index).enabled = true;
            }

            colorView.outlineAdapter.notifyDataSetChanged();
            colorView.outlineThickness = (int) stv.info.strokeWidth;

            for (TextEffect effect : colorView.bgItems) {
                effect.enabled = false;
            }
            if (stv.info.bg_color_index != -1) {
                colorView.bgItems.get(stv.info.bg_color_index).enabled = true;
            }
            colorView.bgAdapter.notifyDataSetChanged();
            colorView.bgAlpha = stv.info.bgAlpha;


            colorView.adjustView.letterSpaceBar.setProgress((int) stv.info.mSpcaing);

            colorView.adjustView.lineSpaceBar.setProgress((int) stv.info.spcaingMult);
            // 0 means no size was recorded, so the text size slider keeps its position.
            if (stv.info.textSize != 0) {
                colorView.adjustView.textSizeBar.setProgress((int) stv.info.textSize);
            }
            colorView.adjustView.shadowSizeBar.setProgress((int) stv.info.mShadowRadius);
            colorView.adjustView.shadowDirectionBar.setProgress((int) stv.info.shadowRadius);
            colorView.adjustView.shadowAngleBar.setProgress((int) stv.info.shadowAngle);
            colorView.adjustView.shadowColorBar.setProgress(stv.info.shadowColorAlpha);
            for (TextEffect effect : colorView.adjustView.shadowColorItems) {
                effect.enabled = false;
            }

            if (stv.info.shadowColorIndex != -1) {
                colorView.adjustView.shadowColorItems.get(stv.info.shadowColorIndex).enabled = true;
            }

            colorView.adjustView.shadowColorAdapter.notifyDataSetChanged();
            // Case indexes match the apply methods: 1 normal, 2 upper, 3 capitalized, 4 lower. Any
            // other value leaves the radio buttons alone.
            if (stv.info.mCaseIndex == 1) {
                colorView.adjustView.normalCaseRadio.setChecked(true);
            } else if (stv.info.mCaseIndex == 2) {
                colorView.adjustView.upperCaseRadio.setChecked(true);
            } else if (stv.info.mCaseIndex == 3) {
                colorView.adjustView.firstUpcaseRadio.setChecked(true);
            } else if (stv.info.mCaseIndex == 4) {
                colorView.adjustView.lowerCaseRadio.setChecked(true);
            }

            colorView.adjustView.setGravity(stv.info.curGravity);


        }
    }

    /**
     * Expects AddTextView.tempBitmap and bgBitmap to be set and not recycled. finish() only
     * schedules the close, so the rest of onCreate still runs when one is missing.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_text_layout);

        if (AddTextView.tempBitmap == null || AddTextView.tempBitmap.isRecycled()) {
            finish();
        }

        if (AddTextView.bgBitmap == null || AddTextView.bgBitmap.isRecycled()) {
            finish();
        }

        RelativeLayout rl = (RelativeLayout) this.findViewById(R.id.rl);
        LinearLayout ll = (LinearLayout) this.findViewById(R.id.add_container);
        addTextView = (AddTextView) this.findViewById(R.id.add_text_view);
        placeholderView = (TextView) this.findViewById(R.id.add_text_zhanwei);
        keyboardLabel = (TextView) this.findViewById(R.id.addtext_keyboard);
        textLabel = (TextView) this.findViewById(R.id.addtext_text);
        colorLabel = (TextView) this.findViewById(R.id.addtext_color);
        artLabel = (TextView) this.findViewById(R.id.addtext_art);

        clearButton = (SuperImageview) this.findViewById(R.id.addtext_clear);
        okButton = (SuperImageview) this.findViewById(R.id.addtext_ok);
        okButton.setTag("mAddtextOk");
        this.keyboardLabel.setTypeface(null);
        this.textLabel.setTypeface(null);
        this.colorLabel.setTypeface(null);
        this.artLabel.setTypeface(null);
        this.okButton.setImageResource(R.drawable.img_enter);
        this.menuContainer = (LinearLayout) this.findViewById(R.id.addtext_menu_contianer);
        this.gridView = (RecyclerView) this.findViewById(R.id.addtext_grid);
        fontStoreButton = (SuperImageview) this.findViewById(R.id.add_font_store);
        fontStoreButton.setTag("mAddtextFontStore");
        this.colorView = (AddTextColorView) this.findViewById(R.id.addtext_colorview);
        this.huaziView = (AddTextHuaZiView) this.findViewById(R.id.addtext_huaziview);
        this.textMenuContainer = (RelativeLayout) this.findViewById(R.id.text_menu_container);
        // Keeps the panel's height from the layout file as bottomLayoutHeight.
        this.bottomLayoutHeight = this.textMenuContainer.getLayoutParams().height;
        this.editView = (EditText) this.findViewById(R.id.addtext_editview);
        editView.setTypeface(null);
        // When AppUtils.hideHint is set, the edit box's hint is blanked.
        if (AppUtils.hideHint) {
            editView.setHint("");
        }

        if (AppUtils.isTablet()) {
            placeholderView.setVisibility(View.VISIBLE);
        }

        // All three panels start hidden. OpenPanelTask runs 300 ms later on keyboardLabel's queue
        // and opens the keyboard or the tab chosen by the intent extra.
        this.gridView.setVisibility(View.GONE);
        fontStoreButton.setVisibility(View.GONE);
        this.colorView.setVisibility(View.GONE);
        this.huaziView.setVisibility(View.GONE);
        this.menuContainer.setVisibility(View.VISIBLE);
        keyboardLabel.postDelayed(new OpenPanelTask(), 300);

        final KeyboardVisibilityHelper keyboardHelper = new KeyboardVisibilityHelper();
        View target = editView;
        KeyboardListener keyboardListener = new KeyboardListener();
        if (target != null) {
            View rootView = target.getRootView();
            if (rootView != null) {
                // The helper needs the system navigation bar height to measure the keyboard
                Context context = target.getContext();
                int navigationBarHeight;
                if (context == null) {
                    navigationBarHeight = 0;
                } else {
                    Resources resources = context.getResources();
                    // The system dimension is looked up by name in the "android" package, and its
                    // pixel size becomes the helper's minHeight.
                    navigationBarHeight = resources.getDimensionPixelSize(resources.getIdentifier("navigation_bar_height", "dimen",
                            "android"));
                }
                keyboardHelper.minHeight = navigationBarHeight;
                // Listening on the root view lets the helper see layout changes for the whole
                // window, not just the edit box.
                rootView.addOnLayoutChangeListener(keyboardHelper.new LayoutChangeListener(rootView, target, keyboardListener));
            }
        }

        this.keyIcon = (ImageView) this.findViewById(R.id.iv_key);
        this.artIcon = (ImageView) this.findViewById(R.id.iv_art);
        this.fontIcon = (ImageView) this.findViewById(R.id.iv_font);
        this.styleIcon = (ImageView) this.findViewById(R.id.iv_style);
        this.okTextIcon = (ImageView) this.findViewById(R.id.addtext_ok_text);
        this.artContainer = this.findViewById(R.id.container_art);
        this.fontContainer = this.findViewById(R.id.container_font);
        this.styleContainer = this.findViewById(R.id.container_style);
        this.keyContainer = this.findViewById(R.id.container_key);
        this.editTextMenu = this.findViewById(R.id.addtext_menu_edit_text);
        // The list starts with a default item that has a null typeface and an empty name;
        // applyFont selects it only for an empty font. After that comes one item per loaded
        // typeface.
        this.fontList = new ArrayList<>();
        List<Typeface> mlist = TextStyleView.getTfList();
        this.fontList.add(new FontItem(null, "", false));
        FontManager fontManager = FontManager.getInstance();
        if (mlist == null) {
            FontManager.refreshFonts();
        }

        // Each typeface i is paired with FontManager.getFont(i), so the two lists must be in the
        // same order, and the manager must hold at least as many fonts as there are typefaces.
        for (int i = 0; i < mlist.size(); ++i) {
            this.fontList.add(new FontItem(mlist.get(i), this.fontNameFromPath(fontManager.getFont(i).assetPath), false));
        }
        // The adapter, its 3-column grid and its spacing are set up only once, so the grid gets
        // one item decoration.
        if (this.fontAdapter == null) {
            this.fontAdapter = new TypefaceAdapter(this.fontList, new app.ui.text.ActivityCallback(this));
            this.gridView.setLayoutManager(new GridLayoutManager(this, 3));
            int spacing = this.getResources().getDimensionPixelSize(R.dimen.size5);
            this.gridView.addItemDecoration(new SpaceItemDecoration(spacing));
            this.gridView.setAdapter(this.fontAdapter);
        }
        this.addTextView.setCallBack(new TextSizeListener());
        this.keyContainer.setOnClickListener(new ColorClickListener(this));
        this.okButton.setOnClickListener(new ShowMenuClickListener(this));
        this.fontContainer.setOnClickListener(new FontClickListener(this));
        this.okTextIcon.setOnClickListener(new HideOptionsClickListener(this));
        this.artContainer.setOnClickListener(new ConfirmClickListener(this));
        this.styleContainer.setOnClickListener(new ApplyStyleClickListener(this));
        this.huaziView.setHuaziItemClick(new HuaZiListener());
        this.fontStoreButton.setOnClickListener(EmptyClickListener.instance);
        this.colorView.setOnColorItemClick(new OnColorItemListener());
        this.colorView.adjustView.setonSeekBarChangeListener(new GravityListener());
        this.editView.addTextChangedListener(new CaseTextWatcher());
        this.clearButton.setOnClickListener(new ClearTextListener());
        StickerListener listener1 = new StickerListener();
        // The height watcher receives this activity and gets the StickerListener as its listener.
        KeyboardHeightWatcher listener2 = new KeyboardHeightWatcher(this);
        listener2.listener = listener1;
        this.addTextView.addText("", -1);
        // Registration comes last, after every view and listener that onEventMainThread uses is in
        // place.
        EventBus.getDefault().register(this);
    }

    /**
     * Empties the text view's stroke container, resets isClosing, and unregisters from EventBus
     * only if registered.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        this.addTextView.mStrokeViewContainer.removeAllViews();
        this.isClosing = false;
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

    }

    @Override
    public void onReleaseResources() {
        Logger.logExecute();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK.
        if (requestCode == REQUEST_FONT_MANAGER && resultCode == -1) {
            this.loadFontList();
        }

    }

    /**
     * Rebuilds the font items in the same list object the adapter already holds, then notifies it.
     * Every item comes back unselected, and the default item is first again.
     */
    public final void loadFontList() {
        FontManager.refreshFonts();
        this.fontList.clear();
        List<Typeface> mlist = TextStyleView.getTfList();
        FontManager fontManager = FontManager.getInstance();
        this.fontList.add(new FontItem(null, "", false));

        for (int i = 0; i < mlist.size(); ++i) {
            Logger.info("fontManager.getRes(i) = " + fontManager.getFont(i));
            this.fontList.add(new FontItem(mlist.get(i), this.fontNameFromPath(fontManager.getFont(i).assetPath), false));
        }
        fontAdapter.notifyDataSetChanged();
    }

    /**
     * Returns the file name between the last '/' and the last '.': "fonts/Roboto-Bold.ttf" gives
     * "Roboto-Bold", and a path with no '/' starts at index 0. A null path, a path with no '.', or
     * a '.' before the last '/' makes substring throw, and the method returns "".
     */
    public final String fontNameFromPath(String fontPath) {
        try {
            String name = fontPath.substring(fontPath.lastIndexOf("/") + 1, fontPath.lastIndexOf("."));
            return name;
        } catch (Exception e) {

        }
        return "";

    }

    /**
     * If the selected sticker's center lies below the screen height minus menuContainer's height,
     * addTextView is slid up in a 300 ms animation. The shift is capped at the content height
     * minus that visible height, then half the sticker's top padding is added. Example: screen
     * 2000, menu 800 gives visible 1200; center 1500 and content 1600 give 300, within the cap of
     * 400; padding 21 adds 21/2 = 10, so translationY animates to -310.
     */
    public final void scrollAboveKeyboard() {
        TextStickerView stv = addTextView.getCurrentSelSticker();
        if (stv != null) {
            float finalY = stv.getRect().centerY();
            int screenHeight = AppUtils.getScreenHeight() - menuContainer.getHeight();
            int contentHeight = addTextView.getHeight();
            if (finalY > (float) screenHeight) {
                translationOffset = finalY - (float) screenHeight;
                if (translationOffset > (float) (contentHeight - screenHeight)) {
                    translationOffset = (float) (contentHeight - screenHeight);
                }

                translationOffset += (float) (stv.getPaddingTop() / 2);
                ObjectAnimator animator = ObjectAnimator.ofFloat(addTextView, "translationY", new float[]{0f, -translationOffset});
                animator.setDuration(300L);
                animator.start();
            }
        }

    }

    @Subscribe
    public void onEventMainThread(Map<String, Object> tag) {
        final Map<String, Object> info = tag;
        String type = (String) info.get("type");
        if ("edit_text".equals(type)) {
            TextStickerView stv = (TextStickerView) info.get("text_sticker");
            Logger.info("strokeTextView scaleX = " + stv.getScaleX());
            TextInfoBean textStyleBean = (TextInfoBean) info.get("textStickeBean");
            // The bean replaces the view's info before replaceSticker. The apply calls below act
            // on whatever sticker getCurrentSelSticker returns afterwards.
            stv.info = textStyleBean;
            addTextView.replaceSticker(stv);
            if (textStyleBean != null) {
                stv.setNormalText(textStyleBean.normalText);
                Logger.info("textStickeBean.typeFaceName = " + textStyleBean.typeFaceName);
                if (!TextUtils.isEmpty(textStyleBean.typeFaceName)) {
                    applyFont(textStyleBean.typeFaceName);
                }

                int gradientIndex;
                // Color replay order: a gradient if isGradient and colors exist; otherwise span
                // colors if isSpan; otherwise a solid color. A set old_text_color_index wins,
                // picked from colorResIds with save=true so the stored indexes stay as they are.
                // Otherwise text_color_index picks from colorView.colorResources with save=false,
                // which rewrites the indexes. If isGradient is set with null colors and isSpan is
                // off, no color is applied.
                if (textStyleBean.isGradient || textStyleBean.isSpan) {
                    String[] colors = textStyleBean.gradientColors;
                    if (colors != null && textStyleBean.isGradient) {
                        applyGradient(textStyleBean.gradientState, colors, textStyleBean.text_gradient_index);
                    } else if (textStyleBean.isSpan) {
                        this.applyJumpColors(textStyleBean.jumpColos, textStyleBean.text_gradient_index);
                    }
                } else {
                    gradientIndex = textStyleBean.old_text_color_index;
                    if (gradientIndex != -1) {
                        this.applyTextColor(colorResIds[gradientIndex], gradientIndex, true);
                    } else if (textStyleBean.text_color_index != -1) {
                        gradientIndex = textStyleBean.text_color_index;
                        this.applyTextColor(colorView.colorResources[gradientIndex], gradientIndex, false);
                    }
                }

                TextStickerView current = this.addTextView.getCurrentSelSticker();
                if (current != null) {
                    current.setShadowColorAlpha(textStyleBean.shadowColorAlpha);
                }
                // Alpha comes after the color so that, in span mode, applyAlpha rebuilds the span
                // colors it just set.
                this.applyAlpha(textStyleBean.textAlpha);
                // Background uses the same scheme: an old index picks from colorResIds. Otherwise
                // bg_color_index 0 counts as no background, and larger values pick
                // colorResources[index - 1], so index 3 uses entry 2.
                if (textStyleBean.old_bg_color_index != -1) {
                    this.applyBgColor(colorResIds[textStyleBean.old_bg_color_index], textStyleBean.old_bg_color_index, true);
                } else if (textStyleBean.bg_color_index != -1 && textStyleBean.bg_color_index != 0) {
                    this.applyBgColor(colorView.colorResources[textStyleBean.bg_color_index - 1], textStyleBean.bg_color_index, false);
                }

                if (this.addTextView.getCurrentSelSticker() != null) {
                    this.addTextView.getCurrentSelSticker().setBgAlpha(textStyleBean.bgAlpha);
                }
                if (textStyleBean.text_stroke_index != -1 && textStyleBean.text_stroke_index != 0) {
                    this.applyStrokeColor(colorView.colorResources[textStyleBean.text_stroke_index - 1], textStyleBean.text_stroke_index);
                }

                this.applyStrokeWidth((int) textStyleBean.strokeWidth);
                this.applyGravity(textStyleBean.gravityType);
                this.applyLineSpacing((int) textStyleBean.spcaingMult);
                this.applyLetterSpacing((int) textStyleBean.mSpcaing);
                // shadowRadius is passed to setmShadowDy and mShadowRadius to setmShadowRadius,
                // and each value is truncated to int.
                int dy = (int) textStyleBean.shadowRadius;
                if (this.addTextView.getCurrentSelSticker() != null) {
                    this.addTextView.getCurrentSelSticker().setmShadowDy(dy);
                }
                int radius = (int) textStyleBean.mShadowRadius;
                if (this.addTextView.getCurrentSelSticker() != null) {
                    this.addTextView.getCurrentSelSticker().setmShadowRadius(radius);
                }
                // When a size was saved, the width is restored and the height is set to -2
                // (WRAP_CONTENT), so the height follows the text. A saved width of 0 with a
                // non-zero height sets the width to 0.
                if (textStyleBean.width != 0 || textStyleBean.height != 0) {
                    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) stv.getLayoutParams();
                    lp.width = textStyleBean.width;
                    lp.height = -2;
                    stv.setLayoutParams(lp);
                }
            }
            this.addTextView.post(new ShowStickerTask(stv));
            // setText fires CaseTextWatcher, which stores initText and reapplies the case mode.
            // The cursor is then put at the end of the text.
            editView.setText(textStyleBean.normalText);
            editView.setSelection(textStyleBean.normalText.length());
        } else if ("RefreshFont".equals(type)) {
            Logger.info("RefreshFont");
            this.loadFontList();
        }

    }


    /**
     * Back-press handling in three steps. An open edit-text menu is closed. A hidden text menu
     * panel is brought back after 300 ms through ShowPanelRunnable. Otherwise the editor closes
     * once, guarded by isClosing.
     */
    public final void exitEditor() {
        hideKeyboard();
        if (editTextMenu.getVisibility() == View.VISIBLE) {
            editTextMenu.setVisibility(View.GONE);
        } else if (textMenuContainer.getVisibility() == View.GONE) {
            textMenuContainer.postDelayed(new ShowPanelRunnable(this), 300L);
        } else {
            if (isClosing) {
                return;
            }
            isClosing = true;
            TextStickerView stv = addTextView.getCurrentSelSticker();
            // A new sticker (info.isEdit false) with empty text closes without posting anything.
            // Otherwise its geometry is saved (scale from scaleX only) and the view goes to
            // subscribers as "refresh_text_bit" before finish.
            if (!stv.info.isEdit && TextUtils.isEmpty(stv.getNormalText())) {
                finish();
            } else {
                stv.info.width = stv.getWidth();
                stv.info.height = stv.getHeight();
                stv.info.scale = stv.getScaleX();
                stv.info.translationX = stv.getTranslationX();
                stv.info.translationY = stv.getTranslationY();
                stv.info.rotate = stv.getRotation();
                Map<String, Object> msg = new HashMap<String, Object>();
                msg.put(TYPE, "refresh_text_bit");
                msg.put("text_sticker_view", stv);
                EventBus.getDefault().post(msg);
                finish();
                MediaUtils.logEvent(TAG, "text_font", stv.info.typeFaceName);
                this.logEvent("text_font", stv.info.typeFaceName);
            }

        }

    }

    /**
     * Back always goes to exitEditor and returns false. For other keys super.onKeyDown runs but
     * its result is discarded, and false is still returned.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                exitEditor();
                return false;
        }
        super.onKeyDown(keyCode, event);
        return false;
    }


    public final void showKeyboard() {
        // "input_method" is the value of Context.INPUT_METHOD_SERVICE. The edit box is focused
        // first because showSoftInput targets that view.
        InputMethodManager imm = (InputMethodManager) this.getSystemService("input_method");
        if (imm != null) {
            editView.requestFocus();
            imm.showSoftInput(editView, 0);
        }

    }

    public final void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) this.getSystemService("input_method");
        if (imm != null) {
            // Uses the edit box's window token, so this works whichever view has focus.
            imm.hideSoftInputFromWindow(editView.getWindowToken(), 0);
        }

    }

    /**
     * Switches the sticker to span mode and uses colors[0] as its base text color. colors must be
     * non-empty, and its first entry must be a format Color.parseColor accepts, such as "#RRGGBB"
     * or "#AARRGGBB". With save set, the list is also kept through setColorRes.
     */
    public void applyColorList(String[] colors, boolean save) {
        TextStickerView stv = addTextView.getCurrentSelSticker();
        if (stv != null) {
            stv.setIsSpan(true);
            stv.setGradient(false);
            stv.setTextColor(Color.parseColor(colors[0]));
            if (save) {
                stv.setColorRes(colors);
            }
            stv.setTextSikpColos(colors);
            postRefresh();
        }
    }

    /**
     * Sets the text from its own plain string first, before the spans are switched off. save=true
     * is the replay path and keeps the stored indexes. save=false is a user pick: it records
     * colorResource as text_color_index and clears the gradient and old indexes.
     */
    public final void applyTextColor(int color, int colorResource, boolean save) {
        TextStickerView stv = addTextView.getCurrentSelSticker();
        if (stv != null) {
            stv.setNormalText(stv.getText().toString());
            stv.setIsSpan(false);
            stv.setGradient(false);
            stv.setMyTextColor(color);
            if (!save) {
                stv.info.text_color_index = colorResource;
                stv.info.text_gradient_index = -1;
                stv.info.old_text_color_index = -1;
            }

        }
    }

    /**
     * Same save rule as applyTextColor: only a user pick (save=false) records offset and resets
     * the old background color and bitmap indexes.
     */
    public final void applyBgColor(int color, int offset, boolean save) {
        TextStickerView stv = addTextView.getCurrentSelSticker();
        if (stv != null) {
            stv.setBgColor(color);
            if (!save) {
                stv.info.bg_color_index = offset;
                stv.info.old_bg_color_index = -1;
                stv.info.old_bg_bit_index = -1;
            }
        }

    }

    /**
     * Passed to KeyboardVisibilityHelper's layout listener in onCreate; holds a reference to this
     * activity.
     */
    public class KeyboardListener implements KeyboardVisibilityHelper.KeyboardCallback {
        public final AddTextActivity activity = AddTextActivity.this;

    }


    /**
     * Assigned as the listener of the KeyboardHeightWatcher built in onCreate.
     */
    public class StickerListener implements KeyboardHeightWatcher.KeyboardListener {
        public final AddTextActivity activity = AddTextActivity.this;

    }

    /**
     * On each edit it stores the raw text as info.initText and reapplies the sticker's case mode.
     * Because of this, every case transform starts from the text as typed.
     */
    public class CaseTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            TextStickerView stv = addTextView.getCurrentSelSticker();
            stv.info.initText = s.toString();
            if (stv.info.mCaseIndex == 1) {
                TextStickerView s_tv = addTextView.getCurrentSelSticker();
                if (s_tv != null) {
                    s_tv.setCaseIndex(1);
                    s_tv.setNormalText(s_tv.info.initText);
                }
            } else if (stv.info.mCaseIndex == 2) {
                applyUpperCase();
            } else if (stv.info.mCaseIndex == 3) {
                applyCapitalize();
            } else if (stv.info.mCaseIndex == 4) {
                applyLowerCase();
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    /**
     * Registered with huaziView as its item click listener.
     */
    public class HuaZiListener implements AddTextHuaZiView.OnHuaziItemClickListener {
        public final AddTextActivity activity = AddTextActivity.this;

    }


    /**
     * Registered with colorView. A gradient pick is logged with a 1-based position (pos 0 logs
     * "selpos1"), then applied with pos as the gradient layout index.
     */
    public class OnColorItemListener implements AddTextColorView.ColorItemClickListener {
        public final AddTextActivity activity = AddTextActivity.this;

        public void setGradient(int state, String[] colors, LinearGradient gradient, int pos) {
            MediaUtils.logEvent(TAG, "text_Gradient", "selpos" + (pos + 1));
            logEvent("text_Gradient", "selpos" + (pos + 1));
            AddTextActivity.this.applyGradient(state, colors, pos);
        }
    }

    public class ClearTextListener implements View.OnClickListener {
        public ClearTextListener() {
        }

        @Override
        public void onClick(View v) {
            // Setting "" fires CaseTextWatcher, which clears initText and the sticker's text as
            // well.
            editView.setText("");
        }
    }

    /**
     * Receives gravity choices from the adjust view, logs each one twice (analytics and crash log)
     * and applies it through applyGravity.
     */
    public class GravityListener implements AddTextAdjustView.AddTextCallback {
        public final AddTextActivity activity = AddTextActivity.this;

        public GravityListener() {
        }

        public void onGravitySelected(int gravityType) {
            MediaUtils.logEvent(TAG, "text_gravity", "type \uff1a" + gravityType);
            logEvent("text_gravity", "type \uff1a" + gravityType);
            AddTextActivity.this.applyGravity(gravityType);
        }
    }

    /**
     * Posted on addTextView after an edit_text replay. It runs in order: sync the panels, make the
     * sticker visible, scroll it above the keyboard, then record its rect as lastRect.
     */
    public class ShowStickerTask implements Runnable {
        public final TextStickerView sticker;

        public ShowStickerTask(final TextStickerView stv) {
            this.sticker = stv;
        }

        @Override
        public void run() {
            AddTextActivity.this.refreshColorPanel();
            sticker.setVisibility(View.VISIBLE);
            AddTextActivity.this.scrollAboveKeyboard();
            sticker.lastRect = sticker.getRect();
        }
    }

    public class OpenPanelTask implements Runnable {
        public OpenPanelTask() {
        }

        @Override
        public void run() {
            // The extra defaults to 0, which opens the keyboard; 1, 2 and 3 open the font, color
            // and art tabs, and any other value opens nothing.
            int intExtra = getIntent().getIntExtra(TYPE, EDIT_MODEL_KEY);

            if (intExtra == EDIT_MODEL_KEY) {
                showKeyboard();
            } else if (intExtra == 1) {
                showFontTab();
            } else if (intExtra == 2) {
                showColorTab();
            } else if (intExtra == 3) {
                showArtTab();
            }

        }
    }

    /**
     * Size callback from addTextView. The size is mapped through
     * StringBuilderFactory.scaleWithOffset, stored in info.textSize, and shown on the size slider
     * truncated to int.
     */
    public class TextSizeListener implements AddTextView.Callback {
        public final AddTextActivity activity = AddTextActivity.this;

        public TextSizeListener() {
        }

        public void applyTextSize(float size) {
            TextStickerView stv = AddTextActivity.this.addTextView.getCurrentSelSticker();
            if (stv != null) {
                size = StringBuilderFactory.scaleWithOffset(size, 0.5F, 100.0F, 50.0F);
                stv.info.textSize = size;
                AddTextSeekBarView seekBar = AddTextActivity.this.colorView.adjustView.textSizeBar;
                if (seekBar != null) {
                    seekBar.setProgress((int) size);
                }
            }

        }
    }
}
