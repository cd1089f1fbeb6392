package pub.devrel.easypermissions;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The JSON reads and writes Deeplink makes.
 */
final class JsonHelper {

    static void put(String key, Object value, JSONObject json) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** The value as text, or fallback when there is none. */
    static String toStringOrDefault(Object value, String fallback) {
        return value != null ? value.toString() : fallback;
    }

    static String toJsonString(JSONObject json) {
        return json.toString();
    }
}
