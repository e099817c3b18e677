package com.dalralin.backup.server.api.agent;

import com.dalralin.backup.server.api.APIUtil;
import com.dalralin.backup.server.api.AbstractServiceImpl;
import com.dalralin.backup.server.api.AccessControlFault;
import com.dalralin.backup.server.api.OperationFailedFault;
import com.dalralin.backup.server.api.UnknownObjectFault;
import com.dalralin.backup.server.api.disksafe.Device;
import com.dalralin.backup.server.api.disksafe.DiskSafeUtil;
import com.dalralin.backup.server.facade.AgentException;
import com.dalralin.backup.server.facade.AgentFacade;
import com.dalralin.backup.server.facade.CDPFeatureCheck;
import com.dalralin.backup.server.facade.CDPServerFacade;
import com.dalralin.backup.server.facade.GroupFacade;
import com.dalralin.backup.server.facade.UserFacade;
import com.dalralin.backup.server.om.entity.EntityManagerFacade;
import com.dalralin.backup.server.om.entity.GrantedAgentPermission;
import com.dalralin.backup.server.om.entity.UserType;
import com.dalralin.backup.server.om.pojo.Group;
import com.dalralin.backup.server.om.pojo.User;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import javax.jws.WebService;

import org.apache.commons.lang.builder.EqualsBuilder;

@WebService( endpointInterface = "com.dalralin.backup.server.api.agent.AgentService",serviceName="Agent",name="Agent")
public class AgentServiceImpl extends AbstractServiceImpl implements AgentService {

    @Override
    @Deprecated
    public Agent createAgent(String hostname, Integer portNumber, String description, Boolean databaseAddOnEnabled,
            List<GroupAgentPermission> groupAgentPermissions, List<UserAgentPermission> userAgentPermissions) throws AccessControlFault,
            OperationFailedFault, UnknownObjectFault {
        
        Agent agent = new Agent();
        agent.setHostname(hostname);
        agent.setPortNumber(portNumber);
        agent.setDescription(description);
        agent.setDatabaseAddOnEnabled(databaseAddOnEnabled);
        agent.setGroupAgentPermissions(groupAgentPermissions);
        agent.setUserAgentPermissions(userAgentPermissions);
        
        return createAgentWithObject(agent);
    }
    
