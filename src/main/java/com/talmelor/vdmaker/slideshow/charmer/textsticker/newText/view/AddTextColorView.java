/*
 * Builds and runs the color panel of the add-text screen. The constructor fills TextEffect lists
 * for solid text colors, gradients, background colors and outline colors, plus a list of preset
 * TextBean styles, then wires each adapter and button to an inner listener class. The tab buttons
 * either swap which adapter colorList shows or replace the panel with adjustView, and the color
 * tabs record the active tab in currentMode. Item clicks keep at most one enabled entry in the
 * lists they share, then pass the choice to the activity reached through colorItemClickListener.
 * One slider serves three modes, and its last value for each mode is kept in textColorAlpha,
 * bgAlpha or outlineThickness.
 */
package com.talmelor.vdmaker.slideshow.charmer.textsticker.newText.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.StringBuilderFactory;
import app.editor.text.MediaUtils;
import app.editor.adapter.TextColorAdapter;
import app.editor.adapter.TextStickerAdapter;
import app.video.maker.core.util.AppUtils;
import app.textsticker.TextBean;
import app.textsticker.TextEffect;
import app.textsticker.TextStyleFactory;

import com.talmelor.vdmaker.R;
import com.talmelor.vdmaker.slideshow.charmer.textsticker.newText.AddTextActivity;
import com.talmelor.vdmaker.slideshow.custom.view.WrapContentLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Shared state is currentMode, the three saved slider values and the enabled and level flags
 * inside the TextEffect lists. The inner listener classes read and write these directly through
 * the enclosing view instead of receiving them as arguments.
 */
public class AddTextColorView extends RelativeLayout {
    /**
     * 无模式
     */
    public static final int MODE_NONE = 0;
    /**
     * 文字颜色模式
     */
    private static final int MODE_TEXT = 1;
    /**
     * 文字背景色模式
     */
    private static final int MODE_BG = 2;

    /**
     * 文字描边颜色模式
     */
    private static final int MODE_STROKE = 3;
    /**
     * 颜色列表 item
     */
    public int[] colorResources = {
            R.color.Affffff, R.color.Abbbbbb, R.color.A4e4e4e, R.color.A212121, R.color.A000000,
            R.color.Afed8cd, R.color.Af8aa9d, R.color.Aed5c61, R.color.Acb3244, R.color.Acd181f,
            R.color.Afe0000, R.color.Afef0c9, R.color.Afde372, R.color.Af1af59, R.color.Afb803d,
            R.color.Aee3f10, R.color.Afff1f1, R.color.Afee1e5, R.color.Afda4b8, R.color.Aff68a3,
            R.color.Afa2c77, R.color.Ae7d4e7, R.color.Ad2a6d7, R.color.Ab966ae, R.color.Aa43b8f,
            R.color.A65228c, R.color.A98d2f8, R.color.A81adea, R.color.A2861a8, R.color.A0f2e89,
            R.color.A161982, R.color.Aa5e7f7, R.color.A7be3fe, R.color.A00b1cf, R.color.A058bc0,
            R.color.A08457e, R.color.Adeefe9, R.color.Ab2d0c4, R.color.A4db09e, R.color.A20897b,
            R.color.A0e664e, R.color.Ad2e4a6, R.color.Aaace88, R.color.Aa4af39, R.color.A6e822b,
            R.color.A366231, R.color.Ae4d8c0, R.color.Ad5c391, R.color.Aa3815b, R.color.A73472c,
            R.color.A3e3129};

    /**
     * 渐变色
     */
    public String[][] gradientColors = {
            {"#724BCA", "#FFAEE8"}, {"#FFF4C8", "#FFA8FF"}, {"#FA709A", "#FEE140"}, {"#A5C0EE", "#FBC5EC"}, {"#93BCFF", "#C5FFFA"},
            {"#A6C0FE", "#F68084"}, {"#F7CE68", "#FBAB7E"}, {"#D1FDFF", "#FDDB92"}, {"#FFFB92", "#93FFC4"}, {"#C856FF", "#FF61A4"},
            {"#C7EAFD", "#E8198B"}, {"#FFA9A9", "#3B41C5"}, {"#EDFFEC", "#A5EAD9"}, {"#92FE9D", "#00C9FF"}, {"#FF4D1B", "#FFF42A"},
            {"#21D4FD", "#B721FF"}, {"#FFF1EB", "#ACE0F9"}, {"#F794A4", "#FDD6BD"}, {"#24D292", "#D558C8"}, {"#B3FFAB", "#12FFF7"},
            {"#FE4A7D", "#FFC898"}, {"#50CC7F", "#F5D100"}, {"#C9FFBF", "#FFAFBD"}, {"#FFB500", "#F628CA"}, {"#6713D2", "#CC208E"},
            {"#00DBDE", "#FC00FF"}, {"#FBFCDB", "#E9DEFA"}, {"#AABBC8", "#6791A0"}, {"#FA8EAB", "#FA8EAB"}, {"#FFA8A8", "#CA3169"}
    };

