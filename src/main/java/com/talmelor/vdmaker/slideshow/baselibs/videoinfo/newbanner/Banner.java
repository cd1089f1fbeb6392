/*
 * Extends the image resource with a NewBannerBean, kept in a public field that the getter and
 * setter read and write directly.
 */
package com.talmelor.vdmaker.slideshow.baselibs.videoinfo.newbanner;

import com.talmelor.vdmaker.slideshow.baselibs.videoinfo.NewBannerBean;

public class Banner extends ImageRes {
   public NewBannerBean bannerBean;

   public NewBannerBean getBanner() {
      return this.bannerBean;
   }

   public void setBanner(NewBannerBean bannerBean) {
      this.bannerBean = bannerBean;
   }
}
