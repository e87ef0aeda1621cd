/*
 * Room database holding the Preference table, built lazily once per process and shared as a
 * singleton.
 */
package com.jalvitro.equipinvmgr.database;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

/**
 * アプリのデータベース（設定を保持する）
 */
@Database(entities = {Preference.class}, version = 1, exportSchema = false)
public abstract class DBSS extends RoomDatabase {

    private static final String DATABASE_NAME = "equipinvmgr.db";
    private static DBSS mainDatabase;

    // Synchronized so that concurrent first calls build only one instance; the application context
    // keeps the singleton from holding the caller's context.
    public static synchronized DBSS getMainDatabase(Context context) {
        if (mainDatabase == null)
            mainDatabase = Room.databaseBuilder(context.getApplicationContext(), DBSS.class, DATABASE_NAME).build();
        return mainDatabase;
    }

    public abstract PreferenceDao preferenceDao();
}
