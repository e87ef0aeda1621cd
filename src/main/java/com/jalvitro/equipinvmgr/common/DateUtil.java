/*
 * Parses text with a SimpleDateFormat pattern in Japanese locale, returning null instead of
 * throwing on unparsable text or an invalid pattern.
 */
package com.jalvitro.equipinvmgr.common;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日付ユーティリティ
 */
public class DateUtil {

    /**
     * 文字列を書式に従って日付に変換する（変換できない場合はnull）
     */
    public static Date getDate(String text, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.JAPANESE).parse(text);
        } catch (Exception e) {
            return null;
        }
    }
}
