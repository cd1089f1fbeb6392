/*
 * Holds the settings of one sticker item on the timeline: centre, size, rotation, mirror flag,
 * animation values, image URIs and text data. It adds these to the start time, stop time and tag
 * inherited from Vibase. The constructor marks the item with basetype 4, which is
 * Vibase.TYPE_Sticker. copy builds a new sticker from the getters, and split uses copy to cut one
 * sticker into two back-to-back pieces. Float setters for centre and size store ints: the centre
 * is truncated and the size is rounded up.
 */
package com.talmelor.vdmaker.slideshow.baselibs.videoinfo;

import java.util.ArrayList;
import java.util.Arrays;

public class ViSticker extends Vibase {
   private String gifuri;
   private float rotate;
   private String showbit;
   private String showtext;
   /**
    * Used as the centre x: getCenterx and setCenterx read and write this field, and toString
    * prints it as startx.
    */
   private int startx;
   /**
    * Used as the centre y through getCentery and setCentery.
    */
   private int starty;
   /**
    * Source of the text returned by getShowtext.
    */
   private TextInfoBean textInfoBean;
   /**
    * Cloned by copy when not null.
    */
   private TextDrawerInfo textinfo;
   /**
    * Cloned by copy without a null check, so it must be set before copy or split is called.
    */
   private ArrayList<Easyuri> urilist;
   /**
    * This array and the two after it are cloned by copy without null checks, so they must be set
    * before copy or split is called.
    */
   private float[] valuer;
   private float[] values;
   private float[] valuet;
   private int animalcenter = 4;
   private int animalpos = -1;
   private int animaltime = 2000;
   private int animaltype = -1;
   private int animstarttime = 0;
   private int framelength = 100;
   private int height = 200;
   private int isborder = 0;
   private boolean isframer = false;
   public boolean isgif = false;
   public boolean istext = false;
   public boolean istextImage = false;
   private int linenum = -1;
   private int logo = 0;
   private int mirror = 0;
   private int width = 200;

   public ViSticker() {
      this.setBasetype(4);
   }

   /**
    * Flips between 0 and 1: 0 becomes 1 and 1 becomes 0. A value of 2 from setmirror gives (2+1)%2
    * = 1.
    */
   public void changemirror() {
      this.mirror = (this.mirror + 1) % 2;
   }

   /**
    * The result gets a new tag from the Vibase constructor, and its basetype is set to 4 again.
    * The show* fields and poscx/poscy of Vibase are not carried over. A copy made before a split
    * keeps the original stop time.
    */
   public ViSticker copy() {
      ViSticker sticker = new ViSticker();
      sticker.setStarttime(this.getStarttime());
      sticker.setStoptime(this.getStoptime());
      sticker.setAnimalpos(this.getAnimalpos());
      sticker.setAnimaltype(this.getAnimaltype());
      sticker.setAnimaltime(this.getAnimaltime());
      sticker.setAnimalcenter(this.getAnimalcenter());
      sticker.setAnimstarttime(this.getAnimstarttime());
      sticker.setLinenum(this.getLinenum());
      sticker.setCenterx((float)this.getCenterx());
      sticker.setCentery((float)this.getCentery());
      sticker.setFramelength(this.getFramelength());
      sticker.setGifuri(this.getGifuri());
      sticker.setHeight((float)this.getHeight());
      sticker.setIsborder(this.isborder);
      sticker.setIsframer(this.isframer);
      sticker.setIsgif(this.isgif);
      sticker.setIstext(this.istext);
      sticker.setLogo(this.getLogo());
      // getShowtext returns textInfoBean.normalText, or "" when there is no bean, so the copy's
      // showtext comes from that bean and not from this showtext field.
      sticker.setmirror(this.getmirror());
      sticker.setRotate(this.getRotate());
      sticker.setShowbit(this.getShowbit());
      sticker.setShowtext(this.getShowtext());
      // When textinfo is null, the copy's textinfo stays null.
      if(this.getTextinfo() != null) {
         sticker.setTextinfo(this.getTextinfo().clone());
      }

      // ArrayList.clone gives a new list that holds the same Easyuri elements. Adding or removing
      // entries on the copy leaves this list unchanged, but the elements are shared.
      sticker.setUrilist((ArrayList)this.getUrilist().clone());
      // Cloning the arrays means later writes to the copy's arrays do not reach this sticker.
      sticker.setValuer(this.getValuer().clone());
      sticker.setValues(this.getValues().clone());
      sticker.setValuet(this.getValuet().clone());
      sticker.setWidth((float)this.getWidth());
      sticker.setIstextImage(this.isIstextImage());
      if(this.getTextInfoBean() != null) {
         sticker.setTextInfoBean(this.getTextInfoBean().copy());
      }

      return sticker;
   }

