/*
 * Maps the keys of volume-group records, such as LVM2_VG_UUID, to enum constants through a table
 * built from values() in the static block.
 */
package com.dalralin.backup.server.disksafe.metadata.entity;

import java.util.HashMap;
import java.util.Map;

public enum LVMVolumeGroupAttribute {
	VG_ATTR("LVM2_VG_ATTR"),
	PV_COUNT("LVM2_PV_COUNT"),
	LV_COUNT("LVM2_LV_COUNT"),
	VG_SIZE("LVM2_VG_SIZE"),
	MAX_LV("LVM2_MAX_LV"),
	MAX_PV("LVM2_MAX_PV"),
	PHYSICAL_EXTENT_SIZE("LVM2_VG_EXTENT_SIZE"),
	UUID("LVM2_VG_UUID"),
	TAGS("LVM2_VG_TAGS");
	
	/**
	 * This is package-private, so code in this package can read the table directly as well as
	 * through fromDataKey.
	 */
	static final Map<String, LVMVolumeGroupAttribute> DATA_KEY_MAP;
	
	static {
		DATA_KEY_MAP = new HashMap<String, LVMVolumeGroupAttribute>();
		
		for(LVMVolumeGroupAttribute attr : values()) {
            DATA_KEY_MAP.put(attr.getDataKey(), attr);
        }
	}
	
	private String dataKey;

	LVMVolumeGroupAttribute(String dataKey) {
		this.dataKey = dataKey;
	}

    public String getDataKey() {
		return dataKey;
	}
	
	/**
	 * For example, "LVM2_VG_SIZE" gives VG_SIZE, but "LVM2_LV_SIZE" gives null because that key is
	 * only in the logical-volume table.
	 */
	public static LVMVolumeGroupAttribute fromDataKey(String dataKey) {
		return DATA_KEY_MAP.get(dataKey);
	}
}
