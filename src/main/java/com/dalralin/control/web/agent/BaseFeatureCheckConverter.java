/*
 * Converts a bound value into a true or false UI state for data binding, in one direction only,
 * since coerceToBean returns null. A null value, no CDP selected in the enclosing CreateWindow, or
 * a failed feature access check for the session user gives false. Otherwise the result is true.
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

public class BaseFeatureCheckConverter implements TypeConverter{

	
	public Object coerceToBean(Object value, Component comp) {
		return null;
	}

	
	public Object coerceToUi(Object value, Component comp) {
		if (value == null) {
			return false;
		}
		
		
		CreateWindow window = WebUtil.getParentByClass(comp, CreateWindow.class);
		
		
		
		if (window.cdps.getSelectedIndex() < 0)  {
			return false;
		}
		

		CDP cdp = (CDP)window.cdps.getSelectedItem().getValue();
		
		if (cdp == null) {
			return false;
		}
		User currentUser = SessionUtil.getCurrentUser();
		
		// A component id with no mapped feature check is not restricted and yields true.
		CDPFeatureCheck featureCheck = UIFeatureCheckLookupTable.getFeatureCheck(comp.getId());
		if (featureCheck != null) {
			if(!ControlServerFacade.userHasFeatureAccess(currentUser, cdp, featureCheck)) {
				return false;
			}
		}
		
		return true;
	}

}
