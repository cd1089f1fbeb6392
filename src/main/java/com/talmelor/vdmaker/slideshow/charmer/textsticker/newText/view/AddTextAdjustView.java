/*
 * Builds a panel of seek bars, radio buttons and a horizontal color list that edit the text
 * sticker currently selected in AddTextActivity. The constructor inflates the layout, then initUI
 * finds the child views, gives each bar its range and start value, fills the shadow color list and
 * attaches one listener object per control. Each listener reaches the activity by casting callback
 * to AddTextActivity.GravityListener, so setonSeekBarChangeListener must receive such an object
 * before the user touches any control. Shadow color taps also keep the list's enabled flags and
 * the four shadow bars' enabled state in step.
 */
package com.talmelor.vdmaker.slideshow.charmer.textsticker.newText.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.editor.adapter.TextColorAdapter;
import app.video.maker.core.util.AppUtils;
import app.editor.text.MediaUtils;
import app.textsticker.TextEffect;
import app.textsticker.TextStickerView;
import app.util.StringBuilderFactory;

import com.talmelor.vdmaker.R;
import com.talmelor.vdmaker.slideshow.baselibs.videoinfo.TextInfoBean;
import com.talmelor.vdmaker.slideshow.charmer.textsticker.newText.AddTextActivity;
import com.talmelor.vdmaker.slideshow.custom.view.WrapContentLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Panel for adjusting a text sticker's shadow, spacing, size, case and alignment.
 */
public class AddTextAdjustView extends RelativeLayout {

    /**
     * Labelled with the blur string; its progress becomes the selected sticker's shadow radius.
     */
    public AddTextSeekBarView shadowSizeBar;
    /**
     * Labelled with the distance string; its progress is passed straight to the sticker's shadow
     * Dy.
     */
    public AddTextSeekBarView shadowDirectionBar;
    public AddTextSeekBarView shadowAngleBar;
    /**
     * Labelled with the alpha string; it sets the shadow color's alpha, 0 to 250, not the color
     * itself.
     */
    public AddTextSeekBarView shadowColorBar;
    public AddTextSeekBarView letterSpaceBar;
    public AddTextSeekBarView lineSpaceBar;
    public AddTextSeekBarView textSizeBar;
    /**
     * The four case radios map to normal, upper, first-letter capitalized and lower case, in that
     * order.
     */
    public RadioButton normalCaseRadio;
    public RadioButton upperCaseRadio;
    public RadioButton firstUpcaseRadio;
    public RadioButton lowerCaseRadio;
    /**
     * The alignment radios; the left, center and right listeners pass gravity codes 3, 2 and 1 to
     * the activity.
     */
    public RadioButton leftAlignRadio;
    public RadioButton centerAlignRadio;
    public RadioButton rightAlignRadio;
    public LinearLayout gravityContainer;

    
    /**
     * Typed as the empty AddTextCallback, yet every listener casts it to
     * AddTextActivity.GravityListener. A null value or any other implementation fails on the first
     * user input.
     */
    public AddTextCallback callback;
    /**
     * Filled in initUI with all seven bars, in the same order they are declared above.
     */
    public List<AddTextSeekBarView> seekBars = new ArrayList<>();

    /**
     * Has no methods; it only lets the activity's GravityListener be handed in under a type this
     * view declares.
     */
    public interface AddTextCallback {

    }

    /**
     * Index 0 is the no-shadow entry with effectType -1. Index i + 1 holds shadowColorResIds[i],
     * so the list is one entry longer than the array.
     */
    public List<TextEffect> shadowColorItems;

    public RecyclerView shadowColorList;
    public TextColorAdapter shadowColorAdapter;

