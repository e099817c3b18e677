/*
 * Maps a volume quota type to the URL of its small icon for ZK binding. The type's own icon name
 * goes through ELFunctions.getImageURL with size "small". A null value yields null, and any other
 * type throws IllegalArgumentException.
 */
package com.dalralin.backup.server.web.converter;

import com.dalralin.backup.server.om.entity.Volume;
import com.dalralin.backup.server.web.ELFunctions;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class QuotaTypeImageConverter implements TypeConverter {

	@Override
	public Object coerceToBean(Object value, Component comp) {
		return null;
	}

	@Override
	public Object coerceToUi(Object value, Component comp) {
		if (value == null) {
			return null;
		}
		if (value instanceof Volume.VolumeQuotaType) {
			return ELFunctions.getImageURL(((Volume.VolumeQuotaType) value).getIcon(), "small");
		}
		throw new IllegalArgumentException("object:" + value + " of type:" + value.getClass().getName() + "; expected type: " + Volume.VolumeQuotaType.class.getName());
	}
}
