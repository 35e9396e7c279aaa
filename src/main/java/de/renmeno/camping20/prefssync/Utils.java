package de.renmeno.camping20.prefssync;

import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * Helpers for SharedPreferences files that are synced as a whole.
 */
public class Utils {

    /**
     * Replaces the whole content of prefs by the given values, each stored with the type it has in
     * the map (a JSON number read by Gson arrives as Double and is kept as float).
     */
    public static void replaceValues(SharedPreferences prefs, HashMap<String, Object> values) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.clear();
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            if (value instanceof Boolean) {
                editor.putBoolean(key, (Boolean) value);
            } else if (value instanceof Integer) {
                editor.putInt(key, (Integer) value);
            } else if (value instanceof Long) {
                editor.putLong(key, (Long) value);
            } else if (value instanceof Number) {
                editor.putFloat(key, ((Number) value).floatValue());
            } else if (value != null) {
                editor.putString(key, value.toString());
            }
        }
        editor.commit();
    }
}
