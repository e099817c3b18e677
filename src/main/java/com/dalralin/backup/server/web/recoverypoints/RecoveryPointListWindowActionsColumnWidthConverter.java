/*
 * Computes the pixel width of the actions column for the current user and returns it as a CSS
 * string such as "154px".
 */
package com.dalralin.backup.server.web.recoverypoints;

import com.dalralin.backup.server.facade.CDPFeatureCheck;
import com.dalralin.backup.server.facade.CDPServerFacade;
import com.dalralin.backup.server.web.session.SessionUtil;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class RecoveryPointListWindowActionsColumnWidthConverter implements TypeConverter {
	
	/**
	 * Width of one action cell in pixels; every action count below is multiplied by it.
	 */
	int pxPerCell = 22;

	@Override
	public Object coerceToBean(Object val, Component comp) {
		// Never used to write back; always returns false.
		return false;
	}

	@Override
	public Object coerceToUi(Object value, Component comp) {
		int px = 0;
		
		// 6 actions
		px += (6 * pxPerCell);
		
		// Control panel access and super user status each add one cell. Widths therefore range
		// from 132px (6 cells) to 176px (8 cells).
		if(CDPServerFacade.make().userHasFeatureAccess(
				SessionUtil.getCurrentUser(), 
				CDPFeatureCheck.CONTROL_PANELS_ENABLED_CHECK
		)) {
			// one more action
			px += pxPerCell;
		}
		
		if(CDPServerFacade.make().userHasFeatureAccess(
				SessionUtil.getCurrentUser(), 
				CDPFeatureCheck.IS_SUPER_USER_CHECK
		)) {
			// one more action
			px += pxPerCell;
		}
		
		return Integer.toString(px) + "px";
	}

}
