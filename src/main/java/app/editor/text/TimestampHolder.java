/*
 * A single static long shared across the app; it holds 0 until some code assigns it.
 */
package app.editor.text;

/**
 * 记录时间戳的类
 */

public class TimestampHolder {

    public static long lastTime;

}
