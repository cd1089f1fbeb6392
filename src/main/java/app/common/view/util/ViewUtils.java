package app.common.view.util;

import com.talmelor.vdmaker.slideshow.baselibs.videoinfo.NewBannerBean;
import com.talmelor.vdmaker.slideshow.baselibs.videoinfo.newbanner.Banner;
import app.sticker.model.ProChecker;
import java.util.ArrayList;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.net.Uri;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.bitmap.BitmapCallback;
import app.bitmap.BitmapLoader;
import app.bitmap.ExecutorShutdownCallback;
import app.ui.effect.QuickBounceTouchListener;
import app.video.maker.core.util.AppUtils;

import java.io.InputStream;
import java.util.concurrent.Executors;

/**
 * The app's UI helper: greys out and re-enables menu items, prepares the overlay panels, plays
 * their slide animations, and decodes bitmaps from assets, files and Uris. The Context passed to
 * the animation methods is the caller's screen; the animations are built in code.
 */
public class ViewUtils {

    /** Greys the item out and stops it taking clicks. */
    public static void disableItem(View item) {
        item.setAlpha(0.5f);
        item.setClickable(false);
    }

    /** Undoes disableItem. */
    public static void enableItem(View item) {
        item.setAlpha(1.0f);
        item.setClickable(true);
    }

    /** A new overlay panel takes the touches made on it, so they don't reach the views below. */
    public static void initPanel(View panel) {
        panel.setClickable(true);
    }

    /** Shows the panel, sliding it up from the bottom. */
    public static void showPanel(View panel, Context context) {
        panel.setVisibility(View.VISIBLE);
        panel.startAnimation(slide(1.0f, 0.0f));
    }

    /** Plays the slide down; the caller sets the visibility. */
    public static void slideOut(View panel, Context context) {
        panel.startAnimation(slide(0.0f, 1.0f));
    }

    /** Slides the panel down and hides it. */
    public static void hidePanel(View panel, Context context) {
        slideOut(panel, context);
        panel.setVisibility(View.GONE);
    }

    /** Plays the drop-down of a menu from the top; the caller makes it visible. */
    public static void showMenu(View menu, Context context) {
        menu.startAnimation(slide(-1.0f, 0.0f));
    }

    /** Slides the menu back up and hides it. */
    public static void hideMenu(View menu, Context context) {
        menu.startAnimation(slide(0.0f, -1.0f));
        menu.setVisibility(View.GONE);
    }

    /** The item bounces when pressed; its clicks still go through. */
    public static void addClickEffect(View item) {
        item.setOnTouchListener(new QuickBounceTouchListener(item.getContext(), item));
    }

    // fromY and toY in heights of the view itself
    private static Animation slide(float fromY, float toY) {
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, fromY,
                Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(250L);
        return animation;
    }

    /** Decodes a bitmap from the app's assets, e.g. "music/localmusic.png"; null if missing. */
    public static Bitmap decodeAsset(Resources resources, String assetPath) {
        return decodeAsset(resources, assetPath, null);
    }

    public static Bitmap decodeAsset(Resources resources, String assetPath, BitmapFactory.Options options) {
        try (InputStream in = resources.getAssets().open(assetPath)) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Bitmap decodeAsset(Resources resources, String assetPath, int sampleSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        return decodeAsset(resources, assetPath, options);
    }

    /** Decodes a file path, or a content Uri when isFile is false, at the given sample size. */
    public static Bitmap decodeUri(String uri, boolean isFile, int sampleSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        if (isFile) {
            return BitmapFactory.decodeFile(uri, options);
        }
        try (InputStream in = AppUtils.appContext.getContentResolver().openInputStream(Uri.parse(uri))) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Decodes the image at uri in the background, no larger than maxSize and turned upright, and
     * hands it to callback on the calling thread (null on failure).
     */
    public static void loadBitmap(Context context, Uri uri, int maxSize, BitmapCallback callback) {
        BitmapLoader loader = new BitmapLoader();
        loader.uri = uri;
        loader.maxSize = maxSize;
        loader.callback = new ExecutorShutdownCallback(callback);
        loader.executor = Executors.newSingleThreadExecutor();
        BitmapLoader.instance = loader;
        loader.executor.execute(loader.new BitmapDecodeTask());
    }

    /** Width and height of the image file, or null when it can't be read. */
    public static int[] getImageSize(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        return new int[]{options.outWidth, options.outHeight};
    }

    /** Underlines the text, as for a tappable "cancel". */
    public static void underline(TextView text) {
        text.setPaintFlags(text.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }

    /** A list whose size does not change with its content. */
    public static void initList(RecyclerView list) {
        list.setHasFixedSize(true);
    }

    /** The sticker panel's tabs: one entry per sticker banner, in ProChecker's order. */
    public static ArrayList<NewBannerBean> getStickerTabTitles() {
        ArrayList<NewBannerBean> titles = new ArrayList<>();
        for (Banner banner : ProChecker.getBanners()) {
            titles.add(banner.getBanner());
        }
        return titles;
    }
}