    @Override
    public Agent createAgentWithObject(Agent agent) throws UnknownObjectFault, AccessControlFault,
            OperationFailedFault {
        // Every public agent operation except getDefaultAgentId is refused in Advanced Edition.
        // The edition check runs first, so Advanced Edition users get the edition message even
        // when they also lack CAN_CREATE_AGENT.
        User currentUser = APIUtil.getCurrentUser();
        
        // Only Simple Edition can create Agents
        if (CDPServerFacade.make().userHasFeatureAccess(currentUser, CDPFeatureCheck.IS_ADVANCED_EDITION_CHECK)) {
            throw APIUtil.getAccessControlFault("Messages.API.only-the-getdefaultagentid-method-is-available-in-the-advanced-edition-api");
        }
        
        // Users without CAN_CREATE_AGENT permission cannot create Agents
        if (!CDPServerFacade.make().userHasFeatureAccess(currentUser, CDPFeatureCheck.USER_CAN_CREATE_AGENT_CHECK)) {
            throw APIUtil.getAccessControlFault("Messages.API.you-do-not-have-permission-to-create-agents");
        }
        
        // Validate the Agent Hostname and PORT
        try {
            AgentFacade.make().validateAgentHostnameAndPort(agent.getHostname(), agent.getPortNumber());
            AgentFacade.make().validateAgentName(agent.getDescription());
        } catch (AgentException ex) {
            throw APIUtil.getOperationFailedFault(ex.getMsgKey(), ex.getVarArgs());
        }
        
        // First, we create the Agent pojo.
        // No associations to it's User nor Group parents have been created yet!
        com.dalralin.backup.server.om.pojo.Agent omAgent = new com.dalralin.backup.server.om.pojo.Agent(agent.getHostname(), agent.getPortNumber());
        if (agent.getOsType() != null) omAgent.setAgentOSType(agent.getOsType().getAgentOSType());
        omAgent.setDescription(agent.getDescription());
        // A null add-on flag from the request is stored as false.
        omAgent.setMySQLAddOnEnabled(agent.getDatabaseAddOnEnabled() != null ?  agent.getDatabaseAddOnEnabled() : false);
        
        // Get our Agent's ID so we can replace the nulls in the GroupAgentPermissions and UserAgentPermissions
        UUID agentID = APIUtil.translateUUID(omAgent.getId());

        // Build Group permissions now that we have the agent's pojo
        if (agent.getGroupAgentPermissions() != null && !agent.getGroupAgentPermissions().isEmpty()) {
            for (GroupAgentPermission gap : agent.getGroupAgentPermissions()) {
                // A new agent has no ID the caller could know, so a supplied agentID is refused.
                // The loop writes the new ID into the caller's own request objects, because the
                // helper below rejects any agentID that differs from the pojo's ID.
                if (gap.getAgentID() != null) {
                    throw APIUtil.getOperationFailedFault("Messages.API.agent-id-should-not-be-specified-when-setting-permissions-on-a-new-agent");
                }
                gap.setAgentID(agentID);
            }
            // The agentID is stamped on each entry before this call so that the helper's
            // agentID-equals-pojo check passes. An empty list skips the call entirely.
            omAgent.setGroupAgentPermissions(getGroupAgentPermissions(omAgent, agent.getGroupAgentPermissions()));
        }
        
        // Build User permissions now that we have the agent's pojo
        if (agent.getUserAgentPermissions() != null) {
            for (UserAgentPermission uap : agent.getUserAgentPermissions()) {
                if (uap.getAgentID() != null) {
                    throw APIUtil.getOperationFailedFault("Messages.API.agent-id-should-not-be-specified-when-setting-permissions-on-a-new-agent");
                }
                uap.setAgentID(agentID);
            }
            omAgent.setUserAgentPermissions(getUserAgentPermissions(omAgent, agent.getUserAgentPermissions()));
        }
        
        // Determine our owner and add them to the pojo
        User owner = getOwner(currentUser, APIUtil.translateUUID(agent.getOwnerId()), null); // oldOwner is null because we're creating a new agent with no previous owner
        // owner is null only for a non-power user who gave no ownerId. In that case the agent is
        // created with no owner, and owner permissions are not set either.
        if (owner != null) {
            omAgent.setOwner(owner);
            // The API permission set is packed into a single bitmask for storage. The same packing
            // is used for user and group entries.
            Set<GrantedAgentPermission> permissions = AgentUtil.translateAPIAgentPermissions(agent.getOwnerPermissions());
            omAgent.setOwnerPermissions(GrantedAgentPermission.getBitmask(permissions));
        }
        try {
            AgentFacade.make().persist(APIUtil.buildActivitySource(), omAgent);
        } catch (AgentException ex) {
            throw APIUtil.getOperationFailedFault(ex.getMsgKey(), ex.getVarArgs());
        }

        return AgentUtil.translate(omAgent);
    }

    @Override
    public Agent getAgentByID(UUID id) throws UnknownObjectFault, AccessControlFault {
        User currentUser = APIUtil.getCurrentUser();
        
        // Only Simple Edition can fetch a specific Agent by it's ID
        if (CDPServerFacade.make().userHasFeatureAccess(currentUser, CDPFeatureCheck.IS_ADVANCED_EDITION_CHECK)) {
            throw APIUtil.getAccessControlFault("Messages.API.only-the-getdefaultagentid-method-is-available-in-the-advanced-edition-api");
        }
        com.dalralin.backup.server.om.pojo.Agent agent = getOMAgent(currentUser, id);
        return AgentUtil.translate(agent);
    }

    @Override
    public List<Agent> getAgents() throws AccessControlFault {
        User currentUser = APIUtil.getCurrentUser();
        
        // Only Simple Edition can fetch all Agents
        if (CDPServerFacade.make().userHasFeatureAccess(currentUser, CDPFeatureCheck.IS_ADVANCED_EDITION_CHECK)) {
            throw APIUtil.getAccessControlFault("Messages.API.only-the-getdefaultagentid-method-is-available-in-the-advanced-edition-api");
        }
        List<Agent> agents = new ArrayList<Agent>();
        for (com.dalralin.backup.server.om.pojo.Agent omAgent : getAgentsForCurrentUser()) {
            agents.add(AgentUtil.translate(omAgent));
        }

        return agents;
    }

