/*
 * Describes one audio clip placed on a video timeline: source paths, name, fades, volume scale,
 * its positions in the video and audio sequences, and its videotime, with start and stop times
 * from Vibase. copy duplicates these fields, and split uses copy to cut the clip in two at a
 * timeline point.
 */
package com.talmelor.vdmaker.slideshow.baselibs.videoinfo;

public class ViAudio extends Vibase{
	private int audiopos=-1;//音频所在video序列中的位置
	private int fadein=0;//淡入时间 默认0
	private int fadeout=0;//淡出时间
	private String localuri;//本地路径
	public final static int fadetime=2000;
	private int marktime=6000;
	private String name;//音频名称
	private int musiclength;
	private int selfpos=-1;//在音频序列中的位置
	private String uri;//网络路径
	private int videotime;
	private float zoomvolume=1.0f;//调节音量，原音量
	/**
	 * Sets base type 2. The three-argument constructor below does not make this call, so its
	 * basetype is whatever Vibase sets.
	 */
	public ViAudio(){
		setBasetype(2);
	}
	public ViAudio(String uri,int starttime,int stoptime){
		
		this.uri=uri;
		this.starttime=starttime;
		this.stoptime=stoptime;
	}
	/**
	 * Builds the copy through the no-argument constructor, so it carries base type 2.
	 */
	public ViAudio copy(){
		ViAudio audio=new ViAudio();
		audio.setStarttime(getStarttime());
		audio.setStoptime(getStoptime());
		audio.setAudiopos(this.getAudiopos());
		audio.setFadein(getFadein());
		audio.setFadeout(getFadeout());
		audio.setLocaluri(getLocaluri());
		audio.setMarktime(getMarktime());
		audio.setMusiclength(getMusiclength());
		audio.setName(getName());
		audio.setSelfpos(getSelfpos());
		audio.setUri(getUri());
		audio.setVideotime(getVideotime());
		audio.setZoomvolume(getZoomvolume());
		return audio;
	}

	public int getAudiopos() {
		return audiopos;
	}
	public int getFadein() {
		return fadein;
	}
	public int getFadeout() {
		return fadeout;
	}
	/**
	 * @return the localuri
	 */
	public String getLocaluri() {
		return localuri;
	}
	public int getMarktime() {
		return marktime;
	}
	public int getMusiclength() {
		return musiclength;
	}
	public String getName() {
		return name;
	}
	public int getSelfpos() {
		return selfpos;
	}
	/**
	 * @return the uri
	 */
	public String getUri() {
		return uri;
	}
	public int getVideotime() {
		return videotime;
	}
	public float getZoomvolume() {
		return zoomvolume;
	}
	public void setAudiopos(int audiopos) {
		this.audiopos = audiopos;
	}
	public void setFadein(int fadein) {
		this.fadein = fadein;
	}
	public void setFadeout(int fadeout) {
		this.fadeout = fadeout;
	}
	/**
	 * @param localuri the localuri to set
	 */
	public void setLocaluri(String localuri) {
		this.localuri = localuri;
	}
	public void setMarktime(int marktime) {
		this.marktime = marktime;
	}
	public void setMusiclength(int musiclength) {
		this.musiclength = musiclength;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setSelfpos(int selfpos) {
		this.selfpos = selfpos;
	}
	/**
	 * @param uri the uri to set
	 */
	public void setUri(String uri) {
		this.uri = uri;
	}
	public void setVideotime(int videotime) {
		// Negative values are clamped, so -300 is stored as 0.
		this.videotime = Math.max(0, videotime);
	}
	public void setZoomvolume(float zoomvolume) {
		this.zoomvolume = zoomvolume;
	}
	/**
	 * The copy is taken before this clip's stoptime changes, so the returned part keeps the
	 * original stoptime. Example: with videotime 1000, starttime 500, stoptime 9000 and a split at
	 * 4000, this clip now stops at 4000. splithalen is 3000, so the new part gets videotime 4000,
	 * starttime 3500 and stoptime 9000.
	 */
	public ViAudio split(int splittime){
		ViAudio newaudio=copy();
		this.setStoptime(splittime);
		int splithalen=splittime-this.getVideotime();
		newaudio.setVideotime(this.getVideotime()+splithalen);
		newaudio.setStarttime(this.getStarttime()+splithalen);
		return newaudio;
		
	}
	
}
