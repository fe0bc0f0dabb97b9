/*
 * Stores and reads single values in one private SharedPreferences file. Each save opens an editor,
 * writes one value and calls commit, which writes synchronously and reports success. That result
 * is returned, and false is also returned when a NullPointerException is caught, such as from a
 * null context. Getters return "", false, 0 or 0L for missing keys and catch nothing, so a null
 * context throws there.
 */
package com.garlevex.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Class for working with saving preferences
 */
public class Preferences {

    /**
     * Name of the preferences file, not a value key. Changing it points every method,
     * Interstitial's timestamps included, at a new empty file.
     */
    public static final String GARLEVEX_BIBLE_BOOK_OF_REVELATION_PREFERENCES_KEY = "hmobilebibleBookOfRevelation";

    public static boolean saveString(Context context, String key, String data) {
        boolean result = false;
        try {
            SharedPreferences prefs = context.getSharedPreferences(GARLEVEX_BIBLE_BOOK_OF_REVELATION_PREFERENCES_KEY, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(key, data);
            result = editor.commit();
        } catch (NullPointerException e){
            e.printStackTrace();
        }
        return result;
    }

    public static boolean saveBoolean(Context context, String key, boolean data) {
        boolean result = false;

        try {
            SharedPreferences prefs = context.getSharedPreferences(GARLEVEX_BIBLE_BOOK_OF_REVELATION_PREFERENCES_KEY, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean(key, data);
            result = editor.commit();
        } catch (NullPointerException e){
            e.printStackTrace();
        }

        return result;
    }

    public static boolean saveInteger(Context context, String key, int data) {
        boolean result = false;

        try {
            SharedPreferences prefs = context.getSharedPreferences(GARLEVEX_BIBLE_BOOK_OF_REVELATION_PREFERENCES_KEY, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt(key, data);
            result = editor.commit();
        } catch (NullPointerException e){
            e.printStackTrace();
        }

        return result;
    }

    public static boolean saveLong(Context context, String key, long data) {
        boolean result = false;

        try {
            SharedPreferences prefs = context.getSharedPreferences(GARLEVEX_BIBLE_BOOK_OF_REVELATION_PREFERENCES_KEY, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putLong(key, data);
            result = editor.commit();
        } catch (NullPointerException e){
            e.printStackTrace();
        }

        return result;
    }

    public static String getString(Context context, String key) {
        SharedPreferences prefs = context.getSharedPreferences(GARLEVEX_BIBLE_BOOK_OF_REVELATION_PREFERENCES_KEY, Context.MODE_PRIVATE);
        return prefs.getString(key, "");
    }

    public static boolean getBoolean(Context context, String key) {
        SharedPreferences prefs = context.getSharedPreferences(GARLEVEX_BIBLE_BOOK_OF_REVELATION_PREFERENCES_KEY, Context.MODE_PRIVATE);
        return prefs.getBoolean(key, false);
    }

    public static int getInteger(Context context, String key) {
        SharedPreferences prefs = context.getSharedPreferences(GARLEVEX_BIBLE_BOOK_OF_REVELATION_PREFERENCES_KEY, Context.MODE_PRIVATE);
        return prefs.getInt(key, 0);
    }

    /**
     * Returns 0 for a missing key, which Interstitial reads as "never recorded".
     */
    public static long getLong(Context context, String key) {
        SharedPreferences prefs = context.getSharedPreferences(GARLEVEX_BIBLE_BOOK_OF_REVELATION_PREFERENCES_KEY, Context.MODE_PRIVATE);
        return prefs.getLong(key, 0);
    }
    
    /**
     * Writes an empty string instead of removing the key, which reads back the same as a key never
     * written.
     */
    public static void deleteString(Context context, String key){
        saveString(context, key, "");
    }

    /**
     * Clears every key in the file at once, including ad timestamps and the activity counter; the
     * commit result is discarded.
     */
    public static void deleteAllPreferences(Context context){
        SharedPreferences prefs = context.getSharedPreferences(GARLEVEX_BIBLE_BOOK_OF_REVELATION_PREFERENCES_KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.clear().commit();
    }
}
