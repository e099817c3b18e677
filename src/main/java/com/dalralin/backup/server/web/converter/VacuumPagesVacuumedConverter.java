/*
 * Renders how much a vacuum processed. getString formats the total uncompressed byte count with
 * ByteSizeFormatter and passes it, followed by the total page count, to the vacuum label for the
 * given locale. coerceToUi supplies the session's selected locale, maps null to an empty string
 * and throws IllegalArgumentException for other types; coerceToBean returns null.
 */
package com.dalralin.backup.server.web.converter;

import com.dalralin.backup.server.task.VacuumStats;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.session.SessionUtil;

import java.util.Locale;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class VacuumPagesVacuumedConverter implements TypeConverter {
	public static String getString(VacuumStats val, Locale locale) {
			// The page count goes to the label unformatted, unlike the byte count.
			Long pagesVacuumed = val.getTotalPages(); 
			Long bytesVacuumed = val.getTotalUnCompressedBytes();
			String friendlyBytes = ByteSizeFormatter.getFriendlyString(bytesVacuumed, locale);
			
			return ELFunctions.getLabelWithParams(locale,
					"Labels.UI.vacuum-bytes-pages-deltas-received",
					friendlyBytes,
					pagesVacuumed);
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
