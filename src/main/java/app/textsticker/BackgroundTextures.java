/*
 * Builds a list of 41 asset-backed image stickers, one for each path bg_texture/N.jpg with N from
 * 1 to 41. Each sticker is bound to the given context and marked with the ASSERT banner type.
 */
package app.textsticker;

import android.content.Context;

import com.talmelor.vdmaker.slideshow.baselibs.videoinfo.newbanner.BaseRes;

import java.util.ArrayList;
import java.util.List;

public class BackgroundTextures {
    public static BackgroundTextures instance;
    public Context context;
    public List<ImageSticker> textures = new ArrayList<>();

    public BackgroundTextures(Context context) {
        this.context = context;
        StringBuilder sb = new StringBuilder();
        for (int i = 1; i < 42; i++) {
            sb.append("bg_texture/");
            sb.append(i);
            sb.append(".jpg");
            ImageSticker texture = new ImageSticker();
            texture.setContext(this.context);
            texture.setAssetFileName(sb.toString());
            texture.setImageType(BaseRes.BannerType.ASSERT);
            textures.add(texture);
            // Empties the builder so the next path starts fresh instead of being appended to this
            // one.
            sb.setLength(0);
        }
    }
}
