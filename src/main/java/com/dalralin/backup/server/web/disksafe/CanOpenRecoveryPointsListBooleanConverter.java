package com.dalralin.backup.server.web.disksafe;

import com.dalralin.backup.server.facade.AgentFacade;
import com.dalralin.backup.server.facade.UserFacade;
import com.dalralin.backup.server.om.entity.GrantedAgentPermission;
import com.dalralin.backup.server.om.pojo.Agent;
import com.dalralin.backup.server.web.session.SessionUtil;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

/**
 * The converter class used to determine whether or not a button to view
 * recovery points under a disksafe should be enabled or not. A user may not
 * be permitted to view recovery points on an agent and/or the disk safe may
 * be disabled or offline.
 */
public class CanOpenRecoveryPointsListBooleanConverter implements TypeConverter {
	/**
	 * This is a one-way converter, so the bean side always gets false.
	 */
	public Object coerceToBean(Object val, Component comp) {
		return false;
	}
	
	/**
	 * The button is enabled only when the entry is open, its agent resolves, and the current user
	 * has BROWSE permission on that agent. Null gives false, and an unexpected type throws.
	 */
	public Object coerceToUi(Object val, Component comp) {
		if (val == null) return false;
		
		Agent agent = null;
		
		if (val instanceof ListWindow.ShallowDiskSafeEntry) {
			final ListWindow.ShallowDiskSafeEntry data = (ListWindow.ShallowDiskSafeEntry)val;
			if (!data.getOpen()) return false;
			// A shallow entry carries only the agent ID, so the agent is looked up.
			agent = AgentFacade.make().getAgentById(data.getAgentID());
		} else if (val instanceof Controller.SelectableDiskSafeCacheEntry) {
			final Controller.SelectableDiskSafeCacheEntry dsce = (Controller.SelectableDiskSafeCacheEntry)val;
			if (!dsce.getOpen()) return false;
			agent = dsce.getAgent();
		} else {
			throw new IllegalArgumentException("object:"+val+" of type:"+val.getClass().getName()+"; expected type: "+Controller.SelectableDiskSafeCacheEntry.class.getName());
		}
		
		// Agent may not be loaded
		if (agent == null) return false;
		
		return UserFacade.make().userHasAgentPermission(SessionUtil.getCurrentUser(), agent, GrantedAgentPermission.BROWSE);
	}
}
