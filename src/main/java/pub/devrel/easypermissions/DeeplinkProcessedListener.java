/*
 * Callback that receives a Deeplink after it has been processed.
 */
package pub.devrel.easypermissions;

public interface DeeplinkProcessedListener {
    void onDeeplinkProcessed(Deeplink deeplink);
}
