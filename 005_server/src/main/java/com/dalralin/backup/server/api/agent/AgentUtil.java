/*
 * Converts agents and their permission grants between the stored object model and the API types,
 * applying access rules on the way. Outbound, translate of a stored Agent builds the API Agent
 * and, unless the caller is a super user, keeps only the user and group grants that the caller may
 * edit. Inbound, getUserAgentPermissions and getGroupAgentPermissions check API grants against the
 * agent being modified and turn them into model objects that hold a permission bitmask. The
 * getOMAgent family looks an agent up by ID and requires one named permission, throwing a fault
 * when the agent is missing or access is lacking. Every method is static, and the current user
 * comes from APIUtil.
 */
package com.dalralin.backup.server.api.agent;

import com.dalralin.backup.server.api.APIUtil;
import com.dalralin.backup.server.api.AccessControlFault;
import com.dalralin.backup.server.api.OperationFailedFault;
import com.dalralin.backup.server.api.UnknownObjectFault;
import com.dalralin.backup.server.facade.AgentFacade;
import com.dalralin.backup.server.facade.CDPFeatureCheck;
import com.dalralin.backup.server.facade.CDPServerFacade;
import com.dalralin.backup.server.facade.GroupFacade;
import com.dalralin.backup.server.facade.UserFacade;
import com.dalralin.backup.server.om.entity.GrantedAgentPermission;
import com.dalralin.backup.server.om.entity.UserType;
import com.dalralin.backup.server.om.pojo.Group;
import com.dalralin.backup.server.om.pojo.User;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

/**
 * Stateless holder of static helpers; each method either maps values between the two enum or
 * object families or asks the facades whether a user may act.
 */
public class AgentUtil {
	
	/**
	 * Maps each stored permission constant one to one onto its API counterpart, e.g. RESTORE
	 * becomes CAN_RESTORE; a constant matched by no case yields null, and a null argument fails in
	 * the switch with a NullPointerException.
	 */
	public static Agent.AgentPermission translate(GrantedAgentPermission gap){
		switch(gap){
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
		}
		return null;
	}
	/**
	 * Inverse of the mapping above, e.g. CAN_VIEW_TASK_HISTORY becomes TASK_HISTORY; it behaves
	 * the same way on unmatched or null input.
	 */
	public static GrantedAgentPermission translate(Agent.AgentPermission ap){
		switch(ap){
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
		}		
		return null;
	}
	
