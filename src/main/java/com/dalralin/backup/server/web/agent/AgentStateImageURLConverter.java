/*
 * Turns an agent state into a string of CSS class names for a status icon, for read-only ZK data
 * binding. The static map is filled once when the class loads and holds one class string per
 * listed state. Null values and values that are not states both fall back to the UNKNOWN entry.
 */
package com.dalralin.backup.server.web.agent;

import com.dalralin.backup.server.om.entity.Agent;
import com.dalralin.backup.server.om.entity.Agent.AgentState;

import java.util.HashMap;
import java.util.Map;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class AgentStateImageURLConverter implements TypeConverter {
	
	private static final Map<AgentState, String> URL_MAP;
	protected static final String SPACE_URL = "";
	static {
		URL_MAP = new HashMap<Agent.AgentState, String>();
		URL_MAP.put( AgentState.SUCCESS,
				"r1-default-cursor r1-success-green z-icon-check-circle z-icon-lg");
		URL_MAP.put( AgentState.ALERT,
				"r1-warning-yellow z-icon-exclamation-triangle z-icon-lg");
		URL_MAP.put( AgentState.FAILED, "r1-failure-red z-icon-times-circle z-icon-lg");
		URL_MAP.put( AgentState.UNKNOWN,
				"r1-default-cursor r1-default-blue z-icon-question-circle z-icon-lg");
		URL_MAP.put( AgentState.RUNNING,
				"r1-black fa fa-spinner fa-pulse  fa-lg");
	}

	@Override
	public Object coerceToBean(Object value, Component comp) {
		// The converter is read-only, so UI edits never write back and this always returns null.
		return null;
	}

	@Override
	public Object coerceToUi(Object value, Component comp) {
		if( value == null ) {
			return URL_MAP.get( AgentState.UNKNOWN );
		}else if( value instanceof AgentState ) {
			// A state with no entry in the map yields null.
			AgentState cvalue = (AgentState) value;
			return cvalue == null ? AgentStateImageURLConverter.SPACE_URL : URL_MAP
					.get( cvalue );
		}else {
			return URL_MAP.get( AgentState.UNKNOWN );
		}
	}


}
