/*
 * Decides whether to show space for an archive point. The result is true only when its state is
 * INACTIVE, false for null or any other state, and an IllegalArgumentException for values that are
 * not archive states.
 */
package com.dalralin.backup.server.web.converter;

import com.dalralin.backup.server.disksafe.metadata.entity.ArchivePoint;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class ArchivePointShowSpaceBooleanConverter implements TypeConverter {
	public ArchivePointShowSpaceBooleanConverter() {
	}
	
	@Override
	public Object coerceToBean(Object val, Component comp) {
		// Display-only, so nothing is written back.
		return null;
	}

	@Override
	public Object coerceToUi(Object value, Component comp) {
		if (value == null) {
			return false;
		}
		if (value instanceof ArchivePoint.ArchiveState) {
			return ((ArchivePoint.ArchiveState)value) == ArchivePoint.ArchiveState.INACTIVE ? true : false;
		}
		
		throw new IllegalArgumentException("object:" + value + " of type:" + value.getClass().getName() + "; expected type: " + ArchivePoint.ArchiveState.class.getName());
	}
}
