/*
 * Holds the settings for one clip on a slideshow timeline: its source URIs, transition,
 * background, on-screen geometry, volume, trim points inside the source video and an entry
 * animation. The background setters keep one background source active by resetting the other
 * sources to -1. Volume is passed in and out as whole percentages but stored as fractions of 1.
 * copy builds an independent instance through the setters in an order that matters. split uses
 * copy to cut the clip at a timeline position and, for videos, moves the trim points so the two
 * halves play adjoining parts of the source.
 */
package com.talmelor.vdmaker.slideshow.baselibs.videoinfo;

public class ViData extends Vibase {

	/**
	 * isvideo equal to video marks the clip as a video. mintime is the smallest gap canmove allows
	 * between trim marks, the cap applied by resetTrantime and the default transitionstime.
	 */
	public static final int video = 1, mintime = 1000, mintime_tran = 500,
			mintime_enteranimation = 500;

	/**
	 * -1 means "not set" for the background, trim and animation fields. A new instance starts with
	 * blur = 4 and every other background index at -1, so blur is the active background.
	 * enteranimationlength starts at 2 * mintime = 2000.
	 */
	private int backcolor = 0x000000, bgimgpos = -1, bgpos = -1, bgtgpos = -1,
			type, transitions, transitionstime, tranid, preprocesstype = 1, blur =4,
			mirrorimage, rotate, bgholidaypos = -1, startvideotime = -1,
			stopvideotime = -1, videoduration = -1, startvideotimefinal = -1,
			stopvideotimefinal = -1, videotag = -1,enteranimationid=-1,enteranimationlength=2*mintime;

	private String backfilename = "", choosebgfile = "",
			choosePicName = "",
			uri, uri2 = "", localuri = "", tranvideo = "";

	/**
	 * realvolume and zoomvolume hold fractions, so 1 is 100 percent. realvolume keeps the last
	 * non-zero level when zoomvolume drops to 0.
	 */
	private float imagerotate = 0f, bitscale = 0f, realvolume = 1, poswidth,
			posheight;

	private int isvideo = 0;

	private boolean error = false, isUserPicBg, mute = true,isChoosePic;

	/**
	 * Field initializers run before the constructor body, so each instance draws its own random
	 * defaultTransition before the constructor copies it into transitions and tranid.
	 */
	private int trantime,defaultTransition=TransitionManager.getRandomTransition();
	
	private float zoomvolume = 1;


	/**
	 * Starts with the random transition, a transition length of mintime and base type 0. ViOverlay
	 * uses 3.
	 */
	public ViData() {
		super();
		transitions = defaultTransition;
		transitionstime = mintime;
		tranid = defaultTransition;
		setBasetype(0);
	}

	/**
	 * Checks the trim mark that is currently set: startvideotime for the start, stopvideotime for
	 * the end.
	 */
	public boolean canmove(boolean isstart) {
		return canmove(isstart, isstart ? startvideotime : stopvideotime);
	}

	/**
	 * A start mark must lie strictly after startvideotimefinal and at least mintime before
	 * stopvideotime. An end mark must lie strictly before stopvideotimefinal and at least mintime
	 * after startvideotime. Example: startvideotimefinal 0, stopvideotime 5000: a start mark of
	 * 4500 fails because 5000 - 4500 = 500 < 1000, while 3000 passes.
	 */
	public boolean canmove(boolean isstart, int marktime) {
		if (isstart) {
			return !(marktime <= startvideotimefinal || stopvideotime
					- marktime < mintime);
		} else {
			return !(marktime >= stopvideotimefinal || marktime
					- startvideotime < mintime);
		}
	}