    @Override
    public List<UUID> getAgentIDs() throws AccessControlFault, OperationFailedFault {
        User currentUser = APIUtil.getCurrentUser();
        
        // Only Simple Edition can fetch all Agent IDs
        if (CDPServerFacade.make().userHasFeatureAccess(currentUser, CDPFeatureCheck.IS_ADVANCED_EDITION_CHECK)) {
            throw APIUtil.getAccessControlFault("Messages.API.only-the-getdefaultagentid-method-is-available-in-the-advanced-edition-api");
        }
        List<UUID> agentIDs = new ArrayList<UUID>();
        for (com.dalralin.backup.server.om.pojo.Agent omAgent : getAgentsForCurrentUser()) {
            agentIDs.add(APIUtil.translateUUID(omAgent.getId()));
        }

        return agentIDs;
    }

    @Override
    public void updateAgent(Agent agent) throws UnknownObjectFault, AccessControlFault, OperationFailedFault {
        User currentUser = APIUtil.getCurrentUser();
        
        // Only Simple Edition can update Agents
        if (CDPServerFacade.make().userHasFeatureAccess(currentUser, CDPFeatureCheck.IS_ADVANCED_EDITION_CHECK)) {
            throw APIUtil.getAccessControlFault("Messages.API.only-the-getdefaultagentid-method-is-available-in-the-advanced-edition-api");
        }
        
        // Check to make sure this user has access to the agent
        com.dalralin.backup.server.om.pojo.Agent existing = getOMAgent(currentUser, agent.getId());

        // As a super user, we don't need to check permissions
        if (currentUser.isSuperUser()) {
        	try {
        		// Hostname/port and description are revalidated only when they differ from the
        		// stored values. The existing agent's ID is handed to validation, unlike the
        		// create path.
        		if (!existing.getHostname().equals(agent.getHostname()) || !existing.getPortNumber().equals(agent.getPortNumber())) {
        			AgentFacade.make().validateAgentHostnameAndPort(existing.getId(), agent.getHostname(), agent.getPortNumber());
        			existing.setHostname(agent.getHostname());
        			existing.setPortNumber(agent.getPortNumber());
        		}
        		if (!existing.getDescription().equals(agent.getDescription())) {
        			AgentFacade.make().validateAgentName(existing.getId(), agent.getDescription());
        			existing.setDescription(agent.getDescription());
        		}
        		if (agent.getOsType() != null) existing.setAgentOSType(agent.getOsType().getAgentOSType()); // TODO : Must be validated? 
        	} catch (AgentException ex) {
        	    throw APIUtil.getOperationFailedFault(ex.getMsgKey(), ex.getVarArgs());
        	}
        	existing.setMySQLAddOnEnabled(agent.getDatabaseAddOnEnabled());
            // A super user replaces both permission lists outright, so a null or empty list in the
            // request removes every entry.
            existing.getUserAgentPermissions().clear();
            existing.getUserAgentPermissions().addAll(getUserAgentPermissions(existing, agent.getUserAgentPermissions()));
            existing.getGroupAgentPermissions().clear();
            existing.getGroupAgentPermissions().addAll(getGroupAgentPermissions(existing, agent.getGroupAgentPermissions()));
        } else {
        	// Does this user have NO agent permissions, and we're updating something other
        	// than the users and groups associated with the Agent?
        	if (!UserFacade.make().canUserEditAgentSettings(currentUser, existing)) {
        		// A user who cannot edit agent settings may send the settings only unchanged. Any
        		// difference in add-on flag, description, hostname or port is refused. OS type is
        		// neither compared nor applied on this path.
        		EqualsBuilder equalsBuilder = new EqualsBuilder()
        		.append(existing.getMySQLAddOnEnabled(), Boolean.TRUE.equals(agent.getDatabaseAddOnEnabled()))
        		.append(existing.getDescription(), agent.getDescription())
        		.append(existing.getHostname(), agent.getHostname())
        		.append(existing.getPortNumber(), agent.getPortNumber());
        		
        		if (!equalsBuilder.isEquals()) {
        			throw APIUtil.getAccessControlFault("Messages.API.you-do-not-have-permission-on-the-specified-agent-to-change-anything-but-user-and-group-permissions");
        		}
        	} else {
        	    try {
            		if (!existing.getHostname().equals(agent.getHostname()) || !existing.getPortNumber().equals(agent.getPortNumber())) {
            			AgentFacade.make().validateAgentHostnameAndPort(existing.getId(), agent.getHostname(), agent.getPortNumber());
            			existing.setHostname(agent.getHostname());
            			existing.setPortNumber(agent.getPortNumber());
            		}
            		if (!existing.getDescription().equals(agent.getDescription())) {
            			AgentFacade.make().validateAgentName(existing.getId(), agent.getDescription());
            			existing.setDescription(agent.getDescription());
            		}
            		if (agent.getOsType() != null) existing.setAgentOSType(agent.getOsType().getAgentOSType()); // TODO : Must be validated?
            	} catch (AgentException ex) {
            	    throw APIUtil.getOperationFailedFault(ex.getMsgKey(), ex.getVarArgs());
            	}
        		existing.setMySQLAddOnEnabled(agent.getDatabaseAddOnEnabled());
        	}

        	// Does this user NOT have user editing permissions on the specified agent?
        	if (!UserFacade.make().canUserEditAgentUsers(currentUser, existing)) {
        		// This user does not have permission to modify the list of assigned agents!
        		// Ensure that the existing set of userAgentPermissions do not change from
        		// what is already set on the existing agent!
        		List<UserAgentPermission> userAgentPermissions = agent.getUserAgentPermissions();
        		// Without user-editing rights the request is only checked, and the stored lists
        		// are never written. Every requested entry must already exist (by the pojo's
        		// equals), and nothing may be added.
        		List<com.dalralin.backup.server.om.pojo.UserAgentPermission> newUsers = getUserAgentPermissions(existing, userAgentPermissions);
        		List<com.dalralin.backup.server.om.pojo.UserAgentPermission> oldUsers = new ArrayList<com.dalralin.backup.server.om.pojo.UserAgentPermission>(existing.getUserAgentPermissions());
        		for (com.dalralin.backup.server.om.pojo.UserAgentPermission uap : newUsers) {
        			if (!oldUsers.contains(uap)) {
        				throw APIUtil.getAccessControlFault("Messages.API.you-do-not-have-permission-to-edit-user-and-group-permissions-on-the-specified-agent");
        			}
        		}
        		// Dropping an existing entry is refused only when the current user has user
        		// permission over that entry's user.
        		for (com.dalralin.backup.server.om.pojo.UserAgentPermission uap : oldUsers) {
        			if (!newUsers.contains(uap)) {
        				if (UserFacade.make().userHasUserPermission(currentUser, uap.getUser())) {
        					throw APIUtil.getAccessControlFault("Messages.API.you-do-not-have-permission-to-edit-user-and-group-permissions-on-the-specified-agent");
        				}
        			}
        		}
        		List<GroupAgentPermission> groupAgentPermissions = agent.getGroupAgentPermissions();
        		List<com.dalralin.backup.server.om.pojo.GroupAgentPermission> newGroups = getGroupAgentPermissions(existing, groupAgentPermissions);
        		List<com.dalralin.backup.server.om.pojo.GroupAgentPermission> oldGroups = new ArrayList<com.dalralin.backup.server.om.pojo.GroupAgentPermission>(existing.getGroupAgentPermissions());
        		for (com.dalralin.backup.server.om.pojo.GroupAgentPermission group : newGroups) {
        			if (!oldGroups.contains(group)) {
        				throw APIUtil.getAccessControlFault("Messages.API.you-do-not-have-permission-to-edit-user-and-group-permissions-on-the-specified-agent");
        			}
        		}

        		for (com.dalralin.backup.server.om.pojo.GroupAgentPermission gap : oldGroups) {
        			if (!newGroups.contains(gap)) {
        				// Dropping an existing group entry is refused only when the current user
        				// belongs to that group.
        				if (currentUser.getGroups().contains(gap.getGroup())) {
        					throw APIUtil.getAccessControlFault("Messages.API.you-do-not-have-permission-to-edit-user-and-group-permissions-on-the-specified-agent");
        				}
        			}
        		}
        	} else {
        		// Check that we only modify permissions (user and group) for those
        		// we have permissions to edit!
        	    
        	    /* User Permissions */
        		List<com.dalralin.backup.server.om.pojo.UserAgentPermission> userPerms  = new ArrayList<com.dalralin.backup.server.om.pojo.UserAgentPermission>(existing.getUserAgentPermissions());
        		// The userPerms snapshot must be taken before this clear. Otherwise the entries
        		// preserved below would be lost.
        		existing.getUserAgentPermissions().clear();
        		existing.getUserAgentPermissions().addAll(getUserAgentPermissions(existing, agent.getUserAgentPermissions()));
        		// Entries for users the current user cannot manage are put back whatever the
        		// request says. The request itself cannot name such a user, because the helper
        		// refuses it, so they are not duplicated.
        		for (com.dalralin.backup.server.om.pojo.UserAgentPermission uap : userPerms) {
        			// If this permission does not contain the user, then
        			// we must be unable to modify the permission!
        			if (!UserFacade.make().userHasUserPermission(currentUser, uap.getUser())) {
        				existing.getUserAgentPermissions().add(uap);
        			}
        		}
        		/* Group Permissions */
        		List<com.dalralin.backup.server.om.pojo.GroupAgentPermission> groupPerms  = new ArrayList<com.dalralin.backup.server.om.pojo.GroupAgentPermission>(existing.getGroupAgentPermissions());
        		existing.getGroupAgentPermissions().clear();
        		existing.getGroupAgentPermissions().addAll(getGroupAgentPermissions(existing, agent.getGroupAgentPermissions()));
        		// Group entries for groups the current user is not in are restored the same way,
        		// so the request can change only the caller's own groups.
        		for (com.dalralin.backup.server.om.pojo.GroupAgentPermission gap : groupPerms) {
        			// If this currentUser is not in this group, then we must be unable to modify the permission!
        			if (!currentUser.getGroups().contains(gap.getGroup())) {
        				existing.getGroupAgentPermissions().add(gap);
        			}
        		}
        	}
        }

        // Determine the owner; power users may not change it
        User owner = (currentUser.isPowerUser() && agent.getOwnerId() == null && existing.getOwner() != null
                && !existing.getOwner().getId().equals(currentUser.getId()))
                ? null : getOwner(currentUser, APIUtil.translateUUID(agent.getOwnerId()), null);

        // oldId is passed as null, so for a power user any ownerId in the request fails, even the
        // user's own. With none given, the power user becomes the owner only when the agent has
        // no owner or is already owned by that user; another user's ownership is kept. A super
        // user sending no ownerId leaves the owner and owner permissions as they were.
        if (owner != null) {
            existing.setOwner(owner);
            Set<GrantedAgentPermission> permissions = AgentUtil.translateAPIAgentPermissions(agent.getOwnerPermissions());
            existing.setOwnerPermissions(GrantedAgentPermission.getBitmask(permissions));
        }

        // Merge the fully built agent POJO into the persistence context
        try {
            AgentFacade.make().merge(APIUtil.buildActivitySource(), existing);
        } catch (AgentException ex) {
            throw APIUtil.getOperationFailedFault(ex.getMsgKey(), ex.getVarArgs());
        }
    }

