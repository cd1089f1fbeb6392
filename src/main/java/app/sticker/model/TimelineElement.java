package app.sticker.model;

/**
 * A timeline span that knows its neighbours and whether it may shift or trim.
 */
public interface TimelineElement extends TimeSpan {

    boolean canShift(float timeDiff);

    boolean canTrim(float timeDiff);

    TimeSpan getNext();

    TimeSpan getPrevious();
}
