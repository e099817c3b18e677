/*
 * Renders a VacuumStats as a localized label built from its byte counts before and after the
 * vacuum. getString formats both counts with ByteSizeFormatter for the given locale and passes
 * them, before first, to the before-after label. coerceToUi uses the session's selected locale,
 * turns null into an empty string and throws IllegalArgumentException for any other type;
 * coerceToBean returns null.
 */
package com.dalralin.backup.server.web.converter;

import com.dalralin.backup.server.task.VacuumStats;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.session.SessionUtil;

import java.util.Locale;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class VacuumDiskSpaceBeforeAfterConverter implements TypeConverter {
	public static String getString(VacuumStats vacuumStats, Locale locale) {
		String friendlyBeforeBytes = ByteSizeFormatter.getFriendlyString(vacuumStats.getBytesBeforeVacuum(), locale);
		String friendlyAfterBytes = ByteSizeFormatter.getFriendlyString(vacuumStats.getBytesAfterVacuum(), locale);
		return ELFunctions.getLabelWithParams(locale,
				"Labels.UI.before-after",
				friendlyBeforeBytes,
				friendlyAfterBytes);
	}

	@Override
	public Object coerceToBean(Object val, Component comp) {
		return null;
		// we don't intend to support this
	}

	@Override
	public Object coerceToUi(Object object, Component comp) {
		if (object == null) {
			return ""; 
		}
		else if (object instanceof VacuumStats) {
			VacuumStats o = (VacuumStats)object;
			return getString(o, SessionUtil.getSelectedLocale());
		}
		else {
			throw new IllegalArgumentException("object:" + object + " of type:" + object.getClass().getName() + "; expected type: " + VacuumStats.class.getName());
		}
	}

}
