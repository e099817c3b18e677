/*
 * Converts an agent state into the CSS class string of a status icon for one-way data binding.
 * Each of five states maps to a fixed class list, and null or unrecognised values show the
 * unknown-state icon.
 */
package com.dalralin.backup.server.web.agent;

import com.dalralin.backup.server.om.entity.Agent;

import java.util.HashMap;
import java.util.Map;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class AgentStateImageURLConverter implements TypeConverter {

	/**
	 * Filled once in the static block and only read afterwards; a state with no entry here
	 * converts to null.
	 */
	private final static Map<Agent.AgentState,String> URL_MAP = new HashMap<Agent.AgentState, String>();
	
	static{
		URL_MAP.put(Agent.AgentState.SUCCESS,  "r1-default-cursor r1-success-green z-icon-check-circle z-icon-lg");
		URL_MAP.put(Agent.AgentState.ALERT,  "r1-warning-yellow z-icon-exclamation-triangle z-icon-lg");
		URL_MAP.put(Agent.AgentState.FAILED,"r1-failure-red z-icon-times-circle z-icon-lg");
		URL_MAP.put(Agent.AgentState.UNKNOWN, "r1-default-cursor r1-default-blue z-icon-question-circle z-icon-lg");
		URL_MAP.put(Agent.AgentState.RUNNING, "r1-black fa fa-spinner fa-pulse  fa-lg");
	}
	
	protected static final String SPACE_URL = "";
	@Override
	public Object coerceToBean(Object arg0, Component arg1) {
		// Returning null means the binding never writes a value back to the bean.
		return null;
	}

	@Override
	public Object coerceToUi(Object value, Component comp) {
		
		// Null and values that are not agent states both fall back to the UNKNOWN icon.
		if(value == null){
			return URL_MAP.get(Agent.AgentState.UNKNOWN);
		}
		
		if(value instanceof Agent.AgentState){
			Agent.AgentState cvalue = (Agent.AgentState)value;
			
			if(cvalue == null){
				return SPACE_URL;
			}else{
				return URL_MAP.get(cvalue);
			}
		} else {
			return URL_MAP.get(Agent.AgentState.UNKNOWN);
		}	
	}

}
