/*
 * Ignores the bound value and picks the PXE tar.gz download URL from the current user's edition
 * access, falling back to the base boot media URL.
 */
package com.dalralin.backup.server.web.recoverypoints;

import com.dalralin.backup.server.facade.CDPFeatureCheck;
import com.dalralin.backup.server.facade.CDPServerFacade;
import com.dalralin.backup.server.om.pojo.User;
import com.dalralin.backup.server.web.session.SessionUtil;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class PXEMediaTarGzLinkURLConverter implements TypeConverter {

	@Override
	public Object coerceToBean(Object value, Component comp) {
		return null;
	}

	@Override
	public Object coerceToUi(Object value, Component comp) {
		User currentUser = SessionUtil.getCurrentUser();
		String url;
		// The checks run in order, so a user who passes the standard-or-advanced check gets the
		// server URL even if the enterprise check would also pass.
		if (
			CDPServerFacade.make().userHasFeatureAccess(
				currentUser, 
				CDPFeatureCheck.STANDARD_OR_ADVANCED_EDITION_CHECK
			)
		) {
			url = BootMediaLinkConstants.SERVER_PXE_TAR_GZ_URL;		
		} else if (
			CDPServerFacade.make().userHasFeatureAccess(
				currentUser, 
				CDPFeatureCheck.IS_ENTERPRISE_EDITION_CHECK
			)
		) {
			url = BootMediaLinkConstants.AGENT_PXE_TAR_GZ_URL;
		} else {
			url = BootMediaLinkConstants.BASE_BOOT_MEDIA_URL;
		}
		return url;
	}

}
