/*
 * Turns a selectable policy's warning tokens into a list model of display strings for ZK data
 * binding. Known tokens are mapped through LABEL_MAP to message keys and resolved with
 * ELFunctions.getMessage. Unknown tokens pass through unchanged. The conversion runs one way only:
 * UI to bean yields null.
 */
package com.dalralin.control.web.policy;

import com.dalralin.control.web.ELFunctions;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.BindingListModelList;
import org.zkoss.zkplus.databind.TypeConverter;

public class PolicyWarningsListConverter implements TypeConverter {

	/**
	 * Maps each warning token to a message key. A LinkedHashMap keeps insertion order, but lookups
	 * here go only by key.
	 */
	protected static final Map<String, String> LABEL_MAP = new LinkedHashMap<>();

	static {
		LABEL_MAP.put("policyCompletedWithAlerts", "Messages.UI.policy-last-completed-with-alerts");
		LABEL_MAP.put("noCompletedRecoveryPoints", "Messages.UI.policy-has-run-but-currently-has-no-completed-recovery-points-in-its-disk-safe");
		LABEL_MAP.put("devicesHaveNoRecoveryPoints", "Messages.UI.one-or-more-devices-in-the-policys-disk-safe-have-no-completed-recovery-points");
	}

	/**
	 * Conversion back to the bean is not supported, so the binding is effectively load-only.
	 */
	public Object coerceToBean(Object object, Component arg1) {
		return null;
	}

	public Object coerceToUi(Object value, Component arg1) {
		// A null value, such as a row with no policy yet, gives an empty, non-live list model
		// rather than null, so the bound list renders empty.
		if (value == null) {
			return new BindingListModelList(new ArrayList<>(), false);
		} else if (value instanceof Controller.SelectablePolicy) {
			Controller.SelectablePolicy policy = (Controller.SelectablePolicy) value;
			List<String> errors = new ArrayList<>();
			for (String warningToken : policy.getWarnings()) {
				// Tokens missing from the map are shown raw, so a new warning code still appears,
				// untranslated, without a map entry.
				if (LABEL_MAP.keySet().contains(warningToken)) {
					errors.add(ELFunctions.getMessage(LABEL_MAP.get(warningToken)));
				} else {
					errors.add(warningToken);
				}
			}
			return new BindingListModelList(errors, false);
		} else {
			// Any value that is neither null nor a SelectablePolicy is rejected. The exception
			// message names both the actual and expected types.
			throw new IllegalArgumentException("object:" + value + " of type:" + value.getClass().getName()
					+ "; expected type: " + Controller.SelectablePolicy.class.getName());
		}
	}
}
