/*
 * Renders a draggable text sticker whose style lives in a TextInfoBean; setters update the bean,
 * then call invalidate or resizeToText. onDraw paints an optional background rectangle, then an
 * offset bottom-text layer, shadow, stroke, fill (solid, gradient or per-character colours) and a
 * bitmap texture. Each pass goes through drawLines, which places every line or character by hand
 * from the layout's baselines plus the top padding. resizeToText sets the layout width from the
 * widest text line and flags sizeChange, so onSizeChanged keeps the sticker centred on lastRect.
 * Touch handling detects double taps and drags the view by translation with snapping to the board
 * centre, reaching the board through a callback cast to AddTextView.StrokeViewCallBack.
 */
package app.textsticker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import app.activity.BaseActivity;
import app.video.maker.core.util.AppUtils;
import app.log.Logger;
import app.sticker.anim.BaseSticker;
import app.common.view.util.ViewUtils;

import com.talmelor.vdmaker.slideshow.baselibs.videoinfo.TextInfoBean;
import com.talmelor.vdmaker.slideshow.charmer.textsticker.newText.AddTextActivity;
import com.talmelor.vdmaker.slideshow.charmer.textsticker.newText.view.AddTextView;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.ArrayList;
import java.util.Objects;

public class TextStickerView extends AppCompatTextView {
    /**
     * Raw finger offsets since ACTION_DOWN in screen pixels (dragDx below is the x part); both are
     * reset to zero on ACTION_UP.
     */
    public float dragDy;
    /**
     * Time of the last accepted down or move; a move arriving 200 ms or more after it is rejected.
     */
    public long lastTouchTime;
    /**
     * Taps counted toward a double tap, together with firstTapTime, the time of the first of them.
     */
    public long tapCount;
    public long firstTapTime;
    /**
     * Background and texture paints, created together on the first onDraw.
     */
    public Paint bgPaint;
    public Paint texturePaint;
    /**
     * Translation at ACTION_DOWN; each move adds the scaled finger offset to it.
     */
    public float mStartX;
    public float mStartY;
    /**
     * Parent-space bounds the sticker is kept centred on across resizes; set by centerOnScreen and
     * on ACTION_UP.
     */
    public RectF lastRect;
    /**
     * Whether each axis is currently snapped; used so vibration fires only when a snap begins, and
     * to draw guides.
     */
    public boolean snappedX;
    public boolean snappedY;
    /**
     * Copy of the top padding, refreshed per line in drawLines and read by applyTextureShader.
     */
    public int textTopPadding;
    public Paint outlinePaint;
    public Callback callback;
    public float[] touchDownPos;
    public float dragDx;
    /**
     * Reused for every texture shader placement; reset before each use.
     */
    public Matrix texture = new Matrix();
    /**
     * Maximum gap in milliseconds between two downs for them to count as a double tap.
     */
    public double doubleTapInterval = 200.0d;
    /**
     * Scale of the container; finger offsets are divided by it to become translation in unscaled
     * parent units.
     */
    public float parentScale = 1.0f;
    public TextInfoBean info;
    /**
     * Horizontal and vertical padding set in the constructor, kept here for line placement and
     * gradient size.
     */
    public int paddingH;
    public int paddingV;
    /**
     * 10 dp; widens the background rectangle beyond the padding and shortens the gradient height.
     */
    public float margin;

    /**
     * Sets the blur of the shadow pass; onDraw uses this value divided by 2.5 as the shadow
     * radius.
     */
    public void setmShadowRadius(float shadowRadius) {
        info.mShadowRadius =shadowRadius;
        invalidate();
    }