    /**
     * Color resources offered for the shadow, shown in this order after the no-shadow entry.
     */
    public int[] shadowColorResIds = new int[]{R.color.Affffff, R.color.Abbbbbb, R.color.A4e4e4e,
            R.color.A212121, R.color.A000000, R.color.Afed8cd, R.color.Af8aa9d, R.color.Aed5c61, R.color.Acb3244,
            R.color.Acd181f, R.color.Afe0000, R.color.Afef0c9, R.color.Afde372, R.color.Af1af59, R.color.Afb803d,
            R.color.Aee3f10, R.color.Afff1f1, R.color.Afee1e5, R.color.Afda4b8, R.color.Aff68a3, R.color.Afa2c77,
            R.color.Ae7d4e7, R.color.Ad2a6d7, R.color.Ab966ae, R.color.Aa43b8f, R.color.A65228c, R.color.A98d2f8,
            R.color.A81adea, R.color.A2861a8, R.color.A0f2e89, R.color.A161982, R.color.Aa5e7f7, R.color.A7be3fe,
            R.color.A00b1cf, R.color.A058bc0, R.color.A08457e, R.color.Adeefe9, R.color.Ab2d0c4, R.color.A4db09e,
            R.color.A20897b, R.color.A0e664e, R.color.Ad2e4a6, R.color.Aaace88, R.color.Aa4af39, R.color.A6e822b,
            R.color.A366231, R.color.Ae4d8c0, R.color.Ad5c391, R.color.Aa3815b, R.color.A73472c, R.color.A3e3129};

    /**
     * Stores the object every listener below casts to reach the activity; it replaces any earlier
     * one.
     */
    public void setonSeekBarChangeListener(AddTextCallback callback) {
        this.callback = callback;
    }

    public AddTextAdjustView(Context context, AttributeSet attrs){
        super(context, attrs);

        LayoutInflater mInflater = LayoutInflater.from(context);
        // Inflating with this as root attaches the layout's children, which initUI's findViewById
        // calls need, so initUI must come after this line.
        mInflater.inflate(R.layout.text_adjust_view, this);
        
        initUI();
    }

    // True when a shadow color other than the "no shadow" entry is selected
    public final boolean hasShadowSelected(List<TextEffect> items) {
        // Scans the whole list and skips position 0, so the no-shadow entry never counts. An empty
        // list, or one where only entry 0 is enabled, gives false.
        boolean hasShadow = false;
        for(TextEffect item : items) {
            int pos = items.indexOf(item);
            if(pos != 0 && item.enabled) {
                hasShadow = true;
            }
        }

        return hasShadow;
    }

    /**
     * Enables or disables only the four shadow bars; the letter, line and size bars stay usable
     * whatever the shadow selection.
     */
    public final void updateSeekBarsEnabled() {
        boolean hasShadow = hasShadowSelected(shadowColorItems);
        shadowColorBar.setEnable(hasShadow);
        shadowDirectionBar.setEnable(hasShadow);
        shadowAngleBar.setEnable(hasShadow);
        shadowSizeBar.setEnable(hasShadow);
    }

