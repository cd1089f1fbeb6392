package app.sticker.model;

/**
 * A timeline span that knows its neighbours and can have its start and stop set.
 */
public interface TimelineElement extends TimeSpan {

    boolean setStartTime(float startTime);

    boolean setStopTime(float stopTime);

    TimeSpan getNext();

    TimeSpan getPrevious();
}