	/**
	 * setBackfilename runs after setBlur because setBlur clears the file name. setMute runs after
	 * setZoomvolume because setZoomvolume derives mute from the volume. trantime and error keep
	 * the values of a new instance.
	 */
	public ViData copy() {
		ViData copyData = new ViData();
		copyData.setUri(getUri());
		copyData.setUri2(getUri2());
		copyData.setType(getType());
		copyData.setStarttime(getStarttime());
		copyData.setStoptime(getStoptime());
		copyData.setTransitions(transitions);
		copyData.setTransitionstime(transitionstime);
		copyData.setTranvideo(getTranvideo());
		copyData.setTranid(getTranid());
		copyData.setPreprocesstype(preprocesstype);
		copyData.setBlur(blur);
		copyData.setMirrorimage(mirrorimage);
		copyData.setRotate(getRotate());
		copyData.setBgpos(getBgpos());
		copyData.setBgimgpos(getBgimgpos());
		// Direct assignment skips setBgtgpos and setBgholidaypos, which would reset bgpos,
		// bgimgpos and blur to -1. Those values were just copied, so the background state is
		// reproduced as it stands.
		copyData.bgtgpos = bgtgpos;
		copyData.bgholidaypos = bgholidaypos;
		copyData.setBackfilename(backfilename);
		copyData.setBackcolor(backcolor);
		copyData.setLocaluri(localuri);
		copyData.setShowcenterx(getShowcenterx());
		copyData.setShowcentery(getShowcentery());
		copyData.setShowwidth(getShowwidth());
		copyData.setShowheight(getShowheight());
		copyData.setBitscale(getBitscale());
		copyData.setPoscx(getPoscx());
		copyData.setPoscy(getPoscy());
		copyData.setPoswidth(getPoswidth());
		copyData.setPosheight(getPosheight());
		copyData.setImagerotate(getImagerotate());
		copyData.setStartvideotime(getStartvideotime());
		copyData.setStopvideotime(getStopvideotime());
		copyData.setStartvideotimefinal(getStartvideotimefinal());
		copyData.setStopvideotimefinal(getStopvideotimefinal());
		// Only isvideo == 1 reads as true, so any other stored value is copied as 0.
		copyData.setIsvideo(getIsvideo() ? 1 : 0);
		copyData.setVideotag(getVideotag());
		copyData.setVideoduration(getVideoduration());
		copyData.setChoosePic(isChoosePic());
		copyData.setChoosePicName(getChoosePicName());
		copyData.setChoosebgfile(getChoosebgfile());
		copyData.setUserPicBg(isUserPicBg());
		// Passing the percentage realvolume first copies the remembered level. The zoomvolume call
		// then sets the current level. If the source zoomvolume is 0, realvolume keeps the first
		// value. Example: realvolume 0.8, zoomvolume 0 gives 80 then 0, so realvolume stays 0.8
		// and mute is true.
		copyData.setZoomvolume(getRealvolume());
		copyData.setZoomvolume(getZoomvolume());
		copyData.setMute(isMute());
		
		copyData.setEnteranimationid(getEnteranimationid());
		copyData.setEnteranimationlength(getEnteranimationlength());
		return copyData;
	}

	public int getBackcolor() {
		return backcolor;
	}

	public String getBackfilename() {
		return backfilename;
	}

	public int getBgholidaypos() {
		return bgholidaypos;
	}

	public int getBgimgpos() {
		return bgimgpos;
	}
	
	public int getBgpos() {
		return bgpos;
	}

	public int getBgtgpos() {
		return bgtgpos;
	}

	public float getBitscale() {
		return bitscale;
	}

	public int getBlur() {
		return blur;
	}


	public String getChoosePicName() {
		return choosePicName;
	}

	public String getChoosebgfile() {
		return choosebgfile;
	}

	public int getEnteranimationid() {
		return enteranimationid;
	}

	public int getEnteranimationlength() {
		return enteranimationlength;
	}

	

	public float getImagerotate() {
		return imagerotate;
	}

	public boolean getIsvideo() {
		return isvideo == video;
	}

	


	public String getLocaluri() {
		return localuri;
	}

	public int getMirrorimage() {
		return mirrorimage;
	}

	public float getPosheight() {
		return posheight;
	}

	public float getPoswidth() {
		return poswidth;
	}

	public int getPreprocesstype() {
		return preprocesstype;
	}

	/**
	 * Converts the fraction to a percentage, cutting off any fraction: 0.555 gives 55.
	 */
	public int getRealvolume() {
		return (int) (realvolume * 100f);
	}

