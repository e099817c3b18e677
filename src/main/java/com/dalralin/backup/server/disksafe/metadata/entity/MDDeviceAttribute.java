/*
 * Maps the only MD member-device key, mdDeviceArrayDevicePath, to its constant, using the same
 * table-and-lookup shape as the other attribute enums.
 */
package com.dalralin.backup.server.disksafe.metadata.entity;

import java.util.HashMap;
import java.util.Map;

public enum MDDeviceAttribute {
	ARRAY_DEVICE_PATH("mdDeviceArrayDevicePath");
	
	static final Map<String, MDDeviceAttribute> DATA_KEY_MAP;
	
	static {
		DATA_KEY_MAP = new HashMap<String, MDDeviceAttribute>();
		
		for(MDDeviceAttribute attr : values()) {
            DATA_KEY_MAP.put(attr.getDataKey(), attr);
        }
	}
	
	private String dataKey;
	
	MDDeviceAttribute(String dataKey) {
		this.dataKey = dataKey;
	}
	
	public String getDataKey() {
		return this.dataKey;
	}
	
	/**
	 * Returns ARRAY_DEVICE_PATH for its own key and null for any other key.
	 */
	public static MDDeviceAttribute fromDataKey(String dataKey) {
		return DATA_KEY_MAP.get(dataKey);
	}
}
