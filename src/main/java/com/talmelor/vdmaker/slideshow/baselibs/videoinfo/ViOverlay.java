/*
 * Holds an overlay layer on the timeline: its time range, URI, bitmap string, filter id, blend
 * mode, parameter string and a remote flag. Base type is 3. copy and split work like ViData's,
 * with a one-unit gap at the cut.
 */
package com.talmelor.vdmaker.slideshow.baselibs.videoinfo;

public class ViOverlay extends Vibase {

	private int filterid = -1, blendmode = 0;

	private String paras = "blend=dddd", uri,
			showbit;

	private boolean isRemote = false;
	
	


	public ViOverlay() {
		super();
		setBasetype(3);
	}



	/**
	 * isRemote is not copied, so the copy starts with false.
	 */
	public ViOverlay copy() {
		ViOverlay vf = new ViOverlay();
		vf.setStarttime(getStarttime());
		vf.setStoptime(getStoptime());
		vf.setParas(getParas());
		vf.setShowbit(getShowbit());
	 
		vf.setUri(getUri());
		vf.setBlendmode(getBlendmode());
		vf.setFilterid(getFilterid());
		return vf;
	}

	public int getBlendmode() {
		return blendmode;
	}

 

	public int getFilterid() {
		return filterid;
	}

	public String getParas() {
		return paras;
	}

	public String getShowbit() {
		return showbit;
	}

	public String getUri() {
		return uri;
	}

	public boolean isRemote() {
		return isRemote;
	}

	public void setBlendmode(int blendmode) {
		this.blendmode = blendmode;
	}

	 

	public void setFilterid(int filterid) {
		this.filterid = filterid;
	}

	public void setParas(String paras) {
		this.paras = paras;
	}

	/**
	 * Returns this so calls can be chained.
	 */
	public ViOverlay setRemote(boolean isRemote) {
		this.isRemote = isRemote;
		return this;
	}

	public void setShowbit(String showbit) {
		this.showbit = showbit;
	}

	public void setUri(String uri) {
		this.uri = uri;
	}

	/**
	 * This overlay ends at cutPos and the copy starts at cutPos + 1. With a cut at 5000, the
	 * halves are [start, 5000] and [5001, stop].
	 */
	public ViOverlay split(int cutPos) {
		 ViOverlay rf = copy();
		setStoptime(cutPos);
		rf.setStarttime(cutPos+1);
		return rf;
	}
}
