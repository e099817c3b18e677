/*
 * One-way converter that returns the boot CD URL matching the current session user's edition
 * access.
 */
package com.dalralin.backup.server.web.recoverypoints;

import com.dalralin.backup.server.facade.CDPFeatureCheck;
import com.dalralin.backup.server.facade.CDPServerFacade;
import com.dalralin.backup.server.om.pojo.User;
import com.dalralin.backup.server.web.session.SessionUtil;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class BootMediaLinkURLConverter implements TypeConverter{

	@Override
	public Object coerceToBean(Object value, Component comp) {
		return null;
	}

	@Override
	public Object coerceToUi(Object value, Component comp) {
		User currentUser=SessionUtil.getCurrentUser();
		
		// Checked first: standard or advanced access gets the server CD, enterprise access gets
		// the agent CD, and anything else gets the base download directory.
		if (CDPServerFacade.make().userHasFeatureAccess(currentUser, CDPFeatureCheck.STANDARD_OR_ADVANCED_EDITION_CHECK)){
			return BootMediaLinkConstants.SERVER_BOOT_MEDIA_URL;
		}
		
		if (CDPServerFacade.make().userHasFeatureAccess(currentUser, CDPFeatureCheck.IS_ENTERPRISE_EDITION_CHECK)){
			return BootMediaLinkConstants.AGENT_BOOT_MEDIA_URL;
		}
		return BootMediaLinkConstants.BASE_BOOT_MEDIA_URL;
	}
	

}
