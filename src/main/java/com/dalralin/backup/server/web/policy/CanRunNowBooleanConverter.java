/*
 * Converts a policy row into a UI boolean that is true only when the policy is enabled and its
 * disk safe pointer is set and still found by id; unlike the archive check, no schedule is
 * required.
 */
package com.dalralin.backup.server.web.policy;

import com.dalralin.backup.server.om.entity.EntityManagerFacade;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class CanRunNowBooleanConverter implements TypeConverter {

	@Override
	public Object coerceToBean(Object value, Component component) {
		return null;
	}

	@Override
	public Object coerceToUi(Object value, Component component) {
		if (value == null) {
			// A null value reads false rather than failing.
			return false;
		} else if (value instanceof Controller.SelectableDPPInfo) {
			Controller.SelectableDPPInfo dppInfo = (Controller.SelectableDPPInfo) value;
			if (dppInfo.getPointer() == null || EntityManagerFacade.findPOJO(DiskSafePointer.class, dppInfo.getPointer().getId()) == null) {
				return false;
			}
			return dppInfo.getEnabled();
		}
		// Any other value type is rejected with IllegalArgumentException.
		throw new IllegalArgumentException("object:" + value + " of type:" + value.getClass().getName() + "; expected type: " + Controller.SelectableDPPInfo.class.getName());
	}

}
