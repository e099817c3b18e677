/*
 * Describes one licensed feature as a numeric code plus a numeric value, and holds the static
 * tables that turn codes into display names, names into codes, and values into text. The instance
 * getters and toString delegate to the static helpers, so a feature held in an object and a bare
 * code/value pair are classified and printed the same way. Whether a code counts as a boolean or a
 * metered-billing feature is decided only by fixed code lists in isBooleanFeature and
 * isMeteredBillingCompatible.
 */
package com.dalralin.util;

import com.dalralin.util.safe.HeaderParseable;

import java.io.Serializable;

public class CDP3Feature implements HeaderParseable, Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Sentinel value meaning "no limit", equal to 4294967295, the largest unsigned 32-bit number;
     * isUnlimited and valueToString compare against it exactly.
     */
    public static final long UNLIMITED = 0xffffffffL;
    /**
     * The feature codes this server knows, the ones featureToString names.
     */
    protected static final long[] VALID_FEATURES = {3974883046l, 3974883047l, 3974883048l, 3974883049l,
            3974883050l, 3974883051l, 3974883052l, 3974883053l, 3974883054l, 3974883055l, 3974883056l,
            3974883057l, 3974883058l, 3974883059l, 3974883063l, 3974883075l, 3974883082l, 3974883306l};
    /**
     * Any long is accepted here and by setFeature; use isValidFeature to check it against
     * VALID_FEATURES.
     */
    protected long feature;
    /**
     * For boolean features a value above zero means enabled; for other features it is a count or
     * UNLIMITED.
     */
    protected long value;

    /**
     * No validation is done, so an unknown code prints as "unknown" and its value prints as a
     * plain number.
     */
    public CDP3Feature(long feature, long value) {
        this.feature = feature;
        this.value = value;
    }

    public long getFeature() {
        return (this.feature);
    }

    public void setFeature(long feature) {
        this.feature = feature;
    }

    public long getValue() {
        return (this.value);
    }

    public void setValue(long value) {
        this.value = value;
    }

    /**
     * @return True if the value is positive, otherwise false.
     */
    public boolean getValueAsBoolean() {
        return (booleanValue(this));
    }

    /**
     * @return String representation of the value.
     */
    public String getValueAsString() {
        return (valueToString(this.feature, this.value));
    }

    public String toString() {
        StringBuffer buffer;

        // Produces "name: value", e.g. code 3974883052 with value 500 gives "Disk Usage Limit:
        // 500", and value UNLIMITED gives "Disk Usage Limit: unlimited".
        buffer = new StringBuffer();
        buffer.append(featureToString(this.feature));
        buffer.append(": ");
        buffer.append(valueToString(this.feature, this.value));
        return (buffer.toString());
    }

    public String getFeatureAsString() {
        return (featureToString(this.feature));
    }

    /**
     * @return True if the value of the feature is unlimited.
     */

    public boolean isUnlimited() {
        return (this.value == UNLIMITED);
    }

    /**
     * @return True if this is a boolean feature.
     */
    public boolean isBooleanFeature() {
        return (isBooleanFeature(this.feature));
    }

    /**
     * @return True if this feature can be used for metered billing.
     */
    public boolean isMeteredBillingCompatible() {
        return (isMeteredBillingCompatible(this.feature));
    }

    /**
     * Matching is exact and case-sensitive; null or any unmatched name returns -1, which
     * isValidFeature rejects because -1 is not in VALID_FEATURES.
     */
    public static long featureToLong(String strfeat) {
        if ("Linux Agents".equals(strfeat)) {
            return (3974883046l);
        } else if ("Linux Control Panel Agents".equals(strfeat)) {
            return (3974883047l);
        } else if ("Physical Servers".equals(strfeat)) {
            return (3974883057l);
        } else if ("Metered Billing".equals(strfeat)) {
            return (3974883048l);
        } else if ("CDP for Control Panels Add-on".equals(strfeat)) {
            return (3974883049l);
        } else if ("CDP for MySQL Add-ons".equals(strfeat)) {
            return (3974883050l);
        } else if ("FTP".equals(strfeat)) {
            return (3974883051l);
        } else if ("Disk Usage Limit".equals(strfeat)) {
            return (3974883052l);
        } else if ("Windows Agents".equals(strfeat)) {
            return (3974883053l);
        } else if ("Service Provider API Add-on".equals(strfeat)) {
            return (3974883054l);
        } else if ("Archiving Add-ons".equals(strfeat)) {
            return (3974883055l);
        } else if ("Pooled License".equals(strfeat)) {
            return (3974883056l);
        } else if ("Free Trial".equals(strfeat)) {
            return (3974883058l);
        } else if ("Database Add-ons".equals(strfeat)) {
            return (3974883059l);
        } else if ("Long Term Archive".equals(strfeat)) {
            return (3974883075l);
        } else if ("Virtualization".equals(strfeat)) {
            return (3974883082l);
        } else if ("Remote Replication".equals(strfeat)) {
            return (3974883306l);
        }
        return (-1l);
    }

    /**
     * Branches are tested in order and the first equal code wins; any code not listed returns
     * "unknown" rather than null.
     */
    public static String featureToString(long feature) {
        if (feature == 3974883046l) {
            return ("Linux Agents");
        } else if (feature == 3974883047l) {
            return ("Linux Control Panel Agents");
        } else if (feature == 3974883057l) {
            return ("Physical Servers");
        } else if (feature == 3974883048l) {
            return ("Metered Billing");
        } else if (feature == 3974883049l) {
            return ("CDP for Control Panels Add-on");
        } else if (feature == 3974883050l) {
            return ("CDP for MySQL Add-ons");
        } else if (feature == 3974883051l) {
            return ("FTP");
        } else if (feature == 3974883052l) {
            return ("Disk Usage Limit");
        } else if (feature == 3974883053l) {
            return ("Windows Agents");
        } else if (feature == 3974883054l) {
            return ("Service Provider API Add-on");
        } else if (feature == 3974883055l) {
            return ("Archiving Add-ons");
        } else if (feature == 3974883056l) {
            return ("Pooled License");
        } else if (feature == 3974883057l) {
            return ("Physical Servers");
        } else if (feature == 3974883058l) {
            return ("Free Trial");
        } else if (feature == 3974883059l) {
            return ("Database Add-ons");
        } else if (feature == 3974883063l) {
            return ("Virtual Servers");
        } else if (feature == 3974883075l) {
            return ("Long Term Archive");
        } else if (feature == 3974883306l) {
            return ("Remote Replication");
        } else if (feature == 3974883082l) {
            return ("Virtualization");
        }
        return ("unknown");
    }

    public static boolean isValidFeature(long feature) {
        int i;

        // Linear scan over the 18 entries of VALID_FEATURES.
        for (i = 0; i < VALID_FEATURES.length; i++) {
            if (feature == VALID_FEATURES[i]) {
                return (true);
            }
        }
        return (false);
    }

    public static boolean isMeteredBillingCompatible(long feature) {
        // Only the codes named "CDP for Control Panels Add-on" and "FTP" qualify, and both are
        // also boolean features.
        return (feature == 3974883049l) || (feature == 3974883051l);
    }

    public static boolean isBooleanFeature(long feature) {
        // Six codes are boolean; for them valueToString prints "true" or "false" instead of a
        // number.
        return (feature == 3974883058l) || (feature == 3974883048l) || (feature == 3974883049l) || (feature == 3974883051l) || (feature == 3974883054l) || (feature == 3974883056l);
    }

    public static boolean booleanValue(CDP3Feature feature) {
        // A null feature counts as false instead of throwing.
        return (((feature != null) && (booleanValue(feature.getValue()))));
    }

    public static boolean booleanValue(long value) {
        // Zero and negatives are false; UNLIMITED is positive, so it reads as true.
        return (value > 0);
    }

    public static long valueOf(boolean value) {
        // Maps true to 1 and false to 0, so booleanValue(valueOf(b)) returns b.
        return ((value == true) ? 1l : 0l);
    }

    public static String valueToString(long feature, long value) {
        // The boolean test comes first, so a boolean feature holding UNLIMITED prints "true", not
        // "unlimited".
        if (isBooleanFeature(feature) == true) {
            return (Boolean.toString(booleanValue(value)));
        } else if (value == CDP3Feature.UNLIMITED) {
            return ("unlimited");
        }
        return (Long.toString(value));
    }
}
