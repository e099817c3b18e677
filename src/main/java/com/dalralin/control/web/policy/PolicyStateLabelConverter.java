/*
 * Turns a policy row into the localized name of its state for one-way display binding, with the
 * same cases as the icon converter. LABEL_MAP holds label keys, not text, and each key is resolved
 * through ELFunctions.getLabel at conversion time rather than at class load.
 */
package com.dalralin.control.web.policy;

import com.dalralin.control.dao.hibernate.entity.Policy.PolicyState;
import com.dalralin.control.web.ELFunctions;
import com.dalralin.control.web.policy.Controller.SelectablePolicy;

import java.util.HashMap;
import java.util.Map;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class PolicyStateLabelConverter implements TypeConverter {
    private static final Map<PolicyState, String> LABEL_MAP = new HashMap<PolicyState, String>();
    
    static {
        LABEL_MAP.put(PolicyState.SUCCESS, "Labels.UI.success");
        LABEL_MAP.put(PolicyState.ALERT, "Labels.UI.alert");
        LABEL_MAP.put(PolicyState.FAILED, "Labels.UI.failed");
        LABEL_MAP.put(PolicyState.UNKNOWN, "Labels.UI.unknown");
    }
    
    public Object coerceToBean(Object value, Component comp) {
        return null;
    }

    public Object coerceToUi(Object value, Component comp) {
        if(value == null) {
            return ELFunctions.getLabel("Labels.UI.unknown");
        }
        
        if(value instanceof SelectablePolicy) {
            final SelectablePolicy policy = (SelectablePolicy)value;
            // Disabled policies get an empty string, which lines up with the blank icon the image
            // converter returns for them.
            if(!policy.getEnabled()) {
                return "";
            }
            PolicyState state = policy.getState();
            // A state with no entry in LABEL_MAP, a null state for example, falls back to the same
            // unknown label used for a null value.
            return LABEL_MAP.containsKey(state) ? ELFunctions.getLabel(LABEL_MAP.get(state)) : ELFunctions.getLabel("Labels.UI.unknown");
        }
        throw new IllegalArgumentException("object:"+value+" of type:"+value.getClass().getName()+"; expected type: "+SelectablePolicy.class.getName());
    }

}
