/*
 * Builds a grid of preset text-art styles and applies the tapped one to the sticker currently
 * selected in the editor. The constructor inflates the layout and fills items with a leading null
 * entry followed by TextBean presets made through the shared FlowerTextFactory, plus one built by
 * hand. It then wires HuaziAdapter and HuaziItemClickHandler to the grid. Both read the same items
 * list, so a grid position maps straight to a preset index. A tap goes through the listener set by
 * setHuaziItemClick, which must be an AddTextActivity.HuaZiListener, to reach the activity and its
 * AddTextView.
 */
package com.talmelor.vdmaker.slideshow.charmer.textsticker.newText.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.textsticker.FlowerTextFactory;
import app.textsticker.TextBean;
import app.textsticker.TextStickerView;
import app.video.maker.core.util.AppUtils;
import app.editor.text.MediaUtils;

import com.talmelor.vdmaker.R;
import com.talmelor.vdmaker.slideshow.baselibs.view.SuperImageview;
import com.talmelor.vdmaker.slideshow.charmer.textsticker.newText.AddTextActivity;

import java.util.ArrayList;
import java.util.List;

public class AddTextHuaZiView extends RelativeLayout {

    /**
     * Set through setHuaziItemClick. The click handler casts it to AddTextActivity.HuaZiListener,
     * so it must be that type and non-null before the first tap.
     */
    public OnHuaziItemClickListener itemClickListener;

    public GridView gridView;
    /**
     * Presets in grid order: index 0 is null and the rest are TextBean styles. Both the adapter
     * and the click handler read this list by position.
     */
    public List<TextBean> items;

    public void setHuaziItemClick(OnHuaziItemClickListener listener) {
        itemClickListener = listener;
    }

    public interface OnHuaziItemClickListener {
    }

