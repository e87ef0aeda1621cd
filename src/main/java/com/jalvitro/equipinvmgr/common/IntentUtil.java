/*
 * Copies each key-value pair into the given Intent as a Serializable extra and returns that same
 * Intent for chaining.
 */
package com.jalvitro.equipinvmgr.common;

import android.content.Intent;

import com.jalvitro.equipinvmgr.keyvalue.KeyValue;

import java.io.Serializable;

/**
 * Intentユーティリティ
 */
public class IntentUtil {

    @SafeVarargs
    public static Intent putExtras(Intent intent, KeyValue<String, Serializable>... extras) {
        // A later duplicate key overwrites the earlier extra.
        for (KeyValue<String, Serializable> extra : extras) intent.putExtra(extra.key, extra.value);
        return intent;
    }
}
