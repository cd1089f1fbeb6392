/*
 * Collects one project: the data, audio, overlay and sticker lists, the canvas size, total length,
 * output folder and app version code. The setters for the data, audio and overlay lists set
 * haschange and write a cmd code that matches the Vibase TYPE value of that list: 0 for data, 2
 * for audio, 3 for overlay. setTotallength also uses 0. The sticker setters mark a change but
 * leave cmd as it was. Constructing an instance rewrites the static outfilepath for every user of
 * the class.
 */
package com.talmelor.vdmaker.slideshow.baselibs.videoinfo;

import android.os.Environment;

import app.video.maker.core.util.AppUtils;

import java.util.ArrayList;

public class VideoInfo {
   public static String outfilename = "/video_";
   /**
    * Replaced by the constructor as soon as any VideoInfo is created.
    */
   public static String outfilepath = "/sdcard/" + outfilename;
   private ArrayList<ViAudio> audiolist;
   private int appversion = 0;
   /**
    * Only stored and returned here.
    */
   private int clearcache = 1;
   private int cmd = 0;
   private ArrayList<ViData> datalist;
   private int framerpos = -1;
   private int framertag = -1;
   private int height;
   private boolean haschange = false;
   public String outfile = Environment.getExternalStorageDirectory().getPath() + "/FinalEditor";
   private ArrayList<ViOverlay> overlaylist;
   private int playpos = 0;
   private ArrayList<ViSticker> stickerlist;
   /**
    * Kept when setTotallength receives 0.
    */
   private int totallength = 6000;
   private int watermark = 0;
   private int width;

   public VideoInfo() {
      // Static field, so the most recently constructed instance decides the path seen by every
      // caller.
      outfilepath = this.outfile + outfilename;
      this.appversion = AppUtils.getVersionCode();
   }

   public ArrayList<ViAudio> getAudiolist() {
      return this.audiolist;
   }

   public int getClearcache() {
      return this.clearcache;
   }

   public int getCmd() {
      return this.cmd;
   }

   public ArrayList<ViData> getDatalist() {
      return this.datalist;
   }

   public int getFramerpos() {
      return this.framerpos;
   }

   public int getFramertag() {
      return this.framertag;
   }

   public int getHeight() {
      return this.height;
   }

   public String getOutfile() {
      return this.outfile;
   }

   public ArrayList<ViOverlay> getOverlaylist() {
      return this.overlaylist;
   }

   public int getPlaypos() {
      return this.playpos;
   }

   public ArrayList<ViSticker> getStickerlist() {
      return this.stickerlist;
   }

   public int getTotallength() {
      return this.totallength;
   }

   public int getWatermark() {
      return this.watermark;
   }

   public int getWidth() {
      return this.width;
   }

   public boolean isHaschange() {
      return this.haschange;
   }

   public void setAudiolist(ArrayList<ViAudio> audiolist) {
      // Only the last list setter called decides cmd. For example, setAudiolist followed by
      // setDatalist leaves cmd at 0.
      this.setHaschange(true);
      this.setCmd(2);
      this.audiolist = audiolist;
   }

   public void setClearcache(int clearcache) {
      this.clearcache = clearcache;
   }

   public void setCmd(int cmd) {
      this.cmd = cmd;
   }

   public void setDatalist(ArrayList<ViData> datalist) {
      this.setHaschange(true);
      this.setCmd(0);
      this.datalist = datalist;
   }

   public void setFramerpos(int framerpos) {
      this.framerpos = framerpos;
   }

   public void setFramertag(int framertag) {
      this.framertag = framertag;
   }

   public void setHaschange(boolean haschange) {
      this.haschange = haschange;
   }

   public void setHeight(float height) {
      // Truncates, unlike ViSticker's setHeight and setWidth, which round up.
      this.height = (int)height;
   }

   public void setOutfile(String outfile) {
      // Marks a change but leaves cmd and the static outfilepath as they were.
      this.setHaschange(true);
      this.outfile = outfile;
   }

   public void setOverlaylist(ArrayList<ViOverlay> overlaylist) {
      this.setHaschange(true);
      this.setCmd(3);
      this.overlaylist = overlaylist;
   }

   public void setPlaypos(int playpos) {
      this.playpos = playpos;
   }

   /**
    * Always marks a change. The overload below lets callers swap the list silently.
    */
   public void setStickerlist(ArrayList<ViSticker> stickerlist) {
      this.setHaschange(true);
      this.stickerlist = stickerlist;
   }

   public void setStickerlist(ArrayList<ViSticker> stickerlist, boolean markChanged) {
      if(markChanged) {
         this.setHaschange(true);
      }

      this.stickerlist = stickerlist;
   }

   public void setTotallength(int totallength) {
      // A value equal to the current length does nothing. A different value marks a change and
      // sets cmd to 0 even when that value is 0. In that case the stored length stays the same: at
      // 6000, a call with 0 flags a change but keeps 6000, and each further call with 0 flags it
      // again. A call with 8000 flags the change and stores 8000.
      if(this.totallength != totallength) {
         this.setHaschange(true);
         this.setCmd(0);
         if(totallength != 0) {
            this.totallength = totallength;
         }

      }
   }

   public void setWatermark(int watermark) {
      this.watermark = watermark;
   }

   public void setWidth(float width) {
      this.width = (int)width;
   }
}
