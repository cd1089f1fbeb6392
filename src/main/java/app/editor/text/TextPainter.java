/*
 * Sets up three paints for drawing one text sticker from its TextDrawerInfo. textPaint carries the
 * text colour, innerPaint shares its typeface and alpha, and outlinePaint strokes with the outline
 * colour and width. The constructor resolves the typeface by matching the stored font name against
 * FontManager's list, falling back to the stored index. It reads the typeface from TextStyleView's
 * list, which must be built in FontManager order. applyShadow then puts the shadow on outlinePaint
 * or on innerPaint, depending on isDrawout.
 */
package app.editor.text;

import app.video.maker.core.util.AppUtils;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextUtils;

import app.edit.panel.TextStyleView;

import com.talmelor.vdmaker.R;
import com.talmelor.vdmaker.slideshow.baselibs.videoinfo.TextDrawerInfo;

public class TextPainter {
    public Paint innerPaint;

    public Paint outlinePaint;

    public Paint textPaint;
    public Context context;

    public TextDrawerInfo textInfo;

    public int shadowRadius;

    public int shadowDy;

    public int shadowDx;

    /**
     * Stores align into textInfo, then sets paint's shadow from it using the radius and offsets
     * read from dimension resources. Values 0 to 9 use opaque black (-16777216 is 0xFF000000), 10
     * uses a dark gray, and any other value leaves paint unchanged.
     */
    public void applyShadow(int i, Paint paint) {
        textInfo.setShadowAlign(i);
        switch (textInfo.getShadowAlign()) {
            // The value 0 removes any shadow.
            case 0:
                paint.setShadowLayer(0.0f, 0.0f, 0.0f, 0);
                break;
            // The value 1 centres the shadow. Values 2 to 9 step clockwise from straight up: 2 up,
            // 3 up-right, 4 right, 5 down-right, 6 down, 7 down-left, 8 left, 9 up-left. This
            // works because a negative dy moves the shadow up and a negative dx moves it left.
            case 1:
                paint.setShadowLayer(shadowRadius, 0.0f, 0.0f, -16777216);
                break;
            case 2:
                paint.setShadowLayer(shadowRadius, 0.0f, -shadowDy, -16777216);
                break;
            case 3:
                paint.setShadowLayer(shadowRadius, shadowDx, (float) (-shadowDy), -16777216);
                break;
            case 4:
                paint.setShadowLayer(shadowRadius, shadowDx, 0.0f, -16777216);
                break;
            case 5:
                paint.setShadowLayer(shadowRadius, shadowDx, shadowDy, -16777216);
                break;
            case 6:
                paint.setShadowLayer(shadowRadius, 0.0f, shadowDy, -16777216);
                break;
            case 7:
                paint.setShadowLayer(shadowRadius, (float) (-shadowDx), shadowDy, -16777216);
                break;
            case 8:
                paint.setShadowLayer(shadowRadius, (float) (-shadowDx), 0.0f, -16777216);
                break;
            case 9:
                paint.setShadowLayer(shadowRadius, (float) (-shadowDx), (float) (-shadowDy), -16777216);
                break;
            // Uses the same down-right offset as 5, but with a gray shadow colour.
            case 10:
                paint.setShadowLayer(shadowRadius, shadowDx, shadowDy, Color.parseColor("#424242"));
                break;
        }
    }

    public TextPainter(TextDrawerInfo textDrawerInfo) {
        this.textPaint = new Paint();
        this.innerPaint = new Paint();
        new Rect();
        this.outlinePaint = new Paint();
        this.textInfo = textDrawerInfo;
        this.context = AppUtils.appContext;
        this.textPaint.setAntiAlias(true);
        this.textPaint.setDither(true);
        int i = 0;
        if (textDrawerInfo != null) {
            boolean z = false;
            // Matching on assetPath finds the font wherever it sits, even after downloaded fonts
            // have shifted the indexes. For example, "text_fonts/Sail.otf" is at 8 with no
            // downloads and at 10 with two.
            if (!TextUtils.isEmpty(textDrawerInfo.getTypefacename())) {
                int i2 = 0;
                while (true) {
                    if (i2 >= FontManager.getInstance().getFontCount()) {
                        break;
                    } else if (FontManager.getInstance().getFont(i2).assetPath.equals(this.textInfo.getTypefacename())) {
                        i = i2;
                        z = true;
                        break;
                    } else {
                        i2++;
                    }
                }
            }
            // no font matched by name: fall back to the stored index
            if (!z) {
                i = this.textInfo.getTypefaceIndex();
            }
        }
        // An index past the end of the typeface list falls back to 1. With 19 typefaces, index 25
        // becomes 1, which is AbhayaLibre when there are no downloads.
        if (i >= TextStyleView.getTfList().size()) {
            i = 1;
        }
        // An entry can be null when that font failed to load, and setTypeface(null) makes the
        // paint use the default typeface.
        Typeface typeface = TextStyleView.getTfList().get(i);
        this.textPaint.setTypeface(typeface);
        this.innerPaint.setAntiAlias(true);
        this.innerPaint.setDither(true);
        this.innerPaint.setTypeface(typeface);
        this.textPaint.setColor(this.textInfo.getColor());
        this.textPaint.setAlpha(this.textInfo.getalpha());
        this.innerPaint.setAlpha(this.textInfo.getalpha());
        this.outlinePaint.setAntiAlias(true);
        this.outlinePaint.setDither(true);
        // An outline colour of -1 (opaque white as an ARGB int) is replaced by a fixed default.
        // The replacement is written back into textInfo, so building a painter changes the info it
        // was given.
        if (this.textInfo.getOutcolor() == -1) {
            this.textInfo.setOutcolor(Color.parseColor("#fffc3a43"));
        }
        this.outlinePaint.setColor(this.textInfo.getOutcolor());
        this.outlinePaint.setTypeface(typeface);
        this.outlinePaint.setStrokeWidth(this.textInfo.getOutw());
        this.outlinePaint.setStyle(Paint.Style.STROKE);
        // These values must be read before the applyShadow calls below, which use them. The
        // dimensions are truncated to whole pixels.
        this.shadowRadius = (int) this.context.getResources().getDimension(R.dimen.shadow_radius);
        this.shadowDx = (int) this.context.getResources().getDimension(R.dimen.shadow_dx);
        this.shadowDy = (int) this.context.getResources().getDimension(R.dimen.shadow_dy);
        if (this.textInfo.getShaderBMPpos() != -1) {
            int shaderBMPpos = this.textInfo.getShaderBMPpos();
        }
        this.textInfo.setDrawout(this.textInfo.isDrawout());
        // With drawout, the shadow goes on outlinePaint and textPaint's shadow is cleared.
        // Otherwise the shadow goes on innerPaint and outlinePaint's shadow is cleared.
        if (this.textInfo.isDrawout()) {
            applyShadow(this.textInfo.getShadowAlign(), this.textInfo.isDrawout() ? this.outlinePaint : this.innerPaint);
            this.textPaint.setShadowLayer(0.0f, 0.0f, 0.0f, 0);
        } else {
            applyShadow(this.textInfo.getShadowAlign(), this.innerPaint);
            this.outlinePaint.setShadowLayer(0.0f, 0.0f, 0.0f, 0);
        }
        // A size of -1 means no stored size, and the paints keep their default text size.
        if (this.textInfo.getTextsize() != -1.0f) {
            float textsize = this.textInfo.getTextsize();
            this.textPaint.setTextSize(textsize);
            this.innerPaint.setTextSize(textsize);
            this.outlinePaint.setTextSize(textsize);
            this.textInfo.setTextsize(textsize);
        }
    }
}
