/*
 * Maps a per-user or per-group agent permission to a Boolean that tells the ZK UI whether policy
 * editing is allowed. It is true when the bit mask holds FULL or POLICY. A null value gives false,
 * other types throw IllegalArgumentException, and conversion back to the bean returns null.
 */
package com.dalralin.control.web.agent;

import com.dalralin.control.dao.pojo.GrantedAgentPermission;
import com.dalralin.control.dao.pojo.GroupAgentPermission;
import com.dalralin.control.dao.pojo.UserAgentPermission;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class CanEditPolicyBooleanConverter implements TypeConverter {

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
			// FULL is tested first, so it passes without the POLICY bit. A mask with POLICY alone
			// also passes.
			if (uap.hasPermissionBitMask(GrantedAgentPermission.FULL))
				return true;
			if (uap.hasPermissionBitMask(GrantedAgentPermission.POLICY)) {
				return true;
			}
		} else if ((value instanceof GroupAgentPermission)) {
			GroupAgentPermission uap = (GroupAgentPermission) value;
			if (uap.hasPermissionBitMask(GrantedAgentPermission.FULL))
				return true;
			if (uap.hasPermissionBitMask(GrantedAgentPermission.POLICY)) {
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
