package com.jalvitro.equipinvmgr.json;

import com.jalvitro.equipinvmgr.common.DateUtil;

import java.math.BigDecimal;
import java.util.Date;

import org.json.JSONObject;

/**
 * Decodes JSON and get its value.
 */
public class JsonDecoder
{
    /**
     * Decoding target JSON object.
     */
    private final JSONObject json;

    /**
     * Constructor
     * @param json Decoding target JSON object.
     */
    public JsonDecoder(JSONObject json)
    {
        this.json = json;
    }

    /**
     * Returns the value mapped by key if key exists(require JSONObject.getString).
     * @param key Target key.
     * @param defaultValue Return value if key is not found.
     * @return The value mapped by key if key exists(require JSONObject.getString). Otherwise, defaultValue.
     */
    public String getString(final String key, final String defaultValue)
    {
        // Any failure from JSONObject.getString, a missing key or a non-string value alike, is
        // swallowed and turned into defaultValue, so callers cannot tell absence from a wrong
        // type.
        try{ return json.getString(key); } catch(Exception e) { return defaultValue; }
    }

    /**
     * Returns the value mapped by key if key exists(require JSONObject.getString).
     * @param key Target key.
     * @return The value mapped by key if key exists(require JSONObject.getString). Otherwise, an empty string(Won't raise an exception).
     */
    public String getString(final String key) throws Exception
    {
        // Declares throws Exception, yet the delegate catches everything, so callers must handle
        // an exception that never arrives.
        return getString(key, "");
    }

    /**
     * Returns the value mapped by key if key exists(require JSONObject.getInt).
     * @param key Target key.
     * @param defaultValue Return value if key is not found.
     * @return The value mapped by key if key exists(require JSONObject.getInt). Otherwise, defaultValue.
     */
    public Integer getInt(final String key, final int defaultValue)
    {
        // JSONObject.getInt also accepts numeric strings; anything it rejects yields defaultValue
        // rather than an exception.
        try{ return json.getInt(key); } catch(Exception e) { return defaultValue; }
    }

    /**
     * Returns the value mapped by key if key exists(require JSONObject.getInt).
     * @param key Target key.
     * @return The value mapped by key if key exists(require JSONObject.getInt). Otherwise, 0(Won't raise an exception).
     */
    public Integer getInt(final String key)
    {
        return getInt(key, 0);
    }

    /**
     * Returns the value mapped by key if key exists(require JSONObject.getString).
     * @param key Target key.
     * @param defaultValue Return value if key is not found or the value is not a number.
     * @return The value mapped by key if key exists(require JSONObject.getString). Otherwise, defaultValue.
     */
    public BigDecimal getBigDecimal(final String key, final BigDecimal defaultValue)
    {
        try
        {
            // The value is read as a string first, so a number stored as a JSON number rather than
            // a string falls back to defaultValue; an absent key gives "" which BigDecimal
            // rejects.
            return new BigDecimal(getString(key, ""));
        }
        catch(Exception e)
        {
            // Catches the NumberFormatException from an empty or non-numeric string, e.g. "" or
            // "1.2.3".
            return defaultValue;
        }
    }

    /**
     * Returns the value mapped by key if key exists(require JSONObject.getString).
     * @param key Target key.
     * @return The value mapped by key if key exists(require JSONObject.getString). Otherwise, BigDecimal.ZERO(Won't raise an exception).
     */
    public BigDecimal getBigDecimal(final String key)
    {
        return getBigDecimal(key, BigDecimal.ZERO);
    }

    /**
     * Returns the value mapped by key if key exists(require JSONObject.getBoolean).
     * @param key Target key.
     * @param defaultValue Return value if key is not found.
     * @return The value mapped by key if key exists(require JSONObject.getBoolean). Otherwise, defaultValue.
     */
    public Boolean getBoolean(final String key, final boolean defaultValue)
    {
        try
        {
            // JSONObject.getBoolean accepts true/false and the strings "true"/"false" ignoring
            // case; anything else yields defaultValue.
            return json.getBoolean(key);
        }
        catch(Exception e)
        {
            return defaultValue;
        }
    }

    /**
     * Returns the value mapped by key if key exists(require JSONObject.getBoolean).
     * @param key Target key.
     * @return The value mapped by key if key exists(require JSONObject.getBoolean). Otherwise, false(Won't raise an exception).
     */
    public Boolean getBoolean(final String key)
    {
        return getBoolean(key, false);
    }

    /**
     * Returns the value mapped by key if key exists(require JSONObject.getString), parsed as JsonUtil.FORMAT_DATETIME.
     * @param key Target key.
     * @param defaultValue Return value if key is not found.
     * @return The value mapped by key if key exists(require JSONObject.getString). Otherwise, defaultValue.
     */
    public Date getDate(final String key, final Date defaultValue)
    {
        String str = getString(key, "");
        // An empty string, whether absent or present as "", returns defaultValue; any non-empty
        // string is handed to DateUtil.getDate with the encoder's format, so the two stay
        // symmetric.
        return str.isEmpty() ? defaultValue : DateUtil.getDate(str, JsonUtil.FORMAT_DATETIME);
    }

    /**
     * Returns the value mapped by key if key exists(require JSONObject.getString), parsed as JsonUtil.FORMAT_DATETIME.
     * @param key Target key.
     * @return The value mapped by key if key exists(require JSONObject.getString). Otherwise, null(Won't raise an exception).
     */
    public Date getDate(final String key)
    {
        // Null is the default so callers can distinguish a missing date from a real one.
        return getDate(key, null);
    }
}