    @Override
    public void deleteAgent(Agent agent) throws UnknownObjectFault, AccessControlFault, OperationFailedFault {
        User currentUser = APIUtil.getCurrentUser();
        
        // Only Simple Edition can delete agents
        if (CDPServerFacade.make().userHasFeatureAccess(currentUser, CDPFeatureCheck.IS_ADVANCED_EDITION_CHECK)) {
            throw APIUtil.getAccessControlFault("Messages.API.only-the-getdefaultagentid-method-is-available-in-the-advanced-edition-api");
        }
        // Only Super-Users/Power User may delete Agents
        if (currentUser.isSubUser()) {
            throw APIUtil.getAccessControlFault("Messages.API.you-do-not-have-permission-to-delete-the-specified-agent");
        }
        com.dalralin.backup.server.om.pojo.Agent existing = getOMAgent(currentUser, agent.getId());

        // Remove the agent
        try {
            AgentFacade.make().remove(APIUtil.buildActivitySource(), existing);
        } catch (AgentException ex) {
            throw APIUtil.getOperationFailedFault(ex.getMsgKey(), ex.getVarArgs());
        }
    }

    @Override
    public void deleteAgentById(UUID id) throws AccessControlFault, UnknownObjectFault, OperationFailedFault {
        User currentUser = APIUtil.getCurrentUser();
        // Only Simple Edition can delete an agent
        if (CDPServerFacade.make().userHasFeatureAccess(currentUser, CDPFeatureCheck.IS_ADVANCED_EDITION_CHECK)) {
            throw APIUtil.getAccessControlFault("Messages.API.only-the-getdefaultagentid-method-is-available-in-the-advanced-edition-api");
        }
        // Only Super-Users/Power User may delete Agents
        if (currentUser.isSubUser()) {
            throw APIUtil.getAccessControlFault("Messages.API.you-do-not-have-permission-to-delete-the-specified-agent");
        }
        com.dalralin.backup.server.om.pojo.Agent existing = getOMAgent(currentUser, id);

        // Remove the agent
        try {
            AgentFacade.make().remove(APIUtil.buildActivitySource(), existing);
        } catch (AgentException ex) {
            throw APIUtil.getOperationFailedFault(ex.getMsgKey(), ex.getVarArgs());
        }
    }
    
