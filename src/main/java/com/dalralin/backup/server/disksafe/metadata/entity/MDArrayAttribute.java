/*
 * Maps the camel-case keys of MD array records, such as mdArrayRaidLevel, to enum constants, using
 * a table filled once from values() when the class initializes.
 */
package com.dalralin.backup.server.disksafe.metadata.entity;

import java.util.HashMap;
import java.util.Map;

public enum MDArrayAttribute {
	NUM_DEVICES("mdArrayNumDevices"),
	CHUNK_SIZE("mdArrayChunkSize"),
	LAYOUT("mdArrayLayout"),
	RAID_LEVEL("mdArrayRaidLevel"),
	MAJOR_VERSION("mdArrayMajorVersion"),
	MINOR_VERSION("mdArrayMinorVersion"),
	PATCH_VERSION("mdArrayPatchVersion"),
	UUID("mdArrayUuid"),
	NAME("mdArrayName"),
	SPARE_DEVICES("mdArraySpareDevices"),
	WORKING_DEVICES("mdArrayWorkingDevices"),
	FAILED_DEVICES("mdArrayFailedDevices");
	
	static final Map<String, MDArrayAttribute> DATA_KEY_MAP;
	
	static {
		// The constants already exist when this block runs. That is why the table is filled here
		// and not in the constructor, where an enum cannot use its static fields.
		DATA_KEY_MAP = new HashMap<String, MDArrayAttribute>();
		
		for(MDArrayAttribute attr : values()) {
            DATA_KEY_MAP.put(attr.getDataKey(), attr);
        }
	}
	
	private String dataKey;
	
	MDArrayAttribute(String dataKey) {
		this.dataKey = dataKey;
	}
	
	public String getDataKey() {
		return this.dataKey;
	}
	
	/**
	 * The match is exact and case-sensitive, so "mdarrayuuid" returns null, as does any other
	 * unlisted key.
	 */
	public static MDArrayAttribute fromDataKey(String dataKey) {
		return DATA_KEY_MAP.get(dataKey);
	}
}
