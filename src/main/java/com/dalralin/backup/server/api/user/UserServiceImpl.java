/*
 * Implements the SOAP user service that creates, reads, updates and deletes backup server users on
 * behalf of the calling account. Create and update take an API User object, check the caller's
 * role and the requested user type, then run type-specific validation. The helper methods turn
 * administrator, sub-user, group, volume and agent-permission IDs into entities, and each helper
 * refuses unknown, console-owned or inaccessible objects. The result is handed to UserFacade,
 * which persists it, and any UserException is rethrown as an OperationFailedFault. On update, the
 * user's existing relations are copied first so that links the caller cannot see survive the
 * replacement.
 */
package com.dalralin.backup.server.api.user;

import com.dalralin.backup.server.api.APIUtil;
import com.dalralin.backup.server.api.AbstractServiceImpl;
import com.dalralin.backup.server.api.AccessControlFault;
import com.dalralin.backup.server.api.OperationFailedFault;
import com.dalralin.backup.server.api.UnknownObjectFault;
import com.dalralin.backup.server.api.agent.AgentUtil;
import com.dalralin.backup.server.api.agent.UserAgentPermission;
import com.dalralin.backup.server.facade.AgentFacade;
import com.dalralin.backup.server.facade.CDPFeatureCheck;
import com.dalralin.backup.server.facade.CDPServerFacade;
import com.dalralin.backup.server.facade.GroupFacade;
import com.dalralin.backup.server.facade.UserException;
import com.dalralin.backup.server.facade.UserFacade;
import com.dalralin.backup.server.facade.VolumeFacade;
import com.dalralin.backup.server.om.entity.Owner;
import com.dalralin.backup.server.om.entity.UserType;
import com.dalralin.backup.server.om.pojo.Agent;
import com.dalralin.backup.server.om.pojo.Group;
import com.dalralin.backup.server.om.pojo.Volume;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.jws.WebService;

/**
 * Published as the "User" web service, with its operations defined by UserService; the methods
 * below read the calling account from APIUtil.getCurrentUser rather than taking it as an argument.
 */
@WebService(serviceName="User", endpointInterface="com.dalralin.backup.server.api.user.UserService")
public class UserServiceImpl extends AbstractServiceImpl implements UserService {


	/**
	 * Runs in a fixed order: role and type checks, then type-specific settings, then field
	 * validation, ID resolution and attributes; the facade create call comes last, so any fault
	 * before it leaves nothing persisted.
	 */
	@Override
	public User createUserWithObject(User user) throws AccessControlFault, OperationFailedFault, UnknownObjectFault {
		com.dalralin.backup.server.om.pojo.User currentUser = APIUtil.getCurrentUser();
		
		// Sub users may not use this service at all, so they are turned away before anything is
		// built.
		if(currentUser.isSubUser())
			throw APIUtil.getAccessControlFault("Messages.API.you-do-not-have-permission-to-access-the-user-service");
		
		User.UserType userType = user.getUserType();
		// The entity only ever holds the hashed password, while the raw password is still the one
		// checked by validateUserPassword further down.
		String encryptedPassword = UserFacade.make().hashPassword(user.getPassword());
		com.dalralin.backup.server.om.pojo.User u = new com.dalralin.backup.server.om.pojo.User(user.getUsername(), encryptedPassword);
		u.setEmailAddress(user.getEmailAddress());
		
		UserType omUserType = null;
		List<Volume> volumes = new ArrayList<Volume>();
		
		// In the advanced edition, only super users may be created, whoever the caller is.
		if(APIUtil.isAdvancedEdition() && !User.UserType.SUPER_USER.equals(userType))
			throw APIUtil.getOperationFailedFault("Messages.API.only-super-users-are-allowed-in-advanced-edition");
		
		// A power user can only create sub users; for example, a power user asking for POWER_USER
		// or SUPER_USER gets an access fault here.
		if(currentUser.isPowerUser() && !User.UserType.SUB_USER.equals(userType))
			throw APIUtil.getAccessControlFault("Messages.API.you-are-a-poweruser-cannot-create-super-user-or-power-user");

		// Each case first rejects settings that don't belong on that type, then picks the matching
		// entity user type.
		switch(userType) {
		case SUPER_USER:
			validateSuperUserSettings(user);
			omUserType = com.dalralin.backup.server.om.entity.UserType.SUPER_USER;
			break;
		case POWER_USER:
			validatePowerUserSettings(user);
			omUserType = com.dalralin.backup.server.om.entity.UserType.POWER_USER;
			break;
		case SUB_USER:
			validateSubUserSettings(user);
			omUserType = com.dalralin.backup.server.om.entity.UserType.SUB_USER;
			break;
		}
		
		// Guards the case where the switch matched no constant, so an entity is never saved
		// without a type.
		if(omUserType == null)
			throw APIUtil.getOperationFailedFault("Messages.API.you-must-specify-user-type");
		
		u.setUserType(omUserType);
		
		// Facade validation failures carry a message key and arguments, which are passed through
		// to the fault.
		try {
			UserFacade.make().validateUserUsername(user.getUsername(), Owner.CDP_SERVER);
			UserFacade.make().validateUserPassword(user.getPassword());
			UserFacade.make().validateUserEmailAddress(user.getEmailAddress());
		} catch(UserException e) {
			throw APIUtil.getOperationFailedFault(e.getMsgKey(), e.getVarArgs());
		}
		
		// Each helper throws on the first bad ID, so one invalid ID in any list aborts the whole
		// creation; volumes are kept apart because they go to createUser as a separate argument
		// rather than onto the entity.
		u.getGroups().addAll(getGroupsFromIDs(user.getGroupIDs()));
		u.getSubUsers().addAll(getSubUsersFromIDs(user.getSubuserIDs()));
		u.getAdministrators().addAll(getAdministratorsFromIDs(user.getAdminIDs()));
		volumes.addAll(getVolumesFromIDs(user.getVolumeIDs()));
		
		// Agent permissions for a new user must arrive without a user ID.
		if(user.getUserAgentPermissions() != null && !user.getUserAgentPermissions().isEmpty()) {
			for(UserAgentPermission uap : user.getUserAgentPermissions()) {
				if(uap.getUserID() != null)
					throw APIUtil.getOperationFailedFault("Messages.API.user-id-should-not-be-specified-when-assigning-agent-permissions-to-a-new-user");
				
				// Each permission is stamped with the new entity's ID, so the check in
				// getUserAgentPermissions that the ID matches the target user passes.
				uap.setUserID(APIUtil.translateUUID(u.getId()));
			}
			u.getUserAgentPermissions().addAll(getUserAgentPermissions(u, user.getUserAgentPermissions()));
		}
		
		// Only power users may carry attributes, and getPowerUserAttributes fills in defaults for
		// any that are missing; for any other type, a non-empty attribute map is rejected.
		Map<String,String> attributes = new HashMap<String,String>();
		if(user.getUserType().equals(User.UserType.POWER_USER))
			attributes.putAll(getPowerUserAttributes(user));
		else if(!user.getUserAttributes().isEmpty())
			throw APIUtil.getOperationFailedFault("Messages.API.user-attributes-may-only-be-specified-for-power-users");
		
		try {
			UserFacade.make().createUser(APIUtil.buildActivitySource(), u, volumes, attributes);
		} catch(UserException e) {
			// Unlike the validation faults above, this message is localized before it is wrapped
			// in the fault.
			throw new OperationFailedFault(APIUtil.getLocalizedMessage(e.getMsgKey(), e.getVarArgs()));
		}
		
		// Returns the API view of the entity as it stands after the facade call.
		return UserUtil.translate(u);
	}
	
