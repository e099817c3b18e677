/*
 * Computes the actions column width for the agent list from the session user's feature access. The
 * base is two cells of 22 px, plus one more cell for each granted feature: deployment and remote
 * agent options.
 */
package com.dalralin.backup.server.web.agent;

import com.dalralin.backup.server.facade.CDPServerFacade;
import com.dalralin.backup.server.web.session.SessionUtil;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class ListWindowActionsColumnWidthConverter implements TypeConverter {

	int pxPerCell = 22;
	@Override
	public Object coerceToBean(Object value, Component comp) {
		return false;
	}
	@Override
	public Object coerceToUi(Object value, Component comp) {
		// With both features granted, 44 + 22 + 22 = 88 gives "88px"; with neither, the result is
		// "44px".
		int px = (2 * this.pxPerCell);
		
		if(CDPServerFacade.make().userHasFeatureAccess(SessionUtil.getCurrentUser(), AgentFeatureCheckConstants.AGENT_DEPLOYMENT_CELL_CHECK)) {
			px += this.pxPerCell;
		}
		if(CDPServerFacade.make().userHasFeatureAccess(SessionUtil.getCurrentUser(), AgentFeatureCheckConstants.AGENT_CONFIGURE_REMOTE_AGENT_OPTIONS_CELL_CHECK)) {
			px += this.pxPerCell;
		}
		
		return Integer.toString(px) + "px";
	}

}