    /**
     * Starts hidden until centerOnScreen shows it, at half scale, with 36 dp horizontal and 50 dp
     * vertical padding that paddingH and paddingV repeat. A timestamp becomes textName when the
     * new bean has none. Layer type 2 is a hardware layer.
     */
    public TextStickerView(Context context) {
        super(context, (AttributeSet) null);
        info = new TextInfoBean();
        if (TextUtils.isEmpty(info.textName)) {
            info.textName = System.currentTimeMillis() + "";

        }
        setVisibility(View.INVISIBLE);
        setMinHeight((int) (AppUtils.density * 24.0f));
        setMinWidth((int) (AppUtils.density * 40.0f));
        setLayerType(2, (Paint) null);
        setPadding((int) (AppUtils.density * 36.0f), (int) (AppUtils.density * 50.0f), (int) (AppUtils.density * 36.0f), (int) (AppUtils.density * 50.0f));
        // Default alignment for multi-line text; single-line text is centred in onMeasure.
        info.curGravity = Gravity.LEFT|Gravity.CENTER_VERTICAL;
        setTextSize(AppUtils.dpToPx(20.0f));
        paddingH = (int) (AppUtils.density * 36.0f);
        paddingV = (int) (AppUtils.density * 50.0f);
        setScaleX(0.5f);
        setScaleY(0.5f);
        getPaint().setAntiAlias(true);
        getPaint().setStrokeJoin(Paint.Join.ROUND);
        getPaint().setSubpixelText(true);
        getPaint().setElegantTextHeight(true);
        margin = AppUtils.dpToPx(10.0f);
    }

    /**
     * Replaces the measured height with the last line's baseline plus the font's bottom metric
     * plus vertical padding, so the height follows the drawn glyphs; it needs a layout to exist
     * after super.onMeasure. Gravity 17 (centre) is used for a single line and curGravity
     * otherwise.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Layout layout = getLayout();
        int lastLine = getLineCount() - 1;
        int height = (int) (layout.getLineBaseline(lastLine) + getPaint().getFontMetrics().bottom);
        setMeasuredDimension(getMeasuredWidth(), height + getPaddingTop() + getPaddingBottom());
        setGravity(getLineCount() == 1 ? 17 : info.curGravity);
    }

    /**
     * Maps the unscaled view bounds through the view's matrix (translation, scale, rotation,
     * pivot) to get its box in parent coordinates; a new rect is returned on each call.
     */
    @SuppressLint({"WrongConstant"})
    public RectF getRect() {
        RectF src = new RectF(0.0f, 0.0f, (float) getWidth(), (float) getHeight());
        getMatrix().mapRect(src);
        return src;
    }

    /**
     * The argument is ignored; the flag tells the next onSizeChanged to shift the view back onto
     * lastRect's centre.
     */
    public void setSizeChange(int size) {
        info.sizeChange = true;
        invalidate();
    }

    /**
     * When true, colorRess must be non-empty, since drawLines indexes it by character position.
     */
    public void setIsSpan(boolean flag) {
        info.isSpan = flag;
    }

    public void setColorRes(String[] res) {
        info.curColorRes = res;
    }

    public void setTextSikpColos(String[] mTextColor) {
        info.colorRess = mTextColor;
    }

    public void setParentScale(float scale) {
        this.parentScale = scale;
    }

    public void setBrush(boolean config) {
        if (config) {
            new ArrayList();
        }
    }

    /**
     * Null is ignored. The plain string is stored before setText so resizeToText measures the new
     * text; resizeToText already flags a size change, and setSizeChange flags it again.
     */
    public void setNormalText(CharSequence text) {
        if (text != null) {
            this.info.normalText = text.toString();
            setText(text);
            resizeToText();
            setSizeChange(5);
        }
    }

    /**
     * A new typeface changes glyph widths, so the layout width is recomputed.
     */
    public void setTextTypeFace(Typeface typeFace) {
        setTypeface(typeFace);
        resizeToText();
    }

    public void setmMode( int mMode){
    }

    /**
     * Stores the shadow distance in shadowRadius, then recomputes both offsets at the current
     * angle.
     */
    public void setmShadowDy(float dy){
        info.shadowRadius=dy;
        updateShadowOffset(info.shadowAngle);
    }

    /**
     * Converts angle and distance into offsets: mShadowDy gets distance × sin and mShadowDx
     * distance × cos; the half-size terms are added and removed again, so they cancel. For example
     * 90° at distance 10 gives mShadowDy 10 and mShadowDx about 0, while 0° gives mShadowDx 10.
     */
    public void updateShadowOffset(float degree) {

        info.shadowAngle=degree;
        double degrees = Math.toRadians((double) degree);
        double shadowWbyY = ((double) this.info.shadowRadius) * Math.sin(degrees);
        double shadowWaylX = ((double) this.info.shadowRadius) * Math.cos(degrees);
        double aX = shadowWbyY + ((double) (getWidth() / 2));
        double aY = shadowWaylX + ((double) (getHeight() / 2));
        this.info.mShadowDy = ((float) aX) - ((float) (getWidth() / 2));
        this.info.mShadowDx = ((float) aY) - ((float) (getHeight() / 2));
        invalidate();
    }

