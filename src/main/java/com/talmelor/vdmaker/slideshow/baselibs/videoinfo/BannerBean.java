/*
 * Holds one banner entry read and written through getters and setters. Each entry has string
 * fields, two boolean flags and a nested list of further BannerBean objects, so entries can form a
 * tree. Being Serializable, whole trees can be passed or stored in one piece.
 */
package com.talmelor.vdmaker.slideshow.baselibs.videoinfo;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization writes every field, so any new field and the concrete List implementation
 * used for the children must also be serializable, or serializing the bean fails.
 */
public class BannerBean implements Serializable {
    /**
     * Both flags default to false when a bean is created and never set.
     */
    private boolean ad;
    private boolean buy;
    private String color;
    private String group;
    private String icon;
    private String link;
    /**
     * Child entries of the same type; may be null, which getList returns as is.
     */
    private List<BannerBean> list;
    private String name;
    /**
     * Number, online, save and size are kept as strings and are never parsed in this class.
     */
    private String number;
    private String online;
    private String save;
    private String size;
    private String type;

    public String getColor() {
        return this.color;
    }

    public String getGroup() {
        return this.group;
    }

    public String getIcon() {
        return this.icon;
    }

    public String getLink() {
        return this.link;
    }

    public List<BannerBean> getList() {
        return this.list;
    }

    public String getName() {
        return this.name;
    }

    public String getNumber() {
        return this.number;
    }

    public String getOnline() {
        return this.online;
    }

    public String getSave() {
        return this.save;
    }

    public String getSize() {
        return this.size;
    }

    public String getType() {
        return this.type;
    }

    public boolean isAd() {
        return this.ad;
    }

    public boolean isBuy() {
        return this.buy;
    }

    public void setAd(boolean ad) {
        this.ad = ad;
    }

    public void setBuy(boolean buy) {
        this.buy = buy;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setList(List<BannerBean> list) {
        this.list = list;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setOnline(String online) {
        this.online = online;
    }

    public void setSave(String save) {
        this.save = save;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // Fields print in a fixed order that differs from their declaration order. String fields
        // are wrapped in single quotes, the booleans and the list are not, and a null field prints
        // as null.
        StringBuilder builder = new StringBuilder("BannerBean{" +
                "group='");
        builder.append(this.group).append('\'').append(", type='");
        builder.append(this.type).append('\'').append(", ad=");
        builder.append(this.ad);
        builder.append(", buy=");
        builder.append(this.buy);
        builder.append(", size='");
        builder.append(this.size).append('\'').append(", number='");
        builder.append(this.number).append('\'').append(", color='");
        builder.append(this.color).append('\'').append(", icon='");
        builder.append(this.icon).append('\'').append(", name='");
        builder.append(this.name).append('\'').append(", save='");
        builder.append(this.save).append('\'').append(", online='");
        builder.append(this.online).append('\'').append(", link='");
        builder.append(this.link).append('\'').append(", list=");
        // The list prints through its own toString, which calls toString on each child bean, so
        // the output grows with the depth and size of the tree.
        builder.append(this.list);
        builder.append('}');
        return builder.toString();
    }
}
