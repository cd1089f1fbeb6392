/*
 * Reads one value from a private SharedPreferences file named by app. The default object picks the
 * typed getter through its simple class name and is also the fallback when the key is absent. A
 * null default throws at getClass.
 */
package app.sticker.anim;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceHelper {
    public static Object getPreference(Context context, String app, String key, Object obj) {
        String name = obj.getClass().getSimpleName();
        SharedPreferences appData = context.getSharedPreferences(app, Context.MODE_PRIVATE);
        if ("String".equals(name)) {
            return appData.getString(key, (String) obj);
        }
        if ("Integer".equals(name)) {
            return Integer.valueOf(appData.getInt(key, ((Integer) obj).intValue()));
        }
        if ("Boolean".equals(name)) {
            return Boolean.valueOf(appData.getBoolean(key, ((Boolean) obj).booleanValue()));
        }
        if ("Float".equals(name)) {
            return Float.valueOf(appData.getFloat(key, ((Float) obj).floatValue()));
        }
        if ("Long".equals(name)) {
            return Long.valueOf(appData.getLong(key, ((Long) obj).longValue()));
        }
        // Types other than String, Integer, Boolean, Float and Long give null, even when the key
        // exists.
        return null;
    }
}
