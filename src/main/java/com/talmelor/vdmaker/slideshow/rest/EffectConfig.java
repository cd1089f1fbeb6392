/*
 * Holds one effect entry parsed by Gson from the effect-config endpoint, so each field name must
 * match its JSON key. Only groupId, page and urlLocal have setters; the other fields are set only
 * by parsing.
 */
package com.talmelor.vdmaker.slideshow.rest;

public class EffectConfig {

    private String effectName;

    private int groupId;

    private int id;

    private boolean isPro;

    private String other;

    /**
     * Stays -1 unless the JSON carries a page or setPage is called, since Gson runs the implicit
     * constructor and keeps initializers for missing keys.
     */
    private int page = -1;

    private String type;

    private String urlEffect;

    private String urlLocal;

    private String urlPreview;

    public String getEffectName() {
        return effectName;
    }

    public int getGroupId() {
        return groupId;
    }

    public int getId() {
        return id;
    }

    public String getOther() {
        return other;
    }

    public int getPage() {
        return page;
    }

    public String getType() {
        return type;
    }

    public String getUrlEffect() {
        return urlEffect;
    }

    public String getUrlLocal() {
        return urlLocal;
    }

    public String getUrlPreview() {
        return urlPreview;
    }

    public boolean isPro() {
        return isPro;
    }

    public void setGroupId(final int groupId) {
        this.groupId = groupId;
    }

    public void setPage(final int page) {
        this.page = page;
    }

    public void setUrlLocal(final String urlLocal) {
        this.urlLocal = urlLocal;
    }
}
