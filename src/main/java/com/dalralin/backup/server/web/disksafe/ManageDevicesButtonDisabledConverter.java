/*
 * Decides whether the Manage Devices button is disabled for a disk safe row. Either row type must
 * be open, loaded, free of load exceptions and tied to an agent with a hostname; the agent id is
 * then looked up through AgentFacade. A superuser is not disabled at that point, while other users
 * need the DISK_SAFE agent permission checked by UserFacade.
 */
package com.dalralin.backup.server.web.disksafe;

import com.dalralin.backup.server.facade.AgentFacade;
import com.dalralin.backup.server.facade.UserFacade;
import com.dalralin.backup.server.om.entity.GrantedAgentPermission;
import com.dalralin.backup.server.om.pojo.Agent;
import com.dalralin.backup.server.om.pojo.User;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.backup.server.web.disksafe.Controller.SelectableDiskSafeCacheEntry;
import com.dalralin.backup.server.web.disksafe.ListWindow.ShallowDiskSafeEntry;
import com.dalralin.backup.server.web.session.SessionUtil;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class ManageDevicesButtonDisabledConverter implements TypeConverter {

	@Override
	public Object coerceToBean(Object val, Component comp) {
		return null;
	}

	@Override
	public Object coerceToUi(Object val, Component comp) {
		// A null row leaves the button enabled.
		if (val == null) {
			return false;
		}

		UUID agentId = null;
		if (val instanceof ShallowDiskSafeEntry) {
			ShallowDiskSafeEntry data = (ShallowDiskSafeEntry) val;
			if (!data.getOpen() || !data.getLoaded() || data.getAgentHostname() == null
					|| data.hasLoadException()) {
				return true;
			}
			agentId = data.getAgentID();
		} else if (val instanceof SelectableDiskSafeCacheEntry) {
			SelectableDiskSafeCacheEntry dsce = (SelectableDiskSafeCacheEntry) val;
			if (!dsce.getOpen() || !dsce.getLoaded() || dsce.getAgent() == null
					|| dsce.getAgent().getHostname() == null || dsce.hasLoadException()) {
				return true;
			}
			agentId = dsce.getAgent().getId();
		} else {
			throw new IllegalArgumentException("object:" + val + " of type:" + val.getClass().getName()
					+ "; expected type: " + SelectableDiskSafeCacheEntry.class.getName());
		}
		// A missing agent id, or an agent that AgentFacade does not find, disables the button.
		if (agentId == null) {
			return true;
		}
		Agent agent = AgentFacade.make().getAgentById(agentId);
		if (agent == null) {
			return true;
		}
		User currentUser = SessionUtil.getCurrentUser();
		return currentUser.isSuperUser() ? false : !UserFacade.make().userHasAgentPermission(currentUser, agent,
				GrantedAgentPermission.DISK_SAFE);
	}

}
