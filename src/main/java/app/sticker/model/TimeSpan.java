/*
 * Start and stop times of a timeline span; AudioClip uses milliseconds.
 */
package app.sticker.model;

public interface TimeSpan {

    float getStartTime();

    float getStopTime();
}