   public int getAnimalcenter() {
      return this.animalcenter;
   }

   public int getAnimalpos() {
      return this.animalpos;
   }

   public int getAnimaltime() {
      return this.animaltime;
   }

   public int getAnimaltype() {
      return this.animaltype;
   }

   public int getAnimstarttime() {
      return this.animstarttime;
   }

   public int getCenterx() {
      return this.startx;
   }

   public int getCentery() {
      return this.starty;
   }

   public int getFramelength() {
      return this.framelength;
   }

   public String getGifuri() {
      return this.gifuri;
   }

   public int getHeight() {
      return this.height;
   }

   public int getIsborder() {
      return this.isborder;
   }

   public boolean isIsframer() {
      return this.isframer;
   }

   public boolean isIsgif() {
      return this.isgif;
   }

   public boolean isIstext() {
      return this.istext;
   }

   public boolean isIstextImage() {
      return this.istextImage;
   }

   public int getLinenum() {
      return this.linenum;
   }

   public int getLogo() {
      return this.logo;
   }

   public float getRotate() {
      return this.rotate;
   }

   public String getShowbit() {
      return this.showbit;
   }

   public String getShowtext() {
      // Reads the text bean and ignores the showtext field, which only toString prints.
      return this.textInfoBean == null?"":this.textInfoBean.normalText;
   }

   public TextInfoBean getTextInfoBean() {
      return this.textInfoBean;
   }

   public TextDrawerInfo getTextinfo() {
      return this.textinfo;
   }

   public ArrayList<Easyuri> getUrilist() {
      return this.urilist;
   }

   public float[] getValuer() {
      return this.valuer;
   }

   public float[] getValues() {
      return this.values;
   }

   public float[] getValuet() {
      return this.valuet;
   }

   public int getWidth() {
      return this.width;
   }

   public int getmirror() {
      return this.mirror;
   }

   public void setAnimalcenter(int animalcenter) {
      this.animalcenter = animalcenter;
   }

   public void setAnimalpos(int animalpos) {
      this.animalpos = animalpos;
   }

   public void setAnimaltime(int animaltime) {
      this.animaltime = animaltime;
   }

   public void setAnimaltype(int animaltype) {
      this.animaltype = animaltype;
   }

   public void setAnimstarttime(int animstarttime) {
      this.animstarttime = animstarttime;
   }

   public void setCenterx(float centerx) {
      // The cast truncates toward zero: 10.9 becomes 10 and -0.7 becomes 0.
      this.startx = (int)centerx;
   }

   public void setCentery(float centery) {
      this.starty = (int)centery;
   }

   public void setFramelength(int framelength) {
      this.framelength = framelength;
   }

   public void setGifuri(String gifuri) {
      this.gifuri = gifuri;
   }

   public void setHeight(float height) {
      // Rounds up, so 199.2 becomes 200 and 200.0 stays 200. setWidth does the same.
      this.height = (int)Math.ceil((double)height);
   }

   public void setIsborder(int isborder) {
      this.isborder = isborder;
   }

