/*
 * Data-binding converter that ignores the bound value and returns true when either LicenseFacade
 * check passes; writing back to the bean always yields null.
 */
package com.dalralin.backup.server.web.configuration;

import com.dalralin.backup.server.facade.LicenseFacade;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class ThrottleSettingsVisibleConverter implements TypeConverter {

	public Object coerceToBean(Object value, Component comp) {
		return null;
	}

	public Object coerceToUi(Object value, Component comp) {
		boolean isC247 = LicenseFacade.make().isBigSkyBuild();
		boolean isLTA = LicenseFacade.make().hasLongTermArchive();

		return isC247 || isLTA;
	}

}
