/*
 * Hosts the text stickers placed over a background image and handles two-finger scale and rotate
 * gestures on the current sticker. The constructor reads the static bgBitmap and tempBitmap and
 * the screen size from BaseSticker. It sizes the sticker container, the board view and the
 * center-line view to that board and centers them horizontally. addText either edits an existing
 * sticker by index or creates, measures and adds a new one, which becomes currentSticker.
 * dispatchTouchEvent scales through the callback, which must be an
 * AddTextActivity.TextSizeListener, and rotates the sticker with snapping near right angles,
 * keeping the board view in step through setSticker.
 */
package com.talmelor.vdmaker.slideshow.charmer.textsticker.newText.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import app.sticker.anim.BaseSticker;
import app.textsticker.TextStickerView;
import app.video.maker.core.util.AppUtils;

import com.talmelor.vdmaker.R;
import com.talmelor.vdmaker.slideshow.baselibs.view.ShowCenterLineView;
import com.talmelor.vdmaker.slideshow.baselibs.view.SuperImageview;
import com.talmelor.vdmaker.slideshow.charmer.textsticker.newText.AddTextActivity;

import java.util.ArrayList;
import java.util.List;

public class AddTextView extends FrameLayout {
    /**
     * Static and read only in the constructor, so bgBitmap and tempBitmap must be set before this
     * view is inflated.
     */
    public static Bitmap bgBitmap;
    public static Bitmap tempBitmap;
    /**
     * Overwritten from BaseSticker's screen size in every constructor call and shared by all
     * instances.
     */
    public static int boardWidth;
    public static int boardHeight;
    public float[] downPoint;
    public float startRotation;
    /**
     * True while the rotation sits in a snap zone, so snapRotation vibrates only on entering a
     * zone and not on every move inside it.
     */
    public boolean rotationSnapped;
    /**
     * Pointer angle in radians, captured when the second finger lands; later angles are measured
     * against it.
     */
    public double preAngle;
    public Callback callback;
    public TextStickerView currentSticker;
    /**
     * Finger gap in pixels, captured at the start of a pinch; the scale grows from the change
     * since then.
     */
    public double distance;
    public float scale;
    public float[] centerPoint;
    public float startScale;
    /**
     * Each sticker added through addText or replaceSticker, in order. addText reuses an entry when
     * given its index.
     */
    public List<TextStickerView> stickerList = new ArrayList<>();
    public View rootView;
    public ShowCenterLineView mShowLineView;
    public SuperImageview mAddTextBgIv;
    public AddTextBoardShowView mAddTextBoardView;
    public FrameLayout mStrokeViewContainer;
    public SuperImageview tempImage;