	@Override
	@Deprecated
	public User createUserFromObject(User user) throws AccessControlFault, OperationFailedFault, UnknownObjectFault {
		// Kept only as an alias; it behaves exactly like createUserWithObject.
		return createUserWithObject(user);
	}
	
	@Override
	@Deprecated
	public User createUser(String username, String password, User.UserType userType, List<UUID> administratorIDs, 
			List<UUID> subuserIDs, List<UUID> groupIDs, List<UUID> volumeIDs, List<UserAgentPermission> userAgentPermissions) 
					throws AccessControlFault, OperationFailedFault, UnknownObjectFault {
		
		// Only the given fields are copied onto a fresh API User, so this path sets no email
		// address or attributes before going through the normal create checks.
		User apiUser = new User();
		apiUser.setUsername(username);
		apiUser.setPassword(password);
		apiUser.setUserType(userType);
		apiUser.setAdminIDs(administratorIDs);
		apiUser.setSubuserIDs(subuserIDs);
		apiUser.setGroupIDs(groupIDs);
		apiUser.setVolumeIDs(volumeIDs);
		apiUser.setUserAgentPermissions(userAgentPermissions);
		
		return createUserWithObject(apiUser);
	}

	@Override
	public void deleteUser(User user) throws AccessControlFault, UnknownObjectFault, OperationFailedFault {
		// Checks both the object and its ID before delegating, so a null of either gives the same
		// fault.
		if(user == null || user.getId() == null) 
			throw APIUtil.getOperationFailedFault("Messages.API.you-must-provide-a-valid-user-id-for-this-operation");

		deleteUserById(user.getId());
	}
	
	@Override
	public void deleteUserById(UUID userID) throws AccessControlFault, UnknownObjectFault, OperationFailedFault {
		if(userID == null)
			throw APIUtil.getOperationFailedFault("Messages.API.you-must-provide-a-valid-user-id-for-this-operation");
		
		// Delete goes lookup, then permission, then facade, so an unknown ID is reported before
		// any access decision is made.
		com.dalralin.backup.server.om.pojo.User user = UserFacade.make().getUserById(APIUtil.translateUUID(userID));
		if(user == null)
			throw APIUtil.getUnknownObjectFault("Messages.API.the-specified-user-id-does-not-exist-on-this-server", userID);

		if(!UserFacade.make().userHasUserPermission(APIUtil.getCurrentUser(), user))
			throw APIUtil.getAccessControlFault("Messages.API.you-do-not-have-permission-to-delete-the-specified-user");
		
		try {
			UserFacade.make().deleteUser(APIUtil.buildActivitySource(), user);
		} catch(UserException e) {
			throw new OperationFailedFault(APIUtil.getLocalizedMessage(e.getMsgKey(), e.getVarArgs()));
		}
	}

