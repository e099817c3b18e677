package com.dalralin.backup.server.web.topbar;

import com.dalralin.backup.server.om.pojo.User;
import com.dalralin.backup.server.web.converter.BaseFeatureCheckConverter;

import org.zkoss.zk.ui.Component;

public class TopBarTryNewUIVisibleConverter extends BaseFeatureCheckConverter {

	/**
	 * Visibility depends only on a user being present; obj and comp are never consulted.
	 */
	@Override
	protected boolean isComponentAccessible(User currentUser, Object obj,
			Component comp) {
		// Don't bother with the CDPFeatureCheck, just let all valid users see the 'Try the new UI' link
		return currentUser != null;
	}
}
