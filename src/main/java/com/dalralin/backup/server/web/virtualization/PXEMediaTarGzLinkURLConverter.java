/*
 * Picks the tar.gz PXE download link for the session user and ignores the bound value. A user
 * passing the standard-or-advanced check gets the server URL, else a user passing the enterprise
 * check gets the agent URL, and anyone else gets the base boot media URL.
 */
package com.dalralin.backup.server.web.virtualization;

import com.dalralin.backup.server.facade.CDPFeatureCheck;
import com.dalralin.backup.server.facade.CDPServerFacade;
import com.dalralin.backup.server.om.pojo.User;
import com.dalralin.backup.server.web.recoverypoints.BootMediaLinkConstants;
import com.dalralin.backup.server.web.session.SessionUtil;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class PXEMediaTarGzLinkURLConverter implements TypeConverter {

	@Override
	public Object coerceToBean(Object arg0, Component arg1) {
		return null;
	}

	@Override
	public Object coerceToUi(Object arg0, Component arg1) {
		User currentUser = SessionUtil.getCurrentUser();
		// The checks run in order, so a user who passes both gets the server link.
		if(CDPServerFacade.make().userHasFeatureAccess(currentUser, CDPFeatureCheck.STANDARD_OR_ADVANCED_EDITION_CHECK)){
			return BootMediaLinkConstants.SERVER_PXE_TAR_GZ_URL;
		}

		if(CDPServerFacade.make().userHasFeatureAccess(currentUser, CDPFeatureCheck.IS_ENTERPRISE_EDITION_CHECK)){
			return BootMediaLinkConstants.AGENT_PXE_TAR_GZ_URL;
		}
		return BootMediaLinkConstants.BASE_BOOT_MEDIA_URL;
	}
	
	 
}