    @Override
    public UUID getDefaultAgentId() throws AccessControlFault {
        User currentUser = APIUtil.getCurrentUser();
        
        // Only Advanced Edition has a default agent ID
        if (!CDPServerFacade.make().userHasFeatureAccess(currentUser, CDPFeatureCheck.IS_ADVANCED_EDITION_CHECK)) {
            throw APIUtil.getAccessControlFault("Messages.API.the-default-agent-id-is-only-available-in-advanced-edition");
        }
        
        com.dalralin.backup.server.om.pojo.Agent defaultAgent = EntityManagerFacade.getDefaultAgentPOJO();
        return APIUtil.translateUUID(defaultAgent.getId());
    }
    
    /**
     * Convenience method to get our editable Agents for the current user.
     */
    protected List<com.dalralin.backup.server.om.pojo.Agent> getAgentsForCurrentUser() {
        // Only agents the user can edit are listed. A user with none gets an empty list, not a
        // fault.
        return UserFacade.make().getEditableAgents(APIUtil.getCurrentUser());
    }
    
    /**
     * Convenience method to get our fully built List of UserAgentPermissions through one spot.
     * Validate that our UUIDs must exist inside the database.
     * 
     * @throws OperationFailedFault if one of the agentID's is null inside of any UserAgentPermission
     */
    protected List<com.dalralin.backup.server.om.pojo.UserAgentPermission> getUserAgentPermissions(com.dalralin.backup.server.om.pojo.Agent agent, List<UserAgentPermission> apiPermissions) throws UnknownObjectFault, OperationFailedFault, AccessControlFault {
    	List<com.dalralin.backup.server.om.pojo.UserAgentPermission> permissions = new ArrayList<com.dalralin.backup.server.om.pojo.UserAgentPermission>();
        // Null or empty input returns before the feature check. Clearing all user permissions
        // therefore works even when users cannot be assigned to agents.
        if (apiPermissions == null || apiPermissions.isEmpty()) return permissions;
        
    	User currentUser = APIUtil.getCurrentUser();

    	// Can users be assigned to agents in the current product configuration?
		if (!CDPServerFacade.make().userHasFeatureAccess(currentUser, CDPFeatureCheck.CAN_ASSIGN_USERS_TO_VOLUMES_OR_AGENTS_CHECK)) {
			throw APIUtil.getAccessControlFault("Messages.API.users-cannot-be-assigned-to-agents-in-the-current-product-configuration");
		}

		// Loop through all UserAgentPermissions and translate the UUIDs and Permissions
		for (UserAgentPermission uap : apiPermissions) {
			// Null agentID's are not acceptable
			if (uap.getAgentID() == null) throw APIUtil.getOperationFailedFault("Messages.API.agent-id-on-agent-permissions-should-be-the-same-id-as-the-agent-being-modified");
			// Every entry must carry exactly the ID of the agent being built or modified. A null
			// ID is refused separately just above, with the same message.
			if (!uap.getAgentID().equals(APIUtil.translateUUID(agent.getId()))) throw APIUtil.getOperationFailedFault("Messages.API.agent-id-on-agent-permissions-should-be-the-same-id-as-the-agent-being-modified");
			
			// Find the user pojo by the uuid
			User user = UserFacade.make().getUserById(APIUtil.translateUUID(uap.getUserID()));
			if (user == null) throw APIUtil.getUnknownObjectFault("Messages.API.invalid-user-id", uap.getUserID(), APIUtil.getLocalizedMessage("Messages.API.user-id-not-found"));
			// The current user may assign only users it has user permission over. An unknown user
			// ID is reported as unknown, not as an access fault.
			if (!UserFacade.make().userHasUserPermission(currentUser, user)) {
				throw APIUtil.getAccessControlFault("Messages.API.invalid-user-id", uap.getUserID(), APIUtil.getLocalizedMessage("Messages.API.you-do-not-have-access-to-the-specified-user"));
			}
			
			// Sub-Users may not have the edit users or full control permissions
			if (UserType.SUB_USER.equals(user.getUserType())) {
				if (uap.getPermissions().contains(Agent.AgentPermission.CAN_EDIT_USERS)) throw APIUtil.getAccessControlFault("Messages.API.sub-user-can-not-have-edit-user-permission");
                if (uap.getPermissions().contains(Agent.AgentPermission.FULL_CONTROL)) throw APIUtil.getAccessControlFault("Messages.API.sub-user-can-not-have-full-control-of-an-agent");

			}
			// Build the agent permission pojo
			com.dalralin.backup.server.om.pojo.UserAgentPermission pojoUAP = new com.dalralin.backup.server.om.pojo.UserAgentPermission(user, agent);
			Set<GrantedAgentPermission> translatedUserPerms = AgentUtil.translateAPIAgentPermissions(uap.getPermissions());
			pojoUAP.setPermissionsBitmask(GrantedAgentPermission.getBitmask(translatedUserPerms));
			permissions.add(pojoUAP);
		}
		
		return permissions;
    }
    