	/**
	 * The list follows the set's iteration order; gaps must not be null, or the for-each fails.
	 */
	public static List<Agent.AgentPermission> translateOMAgentPermissions(Set<GrantedAgentPermission> gaps){
		List<Agent.AgentPermission> perms = new ArrayList<Agent.AgentPermission>();
		for(GrantedAgentPermission gap : gaps){
			perms.add(translate(gap));
		}
		return perms;
	}
	/**
	 * Rejects a null or empty list so that every stored grant carries at least one permission.
	 * Duplicates collapse in the set, so [CAN_BROWSE, CAN_BROWSE] gives {BROWSE}.
	 */
	public static Set<GrantedAgentPermission> translateAPIAgentPermissions(List<Agent.AgentPermission> aps ) throws OperationFailedFault{
		Set<GrantedAgentPermission> perms = new HashSet<GrantedAgentPermission>();
		if( aps == null || aps.isEmpty()){
			throw APIUtil.getOperationFailedFault("Messages.UI.must-define-at-least-one-agent-permission");
		}
		for( Agent.AgentPermission ap : aps){
			perms.add(translate(ap));
		}
		return perms;
	}
	
	
	/**
	 * Copies the agent and group IDs through translateUUID and translates the permission set; the
	 * model grant must have both its agent and its group set.
	 */
	public static GroupAgentPermission translate(com.dalralin.backup.server.om.pojo.GroupAgentPermission gap){
		GroupAgentPermission perm = new GroupAgentPermission();
		perm.setAgentID(APIUtil.translateUUID(gap.getAgent().getId()));
		perm.setGroupID(APIUtil.translateUUID(gap.getGroup().getId()));
		perm.setPermissions(translateOMAgentPermissions(gap.getPermissions()));
		return perm;
	}
	
	
	/**
	 * A null collection gives an empty list, not null, so callers can iterate the result without a
	 * check.
	 */
	public static List<GroupAgentPermission> translateOMGroupAgentPermissions(Collection<com.dalralin.backup.server.om.pojo.GroupAgentPermission> gaps){
		List<GroupAgentPermission> result = new ArrayList<GroupAgentPermission>();
		if( gaps == null ){
			return result;
		}
		for( com.dalralin.backup.server.om.pojo.GroupAgentPermission tmpPermission : gaps ){
			result.add(translate(tmpPermission));
		}
		return result;
	}
	
	
	/**
	 * Same as the group version: both IDs pass through translateUUID, so the model grant must have
	 * a user and an agent.
	 */
	public static UserAgentPermission translate(com.dalralin.backup.server.om.pojo.UserAgentPermission uap){
		UserAgentPermission perm = new UserAgentPermission();
		perm.setAgentID(APIUtil.translateUUID(uap.getAgent().getId()));
		perm.setUserID(APIUtil.translateUUID(uap.getUser().getId()));
		perm.setPermissions(translateOMAgentPermissions(uap.getPermissions()));
		return perm;
	}
	
	
	/**
	 * Null input gives an empty list, matching the group variant.
	 */
	public static List<UserAgentPermission> translateOMUserAgentPermissions(Collection<com.dalralin.backup.server.om.pojo.UserAgentPermission> fromOM){
		
		List<UserAgentPermission> userAgentPermissions = new ArrayList<UserAgentPermission>();
		if( fromOM == null ){
			return userAgentPermissions;
		}
		for(  com.dalralin.backup.server.om.pojo.UserAgentPermission uap : fromOM){
			userAgentPermissions.add( translate(uap) );
		}
		return userAgentPermissions;
	}
	

