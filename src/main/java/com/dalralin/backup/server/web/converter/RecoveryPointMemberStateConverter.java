/*
 * Turns a recovery point member state into a localized label for ZK bindings. It returns null for
 * null input and throws IllegalArgumentException for values of any other type.
 */
package com.dalralin.backup.server.web.converter;

import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPointMembership;
import com.dalralin.backup.server.web.ELFunctions;

import java.util.HashMap;
import java.util.Map;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class RecoveryPointMemberStateConverter implements TypeConverter {
	/**
	 * Label keys for the six member states; DELETING and DELETED are shown with the merging and
	 * merged labels.
	 */
	private static Map<RecoveryPointMembership.MemberState, String> stateMap = new HashMap<RecoveryPointMembership.MemberState,String>();
	
	static {
		stateMap.put(RecoveryPointMembership.MemberState.ERROR, "Labels.UI.error");
		stateMap.put(RecoveryPointMembership.MemberState.COMPLETE, "Labels.UI.finished");
		stateMap.put(RecoveryPointMembership.MemberState.INCOMPLETE, "Labels.UI.incomplete");
		stateMap.put(RecoveryPointMembership.MemberState.DELETING, "Labels.UI.merging");
		stateMap.put(RecoveryPointMembership.MemberState.DELETED, "Labels.UI.merged");
		stateMap.put(RecoveryPointMembership.MemberState.REMOVED, "Labels.UI.removed");
	}
	
	
	@Override
	public Object coerceToBean(Object val, Component comp) {
		// Display-only, so nothing goes back to the bean.
		return null;
	}

	@Override
	public Object coerceToUi(Object value, Component comp) {
		if (value == null) {
			return null;
		}
		if (value instanceof RecoveryPointMembership.MemberState) {
			RecoveryPointMembership.MemberState state = (RecoveryPointMembership.MemberState)value;
			// Resolved with the getLabel overload that takes no locale; a state missing from the
			// map passes a null key.
			return ELFunctions.getLabel(stateMap.get(state));
		}
		
		throw new IllegalArgumentException("object:" + value + " of type:" + value.getClass().getName() + "; expected type: " + RecoveryPointMembership.MemberState.class.getName());
	}

}
