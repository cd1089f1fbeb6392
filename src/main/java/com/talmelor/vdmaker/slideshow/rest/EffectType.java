/*
 * Names seven content kinds, from EFFECT and MUSIC to BACKGROUND and FONT.
 */
package com.talmelor.vdmaker.slideshow.rest;

public enum EffectType {

    EFFECT, MUSIC, FRAMER, TRANS, ANIMATION, BACKGROUND, FONT
}