	@Override
	public User getUserById(UUID userID) throws UnknownObjectFault, AccessControlFault {
		// A null ID yields an UnknownObjectFault here, whereas deleteUserById uses an
		// OperationFailedFault for the same input.
		if(userID == null)
			throw APIUtil.getUnknownObjectFault("Messages.API.you-must-provide-a-valid-user-id-for-this-operation");

		com.dalralin.backup.server.om.pojo.User user = UserFacade.make().getUserById(APIUtil.translateUUID(userID));
		if(user == null)
			throw APIUtil.getUnknownObjectFault("Messages.API.the-specified-user-id-does-not-exist-on-this-server",userID);

		// Having the ID is not enough: the caller must also have permission over the user to read
		// it.
		if(!UserFacade.make().userHasUserPermission(APIUtil.getCurrentUser(), user))
			throw APIUtil.getAccessControlFault("Messages.API.you-do-not-have-permission-to-retrieve-or-update-the-specified-user");
			
		return UserUtil.translate(user);
	}

	@Override
	public Collection<User> getUsers() throws AccessControlFault {
		// The facade already limits the result to users the caller can access, so no per-user
		// check is done here.
		return UserUtil.translate(UserFacade.make().getAccessibleUsers(APIUtil.getCurrentUser()));
	}

	/**
	 * The user of the data center console at this position among them, as the console's
	 * recovery reads them one by one.
	 */
	@Override
	public User getUser(Integer index) throws AccessControlFault, OperationFailedFault {
		// Indexes into the facade's list of users owned by the control server, so the positions
		// follow that list's order.
		List<com.dalralin.backup.server.om.pojo.User> users = UserFacade.make().getAllUsersByOwner(Owner.CONTROL_SERVER);
		if(users == null)
			return null;
		com.dalralin.backup.server.om.pojo.User user = users.get(index);
		// Each user fetched by position still goes through the same permission check as a lookup
		// by ID.
		if(!UserFacade.make().userHasUserPermission(APIUtil.getCurrentUser(), user))
			throw APIUtil.getAccessControlFault("Messages.API.you-do-not-have-permission-to-retrieve-or-update-the-specified-user");
		return UserUtil.translate(user);
	}

	@Override
	public List<UUID> getUserIDs() throws AccessControlFault {
		List<UUID> usersIDs = new ArrayList<UUID>();
		// Lists the same users as getUsers, but returns only their IDs.
		for(com.dalralin.backup.server.om.pojo.User user : UserFacade.make().getAccessibleUsers(APIUtil.getCurrentUser())) {
			usersIDs.add(APIUtil.translateUUID(user.getId()));
		}
		return usersIDs;
	}

