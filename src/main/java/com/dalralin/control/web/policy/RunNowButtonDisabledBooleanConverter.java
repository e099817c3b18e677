/*
 * Turns the policy bound to a run-now button into its disabled flag. The button is disabled when
 * the policy has no disk safe, or when its disk safe is no longer found by id; otherwise it is
 * disabled exactly when the policy is not enabled.
 */
package com.dalralin.control.web.policy;

import com.dalralin.control.facade.DiskSafeFacade;
import com.dalralin.control.web.policy.Controller.SelectablePolicy;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class RunNowButtonDisabledBooleanConverter implements TypeConverter {

	@Override
	public Object coerceToBean(Object value, Component component) {
		// The conversion is one-way; nothing is written back to the bean.
		return null;
	}

	@Override
	public Object coerceToUi(Object value, Component component) {
		if(value == null){
			// With no policy bound, the button stays enabled.
			return false;
		}
		if(!(value instanceof SelectablePolicy)){
			throw new IllegalArgumentException(
					"object:" + value + " of type:" + value.getClass().getName() + "; expected type: " + SelectablePolicy.class.getName()
					);
		}
		SelectablePolicy dppInfo = (SelectablePolicy)value;
		if(dppInfo.getDiskSafe() == null || DiskSafeFacade.getDiskSafeById(dppInfo.getDiskSafe().getId())==null){
			return true;
		}
		return !dppInfo.getEnabled();
	}

}