	public int getRotate() {
		return rotate;
	}



	public int getStartvideotime() {
		return startvideotime;
	}

	public int getStartvideotimefinal() {
		return startvideotimefinal;
	}

	public int getStopvideotime() {
		return stopvideotime;
	}

	public int getStopvideotimefinal() {
		return stopvideotimefinal;
	}

	public int getTranid() {
		return tranid;
	}

	public int getTransitions() {
		return transitions;
	}

	public int getTransitionstime() {
		return transitionstime;
	}

	public int getTrantime() {
		return trantime;
	}

	public String getTranvideo() {
		return tranvideo;
	}

	public int getType() {
		return type;
	}

	public String getUri() {
		return uri;
	}

	public String getUri2() {
		return uri2;
	}

	public int getVideoduration() {
		return videoduration;
	}

	public int getVideotag() {
		return videotag;
	}

	public int getZoomvolume() {
		return (int) (zoomvolume * 100f);
	}

	/**
	 * Both trim times default to -1, so an untrimmed clip reports 0.
	 */
	public int getdruction() {
		return stopvideotime - startvideotime;
	}

	public boolean isChoosePic() {
		return isChoosePic;
	}

	public boolean isError() {
		return error;
	}

	public boolean isMute() {
		return mute;
	}

	public boolean isUserPicBg() {
		return isUserPicBg;
	}

	/**
	 * Caps trantime and transitionstime at mintime: 1500 becomes 1000 and 800 stays 800.
	 * resetTrantimeonly caps only transitionstime.
	 */
	public void resetTrantime() {
		trantime = Math.min(mintime, trantime);
		transitionstime = Math.min(mintime, transitionstime);
	}

	public void resetTrantimeonly() {

		transitionstime = Math.min(mintime, transitionstime);
	}

	/**
	 * Keeps only the low 24 bits, so the alpha byte is dropped: 0xFF336699 becomes 0x336699.
	 */
	public void setBackcolor(int backcolor) {
		this.backcolor = backcolor & 0xffffff;
	}

	public void setBackfilename(String backfilename) {
		this.backfilename = backfilename;
	}

	/**
	 * The four position setters and setBlur follow the same rule. A value other than -1 makes this
	 * source the active one and resets the other sources to -1. Passing -1 clears only this field.
	 */
	public void setBgholidaypos(int bgholidaypos) {
		this.bgholidaypos = bgholidaypos;
		if (bgholidaypos != -1) {
			this.bgimgpos = -1;
			this.bgtgpos = -1;
			this.blur= -1;
			this.bgpos = -1;
		}
	}

	public void setBgimgpos(int bgimgpos) {
		this.bgimgpos = bgimgpos;
		if (bgimgpos != -1) {
			this.bgholidaypos = -1;
			this.bgtgpos = -1;
			this.blur= -1;
			this.bgpos = -1;
		}
	}

	public void setBgpos(int bgpos) {
		this.bgpos = bgpos;
		if (bgpos != -1) {
			this.bgtgpos = -1;
			this.bgholidaypos = -1;
			this.bgimgpos = -1;
			this.blur= -1;
		}

	}

	public void setBgtgpos(int bgtgpos) {
		this.bgtgpos = bgtgpos;
		if (bgtgpos != -1) {
			this.bgimgpos = -1;
			this.bgholidaypos = -1;
			this.blur= -1;
			this.bgpos = -1;
		}
	}

	public void setBitscale(float bitscale) {
		this.bitscale = bitscale;
	}

	/**
	 * An active blur background also clears backfilename. This is why copy sets the file name
	 * after the blur.
	 */
	public void setBlur(int blur) {
		this.blur = blur;
		if(blur!=-1){
			bgpos=-1;
			bgimgpos=-1;
			bgtgpos=-1;
			bgholidaypos=-1;
			setBackfilename("");
		}
	}

	

	public void setChoosePic(boolean isChoosePic) {
		this.isChoosePic = isChoosePic;
	}

