/*
 * Maps a per-user or per-group agent permission to a Boolean that tells the ZK UI whether recovery
 * points may be browsed. Both types pass when their bit mask holds FULL or BROWSE. A null value
 * gives false, any other type throws IllegalArgumentException, and converting back to the bean
 * returns null.
 */
package com.dalralin.control.web.agent;

import com.dalralin.control.dao.pojo.GrantedAgentPermission;
import com.dalralin.control.dao.pojo.GroupAgentPermission;
import com.dalralin.control.dao.pojo.UserAgentPermission;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class CanBrowseRecoveryPointsBooleanConverter implements TypeConverter {

	@Override
	public Object coerceToBean(Object value, Component component) {
		return null;
	}

	@Override
	public Object coerceToUi(Object value, Component component) {
		if (value == null)
			return false;
		if ((value instanceof UserAgentPermission)) {
			UserAgentPermission uap = (UserAgentPermission) value;
			// FULL is checked first, so a full grant passes even without the BROWSE bit.
			if (uap.hasPermissionBitMask(GrantedAgentPermission.FULL))
				return true;
			if (uap.hasPermissionBitMask(GrantedAgentPermission.BROWSE)) {
				return true;
			}
		} else if ((value instanceof GroupAgentPermission)) {
			GroupAgentPermission uap = (GroupAgentPermission) value;
			if (uap.hasPermissionBitMask(GrantedAgentPermission.FULL))
				return true;
			if (uap.hasPermissionBitMask(GrantedAgentPermission.BROWSE)) {
				return true;
			}
		} else {
			throw new IllegalArgumentException("object:" + value + " of type:"
					+ value.getClass().getName() + "; expected type: "
					+ UserAgentPermission.class.getCanonicalName());
		}
		return false;
	}
}
