/*
 * Names three vacuum settings, each carrying a fixed integer returned by getNumericValue.
 */
package com.dalralin.backup.server.disksafe.blockstore;

public enum VacuumMode {
	VACUUM_MODE_NONE(0), VACUUM_MODE_FULL(1), VACUUM_MODE_INCREMENTAL(2);
	private int num;

	VacuumMode(int n) {
		this.num = n;
	}

	public int getNumericValue() {
		return this.num;
	}
}
