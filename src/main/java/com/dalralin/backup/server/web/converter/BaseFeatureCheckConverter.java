package com.dalralin.backup.server.web.converter;

import com.dalralin.backup.server.facade.CDPFeatureCheck;
import com.dalralin.backup.server.facade.CDPServerFacade;
import com.dalralin.backup.server.om.pojo.User;
import com.dalralin.backup.server.web.session.SessionUtil;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

/**
 * Returns a Boolean visibility flag. A failed feature check for the current user always hides the
 * component. Otherwise the subclass hook decides.
 */
public class BaseFeatureCheckConverter implements TypeConverter {

	@Override
	public Object coerceToBean(Object val, Component comp) {
		return null;
	}

	@Override
	public Object coerceToUi(Object obj, Component comp) {
		User currentUser = SessionUtil.getCurrentUser();
		
		String componentID = comp.getId();
		// sometimes the ID is null if the component is encapsulated 
		// in a databinder (you have to actually use the template component
		// which can be pulled out of the attributes).
		
		if (componentID == null || "".equals(componentID)) {
			// Components built by the databinder are clones. The feature-check ID is read from the
			// template component stored under this attribute.
			Object template = comp.getAttribute("zkplus.databind.TEMPLATE");
			if (template != null && template instanceof Component) {
				Component templateComp = (Component)template;
				componentID = templateComp.getId();
			}
		}
		
		// A component with no usable ID skips the feature lookup and goes straight to
		// isComponentAccessible.
		if (componentID != null && !"".equals(componentID)) {
			CDPFeatureCheck featureCheck = UIFeatureCheckLookupTable.getFeatureCheck(componentID);
			if (featureCheck != null) {
				if (CDPServerFacade.make().userHasFeatureAccess(currentUser, featureCheck) == false) {
					return false;
				}
			}
		}
		return isComponentAccessible(currentUser, obj, comp);
	}

	/**
	 * Implementers must override this if needed.  This method determines whether the detail component
	 * should be visible or hidden.
	 */
	protected boolean isComponentAccessible(User currentUser, Object obj, Component comp) {
		return true;
	}
	
}