    /**
     * Convenience method to get our fully built List of GroupAgentPermissions through one spot.
     * Validate that our UUIDs must exist inside the database.
     * 
     * @throws OperationFailedFault if one of the agentID's is null inside of any GroupAgentPermission 
     */
    protected List<com.dalralin.backup.server.om.pojo.GroupAgentPermission> getGroupAgentPermissions(com.dalralin.backup.server.om.pojo.Agent agent, List<GroupAgentPermission> apiPermissions) throws OperationFailedFault, UnknownObjectFault, AccessControlFault {
    	List<com.dalralin.backup.server.om.pojo.GroupAgentPermission> permissions = new ArrayList<com.dalralin.backup.server.om.pojo.GroupAgentPermission>();
        // Null or empty input returns before the group feature check, mirroring the user helper.
        if (apiPermissions == null || apiPermissions.isEmpty()) return permissions;

        User currentUser = APIUtil.getCurrentUser();
		if (!CDPServerFacade.make().userHasFeatureAccess(currentUser, CDPFeatureCheck.CAN_ASSIGN_GROUPS_TO_AGENTS_CHECK)) {
			throw APIUtil.getAccessControlFault("Messages.API.groups-cannot-be-assigned-to-agents-in-the-current-product-configuration");
		}
		
		// Loop through all GroupAgentPermission and translate the UUIDs and Permissions
		for (GroupAgentPermission gap : apiPermissions) {
			// Null agentID's are not acceptable
			if (gap.getAgentID() == null) throw APIUtil.getOperationFailedFault("Messages.API.agent-id-on-agent-permissions-should-be-the-same-id-as-the-agent-being-modified");
			if (!gap.getAgentID().equals(APIUtil.translateUUID(agent.getId()))) throw APIUtil.getOperationFailedFault("Messages.API.agent-id-on-agent-permissions-should-be-the-same-id-as-the-agent-being-modified");
			
			// Find the group pojo by the uuid
			Group group = GroupFacade.make().getGroupById(APIUtil.translateUUID(gap.getGroupID()));
			if (group == null) throw APIUtil.getUnknownObjectFault("Messages.API.invalid-group-id", gap.getGroupID(), APIUtil.getLocalizedMessage("Messages.API.group-id-not-found"));
			// Only power users are limited to groups they belong to. Other user types may assign
			// any existing group.
			if (currentUser.isPowerUser() && (!currentUser.getGroups().contains(group))) {
				throw APIUtil.getAccessControlFault("Messages.API.invalid-group-id", gap.getGroupID(), APIUtil.getLocalizedMessage("Messages.API.you-do-not-have-access-to-the-specified-group"));
			}
			
			// Build the agent permission pojo
			com.dalralin.backup.server.om.pojo.GroupAgentPermission pojoGAP = new com.dalralin.backup.server.om.pojo.GroupAgentPermission(group, agent);
			Set<GrantedAgentPermission> translatedGroupPerms = AgentUtil.translateAPIAgentPermissions(gap.getPermissions());
			pojoGAP.setPermissionsBitmask(GrantedAgentPermission.getBitmask(translatedGroupPerms));
			permissions.add(pojoGAP);
		}
		
		return permissions;
    }
    