	@Override
	public void updateUser(User user) throws AccessControlFault, UnknownObjectFault, OperationFailedFault {
		if(user == null || user.getId() == null) 
			throw APIUtil.getOperationFailedFault("Messages.API.you-must-provide-a-user-with-a-uuid-argument-to-update-a-user");

		com.dalralin.backup.server.om.pojo.User currentUser = APIUtil.getCurrentUser();
		
		// The ID is converted once and reused for the lookup and for the username uniqueness
		// check.
		com.dalralin.backup.server.om.uuid.UUID omID = APIUtil.translateUUID(user.getId());
		com.dalralin.backup.server.om.pojo.User existing = UserFacade.make().getUserById(omID);

		if(existing == null)
			throw APIUtil.getUnknownObjectFault("Messages.API.the-specified-user-id-does-not-exist-on-this-server",user.getId());
		
		// Users that belong to the data center console are never updated through this service.
		if(existing.isControlServerUser())
			throw APIUtil.getAccessControlFault("Messages.API.user-is-a-data-center-console-user");
			
		if(!UserFacade.make().userHasUserPermission(APIUtil.getCurrentUser(), existing))
			throw APIUtil.getAccessControlFault("Messages.API.you-do-not-have-permission-to-retrieve-or-update-the-specified-user");

		// The caller's view of the old relations is copied before any list is cleared, so the
		// restore loops further down can put back links the caller has no right to change.
		List<com.dalralin.backup.server.om.pojo.User> existingAdmins = new ArrayList<com.dalralin.backup.server.om.pojo.User>(existing.getAdministrators());
		List<com.dalralin.backup.server.om.pojo.User> existingSubUsers = new ArrayList<com.dalralin.backup.server.om.pojo.User>(existing.getSubUsers());
		List<Group> existingGroups = new ArrayList<Group>(existing.getGroups());
		List<com.dalralin.backup.server.om.pojo.UserAgentPermission> existingPerms = new ArrayList<com.dalralin.backup.server.om.pojo.UserAgentPermission>(existing.getUserAgentPermissions());
		
		List<Volume> existingVolumes = new ArrayList<Volume>(VolumeFacade.make().getVolumesForUser(existing));
		List<Volume> newVolumes = new ArrayList<Volume>();
		
		try {
			// The username only changes when a non-empty, different name is given; the user's own
			// ID is passed with it so the check can tell it apart from other users.
			if(user.getUsername() != null && !user.getUsername().isEmpty() && !existing.getUsername().equals(user.getUsername())) {
				UserFacade.make().validateUserUsername(omID, user.getUsername(), Owner.CDP_SERVER);
				existing.setUsername(user.getUsername());
			}
			
			// A null password or email means keep the current one; anything given is validated
			// first and then stored, with the password stored hashed.
			if(user.getPassword() != null) {
				UserFacade.make().validateUserPassword(user.getPassword());
				existing.setPassword(UserFacade.make().hashPassword(user.getPassword()));
			}
			
			if(user.getEmailAddress() != null) {
				UserFacade.make().validateUserEmailAddress(user.getEmailAddress());
				existing.setEmailAddress(user.getEmailAddress());
			}
			
		} catch(UserException e) {
			throw APIUtil.getOperationFailedFault(e.getMsgKey(), e.getVarArgs());
		}
		
		UserType omUserType = null;
		
		// These are the same edition and power-user restrictions as in create, now applied to the
		// type the request states.
		if(APIUtil.isAdvancedEdition() && !User.UserType.SUPER_USER.equals(user.getUserType()))
			throw APIUtil.getOperationFailedFault("Messages.API.only-super-users-are-allowed-in-advanced-edition");
		
		if(currentUser.isPowerUser() && !User.UserType.SUB_USER.equals(user.getUserType()))
			throw APIUtil.getAccessControlFault("Messages.API.you-are-a-poweruser-cannot-create-super-user-or-power-user");
			
		
		// Super users keep no administrators, sub users, groups or agent permissions, so all four
		// are emptied; the volume list stays empty as well.
		if(User.UserType.SUPER_USER.equals(user.getUserType())) {
			validateSuperUserSettings(user);
			omUserType = com.dalralin.backup.server.om.entity.UserType.SUPER_USER;
			
			existing.getAdministrators().clear();
			existing.getSubUsers().clear();
			existing.getGroups().clear();
			existing.getUserAgentPermissions().clear();
		} else if(User.UserType.POWER_USER.equals(user.getUserType())) {
			validatePowerUserSettings(user);
			omUserType = com.dalralin.backup.server.om.entity.UserType.POWER_USER;
			
			// A power user never has administrators, and its sub-user list is replaced with the
			// requested one.
			existing.getAdministrators().clear();
			existing.getSubUsers().clear();
			existing.getSubUsers().addAll(getSubUsersFromIDs(user.getSubuserIDs()));

			// For a caller who is not a super user, any former sub users outside its permission
			// are re-added; for example, if the old list held A and B and the caller controls only
			// A, a request naming no sub users still leaves B in place.
			if(!currentUser.isSuperUser()) {
				for(com.dalralin.backup.server.om.pojo.User subUser : existingSubUsers) {
					if(UserFacade.make().userHasUserPermission(currentUser, subUser) == false)
						existing.getSubUsers().add(subUser);
				}
			}
			
		} else if(User.UserType.SUB_USER.equals(user.getUserType())) {
			validateSubUserSettings(user);
			omUserType = com.dalralin.backup.server.om.entity.UserType.SUB_USER;

			// The administrator list is rebuilt from the request; getAdministratorsFromIDs returns
			// just the caller when the caller is a power user.
			existing.getAdministrators().clear();
			existing.getAdministrators().addAll(getAdministratorsFromIDs(user.getAdminIDs()));
			
			// A caller who is not a super user cannot remove administrators, because every
			// previous administrator is added back whether or not it was requested.
			if(!currentUser.isSuperUser()) {
				for(com.dalralin.backup.server.om.pojo.User admin : existingAdmins) {
					existing.getAdministrators().add(admin);
				}
			}
		}
		
		if(omUserType == null)
			throw APIUtil.getOperationFailedFault("Messages.API.you-must-specify-user-type");
		
		// This runs after the branch above, so the request's type must match the stored type; a
		// user's type cannot be changed by an update.
		if(!existing.getUserType().equals(omUserType))
			throw APIUtil.getOperationFailedFault("Messages.API.you-cannot-change-a-users-type");
		
		// Power users and sub users get their groups, agent permissions and volumes replaced with
		// the requested ones.
		if(!User.UserType.SUPER_USER.equals(user.getUserType())) {
			existing.getGroups().clear();
			existing.getGroups().addAll(getGroupsFromIDs(user.getGroupIDs()));
			
			existing.getUserAgentPermissions().clear();
			existing.getUserAgentPermissions().addAll(getUserAgentPermissions(existing, user.getUserAgentPermissions()));
			
			newVolumes.addAll(getVolumesFromIDs(user.getVolumeIDs()));
			
			if(!currentUser.isSuperUser()) {
				// A group is kept only if the caller is not a member of it; groups the caller
				// belongs to follow the request exactly.
				for(Group group : existingGroups) {
					if(!group.getUsers().contains(currentUser))
						existing.getGroups().add(group);
				}
				
				// A permission is kept when the caller can't edit that agent's users or lacks
				// permission over the permission's user, so the caller can only drop permissions
				// it could also grant.
				for(com.dalralin.backup.server.om.pojo.UserAgentPermission uap : existingPerms) {
					if(!UserFacade.make().canUserEditAgentUsers(currentUser, uap.getAgent()) || !UserFacade.make().userHasUserPermission(currentUser, uap.getUser()))
						existing.getUserAgentPermissions().add(uap);
				}

				// Volumes the caller has no permission for are kept, so they are not unassigned by
				// an update that never mentioned them.
				for(Volume volume : existingVolumes) {
					if(UserFacade.make().userHasVolumePermission(currentUser, volume) == false)
						newVolumes.add(volume);
				}

			}
		}
		
		// The attribute rule is the same as in create, including the defaults for power users.
		Map<String,String> attributes = new HashMap<String,String>();
		if(user.getUserType().equals(User.UserType.POWER_USER))
			attributes.putAll(getPowerUserAttributes(user));
		else if(!user.getUserAttributes().isEmpty())
			throw APIUtil.getOperationFailedFault("Messages.API.user-attributes-may-only-be-specified-for-power-users");
		
		try {
			// The facade saves the changed entity together with the computed volume list and the
			// attributes.
			UserFacade.make().mergeUser(APIUtil.buildActivitySource(), existing, newVolumes, attributes);
		} catch(UserException e) {
			throw new OperationFailedFault(APIUtil.getLocalizedMessage(e.getMsgKey(), e.getVarArgs()));
		}
		
	}
	
	
	/**
	 * Translates the administrator ids specified in the new or updated user to user entities to be set on the user
	 */
	protected List<com.dalralin.backup.server.om.pojo.User> getAdministratorsFromIDs(List<UUID> administratorIDs) throws UnknownObjectFault, AccessControlFault, OperationFailedFault {
		// The result depends on the caller's role as well as on the IDs given.
		com.dalralin.backup.server.om.pojo.User currentUser = APIUtil.getCurrentUser();
		List<com.dalralin.backup.server.om.pojo.User> administrators = new ArrayList<com.dalralin.backup.server.om.pojo.User>();
		
		// A power user cannot choose administrators; the list it gets is always exactly itself, so
		// sub users it creates or updates are placed under it.
		if(currentUser.isPowerUser()) {
			if(administratorIDs != null && !administratorIDs.isEmpty())
				throw APIUtil.getAccessControlFault("Messages.API.you-do-not-have-permission-to-set-administrators-on-users");
			
			administrators.add(currentUser);
		} else if(administratorIDs != null && !administratorIDs.isEmpty()) {
			for(UUID uuid : administratorIDs) {
				com.dalralin.backup.server.om.pojo.User admin = UserFacade.make().getUserById(APIUtil.translateUUID(uuid));
				if(admin == null) {
					throw APIUtil.getUnknownObjectFault("Messages.API.invalid-administrator-id", 
							uuid, 
							APIUtil.getLocalizedMessage("Messages.API.user-id-not-found"));
				} else if(admin.isPowerUser() == false) {
					throw APIUtil.getOperationFailedFault("Messages.API.invalid-administrator-id", 
							uuid, 
							APIUtil.getLocalizedMessage("Messages.API.user-is-not-a-power-user"));
				} else if(admin.isLocalUser() == false) {
					throw APIUtil.getOperationFailedFault("Messages.API.invalid-administrator-id", 
							uuid, 
							APIUtil.getLocalizedMessage("Messages.API.user-is-a-data-center-console-user"));
				} 
				
				administrators.add(admin);
			}
		}
		return administrators;
	}

