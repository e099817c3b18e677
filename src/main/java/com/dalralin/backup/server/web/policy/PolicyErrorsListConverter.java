/*
 * Turns a policy entry's error tokens into a ZK list model of localized messages for display, and
 * the bean direction yields nothing. Tokens are looked up through LABEL_MAP, so messages follow
 * its order.
 */
package com.dalralin.backup.server.web.policy;

import com.dalralin.backup.server.web.ELFunctions;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.BindingListModelList;
import org.zkoss.zkplus.databind.TypeConverter;

public class PolicyErrorsListConverter implements TypeConverter {
	
	/**
	 * Insertion order fixes the order in which messages are shown, whatever order the entry's
	 * errors have.
	 */
	protected static final Map<String, String> LABEL_MAP = new LinkedHashMap<String, String>();
	static {
		LABEL_MAP.put("policyDidNotComplete", "Messages.UI.policy-did-not-complete-the-last-time-it-ran");
		LABEL_MAP.put("noCompletedRecoveryPoints", "Messages.UI.policy-has-run-but-currently-has-no-completed-recovery-points-in-its-disk-safe");
	}
	@Override
	public Object coerceToBean(Object obj, Component comp) {
		// Returns null, so the list gives the bean no value back.
		return null;
	}
	
	@Override
	public Object coerceToUi(Object obj, Component comp) {
		if (obj == null) {
			// A null entry gives an empty list rather than an error.
			return new BindingListModelList(new ArrayList<String>(), false);
		} else if (obj instanceof Controller.SelectableDPPInfo) {
			Controller.SelectableDPPInfo dppInfo = (Controller.SelectableDPPInfo) obj;
			List<String> errors = new ArrayList<String>();
			for (String errorToken : LABEL_MAP.keySet()) {
				// Tokens not in LABEL_MAP are skipped: errors {"noCompletedRecoveryPoints", "x"}
				// give one message.
				if (dppInfo.getErrors().contains(errorToken)) {
					errors.add(ELFunctions.getMessage(LABEL_MAP.get(errorToken)));
				}
			}
			
			return new BindingListModelList(errors, false);
		} else {
			// Any other type throws at once.
			throw new IllegalArgumentException("object:" + obj + " of type:" + obj.getClass().getName() + "; expected type: " + Controller.SelectableDPPInfo.class.getName());
		}
	}
}
