/*
 * Shows a row of TextEffect swatches. Shadowed effects appear as gradients: bold ones use their
 * prebuilt shaderBitmap, and the others get a square bitmap drawn here in a direction chosen by
 * level. Non-shadowed effects appear as a solid color from the resource id in effectType, or as a
 * cancel icon when effectType is -1. The left corners are rounded on the first row of each group.
 * Clicks report the view and position to itemClickListener.
 */
package app.editor.adapter;

import app.common.view.util.ViewUtils;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.activity.BaseActivity;
import app.video.maker.core.util.AppUtils;
import app.textsticker.TextEffect;

import com.talmelor.vdmaker.R;
import com.talmelor.vdmaker.slideshow.baselibs.view.RCRelativeLayout;
import com.talmelor.vdmaker.slideshow.baselibs.view.SuperImageview;

import java.util.List;

public class TextColorAdapter extends RecyclerView.Adapter {

    /**
     *  all the text effect data.
     */
    public List<TextEffect> textEffects;
    /**
     * Both are overwritten on every gradient bind, so they hold the size of the last gradient
     * drawn.
     */
    public int width, height;
    public Context context;

    public class TextColorViewHolder extends RecyclerView.ViewHolder {
        public SuperImageview colorView;

        public TextView borderView;
        public TextView leftIntervalView;
        public TextView rightIntervalView;

        public SuperImageview directionView;

        public RCRelativeLayout rootView;


        public TextColorViewHolder(View root_view) {
            super(root_view);

            colorView = root_view.findViewById(R.id.textcolor_show_color);

            borderView = root_view.findViewById(R.id.textcolor_bg_border);
            leftIntervalView = root_view.findViewById(R.id.interval_view_left);
            rightIntervalView = root_view.findViewById(R.id.interval_view_right);

            directionView = root_view.findViewById(R.id.gradient_direction);

            rootView = root_view.findViewById(R.id.textcolor_root_view);

            colorView.setTag("mTextcolorShowColor");
            directionView.setTag("gradient_direction");
        }
    }

    public TextColorAdapter(Context context, List<TextEffect> textEffects) {
        this.context = context;
        this.textEffects = textEffects;
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        if (textEffects == null) {
            return 0;
        }
        return textEffects.size();
    }

