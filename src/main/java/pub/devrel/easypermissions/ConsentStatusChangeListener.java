/*
 * Callback invoked with no arguments when consent status changes.
 */
package pub.devrel.easypermissions;

public interface ConsentStatusChangeListener {
    void onConsentStatusChange();
}
