package de.belvera.jalopy.storage;

import java.util.Properties;

/**
 * The code convention: settings keyed by {@link ConventionKeys}, with a default for each
 * key that is not set.
 */
public final class Convention
    extends Properties
{
    //~ Static variables/initializers --------------------------------------------------------

    private static final Convention instance = new Convention();

    //~ Methods ------------------------------------------------------------------------------

    /**
     * Returns the one and only instance of this class.
     *
     * @return the instance.
     */
    public static Convention getInstance()
    {
        // One shared instance, so settings put on it are seen by every caller.
        return instance;
    }

    public boolean getBoolean(
        String  key,
        boolean defaultValue)
    {
        String value = getProperty(key);

        // Only a missing key gives the default. Any other text that is not "true" (ignoring case
        // and surrounding spaces) reads as false.
        return (value == null) ? defaultValue : Boolean.parseBoolean(value.trim());
    }

    public int getInt(
        String key,
        int    defaultValue)
    {
        String value = getProperty(key);

        // " 80 " reads as 80. Non-numeric text throws NumberFormatException instead of falling
        // back to the default.
        return (value == null) ? defaultValue : Integer.parseInt(value.trim());
    }
}
