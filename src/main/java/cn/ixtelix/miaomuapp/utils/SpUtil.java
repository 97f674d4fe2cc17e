/*
 * Keeps one SharedPreferences file, named "SharedPreferences", behind a lazily built singleton,
 * and reads and writes only strings. AppContext.sInstance must be set before the first call to
 * getInstance. Writes use apply, so reads see them at once while the disk write happens in the
 * background.
 */
package cn.ixtelix.miaomuapp.utils;

import android.content.Context;
import android.content.SharedPreferences;

import cn.ixtelix.miaomuapp.common.AppContext;

import java.util.Map;

/**
 * The app's stored string values (SharedPreferences).
 */
public class SpUtil {
    private static SpUtil sInstance;
    private final SharedPreferences mSharedPreferences;

    private SpUtil() {
        mSharedPreferences = AppContext.sInstance.getSharedPreferences("SharedPreferences", Context.MODE_PRIVATE);
    }

    public static SpUtil getInstance() {
        if (sInstance == null) {
            synchronized (SpUtil.class) {
                if (sInstance == null) {
                    sInstance = new SpUtil();
                }
            }
        }
        return sInstance;
    }

    public String getStringValue(String key) {
        // A missing key reads as "", the same as a stored empty string.
        return mSharedPreferences.getString(key, "");
    }

    public void setStringValue(String key, String value) {
        mSharedPreferences.edit().putString(key, value).apply();
    }

    /**
     * E.g. keys ("a","b") with only "a" stored as "x" give {"x", ""}.
     */
    public String[] getMultiStringValue(String... keys) {
        String[] values = new String[keys.length];
        for (int i = 0; i < keys.length; i++) {
            values[i] = getStringValue(keys[i]);
        }
        return values;
    }

    /**
     * All entries go through one editor, so they are saved together by a single apply.
     */
    public void setMultiStringValue(Map<String, String> values) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        for (Map.Entry<String, String> e : values.entrySet()) {
            editor.putString(e.getKey(), e.getValue());
        }
        editor.apply();
    }

    public void removeValue(String... keys) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        for (String key : keys) {
            editor.remove(key);
        }
        editor.apply();
    }
}
