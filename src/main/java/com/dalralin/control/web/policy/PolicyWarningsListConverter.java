/*
 * Builds the list of warning messages shown for one policy row. Each known warning token is
 * checked against the policy's warnings, and each match is resolved to its message text through
 * ELFunctions.getMessage. The result is wrapped in a new list model for the bound component.
 * coerceToBean returns null, so nothing is written back.
 */
package com.dalralin.control.web.policy;

import com.dalralin.control.web.ELFunctions;
import com.dalralin.control.web.policy.Controller.SelectablePolicy;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.BindingListModelList;
import org.zkoss.zkplus.databind.TypeConverter;

public class PolicyWarningsListConverter implements TypeConverter {
    /**
     * A LinkedHashMap keeps insertion order, so the messages always appear in the order the tokens
     * are put in here.
     */
    protected static final Map<String, String> LABEL_MAP = new LinkedHashMap<String,String>();
    static {
        LABEL_MAP.put("policyCompletedWithAlerts", "Messages.UI.policy-last-completed-with-alerts");
        LABEL_MAP.put("noCompletedRecoveryPoints", "Messages.UI.policy-has-run-but-currently-has-no-completed-recovery-points-in-its-disk-safe");
    }
    public Object coerceToBean(Object value, Component comp) {
        return null;
    }

    public Object coerceToUi(Object value, Component comp) {
        
        if(value == null) {
            // A null value gives an empty model, so the bound list shows no rows rather than
            // failing.
            return new BindingListModelList(new ArrayList<String>(), false);
        }

        if(value instanceof SelectablePolicy) {
            SelectablePolicy policy = (SelectablePolicy)value;
            List<String> errors = new ArrayList<String>();
            
            // The loop runs over the known tokens, not over the policy's warnings, so any token
            // without an entry here is ignored. If a policy has both tokens in either order, the
            // alerts message still comes first.
            for(String warningToken : LABEL_MAP.keySet()) {
                if(policy.getWarnings().contains(warningToken)) {
                    errors.add(ELFunctions.getMessage(LABEL_MAP.get(warningToken)));
                }
            }
            return new BindingListModelList(errors, false);
        }
        throw new IllegalArgumentException("object:"+value+" of type:"+value.getClass().getName()+"; expected type: "+SelectablePolicy.class.getName());
    }

}
