/*
 * Records one feature's current usage against its limit, reports whether usage exceeds that limit,
 * and builds display text, taking the feature's name and value formatting from CDP3Feature by its
 * id. The three-argument constructor sets the id through the one-argument constructor, then sets
 * limit and current through the setters.
 */
package com.dalralin.util.safe;

import com.dalralin.util.CDP3Feature;

import java.io.Serializable;

public class FeatureUsage implements Serializable {
	private static final long serialVersionUID = 1L;
	long featureId;
	long limit;
	long current;
	public static int instanceCount;
	// Masked string table, decoded once when the class loads
	private static final String[] STRINGS = {
			decode(""),
			decode(""),
			decode("")
	};
	public FeatureUsage(long featureId, long limit, long current) {
		this(featureId);
		this.setLimit(limit);
		this.setCurrent(current);
		
	}
	public long getCurrent() {
		return current;
	}
	public void setCurrent(long current) {
		this.current = current;
	}
	public long getLimit() {
		return limit;
	}
	public void setLimit(long limit) {
		this.limit = limit;
	}
	public FeatureUsage(long featureId) {
		super();
		
		this.featureId = featureId;
	}
	public long getFeatureId() {
		return featureId;
	}
	
	/**
	 * Only current strictly above limit counts: with limit 5, current 5 is within and 6 is over.
	 */
	public boolean isOverLimit() {
		boolean result = false;
		if (isUnlimited())
			return false;

		if (current > limit) {
			result = true;
		}
		return result;
	}
	public boolean isUnlimited() {
		// Only this exact limit value counts as unlimited, and then isOverLimit returns false
		// whatever current is.
		return limit == 4294967295L;
	}
	public boolean isBooleanFeature() {
		return CDP3Feature.isBooleanFeature(this.featureId);
	}
	public boolean isWithinLimit() {
		return !this.isOverLimit();
	}
	public String getFeatureName() {
		return CDP3Feature.featureToString(this.featureId);
		
	}
	
	public String getValueString() {
		return CDP3Feature.valueToString(this.featureId, this.limit);		
	}
	@Override
	public String toString() {
		
		StringBuilder sb = new StringBuilder(super.toString());
		sb.append("");
		sb.append(STRINGS[1]+this.getFeatureName());
		sb.append(STRINGS[2]+this.getCurrent());
		sb.append(STRINGS[0]+this.getValueString());
		sb.append("");
		return sb.toString();
	}

	/**
	 * XORs each char with a key chosen by index modulo 5, so applying it twice restores the input;
	 * the result is interned.
	 */
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 93;
				break;
			case 1:
				key = 102;
				break;
			case 2:
				key = 20;
				break;
			case 3:
				key = 98;
				break;
			default:
				key = 56;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
