/*
 * Singleton over the FavoritesPrefs preferences that keeps favourite verse ids as one string set.
 * Each change copies the stored set, edits the copy and commits it. Instance(Context) must run
 * before the no-argument Instance is used.
 */
package com.garlevex.common;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/**
 * Keeps the ids of the favourite verses in preferences.
 */
public class PreferenceUtils {

    private static final String PREFS_NAME = "FavoritesPrefs";
    private static final String FAVORITE_IDS = "favorite_ids";

    private static PreferenceUtils _instance;
    private final SharedPreferences prefs;

    private PreferenceUtils(Context context) {
        // Only the application context is kept, so the singleton holds no activity.
        prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static PreferenceUtils Instance(Context context) {
        // Later calls ignore their context and return the first instance.
        if (_instance == null)
            _instance = new PreferenceUtils(context);
        return _instance;
    }

    /**
     * The instance made by Instance(Context), which must have been called once before.
     */
    public static PreferenceUtils Instance() {
        return _instance;
    }

    public boolean isStartedFavorite(String id) {
        return prefs.getStringSet(FAVORITE_IDS, new HashSet<String>()).contains(id);
    }

    /**
     * Toggles the id: a favourite is removed, any other id becomes a favourite.
     */
    public void setFavoriteId(String id) {
        // The set is edited as a copy because the set that getStringSet returns must not be
        // changed in place.
        Set<String> ids = new HashSet<String>(prefs.getStringSet(FAVORITE_IDS, new HashSet<String>()));
        // remove returns false when the id was absent, so the id is added instead. With {"3"},
        // toggling "3" leaves an empty set and toggling "5" gives {"3","5"}.
        if (!ids.remove(id))
            ids.add(id);
        prefs.edit().putStringSet(FAVORITE_IDS, ids).commit();
    }

    public void removeFavoriteId(String id) {
        Set<String> ids = new HashSet<String>(prefs.getStringSet(FAVORITE_IDS, new HashSet<String>()));
        ids.remove(id);
        prefs.edit().putStringSet(FAVORITE_IDS, ids).commit();
    }
}
