/*
 * Static font settings shared across the app. Nothing here sets them, so the arrays and the string
 * start out null.
 */
package app.editor.text;

import java.util.ArrayList;

public class TextDrawerConfig {

    public static ArrayList<String> fontPaths;

    public static String[] fontIcons;

    public static String[] fontLabels;

    public static float[] fontOffsets;
    public static float[] fontSizes;

    public static String selectedFont;


}
