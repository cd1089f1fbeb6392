/*
 * Callback that receives deep link data as string key-value pairs.
 */
package pub.devrel.easypermissions;

import java.util.Map;

public interface DeepLinkListener {
    void onDeepLink(Map<String, String> deepLinkData);
}