	/**
	 * Builds the API view of a stored agent, or returns null for null. The grant lists in the
	 * result depend on who is calling, because non-super users see a filtered subset.
	 */
	public static Agent translate( com.dalralin.backup.server.om.pojo.Agent fromOM ) {
		if( fromOM == null ){
			return null;
		}
		Agent agent = new Agent();
		agent.setId(APIUtil.translateUUID(fromOM.getId()) );
		
		agent.setHostname(fromOM.getHostname());
		agent.setDescription( fromOM.getDescription());

		agent.setPortNumber(fromOM.getPortNumber());
		// Always reported as enabled, whatever the stored agent holds.
		agent.setDatabaseAddOnEnabled(true);
		agent.setLastKnownAgentVersion(fromOM.getLastKnownAgentVersion());
		agent.setLastKnownDriverVersion(fromOM.getLastKnownDriverVersion());
		agent.setLastKnownOSVersion(fromOM.getLastKnownOsVersion());
		agent.setAgentType(translate(fromOM.getAgentType()));
		
		// Only LINUX and WINDOWS map directly; every other constant is reported as UNKNOWN.
		switch( fromOM.getAgentOSType()){
		case LINUX:
			agent.setOsType(Agent.OSType.LINUX);
			break;
		case WINDOWS:
			agent.setOsType(Agent.OSType.WINDOWS);
			break;
		default:
			agent.setOsType(Agent.OSType.UNKNOWN);
		}
		
		// If we are super user lets give them all the permissions.
		User currentUser = APIUtil.getCurrentUser();
		if( currentUser.isSuperUser()){
			agent.setUserAgentPermissions( translateOMUserAgentPermissions( fromOM.getUserAgentPermissions()));
			agent.setGroupAgentPermissions( translateOMGroupAgentPermissions( fromOM.getGroupAgentPermissions()));			
		}else{
			// and lets check for the ones that we can modify
			// DELEGATED USER PERMISSIONS
			// Make sure the current user has access to the sub user
			// if they do and they can edit users then we will add them
			// else do not include them. 
			if( fromOM.getUserAgentPermissions() != null ){
				// A user grant is included only when the caller may access that user and may also
				// edit users on this agent; otherwise it is left out entirely.
				for( com.dalralin.backup.server.om.pojo.UserAgentPermission uap : fromOM.getUserAgentPermissions() ){
					if( UserFacade.make().userHasUserPermission(currentUser, uap.getUser()) &&
							UserFacade.make().canUserEditAgentUsers(currentUser, uap.getAgent())) {
						agent.getUserAgentPermissions().add( translate(uap));
					}							
				}
			}
			// DELEGATED GROUP PERMISSIONS
			// Make sure the group is a group that belongs to this administrator
			// if it is and they can edit users then we will add them		
			List<Group> availableGroups = GroupFacade.make().getPermissibleGroups(currentUser);
			if( fromOM.getGroupAgentPermissions() != null){
				for( com.dalralin.backup.server.om.pojo.GroupAgentPermission gap : fromOM.getGroupAgentPermissions() ){
					if(	availableGroups.contains(gap.getGroup()) && 
							UserFacade.make().canUserEditAgentUsers(currentUser, gap.getAgent())){
						agent.getGroupAgentPermissions().add(translate(gap));
					}
				}
			}
	
		}

		
		// Owner fields are filled only when an owner exists. The stored owner permissions are
		// decoded by GrantedAgentPermission.getPermissions into a set and then translated.
		if( fromOM.getOwner() != null ){
			agent.setOwnerId( APIUtil.translateUUID(fromOM.getOwner().getId() ));
			Set<GrantedAgentPermission> permissions = new HashSet<GrantedAgentPermission>();
			permissions.addAll(GrantedAgentPermission.getPermissions(fromOM.getOwnerPermissions()) );
			agent.setOwnerPermissions(translateOMAgentPermissions(permissions));
		}
		
		return agent;
	}

	/**
	 * Resolves the agent IDs whose task history the user may view. A null or empty list means
	 * every permitted agent. Otherwise each ID is checked for TASK_HISTORY, and the first unknown
	 * or forbidden ID throws, so no partial list is returned; a duplicate input ID appears twice.
	 */
	public static List<com.dalralin.backup.server.om.uuid.UUID> getOMAgentIDForUserByAgentID(
			User currentUser, List<UUID> agentIDList) throws AccessControlFault, UnknownObjectFault {	
		List<com.dalralin.backup.server.om.uuid.UUID> returnAgentList = new ArrayList<com.dalralin.backup.server.om.uuid.UUID>();		
		// if no agentIDs are provided we will specify all the agents whose task history they can view
		if( agentIDList == null || agentIDList.isEmpty()){
			
			return UserFacade.make().getAgentIdsWithTaskHistoryPermission(currentUser.getId());
		}
		
		for( UUID tmpID : agentIDList ){
			returnAgentList.add(getOMAgentWithTaskHistoryPermission(currentUser, tmpID).getId());
		}
		return returnAgentList;
	}

	/**
	 * Translates the API UUID and requires AGENT permission.
	 */
	public static com.dalralin.backup.server.om.pojo.Agent getOMAgent(
			User currentUser, UUID id ) throws AccessControlFault, UnknownObjectFault {
		return getOMAgent(currentUser, APIUtil.translateUUID(id ), GrantedAgentPermission.AGENT );
	}
	
	/**
	 * Same AGENT check, but the ID is already a model UUID, so no translation is done.
	 */
	public static com.dalralin.backup.server.om.pojo.Agent getAgent( User currentUser, com.dalralin.backup.server.om.uuid.UUID id ) throws AccessControlFault, UnknownObjectFault {
		return getOMAgent(currentUser, id, GrantedAgentPermission.AGENT );
	}

