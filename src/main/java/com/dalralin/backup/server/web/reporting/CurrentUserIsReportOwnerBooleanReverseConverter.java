/*
 * Data-binding converter that yields true when the session's current user is not the report's
 * owner, not a super user, and not among the owner's administrators. It only converts toward the
 * UI and returns null toward the bean.
 */
package com.dalralin.backup.server.web.reporting;

import com.dalralin.backup.server.facade.UserFacade;
import com.dalralin.backup.server.om.pojo.User;
import com.dalralin.backup.server.web.session.SessionUtil;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class CurrentUserIsReportOwnerBooleanReverseConverter implements TypeConverter {
	public CurrentUserIsReportOwnerBooleanReverseConverter() {
		super();
	}

	public Object coerceToBean(Object val, Component comp) {
		return null;
	}

	public Object coerceToUi(Object val, Component comp) {
		// A null value or a report without an owner yields false.
		if (val == null)
			return false;

		if (val instanceof Controller.SelectableEmailReportInfo) {
			Controller.SelectableEmailReportInfo sEmailReportInfo = (Controller.SelectableEmailReportInfo) val;
			if (sEmailReportInfo.getOwner() == null)
				return false;
				
			User currentUser = SessionUtil.getCurrentUser();
			User owner = sEmailReportInfo.getOwner();
			// For example, a regular user viewing another owner's report, without being that
			// owner's administrator, gets true, while the owner gets false.
			return (!owner.equals(currentUser)
					&& (!currentUser.isSuperUser()
							&& !UserFacade.make().getAdministratorsByUser(owner).contains(currentUser)));
		}else{
			// Any other value type is rejected rather than coerced.
			throw new IllegalArgumentException("object:" + val 
					+ " of type:" + val.getClass().getName()
					+ "; expected type: " + Controller.SelectableEmailReportInfo.class.getName());
		}
	}
}
