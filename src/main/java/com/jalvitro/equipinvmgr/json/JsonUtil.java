package com.jalvitro.equipinvmgr.json;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Utility class for JSON encoding and decoding.
 */
public class JsonUtil
{
    /**
     * The Constant DELIMITER_KEY_VALUE.
     */
    public static final String DELIMITER_KEY_VALUE = ":";

    /**
     * The Constant DELIMITER_RECORD.
     */
    public static final String DELIMITER_RECORD = ",";

    /**
     * The Constant DELIMITER_RECORD_HEAD.
     */
    public static final String DELIMITER_RECORD_HEAD = "{";

    /**
     * The Constant DELIMITER_RECORD_TAIL.
     */
    public static final String DELIMITER_RECORD_TAIL = "}";

    /**
     * Date format for JsonEncoder and JsonDecoder.
     */
    public static final String FORMAT_DATETIME = "yyyy-MM-dd'T'HH:mm:ss";

    /**
     * Escape string.
     *
     * @param value The string value
     * @return The escaped string for JSON format
     */
    public static String escape(String value)
    {
        // Only backslash, double quote, CR and LF are escaped; backslash must be replaced first or
        // the backslashes added for the other characters would be doubled again.
        if(value != null)
        {
            return "\""
                    + value.replace("\\", "\\\\").replace("\"", "\\\"")
                    .replace("\r", "\\r").replace("\n", "\\n")
                    + "\"";
        }
        else
        {
            // Returns null rather than a quoted empty string, so callers see a missing value.
            return null;
        }
    }

    /**
     * Escapes number.
     *
     * @param value The numeric value
     * @return The escaped number for JSON format
     */
    public static String escape(int value)
    {
        // Numbers are quoted, e.g. 42 becomes "42", so every value in the output is a JSON string.
        return "\"" + value + "\"";
    }

    /**
     * Escapes number.
     *
     * @param value The numeric value
     * @return The escaped number for JSON format
     */
    public static String escape(BigDecimal value)
    {
        // Unlike the String and Date overloads, this does not guard against null.
        return "\"" + value.toString() + "\"";
    }

    /**
     * Escape date.
     *
     * @param value The date value
     * @return The escaped date for JSON format
     */
    public static String escape(Date value)
    {
        if(value != null)
        {
            // A new SimpleDateFormat per call, since that class is not thread-safe; the result
            // goes through the string escape to be quoted.
            return escape(new SimpleDateFormat(FORMAT_DATETIME, Locale.JAPANESE).format(value));
        }
        else
        {
            return null;
        }
    }
}
