package com.jalvitro.equipinvmgr.json;

import java.math.BigDecimal;
import java.util.Date;

/**
 * Encodes some value into JSON string.
 */
public class JsonEncoder
{
    /**
     * JSON string building object.
     */
    private StringBuilder sbJson;

    /**
     * Returns JSON string.
     * @return JSON string.
     */
    public String getJson()
    {
        // The closing brace is added to the returned text only, so a second call gives the same
        // JSON; with no appended pairs the result is "{}".
        return (sbJson == null ? JsonUtil.DELIMITER_RECORD_HEAD : sbJson) + JsonUtil.DELIMITER_RECORD_TAIL;
    }

    /**
     * Lazy instantiation.
     * @return JSON string building object.
     */
    private StringBuilder getSbJson()
    {
        // Created on first append, which lets getDelimiter use an empty builder to mean no pairs
        // yet.
        if(sbJson == null)
        {
            sbJson = new StringBuilder();
        }
        return sbJson;
    }

    /**
     * Returns the delimiter.
     * If sbJson is new (no key-value pairs), returns DELIMITER_RECORD_HEAD.
     * Otherwise, returns DELIMITER_RECORD.
     * @return The delimiter.
     */
    private String getDelimiter()
    {
        // The first pair is preceded by "{" and later ones by ",", e.g. {"a":"1","b":"2" before
        // getJson closes it.
        return getSbJson().length() > 0 ? JsonUtil.DELIMITER_RECORD : JsonUtil.DELIMITER_RECORD_HEAD;
    }

    /**
     * Put a key-value pair into the JSON string(Key-Value type: String).
     * @param key Key of the parameter.
     * @param value Value of the parameter.
     * @return This JsonEncoder object.
     */
    public JsonEncoder append(String key, String value)
    {
        // Key and value are both quoted by JsonUtil.escape; a null value makes escape return null,
        // which StringBuilder writes as the bare text null.
        getSbJson().append(getDelimiter())
                .append(JsonUtil.escape(key))
                .append(JsonUtil.DELIMITER_KEY_VALUE)
                .append(JsonUtil.escape(value));
        return this;
    }

    /**
     * Put a key-value pair into the JSON string(Key-Value type: Integer).
     * @param key Key of the parameter.
     * @param value Value of the parameter.
     * @return This JsonEncoder object.
     */
    public JsonEncoder append(String key, int value)
    {
        // Integers are written quoted, e.g. "5", so readers must accept numbers as strings.
        getSbJson().append(getDelimiter())
                .append(JsonUtil.escape(key))
                .append(JsonUtil.DELIMITER_KEY_VALUE)
                .append(JsonUtil.escape(value));
        return this;
    }

    /**
     * Put a key-value pair into the JSON string(Key-Value type: BigDecimal).
     * @param key Key of the parameter.
     * @param value Value of the parameter.
     * @return This JsonEncoder object.
     */
    public JsonEncoder append(String key, BigDecimal value)
    {
        // Written as a quoted string, matching JsonDecoder.getBigDecimal, which reads it back
        // through getString.
        getSbJson().append(getDelimiter())
                .append(JsonUtil.escape(key))
                .append(JsonUtil.DELIMITER_KEY_VALUE)
                .append(JsonUtil.escape(value));
        return this;
    }

    /**
     * Put a key-value pair into the JSON string(Key-Value type: Date, Date format: JsonUtil.FORMAT_DATETIME).
     * @param key Key of the parameter.
     * @param value Value of the parameter.
     * @return This JsonEncoder object.
     */
    public JsonEncoder append(String key, Date value)
    {
        // Formatted with FORMAT_DATETIME, the same pattern JsonDecoder.getDate parses.
        getSbJson().append(getDelimiter())
                .append(JsonUtil.escape(key))
                .append(JsonUtil.DELIMITER_KEY_VALUE)
                .append(JsonUtil.escape(value));
        return this;
    }
}