    /**
     * Runs once from the constructor. The look-ups must precede everything else, because the later
     * calls dereference the found views.
     */
    private void initUI() {

        shadowSizeBar = (AddTextSeekBarView) findViewById(R.id.text_adjust_shadow_size);
        gravityContainer = findViewById(R.id.text_gravity_container);
        shadowDirectionBar = (AddTextSeekBarView) findViewById(R.id.text_adjust_shadow_direction);
        shadowAngleBar = (AddTextSeekBarView) findViewById(R.id.text_adjust_shadow_Angle);
        shadowColorBar = (AddTextSeekBarView) findViewById(R.id.text_adjust_shadow_color);
        letterSpaceBar = (AddTextSeekBarView) findViewById(R.id.text_adjust_space_horizontal);
        lineSpaceBar = (AddTextSeekBarView) findViewById(R.id.text_adjust_space_vertical);
        textSizeBar = (AddTextSeekBarView) findViewById(R.id.text_adjust_text_size);

        normalCaseRadio = findViewById(R.id.add_text_case_1);
        upperCaseRadio = findViewById(R.id.add_text_case_2);
        firstUpcaseRadio = findViewById(R.id.add_text_case_3);
        lowerCaseRadio = findViewById(R.id.add_text_case_4);

        leftAlignRadio = findViewById(R.id.alignment_rb_left);
        centerAlignRadio = findViewById(R.id.alignment_rb_center);
        rightAlignRadio = findViewById(R.id.alignment_rb_right);
        
        shadowSizeBar.setSeekBarName(R.string.blur);
        shadowDirectionBar.setSeekBarName(R.string.distance);
        shadowAngleBar.setSeekBarName(R.string.angle);
        shadowColorBar.setSeekBarName(R.string.brushsticker_alpha);
        letterSpaceBar.setSeekBarName(R.string.letter);
        lineSpaceBar.setSeekBarName(R.string.line);
        textSizeBar.setSeekBarName(R.string.text_size);

        // The no-shadow entry is added first, so list positions line up with the adapter's item
        // positions used by ShadowColorSelectListener.
        shadowColorItems = new ArrayList<TextEffect>();
        TextEffect cleanColor = new TextEffect(-1, false);
        shadowColorItems.add(cleanColor);

        for(int i = 0; i < shadowColorResIds.length; i++) {
            TextEffect shadowColor = new TextEffect(shadowColorResIds[i], false);
            shadowColorItems.add(shadowColor);
        }

        shadowColorList = findViewById(R.id.add_shadow_color_list);
        // The adapter is built over shadowColorItems itself, so flipping enabled flags on those
        // objects and calling notifyDataSetChanged redraws the highlights.
        shadowColorAdapter = new TextColorAdapter(getContext(), shadowColorItems);
        LinearLayoutManager shadowColorLayoutManager = new WrapContentLinearLayoutManager(getContext());
        shadowColorLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        shadowColorList.setLayoutManager(shadowColorLayoutManager);
        shadowColorList.setAdapter(shadowColorAdapter);


        seekBars.add(shadowSizeBar);
        seekBars.add(shadowDirectionBar);
        seekBars.add(shadowAngleBar);
        seekBars.add(shadowColorBar);
        seekBars.add(letterSpaceBar);
        seekBars.add(lineSpaceBar);
        seekBars.add(textSizeBar);

        // For each bar the OffectNum value equals its max divided by 100, for example 70 / 100 =
        // 0.7 here and 360 / 100 = 3.6 for the angle bar.
        shadowSizeBar.setSeekbarMax(70);
        shadowSizeBar.setProgress(10);
        shadowSizeBar.setOffectNum(0.7f);

        // The distance range is converted from 42 dp to pixels, so its max, its starting tenth and
        // its OffectNum all follow screen density.
        shadowDirectionBar.setSeekbarMax(AppUtils.dpToPx(42.0f));
        shadowDirectionBar.setProgress(AppUtils.dpToPx(42.0f) / 10);
        shadowDirectionBar.setOffectNum(AppUtils.dpToPx(42.0f) / 100f);

        shadowAngleBar.setSeekbarMax(360);
        shadowAngleBar.setProgress(40);
        shadowAngleBar.setOffectNum(3.6f);

        shadowColorBar.setSeekbarMax(250);
        // Alpha starts at its maximum of 250, matching a fully drawn shadow until the user lowers
        // it.
        shadowColorBar.setProgress(250);
        shadowColorBar.setOffectNum(2.5f);

        letterSpaceBar.setSeekbarMax(100);
        letterSpaceBar.setProgress(0);
        letterSpaceBar.setOffectNum(1f);

        lineSpaceBar.setSeekbarMax(100);
        lineSpaceBar.setProgress(0);
        lineSpaceBar.setOffectNum(1f);

        textSizeBar.setSeekbarMax(400);
        textSizeBar.setProgress(50);
        textSizeBar.setOffectNum(4f);

        // These checks only set the initial radio state; no listener fires and no sticker is
        // changed.
        normalCaseRadio.setChecked(true);
        centerAlignRadio.setChecked(true);
        shadowSizeBar.setOnSeekBarChangeListener(new ShadowBlurChangeListener());
        shadowDirectionBar.setOnSeekBarChangeListener(new ShadowDirectionChangeListener());
        shadowAngleBar.setOnSeekBarChangeListener(new ShadowAngleChangeListener());
        shadowColorBar.setOnSeekBarChangeListener(new ShadowAlphaChangeListener());
        letterSpaceBar.setOnSeekBarChangeListener(new LetterSpaceChangeListener());
        lineSpaceBar.setOnSeekBarChangeListener(new LineSpaceChangeListener());
        textSizeBar.setOnSeekBarChangeListener(new TextSizeChangeListener());
        normalCaseRadio.setOnClickListener(new NormalCaseClickListener());
        upperCaseRadio.setOnClickListener(new UpperCaseClickListener());
        firstUpcaseRadio.setOnClickListener(new FirstUpcaseClickListener());
        lowerCaseRadio.setOnClickListener(new LowerCaseClickListener());

        leftAlignRadio.setChecked(true);
        leftAlignRadio.setOnClickListener(new LeftAlignClickListener());
        centerAlignRadio.setOnClickListener(new CenterAlignClickListener());
        rightAlignRadio.setOnClickListener(new RightAlignClickListener());
        // Assigned directly to the adapter's field rather than through a setter; taps before this
        // line would find no listener.
        shadowColorAdapter.itemClickListener = new ShadowColorSelectListener();
        
        
    }

