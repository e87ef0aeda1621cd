/*
 * Settings entry whose key and caption are fixed at creation and whose value alone changes; being
 * Serializable, it can pass through Copy.deep or Intent extras.
 */
package com.jalvitro.equipinvmgr.preference;

import java.io.Serializable;

/**
 * 設定1件（キー・表示名・値）
 */
public class Preference implements Serializable {

    private final String key;
    private final String caption;
    private String value;

    private Preference(String key, String caption, String value) {
        this.key = key;
        this.caption = caption;
        this.value = value;
    }

    /**
     * The only way to create an entry; no argument is checked, so any may be null.
     */
    public static Preference of(String key, String caption, String value) { return new Preference(key, caption, value); }

    public String getKey() { return key; }

    public String getCaption() { return caption; }

    public String getValue() { return value; }

    public void setValue(String value) { this.value = value; }
}
