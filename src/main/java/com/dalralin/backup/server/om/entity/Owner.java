package com.dalralin.backup.server.om.entity;

public enum Owner { 
	CDP_SERVER,
	CONTROL_SERVER,
	CLOUD;
	
	/**
	 * This function converts a string value into an enum instance;
	 * null maps to CDP_SERVER, an unknown value to null.
	 */
	public static Owner getOwnerByString(String owner) {
		if (owner == null) {
			return CDP_SERVER;
		}
		for(Owner ownerEnum : Owner.values()) {
			// The input is upper-cased first, so "cloud" and "Cloud" both match CLOUD.
			if (ownerEnum.toString().equals(owner.toUpperCase())) {
				return ownerEnum;
			}
		}
		return null;
	}
}
