package com.dalralin.backup.server.web.user;

import com.dalralin.backup.server.facade.VolumeFacade;
import com.dalralin.backup.server.om.entity.UserType;
import com.dalralin.backup.server.om.pojo.User;
import com.dalralin.backup.server.web.WebUtil;
import com.dalralin.backup.server.web.converter.BaseFeatureCheckConverter;

import org.zkoss.zk.ui.Component;

public class EditUserVolumeGroupboxVisibilityConverter extends BaseFeatureCheckConverter {

	@Override
	protected boolean isComponentAccessible(User currentUser, Object obj, Component comp) {
		// This must sit inside a user EditWindow. Anywhere else it throws rather than returning a
		// default.
		EditWindow editWindow = WebUtil.getParentByClass(comp, EditWindow.class);
		if (editWindow == null) {
			throw new IllegalStateException("This converter should only be used within the user EditWindow ZUL file");
		}
		Controller.SelectableUser sUser = editWindow.getUser();
		// If no user is set return false
		if (sUser == null) {
			return false;
		}
		// A sub-user is only shown the volumes groupbox if volumes are assigned to it
		return UserType.SUB_USER.equals(editWindow.getUserType())?!VolumeFacade.make().getVolumesForUser(sUser.getUser()).isEmpty():(Boolean)obj;
	}

}
