/*
 * Holds the fields shared by timeline items: a type code, start and stop times, display centre and
 * size, a pair of float positions, and a tag. Subclasses pick basetype from the TYPE constants;
 * ViSticker uses TYPE_Sticker. Each construction advances the shared AppUtils.lastState counter,
 * so every instance, copies included, gets a new tag.
 */
package com.talmelor.vdmaker.slideshow.baselibs.videoinfo;

import app.video.maker.core.util.AppUtils;

public class Vibase {
   /**
    * TYPE_All and TYPE_DATA both equal 0, so a basetype of 0 matches either one.
    */
   public static final int TYPE_All = 0;
   public static final int TYPE_Audio = 2;
   public static final int TYPE_DATA = 0;
   public static final int TYPE_Overlay = 3;
   public static final int TYPE_Sticker = 4;
   /**
    * -1 until a subclass calls setBasetype.
    */
   public int basetype = -1;
   public int showcenterx = 0;
   public int showcentery = 0;
   public int showheight = 0;
   public int showwidth = 0;
   public int starttime = 0;
   /**
    * A new item spans 0 to 6000 unless changed.
    */
   public int stoptime = 6000;
   private int tag;
	private float poscx;
	private float poscy;

   public Vibase() {
      // each instance takes the next value of a shared counter as its tag
      this.setTag(++AppUtils.lastState);
   }

   public int getBasetype() {
      return this.basetype;
   }

	public float getPoscx() {return poscx;}

	public float getPoscy() {return poscy;}

	public int getShowcenterx() {
      return this.showcenterx;
   }

   public int getShowcentery() {
      return this.showcentery;
   }

   public int getShowheight() {
      return this.showheight;
   }

   public int getShowwidth() {
      return this.showwidth;
   }

   public int getStarttime() {
      return this.starttime;
   }

   public int getStoptime() {
      return this.stoptime;
   }

   public int getTag() {
      return this.tag;
   }

   public void setBasetype(int basetype) {
      this.basetype = basetype;
   }

	public void setPoscx(float poscx) {
		this.poscx = poscx;
	}

	public void setPoscy(float poscy) {this.poscy = poscy;}

	public void setShowcenterx(float centerx) {
      this.showcenterx = (int)centerx;
   }

   public void setShowcentery(float centery) {
      this.showcentery = (int)centery;
   }

   public void setShowheight(float height) {
      // Rounds up, so 99.1 becomes 100. The centre setters above truncate instead.
      this.showheight = (int)Math.ceil((double)height);
   }

   public void setShowwidth(float width) {
      this.showwidth = (int)Math.ceil((double)width);
   }

   public void setStarttime(int starttime) {
      // A negative start clamps to 0, so -5 becomes 0. setStoptime does not clamp and does not
      // check against the start time.
      this.starttime = Math.max(starttime, 0);
   }

   public void setStoptime(int stoptime) {
      this.stoptime = stoptime;
   }

   public void setTag(int tag) {
      this.tag = tag;
   }
}
