/*
 * Builds a localized title for one device in a bulk merge, combining the device's display name
 * with a status word taken from its merge state. The locale-free getLabel overload takes the
 * session locale and delegates to the two-argument form, which does the work. coerceToUi requires
 * a non-null session locale and calls the same method, so UI binding and direct static calls
 * produce identical text.
 */
package com.dalralin.backup.server.web.taskhistory;

import com.dalralin.backup.server.task.BulkMergeRecoveryPointDeviceStats;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.session.SessionUtil;
import com.dalralin.backup.server.web.session.UserSessionSettings;

import java.util.Locale;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class MergeDeviceStateTitleLabelConverter implements TypeConverter{

	public MergeDeviceStateTitleLabelConverter() {
		
	}

	/**
	 * Convenience form that resolves the locale from the session before delegating.
	 */
	public static final String getLabel(final BulkMergeRecoveryPointDeviceStats mrp) {
		return getLabel(mrp, SessionUtil.getSelectedLocale());
	}
	

	
	public static final String getLabel(final BulkMergeRecoveryPointDeviceStats devStats, Locale locale) {
		
		// A null stats object yields an empty title, and no label lookup happens.
		if(devStats == null) {
			return "";
		}

		String displayString = null;
		// The primary mount point names the device when present; otherwise the device path is
		// shown.
		if(devStats.getPrimaryMountPoint() !=  null) {
			displayString = devStats.getPrimaryMountPoint();
		}else {
			displayString = devStats.getDevicePath();
		}
		
		
		String status= null;
		// Each known merge state maps to a label key resolved through ELFunctions for the given
		// locale.
		switch(devStats.getState()) {
			case STARTED:
				status = ELFunctions.getLabel(locale, "Labels.UI.running");
				break;
			case ERROR:
				status = ELFunctions.getLabel(locale, "Labels.UI.failed");
				break;
			case TODO:
				status = ELFunctions.getLabel(locale, "Labels.UI.scheduled");
				break;
			case CALCULATING_BLOCKS:
				status = ELFunctions.getLabel(locale, "Labels.UI.calculating-blocks");
				break;
			case DELETING:
				status = ELFunctions.getLabel(locale, "Labels.UI.deleting-blocks");
				break;
			case FINISHED:
				status = ELFunctions.getLabel(locale, "Labels.UI.finished");
				break;
			// Any other state gets an empty status, which is still inserted into the title label.
			default:
				status = "";
		}
		// The display name and the status fill the two parameters of the device title label, in
		// that order.
		return ELFunctions.getLabelWithParams(locale, "Labels.UI.merging-recovery-point-device-title-label", displayString, status);
		
	}
	
	/**
	 * Always returns null; the title is display-only.
	 */
	public Object coerceToBean(Object value, Component component) {
		return null;
	}

	public Object coerceToUi(Object object, Component comp) {
		if(object == null) {
			return "";
		}
		if(object instanceof BulkMergeRecoveryPointDeviceStats) {
			BulkMergeRecoveryPointDeviceStats devStats = (BulkMergeRecoveryPointDeviceStats)object;
			UserSessionSettings sessionSettings = SessionUtil.getUserSessionSettings();
			Locale locale = sessionSettings.getSelectedLocale();
			// Rejects a session without a selected locale instead of falling back to a default.
			if(locale == null) {
				throw new IllegalStateException("Could not determine locale");
			}
			return getLabel(devStats, locale);
		}else {
			throw new IllegalArgumentException("object:" + object + " of type:" + object.getClass().getName() + "; expected type: " + BulkMergeRecoveryPointDeviceStats.class.getName());
		}
	}

}
