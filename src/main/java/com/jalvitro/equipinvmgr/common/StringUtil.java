/*
 * Tests strings for emptiness or digits, and joins values with a separator.
 */
package com.jalvitro.equipinvmgr.common;

import java.util.Arrays;
import java.util.Collection;

/**
 * 文字列ユーティリティ
 */
public class StringUtil {

    public static boolean isNullOrEmpty(String value) { return value == null || value.isEmpty(); }

    /**
     * Accepts only ASCII digits, with no sign or spaces: "007" is true, "-1" false.
     */
    public static boolean isNumeric(String value) { return !isNullOrEmpty(value) && value.matches("\\d+"); }

    public static String join(String separator, String... values) { return join(separator, "", "", Arrays.asList(values)); }

    /**
     * 各値を接頭辞と接尾辞で囲み、区切り文字で連結する（{A,B} → 'A', 'B'）
     */
    public static String join(String separator, String prefix, String suffix, Collection<String> values) {
        // The prefix and suffix wrap the whole result, not each value: separator "', '" with "'"
        // on both sides gives 'A', 'B'; an empty collection gives "".
        return values.isEmpty() ? "" : prefix + String.join(separator, values) + suffix;
    }
}