	public void setChoosePicName(String choosePicName) {
		this.choosePicName = choosePicName;
	}

	public void setChoosebgfile(String choosebgfile) {
		this.choosebgfile = choosebgfile;
	}

	public void setEnteranimationid(int enteranimationid) {
		this.enteranimationid = enteranimationid;
	}

	public void setEnteranimationlength(int enteranimationlength) {
		this.enteranimationlength = enteranimationlength;
	}

	public void setError(boolean error) {
		this.error = error;
	}

	public void setImagerotate(float imagerotate) {
		this.imagerotate = imagerotate;
	}

	public void setIsvideo(int isvideo) {
		this.isvideo = isvideo;
	}


	public void setLocaluri(String localuri) {
		this.localuri = localuri;
	}

 

	/**
	 * Toggles between 0 and 1.
	 */
	public void setMirror() {
		mirrorimage = (mirrorimage + 1) % 2;
	}


	public void setMirrorimage(int mirrorimage) {
		this.mirrorimage = mirrorimage;
	}

	public void setMute(boolean mute) {
		this.mute = mute;
	}

	public void setPosheight(float posheight) {
		this.posheight = posheight;
	}

	public void setPoswidth(float poswidth) {
		this.poswidth = poswidth;
	}

	public void setPreprocesstype(int preprocesstype) {
		this.preprocesstype = preprocesstype;
	}

	

	/**
	 * Turns the clip by 90 at a time and wraps at 360: 270 becomes 0.
	 */
	public void setRotate() {
		rotate = (rotate + 90) % 360;
	}

	public void setRotate(int rotate) {
		this.rotate = rotate;
	}

	/**
	 * The float is cut toward zero: 1500.9 is stored as 1500.
	 */
	public void setStartvideotime(float startvideotime) {
		this.startvideotime = (int) startvideotime;
	}

	public void setStartvideotimefinal(int startvideotimefinal) {
		this.startvideotimefinal = startvideotimefinal;
	}

	public void setStopvideotime(float stopvideotime) {
		this.stopvideotime = (int) stopvideotime;
	}

	public void setStopvideotimefinal(int stopvideotimefinal) {
		this.stopvideotimefinal = stopvideotimefinal;
	}



	public void setTranid(int tranid) {
		this.tranid = tranid;
	}

	public void setTransitions(int transitions) {
		
		if(this.transitions!=transitions){
			this.transitions = transitions;
		}
	}

	public void setTransitionstime(int transitionstime) {
		this.transitionstime = transitionstime;
	}

	public void setTrantime(int trantime) {
		this.trantime = trantime;
	}

