/*
 * Builds a relative login-page link for a control panel instance by placing the bound value's
 * string form in the cpID parameter, e.g. 42 becomes /login.zul?cpID=42; converting back yields
 * null.
 */
package com.dalralin.backup.server.web.policy;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class ControlPanelInstanceLoginURLConverter implements TypeConverter {
	protected static final String OUTPUT_FORMAT_STRING = "/login.zul?cpID=%s";

	@Override
	public Object coerceToBean( Object value, Component comp ) {
		return null;
	}

	@Override
	public Object coerceToUi( Object value, Component comp ) {
		return String.format( OUTPUT_FORMAT_STRING, value.toString() );
	}

}
