/*
 * Maps an Agent to true only when the current session user holds USERS permission on it; null
 * gives false, other types raise IllegalArgumentException naming the type.
 */
package com.dalralin.control.web.agent;

import com.dalralin.control.dao.pojo.Agent;
import com.dalralin.control.dao.pojo.GrantedAgentPermission;
import com.dalralin.control.dao.pojo.User;
import com.dalralin.control.facade.UserFacade;
import com.dalralin.control.web.session.SessionUtil;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class UserCanEditAgentUsersBooleanConverter implements TypeConverter {

	/**
	 * One-way converter: values coming back from the UI always become null.
	 */
	public Object coerceToBean(Object object, Component component) {
		return null;
	}

	public Object coerceToUi(Object object, Component component) {
		if( object == null ){
			return false;
		}
		if( object instanceof Agent ){
			
			User currentUser = SessionUtil.getCurrentUser();
			if( UserFacade.getInstance().userHasAgentPermission(currentUser, (Agent)object, GrantedAgentPermission.USERS) ){				
				return true;
			}
			return false;
		}else{
			throw new IllegalArgumentException("object:" + object + " of type:"+ object.getClass().getName() +"; expected type: " + Agent.class.getName());
		}	
	}
}
