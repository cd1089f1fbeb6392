/*
 * Holds the settings of one sticker as a mutable bean whose fields are all boxed numbers,
 * Booleans, a String, a nested TextInfoBean and lists, each paired with a getter and a setter.
 * Nothing is validated or derived: every setter stores the exact value or reference it receives,
 * and every getter hands it back. No field has an initializer and no constructor is declared, so a
 * new instance returns null from each getter until the matching setter has run, and callers must
 * null-check before unboxing.
 */
package com.talmelor.vdmaker.slideshow.baselibs.videoinfo;

import java.util.List;

/**
 * 贴图bean
 */
public class StickerInfoBean {
    /**
     * The Integer fields start as null, so code such as int t = getStarttime() throws
     * NullPointerException when setStarttime was never called; because they are boxed, an absent
     * value can be told apart from 0.
     */
    private Integer animalcenter;
    private Integer animalpos;
    private Integer animaltime;
    private Integer animaltype;
    private Integer animstarttime;
    private Integer basetype;
    private Integer framelength;
    private Integer height;
    private Integer isborder;
    /**
     * These flags are Boolean rather than boolean, so each has three states: true, false and null.
     * if (getIsgif()) throws on null, while Boolean.TRUE.equals(getIsgif()) treats an unset flag
     * as false.
     */
    private Boolean isframer;
    private Boolean isgif;
    private Boolean istext;
    private Boolean istextImage;
    private Integer linenum;
    private Integer logo;
    private Integer mirror;
    /**
     * poscx, poscy and rotate are the only fractional scalars here; every other numeric scalar
     * field in this bean is a whole-number Integer.
     */
    private Double poscx;
    private Double poscy;
    private Double rotate;
    private String showbit;
    private Integer showcenterx;
    private Integer showcentery;
    private Integer showheight;
    private Integer showwidth;
    private Integer starttime;
    private Integer startx;
    private Integer starty;
    private Integer stoptime;
    private Integer tag;
    /**
     * Stored by reference, so changes made through the caller's TextInfoBean after setTextInfoBean
     * also show up here; TextInfoBean.copy gives a separate instance when sharing is not wanted.
     */
    private TextInfoBean textInfoBean;
    /**
     * The lists below are kept as the very objects passed to their setters and are returned as-is
     * by their getters, so adding to getUrilist() or getValues() alters this bean's contents
     * directly.
     */
    private List<UrilistBean> urilist;
    private List<Double> valuer;
    private List<Double> values;
    private List<Double> valuet;
    private Integer width;

    public Integer getAnimalcenter() {
        return animalcenter;
    }

    public Integer getAnimalpos() {
        return animalpos;
    }

    public Integer getAnimaltime() {
        return animaltime;
    }

    public Integer getAnimaltype() {
        return animaltype;
    }

    public Integer getAnimstarttime() {
        return animstarttime;
    }

    public Integer getBasetype() {
        return basetype;
    }

    public Integer getFramelength() {
        return framelength;
    }

    public Integer getHeight() {
        return height;
    }

    public Integer getIsborder() {
        return isborder;
    }

    public Boolean getIsframer() {
        return isframer;
    }

    public Boolean getIsgif() {
        return isgif;
    }

    public Boolean getIstext() {
        return istext;
    }

    public Boolean getIstextImage() {
        return istextImage;
    }

    public Integer getLinenum() {
        return linenum;
    }

    public Integer getLogo() {
        return logo;
    }

    public Integer getMirror() {
        return mirror;
    }

    public Double getPoscx() {
        return poscx;
    }

    public Double getPoscy() {
        return poscy;
    }

    public Double getRotate() {
        return rotate;
    }

    public String getShowbit() {
        return showbit;
    }

    public Integer getShowcenterx() {
        return showcenterx;
    }

    public Integer getShowcentery() {
        return showcentery;
    }

    public Integer getShowheight() {
        return showheight;
    }

    public Integer getShowwidth() {
        return showwidth;
    }

