/*
 * Chooses the extra-large status icon URL for a policy row in ZK data binding. Enabled policies
 * map their state through URL_MAP, and disabled ones get a blank spacer image. A null value shows
 * the unknown icon. The converter works one way only.
 */
package com.dalralin.control.web.policy;

import com.dalralin.control.dao.hibernate.entity.Policy;
import com.dalralin.control.web.ELFunctions;

import java.util.HashMap;
import java.util.Map;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class PolicyStateXLImageURLConverter implements TypeConverter {
	private static final Map<Policy.PolicyState, String> URL_MAP = new HashMap<>();
	/**
	 * Small spacer image shown for disabled policies, so the row keeps no state icon.
	 */
	protected static final String SPACE_URL = ELFunctions.getImageURL("space", "small");

	static {
		URL_MAP.put(Policy.PolicyState.SUCCESS, ELFunctions.getImageURL("check", "xl"));
		URL_MAP.put(Policy.PolicyState.ALERT, ELFunctions.getImageURL("warning", "xl"));
		URL_MAP.put(Policy.PolicyState.FAILED, ELFunctions.getImageURL("error", "xl"));
		URL_MAP.put(Policy.PolicyState.UNKNOWN, ELFunctions.getImageURL("unknown", "xl"));
	}

	public Object coerceToBean(Object value, Component comp) {
		return null;
	}

	public Object coerceToUi(Object value, Component comp) {
		if (value == null) {
			// With no policy, the unknown-state icon is shown.
			return URL_MAP.get(Policy.PolicyState.UNKNOWN);
		} else if (value instanceof Controller.SelectablePolicy) {
			Controller.SelectablePolicy policy = (Controller.SelectablePolicy) value;
			// The state is looked up only for enabled policies. Any state without an entry in
			// URL_MAP yields null.
			return policy.getEnabled() ? URL_MAP.get(policy.getState()) : SPACE_URL; 
		} else {
			// Any type other than null or SelectablePolicy is rejected, naming both the actual and
			// expected types.
			throw new IllegalArgumentException("object:" + value + " of type:" + value.getClass().getName()
					+ "; expected type: " + Controller.SelectablePolicy.class.getName());
		}
	}
}