    public AddTextView(Context context, AttributeSet set) {
        super(context, set);
        rootView = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.add_text_view, this);
        mShowLineView = rootView.findViewById(R.id.text_show_centerline);
        mAddTextBgIv = rootView.findViewById(R.id.add_text_bg_iv);
        tempImage = rootView.findViewById(R.id.temp_show_image);
        tempImage.setTag("temp_show_image");
        mAddTextBgIv.setTag("mAddTextBgIv");
        this.tempImage.setImageBitmap(tempBitmap);
        // The preview image is faded out after 300 ms so the real content shows through.
        this.tempImage.postDelayed(new FadeOutTask(), 300L);
        this.mAddTextBoardView = rootView.findViewById(R.id.board_show_view);
        this.mAddTextBoardView.setOnTouchCallBack(new BoardTouchCallback());
        mStrokeViewContainer = rootView.findViewById(R.id.stroke_view_contianer);
        // The board takes the sticker screen size, while the background stays a square with the
        // device's width as its side.
        boardWidth = BaseSticker.screenWidth;
        boardHeight = BaseSticker.screenHeight;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mStrokeViewContainer.getLayoutParams();
        layoutParams.width = boardWidth;
        layoutParams.height = boardHeight;
        mStrokeViewContainer.setLayoutParams(layoutParams);
        mAddTextBoardView.setLayoutParams(layoutParams);
        mShowLineView.setLayoutParams(layoutParams);
        layoutParams = (RelativeLayout.LayoutParams) mAddTextBgIv.getLayoutParams();
        layoutParams.width = AppUtils.getScreenWidth();
        layoutParams.height = AppUtils.getScreenWidth();
        mAddTextBgIv.setLayoutParams(layoutParams);
        int scaleWidth = AppUtils.getScreenWidth();
        // Offsets the board-sized views to center them in the screen width. For example, a 1080 px
        // screen with a 720 px board gives a shift of 180; the int division drops any odd half
        // pixel.
        mStrokeViewContainer.setTranslationX((float) ((scaleWidth - boardWidth) / 2));
        mAddTextBoardView.setTranslationX((float) ((scaleWidth - boardWidth) / 2));
        mShowLineView.setTranslationX((float) ((scaleWidth - boardWidth) / 2));
        mStrokeViewContainer.setVisibility(View.VISIBLE);
        mAddTextBoardView.setVisibility(View.VISIBLE);
        if (this.currentSticker != null) {
            this.currentSticker.centerOnScreen(boardWidth, boardHeight);
        }
        mAddTextBgIv.setImageBitmap(bgBitmap);
    }

    /**
     * With an index in range, updates that sticker's text and returns it, or returns null if that
     * slot holds null. An index of -1 or past the end creates a new sticker instead.
     */
    public TextStickerView addText(String str, int i) {
        if (i != -1) {
            if (i < this.stickerList.size()) {
                TextStickerView sticker = this.stickerList.get(i);
                if (sticker != null) {
                    sticker.setText(str);
                    sticker.setNormalText(str);
                    // Shows the edited sticker on the board after 200 ms rather than at once.
                    postDelayed(new ShowStickerTask(sticker), 200);
                    showAllStickers();
                }
                return sticker;
            }
        }
        TextStickerView sticker = new TextStickerView(getContext());
        this.currentSticker = sticker;
        this.stickerList.add(sticker);
        mStrokeViewContainer.addView(sticker);
        sticker.setHasStroke(false);
        sticker.setNormalText(str);
        sticker.setStrokeColor(-1);
        Paint textPaint = new Paint();
        textPaint.setTypeface(sticker.getTypeface());
        textPaint.setTextSize(sticker.getTextSize());
        // Widest line plus padding, capped at twice the screen width
        float f = 0.0f;
        for (String measureText : str.split("\n")) {
            // Each line adds 40 dp of padding to its measured width. For example, at density 2,
            // lines measuring 200 and 350 px give a width of 430 px.
            float measureText2 = AppUtils.density * 40.0f + textPaint.measureText(measureText);
            if (measureText2 > f) {
                f = measureText2;
            }
        }
        if (f > ((float) (AppUtils.getScreenWidth() * 2))) {
            f = (float) (AppUtils.getScreenWidth() * 2);
        }
        // Relies on addView having already given the sticker FrameLayout params, whose size is
        // then overwritten.
        LayoutParams layoutParams = (LayoutParams) sticker.getLayoutParams();
        layoutParams.height = LayoutParams.WRAP_CONTENT;
        layoutParams.width = (int) f;
        sticker.setLayoutParams(layoutParams);
        sticker.setSizeChange(3);
        this.mAddTextBoardView.setShowEditButton(false);
        showAllStickers();
        setStrokrViewCallBack(sticker);
        return sticker;
    }

    /**
     * Vibrates for 30 ms only when entering a snap zone, then returns the target angle to use as
     * the rotation.
     */
    public final float snapRotation(int i) {
        if (!this.rotationSnapped) {
            AppUtils.vibrate2(30);
        }
        this.rotationSnapped = true;
        return (float) i;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Claimed on every event so that a parent, such as a scroll view, cannot take over the
        // gesture.
        getParent()
                .requestDisallowInterceptTouchEvent(true);
        // Gestures act only with exactly two pointers and a current sticker; any other touch
        // passes straight on to the children.
        if (event.getPointerCount() == 2 && this.currentSticker != null) {
            RectF rect = this.currentSticker.getRect();
            this.centerPoint = new float[]{rect.centerX(), rect.centerY()};
            // 261: second pointer goes down
            if (event.getAction() == 261) {
                this.distance = distanceBetweenPointers(event);
                this.startScale = this.currentSticker.getScaleX();
                this.startRotation = this.currentSticker.getRotation();
                this.preAngle = angleBetweenPointers(event);
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                // Scale moves 1.5 times the change in finger gap divided by the view width,
                // starting from the scale at gesture start. For example, a gap 300 px wider in a
                // 1000 px view from scale 1 gives 1.45, which is then clamped to 0.2..4.
                this.scale = (float) ((distanceBetweenPointers(event) - this.distance) / getWidth() * 1.5 + this.startScale);
                if (this.scale < 0.2f) {
                    this.scale = 0.2f;
                } else if (this.scale > 4.0f) {
                    this.scale = 4.0f;
                }
                ((AddTextActivity.TextSizeListener) this.callback).applyTextSize(this.scale);
                double rotateDegree = Math.toDegrees(angleBetweenPointers(event) - this.preAngle) + this.startRotation;
                // Snap to multiples of 90 degrees when close to one
                double f2 = rotateDegree % 360.0;
                if (f2 <= -5.0f || f2 >= 5.0f) {
                    if (f2 <= 85.0f || f2 >= 95.0f) {
                        if (f2 <= 175.0f || f2 >= 185.0f) {
                            if (f2 <= 265.0f || f2 >= 275.0f) {
                                if (f2 <= 355.0f || f2 > 360.0f) {
                                    if (f2 < -85.0f && f2 > -95.0f) {
                                        f2 = snapRotation(-90);
                                    } else if (f2 < -175.0f && f2 > -185.0f) {
                                        f2 = snapRotation(-180);
                                    } else if (f2 < -265.0f && f2 > -275.0f) {
                                        f2 = snapRotation(-270);
                                    } else if (f2 >= -355.0f || f2 < -360.0f) {
                                        // Outside every zone the raw angle is applied, not the
                                        // remainder, and the snap flag is cleared so that the next
                                        // zone vibrates again.
                                        this.rotationSnapped = false;
                                        this.currentSticker.setRotation((float) rotateDegree);
                                        this.mAddTextBoardView.setSticker(this.currentSticker);
                                        f2 = rotateDegree;
                                    } else {
                                        f2 = snapRotation(-360);
                                    }
                                } else {
                                    f2 = snapRotation(360);
                                }
                            } else {
                                f2 = snapRotation(270);
                            }
                        } else {
                            f2 = snapRotation(180);
                        }
                    } else {
                        f2 = snapRotation(90);
                    }
                } else {
                    f2 = snapRotation(0);
                }
                // Runs on each two-finger move, so the board view follows the sticker's latest
                // rotation.
                this.currentSticker.setRotation((float) f2);
                this.mAddTextBoardView.setSticker(this.currentSticker);
            } else {
                event.getAction();
            }
        }
        return super.dispatchTouchEvent(event);
    }

    private void setStrokrViewCallBack(TextStickerView sticker) {
        sticker.setCallBack(new StrokeViewCallBack());
    }

    /**
     * Makes the given sticker the container's only child and the current sticker. It is appended
     * to stickerList, and earlier entries stay in the list.
     */
    public void replaceSticker(TextStickerView mTextStrokeView2) {
        this.stickerList.add(mTextStrokeView2);
        this.mStrokeViewContainer.removeAllViews();
        this.mStrokeViewContainer.addView(mTextStrokeView2);
        this.currentSticker = mTextStrokeView2;
        this.mAddTextBoardView.setSticker(mTextStrokeView2);
        setStrokrViewCallBack(mTextStrokeView2);
    }

    /**
     * Returns 0 unless there are exactly two pointers, so a single touch yields no gap.
     */
    public final double distanceBetweenPointers(MotionEvent event) {
        if (event.getPointerCount() != 2) {
            return 0.0;
        }
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return Math.sqrt((x * x) + (y * y));
    }

    /**
     * Angle in radians of the line from pointer 1 to pointer 0, in the range -π to π.
     */
    public final double angleBetweenPointers(MotionEvent event) {
        return Math.atan2(event.getY(0) - event.getY(1), event.getX(0) - event.getX(1));
    }

    public final double pointDistance(float[] fArr, float[] fArr2) {
        float f = fArr[0] - fArr2[0];
        float f2 = fArr[1] - fArr2[1];
        return Math.sqrt((double) ((f * f) + (f2 * f2)));
    }

    /**
     * Makes every child except the current sticker visible and leaves the current sticker's
     * visibility as it is. Each child must be a TextStickerView for the cast to hold.
     */
    public void showAllStickers() {
        for (int i = 0; i < this.mStrokeViewContainer.getChildCount(); i++) {
            TextStickerView stickerView = (TextStickerView) this.mStrokeViewContainer.getChildAt(i);
            if (stickerView != this.currentSticker) {
                stickerView.setVisibility(View.VISIBLE);
            }
        }
    }

    public TextStickerView getCurrentSelSticker() {
        return this.currentSticker;
    }

    public float getInitTranY() {
        // Half the space left once a 100 dp margin and the board height are taken off the screen
        // height, computed in int math. For example, height 2000, density 3 and a 1080 px board
        // give 310.
        return ((int) (AppUtils.getScreenHeight() - AppUtils.density * 100.0f) - boardHeight) / 2;
    }

    public RectF getRect() {
        RectF rect = new RectF(0.0f, 0.0f, (float) getWidth(), (float) getHeight());
        getMatrix().mapRect(rect);
        return rect;
    }

    public List<TextStickerView> getStickerLists() {
        return stickerList;
    }

    public void onSizeChanged(int i, int i2, int i3, int i4) {
        super.onSizeChanged(i, i2, i3, i4);
    }

    public boolean onTouchEvent(MotionEvent motionEvent) {
        return super.onTouchEvent(motionEvent);
    }

    /**
     * Requires a current sticker, since currentSticker is used before the board is reached.
     */
    public void setBrush(boolean flag) {
        currentSticker.setBrush(flag);
        mAddTextBoardView.setIsBrush(flag);
    }

    public void setCallBack(Callback callback) {
        this.callback = callback;
    }

    public void setShowEditButton(boolean flag) {
        mAddTextBoardView.setShowEditButton(flag);
    }

    public void setTouchEnabled(boolean b) {
    }


    public interface Callback {
    }

    /**
     * Fades the preview image out over 300 ms and sets it GONE, so it no longer takes space or
     * touches.
     */
    public class FadeOutTask implements Runnable {
        FadeOutTask() {
        }

        public void run() {
            AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
            alphaAnimation.setDuration(300);
            tempImage.startAnimation(alphaAnimation);
            tempImage.setVisibility(GONE);
        }
    }



    public class StrokeViewCallBack implements TextStickerView.Callback {
        public final AddTextView owner = AddTextView.this;

    }

    public class BoardTouchCallback implements AddTextBoardShowView.TouchCallback {
        public final AddTextView owner = AddTextView.this;
        public float downX;
        public float minWidth;
        public int downWidth;
        public float maxWidth;


    }
    /**
     * Posted by addText after editing an existing sticker; it hides the edit button and points the
     * board at that sticker.
     */
    public class ShowStickerTask implements Runnable {
        public final TextStickerView sticker;

        public ShowStickerTask(TextStickerView mTextStrokeView3) {
            this.sticker = mTextStrokeView3;
        }

        public void run() {
            mAddTextBoardView.setShowEditButton(false);
            mAddTextBoardView.setSticker(sticker);
        }
    }
}
