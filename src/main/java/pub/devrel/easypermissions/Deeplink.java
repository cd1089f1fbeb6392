/*
 * Immutable deep link made of a destination and its raw JSON. It can be serialised back to JSON or
 * to a string.
 */
package pub.devrel.easypermissions;

import org.json.JSONObject;

public final class Deeplink {
    public final String destination;
    public final JSONObject raw;

    /**
     * The destination comes from raw's destination entry, with the argument as the default. The
     * chosen value is then written back into the caller's raw object.
     */
    Deeplink(JSONObject raw, String destination) {
        this.destination = JsonHelper.toStringOrDefault(raw.opt("destination"), destination);
        JsonHelper.put("destination", this.destination, raw);
        this.raw = raw;
    }

    /**
     * Builds a new object with destination at the top level and raw nested under raw, so the
     * destination appears in both.
     */
    public final JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        JsonHelper.put("destination", this.destination, jsonObject);
        JsonHelper.put("raw", this.raw, jsonObject);
        return jsonObject;
    }

    @Override
    public final String toString() {
        return JsonHelper.toJsonString(toJson());
    }
}
