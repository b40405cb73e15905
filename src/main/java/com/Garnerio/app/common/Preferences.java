/*
 * Wraps one private SharedPreferences file with typed getters and setters. Every write goes
 * through apply(), so it is saved in the background but seen by later reads at once. A list is
 * stored as a single joined string, so an item that itself contains the separator reads back as
 * two items.
 */
package com.Garnerio.app.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The app's SharedPreferences. A list is kept as one string, its items joined by LIST_SEPARATOR.
 */
public class Preferences {
    private static final String PREF_NAME = "Garnerio";
    private static final String LIST_SEPARATOR = ",";
    private final SharedPreferences preferences;

    public Preferences(Context context) {
        preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Gives "" when the key is unset.
     */
    public String getString(String key) {
        return preferences.getString(key, "");
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public long getLong(String key, long defaultValue) {
        return preferences.getLong(key, defaultValue);
    }

    public void putLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    public ArrayList<String> getListString(String key) {
        // An unset key gives "", and TextUtils.split of "" returns an empty array, so the list is
        // empty; "a,b" gives [a, b]. Copying into an ArrayList makes the result growable.
        return new ArrayList<>(Arrays.asList(TextUtils.split(getString(key), LIST_SEPARATOR)));
    }

    public void putListString(String key, ArrayList<String> list) {
        putString(key, TextUtils.join(LIST_SEPARATOR, list));
    }
}