    /**
     * 多重渐变色
     */
    public String[][] multiGradientColors = {
            {"#FFD804", "#FFFFFF", "#FD36C5", "#4EDBE5"},
            {"#C9A0FF", "#D5C6FF", "#8963B3", "#713570"},
            {"#F33636", "#F46039", "#FDE62A", "#3DC6FF", "#7704F9"},
            {"#9DDBE0", "#07CD82", "#008E54"},
            {"#FFDBDF", "#EF3E4D", "#A30037"}
    };
    /**
     * 跳色
     */
    public int[] jumpColorDrawables = {
            R.drawable.jump_color_2, R.drawable.jump_color_3, R.drawable.jump_color_4, R.drawable.jump_color_5,
            R.drawable.jump_color_1
    };
    /**
     * 文字颜色 alpha
     */
    public int textColorAlpha = 255;
    /**
     * 文字背景 alpha
     */
    public int bgAlpha = 255;
    /**
     * 文字轮廓线厚度
     */
    public int outlineThickness = 70;
    /**
     * 当前模式
     */
    public int currentMode = MODE_TEXT;

    /**
     * The constructor checks colorTextButton, which matches the default currentMode of MODE_TEXT
     * and the text alpha loaded into the slider.
     */
    public RadioButton colorTextButton;
    public RadioButton colorBgButton;
    public RadioButton outlineButton;
    public RadioButton shadowButton;

    /**
     * colorList is reused by several tabs: it shows textColorAdapter, bgAdapter or outlineAdapter
     * depending on the tab. gradientList only ever shows gradientAdapter and is hidden outside the
     * text tab.
     */
    public RecyclerView colorList;
    public RecyclerView gradientList;
    /**
     * The one slider means text alpha, background alpha or outline thickness, depending on
     * currentMode in SeekBarChangeListener.
     */
    public AddTextSeekBarView seekBar;

    /**
     * Each adapter is built over the same list object it is paired with, so listeners change
     * enabled and level in place and then call notifyDataSetChanged on that adapter.
     */
    public List<TextEffect> textColorItems;
    public TextColorAdapter textColorAdapter;
    public List<TextEffect> outlineItems;
    public TextColorAdapter outlineAdapter;
    /**
     * bgItems and outlineItems begin with an extra "no color" entry at position 0. Their positions
     * are therefore one higher than the matching textColorItems positions; for example, the third
     * color is at position 2 here and at position 1 in textColorItems.
     */
    public List<TextEffect> bgItems;
    public TextColorAdapter bgAdapter;
    /**
     * Holds the five multi-color entries first, then the thirty two-color pairs, so
     * gradientColors[i] sits at position 5 + i.
     */
    public List<TextEffect> gradientItems;
    public TextColorAdapter gradientAdapter;

    public RecyclerView outlineList;
    /**
     * Holds a null first element followed by fifteen styles from factory.styles[0] to [14].
     */
    public List<TextBean> outlineGradientItems;
    public TextStickerAdapter outlineGradientAdapter;

    public RadioButton adjustButton;
    public AddTextAdjustView adjustView;

    public LinearLayout firstContainer;

    /**
     * Declared as the empty ColorItemClickListener type, but every listener casts it to
     * AddTextActivity.OnColorItemListener to reach its activity field. setOnColorItemClick must
     * therefore supply such an object before any item click or slider change. Otherwise the cast
     * fails, or reading activity from null throws.
     */
    public ColorItemClickListener colorItemClickListener;

