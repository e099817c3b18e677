/*
 * Turns a SelectablePolicy into a list model of localized messages, one for each known error token
 * found in the policy's errors, for display in a bound list. The conversion is one-way.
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

public class PolicyErrorsListConverter implements TypeConverter {

	/**
	 * A LinkedHashMap keeps insertion order, so messages always appear in the order the tokens are
	 * put in below.
	 */
	protected final static Map<String,String> LABEL_MAP = new LinkedHashMap<String,String>();
	static{
		LABEL_MAP.put("policyDidNotComplete", "Messages.UI.policy-did-not-complete-the-last-time-it-ran");
		LABEL_MAP.put("noCompletedRecoveryPoints", "Messages.UI.policy-has-run-but-currently-has-no-completed-recovery-points-in-its-disk-safe");
	}
	
	@Override
	public Object coerceToBean(Object value, Component comp) {
		// Returns null, so nothing in the UI is ever written back to the policy.
		return null; 
	}

	@Override
	public Object coerceToUi(Object value, Component comp) {
		// A null value yields an empty model, so the bound list shows no rows.
		if( value == null )  return new BindingListModelList( new ArrayList(), false ); 
		if( value instanceof Controller.SelectablePolicy ){
			Controller.SelectablePolicy policy = (Controller.SelectablePolicy)value;
			List<String> errors = new ArrayList<String>();
			// Iterating the map rather than the policy's errors means unknown tokens are ignored
			// and each known message appears at most once.
			for( String errorToken : LABEL_MAP.keySet() ){
				if( policy.getErrors().contains( errorToken ) ){
					errors.add( ELFunctions.getMessage( LABEL_MAP.get(errorToken) ) );
				}
			}
			return new BindingListModelList( errors, false );
		}else{
			// Any value other than null or a SelectablePolicy is rejected with its class name.
			throw new IllegalArgumentException("object:"+value 
					+" of type:"+value.getClass().getName() 
					+"; expected type: "+Controller.SelectablePolicy.class.getName());
		}	
	}

}
