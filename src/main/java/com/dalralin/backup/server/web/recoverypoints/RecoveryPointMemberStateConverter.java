/*
 * Turns a recovery point membership state into a localized label. Each state maps to a label key,
 * and the key is resolved through ELFunctions.getLabel. The key table is filled once in the static
 * initializer and is only read afterwards.
 */
package com.dalralin.backup.server.web.recoverypoints;

import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPointMembership.MemberState;
import com.dalralin.backup.server.web.ELFunctions;

import java.util.HashMap;
import java.util.Map;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class RecoveryPointMemberStateConverter implements TypeConverter {
	
	/**
	 * Six states have keys here; DELETING and DELETED are shown as merging and merged.
	 */
	private static Map<MemberState, String> stateMap;
	
	static {
		stateMap = new HashMap<MemberState, String>();
		stateMap.put(MemberState.ERROR, "Labels.UI.error");
		stateMap.put(MemberState.COMPLETE, "Labels.UI.finished");
		stateMap.put(MemberState.INCOMPLETE, "Labels.UI.incomplete");
		stateMap.put(MemberState.DELETING, "Labels.UI.merging");
		stateMap.put(MemberState.DELETED, "Labels.UI.merged");
		stateMap.put(MemberState.REMOVED, "Labels.UI.removed");
	}

	@Override
	public Object coerceToBean(Object val, Component comp) {
		return null;
	}

	@Override
	public Object coerceToUi(Object value, Component comp) {
		if(value == null) {
			return null;
		}
		if(value instanceof MemberState) {
			MemberState state = (MemberState) value;
			// A state that is missing from the map passes a null key to getLabel.
			return ELFunctions.getLabel(stateMap.get(state));
		}
		// Anything that is neither null nor a MemberState is rejected, with its value and class in
		// the message.
		throw new IllegalArgumentException("object:"+value + " of type:"+value.getClass().getName() + "; expected type: "+MemberState.class.getName());
	}

}
