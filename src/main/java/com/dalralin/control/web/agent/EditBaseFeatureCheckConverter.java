/*
 * Turns a bound value into a Boolean for a component inside an EditWindow, one-way only. It yields
 * false for a null value, an empty CDP text box, an agent without a CDP, or a user who lacks the
 * feature check mapped to the component's id on that CDP. Otherwise it yields true.
 */
package com.dalralin.control.web.agent;

import com.dalralin.control.dao.pojo.CDP;
import com.dalralin.control.dao.pojo.User;
import com.dalralin.control.facade.CDPFeatureCheck;
import com.dalralin.control.facade.ControlServerFacade;
import com.dalralin.control.web.WebUtil;
import com.dalralin.control.web.converter.UIFeatureCheckLookupTable;
import com.dalralin.control.web.session.SessionUtil;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class EditBaseFeatureCheckConverter implements TypeConverter {

	@Override
	public Object coerceToBean(Object val, Component comp) {
		// Binding back to the bean always yields null.
		return null;
	}

	@Override
	public Object coerceToUi(Object val, Component comp) {
		if(val==null) {
			return false;
		}
		// The component is assumed to lie inside an EditWindow, since window is used without a
		// null check.
		EditWindow window = WebUtil.getParentByClass(comp, EditWindow.class);
		if(window.cdpTextBox.getValue()==null) {
			return false;
		}
		
		CDP cdp = window.agent.getCdp();
		if(cdp==null) {
			return false;
		}
		User currentUser = SessionUtil.getCurrentUser();
		// Component ids with no entry in the lookup table skip the access check and yield true.
		CDPFeatureCheck featureCheck = UIFeatureCheckLookupTable.getFeatureCheck(comp.getId());
		if(featureCheck!=null && !ControlServerFacade.userHasFeatureAccess(currentUser, cdp, featureCheck)) {
			return false;
		}
		return true;
	}

}