   public void setIsframer(boolean isframer) {
      this.isframer = isframer;
   }

   public void setIsgif(boolean isgif) {
      this.isgif = isgif;
   }

   public void setIstext(boolean istext) {
      this.istext = istext;
   }

   public void setIstextImage(boolean istextImage) {
      this.istextImage = istextImage;
   }

   public void setLinenum(int linenum) {
      this.linenum = linenum;
   }

   public void setLogo(int logo) {
      this.logo = logo;
   }

   public void setRotate(float rotate) {
      this.rotate = rotate;
   }

   public void setShowbit(String showbit) {
      this.showbit = showbit;
   }

   public void setShowtext(String showtext) {
      this.showtext = showtext;
   }

   public void setTextInfoBean(TextInfoBean textInfoBean) {
      this.textInfoBean = textInfoBean;
   }

   public void setTextinfo(TextDrawerInfo textinfo) {
      this.textinfo = textinfo;
   }

   public void setUrilist(ArrayList<Easyuri> urilist) {
      this.urilist = urilist;
   }

   public void setValuer(float[] valuer) {
      this.valuer = valuer;
   }

   public void setValues(float[] values) {
      this.values = values;
   }

   public void setValuet(float[] valuet) {
      this.valuet = valuet;
   }

   public void setWidth(float width) {
      this.width = (int)Math.ceil((double)width);
   }

   public void setmirror(int mirror) {
      this.mirror = mirror;
   }

   /**
    * The copy is taken before this sticker's stop time changes, so it keeps the original end. For
    * example, a 0–6000 sticker split at 3000 becomes 0–3000 here, and the returned piece runs
    * 3001–6000. setStarttime clamps a negative start to 0.
    */
   public ViSticker split(int time) {
      ViSticker sticker = this.copy();
      this.setStoptime(time);
      sticker.setStarttime(time + 1);
      return sticker;
   }

   @Override
   public String toString() {
      // Prints the raw showtext field, not getShowtext. Animation type, time, centre, start time
      // and logo-related timing fields other than logo are left out.
      StringBuilder builder = new StringBuilder();
      builder.append("ViSticker{urilist=");
      builder.append(this.urilist);
      builder.append(", framelength=");
      builder.append(this.framelength);
      builder.append(", startx=");
      builder.append(this.startx);
      builder.append(", starty=");
      builder.append(this.starty);
      builder.append(", width=");
      builder.append(this.width);
      builder.append(", height=");
      builder.append(this.height);
      builder.append(", logo=");
      builder.append(this.logo);
      builder.append(", rotate=");
      builder.append(this.rotate);
      builder.append(", showbit=\'");
      builder.append(this.showbit);
      builder.append('\'');
      builder.append(", istext=");
      builder.append(this.istext);
      builder.append(", isgif=");
      builder.append(this.isgif);
      builder.append(", showtext=\'");
      builder.append(this.showtext);
      builder.append('\'');
      builder.append(", textinfo=");
      builder.append(this.textinfo);
      builder.append(", valuer=");
      builder.append(Arrays.toString(this.valuer));
      builder.append(", values=");
      builder.append(Arrays.toString(this.values));
      builder.append(", valuet=");
      builder.append(Arrays.toString(this.valuet));
      builder.append(", linenum=");
      builder.append(this.linenum);
      builder.append(", isframer=");
      builder.append(this.isframer);
      builder.append(", isborder=");
      builder.append(this.isborder);
      builder.append(", mirror=");
      builder.append(this.mirror);
      builder.append(", gifuri=\'");
      builder.append(this.gifuri);
      builder.append('\'');
      builder.append(", animalpos=");
      builder.append(this.animalpos);
      builder.append(", istextImage=");
      builder.append(this.istextImage);
      builder.append(", textInfoBean=");
      builder.append(this.textInfoBean);
      builder.append('}');
      return builder.toString();
   }
}
