/*
 * Computes the pixel width of a list window's actions column from the number of icon cells it
 * shows.
 */
package com.dalralin.backup.server.web.policy;

import com.dalralin.backup.server.facade.CDPFeatureCheck;
import com.dalralin.backup.server.facade.CDPServerFacade;
import com.dalralin.backup.server.web.WebUtil;
import com.dalralin.backup.server.web.session.SessionUtil;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;
import org.zkoss.zul.Include;

public class ListWindowActionsColumnWidthConverter implements TypeConverter {
	
	int pxPerCell = 22;
	
	@Override
	public Object coerceToBean(Object value, Component comp) {
		return false;
	}

	@Override
	public Object coerceToUi(@SuppressWarnings("unused") Object value, Component comp) {
		final ListWindow listWindow = WebUtil.getParentByClass(comp, ListWindow.class);
		// Five cells of 22px give 110px. A user with a non-standard edition and a window not
		// placed in an Include each add one cell, so the width is 110, 132 or 154px.
		int px = pxPerCell * 5;
		if (CDPServerFacade.make().userHasFeatureAccess(SessionUtil.getCurrentUser(), CDPFeatureCheck.IS_NOT_STANDARD_EDITION_CHECK)) {
			px += pxPerCell;
		}
		if (listWindow.getParent() != null && !(listWindow.getParent() instanceof Include)) {
			px += pxPerCell;
		}
		return Integer.toString(px) + "px";
	}
	
	
}
