/*
 * Renders a VM migration task's progress as finished devices over total devices for a ZK data
 * binding. The reverse direction always yields null.
 */
package com.dalralin.backup.server.web.taskhistory.vmmigration;

import com.dalralin.backup.server.task.VmMigrationStats;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class DevicesCompletedConverter implements TypeConverter {
	/**
	 * With 3 finished devices out of 5 the result is "3 / 5". Both getters must return integral
	 * values, or %d makes String.format throw.
	 */
	protected static final String LABEL_FORMAT_STRING = "%d / %d";

	@Override
	public Object coerceToBean(Object value, Component comp) {
		return null;
	}

	@Override
	public Object coerceToUi(Object value, Component comp) {
		// Null yields an empty label, and any type other than VmMigrationStats throws
		// IllegalArgumentException.
		if (value == null) {
			return "";
		}
		if (value instanceof VmMigrationStats) {
			VmMigrationStats stats = (VmMigrationStats) value;
			return String.format(LABEL_FORMAT_STRING, stats.getFinishedDeviceCount(), stats.getTotalDeviceCount());
		}
		throw new IllegalArgumentException("object:" + value + " of type:" + value.getClass().getName() + "; expected type: " + VmMigrationStats.class.getName());
	}
}