    protected com.dalralin.backup.server.om.pojo.Agent getOMAgent(User currentUser, java.util.UUID id) throws AccessControlFault, UnknownObjectFault {
    	return getOMAgent(currentUser, APIUtil.translateUUID(id));
    }

    protected com.dalralin.backup.server.om.pojo.Agent getOMAgent(User currentUser, com.dalralin.backup.server.om.uuid.UUID id) throws AccessControlFault, UnknownObjectFault {
    	com.dalralin.backup.server.om.pojo.Agent agent = AgentFacade.make().getAgentById(id);

		// Existence is checked before access, so an unknown ID gives UnknownObjectFault and an
		// existing but uneditable agent gives AccessControlFault. Viewing requires edit rights.
		if (agent == null) {
			throw APIUtil.getUnknownObjectFault("Messages.API.the-specified-agent-id-does-not-exist-on-this-server", id);
		}

		if (!UserFacade.make().canUserEditAgent(currentUser, agent)) {
			throw APIUtil.getAccessControlFault("Messages.API.you-do-not-have-permission-to-view-the-specified-agent");
		}
		return agent;
    }
    
	protected User getOwner(User currentUser, com.dalralin.backup.server.om.uuid.UUID ownerId, com.dalralin.backup.server.om.uuid.UUID oldId) throws AccessControlFault, OperationFailedFault, UnknownObjectFault {
    	if (currentUser.isPowerUser()) {
    	    
    		// A power user may never name an owner. Any non-null ownerId fails, as does any oldId
    		// that differs from ownerId.
    		if ((oldId != null && !oldId.equals(ownerId)) || ownerId != null) {
    			throw APIUtil.getOperationFailedFault("Messages.API.only-super-users-can-set-or-change-the-owner-of-an-agent");
    		}
    		// The owner is forced to the power user. An ownerId equal to the user's own ID has
    		// already failed above.
    		ownerId = currentUser.getId(); // Power users are always the owner themselves
    	}
    	// For non-power users a null ownerId means no owner is chosen. A non-null one must match
    	// an existing user.
    	if (ownerId != null) {
    	    User owner = UserFacade.make().getUserById(ownerId);
    		if (owner == null) {
    			throw APIUtil.getUnknownObjectFault("Messages.API.invalid-owner-id", ownerId, APIUtil.getLocalizedMessage("Messages.API.the-specified-user-id-does-not-exist-on-this-server", ownerId));
    		}
    		return owner;
    	}
    	// No owner specified
    	return null;
    }

