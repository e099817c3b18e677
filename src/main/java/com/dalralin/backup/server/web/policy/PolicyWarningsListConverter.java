/*
 * Turns a selected policy's warning tokens into a ZK list model of localized messages for display
 * binding. coerceToUi maps each token to a message key through LABEL_MAP, then resolves that key
 * with ELFunctions.getMessage; converting back to the bean yields nothing.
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

public class PolicyWarningsListConverter implements TypeConverter {
    /**
     * Maps each known warning token to its message key; a token missing here makes coerceToUi
     * throw.
     */
    protected static final Map<String,String> LABEL_MAP;
    static {
        LABEL_MAP = new LinkedHashMap<String,String>();
        LABEL_MAP.put("policyCompletedWithAlerts", "Messages.UI.policy-last-completed-with-alerts");
        LABEL_MAP.put("noCompletedRecoveryPoints", "Messages.UI.policy-has-run-but-currently-has-no-completed-recovery-points-in-its-disk-safe");
        LABEL_MAP.put("devicesHaveNoRecoveryPoints", "Messages.UI.one-or-more-devices-in-the-policys-disk-safe-have-no-completed-recovery-points");
    }
    
    
    public Object coerceToBean(Object value, Component comp) {
        // Always returns null, so nothing is written back from the UI.
        return null;
    }

    
    public Object coerceToUi(Object value, Component comp) {
        List<String> errors = new ArrayList<String>();
        if(value == null) {
            // A null value gives an empty model rather than null, so the bound list simply shows
            // no rows.
            return new BindingListModelList(errors,false);
        }
        
        if(value instanceof Controller.SelectableDPPInfo) {
            Controller.SelectableDPPInfo dppInfo = (Controller.SelectableDPPInfo)value;
            for(String warningToken : dppInfo.getWarnings()) {
                String key = LABEL_MAP.get(warningToken);
                if(key != null) {
                errors.add(ELFunctions.getMessage(key));
                } else {
                    // One unmapped token aborts the whole conversion instead of skipping it.
                    throw new IllegalArgumentException("Warning key (" + warningToken + ") not found");
                }
            }
            return new BindingListModelList(errors,false);
        } else {
            // Any non-null value of another type is rejected.
            throw new IllegalArgumentException("object:" + value + " of type:" + value.getClass().getName() + "; expected type: " + Controller.SelectableDPPInfo.class.getName());
        }
    }

}
