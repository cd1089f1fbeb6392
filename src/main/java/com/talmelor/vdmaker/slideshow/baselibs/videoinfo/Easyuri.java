/*
 * Wraps a single uri string. The static getlist helpers turn a list or an array of strings into a
 * list of wrappers in the same order, and one form can put a common prefix in front of each
 * string.
 */
package com.talmelor.vdmaker.slideshow.baselibs.videoinfo;

import android.text.TextUtils;

import java.util.ArrayList;

public class Easyuri {
    private String uri;

    public Easyuri(String uri) {
        this.uri = uri;
    }

    public static ArrayList<Easyuri> getlist(ArrayList<String> arrayList) {

        // A null prefix makes the two-argument form leave every string unchanged.
        return getlist(arrayList, null);
    }

    public static ArrayList<Easyuri> getlist(ArrayList<String> arrayList, String prefix) {
        ArrayList<Easyuri> easyuris = new ArrayList<>();
        for (int i = 0; i < arrayList.size(); i++) {

            // TextUtils.isEmpty treats null and "" alike, so either leaves the entry unprefixed;
            // with prefix "dir/", "a.jpg" becomes "dir/a.jpg".
            easyuris.add(TextUtils.isEmpty(prefix) ? new Easyuri(arrayList.get(i)) : new Easyuri(prefix + arrayList.get(i)));
        }
        return easyuris;
    }

    /**
     * The array form offers no prefix, and a null array fails as soon as the loop reads it.
     */
    public static ArrayList<Easyuri> getlist(String[] paths) {
        ArrayList<Easyuri> easyuris = new ArrayList<>();
        for (String path : paths) {
            easyuris.add(new Easyuri(path));
        }
        return easyuris;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }
}
