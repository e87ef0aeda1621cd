/*
 * Room generates the SQL behind these declarations for the Preference table; delete and update
 * match rows by their key.
 */
package com.jalvitro.equipinvmgr.database;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

/**
 * 設定テーブルのDAO
 */
@Dao
public interface PreferenceDao {

    @Query("SELECT * FROM Preference")
    List<Preference> getAll();

    /**
     * key is backquoted because it is an SQL keyword; a duplicate key makes this plain INSERT fail
     * on the primary key.
     */
    @Query("INSERT INTO Preference (`key`, caption, value) VALUES (:key, :caption, :value)")
    void insert(String key, String caption, String value);

    @Delete
    void delete(Preference preference);

    @Update
    void updateAll(Preference... preferences);
}
