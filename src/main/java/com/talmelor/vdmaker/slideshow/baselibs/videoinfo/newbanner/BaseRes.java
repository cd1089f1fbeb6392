/*
 * Holds the descriptive data of one selectable resource: its name, icon sources as file names,
 * drawable ids or a bitmap, display text and colour, and online flags. All fields are public and
 * mostly set directly. The Context given through setContext is what getContextResources, and so
 * subclass loading, depends on. toString dumps every field for logging.
 */
package com.talmelor.vdmaker.slideshow.baselibs.videoinfo.newbanner;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;

public class BaseRes {
   public Boolean asyncIcon = false;
   public Context context;
   public int iconId = -1;
   /**
    * iconType describes the icon's source and is separate from ImageRes.imageType, which selects
    * how loadBitmap reads the main image.
    */
   public BannerType iconType;
   public Bitmap iconBitmap;
   public String name = "";
   public String iconFileName;
   public int iconDraw;
   public String selectIconFileName;
   public int selectIconDraw;
   public String managerName;
   public boolean isNew = false;

   public boolean isShowText = false;
   public String showText;
   public int textColor = 0;

   public boolean isCircle = false;
   public String onlineResName;
   public boolean isOnline = false;

   public String getName() {
      return this.name;
   }

   /**
    * Returns null rather than throwing when no context has been set, so callers that use the
    * result must set the context first.
    */
   public Resources getContextResources() {
      return this.context != null?this.context.getResources():null;
   }

   public void setContext(Context context) {
      this.context = context;
   }

   public void setIconFileName(String iconFileName) {
      this.iconFileName = iconFileName;
   }

   public void setIconType(BannerType iconType) {
      this.iconType = iconType;
   }

   public void setName(String name) {
      this.name = name;
   }

   @Override
   public String toString() {
      StringBuilder sb = new StringBuilder();
      sb.append("WBRes{");
      sb.append("name='").append(this.name).append('\'');
      sb.append(", iconFileName='").append(this.iconFileName).append('\'');
      sb.append(", iconDraw=").append(this.iconDraw);
      sb.append(", selectIconFileName='").append(this.selectIconFileName).append('\'');
      sb.append(", selecticonDraw=").append(this.selectIconDraw);
      sb.append(", iconID=").append(this.iconId);
      sb.append(", iconType=").append(this.iconType);
      sb.append(", context=").append(this.context);
      sb.append(", iconBitmap=").append(this.iconBitmap);
      sb.append(", asyncIcon=").append(this.asyncIcon);
      sb.append(", isNew=").append(this.isNew);
      sb.append(", managerName=").append('\'').append(this.managerName).append('\'');
      sb.append(", isShowText=").append(this.isShowText);
      sb.append(", showText=").append('\'').append(this.showText).append('\'');
      sb.append(", textColor=").append(this.textColor);
      sb.append(", isCircle=").append(this.isCircle);
      sb.append(", onlineResName=").append('\'').append(this.onlineResName).append('\'');
      sb.append(", isOnline=").append(this.isOnline);
      sb.append('}');
      return sb.toString();
   }

   /**
    * Where a resource's image comes from. ImageRes.loadBitmap only loads RES and ASSERT and
    * returns null for every other value.
    */
   public enum BannerType {
      RES,
      ASSERT,
      FILTERED,
      ONLINE,
      CACHE,
      COLOR;
   }
}
