/*
 * Gives image stickers their own type while adding nothing to ImageRes.
 */
package app.textsticker;

import com.talmelor.vdmaker.slideshow.baselibs.videoinfo.newbanner.ImageRes;

public class ImageSticker extends ImageRes {
}