	/**
	 * TASK_HISTORY variant, used for each explicit ID in getOMAgentIDForUserByAgentID.
	 */
	public static com.dalralin.backup.server.om.pojo.Agent getOMAgentWithTaskHistoryPermission( User currentUser,
			UUID id) throws AccessControlFault, UnknownObjectFault {		
		return getOMAgent( currentUser, APIUtil.translateUUID(id), GrantedAgentPermission.TASK_HISTORY);		
	}

	/**
	 * RESTORE variant of the same lookup.
	 */
	public static com.dalralin.backup.server.om.pojo.Agent getOMAgentWithRestorePermission(
			User currentUser, UUID id) throws AccessControlFault, UnknownObjectFault {
		return getOMAgent( currentUser, APIUtil.translateUUID(id), GrantedAgentPermission.RESTORE);		
	}

	/**
	 * Existence is checked before permission. A missing agent therefore gives UnknownObjectFault
	 * whatever the caller's rights, and an existing agent without the required permission gives
	 * AccessControlFault.
	 */
	public static com.dalralin.backup.server.om.pojo.Agent getOMAgent( User currentUser, com.dalralin.backup.server.om.uuid.UUID id,
			GrantedAgentPermission grantedAgentPermission) throws AccessControlFault, UnknownObjectFault {
		com.dalralin.backup.server.om.pojo.Agent agent = AgentFacade.make().getAgentById(id);
		if( agent == null ){
			throw APIUtil.getUnknownObjectFault("Messages.API.the-specified-agent-id-does-not-exist-on-this-server", id );
		}

		if( !UserFacade.make().userHasAgentPermission(currentUser, agent, grantedAgentPermission )){
			throw APIUtil.getAccessControlFault("Messages.API.you-do-not-have-access-to-the-specified-agent-with-param", agent.getId() );			
		}	
		return agent;
	}
	
	/**
	 * Resolves the owner for an agent being saved. A power user passes only when both ownerId and
	 * oldId are null (by the equals contract, a non-null oldId never equals a null ownerId), and
	 * the owner then becomes that user; e.g. ownerId null with oldId X throws. For other users a
	 * null ownerId returns null, and any other ID must name an existing user.
	 */
	public static User getOwner( User currentUser, com.dalralin.backup.server.om.uuid.UUID ownerId, com.dalralin.backup.server.om.uuid.UUID oldId ) throws AccessControlFault, OperationFailedFault , UnknownObjectFault{
		
		if( currentUser.isPowerUser()){
			// It is not allowed for this power user to change the owner of the agent.			
			if( (oldId != null && !oldId.equals(ownerId)) || ownerId != null ){
				throw APIUtil.getOperationFailedFault("Messages.API.only-super-users-can-set-or-change-the-owner-of-an-agent");
			}
			// set the ownerID to be the admin's id
			ownerId = currentUser.getId();
		}
		if( ownerId != null){
			User owner = UserFacade.make().getUserById(ownerId);
			if( owner == null ){
				throw APIUtil.getUnknownObjectFault("Messages.API.invalid-owner-id", ownerId, APIUtil.getLocalizedMessage("Messages.API.the-specified-user-id-does-not-exist-on-this-server", ownerId));	
			}
			return owner;
		}
		return null;
	}
	
	/**
	 * Delegates to UserFacade for the current user; no translation is done.
	 */
	public static List<com.dalralin.backup.server.om.pojo.Agent> getAgentsForCurrentUser(){
		return UserFacade.make().getEditableAgents(APIUtil.getCurrentUser());
	}
	
