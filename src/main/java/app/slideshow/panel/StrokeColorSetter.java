/*
 * Single-method contract for objects that accept an integer stroke color.
 */
package app.slideshow.panel;

public interface StrokeColorSetter {
    void setStrokeColor(int color);
}
