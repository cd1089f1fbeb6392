/*
 * Holds one sticker entry: an icon string, a NewBannerBean reference and three flags named ad, buy
 * and pro, all set and read through plain accessors.
 */
package com.talmelor.vdmaker.slideshow.baselibs.videoinfo;

public class LocalStickerBean {
    private boolean ad;
    private NewBannerBean bean;
    private boolean buy;
    private String icon;
    private boolean pro;

    public NewBannerBean getBean() {
        return this.bean;
    }

    public String getIcon() {
        return this.icon;
    }

    public boolean isAd() {
        return this.ad;
    }

    public boolean isBuy() {
        return this.buy;
    }

    public boolean isPro() {
        return this.pro;
    }

    public void setAd(boolean ad) {
        this.ad = ad;
    }

    public void setBean(NewBannerBean bean) {
        this.bean = bean;
    }

    public void setBuy(boolean buy) {
        this.buy = buy;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setPro(boolean pro) {
        this.pro = pro;
    }

    @Override
    public String toString() {
        // bean is concatenated, so its own toString is used, and a null bean prints as null.
        return "LocalStickerBean{" +
                "icon='" + icon + '\'' +
                ", bean=" + bean +
                ", pro=" + pro +
                ", buy=" + buy +
                ", ad=" + ad +
                '}';
    }
}