	/**
	 * Translates the sub user ids specified in the new or updated user entity to subuser entities 
	 * to be set on the user.
	 */
	protected List<com.dalralin.backup.server.om.pojo.User> getSubUsersFromIDs(List<UUID> subUserIDs) throws AccessControlFault, UnknownObjectFault, OperationFailedFault {
		List<com.dalralin.backup.server.om.pojo.User> subUsers = new ArrayList<com.dalralin.backup.server.om.pojo.User>();
		
		// A null or empty list returns early, before the feature check, so callers without
		// sub-user access can still send no sub users.
		if(subUserIDs == null || subUserIDs.isEmpty())
			return subUsers;
		
		com.dalralin.backup.server.om.pojo.User currentUser = APIUtil.getCurrentUser();
		
		if(CDPServerFacade.make().userHasFeatureAccess(currentUser, CDPFeatureCheck.SUB_USERS_ENABLED_CHECK) == false)
			throw APIUtil.getAccessControlFault("Messages.UI.sub-users-are-disabled-in-the-current-product-configuration");
		
		// Checks run in this order: exists, is a sub user, the caller has permission, is local;
		// the first failure ends the whole request.
		for(UUID uuid : subUserIDs) {
			com.dalralin.backup.server.om.pojo.User subUser = UserFacade.make().getUserById(APIUtil.translateUUID(uuid));
			if(subUser == null) {
				throw APIUtil.getUnknownObjectFault("Messages.API.invalid-user-id", 
						uuid, 
						APIUtil.getLocalizedMessage("Messages.API.user-id-not-found"));
			} else if(subUser.isSubUser() == false) {
				throw APIUtil.getOperationFailedFault("Messages.API.invalid-user-id", 
						uuid, 
						APIUtil.getLocalizedMessage("Messages.API.user-is-not-a-sub-user"));
			} else if(UserFacade.make().userHasUserPermission(currentUser, subUser) == false) {
				throw APIUtil.getOperationFailedFault("Messages.API.invalid-user-id", 
						uuid, 
						APIUtil.getLocalizedMessage("Messages.API.you-do-not-have-access-to-the-specified-user"));
			} else if(subUser.isLocalUser() == false) {
				throw APIUtil.getOperationFailedFault("Messages.API.invalid-user-id", 
						uuid, 
						APIUtil.getLocalizedMessage("Messages.API.user-is-a-data-center-console-user"));
			} 
			
			subUsers.add(subUser);
		}
		
		return subUsers;
	}

