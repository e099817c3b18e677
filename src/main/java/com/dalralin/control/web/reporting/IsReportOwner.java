/*
 * ZK data-binding converter that turns a bound report into whether the current user counts as its
 * owner, in the UI direction only.
 */
package com.dalralin.control.web.reporting;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class IsReportOwner implements TypeConverter{

	@Override
	public Object coerceToBean(Object arg0, Component arg1) {
		return null;
	}

	@Override
	public Object coerceToUi(Object arg0, Component arg1) {
		
		return GrantedReportingPermissionBooleanConverter.isReportOwner(arg0);
	}

}
