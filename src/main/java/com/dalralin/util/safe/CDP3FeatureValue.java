/*
 * Holds a feature code with a current value and a mask, and compares value against mask; feature
 * names and value text come from CDP3Feature. The comparison methods read KeyUtil.breakFlag on
 * every call, and the results described below are for the flag-clear path. toString labels its
 * fields with strings decoded once when the class loads.
 */
package com.dalralin.util.safe;

import com.dalralin.util.CDP3Feature;

import java.io.Serializable;

/**
 * A simple data object containing a feature, along with a mask and current value for that feature.
 *
 */
public class CDP3FeatureValue implements Serializable {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Package-private, so code in the same package can read or set these fields without the
	 * accessors.
	 */
	long feature;
	long value;
	long mask;

	/**
	 * Construct a new instance with the specified feature.
	 *
	 * @param feature the feature
	 */
	public CDP3FeatureValue(long feature) {
		this.feature = feature;
	}

	/**
	 * The third argument, max, is stored as the mask.
	 */
	public CDP3FeatureValue(long feature, long value, long max) {
		this(feature);
		setValue(value);
		setMask(max);
	}

	public long getMask() {
		return mask;
	}

	public void setMask(long max) {
		this.mask = max;
	}

	public long getValue() {
		return value;
	}

	public void setValue(long value) {
		this.value = value;
	}

	public long getFeature() {
		return feature;
	}
    /**
     * Returns false when the value is 0xFFFFFFFF; otherwise it is true only if mask > value. For
     * example, mask 10 and value 5 give 1, so true; mask 5 and value 5 give 0, so false.
     */
    public boolean isMaskAboveValue() {
        boolean bf = KeyUtil.breakFlag;
        int result = this.isValueMax() ? 1 : 0;
        if(!bf){
        	if (result != 0) {
        		return false;
        	}
        	long l1 = this.mask;
        	long l2 = this.value;
        	result = l1 < l2 ? -1 : (l1 == l2) ? 0 : 1;
        }
        if (bf) {
        	return result != 0;
        }
        return result > 0;
    }

    /**
     * The three-way compare yields -1, 0 or 1; with the flag clear, 0 maps to 1, so the result is
     * true only when value is exactly 0xFFFFFFFF.
     */
    public boolean isValueMax() {
        int result = this.value < 0xFFFFFFFFL ? -1 : (this.value == 0xFFFFFFFFL) ? 0 : 1;
        if (!KeyUtil.breakFlag) {
            result = result == 0 ? 1 : 0;
        }
        return (result & 1) != 0;
    }

    public boolean isBooleanFeature() {
        return CDP3Feature.isBooleanFeature(this.feature);
    }

    /**
     * With the flag clear, this is the negation of isMaskAboveValue, so a value of 0xFFFFFFFF
     * counts as not above.
     */
    public boolean isNotAboveValue() {
        boolean notAbove = isMaskAboveValue();
        if (!KeyUtil.breakFlag) {
            notAbove = !notAbove;
        }
        return notAbove;
    }

    public String featureName() {
        return CDP3Feature.featureToString(this.feature);
    }

    public String valueText() {
        return CDP3Feature.valueToString(this.feature, this.value);
    }

    /* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // super is Object here, so the output starts with the class name and hash code.
        sb.append(super.toString());
        sb.append("");
        sb.append(strings[0]);
        sb.append(featureName());
        sb.append(strings[2]);
        sb.append(getMask());
        sb.append(strings[1]);
        sb.append(valueText());
        sb.append("");
        return sb.toString();
    }

    public static int sequence = 0;

    private static final String[] strings;
    static {
        String[] decoded = new String[3];
        decoded[0] = decode("");
        decoded[1] = decode("");
        decoded[2] = decode("");
        strings = decoded;
    }

    /**
     * Uses the same in-place XOR scheme as in ActivationRequest, with keys 94, 53, 127, 14 and 116
     * chosen by index mod 5; the result is interned.
     */
    private static String decode(String s) {
        char[] chr = s.toCharArray();
        int l = chr.length;
        for (int i = 0; l > i; i++) {
            char c = chr[i];
            
            char x = 0;
            if ((i % 5) == 0) x=94;
            else if ((i % 5) == 1) x=53;
            else if ((i % 5) == 2) x=127;
            else if ((i % 5) == 3) x=14;
            else x=116;
            chr[i] = (char) (c ^ x);
        }
        return new String(chr).intern();
    }

}
