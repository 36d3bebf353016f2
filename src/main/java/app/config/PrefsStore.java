/*
 * Static helpers that read and write single values in one private SharedPreferences file named by
 * FILE_NAME. Each call looks the file up again through prefs(context) instead of holding it.
 * Writes use apply(), so the value is in memory at once and written to disk in the background,
 * with no result to check.
 */
package app.config;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's one SharedPreferences file.
 */
public class PrefsStore {
    public static final String FILE_NAME = "ncsi_data";

    public static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static int getInt(Context context, String key, int defValue) {
        return prefs(context).getInt(key, defValue);
    }

    public static void putLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    public static long getLong(Context context, String key, long defValue) {
        return prefs(context).getLong(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    /**
     * Removes every key in the file, including ones not written through these helpers.
     */
    public static void clear(Context context) {
        prefs(context).edit().clear().apply();
    }
}
