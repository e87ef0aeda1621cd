/*
 * Wraps an in-memory list of Preference objects: lookups search by key, saves overwrite a matching
 * entry's value in place, and applyPreferencesToDatabase writes the whole list through the main
 * database's preference DAO. Saves change nothing stored until applyPreferencesToDatabase runs.
 */
package com.jalvitro.equipinvmgr.preference;

import com.jalvitro.equipinvmgr.common.ContextListener;
import com.jalvitro.equipinvmgr.database.DBSS;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PreferenceList implements Serializable {

    private final List<Preference> preferences;

    public PreferenceList(List<Preference> preferences){

        this.preferences = preferences;
    }

    /**
     * Builds the result with Preference.of from the first entry whose key matches; returns null
     * when no key matches.
     */
    public Preference getPreference(String key){

        for( Preference p: getPreferences())
        {
            if(p.getKey().equals(key))
                return Preference.of(p.getKey(), p.getCaption(), p.getValue());
        }
        return null;
    }

    /**
     * Copies the list itself, but the Preference elements are shared with this object.
     */
    public List<Preference> getPreferences() { return new ArrayList<>(preferences) ; }

    /**
     * Only the first matching entry changes; an unknown key is ignored without adding an entry or
     * raising an error.
     */
    public void savePreference(String key, String value){

        for( Preference p: this.preferences) {

            if (p.getKey().equals(key)) {
                p.setValue(value);
                break;
            }
        }

    }

    public void savePreference(Preference savePreference) {

        savePreference(savePreference.getKey(), savePreference.getValue());
    }

    public void savePreferences(List<Preference> savePreferences){

        for (Preference savePreference : savePreferences)
            savePreference(savePreference);

    }

    /**
     * Builds one database entity per entry, in list order, and passes them all to updateAll in a
     * single call.
     */
    public void applyPreferencesToDatabase() {

        List<com.jalvitro.equipinvmgr.database.Preference> dbPreferences = new ArrayList<>();
        for (Preference preference: preferences) {

            com.jalvitro.equipinvmgr.database.Preference dbPreference = new com.jalvitro.equipinvmgr.database.Preference();
            dbPreference.key = preference.getKey();
            dbPreference.caption = preference.getCaption();
            dbPreference.value = preference.getValue();
            dbPreferences.add(dbPreference);
        }
        DBSS.getMainDatabase(ContextListener.getMainContext())
                .preferenceDao().updateAll(dbPreferences.toArray(new com.jalvitro.equipinvmgr.database.Preference[dbPreferences.size()]));
    }

}
