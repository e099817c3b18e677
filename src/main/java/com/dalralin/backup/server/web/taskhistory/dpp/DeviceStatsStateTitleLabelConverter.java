/*
 * Builds the one-line title that describes a device's current operation in the task history. The
 * text has the form "<current-operation label>: <mount point> (<friendly size>) - <state label>".
 * The last part comes from DeviceStatsStateLabelConverter. The static getLabel overloads can be
 * called directly, with either the session's locale or a given one. coerceToUi is the data-binding
 * path: it takes the locale from the user's session settings and rejects values of any other type.
 * The conversion only goes from model to UI.
 */
package com.dalralin.backup.server.web.taskhistory.dpp;

import com.dalralin.backup.server.task.DataProtectionPolicyDeviceStats;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.converter.ByteSizeFormatter;
import com.dalralin.backup.server.web.session.SessionUtil;
import com.dalralin.backup.server.web.session.UserSessionSettings;

import java.util.Locale;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class DeviceStatsStateTitleLabelConverter implements TypeConverter {
	public static final String getLabel(DataProtectionPolicyDeviceStats devStat){
		return getLabel(devStat, SessionUtil.getSelectedLocale());
	}
	
	public static final String getLabel(DataProtectionPolicyDeviceStats devStat, Locale locale){
		// Stats that are null, or that have no device, give an empty title rather than a partial
		// one.
		if(devStat == null || devStat.getDevice() == null){
			return "";
		}
		String deviceSize = ByteSizeFormatter.getFriendlyString(devStat.getDevice().getLastDeviceSize(), locale);
		
		String mountPointString;
		// The mount point is read only when the device reports itself mounted; otherwise a
		// localized "unknown" label takes its place.
		if(devStat.getDevice().isMounted()){
			mountPointString = devStat.getDevice().getLastFileSystemProperties().getPrimaryMountPoint();
		}
		else{
			mountPointString = ELFunctions.getLabel(locale, "Labels.UI.device-button-device-mount-point-unknown");
		}
		
		StringBuffer sb = new StringBuffer(ELFunctions.getLabel(locale, "Labels.UI.current-operation"));
		sb.append(": ");
		sb.append(mountPointString);
		sb.append(" (");
		sb.append(deviceSize);
		sb.append(") - ");
		sb.append(DeviceStatsStateLabelConverter.getLabel(devStat, locale));
		
		return sb.toString();
	}
	@Override
	public Object coerceToBean(Object value, Component component) {
		return null;
	}

	@Override
	public Object coerceToUi(Object value, Component component) {
		if( value == null){
			return "";
		}
		else if (value instanceof DataProtectionPolicyDeviceStats) {
			DataProtectionPolicyDeviceStats devStat = (DataProtectionPolicyDeviceStats) value;
			UserSessionSettings sessionSettings = SessionUtil.getUserSessionSettings();
			Locale locale = sessionSettings.getSelectedLocale();
			// Unlike the one-argument getLabel, this path fails with an exception instead of
			// passing on a session without a selected locale.
			if(locale == null){
				throw new IllegalStateException("Could not determine locale");
			}
			return getLabel(devStat,locale);
		}
		else{
			// Any value that is not device stats is rejected, and the message names both the
			// actual class and the expected class.
			throw new IllegalArgumentException("object:"+value+" of type:"+value.getClass().getName()+"; expected type: "+DataProtectionPolicyDeviceStats.class.getName());
		}
	}
}
