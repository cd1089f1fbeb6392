/*
 * Package-private callback that receives a log level, a message and extra info.
 */
package pub.devrel.easypermissions;

interface LogListener {
    void onLog(int level, String logMessage, String extraInfo);
}
