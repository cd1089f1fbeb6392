/*
 * Callback pair that reports the start of work with a count and its end with a status code.
 */
package app.cache.listener;

public interface ProgressListener {
    void onStart(int count);

    void onStop(int status);
}