    @Override
    public TextColorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // With a null root, the attach flag has no effect, and the inflated view is returned
        // unattached.
        View view = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.text_color_item_layout, null, true);


        return new TextColorViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        TextColorViewHolder textcolorViewHolder = (TextColorViewHolder) holder;

        // A new listener is made per bind so it carries the row's current position.
        textcolorViewHolder.itemView.setOnClickListener(new PositionClickListener(position));

        TextEffect textEffect = textEffects.get(position);

        // The border marks enabled effects and is hidden for the rest.
        textcolorViewHolder.borderView.setVisibility(textEffect.enabled ? View.VISIBLE : View.GONE);
        // The direction arrow shows only for an enabled, shadowed, non-bold effect.
        textcolorViewHolder.directionView.setVisibility((textEffect.shadowed  && textEffect.enabled && !textEffect.bold) ? View.VISIBLE : View.GONE);

        if (textEffect.shadowed) {

            // While BaseActivity.pendingReload is set, shadowed rows at positions 0 to 4 are
            // disabled, and all other shadowed rows stay enabled.
            if (BaseActivity.pendingReload && position <= 4) {
                 ViewUtils.disableItem(textcolorViewHolder.itemView);

            } else {
                 ViewUtils.enableItem(textcolorViewHolder.itemView);
            }

            if (textEffect.bold) {
                textcolorViewHolder.colorView.setImageBitmap(textEffect.shaderBitmap);

            } else {
                // The swatch is 34 density units square, for example 102 px at density 3.0. The
                // int cast drops any fraction.
                width = height = (int) (AppUtils.density * 34.0f);

                // RGB_565 has no alpha channel, so the swatch is fully opaque.
                Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
                Canvas canvas = new Canvas(bitmap);
                Paint paint = new Paint();
                LinearGradient linearGradient = null;
                String[] style_colors = textEffect.styleNames;
                // A disabled effect always draws top to bottom, whatever its level. styleNames
                // needs at least two color strings.
                if (!textEffect.enabled) {
                    linearGradient = new LinearGradient(width / 2, 0, width / 2, height, Color.parseColor(style_colors[0]), Color.parseColor(style_colors[1]), Shader.TileMode.MIRROR);//x轴沿竖直直径从上到下渐变，2个颜色变色
                    paint.setShader(linearGradient);
                } else {
                    // Any level outside 0 to 3 leaves linearGradient null. The paint then has no
                    // shader, and a null is stored in textEffect.gradient.
                    switch (textEffect.level) {// 0 -- RTL, 1 -- BTT, 2 -- LTR, 3 -- TTB
                        case 0:
                            // Runs along the bottom edge from right to left, so the first color
                            // sits on the right side.
                            linearGradient = new LinearGradient(width, height, 0, height, Color.parseColor(style_colors[0]), Color.parseColor(style_colors[1]), Shader.TileMode.MIRROR);
                            break;
                        case 1:
                            linearGradient = new LinearGradient(width / 2, height, width / 2, 0, Color.parseColor(style_colors[0]), Color.parseColor(style_colors[1]), Shader.TileMode.MIRROR);//x轴沿竖直半径从下到上渐变，两个颜色变色
                            break;
                        case 2:
                            linearGradient = new LinearGradient(0, height, width, height, Color.parseColor(style_colors[0]), Color.parseColor(style_colors[1]), Shader.TileMode.MIRROR);//x轴沿水平半径从左到右渐变，两个颜色变色
                            break;
                        case 3:
                            linearGradient = new LinearGradient(width / 2, 0, width / 2, height, Color.parseColor(style_colors[0]), Color.parseColor(style_colors[1]), Shader.TileMode.MIRROR);//x轴沿竖直直径从上到下渐变，2个颜色变色
                            break;
                    }
                    paint.setShader(linearGradient);
                }

                canvas.drawPaint(paint);

                // The chosen shader is stored back on the effect, so the effect carries the same
                // gradient that the swatch shows.
                textEffect.gradient = linearGradient;
                textcolorViewHolder.colorView.setImageBitmap(bitmap);
                // The arrow icon follows level, and any other level leaves the recycled icon
                // unchanged.
                if (textEffect.level == 0) {
                    textcolorViewHolder.directionView.setImageResource(R.drawable.gradient_right);
                } else if (textEffect.level == 1) {
                    textcolorViewHolder.directionView.setImageResource(R.drawable.gradient_top);
                } else if (textEffect.level == 2) {
                    textcolorViewHolder.directionView.setImageResource(R.drawable.gradient_left);
                } else if (textEffect.level == 3) {
                    textcolorViewHolder.directionView.setImageResource(R.drawable.gradient_bottom);
                }

            }
            // Clears any solid background a recycled holder kept from a non-shadowed row.
            textcolorViewHolder.colorView.setBackground(null);

            // Rounds the first gradient row that follows a bold row. For example, a non-bold
            // shadowed row 4 after a bold row 3 gets rounded. Because position must be above 1,
            // rows 0 and 1 never take this branch.
            if (position > 1 && textEffects.get(position - 1).bold && textEffect.shadowed && !textEffect.bold) {
                setRoundedLeft(textcolorViewHolder);
                textcolorViewHolder.leftIntervalView.setVisibility(View.VISIBLE);
            } else {
                setSquareLeft(textcolorViewHolder);
                textcolorViewHolder.leftIntervalView.setVisibility(View.GONE);
            }


        } else {
            // Clears any gradient bitmap a recycled holder kept from a shadowed row.
            textcolorViewHolder.colorView.setImageBitmap(null);
            // effectType holds a color resource id, and -1 marks the cancel entry.
            if (textEffect.effectType != -1) {
                textcolorViewHolder.colorView.setBackgroundColor(context.getResources().getColor(textEffect.effectType));
                textcolorViewHolder.rightIntervalView.setVisibility(View.GONE);
            } else {
                textcolorViewHolder.colorView.setImageResource(R.drawable.add_text_bg_cancle);
                textcolorViewHolder.colorView.setBackgroundColor(0);
                textcolorViewHolder.borderView.setVisibility(View.GONE);
                textcolorViewHolder.rightIntervalView.setVisibility(View.VISIBLE);

                textcolorViewHolder.rightIntervalView.setVisibility(View.VISIBLE);
            }

            // Rounds the first solid row. If row 0 is the cancel entry, row 1 is rounded;
            // otherwise row 0 is.
            if ((textEffects.get(0).effectType == -1)? (position == 1) : position == 0) {
                setRoundedLeft(textcolorViewHolder);
            } else {
                setSquareLeft(textcolorViewHolder);
            }
        }
    }

    /**
     * Gives square left corners to rows that are not the first of their group.
     */
    public final void setSquareLeft(TextColorViewHolder holder) {
        holder.rootView.setTopLeftRadius(0);
        holder.rootView.setBottomLeftRadius(0);
    }

    /**
     * The radius is 4 density units, for example 8 px at density 2.0.
     */
    public final void setRoundedLeft(TextColorViewHolder holder) {
        holder.rootView.setTopLeftRadius((int) (4.0f * AppUtils.density));
        holder.rootView.setBottomLeftRadius((int) (4.0f * AppUtils.density));
    }

    public class PositionClickListener implements View.OnClickListener {

        public final int position;

        public PositionClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            ItemClickListener clickListener = TextColorAdapter.this.itemClickListener;
            if (clickListener != null) {
                clickListener.onItemClick(v, position);
            }
        }
    }


    /**
     * While null, clicks on rows are ignored.
     */
    public ItemClickListener itemClickListener;


    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }


}