    public AddTextHuaZiView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.text_huazi_view, this);
        gridView = (GridView) findViewById(R.id.addtext_huazi_list);
        HuaziAdapter adapter = new HuaziAdapter();
        // Creates the shared factory on first use, so every view reads the same flowerTextResIds
        // and builders.
        if (FlowerTextFactory.instance == null) {
            FlowerTextFactory.instance = new FlowerTextFactory();
        }
        FlowerTextFactory textFactory = FlowerTextFactory.instance;

        List<TextBean> flowerStyles = new ArrayList<>();

        // First entry is the "no style" option
        flowerStyles.add(null);

        // Each preset pairs an icon resource from flowerTextResIds with its style values. The
        // order of these add calls fixes both the grid position and the logged selpos value.
        TextBean textBean = textFactory.createGradientTextStyle(textFactory.flowerTextResIds[0],
                R.color.affb0ca, R.color.afdfdfe, R.color.a000001, 0x7d, 0, 0, AppUtils.dpToPx(12.0F));
        flowerStyles.add(textBean);

        textBean = textFactory.createGradientTextStyle(textFactory.flowerTextResIds[1], R.color.afdfdfe,
                R.color.ac1d828, R.color.a04a652, 0x7d, 0, 0, AppUtils.dpToPx(12.0F));
        flowerStyles.add(textBean);

        textBean = textFactory.createStickerTextStyle(textFactory.flowerTextResIds[2],
                "textShader/text_shader_3.png",
                R.color.afdfdfe, true, AppUtils.dpToPx(8.0F), R.color.a000001,
                0, 0, -1, -1);
        flowerStyles.add(textBean);

        textBean = textFactory.createGradientTextStyle(textFactory.flowerTextResIds[3],
                R.color.afdfdfe, R.color.acb1ef0, 0x7d, -1, 0, 10, AppUtils.dpToPx(1.0F));
        flowerStyles.add(textBean);

        textBean = textFactory.createPlainTextStyle(textFactory.flowerTextResIds[4], -1, R.color.afdfdfe,
                R.color.aeb09b9, 0x19);
        flowerStyles.add(textBean);

        textBean = textFactory.createPlainTextStyle(textFactory.flowerTextResIds[5], R.color.afdfdfe,
                R.color.a3da5ff, R.color.a0242db, 0x3c);
        flowerStyles.add(textBean);

        textBean = textFactory.createPlainTextStyle(textFactory.flowerTextResIds[6], R.color.aff0000,
                R.color.afff79e, R.color.af86509, 0x3c);
        flowerStyles.add(textBean);

        textBean = textFactory.createPlainTextStyle(textFactory.flowerTextResIds[7], -1,
                R.color.a79e429, R.color.a196406, 0x19);
        flowerStyles.add(textBean);

        textBean = textFactory.createGradientTextStyle(textFactory.flowerTextResIds[8],
                R.color.ad2ff6c, R.color.af44790, R.color.af44790, 0x32, 5, 5, AppUtils.dpToPx(4.0F));
        flowerStyles.add(textBean);

        textBean = textFactory.createGradientTextStyle(textFactory.flowerTextResIds[9],
                R.color.aee2026, R.color.a152457, R.color.a6c9cfb, 0x32, 0, 0, AppUtils.dpToPx(8.0F));
        flowerStyles.add(textBean);

        textBean = textFactory.createGradientTextStyle(textFactory.flowerTextResIds[10],
                R.color.a0cce87, R.color.af8db67, R.color.a000001, 0x32, -5, -5, AppUtils.dpToPx(4.0F));
        flowerStyles.add(textBean);

        textBean = textFactory.createGradientTextStyle(textFactory.flowerTextResIds[11],
                R.color.aff9cff, R.color.acf1aff, R.color.afdfdfe, 0x32, 4, 4, AppUtils.dpToPx(6.0F));
        flowerStyles.add(textBean);


        textBean = textFactory.createStickerTextStyle(textFactory.flowerTextResIds[12],
                "textShader/text_shader_13.png", -1, true, AppUtils.dpToPx(4.0F), R.color.ad81855,
                5, 5, R.color.ad81855, R.color.aFFE213);
        flowerStyles.add(textBean);


        textBean = textFactory.createStickerTextStyle(textFactory.flowerTextResIds[13],
                "textShader/text_shader_14.png", R.color.afdfdfe, false, -1, -1,
                10, 10, -1, -1);
        flowerStyles.add(textBean);

        textBean = textFactory.createStickerTextStyle(textFactory.flowerTextResIds[14],
                "textShader/text_shader_15.png", -1, true, AppUtils.dpToPx(6.0F), R.color.a0b3348,
                5, 5, -1, R.color.a8CC9F0);
        flowerStyles.add(textBean);

        textBean = textFactory.createStickerTextStyle(textFactory.flowerTextResIds[15],
                "textShader/text_shader_16.png", R.color.afbe1bc, true, AppUtils.dpToPx(4.0F), R.color.a3fcc9f,
                5, 5, -1, R.color.a11103d);
        flowerStyles.add(textBean);

        // This preset is filled in field by field rather than through a factory builder. The same
        // colors array is shared by colorRes, curColorRes and jumpColors, and its stroke width is
        // a raw value that does not go through dpToPx.
        int res = textFactory.flowerTextResIds[16];
        String[] colors = new String[]{"#9ddbdf", "#facb0c", "#fc6022"};
        TextBean textBed = new TextBean();
        textBed.iconRes = res;
        textBed.colorRes = colors;
        textBed.curColorRes = colors;
        textBed.jumpColors = colors;
        textBed.isSpan = true;
        textBed.strokeColor = R.color.afdfdfe;
        textBed.strokeWidth = 60.0F;
        textBed.hasStroke = true;
        textBed.isFlower = false;
        flowerStyles.add(textBed);

        textBean = textFactory.createGradientTextStyle(textFactory.flowerTextResIds[18],
                R.color.a915d4f, R.color.a4e2111, R.color.af3deca, 0x3C, 8, 8, AppUtils.dpToPx(4.0F));
        flowerStyles.add(textBean);

        textBean = textFactory.createStickerTextStyle(textFactory.flowerTextResIds[19],
                "textShader/text_shader_20.png", R.color.a000001, true, AppUtils.dpToPx(4.0F), R.color.Af1cb41,
                5, 5, -1, R.color.a239fa1);
        flowerStyles.add(textBean);

        textBean = textFactory.createStickerTextStyle(textFactory.flowerTextResIds[20],
                "textShader/text_shader_21.png", R.color.aff5454, true, AppUtils.dpToPx(6.0F), R.color.a191e48,
                5, 5, -1, R.color.aff5454);
        flowerStyles.add(textBean);

        // The list is assigned before the adapter is attached, so getCount sees the full set at
        // the first layout.
        items = flowerStyles;
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new HuaziItemClickHandler());
        // A transparent selector stops the grid from drawing the default pressed highlight.
        gridView.setSelector(new ColorDrawable(0));
    }

    /**
     * Turns a grid tap into a style change on the sticker selected in the activity's AddTextView,
     * and logs the choice.
     */
    public class HuaziItemClickHandler implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            OnHuaziItemClickListener listener = AddTextHuaZiView.this.itemClickListener;
            TextBean textBean = AddTextHuaZiView.this.items.get(i);
            AddTextActivity.HuaZiListener clickListener = (AddTextActivity.HuaZiListener) listener;
            TextStickerView currentSelSticker = clickListener.activity.addTextView.getCurrentSelSticker();
            AddTextActivity activity = clickListener.activity;
            // Logged positions are one-based: the no-style cell at index 0 logs selpos1 and the
            // first preset logs selpos2.
            int position = i + 1;
            MediaUtils.logEvent("AddTextActivity", "text_art", "selpos" + position);
            activity.logEvent("text_art", "selpos" + position);
            // With no selected sticker the tap is only logged and nothing is restyled.
            if (currentSelSticker != null) {
                // A null entry resets the style, any other applies the chosen style
                currentSelSticker.info = textBean == null ? currentSelSticker.info.reset()
                        : clickListener.activity.copyStyleToBean(currentSelSticker.info, textBean);
                // Redraws so the new or reset info shows at once.
                currentSelSticker.invalidate();
            }
        }
    }

    /**
     * Feeds the grid from items. getItem and getItemId return fixed placeholders, so the click
     * handler looks up styles by position instead.
     */
    public class HuaziAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // An unset list gives an empty grid rather than an exception.
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            HuaziViewHolder itemHolder;
            // Reuses a recycled cell and takes its holder from the tag, inflating and tagging a
            // new cell only when none is passed in.
            if (view == null) {
                view = LayoutInflater.from(getContext()).inflate(R.layout.text_huazi_item, viewGroup, false);
                itemHolder = new HuaziViewHolder(view);
                view.setTag(itemHolder);
            } else {
                itemHolder = (HuaziViewHolder) view.getTag();
            }
            // Background and image are set on every bind, so a recycled cell never keeps the icon
            // of the row it showed before.
            itemHolder.icon.setBackgroundResource(R.drawable.huazi_bg);

            // The null entry shows the cancel icon at its own size with CENTER, while presets
            // scale their icon to fit the cell with FIT_CENTER.
            if (items.get(i) == null) {
                itemHolder.icon.setImageResource(R.drawable.add_text_tt_cancle);
                itemHolder.icon.setScaleType(ImageView.ScaleType.CENTER);
            } else {
                itemHolder.icon.setImageResource(items.get(i).iconRes);
                itemHolder.icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
            }
            return view;
        }

    }

    /**
     * Caches the icon view of one grid cell so getView avoids repeated lookups; the holder is
     * stored as the cell's tag.
     */
    public static class HuaziViewHolder {
        public View itemView;
        public SuperImageview icon;

        public HuaziViewHolder(View view) {
            itemView = view;
            icon = (SuperImageview) view.findViewById(R.id.huazi_name);
            // The icon gets its own fixed string tag, separate from the holder tag stored on the
            // cell view.
            icon.setTag("huazi_name");
        }

    }

}