	/**
	 * Translates the group ids specified in the new or updated user entity into groups to be set
	 * on the user.
	 */
	protected List<Group> getGroupsFromIDs(List<UUID> groupIDs) throws UnknownObjectFault, OperationFailedFault, AccessControlFault {
		List<Group> groups = new ArrayList<Group>();
		
		// A null or empty list returns early, which skips the groups feature check.
		if(groupIDs == null || groupIDs.isEmpty())
			return groups;
		
		com.dalralin.backup.server.om.pojo.User currentUser = APIUtil.getCurrentUser();
		
		if(CDPServerFacade.make().userHasFeatureAccess(currentUser, CDPFeatureCheck.GROUPS_ENABLED_CHECK) == false)
			throw APIUtil.getAccessControlFault("Messages.UI.groups-are-disabled-in-the-current-product-configuration");

		// Only power users are limited to assignable groups; for other callers allowedGroups stays
		// null and any local group is accepted.
		List<Group> allowedGroups = null;
		if(currentUser.isPowerUser())
			allowedGroups = GroupFacade.make().getAssignableGroups(currentUser);
		
		// Each ID must name an existing local group and, for a power user, one of its assignable
		// groups.
		for(UUID uuid : groupIDs) {
			Group group = GroupFacade.make().getGroupById(APIUtil.translateUUID(uuid));
			if(group == null) {
				throw APIUtil.getUnknownObjectFault("Messages.API.invalid-group-id", 
						uuid, 
						APIUtil.getLocalizedMessage("Messages.API.group-id-not-found"));
			} else if(group.isLocalGroup() == false) {
				throw APIUtil.getOperationFailedFault("Messages.API.invalid-group-id", 
						uuid, 
						APIUtil.getLocalizedMessage("Messages.API.group-is-a-data-center-console-group"));
			} else if(allowedGroups != null && allowedGroups.contains(group) == false) {
				throw APIUtil.getAccessControlFault("Messages.API.invalid-group-id",
						uuid,
						APIUtil.getLocalizedMessage("Messages.API.you-do-not-have-access-to-the-specified-group"));
			}
			
			groups.add(group);
		}
		
		return groups;
	}

	/**
	 * Translates the userAgentPermission entities specified in the new or updated user entity into
	 * permission entities that can be set on the user.
	 */
	protected List<com.dalralin.backup.server.om.pojo.UserAgentPermission> getUserAgentPermissions(com.dalralin.backup.server.om.pojo.User user, List<UserAgentPermission> apiPermissions) throws UnknownObjectFault, AccessControlFault, OperationFailedFault {
		// Every permission in the returned list is a new entity built for the given user, and its
		// API permissions are translated by AgentUtil.
		List<com.dalralin.backup.server.om.pojo.UserAgentPermission> permissions = new ArrayList<com.dalralin.backup.server.om.pojo.UserAgentPermission>();
		
		if(apiPermissions == null || apiPermissions.isEmpty())
			return permissions;
		
		com.dalralin.backup.server.om.pojo.User currentUser = APIUtil.getCurrentUser();
		for(UserAgentPermission uap : apiPermissions) {
			
			// Ensure the agent permissions are being assigned to the user and not someone else
			if(uap.getUserID().equals(APIUtil.translateUUID(user.getId())) == false)
				throw APIUtil.getOperationFailedFault("Messages.API.user-id-on-agent-permissions-should-be-the-same-id-as-the-user-being-modified"); 
			
			// Ensure the agent specified exists and is present on this server.
			Agent agent = AgentFacade.make().getAgentById(APIUtil.translateUUID(uap.getAgentID()));
			if(agent == null) {
				throw APIUtil.getUnknownObjectFault("Messages.API.invalid-agent-id", 
						uap.getAgentID(), 
						APIUtil.getLocalizedMessage("Messages.API.agent-not-found"));
				
				// Ensure the current user has access to the agent permission being set.
			} else if(UserFacade.make().canUserEditAgentUsers(currentUser, agent) == false) {
				throw APIUtil.getAccessControlFault("Messages.API.invalid-agent-id", 
						uap.getAgentID(), 
						APIUtil.getLocalizedMessage("Messages.API.you-do-not-have-access-to-the-specified-agent"));
			} else if(UserType.SUB_USER.equals(user.getUserType()) && uap.getPermissions().contains(com.dalralin.backup.server.api.agent.Agent.AgentPermission.CAN_EDIT_USERS)) {
				throw APIUtil.getAccessControlFault("Messages.API.sub-user-can-not-have-edit-user-permission");
			} else if(UserType.SUB_USER.equals(user.getUserType()) && uap.getPermissions().contains(com.dalralin.backup.server.api.agent.Agent.AgentPermission.FULL_CONTROL)) {
				throw APIUtil.getAccessControlFault("Messages.API.sub-user-can-not-have-full-control-of-an-agent");
			}
			
			com.dalralin.backup.server.om.pojo.UserAgentPermission entityUAP = new com.dalralin.backup.server.om.pojo.UserAgentPermission(user, agent);
			entityUAP.setPermissions(AgentUtil.translateAPIAgentPermissions(uap.getPermissions()));
			permissions.add(entityUAP);
		}
		
		return permissions;
	}

	/**
	 * Translates the volume ids specified in the new or updated entity into volumes that can be set on the 
	 * specified user.
	 */
	protected List<Volume> getVolumesFromIDs(List<UUID> volumeIDs) throws UnknownObjectFault, AccessControlFault {
		List<Volume> volumes = new ArrayList<Volume>();
		
		// A null or empty list returns early, which skips the volume feature check.
		if(volumeIDs == null || volumeIDs.isEmpty())
			return volumes;
		
		com.dalralin.backup.server.om.pojo.User currentUser = APIUtil.getCurrentUser();
		
		if(CDPServerFacade.make().userHasFeatureAccess(currentUser, CDPFeatureCheck.VOLUMES_ENABLED_CHECK) == false)
			throw APIUtil.getAccessControlFault("Messages.API.volumes-are-disabled-in-the-current-product-configuration");
		
		// Each volume must exist and be within the caller's volume permissions, so a user can only
		// be given volumes the caller can already reach.
		for(UUID uuid : volumeIDs) {
			Volume volume = VolumeFacade.make().getVolumeById(APIUtil.translateUUID(uuid));
			if(volume == null) {
				throw APIUtil.getUnknownObjectFault("Messages.API.invalid-volume-id", 
						uuid, 
						APIUtil.getLocalizedMessage("Messages.API.volume-not-found"));
			} else if(UserFacade.make().userHasVolumePermission(currentUser, volume) == false) {
				throw APIUtil.getAccessControlFault("Messages.API.invalid-volume-id", 
						uuid, 
						APIUtil.getLocalizedMessage("Messages.API.you-do-not-have-access-to-the-specified-volume"));
			} 
			
			volumes.add(volume);
		}
		
		return volumes;
	}

