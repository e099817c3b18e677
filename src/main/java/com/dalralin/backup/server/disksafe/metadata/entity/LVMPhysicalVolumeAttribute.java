/*
 * Maps the keys of physical-volume records, such as LVM2_PV_UUID, to enum constants. The static
 * block fills the lookup table once, from values(), when the class initializes.
 */
package com.dalralin.backup.server.disksafe.metadata.entity;

import java.util.HashMap;
import java.util.Map;

public enum LVMPhysicalVolumeAttribute {
	PV_FMT("LVM2_PV_FMT"),
	PV_ATTR("LVM2_PV_ATTR"),
	UUID("LVM2_PV_UUID"),
	VOLUME_GROUP_NAME("LVM2_VG_NAME"),
	METADATA_SIZE("LVM2_PV_MDA_SIZE"),
	METADATA_COPIES("LVM2_PV_MDA_COUNT"),
	DATA_ALIGNMENT("LVM2_PE_START");
	
	private static final Map<String, LVMPhysicalVolumeAttribute> DATA_KEY_MAP;
	
	static {
		DATA_KEY_MAP = new HashMap<String, LVMPhysicalVolumeAttribute>();
		
		for(LVMPhysicalVolumeAttribute attr : values()) {
            DATA_KEY_MAP.put(attr.getDataKey(), attr);
        }
	}

	private String dataKey;

	LVMPhysicalVolumeAttribute(String dataKey) {
		this.dataKey = dataKey;
	}
	
	public String getDataKey() {
		return this.dataKey;
	}
	
	/**
	 * An unrecognised key comes back as null rather than raising an error, so callers must handle
	 * a null result.
	 */
	public static LVMPhysicalVolumeAttribute fromDataKey(String dataKey) {
		return DATA_KEY_MAP.get(dataKey);
	}
}
