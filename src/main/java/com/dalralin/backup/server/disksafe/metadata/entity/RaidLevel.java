/*
 * Pairs each RAID layout with its lowercase command-line string and maps such strings back to
 * constants through a table filled once at class initialization.
 */
package com.dalralin.backup.server.disksafe.metadata.entity;

import java.util.HashMap;
import java.util.Map;

public enum RaidLevel {
	RAID0("raid0"),
	RAID1("raid1"),
	RAID4("raid4"),
	RAID5("raid5"),
	RAID6("raid6"),
	RAID10("raid10"),
	MULTIPATH("multipath"),
	LINEAR("linear");

	private static Map<String, RaidLevel> CMD_LINE_VALUE_MAP = new HashMap<String, RaidLevel>();
	
	static {
		// Enum constants are built before this static block runs, so values() already holds all
		// eight.
		for (RaidLevel r : RaidLevel.values()) {
			CMD_LINE_VALUE_MAP.put(r.getCmdLineValue(), r);
		}
	}

	private String cmdLineValue;

	private RaidLevel(String cmdLineValue) {
		this.cmdLineValue = cmdLineValue;
	}

	public String getCmdLineValue() {
		return cmdLineValue;
	}
	
	/**
	 * Matching is exact and case-sensitive: "raid5" gives RAID5, while "RAID5" or null gives null.
	 */
	public static RaidLevel fromCmdLineValue(String cmdLineValue) {
		return CMD_LINE_VALUE_MAP.get(cmdLineValue);
	}
}