	/**
	 * Validates the settings of a super user to ensure that they do not contain settings that do not belong on a super user.
	 */
	protected void validateSuperUserSettings(User user) throws OperationFailedFault {
		// Null and empty lists are treated the same, so a super user passes only when every
		// relation list is absent or empty.
		if((user.getAdminIDs() != null && !user.getAdminIDs().isEmpty()) 
				|| (user.getSubuserIDs() != null && !user.getSubuserIDs().isEmpty()))
			throw APIUtil.getOperationFailedFault("Messages.API.you-cannot-specify-administrators-or-sub-users-for-a-super-user");

		if(user.getGroupIDs() != null && !user.getGroupIDs().isEmpty())
			throw APIUtil.getOperationFailedFault("Messages.API.you-cannot-specify-groups-for-a-super-user");
		
		if(user.getUserAgentPermissions() != null && !user.getUserAgentPermissions().isEmpty())
			throw APIUtil.getOperationFailedFault("Messages.API.you-cannot-specify-agent-permissions-for-a-super-user");
		
		if(user.getVolumeIDs() != null && !user.getVolumeIDs().isEmpty())
			throw APIUtil.getOperationFailedFault("Messages.API.you-cannot-specify-volumes-for-super-user");
	}

	/**
	 * Validates the settings of a power user to ensure that they do not contain settings that do not belong on a power user.
	 */
	protected void validatePowerUserSettings(User user) throws AccessControlFault, OperationFailedFault {
		com.dalralin.backup.server.om.pojo.User accessingUser = APIUtil.getCurrentUser();
		// Power users must be enabled for the caller at all before any other rule is checked.
		if(CDPServerFacade.make().userHasFeatureAccess(accessingUser, CDPFeatureCheck.POWER_USERS_ENABLED_CHECK) == false)
			throw APIUtil.getAccessControlFault("Messages.UI.power-users-are-disabled-in-the-current-product-configuration");

		if(user.getAdminIDs() != null && !user.getAdminIDs().isEmpty())
			throw APIUtil.getOperationFailedFault("Messages.API.you-cannot-specify-administrators-for-a-power-user");
		
		// Volume and agent assignments are covered by one feature check; they are refused only
		// when they are actually requested and that feature is off.
		boolean volAgentAssignments = CDPServerFacade.make().userHasFeatureAccess(accessingUser, CDPFeatureCheck.CAN_ASSIGN_USERS_TO_VOLUMES_OR_AGENTS_CHECK);
		if(user.getVolumeIDs() != null && user.getVolumeIDs().size() > 0 && volAgentAssignments == false)
			throw APIUtil.getOperationFailedFault("Messages.API.users-cannot-be-assigned-to-volumes-in-the-current-product-configuration");
		
		if(user.getUserAgentPermissions() != null && user.getUserAgentPermissions().size() > 0 && volAgentAssignments == false)
			throw APIUtil.getOperationFailedFault("Messages.API.users-cannot-be-assigned-to-agents-in-the-current-product-configuration");
	}

	/**
	 * Validates the settings of a SubUser to ensure that they do not contain settings that do not belong on a sub user.
	 */
	protected void validateSubUserSettings(User user) throws AccessControlFault, OperationFailedFault {
		// Sub users must be enabled for the caller before any other rule is checked.
		if(CDPServerFacade.make().userHasFeatureAccess(APIUtil.getCurrentUser(), CDPFeatureCheck.SUB_USERS_ENABLED_CHECK) == false) 
			throw APIUtil.getAccessControlFault("Messages.UI.sub-users-are-disabled-in-the-current-product-configuration");
		
		if(user.getVolumeIDs() != null && !user.getVolumeIDs().isEmpty())
			throw APIUtil.getOperationFailedFault("Messages.API.sub-users-cannot-be-assigned-to-volumes");
		
		if(user.getGroupIDs() != null && !user.getGroupIDs().isEmpty())
			throw APIUtil.getOperationFailedFault("Messages.UI.sub-users-cannot-be-assigned-to-groups");

		if(user.getSubuserIDs() != null && !user.getSubuserIDs().isEmpty())
			throw APIUtil.getOperationFailedFault("Messages.API.you-cannot-specify-sub-users-for-a-sub-user.");

		// A sub user may have zero or one administrator in the request; two or more is rejected.
		if(user.getAdminIDs() != null && user.getAdminIDs().size() > 1)
			throw APIUtil.getOperationFailedFault("Messages.UI.sub-users-may-only-have-one-administrator");

		// Only agent permissions go through this feature check, because volumes were already
		// refused for sub users above.
		boolean volAgentAssignments = CDPServerFacade.make().userHasFeatureAccess(APIUtil.getCurrentUser(), CDPFeatureCheck.CAN_ASSIGN_USERS_TO_VOLUMES_OR_AGENTS_CHECK);
		if(user.getUserAgentPermissions() != null && user.getUserAgentPermissions().size() > 0 && volAgentAssignments == false)
			throw APIUtil.getOperationFailedFault("Messages.API.users-cannot-be-assigned-to-agents-in-the-current-product-configuration");
	}
	
