/*
 * Declares an empty class with no fields or methods, which LanguageBean extends.
 */
package com.talmelor.vdmaker.slideshow.baselibs.videoinfo;

public class ShopBean {
}
