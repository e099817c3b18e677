/*
 * Maps a per-user or per-group agent permission to a Boolean that tells the ZK UI whether files
 * may be restored. Unlike the single-bit converters, it needs FULL, or RESTORE together with
 * BROWSE. A null value gives false, other types throw IllegalArgumentException, and conversion
 * back to the bean returns null.
 */
package com.dalralin.control.web.agent;

import com.dalralin.control.dao.pojo.GrantedAgentPermission;
import com.dalralin.control.dao.pojo.GroupAgentPermission;
import com.dalralin.control.dao.pojo.UserAgentPermission;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class CanRestoreFilesBooleanConverter implements TypeConverter {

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
			if (uap.hasPermissionBitMask(GrantedAgentPermission.FULL))
				return true;
			// Both bits are required. A mask with RESTORE but no BROWSE fails here and returns
			// false, as does one with BROWSE alone.
			if (uap.hasPermissionBitMask(GrantedAgentPermission.RESTORE)
					&& uap.hasPermissionBitMask(GrantedAgentPermission.BROWSE)) {
				return true;
			}
			// The user branch returns directly, so the group check below is only reached for other
			// types.
			return false;
		}
		if ((value instanceof GroupAgentPermission)) {
			GroupAgentPermission uap = (GroupAgentPermission) value;
			if (uap.hasPermissionBitMask(GrantedAgentPermission.FULL))
				return true;
			if (uap.hasPermissionBitMask(GrantedAgentPermission.RESTORE)
					&& uap.hasPermissionBitMask(GrantedAgentPermission.BROWSE)) {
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
