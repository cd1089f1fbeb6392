/*
 * Describes one selectable font and turns it into a Typeface. Only ASSERT items load. Some names
 * map to the default face or to a file on disk, and all other names load from app assets, falling
 * back to the app's files directory.
 */
package app.editor.text;

import android.content.Context;
import android.graphics.Typeface;

import com.talmelor.vdmaker.slideshow.baselibs.videoinfo.newbanner.BaseRes;

import java.io.File;

public class FontItem extends BaseRes {
    public String assetPath;

    public BannerType sourceType;

    public String iconPath;

    public FontItem() {
    }

    public Typeface createTypeface(Context context) {
        // Any other source type always yields null.
        if (this.sourceType != BannerType.ASSERT) {
            return null;
        }
        try {
            if (getName().equals("Default")) {
                return Typeface.DEFAULT;
            }
            if (getName().equals("Addfont")) {
                return Typeface.DEFAULT;
            }
            // For these names assetPath is an absolute file path, which is how FontManager sets up
            // downloaded fonts.
            if (getName().equals("add") || getName().equals("down")) {
                try {
                    return Typeface.createFromFile(new File(this.assetPath));
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }
            try {
                return Typeface.createFromAsset(context.getAssets(), this.assetPath);
            } catch (Exception e) {
                // Tries the same relative path under the app's private files directory, so
                // text_fonts/Sail.otf becomes filesDir/text_fonts/Sail.otf.
                File file = new File(context.getApplicationContext().getFilesDir() + "/" + this.assetPath);
                if (file.exists()) {
                    return Typeface.createFromFile(file);
                }
                return null;
            }
        } catch (Exception e2) {
            return null;
        }
    }
}