	public void setTranvideo(String tranvideo) {
		this.tranvideo = tranvideo;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setUri(String uri) {
		this.uri = uri;
	}

	public void setUri2(String uri2) {
		this.uri2 = uri2;
	}

	public void setUserPicBg(boolean isUserPicBg) {
		this.isUserPicBg = isUserPicBg;
	}

	public void setVideoduration(int videoduration) {
		this.videoduration = videoduration;
	}

	public void setVideotag(int videotag) {
		this.videotag = videotag;
	}

	/**
	 * Takes a percentage: 50 stores 0.5, updates realvolume and unmutes. 0 stores 0, keeps the
	 * previous realvolume and mutes.
	 */
	public void setZoomvolume(float zoomvolume) {
		this.zoomvolume = zoomvolume / 100f;

		if (this.zoomvolume != 0) {
			this.realvolume = this.zoomvolume;
		}
		mute = this.zoomvolume == 0;
	}

	/**
	 * Writes all five background sources directly, without the resetting the single setters do, so
	 * the caller decides which ones stay active. backcolor is still masked to 24 bits.
	 */
	public void setbginfo(int blur, int bgpos, int bgimgpos, int bgtgpos,
			int bgholidaypos, String backfilename, int backcolor) {
		this.blur= blur;
		this.bgpos = bgpos;
		this.bgimgpos = bgimgpos;
		this.bgtgpos = bgtgpos;
		this.bgholidaypos = bgholidaypos;
		setBackfilename(backfilename);
		setBackcolor(backcolor);
	}

	public void setbginfo(int blur, int bgpos, int bgimgpos, int bgtgpos,
			int bgholidaypos, String backfilename, int backcolor,
			boolean isChoosePic, String choosePicName, boolean isUserPicBg) {
		this.blur= blur;
		this.bgpos = bgpos;
		this.bgimgpos = bgimgpos;
		this.bgtgpos = bgtgpos;
		this.bgholidaypos = bgholidaypos;
		setBackfilename(backfilename);
		setBackcolor(backcolor);

		setChoosePic(isChoosePic);
		setUserPicBg(isUserPicBg);
		setChoosePicName(choosePicName);
	}

	/**
	 * Saves the current show geometry as the position values: center x, center y, width and
	 * height.
	 */
	public void setposinfo() {
		setPoscx(getShowcenterx());
		setPoscy(getShowcentery());
		setPoswidth(getShowwidth());
		setPosheight(getShowheight());
	}
	/**
	 * Scales the size and the center coordinates by the same factor about the origin: a scale of
	 * 0.5 turns center x 400 into 200.
	 */
	public void setscale(float scale){
		setShowwidth(scale*getShowwidth());
		setShowheight(scale*getShowheight());
		setShowcenterx(scale*getShowcenterx());
		setShowcentery(scale*getShowcentery());
	}

	/**
	 * The copy is taken first, so it still holds the original stop values. This clip then keeps
	 * [starttime, cutPos] and the copy gets [cutPos, stoptime]. Example: start 2000, stop 8000,
	 * cut 5000, video trim 0 to 6000. Both AstartTime and BstartTime are 3000, so this clip trims
	 * 0 to 3000 and the copy trims 3000 to 6000.
	 */
	public ViData split(int cutPos) {
		ViData dc = copy();
		 
		 
		int AstartTime = cutPos - getStarttime();
		int BstartTime = getStoptime() - cutPos;
		 
		setStoptime(cutPos);
		// Only the first half loses its transition. The copy keeps the original one, so it still
		// applies after the second half.
		setTransitions(-1);
		dc.setStarttime(cutPos);
		if (getIsvideo()) {
			dc.setStartvideotime(getStartvideotime() + AstartTime);
			setStopvideotime(getStopvideotime() - BstartTime); 
		}
		return dc;
	}

	@Override
	public String toString() {
		return "ViData{" + "uri='" + uri + '\'' + ", type=" + type
				+ ", transitions=" + transitions + ", transitionstime="
				+ transitionstime + ", tranvideo='" + tranvideo + '\''
				+ ", tranid=" + tranid + ", preprocesstype=" + preprocesstype
				+ ", rotate=" + rotate + ", mirrorimage=" + mirrorimage
				+ ", blur=" + blur 
				+ ", backfilename='" + backfilename + '\''
				+ ", backcolor=" + backcolor + ", uri2='" + uri2 + '\''
				+ ", localuri='" + localuri + '\'' + ", bgpos=" + bgpos
				+ ", bgimgpos=" + bgimgpos + ", bgholidaypos=" + bgholidaypos
				+ ", bgtgpos=" + bgtgpos + ", bitscale=" + bitscale
				+ ", imagerotate=" + imagerotate + ", startvideotime="
				+ startvideotime + ", stopvideotime=" + stopvideotime
				+ ", startvideotimefinal=" + startvideotimefinal
				+ ", stopvideotimefinal=" + stopvideotimefinal + ", isvideo="
				+ isvideo + ", videotag=" + videotag + ", videoduration="
				+ videoduration + ", zoomvolume=" + zoomvolume + ", mute="
				+ mute + ", realvolume=" + realvolume + ", error=" + error
				+ ", isChoosePic=" + isChoosePic + ", choosePicName='"
				+ choosePicName + '\'' + ", choosebgfile='" + choosebgfile
				+ '\'' + ", isUserPicBg=" + isUserPicBg + ", trantime="
				+ trantime + ", poswidth=" + poswidth + ", posheight="
				+ posheight + '}';
	}


	 
}