	@Override
	public List<Device> getDevicesFromAgent(Agent agent) throws AccessControlFault, UnknownObjectFault, OperationFailedFault {
	    // A missing agent or agent ID is reported as an unknown object before the current user is
	    // looked up.
	    if (agent == null || agent.getId() == null) {
	        throw APIUtil.getUnknownObjectFault("Messages.API.you-must-provide-a-agent-with-a-uuid-for-this-operation");
	    }
	    
	    User currentUser = APIUtil.getCurrentUser();
	    com.dalralin.backup.server.om.pojo.Agent agentPojo = getOMAgent(currentUser, agent.getId());
	    
	    // The DISK_SAFE permission must be available on the agent
	    super.checkUserPermissionAvailable(agentPojo, GrantedAgentPermission.DISK_SAFE);
	    
	    List<com.dalralin.backup.server.disksafe.metadata.entity.Device> deviceList;
        try {
            // Failures while querying the agent surface as OperationFailedFault carrying the
            // facade's message key and arguments.
            deviceList = AgentFacade.make().getDevicesFromAgent(agentPojo);
        } catch (AgentException ex) {
            throw APIUtil.getOperationFailedFault(ex.getMsgKey(), ex.getVarArgs());
        }
	    return DiskSafeUtil.translateDeviceFromOM(deviceList);
	}

}
