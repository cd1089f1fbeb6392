/*
 * Adds a main image to the resource description and loads it as a Bitmap on demand. imageType
 * picks the source: RES reads the raw resource resId, and ASSERT reads assetFileName from the app
 * assets. Both go through the Resources of the context set on BaseRes.
 */
package com.talmelor.vdmaker.slideshow.baselibs.videoinfo.newbanner;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

public class ImageRes extends BaseRes {
   /**
    * Stored and printed only; loadBitmap does not use it.
    */
   public FitType fitType;
   public String assetFileName;
   public int resId;
   public BannerType imageType;

   /**
    * Decodes a fresh bitmap on each call and caches nothing. Returns null when imageType is unset
    * or is any type other than RES or ASSERT, when decoding fails, or when opening the stream
    * throws IOException, which is only printed. The context must be set first, because
    * getContextResources returns null without it.
    */
   public Bitmap loadBitmap() {
      if (imageType == null) {
         return null;
      }
      if (imageType == BannerType.RES) {
         Resources resources = getContextResources();
         Bitmap bitmap = null;
         try {
            InputStream inputStream = resources.openRawResource(this.resId);
            bitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
         } catch (IOException e) {
            e.printStackTrace();
         }
         return bitmap;
      } else if (imageType == BannerType.ASSERT) {
         Resources resources = getContextResources();
         Bitmap bitmap = null;
         try {
            InputStream inputStream = resources.getAssets().open(this.assetFileName);
            bitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
         } catch (IOException e) {
            e.printStackTrace();
         }
         return bitmap;
      }
      return null;
   }

   public void setAssetFileName(String assetFileName) {
      this.assetFileName = assetFileName;
   }

   public void setImageType(BannerType imageType) {
      this.imageType = imageType;
   }

   @Override
   public String toString() {
      StringBuilder sb = new StringBuilder();
      sb.append("WBImageRes{");
      sb.append("fitType=").append(this.fitType);
      sb.append(", imageFileName='").append(this.assetFileName).append('\'');
      sb.append(", imageID=").append(this.resId);
      sb.append(", imageType=").append(this.imageType);
      sb.append(", iconFileName='").append(this.iconFileName).append('\'');
      sb.append(", selectIconFileName='").append(this.selectIconFileName).append('\'');
      sb.append(", iconID=").append(this.iconId);
      sb.append(", iconType=").append(this.iconType);
      sb.append(", context=").append(this.context);
      sb.append(", asyncIcon=").append(this.asyncIcon);
      sb.append('}');
      return sb.toString();
   }

   public static enum FitType {
      TITLE,
      SCALE;
   }
}
