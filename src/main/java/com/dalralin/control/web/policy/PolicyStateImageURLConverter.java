/*
 * Turns a policy row into the URL of a small status icon for one-way display binding, since
 * coerceToBean returns null and nothing is written back. The state-to-URL map and the two fallback
 * URLs are built once, when the class loads.
 */
package com.dalralin.control.web.policy;

import com.dalralin.control.dao.hibernate.entity.Policy.PolicyState;
import com.dalralin.control.web.ELFunctions;
import com.dalralin.control.web.policy.Controller.SelectablePolicy;

import java.util.HashMap;
import java.util.Map;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class PolicyStateImageURLConverter implements TypeConverter {
    private static final Map<PolicyState, String> URL_MAP = new HashMap<PolicyState, String>();
    /**
     * Returned both for a null value and for any state with no entry in URL_MAP, such as a null
     * state.
     */
    private static final String UNKNOWN_IMAGE_URL = ELFunctions.getImageURL("unknown", "small");
    /**
     * Blank icon, used for disabled policies whatever their state.
     */
    private static final String SPACE_IMAGE_URL = ELFunctions.getImageURL("space", "small");
    
    static {
        URL_MAP.put(PolicyState.SUCCESS, ELFunctions.getImageURL("check2", "small"));
        URL_MAP.put(PolicyState.ALERT, ELFunctions.getImageURL("warning", "small"));
        URL_MAP.put(PolicyState.FAILED, ELFunctions.getImageURL("error", "small"));
        URL_MAP.put(PolicyState.UNKNOWN, ELFunctions.getImageURL("unknown", "small"));
    }
    
    public Object coerceToBean(Object value, Component comp) {
        return null;
    }

    public Object coerceToUi(Object value, Component comp) {
        if(value == null) {
            return UNKNOWN_IMAGE_URL;
        }
        if(value instanceof SelectablePolicy) {
            final SelectablePolicy policy = (SelectablePolicy)value;
            // The enabled check comes before the state lookup, so a disabled policy whose state is
            // FAILED still gets the blank icon.
            if(!policy.getEnabled()) {
                return SPACE_IMAGE_URL;
            }
            PolicyState state = policy.getState();
            return URL_MAP.containsKey(state) ? URL_MAP.get(state) : UNKNOWN_IMAGE_URL;
        }
        // Values that are neither null nor a SelectablePolicy are rejected, not shown with a
        // default icon.
        throw new IllegalArgumentException("object:"+value+" of type:"+value.getClass().getName()+"; expected type: "+SelectablePolicy.class.getName());
    }

}