    public Integer getStarttime() {
        return starttime;
    }

    public Integer getStartx() {
        return startx;
    }

    public Integer getStarty() {
        return starty;
    }

    public Integer getStoptime() {
        return stoptime;
    }

    public Integer getTag() {
        return tag;
    }

    public TextInfoBean getTextInfoBean() {
        return textInfoBean;
    }

    public List<UrilistBean> getUrilist() {
        return urilist;
    }

    public List<Double> getValuer() {
        return valuer;
    }

    public List<Double> getValues() {
        return values;
    }

    public List<Double> getValuet() {
        return valuet;
    }

    public Integer getWidth() {
        return width;
    }

    public void setAnimalcenter(Integer animalcenter) {
        this.animalcenter = animalcenter;
    }

    public void setAnimalpos(Integer animalpos) {
        this.animalpos = animalpos;
    }

    public void setAnimaltime(Integer animaltime) {
        this.animaltime = animaltime;
    }

    public void setAnimaltype(Integer animaltype) {
        this.animaltype = animaltype;
    }

    public void setAnimstarttime(Integer animstarttime) {
        this.animstarttime = animstarttime;
    }

    public void setBasetype(Integer basetype) {
        this.basetype = basetype;
    }

    public void setFramelength(Integer framelength) {
        this.framelength = framelength;
    }

    public void setHeight(Integer height) {
        this.height = height;
    }

    public void setIsborder(Integer isborder) {
        this.isborder = isborder;
    }

    public void setIsframer(Boolean isframer) {
        this.isframer = isframer;
    }

    public void setIsgif(Boolean isgif) {
        this.isgif = isgif;
    }

    public void setIstext(Boolean istext) {
        this.istext = istext;
    }

    public void setIstextImage(Boolean istextImage) {
        this.istextImage = istextImage;
    }

    public void setLinenum(Integer linenum) {
        this.linenum = linenum;
    }

    public void setLogo(Integer logo) {
        this.logo = logo;
    }

    public void setMirror(Integer mirror) {
        this.mirror = mirror;
    }

    public void setPoscx(Double poscx) {
        this.poscx = poscx;
    }

    public void setPoscy(Double poscy) {
        this.poscy = poscy;
    }

    public void setRotate(Double rotate) {
        this.rotate = rotate;
    }

    public void setShowbit(String showbit) {
        this.showbit = showbit;
    }

    public void setShowcenterx(Integer showcenterx) {
        this.showcenterx = showcenterx;
    }

    public void setShowcentery(Integer showcentery) {
        this.showcentery = showcentery;
    }

    public void setShowheight(Integer showheight) {
        this.showheight = showheight;
    }

    public void setShowwidth(Integer showwidth) {
        this.showwidth = showwidth;
    }

    public void setStarttime(Integer starttime) {
        this.starttime = starttime;
    }

    public void setStartx(Integer startx) {
        this.startx = startx;
    }

    public void setStarty(Integer starty) {
        this.starty = starty;
    }

    public void setStoptime(Integer stoptime) {
        this.stoptime = stoptime;
    }

    public void setTag(Integer tag) {
        this.tag = tag;
    }

    public void setTextInfoBean(TextInfoBean textInfoBean) {
        this.textInfoBean = textInfoBean;
    }

    /**
     * A null argument is stored as null, and getUrilist then returns null; no empty list is
     * substituted.
     */
    public void setUrilist(List<UrilistBean> urilist) {
        this.urilist = urilist;
    }

    public void setValuer(List<Double> valuer) {
        this.valuer = valuer;
    }

    public void setValues(List<Double> values) {
        this.values = values;
    }

    public void setValuet(List<Double> valuet) {
        this.valuet = valuet;
    }

    public void setWidth(Integer width) {
        this.width = width;
    }

    /**
     * Element type of urilist; each entry holds one uri string.
     */
    public static class UrilistBean {
        private String uri;
    }
}
