/*
 * Room entity for one settings row, keyed by a non-null string with caption and value columns.
 */
package com.jalvitro.equipinvmgr.database;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * 設定テーブルのレコード
 */
@Entity
public class Preference {

    /**
     * Starts empty, so the key is never null after construction.
     */
    @PrimaryKey
    @NonNull
    public String key = "";

    public String caption;

    public String value;
}