    /**
     * Builds everything eagerly, including decoding one bitmap per multi-color entry, so tabs can
     * be switched without further setup calls.
     */
    public AddTextColorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.text_color_view, this);
        colorTextButton = findViewById(R.id.addtext_color_text);
        colorBgButton = findViewById(R.id.addtext_color_bg);
        shadowButton = findViewById(R.id.addtext_shadow);
        adjustButton = findViewById(R.id.addtext_adjust);
        outlineButton = findViewById(R.id.addtext_color_out);
        RadioGroup rg = findViewById(R.id.addtext_color_rg);
        colorList = findViewById(R.id.add_text_color_list);
        gradientList = findViewById(R.id.add_text_color_list_2);
        seekBar = findViewById(R.id.add_text_seekbar);
        adjustView = findViewById(R.id.addtext_adjustview);
        firstContainer = findViewById(R.id.container_first);

        seekBar.setSeekBarName(R.string.brushsticker_alpha);
        // A range of 0..255 fits an 8-bit alpha, and the default textColorAlpha of 255 starts the
        // slider at full opacity. The same range is later reused for outline thickness.
        seekBar.setSeekbarMax(255);
        seekBar.setOffectNum(2.55f);
        seekBar.setProgress(textColorAlpha);
        colorTextButton.setChecked(true);

        adjustButton.setTypeface(null);
        shadowButton.setTypeface(null);
        colorTextButton.setTypeface(null);
        colorBgButton.setTypeface(null);
        outlineButton.setTypeface(null);

        outlineList = findViewById(R.id.ttt_list);

        textColorItems = new ArrayList<>();
        // Each colorResources id becomes one unselected TextEffect. List order is the on-screen
        // order and also the position reported in the logged selpos label, counted from 1.
        for (int colorId : colorResources) {
            textColorItems.add(new TextEffect(colorId, false));
        }
        textColorAdapter = new TextColorAdapter(getContext(), textColorItems);
        LinearLayoutManager imageLinearManager = new WrapContentLinearLayoutManager(getContext());
        imageLinearManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        colorList.setLayoutManager(imageLinearManager);
        colorList.setAdapter(textColorAdapter);

        gradientItems = new ArrayList<>();
        for (int idx = 0; idx < multiGradientColors.length; idx++) {
            TextEffect textEffect = new TextEffect(false, true, true, multiGradientColors[idx], 0);
            // jumpColorDrawables is read with the same idx, so it must have at least as many
            // entries as multiGradientColors; both hold five.
            Bitmap shaderBitmap = BitmapFactory.decodeResource(getResources(), jumpColorDrawables[idx]);
            textEffect.shaderBitmap = shaderBitmap;
            gradientItems.add(textEffect);
        }
        // JumpColorItemClickListener branches on item.bold: bold entries go to applyJumpColors and
        // the others go to setGradient with their level.
        for (String[] colors : gradientColors) {
            TextEffect textEffect = new TextEffect(false, true, false, colors, 0);
            gradientItems.add(textEffect);
        }
        gradientAdapter = new TextColorAdapter(getContext(), gradientItems);
        LinearLayoutManager imageLinearManager2 = new WrapContentLinearLayoutManager(getContext());
        imageLinearManager2.setOrientation(LinearLayoutManager.HORIZONTAL);
        gradientList.setLayoutManager(imageLinearManager2);
        gradientList.setAdapter(gradientAdapter);

        bgItems = new ArrayList<>();
        // The position 0 entry is built with -1 in place of a color resource.
        // BgColorItemClickListener never enables it, so picking it leaves no background color
        // selected.
        bgItems.add(new TextEffect(-1, false));
        for (int colorId : colorResources) {
            bgItems.add(new TextEffect(colorId, false));
        }
        // bgAdapter gets no layout manager of its own; it is only displayed once
        // BgColorClickListener puts it into colorList.
        bgAdapter = new TextColorAdapter(getContext(), bgItems);

        outlineItems = new ArrayList<>();
        outlineItems.add(new TextEffect(-1, false));
        for (int colorId : colorResources) {
            outlineItems.add(new TextEffect(colorId, false));
        }
        // Like bgAdapter, outlineAdapter is only shown through colorList. The manager built next
        // goes to outlineList, which displays the style presets instead.
        outlineAdapter = new TextColorAdapter(getContext(), outlineItems);
        LinearLayoutManager outlineManager = new WrapContentLinearLayoutManager(getContext());
        outlineManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        outlineList.setLayoutManager(outlineManager);

        // TextStyleFactory.instance is a shared static: it is created here only if no earlier code
        // created it, and is reused otherwise.
        if (TextStyleFactory.instance == null) {
            TextStyleFactory.instance = new TextStyleFactory();
        }
        TextStyleFactory factory = TextStyleFactory.instance;
        ArrayList<TextBean> styleItems = new ArrayList<>();
        // the first entry stands for "no style"
        styleItems.add(null);
        // Needs factory.styles to hold at least fifteen entries. Because of the null in front,
        // styles[k] appears at list position k + 1.
        styleItems.add(factory.createStyle(factory.styles[0], R.color.afdfdfe, R.color.a000001, -1, true));
        styleItems.add(factory.createStyle(factory.styles[1], R.color.a000001, R.color.afdfdfe, -1, true));
        styleItems.add(factory.createStyle(factory.styles[2], R.color.afe0200, R.color.afdfdfe, -1, true));
        styleItems.add(factory.createStyle(factory.styles[3], R.color.Afff410, R.color.a000001, -1, true));
        styleItems.add(factory.createStyle(factory.styles[4], R.color.afdfdfe, R.color.aff405e, -1, true));
        styleItems.add(factory.createStyle(factory.styles[5], R.color.affc7f2, R.color.adf419c, -1, true));
        styleItems.add(factory.createStyle(factory.styles[6], R.color.aaed7ff, R.color.a000001, -1, true));
        styleItems.add(factory.createStyle(factory.styles[7], R.color.a813200, R.color.afdfdfe, -1, true));
        styleItems.add(factory.createStyle(factory.styles[8], R.color.ac0ff19, R.color.a01673c, -1, true));
        styleItems.add(factory.createStyle(factory.styles[9], R.color.a000001, -1, R.color.afdfdfe, true));
        styleItems.add(factory.createStyle(factory.styles[10], R.color.afdfdfe, -1, R.color.a000001, true));
        styleItems.add(factory.createStyle(factory.styles[11], R.color.a000001, -1, R.color.afff410, false));
        styleItems.add(factory.createStyle(factory.styles[12], R.color.afdfdfe, -1, R.color.Aee2026, false));
        styleItems.add(factory.createStyle(factory.styles[13], R.color.a37ffd7, -1, R.color.a000001, false));
        styleItems.add(factory.createStyle(factory.styles[14], R.color.afdfdfe, -1, R.color.a4f8a33, false));
        outlineGradientItems = styleItems;
        outlineGradientAdapter = new TextStickerAdapter(getContext(), outlineGradientItems);
        outlineList.setAdapter(outlineGradientAdapter);

        textColorAdapter.itemClickListener = new TextColorItemClickListener();
        bgAdapter.itemClickListener = new BgColorItemClickListener();
        outlineAdapter.itemClickListener = new StrokeColorItemClickListener();
        gradientAdapter.itemClickListener = new JumpColorItemClickListener();
        seekBar.setOnSeekBarChangeListener(new SeekBarChangeListener());
        colorTextButton.setOnClickListener(new TextColorClickListener());
        colorBgButton.setOnClickListener(new BgColorClickListener());
        outlineButton.setOnClickListener(new OutlineClickListener());
        shadowButton.setOnClickListener(new ShadowClickListener());
        adjustButton.setOnClickListener(new AdjustClickListener());

        // The style list's callback is GradientSelectListener, which holds only a reference to
        // this view.
        outlineGradientAdapter.callback = new GradientSelectListener();
    }

    public class TextColorClickListener implements OnClickListener {
        /**
         * Brings the color panel back if the shadow or adjust tab hid it, and puts
         * textColorAdapter back into colorList because other tabs swap it out. The slider is
         * enabled unconditionally, unlike in the background and outline tabs.
         */
        @Override
        public void onClick(View v) {
            firstContainer.setVisibility(VISIBLE);
            adjustView.setVisibility(GONE);
            colorList.setVisibility(VISIBLE);
            seekBar.setSeekBarName(R.string.brushsticker_alpha);
            seekBar.setEnable(true);

            // currentMode is switched before setProgress below. If the slider reports that
            // programmatic change, it is routed to the text alpha rather than to the previous
            // tab's setting. The background and outline tabs keep the same order.
            currentMode = MODE_TEXT;

            seekBar.setProgress(textColorAlpha);
            colorList.setAdapter(textColorAdapter);
            gradientList.setAdapter(gradientAdapter);
            gradientList.setVisibility(VISIBLE);
        }
    }

    public class BgColorClickListener implements OnClickListener {
        /**
         * gradientList is hidden because this tab has no gradient entries. The slider shows the
         * saved bgAlpha.
         */
        @Override
        public void onClick(View v) {
            firstContainer.setVisibility(VISIBLE);
            adjustView.setVisibility(GONE);
            colorList.setVisibility(VISIBLE);
            seekBar.setSeekBarName(R.string.brushsticker_alpha);

            currentMode = MODE_BG;
            gradientList.setVisibility(GONE);
            seekBar.setProgress(bgAlpha);
            colorList.setAdapter(bgAdapter);

            // Enables the slider only while a real background color is selected; the position 0
            // entry never counts.
            seekBar.setEnable(hasSelectedItem(bgItems));
        }
    }

    public class OutlineClickListener implements OnClickListener {
        /**
         * Follows the background tab's pattern, but relabels the slider as thickness and shows
         * outlineThickness. That value starts at 70 on the 0..255 scale.
         */
        @Override
        public void onClick(View v) {
            firstContainer.setVisibility(VISIBLE);
            adjustView.setVisibility(GONE);
            colorList.setVisibility(VISIBLE);

            seekBar.setEnable(hasSelectedItem(outlineItems));
            seekBar.setSeekBarName(R.string.thickness);

            currentMode = MODE_STROKE;
            gradientList.setVisibility(GONE);
            seekBar.setProgress(outlineThickness);
            colorList.setAdapter(outlineAdapter);
        }
    }

    public class ShadowClickListener implements OnClickListener {
        /**
         * Shows adjustView in place of firstContainer and switches its children to the shadow set.
         * currentMode is left as it was, and the color tabs set it again when reopened.
         */
        @Override
        public void onClick(View v) {
            adjustView.setVisibility(VISIBLE);
            firstContainer.setVisibility(GONE);
            AddTextAdjustView adjust = adjustView;
            // hide the adjust controls, show the shadow controls
            adjust.textSizeBar.setVisibility(GONE);
            adjust.letterSpaceBar.setVisibility(GONE);
            adjust.lineSpaceBar.setVisibility(GONE);
            adjust.gravityContainer.setVisibility(GONE);
            adjust.shadowColorList.setVisibility(VISIBLE);
            adjust.shadowSizeBar.setVisibility(VISIBLE);
            adjust.shadowDirectionBar.setVisibility(VISIBLE);
            adjust.shadowAngleBar.setVisibility(VISIBLE);
            adjust.shadowColorBar.setVisibility(VISIBLE);
            // Only the shadow tab makes this call after toggling; the adjust tab does not.
            adjust.updateSeekBarsEnabled();
        }
    }

    public class AdjustClickListener implements OnClickListener {
        /**
         * Mirrors the shadow tab: the same nine children of adjustView are set to the opposite
         * visibility.
         */
        @Override
        public void onClick(View v) {
            adjustView.setVisibility(VISIBLE);
            firstContainer.setVisibility(GONE);
            AddTextAdjustView adjust = adjustView;
            // show the adjust controls, hide the shadow controls
            adjust.textSizeBar.setVisibility(VISIBLE);
            adjust.letterSpaceBar.setVisibility(VISIBLE);
            adjust.lineSpaceBar.setVisibility(VISIBLE);
            adjust.gravityContainer.setVisibility(VISIBLE);
            adjust.shadowColorList.setVisibility(GONE);
            adjust.shadowSizeBar.setVisibility(GONE);
            adjust.shadowDirectionBar.setVisibility(GONE);
            adjust.shadowAngleBar.setVisibility(GONE);
            adjust.shadowColorBar.setVisibility(GONE);
        }
    }

    /**
     * Returns true if any entry has enabled set, and false for an empty list. Because the "no
     * color" entry is never enabled, choosing it makes this false and disables the slider.
     */
    public final boolean hasSelectedItem(List<TextEffect> items) {
        boolean hasSelected = false;
        for (TextEffect item : items) {
            if (item.enabled) {
                hasSelected = true;
            }
        }
        return hasSelected;
    }


    public class TextColorItemClickListener implements TextColorAdapter.ItemClickListener {
        /**
         * Clicking the color that is already selected returns before anything is logged or
         * applied. Otherwise text colors and gradients form one selection group: every entry in
         * both lists is disabled.
         */
        @Override
        public void onItemClick(View view, int position) {
            TextEffect item = textColorItems.get(position);
            if (item.enabled) {
                return;
            }
            for (TextEffect colorItem : textColorItems) {
                colorItem.enabled = false;
            }
            // Resets every gradient to level 1, so the next two-color gradient pick starts from
            // that level.
            for (TextEffect colorItem : gradientItems) {
                colorItem.enabled = false;
                colorItem.level = 1;
            }
            item.enabled = true;
            int color = item.effectType;
            AddTextActivity activity = ((AddTextActivity.OnColorItemListener) colorItemClickListener).activity;
            // The label is one-based: position 0 gives "selpos1". The event is logged twice, once
            // through MediaUtils and once through the activity.
            String label = StringBuilderFactory.create("selpos").append(position + 1).toString();
            MediaUtils.logEvent("AddTextActivity", "text_color", label);
            activity.logEvent("text_color", "selpos" + (position + 1));
            activity.applyTextColor(color, position, false);

            // Both adapters are refreshed because the loops above changed entries in both lists.
            textColorAdapter.notifyDataSetChanged();
            gradientAdapter.notifyDataSetChanged();
        }
    }

    public class JumpColorItemClickListener implements TextColorAdapter.ItemClickListener {
        /**
         * Multi-color (bold) entries are applied once, and repeat clicks on them are ignored. For
         * two-color entries, a repeat click steps the level and returns early; a first click
         * applies the gradient at the entry's current level. Every first click then makes this the
         * only enabled entry across gradients and text colors.
         */
        @Override
        public void onItemClick(View view, int position) {
            TextEffect item = gradientItems.get(position);
            if (item.bold) {
                if (item.enabled) {
                    return;
                }
                for (TextEffect colorItem : gradientItems) {
                    // Resets every gradient to level 1, so a later two-color pick starts fresh.
                    colorItem.level = 1;
                }

                String[] colors = item.styleNames;
                AddTextActivity activity = ((AddTextActivity.OnColorItemListener) colorItemClickListener).activity;
                String label = StringBuilderFactory.create("selpos").append(position + 1).toString();
                MediaUtils.logEvent("AddTextActivity", "text_JumpColor", label);
                activity.logEvent("text_JumpColor", "selpos" + (position + 1));
                activity.applyJumpColors(colors, position);
            } else {
                if (item.enabled) {
                    // cycle the gradient direction through 0..3
                    int nextLevel = item.level + 1;
                    // Worked example: repeat clicks move the level 1 → 2 → 3 → 0 (4 wraps to 0) →
                    // 1. Picking a text color or a multi-color entry puts every entry back to 1.
                    item.level = nextLevel != 4 ? nextLevel : 0;
                    gradientAdapter.notifyDataSetChanged();

                    // setGradient is posted to gradientList's message queue, so it runs after this
                    // handler and the refresh request return.
                    gradientList.post(new GradientApplyRunnable(item, position));
                    return;
                }
                ((AddTextActivity.OnColorItemListener) colorItemClickListener)
                        .setGradient(item.level, item.styleNames, item.gradient, position);
            }

            // Reached only on a first click of either kind. Clears both lists so that exactly one
            // entry remains enabled.
            for (TextEffect colorItem : gradientItems) {
                colorItem.enabled = false;
            }
            for (TextEffect colorItem : textColorItems) {
                colorItem.enabled = false;
            }
            item.enabled = true;
            gradientAdapter.notifyDataSetChanged();
            textColorAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Keeps the entry itself rather than a copy of its level, so setGradient receives the level
     * the entry has when the runnable actually runs.
     */
    public class GradientApplyRunnable implements Runnable {
        public final TextEffect item;
        public final int position;

        public GradientApplyRunnable(TextEffect item, int position) {
            this.item = item;
            this.position = position;
        }

        @Override
        public void run() {
            ((AddTextActivity.OnColorItemListener) colorItemClickListener)
                    .setGradient(item.level, item.styleNames, item.gradient, position);
        }
    }

    public class BgColorItemClickListener implements TextColorAdapter.ItemClickListener {
        /**
         * Unlike the text color click, there is no early return, so reselecting the same color
         * logs and applies it again. Position 0 stays disabled, which clears the selection and
         * disables the slider, and its effectType is still passed to applyBgColor.
         */
        @Override
        public void onItemClick(View view, int position) {
            for (TextEffect colorItem : bgItems) {
                colorItem.enabled = false;
            }
            TextEffect item = bgItems.get(position);
            if (position != 0) {
                item.enabled = true;
            }
            seekBar.setEnable(hasSelectedItem(bgItems));
            int color = item.effectType;
            AddTextActivity activity = ((AddTextActivity.OnColorItemListener) colorItemClickListener).activity;
            String label = StringBuilderFactory.create("selpos").append(position + 1).toString();
            MediaUtils.logEvent("AddTextActivity", "text_bgcolor", label);
            activity.logEvent("text_bgcolor", "selpos" + (position + 1));
            activity.applyBgColor(color, position, false);
            bgAdapter.notifyDataSetChanged();
        }
    }

    public class StrokeColorItemClickListener implements TextColorAdapter.ItemClickListener {
        /**
         * Same flow as the background click, but for outlineItems and applyStrokeColor. Choosing
         * position 0 clears the outline selection and disables the thickness slider.
         */
        @Override
        public void onItemClick(View view, int position) {
            for (TextEffect colorItem : outlineItems) {
                colorItem.enabled = false;
            }
            TextEffect item = outlineItems.get(position);
            if (position != 0) {
                item.enabled = true;
            }

            int color = item.effectType;
            AddTextActivity activity = ((AddTextActivity.OnColorItemListener) colorItemClickListener).activity;
            String label = StringBuilderFactory.create("selpos").append(position + 1).toString();
            MediaUtils.logEvent("AddTextActivity", "text_strokecolor", label);
            activity.logEvent("text_strokecolor", "selpos" + (position + 1));
            activity.applyStrokeColor(color, position);
            outlineAdapter.notifyDataSetChanged();
            seekBar.setEnable(hasSelectedItem(outlineItems));
        }
    }

    public class SeekBarChangeListener implements AddTextSeekBarView.OnProgressChangeListener {
        /**
         * Routes each slider change by currentMode and saves it in the matching field, so
         * reopening that tab restores it. MODE_NONE matches no branch, so the value is dropped.
         */
        @Override
        public void onProgress(int progress) {
            if (currentMode == MODE_TEXT) {
                ((AddTextActivity.OnColorItemListener) colorItemClickListener).activity.applyAlpha(progress);
                textColorAlpha = progress;
            } else if (currentMode == MODE_BG) {
                AddTextActivity activity = ((AddTextActivity.OnColorItemListener) colorItemClickListener).activity;
                // Background alpha is applied directly to the selected sticker and skipped when
                // none is selected. bgAlpha is stored either way and shown the next time the tab
                // opens.
                if (activity.addTextView.getCurrentSelSticker() != null) {
                    activity.addTextView.getCurrentSelSticker().setBgAlpha(progress);
                }
                bgAlpha = progress;
            } else if (currentMode == MODE_STROKE) {
                ((AddTextActivity.OnColorItemListener) colorItemClickListener).activity.applyStrokeWidth(progress);
                outlineThickness = progress;
            }
        }
    }

    /**
     * Must be called before the panel is used, with an object the listeners can cast as described
     * at colorItemClickListener.
     */
    public void setOnColorItemClick(ColorItemClickListener listener) {
        this.colorItemClickListener = listener;
    }

    /**
     * Declares no methods of its own; it carries only the owner reference to the enclosing view.
     */
    public class GradientSelectListener implements TextStickerAdapter.TextColorCallback {
        public final AddTextColorView owner = AddTextColorView.this;

    }

    /**
     * Has no methods; listeners reach the activity through the AddTextActivity.OnColorItemListener
     * cast instead.
     */
    public interface ColorItemClickListener {
    }
}
