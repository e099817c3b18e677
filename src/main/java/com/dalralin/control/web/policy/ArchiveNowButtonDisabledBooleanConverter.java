/*
 * Works as a one-way data-binding converter from a selectable policy to the disabled state of an
 * "archive now" button. coerceToBean always returns null, so nothing flows back to the bean. A
 * null value gives false, leaving the button enabled, and any type other than a selectable policy
 * throws IllegalArgumentException.
 */
package com.dalralin.control.web.policy;

import com.dalralin.control.facade.DiskSafeFacade;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class ArchiveNowButtonDisabledBooleanConverter implements TypeConverter {

	public Object coerceToBean(Object val, Component comp) {
		return null;
	}

	public Object coerceToUi(Object val, Component comp) {
		if (val == null) {
			return false;
		}

		if (val instanceof Controller.SelectablePolicy) {
			Controller.SelectablePolicy dppInfo = (Controller.SelectablePolicy) val;
			// The button is disabled when the policy has no disk safe or DiskSafeFacade no longer
			// finds it by id. Otherwise it is disabled when the policy or its archiving is off;
			// for example, enabled true with archiveEnabled false gives true.
			if (dppInfo.getDiskSafe() == null || DiskSafeFacade.getDiskSafeById(dppInfo.getDiskSafe().getId()) == null) {
				return true;
			}
			return !dppInfo.getEnabled() || !dppInfo.getArchiveEnabled();
		}

		throw new IllegalArgumentException("object:" + val + " of type:"
				+ val.getClass().getName() + "; expected type: "
				+ Controller.SelectablePolicy.class.getName());
	}

}
