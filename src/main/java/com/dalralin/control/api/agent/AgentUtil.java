/*
 * Converts between persistence-layer objects and API types, and looks up agents for the current
 * user. The imported UUID is the backup server's type, so APIUtil.translateUUID converts ids to
 * java.util.UUID. translate(Agent) is the central path. It copies scalar fields and owner details,
 * then attaches user and group permission entries: all of them for super users, and only the
 * permitted ones for everyone else.
 */
package com.dalralin.control.api.agent;

import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.common.agent.AgentType;
import com.dalralin.control.api.APIUtil;
import com.dalralin.control.api.AccessControlFault;
import com.dalralin.control.api.UnknownObjectFault;
import com.dalralin.control.dao.hibernate.entity.OSType;
import com.dalralin.control.dao.pojo.GrantedAgentPermission;
import com.dalralin.control.dao.pojo.Group;
import com.dalralin.control.dao.pojo.User;
import com.dalralin.control.facade.AgentFacade;
import com.dalralin.control.facade.GroupFacade;
import com.dalralin.control.facade.UserFacade;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AgentUtil {
	/**
	 * Maps each listed constant one-to-one; any constant not listed gives null.
	 */
	public static Agent.AgentPermission translate(GrantedAgentPermission gap) {
		switch (gap) {
		case FULL:
			return Agent.AgentPermission.FULL_CONTROL;
		case AGENT:
			return Agent.AgentPermission.CAN_EDIT_AGENT;
		case DISK_SAFE:
			return Agent.AgentPermission.CAN_EDIT_DISK_SAFES;
		case POLICY:
			return Agent.AgentPermission.CAN_EDIT_POLICIES;
		case USERS:
			return Agent.AgentPermission.CAN_EDIT_USERS;
		case BROWSE:
			return Agent.AgentPermission.CAN_BROWSE;
		case RESTORE:
			return Agent.AgentPermission.CAN_RESTORE;
		case TASK_HISTORY:
			return Agent.AgentPermission.CAN_VIEW_TASK_HISTORY;
		default:
			return null;
		}
	}
	/**
	 * Inverse of the mapping above, with null for any constant not listed.
	 */
	public static GrantedAgentPermission translate(Agent.AgentPermission ap) {
		switch (ap) {
		case FULL_CONTROL:
			return GrantedAgentPermission.FULL;
		case CAN_EDIT_AGENT:
			return GrantedAgentPermission.AGENT;
		case CAN_EDIT_DISK_SAFES:
			return GrantedAgentPermission.DISK_SAFE;
		case CAN_EDIT_POLICIES:
			return GrantedAgentPermission.POLICY;
		case CAN_EDIT_USERS:
			return GrantedAgentPermission.USERS;
		case CAN_BROWSE:
			return GrantedAgentPermission.BROWSE;
		case CAN_RESTORE:
			return GrantedAgentPermission.RESTORE;
		case CAN_VIEW_TASK_HISTORY:
			return GrantedAgentPermission.TASK_HISTORY;
		default:
			return null;
		}
	}
	
	/**
	 * A null type or any value other than LINUX or WINDOWS yields UNKNOWN, so the result is never
	 * null.
	 */
	public static Agent.OSType translateFromOM(OSType osType) {
		if(osType == null) {
			return Agent.OSType.UNKNOWN;
		}
		switch(osType) {
		case LINUX:
			return Agent.OSType.LINUX;
		case WINDOWS:
			return Agent.OSType.WINDOWS;
		default:
			return Agent.OSType.UNKNOWN;
		
		}
	}

	/**
	 * Reads the entry's agent and user to take their ids, converting them to java.util.UUID.
	 */
	public static UserAgentPermission translate(com.dalralin.control.dao.pojo.UserAgentPermission uap) {
		UserAgentPermission perm = new UserAgentPermission();

		perm.setAgentID(APIUtil.translateUUID(uap.getAgent().getId()));
		perm.setUserID(APIUtil.translateUUID(uap.getUser().getId()));
		perm.setPermissions(translateOMAgentPermissions(uap.getPermissions()));
		return perm;
	}

	/**
	 * Produces one output element per input permission, in the source collection's iteration
	 * order.
	 */
	public static List<Agent.AgentPermission> translateOMAgentPermissions(Collection<GrantedAgentPermission> gaps) {
		List<Agent.AgentPermission> perms = new ArrayList<Agent.AgentPermission>();
		for (GrantedAgentPermission gap : gaps)
			perms.add(translate(gap));
		return perms;
	}

	/**
	 * A null collection yields an empty list rather than null. The group variant below does the
	 * same.
	 */
	public static List<UserAgentPermission> translateOMUserAgentPermissions(
			Collection<com.dalralin.control.dao.pojo.UserAgentPermission> fromOM) {
		List<UserAgentPermission> userAgentPermissions = new ArrayList<UserAgentPermission>();
		if (fromOM == null)
			return userAgentPermissions;
		for (com.dalralin.control.dao.pojo.UserAgentPermission uap : fromOM) {
			userAgentPermissions.add(translate(uap));
		}
		return userAgentPermissions;
	}

	public static List<GroupAgentPermission> translateOMGroupAgentPermissions(
			Collection<com.dalralin.control.dao.pojo.GroupAgentPermission> gaps) {
		List<GroupAgentPermission> result = new ArrayList<GroupAgentPermission>();
		if (gaps == null)
			return result;
		for (com.dalralin.control.dao.pojo.GroupAgentPermission tmpPermission : gaps)
			result.add(translate(tmpPermission));
		return result;
	}

	public static GroupAgentPermission translate(com.dalralin.control.dao.pojo.GroupAgentPermission gap) {
		GroupAgentPermission perm = new GroupAgentPermission();

		perm.setAgentID(APIUtil.translateUUID(gap.getAgent().getId()));
		perm.setGroupID(APIUtil.translateUUID(gap.getGroup().getId()));
		perm.setPermissions(translateOMAgentPermissions(gap.getPermissions()));
		return perm;
	}

	/**
	 * Returns null for null input; otherwise builds a fresh API agent.
	 */
	public static Agent translate(com.dalralin.control.dao.pojo.Agent fromOM) {
		if (fromOM == null)
			return null;
		Agent agent = new Agent();
		agent.setCDPId(APIUtil.translateUUID(fromOM.getCdp().getId()));
		agent.setId(APIUtil.translateUUID(fromOM.getId()));
		agent.setHostname(fromOM.getHostname());
		agent.setDescription(fromOM.getDescription());
		agent.setPortNumber(fromOM.getPortNumber());
		agent.setDatabaseAddOnEnabled(true);
		agent.setOsType(translateFromOM(fromOM.getAgentOSType()));
		agent.setLastKnownAgentVersion(fromOM.getLastKnownAgentVersion());
		agent.setLastKnownDriverVersion(fromOM.getLastKnownDriverVersion());
		agent.setLastKnownOSVersion(fromOM.getLastKnownOSVersion());
		agent.setAgentType(translate(fromOM.getAgentType()));

		
		// The owner id is set only when an owner exists. The owner permissions additionally need a
		// non-null stored value.
		if (fromOM.getOwner() != null) {
			agent.setOwner(APIUtil.translateUUID(fromOM.getOwner().getId()));
			if (fromOM.getOwnerPermissions() != null) {
				// Collecting into a HashSet collapses duplicate permissions, and the resulting
				// list follows the set's iteration order.
				Set<GrantedAgentPermission> permissions = new HashSet<GrantedAgentPermission>();
				permissions.addAll(GrantedAgentPermission.getPermissions(fromOM.getOwnerPermissions()));
				agent.setOwnerPermissions(translateOMAgentPermissions(permissions));
			}
		}
		// Super users receive every user and group entry. The other branch appends only the
		// entries the caller may see to the initially empty lists.
		User currentUser = APIUtil.getCurrentUser();
		if (currentUser.isSuperUser()) {
			agent.setUserAgentPermissions(translateOMUserAgentPermissions(fromOM.getUsers()));
			agent.setGroupAgentPermissions(translateOMGroupAgentPermissions(fromOM.getGroups()));
		} else {
			if (fromOM.getUsers() != null) {
				for (com.dalralin.control.dao.pojo.UserAgentPermission uap : fromOM.getUsers()) {

					// A user entry is kept only when the caller has permission over that user and
					// can edit the agent's users.
					if (UserFacade.getInstance().userHasUserPermission(currentUser, uap.getUser())) {
						if (UserFacade.getInstance().canUserEditAgentUsers(currentUser, uap.getAgent())) {
							agent.getUserAgentPermissions().add(translate(uap));
						}
					}
				}
			}
			// The permissible groups are fetched once and reused for every entry. The contains
			// check relies on Group equality.
			List<Group> availableGroups = GroupFacade.getPermissibleGroups(currentUser);

			if (fromOM.getGroups() != null) {
				for (com.dalralin.control.dao.pojo.GroupAgentPermission gap : fromOM.getGroups()) {
					// A group entry is kept only when its group is permissible for the caller and
					// the caller can edit the agent's users.
					if (availableGroups.contains(gap.getGroup())) {
						if (UserFacade.getInstance().canUserEditAgentUsers(currentUser, gap.getAgent())) {
							agent.getGroupAgentPermissions().add(translate(gap));
						}
					}
				}
			}

		}
		return agent;
	}

	/**
	 * Checks existence before permission, so an unknown id reports UnknownObjectFault with the id,
	 * even for callers who could not view it.
	 */
	public static com.dalralin.control.dao.pojo.Agent getOMAgent(User currentUser, UUID id) throws AccessControlFault,
			UnknownObjectFault {
		
		com.dalralin.control.dao.pojo.Agent agent = AgentFacade.getAgentById(id);
		if (agent == null) {
			throw APIUtil.getUnknownObjectFault("Messages.API.the-specified-agent-id-does-not-exist-on-this-server", id);
		}
		if (!UserFacade.getInstance().canUserViewAgent(currentUser, agent)) {
			throw APIUtil
					.getAccessControlFault("Messages.API.you-do-not-have-permission-to-view-the-specified-agent");
		}
		return agent;
	}
	/**
	 * Returns UserFacade's editable agents for the current user.
	 */
	public static List<com.dalralin.control.dao.pojo.Agent> getAgentsForCurrentUser() {
		return UserFacade.getInstance().getEditableAgentsForUser(APIUtil.getCurrentUser());
	}
	
	/**
	 * A null list yields an empty set. Duplicates collapse, so [CAN_BROWSE, CAN_BROWSE] becomes
	 * {BROWSE}.
	 */
	public static Set<GrantedAgentPermission> translateAPIAgentPermissions(List<Agent.AgentPermission> aps) {
		Set<GrantedAgentPermission> perms = new HashSet<GrantedAgentPermission>();
		if (aps == null)
			return perms;
		for (Agent.AgentPermission ap : aps)
			perms.add(AgentUtil.translate(ap));
		return perms;
	}
	
	/**
	 * VM and UNKNOWN map by name; any other value becomes PHYSICAL.
	 */
	public static Agent.AgentType translate(AgentType agentType) {
		switch(agentType) {
		case VM:
			return Agent.AgentType.VM;
		case UNKNOWN:
			return Agent.AgentType.UNKNOWN;
		default: 
			return Agent.AgentType.PHYSICAL;
		}
	}
}
