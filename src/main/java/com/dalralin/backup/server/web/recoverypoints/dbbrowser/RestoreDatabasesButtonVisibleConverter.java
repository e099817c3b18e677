/*
 * Data-binding converter that decides whether the restore-databases button is visible. It is shown
 * unless the bound value is control panel user info and the session user is a control panel user,
 * in which case a feature-access check decides.
 */
package com.dalralin.backup.server.web.recoverypoints.dbbrowser;

import com.dalralin.backup.server.facade.CDPServerFacade;
import com.dalralin.backup.server.om.entity.UserType;
import com.dalralin.backup.server.om.pojo.User;
import com.dalralin.backup.server.web.controlpanel.ListWindow;
import com.dalralin.backup.server.web.recoverypoints.RecoveryPointsFeatureCheckConstants;
import com.dalralin.backup.server.web.session.SessionUtil;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class RestoreDatabasesButtonVisibleConverter implements TypeConverter {
	/**
	 * Binding is one-way; nothing is written back to the bean.
	 */
	public Object coerceToBean(Object obj, Component comp) {
		return null;
	}

	public Object coerceToUi(Object obj, Component comp) {
		if (obj == null || !(obj instanceof ListWindow.ControlPanelUserInfo)) {
			return true;
		}

		User currentUser = SessionUtil.getCurrentUser();
		if (!UserType.CONTROL_PANEL_USER.equals(currentUser.getUserType())) {
			return true;
		}

		// The feature check is made with a null first argument.
		return CDPServerFacade.make().userHasFeatureAccess(null, RecoveryPointsFeatureCheckConstants.CONTROL_PANEL_USER_RESTORE_DATABASES_BUTTON_CHECK);
	}
}