    /**
     * Only moves the alignment radio to match a gravity value. Values other than 19, 17 and 21
     * leave the radios as they are, and the base RelativeLayout gravity is not changed here.
     */
    @Override
    public void setGravity(int gravity) {
        if (gravity == 19) {   // Gravity.LEFT | Gravity.CENTER_VERTICAL
            leftAlignRadio.setChecked(true);
        } else if (gravity == 17) {   // Gravity.CENTER
            centerAlignRadio.setChecked(true);
        } else if (gravity == 21) {  // Gravity.RIGHT | Gravity.CENTER_VERTICAL
            rightAlignRadio.setChecked(true);
        }
    }

    /**
     * Applies the blur bar to the sticker selected at the moment of the drag; with no selection
     * the change is dropped.
     */
    public class ShadowBlurChangeListener implements AddTextSeekBarView.OnProgressChangeListener {

        @Override
        public void onProgress(int progress) {
            // Progress 0 is ignored, so dragging to zero leaves the radius at the last value of 1
            // or more.
            if(progress >= 1) {
                AddTextActivity.GravityListener activity = ((AddTextActivity.GravityListener) callback);
                if (activity.activity.addTextView.getCurrentSelSticker() != null) {
                    activity.activity.addTextView.getCurrentSelSticker().setmShadowRadius(progress);
                }
            }
        }
    }

    /**
     * Passes the pixel progress unchanged as the shadow's vertical offset; the angle bar later
     * recomputes offsets through updateShadowOffset.
     */
    public class ShadowDirectionChangeListener implements AddTextSeekBarView.OnProgressChangeListener {

        @Override
        public void onProgress(int progress) {
            AddTextActivity activity = ((AddTextActivity.GravityListener) callback).activity;
            if(activity.addTextView.getCurrentSelSticker() != null) {
                activity.addTextView.getCurrentSelSticker().setmShadowDy(progress);
            }
        }
    }

    /**
     * Progress is degrees from 0 to 360, handed to updateShadowOffset along with the stored
     * distance.
     */
    public class ShadowAngleChangeListener implements AddTextSeekBarView.OnProgressChangeListener {

        @Override
        public void onProgress(int progress) {
            AddTextActivity.GravityListener activity = ((AddTextActivity.GravityListener) callback);
            if (activity.activity.addTextView.getCurrentSelSticker() != null) {
                activity.activity.addTextView.getCurrentSelSticker().updateShadowOffset(progress);
            }
        }
    }

