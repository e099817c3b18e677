/*
 * Returns a boot media URL constant as the UI value, chosen from the current session user's
 * feature access. The bound value is ignored, and coerceToBean returns null, so the binding is
 * one-way.
 */
package com.dalralin.backup.server.web.virtualization;

import com.dalralin.backup.server.facade.CDPFeatureCheck;
import com.dalralin.backup.server.facade.CDPServerFacade;
import com.dalralin.backup.server.om.pojo.User;
import com.dalralin.backup.server.web.recoverypoints.BootMediaLinkConstants;
import com.dalralin.backup.server.web.session.SessionUtil;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

/**
 * Resolves the boot media URL for the edition available to the current user.
 */
public class BootMediaLinkURLConverter implements TypeConverter {

	public Object coerceToBean(Object val, Component comp) {
		return null;
	}

	public Object coerceToUi(Object val, Component comp) {
		User sess_user = SessionUtil.getCurrentUser();
		// The order matters: a user who passes both checks gets the server URL because this check
		// runs first. The base URL is the fallback when neither check passes.
		if (CDPServerFacade.make().userHasFeatureAccess(sess_user, CDPFeatureCheck.STANDARD_OR_ADVANCED_EDITION_CHECK)) {
			// this is a server system
			return BootMediaLinkConstants.SERVER_BOOT_MEDIA_URL;
		} else if (CDPServerFacade.make().userHasFeatureAccess(sess_user, CDPFeatureCheck.IS_ENTERPRISE_EDITION_CHECK)) {
			return BootMediaLinkConstants.AGENT_BOOT_MEDIA_URL;
		} else {

			return BootMediaLinkConstants.BASE_BOOT_MEDIA_URL;
		}
	}
}
