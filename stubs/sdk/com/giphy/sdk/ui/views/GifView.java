// Stand-in for the Giphy SDK's GifView (com.giphy.sdk:ui, not served; a Fresco view there): an
// ImageView that shows a GIF / animated image (its first frame) from a raw resource or a Media of
// the stand-in's GIF folder, keeping the media's aspect ratio.
package com.giphy.sdk.ui.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.giphy.sdk.core.models.Image;
import com.giphy.sdk.core.models.Media;
import com.giphy.sdk.ui.pagination.GPHContent;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class GifView extends ImageView {

    private Media media;
    private float aspectRatio;

    public GifView(Context context) {
        super(context);
    }

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GifView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Shows the image kept as a raw (or drawable) resource. */
    public void setActualImageResource(int resourceId) {
        Bitmap bitmap = null;
        try (InputStream in = getResources().openRawResource(resourceId)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException | RuntimeException ignored) {
        }
        setImageBitmap(bitmap);
    }

    /** Shows a GIF found by GPHContent. */
    public void setMedia(Media media) {
        this.media = media;
        Image original = media.getImages().getOriginal();
        aspectRatio = original.getHeight() > 0 ? original.getWidth() / (float) original.getHeight() : 0f;
        File file = new File(GPHContent.gifFolder(), media.getId() + ".gif");
        setImageBitmap(BitmapFactory.decodeFile(file.getPath()));
        requestLayout();
    }

    void setAspectRatio(float aspectRatio) {
        this.aspectRatio = aspectRatio;
        requestLayout();
    }

    public Media getMedia() {
        return media;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (aspectRatio > 0f && MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            int width = getMeasuredWidth();
            setMeasuredDimension(width, Math.round(width / aspectRatio));
        }
    }
}
