package app.edit.panel;

import app.video.maker.core.util.AppUtils;

// Queries stored user interaction flags.
public class TouchSettings {

    // Singleton reference.
    public static TouchSettings instance;

    public TouchSettings() {
    }

    /**
     * Created on first call, with no locking.
     */
    public static TouchSettings getInstance() {
        if (instance == null) {
            instance = new TouchSettings();
        }
        return instance;
    }

    /**
     * Features 1 to 10 each map to their own key; any other number, including 0 and negatives,
     * reads "touchscale".
     */
    public boolean isFeatureEnabled(int feature) {
        // A missing key defaults to 1, so a feature counts as enabled until a different value is
        // stored.
        return AppUtils.kv.getInt(keyOf(feature), 1) == 1;
    }

    /** Stores 0 under the feature's key, so isFeatureEnabled answers false from now on. */
    public void setShown(int feature) {
        AppUtils.kv.putInt(keyOf(feature), 0);
    }

    public static String keyOf(int feature) {
        String key;
        switch (feature) {
            case 1:
                key = "touchout";
                break;
            case 2:
                key = "longtouchswap";
                break;
            case 3:
                key = "longtouchmove";
                break;
            case 4:
                key = "musicinfo";
                break;
            case 5:
                key = "musicaddself";
                break;
            case 6:
                key = "pictran";
                break;
            case 7:
                key = "picfindmore";
                break;
            case 8:
                key = "touchdrag";
                break;
            case 9:
                key = "touchadjustscale";
                break;
            case 10:
                key = "addmoresticker";
                break;
            default:
                key = "touchscale";
                break;
        }
        return key;
    }
}
