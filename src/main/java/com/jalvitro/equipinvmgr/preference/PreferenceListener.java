/*
 * Keeps one process-wide PreferenceList in a static field; getMainPreferences returns null until
 * an initialize method has run, and each initialize call replaces the previous list.
 */
package com.jalvitro.equipinvmgr.preference;

import java.util.ArrayList;
import java.util.List;

public class PreferenceListener {

    private static PreferenceList preferences;

    public static void initializePreference(List<Preference> preferences) {

        PreferenceListener.preferences = new PreferenceList(preferences);

    }

    /**
     * Converts each database entity to a Preference with Preference.of, keeping key, caption and
     * value, then delegates to initializePreference.
     */
    public static void initializePreferenceByDatabasePreferences(List<com.jalvitro.equipinvmgr.database.Preference> databasePreferences) {

        List<Preference> preferences = new ArrayList<>();

        for (com.jalvitro.equipinvmgr.database.Preference p : databasePreferences) {
            preferences.add(Preference.of(p.key, p.caption, p.value));
        }

        initializePreference(preferences);

    }



    public static PreferenceList getMainPreferences() { return preferences; }
}
