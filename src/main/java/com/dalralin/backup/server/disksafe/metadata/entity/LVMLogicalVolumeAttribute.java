/*
 * Maps the string keys of logical-volume records, such as LVM2_LV_NAME, to enum constants, and
 * marks which constants describe one segment rather than the whole volume. Both lookup tables are
 * built once in the static block and are only read after that.
 */
package com.dalralin.backup.server.disksafe.metadata.entity;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public enum LVMLogicalVolumeAttribute {
	LV_ATTR("LVM2_LV_ATTR"),
	NAME("LVM2_LV_NAME"),
	VOLUME_GROUP_NAME("LVM2_VG_NAME"),
	SIZE("LVM2_LV_SIZE"),
	PERSISTENT_MAJOR("LVM2_LV_MAJOR"),
	PERSISTENT_MINOR("LVM2_LV_MINOR"),
	CURRENT_MAJOR("LVM2_LV_KERNEL_MAJOR"),
	CURRENT_MINOR("LVM2_LV_KERNEL_MINOR"),
	CHUNK_SIZE("LVM2_CHUNK_SIZE"),
	STRIPES("LVM2_STRIPES"),
	STRIPE_SIZE("LVM2_STRIPE_SIZE"),
	READAHEAD("LVM2_LV_KERNEL_READ_AHEAD"),
	UUID("LVM2_LV_UUID"),
	DEVICES("LVM2_DEVICES"),

	// Segment Specific
	SEG_START("LVM2_SEG_START"),
	SEG_START_PE("LVM2_SEG_START_PE"),
	SEG_SIZE("LVM2_SEG_SIZE"),
	SEG_TAGS("LVM2_SEG_TAGS"),
	SEG_PE_RANGES("LVM2_SEG_PE_RANGES"),

    TAGS("LVM2_LV_TAGS");

	private static final Map<String, LVMLogicalVolumeAttribute> DATA_KEY_MAP;
	private static final Set<LVMLogicalVolumeAttribute> SEGMENT_ATTRIBUTES;

	static {
		DATA_KEY_MAP = new HashMap<String, LVMLogicalVolumeAttribute>();
		SEGMENT_ATTRIBUTES = new HashSet<LVMLogicalVolumeAttribute>(Arrays.asList(
				SEG_START,
				SEG_START_PE,
				SEG_SIZE,
				SEG_TAGS,
				SEG_PE_RANGES
		));

		// This runs after every constant is constructed, so each dataKey is already set. Each key
		// here is distinct, so no map entry overwrites another.
		for(LVMLogicalVolumeAttribute attr : values())
		{
			DATA_KEY_MAP.put(attr.getDataKey(), attr);
		}
	}

	private String dataKey;

	LVMLogicalVolumeAttribute(String dataKey) {
		this.dataKey = dataKey;
	}

	public String getDataKey()
	{
		return this.dataKey;
	}

	/**
	 * Returns null for any key that is not listed, including null.
	 */
	public static LVMLogicalVolumeAttribute fromDataKey(String dataKey) {
		return DATA_KEY_MAP.get(dataKey);
	}

	public static boolean isSegmentAttribute(LVMLogicalVolumeAttribute attr) {
		return SEGMENT_ATTRIBUTES.contains(attr);
	}

	/**
	 * An unknown key gives null from fromDataKey, and contains(null) on the set is false, so the
	 * result is false rather than an exception.
	 */
	public static boolean isSegmentAttributeDataKey(String dataKey) {
		return isSegmentAttribute(fromDataKey(dataKey));
	}
}