	/**
	 * Parses power user attributes from the user entity.
	 */
	protected Map<String,String> getPowerUserAttributes(User user) throws OperationFailedFault {
		// Every call puts all five keys into the map; the two flags default to true and the counts
		// default to -1 when not given.
		Map<String,String> attributes = new HashMap<String,String>();
		
		boolean canCreateAgents = parseBooleanAttribute(user.getUserAttributes(), User.PowerUserAttribute.CAN_ADMIN_AGENTS.toString(), true);
		attributes.put(UserFacade.PowerUserAttributes.CAN_ADMIN_AGENTS.getDataKey(), Boolean.toString(canCreateAgents));
		
		// When agent administration is turned off, setting an agent or MySQL add-on limit is an
		// error, and both limits are stored as null instead.
		if(canCreateAgents) {
			Integer maxAgentCount = parseIntegerAttribute(user.getUserAttributes(), User.PowerUserAttribute.MAX_AGENT_COUNT.toString(), -1);
			attributes.put(UserFacade.PowerUserAttributes.MAX_AGENT_COUNT.getDataKey(), maxAgentCount.toString());
			
			Integer maxMySQLAddOnCount = parseIntegerAttribute(user.getUserAttributes(), User.PowerUserAttribute.MAX_MYSQL_ADDON_COUNT.toString(), -1);
			attributes.put(UserFacade.PowerUserAttributes.MAX_MYSQL_ADDON_COUNT.getDataKey(), maxMySQLAddOnCount.toString());
		} else {
			if(user.getUserAttributes().containsKey(User.PowerUserAttribute.MAX_AGENT_COUNT.toString()))
				throw APIUtil.getOperationFailedFault("Messages.API.max-agent-count-cannot-be-set-if-the-power-user-cannot-create-agents");
			
			if(user.getUserAttributes().containsKey(User.PowerUserAttribute.MAX_MYSQL_ADDON_COUNT.toString()))
				throw APIUtil.getOperationFailedFault("Messages.API.max-mysql-add-on-count-cannot-be-set-if-the-power-user-cannot-create-agents");
			
			// For example, attributes holding only CAN_ADMIN_AGENTS=false give agent flag "false",
			// both agent limits null, sub-user flag "true" and sub-user limit "-1".
			attributes.put(UserFacade.PowerUserAttributes.MAX_AGENT_COUNT.getDataKey(), null);
			attributes.put(UserFacade.PowerUserAttributes.MAX_MYSQL_ADDON_COUNT.getDataKey(), null);
		}
		
		boolean canCreateSubUsers = parseBooleanAttribute(user.getUserAttributes(), User.PowerUserAttribute.CAN_ADMIN_SUBUSERS.toString(), true);
		attributes.put(UserFacade.PowerUserAttributes.CAN_ADMIN_SUBUSERS.getDataKey(), Boolean.toString(canCreateSubUsers));
		
		// The sub-user limit follows the same rule: it is parsed only when sub-user administration
		// is allowed, and is null otherwise.
		if(canCreateSubUsers) {
			Integer maxSubUserCount = parseIntegerAttribute(user.getUserAttributes(), User.PowerUserAttribute.MAX_SUB_USER_COUNT.toString(), -1);
			attributes.put(UserFacade.PowerUserAttributes.MAX_SUB_USERS_COUNT.getDataKey(), Integer.toString(maxSubUserCount));
		} else {
			if(user.getUserAttributes().containsKey(User.PowerUserAttribute.MAX_SUB_USER_COUNT.toString()))
				throw APIUtil.getOperationFailedFault("Messages.API.max-sub-user-count-cannot-be-set-if-the-power-user-cannot-create-agents");
			
			attributes.put(UserFacade.PowerUserAttributes.MAX_SUB_USERS_COUNT.getDataKey(), null);
		}
		
		return attributes;
	}

	/**
	 * Attempts to parse a boolean attribute.
	 */
	protected boolean parseBooleanAttribute(Map<String,String> attributesMap, String attributeKey, boolean defaultValue) throws OperationFailedFault {
		// Boolean.valueOf returns true only for "true" in any letter case, so any other text, such
		// as "yes", is read as false.
		if(attributesMap.containsKey(attributeKey)) {
			try {
				return Boolean.valueOf(attributesMap.get(attributeKey));
			} catch(Exception e) {
				throw APIUtil.getOperationFailedFault("Messages.API.attribute-should-be-specified-as-true-or-false", attributeKey);
			}
		}
		
		return defaultValue;
	}
	
	/**
	 * Attempts to parse integer or -1 attributes.
	 */
	protected Integer parseIntegerAttribute(Map<String,String> attributesMap, String attributeKey, int defaultValue) throws OperationFailedFault {
		// A missing key gives the default; a value Integer.valueOf can't parse, such as "ten" or
		// null, is turned into a fault naming the key.
		if(attributesMap.containsKey(attributeKey)) {
			try {
				return Integer.valueOf(attributesMap.get(attributeKey));
			} catch(Exception e) {
				throw APIUtil.getOperationFailedFault("Messages.API.attribute-should-be-specified-as-a-positive-string-or-negative-one", attributeKey);
			}
		}
		
		return defaultValue;
	}
	
}
