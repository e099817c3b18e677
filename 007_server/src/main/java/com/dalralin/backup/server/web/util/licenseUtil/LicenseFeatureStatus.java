/*
 * Holds one license feature's ID, licensed value and amount used, and derives from them whether
 * the limit is unlimited, exceeded or OK. Display text for the name and value comes from Feature,
 * keyed by the feature ID. The class is Serializable, and its state is the three long fields.
 */
package com.dalralin.backup.server.web.util.licenseUtil;

import com.dalralin.util.key.Feature;

import java.io.Serializable;

public class LicenseFeatureStatus implements Serializable
{
    private static final long serialVersionUID = 1;

    long feature;
    long value;
    long used;

    /**
     * The value and the amount used both start at 0, and with those isExceeded is false because 0
     * > 0 does not hold.
     */
    public LicenseFeatureStatus(long feature)
    {
        this.feature = feature;
    }

    public LicenseFeatureStatus(long feature, long value, long used)
    {
        this(feature);
        setValue(value);
        setUsed(used);
    }

    public long getUsed()
    {
        return this.used;
    }
    public void setUsed(long used) {
        this.used = used;
    }
    public long getValue() {
        return this.value;
    }
    public void setValue(long value) {
        this.value = value;
    }

    public long getFeature()
    {
        return this.feature;
    }

    /**
     * The check is strict and skips unlimited values: value 10 with used 11 is exceeded, but used
     * 10 is not, and used of any size never exceeds 4294967295.
     */
    public boolean isExceeded()
    {
        return (!isUnlimited()) && (this.used > this.value);
    }

    public boolean isUnlimited()
    {
        // The value 4294967295 (2^32 - 1) is the one value treated as unlimited.
        return this.value == 4294967295L;
    }

    public boolean isBoolean()
    {
        return Feature.isBooleanFeature(this.feature);
    }

    public boolean isOK()
    {
        return !isExceeded();
    }

    public String getName()
    {
        return Feature.featureToString(this.feature);
    }

    public String getValueAsString()
    {
        return Feature.valueToString(this.feature, this.value);
    }

    @Override
    public String toString()
    {
        // The output is the Object identity string followed by messages[1] and the name,
        // messages[0] and the amount used, and messages[2] and the formatted value.
        return super.toString() + "" + messages[1] + getName() + messages[0] + getUsed() + messages[2] + getValueAsString() + "";
    }

    private static final String[] messages;

    static {
        messages = new String[] { decode(""), decode(""), decode("") };
    }

    // Restores an obfuscated string literal.
    private static String decode(String encoded) {
        // Each character is XORed with a key chosen by its index modulo 5, and the result is
        // interned.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
            case 0:
                key = 64;
                break;
            case 1:
                key = 119;
                break;
            case 2:
                key = 14;
                break;
            case 3:
                key = 33;
                break;
            default:
                key = 126;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