    /**
     * Sets only the alpha part of the shadow; the RGB chosen in the color list is kept.
     */
    public class ShadowAlphaChangeListener implements AddTextSeekBarView.OnProgressChangeListener {

        @Override
        public void onProgress(int progress) {
            AddTextActivity.GravityListener activity = ((AddTextActivity.GravityListener) callback);
            TextStickerView currentView = activity.activity.addTextView.getCurrentSelSticker();
            if(currentView != null) {
                currentView.setShadowColorAlpha(progress);
            }
        }
    }

    /**
     * Spacing is delegated to the activity without a null check here, so the activity must cope
     * with no selected sticker.
     */
    public class LetterSpaceChangeListener implements AddTextSeekBarView.OnProgressChangeListener {

        @Override
        public void onProgress(int progress) {
            AddTextActivity.GravityListener activity = ((AddTextActivity.GravityListener) callback);
            activity.activity.applyLetterSpacing(progress);
        }
    }

    /**
     * Same delegation as letter spacing, for the gap between lines.
     */
    public class LineSpaceChangeListener implements AddTextSeekBarView.OnProgressChangeListener {

        @Override
        public void onProgress(int progress) {
            AddTextActivity.GravityListener activity = ((AddTextActivity.GravityListener) callback);
            activity.activity.applyLineSpacing(progress);
        }
    }

    /**
     * Resizes the selected sticker by scaling the view, not by changing its font size directly.
     */
    public class TextSizeChangeListener implements AddTextSeekBarView.OnProgressChangeListener {

        @Override
        public void onProgress(int progress) {
            AddTextCallback activity = callback;
            float progressFloat = (float) progress;
            TextStickerView view = ((AddTextActivity.GravityListener) activity).activity.addTextView.getCurrentSelSticker();
            if(view != null) {
                // The raw progress, 0 to 400, is saved as textSize so it persists in the sticker's
                // info.
                view.info.textSize = progressFloat;
                // Converts progress to a view scale with the given constants, then clamps it to at
                // least 0.2 so the sticker cannot shrink to nothing.
                float scale = StringBuilderFactory.map(progressFloat, 50.0f, 100.0f, 0.5f);
                if(scale < 0.2f) {
                    scale = 0.2f;
                }
                view.setScaleX(scale);
                view.setScaleY(scale);
                // Scale changes alone may not redraw the text content, so the view is invalidated
                // explicitly.
                view.invalidate();
            }
        }
    }

    /**
     * Normal case is handled here rather than in the activity: it records case index 1 and
     * restores the text as first entered.
     */
    public class NormalCaseClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            AddTextActivity.GravityListener activity = ((AddTextActivity.GravityListener) callback);
            // Each case choice is logged twice, once through MediaUtils and once through the
            // activity.
            MediaUtils.logEvent("AddTextActivity", "text_case", "toNormalCase");
            activity.activity.logEvent("text_case", "toNormalCase");

