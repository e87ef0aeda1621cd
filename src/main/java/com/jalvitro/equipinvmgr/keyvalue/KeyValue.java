/*
 * A pair with final key and value fields, created only through the of factory.
 */
package com.jalvitro.equipinvmgr.keyvalue;

/**
 * キーと値の組
 */
public class KeyValue<K, V> {

    public final K key;
    public final V value;

    private KeyValue(K key, V value) {
        this.key = key;
        this.value = value;
    }

    public static <K, V> KeyValue<K, V> of(K key, V value) { return new KeyValue<>(key, value); }
}
