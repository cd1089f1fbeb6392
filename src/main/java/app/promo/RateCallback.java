package app.promo;

/**
 * Told when the rating dialog is finished with, whichever button closed it.
 */
public interface RateCallback {
    void onComplete();
}
