/*
 * Callback that receives an updated attribution string.
 */
package pub.devrel.easypermissions;

public interface AttributionUpdateListener {
    void onAttributionUpdated(String attribution);
}
