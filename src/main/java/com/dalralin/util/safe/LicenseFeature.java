/*
 * Holds one licensed feature as an id, a value and a flags number, with its name and value text
 * looked up in CDP3Feature by id. The comparison methods read the static KeyUtil.controlFlag on
 * each call: isAtMostValue builds on isAboveValue, which builds on isValueUnset.
 */
package com.dalralin.util.safe;

import com.dalralin.util.CDP3Feature;

import java.io.Serializable;

public class LicenseFeature implements Serializable {

	private static final long serialVersionUID = 1L;

	long featureId;
	long value;
	long flags;
	public static int defaultMask;
	private static final String[] strings;

	static {
		strings = new String[] { unmask(""), unmask(""), unmask("") };
	}

	public LicenseFeature(long featureId) {
		this.featureId = featureId;
	}

	public LicenseFeature(long featureId, long value, long flags) {
		this(featureId);
		setValue(value);
		setFlags(flags);
	}

	public long getFlags() {
		return flags;
	}

	public void setFlags(long flags) {
		this.flags = flags;
	}

	public long getValue() {
		return value;
	}

	public void setValue(long value) {
		this.value = value;
	}

	public long getFeatureId() {
		return featureId;
	}

	public boolean isAboveValue() {
		int flag = KeyUtil.controlFlag;
		// With controlFlag 0 the result is false when value is 4294967295L and otherwise is
		// whether flags is above value, e.g. flags 5 and value 3 give true; with any other flag it
		// is true exactly when value is not 4294967295L.
		int c = isValueUnset() ? 1 : 0;
		if (flag == 0) {
			if (c != 0) {
				return false;
			}
			if (flags < value) {
				c = -1;
			} else {
				c = (flags == value) ? 0 : 1;
			}
		}
		if (flag != 0) {
			return c != 0;
		}

		return (c > 0);
	}

	public boolean isValueUnset() {
		// c is -1, 0 or 1 as value is below, at or above 4294967295L; (c & 1) is set for -1 and 1,
		// so a nonzero controlFlag gives true whenever value differs from 4294967295L.
		int c = (value < 4294967295L) ? -1 : (value == 4294967295L) ? 0 : 1;
		if (KeyUtil.controlFlag == 0) {
			c = (c == 0) ? 1 : 0;
		}
		return (c & 1) != 0;
	}

	public boolean isBooleanFeature() {
		return CDP3Feature.isBooleanFeature(featureId);
	}

	public boolean isAtMostValue() {
		boolean result = isAboveValue();
		if (KeyUtil.controlFlag == 0) {
			result = !result;
		}
		return result;
	}

	public String getFeatureName() {
		return CDP3Feature.featureToString(featureId);
	}

	public String getValueString() {
		return CDP3Feature.valueToString(featureId, value);
	}

	@Override
	public String toString() {
		return super.toString() + "" + strings[2] + getFeatureName() + strings[1] + getFlags() + strings[0] + getValueString() + "";
	}

	// Decodes the masked string constants.
	private static String unmask(String s) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			// Each char is XORed with a key that repeats every five positions, so applying this
			// twice restores the input.
			switch (i % 5) {
			case 0:
				key = 103;
				break;
			case 1:
				key = 117;
				break;
			case 2:
				key = 111;
				break;
			case 3:
				key = 6;
				break;
			default:
				key = 16;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