    public final void resizeToText() {
        try {
            if (!info.isAlreadDrag) {
                float maxwidth = 0.0f;
                String mText = info.normalText;
                if (mText.contains("\n")) {
                    String[] aa = mText.split("\n");
                    for (String str : aa) {
                        float width = getPaint().measureText(str);
                        if (width > maxwidth) {
                            maxwidth = width;
                        }
                    }
                } else {
                    // getNormalText falls back to the displayed text when normalText is empty.
                    maxwidth = getPaint().measureText(getNormalText());
                    Log.d("XXXXXXXXX", "1111111" + getScaleX());
                    // The width limits are only evaluated; the measured width is kept as is
                    if (getScaleX() <= 1.0f) {
                        if (maxwidth > ((float) AppUtils.getScreenWidth()) * (1.0f / (1.0f - getScaleX()))) {
                            AppUtils.getScreenWidth();
                            getScaleX();
                        }
                    } else if (maxwidth > ((float) AppUtils.getScreenWidth()) * getScaleX()) {
                        AppUtils.getScreenWidth();
                        getScaleX();
                    }
                }
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
                lp.height = -2;
                lp.width = (int) ((((float) paddingH) * 2.2f) + maxwidth);
                setLayoutParams(lp);
                setSizeChange(4);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Draws everything itself instead of calling super, which is only a fallback when the fill
     * pass throws. Pass order matters: background, offset bottom text, shadow, stroke, fill,
     * texture, with later passes covering earlier ones. All passes share the text paint, so each
     * one sets the style, width, shader and colour it needs.
     */
    @Override
    @SuppressLint({"WrongConstant"})
    public void onDraw(Canvas canvas) {
        Layout layout = getLayout();
        String text = getText().toString();
        // Turns on anti-aliasing and bitmap filtering (flags 1 and 2) for everything drawn on this
        // canvas.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, 3));
        if (bgPaint == null) {
            bgPaint = new Paint();
            texturePaint = new Paint();
            bgPaint.setAntiAlias(true);
            texturePaint.setAntiAlias(true);
        }

        // Corner radius is 12 dp for round backgrounds and 0 otherwise.
        int raius = this.info.isRound ? ((int) (AppUtils.density * 12.0f)) : 0;
        // Leaving this block skips the background but still draws the text
        drawBackground:
        try {
            // bgColor is a colour resource id, with -1 meaning none.
            if (this.info.bgColor != -1) {
                this.bgPaint.setShader(null);
                this.bgPaint.setColor(getContext().getResources().getColor(this.info.bgColor));
            }
            this.bgPaint.setAlpha(this.info.bgAlpha);
            // With no colour, setColor(0) also clears the alpha just set, so without a texture
            // index the rectangle is fully transparent; with one, the texture tiles and gets
            // bgAlpha again.
            if (this.info.bgColor == -1) {
                this.bgPaint.setColor(0);
                if (this.info.old_bg_bit_index != -1) {
                    if (BackgroundTextures.instance == null) {
                        BackgroundTextures.instance = new BackgroundTextures(AppUtils.appContext);
                    }
                    // Creates the shared texture list on first use from the application context.
                    Bitmap pattern = BackgroundTextures.instance.textures.get(this.info.old_bg_bit_index).loadBitmap();
                    if (pattern == null) {
                        break drawBackground;
                    }
                    this.bgPaint.setShader(new BitmapShader(pattern, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
                    this.bgPaint.setAlpha(this.info.bgAlpha);
                }
            }
            // The rectangle covers the padded content area, extended by 2 × margin on the left,
            // 1.5 × margin on the right and margin below, but not above.
            canvas.drawRoundRect(0.0f + ((float) getPaddingLeft()) - (this.margin * 2.0f), 0.0f + ((float) getPaddingTop()), ((float) getWidth()) - ((float) getPaddingRight()) + (this.margin * 1.5f), ((float) getHeight()) - ((float) getPaddingBottom()) + this.margin, (float) raius, (float) raius, this.bgPaint);
        }catch (Exception e){

        }

        // Bottom-text layer: a filled and stroked copy in bottomTextColor shifted by offsetX and
        // offsetY, drawn first so the main text sits on it. A missing colour resource is logged
        // and the layer is still drawn with the earlier paint colour.
        if (this.info.isFlower){
            try {
                getPaint().setStyle(Paint.Style.FILL_AND_STROKE);
                getPaint().setStrokeWidth(this.info.bottomTextStrokeWidth);
                getPaint().setShader(null);
                getPaint().setColor(getResources().getColor(this.info.bottomTextColor));
                getPaint().setAlpha(this.info.textAlpha);
            }catch (Resources.NotFoundException e2){
                e2.printStackTrace();
            }
            drawLayer(canvas, layout, text, false, this.info.offsetX, this.info.offsetY, false);
        }

        // Shadow pass: when a stroke is on, the stroke width matches the stroke pass so the shadow
        // follows the outlined shape. Colour and alpha are zeroed so the glyphs add no colour of
        // their own.
        if (this.info.hasShadow) {
            getPaint().setStyle(Paint.Style.FILL_AND_STROKE);
            if (this.info.hasStroke && this.info.strokeColor != -1) {
                getPaint().setStrokeWidth((this.info.strokeWidth * AppUtils.density) / 20.0f);
            } else {
                getPaint().setStrokeWidth(0.0f);
            }
            getPaint().setShadowLayer(this.info.mShadowRadius/2.5f,this.info.mShadowDx, this.info.mShadowDy,this.info.shadowColor);
            getPaint().setShader(null);
            getPaint().setColor(0);
            getPaint().setAlpha(0);
            drawLayer(canvas, layout, text, false, 0.0f, 0.0f, false);
        }

        // Clears the shadow so none of the following passes casts one.
        getPaint().setShadowLayer(0,0,0,0);

        // Stroke width is strokeWidth × density / 20, e.g. 20 at density 3 gives 3 px.
        if (this.info.hasStroke && this.info.strokeColor != -1) {
            try {
                getPaint().setShader(null);
                getPaint().setStrokeWidth((this.info.strokeWidth * AppUtils.density) / 20.0f);
                getPaint().setStyle(Paint.Style.STROKE);
                int res = 0;
                if (this.info.strokeColor != -1) {
                    res = getResources().getColor(this.info.strokeColor);
                }
                getPaint().setColor(res);
                getPaint().setAlpha(this.info.textAlpha);
            } catch (Exception e) {
            }
            drawLayer(canvas, layout, text, false, 0.0f, 0.0f, false);
        }

        // Resets the stroke width left by earlier passes before filling; textColor -1 skips the
        // fill.
        getPaint().setStrokeWidth(0.0f);
        if (this.info.textColor != -1) {
            getPaint().setStyle(Paint.Style.FILL);

            // Span colours are set per character in drawLines.
            if (this.info.isSpan) {
                getPaint().setShader(null);

            } else {
                try {
                    if (this.info.isGradient) {
                        LinearGradient gradients = createGradient(info.gradientColors, info.gradientState);
                        Matrix matrix = new Matrix();
                        // Shifts the gradient into the padded text area, since createGradient
                        // works in content coordinates starting at 0.
                        matrix.setTranslate((float) getPaddingLeft(), (float) getPaddingTop());
                        gradients.setLocalMatrix(matrix);
                        getPaint().setShader(gradients);
                    } else {
                        getPaint().setShader(null);
                    }
                    getPaint().setColor(getContext().getResources().getColor(this.info.textColor));
                    getPaint().setAlpha(this.info.textAlpha);
                } catch (Exception e3) {
                }
            }
            try {
                drawLayer(canvas, layout, text, true, 0.0f, 0.0f, false);
            } catch (Exception e4) {
                // If per-line drawing throws, the stock TextView drawing runs with whatever paint
                // state is current.
                super.onDraw(canvas);
            }
        }

        // Texture pass: drawn over the fill with a bitmap shader placed per line or per character.
        if (!TextUtils.isEmpty(info.getShaderpath())) {
            drawLayer(canvas, layout, text, true, 0.0f, 0.0f, true);
        }

        // After each draw the board is pointed at the callback owner's current sticker.
        if (this.callback != null) {
           AddTextView.StrokeViewCallBack callBack = (AddTextView.StrokeViewCallBack) this.callback;
           callBack.owner.mAddTextBoardView.setSticker(callBack.owner.currentSticker);
        }

    }

    public void setCallBack(Callback callback) {
        this.callback = callback;
    }

    /**
     * A single-line sticker never keeps the dragged flag, so resizeToText keeps resizing it.
     */
    public void setAlreadyDrag(boolean alreadyDrag) {
        this.info.isAlreadDrag = alreadyDrag;
        if (getLineCount() == 1) {
            this.info.isAlreadDrag = false;
        }
    }

    /**
     * Stores the case index and remeasures the width.
     */
    public void setCaseIndex(int index) {
        info.mCaseIndex=index;
        resizeToText();
    }

    /**
     * Maps 1, 2 and 3 to right, centre and left, each vertically centred (21, 17, 19); other
     * values keep the current gravity. setWidth with the current width pins it and triggers a new
     * layout, where onMeasure applies curGravity to multi-line text.
     */
    @SuppressLint({"WrongConstant"})
    public void setMyAlignment(int alignnent) {
        if (alignnent == 1) {
            this.info.curGravity = 21;
        } else if (alignnent == 2) {
            this.info.curGravity = 17;
        } else if (alignnent == 3) {
            this.info.curGravity = 19;
        }
        setWidth(getWidth());
    }

    public void setMyLetterSpacing(float spcaing) {
        info.mSpcaing =spcaing;
        resizeToText();
    }

    public void setSpcaingMult(float spcaingMult) {
        info.spcaingMult = spcaingMult;
    }

    public void setBgAlpha(int alpha) {
        this.info.bgAlpha = alpha;
        invalidate();
    }

    public void setBgColor(int bgColor) {
        this.info.bgColor = bgColor;
        invalidate();
    }

    public void setTextAlpha(int alpha) {
        this.info.textAlpha = alpha;
        invalidate();
    }

    public void setHasStroke(boolean hasStroke) {
        this.info.hasStroke = hasStroke;
        invalidate();
    }

    /**
     * Alpha is capped at 250, e.g. 255 becomes 250, and combined with the stored red, green and
     * blue parts into shadowColor.
     */
    public void setShadowColorAlpha(int shadowAlpha) {
        Logger.info("shadowColor  = " + shadowAlpha);
        int res2 = 250;
        if (shadowAlpha <= 250) {
            res2 = shadowAlpha;
        }
        this.info.shadowColorAlpha = res2;
        this.info.shadowColor = Color.argb(res2, this.info.shadowColorRed, this.info.shadowColorGreen, this.info.shadowColorBlue);
        invalidate();
    }

    /**
     * -1 means no stroke and turns the stroke flag off; any other value turns it on.
     */
    public void setStrokeColor(int strokeColor) {
        this.info.strokeColor = strokeColor;
        this.info.hasStroke = strokeColor != -1;
        invalidate();
    }

    /**
     * Stored in the bean's units; onDraw converts it with × density / 20.
     */
    public void setStrokeWidth(float shadow) {
        info.strokeWidth = shadow;
        invalidate();
    }

    public void setMyTextColor(int color) {
        this.info.textColor = color;
        invalidate();
    }

    /**
     * When notOut is false the shader is cleared, so the layer is drawn in plain colour;
     * isTextPaint with notOut applies the texture shader. outlinePaint is built here once.
     */
    @SuppressLint({"WrongConstant"})
    public final void drawLayer(Canvas canvas, Layout layout, String text, boolean notOut, float dx, float dy, boolean isTextPaint) {
        if (this.outlinePaint == null) {
            this.outlinePaint = new Paint();
            this.outlinePaint.setAntiAlias(true);
            this.outlinePaint.setColor(Color.RED);
            this.outlinePaint.setStrokeWidth(AppUtils.density * 2.0f);
            this.outlinePaint.setStyle(Paint.Style.STROKE);
            this.outlinePaint.setStrokeCap(Paint.Cap.ROUND);
            this.outlinePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }
        drawLines(canvas, layout, text, notOut, dx, dy, isTextPaint);
    }

    public final void drawLines(Canvas canvas, Layout layout, String layoutText, boolean notOut, float dx, float dy,boolean isTextPaint) {
        for (int i = 0; i < layout.getLineCount(); i++) {
            final int lineStart = layout.getLineStart(i);
            final int lineEnd = layout.getLineEnd(i);
            String lineStr = layoutText.substring(lineStart, lineEnd);
            float lineShiftX = 0;
            @SuppressLint("WrongConstant") final float anotherLineShiftX = (getWidth() - layout.getLineWidth(i) - (this.paddingH * 2)) / 2.0f;
            if (layout.getLineCount() > 1) {
                if (this.info.curGravity == (Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL)) {
                    lineShiftX += anotherLineShiftX;
                } else if (this.info.curGravity == (Gravity.RIGHT | Gravity.CENTER_VERTICAL)) {
                    lineShiftX += anotherLineShiftX * 2;
                    if (i == layout.getLineCount() - 1) {
                        lineShiftX -= getTextSize() / 4;
                    }
                }
            }
            int baseline = layout.getLineBaseline(i);
            textTopPadding = getPaddingTop();
            final char[] chars = lineStr.toCharArray();
            float baseX = lineShiftX + getTotalPaddingStart();
            // pendingReload draws each line in one call; otherwise characters are drawn one by one
            // so span colours and per-character textures can apply.
            if (BaseActivity.pendingReload) {
                // Draw the whole line at once
                float drawX = baseX;
                if (notOut) {
                    if (isTextPaint) {
                        if (!TextUtils.isEmpty(this.info.getShaderpath())) {
                           applyTextureShader(texture, baseline, baseX, layoutText.substring(lineStart, lineEnd));
                        }
                    }
                } else {
                    getPaint().setShader(null);
                }
                canvas.drawText(layoutText.substring(lineStart, lineEnd), drawX + dx, dy + ((float) baseline) + ((float) textTopPadding), getPaint());
            } else {
                // Draw character by character
                int prevLen = 1;
                for (int k = 0; k < chars.length; k++) {
                    String charStr = String.valueOf(chars[k]);
                    if (k > 0) {
                        // The advance uses the previously drawn unit (a surrogate pair as one)
                        // measured alone, so kerning between units is not applied.
                        baseX += getPaint().measureText(chars, k - prevLen, prevLen);
                    }
                    prevLen = 1;
                    // A surrogate followed by another is drawn as one two-char unit so a
                    // supplementary character is not split; the loop skips the second half, and
                    // the next advance measures both.
                    if (isValidChar(chars[k]) && k + 1 < chars.length && isValidChar(chars[k + 1])) {
                        charStr = charStr + chars[k + 1];
                        k++;
                        prevLen = 2;
                    }
                    if (!notOut) {
                        getPaint().setShader(null);
                    } else {
                        if (info.isSpan) {
                            // Colours cycle by char index within the line, e.g. three colours and
                            // k 4 picks colorRess[1]; after a pair, k already points at its second
                            // half, and the index restarts on each line.
                            getPaint().setColor(Color.parseColor(info.colorRess[k % info.colorRess.length]));
                            getPaint().setAlpha(this.info.textAlpha);
                        }
                        if (isTextPaint && !TextUtils.isEmpty(this.info.getShaderpath())) {
                            applyTextureShader(texture, baseline, baseX, charStr);
                        }
                    }
                    canvas.drawText(charStr, baseX + dx, dy + ((float) baseline) + ((float) textTopPadding), getPaint());
                }
            }
        }
    }

    /**
     * Returns true only for UTF-16 surrogate halves: control characters, 0x20–0xD7FF and
     * 0xE000–0xFFFD are rejected first, and other code units such as 1–8 or 0xFFFE also end up
     * false.
     */
    public final boolean isValidChar(char c) {
        if (c == 0 || c == 9 || c == 10 || c == 13) {
            return false;
        }
        if (c >= ' ' && c <= 55295) {
            return false;
        }
        if (c >= 57344 && c <= 65533) {
            return false;
        }
        if (Character.isSurrogate(c)) {
            return true;
        }
        return false;
    }

    /**
     * Decodes the asset on every call and scales it so one tile covers exactly the bounds of
     * drawChar, then moves it to the glyph's drawn position. For example, bounds 40 × 50 with a
     * 200 × 100 pattern give scale 0.2 × 0.5. Needs a decodable asset at getShaderpath.
     */
    public final void applyTextureShader(Matrix texture2, int baseline, float baseX, String drawChar) {
        Bitmap pattern = ViewUtils.decodeAsset(AppUtils.appContext.getResources(), this.info.getShaderpath());
        Shader shader = new BitmapShader(pattern, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        Rect trect = new Rect();
        getPaint().getTextBounds(drawChar, 0, drawChar.length(), trect);
        texture2.reset();
        texture2.postScale(((float) trect.width()) / ((float) pattern.getWidth()), ((float) trect.height()) / ((float) pattern.getHeight()));
        texture2.postTranslate(((float) trect.left) + baseX, ((float) baseline) + ((float) this.textTopPadding) + ((float) trect.top));
        shader.setLocalMatrix(texture2);
        getPaint().setShader(shader);
    }

    /**
     * After a flagged resize the view is translated so its new centre matches lastRect's, e.g. old
     * centre x 300 and new 280 add 20 to translationX; with no lastRect yet nothing moves.
     * Centring on the board follows once its size is known and mGoCenter is set; all exceptions
     * are swallowed.
     */
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        try {
            if (this.info.sizeChange) {
                this.info.sizeChange = false;
                RectF currentRect = getRect();
                if (!(currentRect == null || this.lastRect == null)) {
                    setTranslationX(getTranslationX() + (this.lastRect.centerX() - currentRect.centerX()));
                    setTranslationY(getTranslationY() + (this.lastRect.centerY() - currentRect.centerY()));
                }
            }
            if (!(AddTextView.boardWidth == 0 || AddTextView.boardHeight == 0 || !this.info.mGoCenter)) {
                centerOnScreen(AddTextView.boardWidth, AddTextView.boardHeight);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Centres once: mGoCenter is cleared and a laid-out width is needed. The centre moves to half
     * the screen width and half of (screen height − 320 dp), then back by half of any amount the
     * screen exceeds the board; e.g. screen 1080 and board 1000 shift it 40 px left. The result
     * becomes lastRect.
     */
    public void centerOnScreen(int boardW, int boardH) {
        if (this.info.mGoCenter && getWidth() != 0) {
            RectF currentRect = getRect();
            this.info.mGoCenter = false;
            int screenWidth2 = AppUtils.getScreenWidth();
            float screenHeight = AppUtils.getScreenHeight() - AppUtils.density * 320.0f;
            setTranslationX(getTranslationX() + ((float) (screenWidth2 / 2) - currentRect.centerX()));
            setTranslationY(getTranslationY() + (screenHeight / 2.0f - currentRect.centerY()));
            if (screenHeight > ((float) boardH)) {
                setTranslationY(getTranslationY() - ((screenHeight - ((float) boardH)) / 2.0f));
            }
            if (screenWidth2 > boardW) {
                setTranslationX(getTranslationX() - ((float) ((screenWidth2 - boardW) / 2)));
            }
            this.lastRect = getRect();
        }
        // Runs even when centring is skipped, so the first call after construction makes the view
        // visible.
        if (getVisibility() == View.INVISIBLE) {
            setVisibility(View.VISIBLE);
        }
    }

    /**
     * Multi-touch goes to the default handler. margin and marginV are the translations that centre
     * the view on BaseSticker's screen size, e.g. 1080 wide with a 400 px view gives 340.
     */
    @Override
    @SuppressLint("WrongConstant")
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getPointerCount() != 1) {
            return super.onTouchEvent(event);
        }
        int margin = (BaseSticker.screenWidth - getWidth()) / 2;
        int marginV = (BaseSticker.screenHeight - getHeight()) / 2;

        // callback must be set before any touch, because it is cast and used without a null
        // check.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Each down makes this sticker the board's current one.
            AddTextView.StrokeViewCallBack callBack = (AddTextView.StrokeViewCallBack) TextStickerView.this.callback;
            Objects.requireNonNull((AddTextActivity.TextSizeListener) callBack.owner.callback);
            callBack.owner.mAddTextBoardView.setSticker(TextStickerView.this);
            callBack.owner.currentSticker = TextStickerView.this;
            // Two downs less than doubleTapInterval apart reset the counter and return early
            // without recording a drag start; a slower second tap counts as a new first tap.
            this.tapCount++;
            if (1 == this.tapCount) {
                this.firstTapTime = System.currentTimeMillis();
            } else if (2 == this.tapCount) {
                long timeClick = System.currentTimeMillis();
                // Second tap within the interval counts as a double tap
                if (timeClick - this.firstTapTime < this.doubleTapInterval) {
                    this.tapCount = 0;
                    this.firstTapTime = 0;
                    Objects.requireNonNull((AddTextActivity.TextSizeListener) ((AddTextView.StrokeViewCallBack) this.callback).owner.callback);
                    return true;
                }
                this.firstTapTime = timeClick;
                this.tapCount = 1;
            }
            this.lastTouchTime = System.currentTimeMillis();
            this.touchDownPos = new float[]{event.getRawX(), event.getRawY()};
            this.mStartX = getTranslationX();
            this.mStartY = getTranslationY();
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            long timeMove = System.currentTimeMillis();
            if (timeMove - this.lastTouchTime < 200) {
                this.lastTouchTime = timeMove;
                float currentDy = event.getRawY();
                this.dragDx = event.getRawX() - this.touchDownPos[0];
                // Raw offsets are divided by parentScale below, e.g. 100 px at scale 0.5 moves the
                // view by 200 units.
                this.dragDy = currentDy - this.touchDownPos[1];

                // Snap to the horizontal centre of the board
                if (Math.abs(margin - (mStartX + (dragDx / parentScale))) < AppUtils.dpToPx(10.0f)) {
                    // Within 10 dp of centre the view locks to it, and vibration fires only on
                    // entering the snap.
                    setTranslationX(margin);
                    if (!snappedX) {
                        AppUtils.vibrate2(30);
                    }
                    snappedX = true;
                } else {
                    setTranslationX(mStartX + (dragDx / parentScale));
                    snappedX = false;
                }

                // Snap to the vertical centre of the board
                if (Math.abs(marginV - (mStartY + (dragDy/parentScale)))  < AppUtils.dpToPx(10.0f)) {
                    setTranslationY(marginV);
                    if (!snappedY) {
                        AppUtils.vibrate2(30);
                    }
                    snappedY = true;
                } else {
                    setTranslationY(mStartY + (dragDy/parentScale));
                    snappedY = false;
                }

                // The board and guide lines follow the drag; setGuides shows which axes are
                // snapped.
                AddTextView.StrokeViewCallBack callBack = (AddTextView.StrokeViewCallBack) this.callback;
                Objects.requireNonNull((AddTextActivity.TextSizeListener) callBack.owner.callback);
                callBack.owner.mAddTextBoardView.setSticker(this);
                callBack.owner.currentSticker = this;
                callBack.owner.mShowLineView.setGridVisible(true);
                callBack.owner.mShowLineView.setGuides(snappedX, snappedY);
            } else {
                return false;
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            // Clears the drag offsets and hides the grid once the finger lifts.
            dragDx = 0.0f;
            dragDy = 0.0f;
            // The final bounds become the anchor for the next resize.
            lastRect = getRect();
            ((AddTextView.StrokeViewCallBack) this.callback).owner.mShowLineView.setGridVisible(false);
        }
        return true;
    }

    public void setGradient(boolean isGradient) {
        this.info.isGradient = isGradient;
    }

    /**
     * Builds a two-colour gradient over the content area, with endX = width − 2 × paddingH and
     * endY = height − 2 × paddingV − margin. State 0 runs right to left, 1 bottom to top, 2 left
     * to right and 3 top to bottom; any other state returns null. colors needs at least two
     * entries that Color.parseColor accepts.
     */
    public LinearGradient createGradient(String[] colors, int state) {
        LinearGradient mLinearShader = null;
        float endX = (float) ((getWidth() - (this.paddingH * 2)) - 0);
        float endY = ((float) getHeight()) - (((float) this.paddingV) * 2.0f) - this.margin;
        if (state == 0) {
            mLinearShader = new LinearGradient(endX, endY, 0.0f, endY, Color.parseColor(colors[0]), Color.parseColor(colors[1]), Shader.TileMode.CLAMP);
        } else if (state == 1) {
            mLinearShader = new LinearGradient(endX / 2.0f, endY, endX / 2.0f, 0.0f, Color.parseColor(colors[0]), Color.parseColor(colors[1]), Shader.TileMode.CLAMP);
        } else if (state == 2) {
            mLinearShader = new LinearGradient(0.0f, endY, endX, endY, Color.parseColor(colors[0]), Color.parseColor(colors[1]), Shader.TileMode.CLAMP);
        } else if (state == 3) {
            mLinearShader = new LinearGradient(endX / 2.0f, 0.0f, endX / 2.0f, endY, Color.parseColor(colors[0]), Color.parseColor(colors[1]), Shader.TileMode.CLAMP);
        }
        return mLinearShader;
    }

    /**
     * Fills normalText from the displayed text when it is empty, so later calls return that stored
     * copy.
     */
    public String getNormalText() {
        if (TextUtils.isEmpty(info.normalText)) {
            info.normalText = getText().toString();
        }

        return info.normalText;
    }

    public interface Callback {
    }
}
