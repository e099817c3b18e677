/*
 * Turns a policy's alerts into a list model of readable messages for display. Each alert token is
 * looked up as a message key, and the raw token is shown when the lookup returns null. A null
 * value gives an empty model, and any other non-policy value throws.
 */
package com.dalralin.control.web.policy;

import com.dalralin.control.cache.PolicyCachePOJO;
import com.dalralin.control.web.ELFunctions;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.BindingListModelList;
import org.zkoss.zkplus.databind.TypeConverter;

public class PolicyAlertsListConverter implements TypeConverter {


	/**
	 * Maps each alert key to itself, kept in insertion order.
	 */
	protected static final Map<String,String> LABEL_MAP = new LinkedHashMap<String,String>();
	
	static{
		LABEL_MAP.put("Alerts.Main.could-not-backup", "Alerts.Main.could-not-backup");
	}

	public Object coerceToBean(Object value, Component comp)
	{
		return null;
	}

	public Object coerceToUi(Object value, Component comp)
	{
		if (value == null)
		{
			// An empty model lets a bound list render with no rows when no policy is set.
			return new BindingListModelList(new ArrayList(), false);
		}
		if ((value instanceof Controller.SelectablePolicy))
		{
			Controller.SelectablePolicy policy = (Controller.SelectablePolicy) value;
			
			List<String> errors = new ArrayList<String>(); 

			
			for(PolicyCachePOJO.PolicyAlert pAlert : policy.getAlerts()){
				String alertToken = pAlert.getAlertMessage();
				String errStr = ELFunctions.getMessageWithParams(alertToken);
				if(errStr != null){
					errors.add(errStr);
				}else{
					errors.add(alertToken);
				}
			}
			

			// The errors list keeps the order of policy.getAlerts().
			return new BindingListModelList(errors, false);
		}
		throw new IllegalArgumentException("object:" + value +
				" of type:" + value.getClass().getName() +
				"; expected type: " +
				Controller.SelectablePolicy.class.getName());
	}
}
