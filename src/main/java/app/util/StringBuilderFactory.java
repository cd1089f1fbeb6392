package app.util;

/**
 * Shared string-building helpers (and the two linear maps between a text sticker's size value and
 * its scale).
 */
public class StringBuilderFactory {

    public static StringBuilder create(String start) {
        return new StringBuilder(start);
    }

    public static StringBuilder of(String start) {
        return new StringBuilder(start);
    }

    public static String concat(String first, Object second) {
        return first + second;
    }

    public static String concat(String first, Object second, String third) {
        return first + second + third;
    }

    public static String concat(StringBuilder sb, String first, String second) {
        return sb.append(first).append(second).toString();
    }

    public static String join(String first, String second, String third) {
        return first + second + third;
    }

    public static String appendAndBuild(StringBuilder sb, String text, String suffix) {
        return sb.append(text).append(suffix).toString();
    }

    public static String withSuffix(StringBuilder sb, int number, String suffix) {
        return sb.append(number).append(suffix).toString();
    }

    /** (value - offset) / range + base: a size of 100 gives scale 1.0 with (50, 100, 0.5). */
    public static float map(float value, float offset, float range, float base) {
        return (value - offset) / range + base;
    }

    /** The inverse of map: (scale - offset) * range + base, so scale 1.0 gives 100 with (0.5, 100, 50). */
    public static float scaleWithOffset(float scale, float offset, float range, float base) {
        return (scale - offset) * range + base;
    }
}
