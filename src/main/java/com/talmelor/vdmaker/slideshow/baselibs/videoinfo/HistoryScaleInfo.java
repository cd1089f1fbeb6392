/*
 * Pairs a list of ViData items with an integer scale. setList stores the caller's list itself, so
 * the caller's later changes to it show through getList.
 */
package com.talmelor.vdmaker.slideshow.baselibs.videoinfo;

import java.util.ArrayList;

public class HistoryScaleInfo {
    private ArrayList<ViData> list;
    private int scale;

    public ArrayList<ViData> getList() {
        return list;
    }

    public void setList(ArrayList<ViData> aspectList) {
        list = aspectList;
    }

    public int getScale() {
        return scale;
    }

    public void setScale(int scale) {
        this.scale = scale;
    }
}