            TextStickerView currentView = activity.activity.addTextView.getCurrentSelSticker();
            if(currentView != null) {
                currentView.setCaseIndex(1);
                // Uses info.initText, so any case change made earlier is undone without needing to
                // invert it.
                currentView.setNormalText(currentView.info.initText);
            }

        }
    }

    /**
     * Delegates the upper-case conversion to the activity after logging.
     */
    public class UpperCaseClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            AddTextActivity.GravityListener activity = ((AddTextActivity.GravityListener) callback);
            MediaUtils.logEvent("AddTextActivity", "text_case", "toUpperCase");
            activity.activity.logEvent("text_case", "toUpperCase");
            activity.activity.applyUpperCase();

        }
    }

    /**
     * Delegates first-letter capitalization to the activity after logging.
     */
    public class FirstUpcaseClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            AddTextActivity.GravityListener activity = ((AddTextActivity.GravityListener) callback);
            MediaUtils.logEvent("AddTextActivity", "text_case", "toFirstUpcase");
            activity.activity.logEvent("text_case", "toFirstUpcase");
            activity.activity.applyCapitalize();

        }
    }

    /**
     * Delegates the lower-case conversion to the activity after logging.
     */
    public class LowerCaseClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            AddTextActivity.GravityListener activity = ((AddTextActivity.GravityListener) callback);
            MediaUtils.logEvent("AddTextActivity", "text_case", "toLowerCase");
            activity.activity.logEvent("text_case", "toLowerCase");
            activity.activity.applyLowerCase();

        }
    }

    /**
     * Alignment changes are not applied here; the codes 3, 2 and 1 go to the activity's
     * onGravitySelected.
     */
    public class LeftAlignClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            ((AddTextActivity.GravityListener) callback).onGravitySelected(3);
        }
    }

    public class CenterAlignClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {

            ((AddTextActivity.GravityListener) callback).onGravitySelected(2);
        }
    }

    public class RightAlignClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {

            ((AddTextActivity.GravityListener) callback).onGravitySelected(1);
        }
    }
    
    /**
     * Updates the selected sticker's shadow data, then the list highlight and the shadow bars'
     * enabled state.
     */
    public class ShadowColorSelectListener implements TextColorAdapter.ItemClickListener {
        @Override
        public void onItemClick(View view, int position) {
            AddTextCallback activityCb = callback;
            TextEffect selectedColor = shadowColorItems.get(position);
            int colorRes = selectedColor.effectType;
            AddTextActivity activity = ((AddTextActivity.GravityListener) activityCb).activity;
            // Labels are one-based, so tapping position 5 logs selpos6, and position 5 holds
            // shadowColorResIds[4].
            String label = StringBuilderFactory.create("selpos").append(position + 1).toString();
            MediaUtils.logEvent("AddTextActivity", "text_shadowcolor", label);
            activity.logEvent("text_shadowcolor", "selpos" + (position + 1));

            TextStickerView currentView = activity.addTextView.getCurrentSelSticker();
            if(currentView != null) {
                // The index is stored even for the no-shadow entry, so the sticker can restore its
                // list selection later.
                currentView.info.shadowColorIndex = position;
                if(position != 0) {
                    // selected color
                    currentView.info.hasShadow = true;
                    Resources rs = activity.getResources();
                    // Only the red, green and blue parts of the resolved color are kept; the alpha
                    // comes from the sticker's own shadowColorAlpha.
                    int argb = rs.getColor(colorRes);

                    int red = Color.red(argb);
                    int green = Color.green(argb);
                    int blue = Color.blue(argb);

                    currentView.info.shadowColorRed = red;
                    currentView.info.shadowColorGreen = green;
                    currentView.info.shadowColorBlue = blue;

                    // Combining with the stored alpha means a value set on the alpha bar survives
                    // a color change.
                    currentView.info.shadowColor =  Color.argb(currentView.info.shadowColorAlpha,
                            red, green, blue);

                    // Re-applies the current angle so the offset is recomputed with the new color
                    // before redrawing.
                    currentView.updateShadowOffset(currentView.info.shadowAngle);
                    currentView.invalidate();

                } else {
                    // clean shadow
                    currentView.info.hasShadow = false;
                    currentView.invalidate();
                }

            }

            // Skipped when the tapped color is already highlighted, so a repeated tap neither
            // redraws the list nor changes the bars.
            TextEffect effectItem = shadowColorItems.get(position);
            if(!effectItem.enabled) {
                for(TextEffect fx : shadowColorItems) {
                    fx.enabled = false;
                }

                // The no-shadow entry is never marked enabled, so tapping it clears every
                // highlight and disables the four shadow bars; tapping it again reruns this block.
                if(position != 0) {
                    effectItem.enabled = true;
                }
                shadowColorAdapter.notifyDataSetChanged();

                // Runs after the flags change so hasShadowSelected sees the new selection.
                updateSeekBarsEnabled();
            }


        }
    }
    
    
}