	/**
	 * Turns API user grants into model grants for the given agent. A null or empty list returns an
	 * empty list without the feature check. Entries are checked in order, and the first failure
	 * throws, so either every entry is accepted or none is.
	 */
	public static List<com.dalralin.backup.server.om.pojo.UserAgentPermission> getUserAgentPermissions(
			com.dalralin.backup.server.om.pojo.Agent agent, List<UserAgentPermission> apiPermissions) throws UnknownObjectFault, OperationFailedFault, AccessControlFault{		
		List<com.dalralin.backup.server.om.pojo.UserAgentPermission> permissions = new ArrayList<com.dalralin.backup.server.om.pojo.UserAgentPermission>();
		if( apiPermissions != null && !apiPermissions.isEmpty()){			
			// get Current user
			User currentUser = APIUtil.getCurrentUser();
			// The feature check runs before any entry is examined, so even a valid list fails
			// under a product configuration that lacks the feature.
			if( !CDPServerFacade.make().userHasFeatureAccess(currentUser, CDPFeatureCheck.CAN_ASSIGN_USERS_TO_VOLUMES_OR_AGENTS_CHECK)){
				throw APIUtil.getAccessControlFault("Messages.API.users-cannot-be-assigned-to-agents-in-the-current-product-configuration");
			}
			
			for( UserAgentPermission uap : apiPermissions ){
				// Lets ensure we have a valid AgentId
				if( uap.getAgentID() == null ){
					throw APIUtil.getOperationFailedFault("Messages.API.agent-id-on-agent-permissions-should-be-the-same-id-as-the-agent-being-modified");
				}				
				// Lets ensure the agentID matches the one that is defined
				if( !uap.getAgentID().equals(APIUtil.translateUUID(agent.getId())) ){
					throw APIUtil.getOperationFailedFault("Messages.API.agent-id-on-agent-permissions-should-be-the-same-id-as-the-agent-being-modified");
				}
				
				// At least one AgentPermission must be set on this UserAgentPermission
				if( uap.getPermissions() == null || uap.getPermissions().isEmpty()){
					throw APIUtil.getOperationFailedFault("Messages.UI.user-permission-must-be-set");
				}
				
				// Let's now make sure this exists. 
				User user = UserFacade.make().getUserById(APIUtil.translateUUID(uap.getUserID()));
				if( user == null ){
					throw APIUtil.getUnknownObjectFault("Messages.API.invalid-user-id" , uap.getUserID(),APIUtil.getLocalizedMessage("Messages.API.user-id-not-found"));
				}
				// Now lets verify if we are going to give permissions to a user we at least have permissions to access them.				
				// check if user current has access to the specified userID
				if( !UserFacade.make().userHasUserPermission(currentUser, user) ){
					throw APIUtil.getAccessControlFault("Messages.API.invalid-user-id", uap.getUserID(), APIUtil.getLocalizedMessage("Messages.API.you-do-not-have-access-to-the-specified-user"));	
				}
				// Subusers are not allowed to be given "can edit users" permission
				if( UserType.SUB_USER.equals(user.getUserType())
						&& uap.getPermissions().contains(Agent.AgentPermission.CAN_EDIT_USERS)){
					throw APIUtil.getAccessControlFault("Messages.UI.sub-user-can-not-have-edit-user-permission");	
				}
				
				if( UserType.SUB_USER.equals(user.getUserType())
						&& uap.getPermissions().contains(Agent.AgentPermission.FULL_CONTROL)){
					throw APIUtil.getAccessControlFault("Messages.API.sub-user-can-not-have-full-control-of-an-agent");	
				}
				
				// Permissions are stored as a bitmask built from the translated set, so duplicates
				// in the API list have no effect.
				com.dalralin.backup.server.om.pojo.UserAgentPermission pojoUAP = new com.dalralin.backup.server.om.pojo.UserAgentPermission(user, agent);
				Set<GrantedAgentPermission> translatedUserPerms = translateAPIAgentPermissions(uap.getPermissions());
				pojoUAP.setPermissionsBitmask(GrantedAgentPermission.getBitmask(translatedUserPerms ) );
				permissions.add(pojoUAP );
				
			}			
		}
		return permissions;
	}
	
	
	/**
	 * Same shape as the user version, but for groups, with its own feature check and group lookup.
	 */
	public static List<com.dalralin.backup.server.om.pojo.GroupAgentPermission> getGroupAgentPermissions(
			com.dalralin.backup.server.om.pojo.Agent agent, List<GroupAgentPermission> apiPermissions) throws OperationFailedFault, UnknownObjectFault, AccessControlFault{
		List<com.dalralin.backup.server.om.pojo.GroupAgentPermission> permissions = new ArrayList<com.dalralin.backup.server.om.pojo.GroupAgentPermission>();
		if( apiPermissions != null && !apiPermissions.isEmpty()){			
			// get Current user			
			User currentUser = APIUtil.getCurrentUser();
			
			if( !CDPServerFacade.make().userHasFeatureAccess(currentUser, CDPFeatureCheck.CAN_ASSIGN_GROUPS_TO_AGENTS_CHECK)){
				throw APIUtil.getAccessControlFault("Messages.API.groups-cannot-be-assigned-to-agents-in-the-current-product-configuration");	
			}
			
			for( GroupAgentPermission gap : apiPermissions ){
				// Lets ensure we have a valid AgentId
				if( gap.getAgentID() == null ){
					throw APIUtil.getOperationFailedFault("Messages.API.agent-id-on-agent-permissions-should-be-the-same-id-as-the-agent-being-modified");
				}
				// Lets ensure the agentID matches the one that is defined
				if( !gap.getAgentID().equals(APIUtil.translateUUID(agent.getId())) ){
					throw APIUtil.getOperationFailedFault("Messages.API.agent-id-on-agent-permissions-should-be-the-same-id-as-the-agent-being-modified");
				}
				
				// At least one AgentPermission must be set on this GroupAgentPermission
				if( gap.getPermissions() == null || gap.getPermissions().isEmpty()){
					throw APIUtil.getOperationFailedFault("Messages.UI.group-permission-must-be-set");
				}
				
				// Let's now make sure this exists. 
				Group group = GroupFacade.make().getGroupById(APIUtil.translateUUID(gap.getGroupID()));
				if( group == null ){
					throw APIUtil.getUnknownObjectFault("Messages.API.invalid-group-id" , gap.getGroupID(),APIUtil.getLocalizedMessage("Messages.API.group-id-not-found"));
				}
				// Only power users are limited to their own groups; other callers pass this check
				// for any existing group.
				if( currentUser.isPowerUser() && !currentUser.getGroups().contains(group)){
					throw APIUtil.getAccessControlFault("Messages.API.invalid-group-id", gap.getGroupID(), APIUtil.getLocalizedMessage("Messages.API.you-do-not-have-access-to-the-specified-group"));	
				}
				
				com.dalralin.backup.server.om.pojo.GroupAgentPermission pojoGAP = new com.dalralin.backup.server.om.pojo.GroupAgentPermission(group, agent);
				Set<GrantedAgentPermission> translatedGroupPerms = translateAPIAgentPermissions(gap.getPermissions());				
				pojoGAP.setPermissionsBitmask(GrantedAgentPermission.getBitmask(translatedGroupPerms));
				permissions.add( pojoGAP );
				
			}			
		}
		return permissions;
	}
	
	/**
	 * Null and every constant other than VM and UNKNOWN map to PHYSICAL.
	 */
	public static Agent.AgentType translate(com.dalralin.common.agent.AgentType agentType ) {
		if( agentType == null ){
			return Agent.AgentType.PHYSICAL;
		}
		switch(agentType){
		case VM:
			return Agent.AgentType.VM;
		case UNKNOWN:
			return Agent.AgentType.UNKNOWN;
		default:
			return Agent.AgentType.PHYSICAL;
		}
	}
}
