/*
 * Renders a disk safe's recovery point counts as localized text built from the non-deleted count
 * and the total count. coerceToUi accepts either a ListWindow.ShallowDiskSafeEntry or a disksafe
 * Controller.SelectableDiskSafeCacheEntry. Both overloads read the same two counts and pass them
 * to the Long overload, which fills the format message.
 */
package com.dalralin.backup.server.web.converter;

import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.disksafe.Controller;
import com.dalralin.backup.server.web.disksafe.ListWindow;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class RecoveryPointDetailCountConverter implements TypeConverter {

	@Override
	public Object coerceToBean(Object value, Component comp) {
		return null;
	}

	@Override
	public Object coerceToUi(Object value, Component comp) {
		if (value == null) {
			return null;
		}
		if (value instanceof ListWindow.ShallowDiskSafeEntry) {
			return getDetailedCountString((ListWindow.ShallowDiskSafeEntry) value);
		} else if (value instanceof Controller.SelectableDiskSafeCacheEntry) {
			return getDetailedCountString((Controller.SelectableDiskSafeCacheEntry) value);
		}
		throw new IllegalArgumentException("object:" + value + " of type:" + value.getClass().getName() + "; expected type: " + ListWindow.ShallowDiskSafeEntry.class.getName() + " or " + Controller.SelectableDiskSafeCacheEntry.class.getName());
	}

	public static String getDetailedCountString(ListWindow.ShallowDiskSafeEntry sdse) {
		// A null entry gives an empty string; the non-deleted count is always passed first and the
		// total second.
		return (sdse == null) ? "" : getDetailedCountString(sdse.getNondeletedRecoveryPointsCount(), sdse.getRecoveryPointCount());
	}

	public static String getDetailedCountString(Controller.SelectableDiskSafeCacheEntry sdsce) {
		return (sdsce == null) ? "" : getDetailedCountString(sdsce.getNondeletedRecoveryPointsCount(), sdsce.getRecoveryPointCount());
	}

	/**
	 * Positional parameters: recoveryPointCount fills the first placeholder of the format message
	 * and totalRecoveryPointCount the second.
	 */
	public static String getDetailedCountString(Long recoveryPointCount, Long totalRecoveryPointCount) {
		return ELFunctions.getMessageWithParams("Labels.UI.recovery-point-count-detail-format", recoveryPointCount, totalRecoveryPointCount);
	}
}
