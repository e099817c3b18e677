/*
 * Group kinds, with a lenient parser.
 */
package com.dalralin.control.dao;

public enum GroupType {
	SUPER_GROUP, SUB_GROUP, POWER_GROUP;

	/**
	 * Any string other than SUPER_GROUP or SUB_GROUP, including an unknown one, yields
	 * POWER_GROUP; a null argument throws NullPointerException.
	 */
	public static GroupType get(String groupType) {
		if (groupType.equals(SUPER_GROUP.toString())) {
			return SUPER_GROUP;
		} else if (groupType.equals(SUB_GROUP.toString())) {
			return SUB_GROUP;
		}
		return POWER_GROUP;
	}

}
