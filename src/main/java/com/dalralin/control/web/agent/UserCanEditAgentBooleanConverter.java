/*
 * Data-binding converter that maps an Agent to true when the current session user holds FULL or
 * AGENT permission on it, and to false for null or when neither permission is held. The bean
 * direction always returns null, and any value that is not an Agent raises
 * IllegalArgumentException naming its type.
 */
package com.dalralin.control.web.agent;

import com.dalralin.control.dao.pojo.Agent;
import com.dalralin.control.dao.pojo.GrantedAgentPermission;
import com.dalralin.control.facade.UserFacade;
import com.dalralin.control.web.session.SessionUtil;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class UserCanEditAgentBooleanConverter implements TypeConverter{

	public Object coerceToBean(Object object, Component component) {
		return null;
	}

	public Object coerceToUi(Object object, Component component) {
		if( object == null ){
			return false;
		}
		if( object instanceof Agent ){
			
			// FULL is checked first; either permission on its own is enough to return true.
			if( UserFacade.getInstance().userHasAgentPermission(SessionUtil.getCurrentUser(), (Agent)object, GrantedAgentPermission.FULL) ){
				
				return true;
			}
			if( UserFacade.getInstance().userHasAgentPermission(SessionUtil.getCurrentUser(), (Agent)object, GrantedAgentPermission.AGENT) ){
				
				return true;
			}
			return false;
		}else{
			throw new IllegalArgumentException("object:" + object + " of type:"+ object.getClass().getName() +"; expected type: " + Agent.class.getName());
		}	
	}

	

}
