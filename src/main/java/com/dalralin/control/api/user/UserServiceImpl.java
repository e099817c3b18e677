/*
 * Implements the user web service on top of UserFacade. Most calls start with
 * APIUtil.subUserCheck, then validate input, load the stored user, check the caller's rights over
 * it, and only then read, change or remove it. API User objects are copied into persistence users
 * field by field here and converted back with UserUtil.translate. Facade UserException failures
 * are rethrown as OperationFailedFault, with text localized from the exception's key and
 * arguments.
 */
package com.dalralin.control.api.user;

import com.dalralin.backup.server.facade.LDAPProperties;
import com.dalralin.backup.server.facade.UserException;
import com.dalralin.control.api.APIUtil;
import com.dalralin.control.api.AccessControlFault;
import com.dalralin.control.api.OperationFailedFault;
import com.dalralin.control.api.UnknownObjectFault;
import com.dalralin.control.api.agent.AgentUtil;
import com.dalralin.control.api.agent.UserAgentPermission;
import com.dalralin.control.api.group.GroupUtil;
import com.dalralin.control.dao.UserType;
import com.dalralin.control.dao.pojo.Agent;
import com.dalralin.control.facade.AgentFacade;
import com.dalralin.control.facade.UserFacade;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.jws.WebService;

@WebService(endpointInterface = "com.dalralin.control.api.user.UserService", serviceName = "User")
public class UserServiceImpl implements UserService {

	public User createUser(User user) throws AccessControlFault,
			OperationFailedFault, UnknownObjectFault {

		APIUtil.subUserCheck();
		com.dalralin.control.dao.pojo.User newUser = new com.dalralin.control.dao.pojo.User();
		// Input is validated before any field is copied, and the new entity is not persisted until
		// create succeeds, so a failure stores nothing.
		UserUtil.validateUser(user);

		String password = null;
		// LDAP users store the fixed LDAP token in place of a hash; a null flag counts as false,
		// so the supplied password is hashed.
		if ((user.getUseLDAPAuthentication() != null)
				&& (user.getUseLDAPAuthentication().booleanValue())) {
			password = LDAPProperties.ENCRYPTED_LDAP_AUTHENTICATION_PASSWORD_TOKEN;
		} else {
			password = UserFacade.getInstance().hashPassword(user.getPassword());
		}

		// Optional fields that are unset get defaults: enabled is true, and name and email are
		// empty strings.
		newUser.setEnabled(user.getEnabled() != null ? user.getEnabled()
				.booleanValue() : true);
		newUser.setUsername(user.getUserName());
		newUser.setPassword(password);
		newUser.setName(user.getName() != null ? user.getName() : "");

		newUser.setEmailAddress(user.getEmailAddress() != null ? user
				.getEmailAddress() : "");
		// Related administrators, sub-users and groups are resolved from the id lists in the
		// request.
		newUser.setAdministrators(UserUtil
				.getAdministratorFromID(user.getAdministratorIDs()));
		newUser.setSubUsers(UserUtil.getUsersFromID(user.getSubUserIDs()));
		newUser.setGroups(GroupUtil.getGroupsFromID(user.getGroupIDs()));
		newUser.setUserType(user.getUserType().getOMUserType());

		try {
			UserFacade.getInstance().create(newUser);
		} catch (UserException ex) {
			// The facade's message key and arguments are localized into the fault text.
			throw new OperationFailedFault(APIUtil.getLocalizedMessage(
					ex.getMsgKey(), (Object[]) ex.getVarArgs()));
		}

		return UserUtil.translate(newUser);
	}

	/**
	 * Converts API agent permissions for one user into persistence permissions and rejects the
	 * whole list on the first bad entry, so no partial list is ever returned. Null or empty input
	 * gives an empty list.
	 */
	protected List<com.dalralin.control.dao.pojo.UserAgentPermission> getUserAgentPermissions(
			com.dalralin.control.dao.pojo.User user,
			List<UserAgentPermission> apiPermissions)
			throws UnknownObjectFault, AccessControlFault,
			OperationFailedFault {
		List<com.dalralin.control.dao.pojo.UserAgentPermission> permissions = new ArrayList<com.dalralin.control.dao.pojo.UserAgentPermission>();
		if ((apiPermissions == null) || (apiPermissions.isEmpty())) {
			return permissions;
		}
		com.dalralin.control.dao.pojo.User currentUser = APIUtil.getCurrentUser();

		for (UserAgentPermission uap : apiPermissions) {
			// Every entry must name the user being modified; a permission for any other user fails
			// the whole call.
			if (!uap.getUserID().equals(
					APIUtil.translateUUID(user.getId()))) {
				throw APIUtil
						.getOperationFailedFault("Messages.API.user-id-on-agent-permissions-should-be-the-same-id-as-the-user-being-modified");
			}

			Agent agent = AgentFacade.getAgentById(APIUtil.translateUUID(uap.getAgentID()));

			if (agent == null) {
				throw APIUtil.getUnknownObjectFault(
						"Messages.API.invalid-agent-id", uap.getAgentID(),
						APIUtil.getLocalizedMessage("Messages.API.agent-not-found"));
			}

			// The caller must be allowed to edit each agent's users, checked per agent, so a mixed
			// list fails at the first agent outside the caller's rights.
			if (!UserFacade.getInstance().canUserEditAgentUsers(currentUser,  agent)) {

				throw APIUtil.getAccessControlFault(
						"Messages.API.invalid-agent-id", uap.getAgentID(),
						APIUtil.getLocalizedMessage("Messages.API.you-do-not-have-access-to-the-specified-agent"));
			}
			// Sub-users may not receive CAN_EDIT_USERS or FULL_CONTROL on any agent; other user
			// types may.
			if ((UserType.SUB_USER.equals(user.getUserType()))
					&& (uap.getPermissions()
							.contains(com.dalralin.control.api.agent.Agent.AgentPermission.CAN_EDIT_USERS))) {
				throw APIUtil.getAccessControlFault("Messages.UI.sub-user-can-not-have-edit-user-permission");
			}

			if ((UserType.SUB_USER.equals(user.getUserType()))
					&& (uap.getPermissions()
							.contains(com.dalralin.control.api.agent.Agent.AgentPermission.FULL_CONTROL))) {
				throw APIUtil.getAccessControlFault("Messages.API.sub-user-can-not-have-full-control-of-an-agent");
			}

			com.dalralin.control.dao.pojo.UserAgentPermission entityUAP = new com.dalralin.control.dao.pojo.UserAgentPermission(
					user, agent);
			entityUAP.setPermissions(AgentUtil
					.translateAPIAgentPermissions(uap.getPermissions()));
			permissions.add(entityUAP);
		}

		return permissions;
	}

	

	public User getUserById(UUID id) throws AccessControlFault,
			UnknownObjectFault {

		APIUtil.subUserCheck();

		if (id == null) {
			throw APIUtil.getUnknownObjectFault("Messages.API.you-must-provide-a-valid-user-id-for-this-operation");
		}

		com.dalralin.control.dao.pojo.User currentUser = APIUtil.getCurrentUser();

		com.dalralin.control.dao.pojo.User tmpUser = UserFacade.getInstance().findById(
				APIUtil.translateUUID(id));

		// The missing-user check comes before the access check, so an unknown id always gives
		// UnknownObjectFault.
		if (tmpUser == null) {
			throw APIUtil.getUnknownObjectFault("Messages.API.user-id-not-found");
		}

		// Super users can read any user; everyone else can read only users in their accessible
		// set, the same set getUsers returns.
		if ((!currentUser.isSuperUser())
				&& (!UserFacade.getInstance().getAccessibleUsers(currentUser).contains(tmpUser))) {
			throw APIUtil.getAccessControlFault("Messages.API.you-do-not-have-permission-to-access-the-specified-user");
		}

		return UserUtil.translate(tmpUser);
	}

	public List<User> getUsers() throws OperationFailedFault,
			AccessControlFault {

		APIUtil.subUserCheck();

		com.dalralin.control.dao.pojo.User currentUser = APIUtil.getCurrentUser();

		// The list, which may be empty, follows the order getAccessibleUsers returns.
		return UserUtil.translate(UserFacade.getInstance().getAccessibleUsers(
				currentUser));
	}

	public List<UUID> getUserIDs() throws OperationFailedFault,
			AccessControlFault {

		APIUtil.subUserCheck();

		com.dalralin.control.dao.pojo.User currentUser = APIUtil.getCurrentUser();

		List<UUID> userIDs = new ArrayList<UUID>();
		List<com.dalralin.control.dao.pojo.User> accessibleUserList = UserFacade.getInstance()
				.getAccessibleUsers(currentUser);
		for (com.dalralin.control.dao.pojo.User tmpUser : accessibleUserList) {
			userIDs.add( APIUtil.translateUUID(tmpUser.getId()) );
		}

		return userIDs;
	}

	public void updateUser(User user) throws AccessControlFault,
			UnknownObjectFault, OperationFailedFault {

		APIUtil.subUserCheck();

		// The request is validated before the lookup, so an invalid request fails even when the id
		// is unknown.
		UserUtil.validateUser(user);

		com.dalralin.control.dao.pojo.User existingUser = UserFacade.getInstance().findById(
				APIUtil.translateUUID(user.getId()));

		if (existingUser == null) {
			throw APIUtil.getUnknownObjectFault("Messages.API.the-specified-user-id-does-not-exist-on-this-server",user.getId());
		}

		// Access here is decided by userHasUserPermission, not by the accessible-user set that
		// getUserById uses.
		if (!UserFacade.getInstance().userHasUserPermission(APIUtil.getCurrentUser(), existingUser)) {
			throw APIUtil
					.getAccessControlFault("Messages.API.you-do-not-have-permission-to-retrieve-or-update-the-specified-user");
		}

		// Only non-null request fields overwrite the stored user, except administrators, sub-users
		// and groups, which are always replaced from the given id lists.
		if (user.getEnabled() != null) {
			existingUser.setEnabled(user.getEnabled().booleanValue());
		}
		if (user.getUserName() != null) {
			existingUser.setUsername(user.getUserName());
		}

		try {
			Boolean useLDAP = user.getUseLDAPAuthentication();
			// There are three password cases: turning LDAP on validates the LDAP settings and
			// stores the token; a non-null password that differs from the stored value is
			// validated and hashed; otherwise the stored value is kept.
			if ((useLDAP != null) && (useLDAP.booleanValue())) {
				UserFacade.getInstance().validateLDAP();
				existingUser.setPassword(LDAPProperties.ENCRYPTED_LDAP_AUTHENTICATION_PASSWORD_TOKEN);
			} else if ((user.getPassword() != null)
					&& (!user.getPassword().equals(
							existingUser.getPassword()))) {
				// This branch is reached only when the input differs from the stored value, so a
				// client that sends back the stored hash leaves it as is rather than hashing the
				// hash.
				UserFacade.getInstance().validateUserPassword(user.getPassword());
				existingUser.setPassword(UserFacade.getInstance().hashPassword(
						user.getPassword()));
			} else {
				// This branch is reached with a null password or one equal to the stored value. If
				// LDAP is explicitly set to false and the stored value is still the LDAP token,
				// the request is refused with a password-required fault; a null LDAP flag keeps
				// the current setting without error.
				if (((user.getPassword() == null) || (user.getPassword().trim()
						.isEmpty()))
						&& (useLDAP != null)
						&& (LDAPProperties.ENCRYPTED_LDAP_AUTHENTICATION_PASSWORD_TOKEN.equals(existingUser
								.getPassword()))) {
					throw APIUtil
							.getOperationFailedFault("Messages.UI.password-cannot-be-empty");
				}
			}

		} catch (UserException ex) {
			// A UserException from LDAP or password validation becomes a fault before merge is
			// called.
			throw APIUtil.getOperationFailedFault(ex.getMsgKey(),
					(Object[]) ex.getVarArgs());
		}

		if (user.getName() != null) {
			existingUser.setName(user.getName());
		}

		if (user.getEmailAddress() != null) {
			existingUser.setEmailAddress(user.getEmailAddress());
		}

		existingUser.setAdministrators(UserUtil
				.getAdministratorFromID(user.getAdministratorIDs()));
		existingUser.setSubUsers(UserUtil.getUsersFromID(user.getSubUserIDs()));
		existingUser.setGroups(GroupUtil.getGroupsFromID(user.getGroupIDs()));
		if (user.getUserType() != null) {
			existingUser.setUserType(user.getUserType().getOMUserType());
		}

		// Every update clears the user's agent collection before merging, and nothing in this
		// method rebuilds it.
		existingUser.getAgents().clear();

		try {
			// Nothing is persisted until merge; a UserException here becomes an
			// OperationFailedFault.
			UserFacade.getInstance().merge(existingUser);
		} catch (UserException ex) {
			throw new OperationFailedFault(APIUtil.getLocalizedMessage(
					ex.getMsgKey(), (Object[]) ex.getVarArgs()));
		}

	}

	public void deleteUser(User user) throws AccessControlFault,
			UnknownObjectFault, OperationFailedFault {

		APIUtil.subUserCheck();

		// Only the id is used; deleteUserById repeats every check, including subUserCheck.
		if ((user == null) || (user.getId() == null)) {
			throw APIUtil.getOperationFailedFault("Messages.API.you-must-provide-a-user-with-a-uuid-argument-to-delete-a-user");
		}
		deleteUserById(user.getId());
	}

	public void deleteUserById(UUID userID) throws AccessControlFault,
			UnknownObjectFault, OperationFailedFault {

		APIUtil.subUserCheck();

		if (userID == null) {
			throw APIUtil.getOperationFailedFault("Messages.API.you-must-provide-a-valid-user-id-for-this-operation");
		}

		com.dalralin.control.dao.pojo.User user = UserFacade.getInstance().findById(
				APIUtil.translateUUID(userID));

		if (user == null) {
			throw APIUtil.getUnknownObjectFault("Messages.API.the-specified-user-id-does-not-exist-on-this-server",userID);
		}

		// Existence is checked before permission, so an unknown id gives UnknownObjectFault
		// whatever the caller's rights.
		if (!UserFacade.getInstance().userHasUserPermission(APIUtil.getCurrentUser(), user)) {
			throw APIUtil.getAccessControlFault("Messages.API.you-do-not-have-permission-to-delete-the-specified-user");
		}
		try{
		UserFacade.getInstance().remove(user);
		}catch(UserException ex){
			throw new OperationFailedFault(APIUtil.getLocalizedMessage(
					ex.getMsgKey(), (Object[]) ex.getVarArgs()));
		}

	}

	public User getUserByUsername(String username)
			throws UnknownObjectFault, AccessControlFault {

		// A null name gives UnknownObjectFault; the lookup, existence check and permission check
		// follow the same order as in deleteUserById.
		if (username == null) {
			throw APIUtil.getUnknownObjectFault("Messages.API.you-must-provide-a-valid-user-name-for-this-operation");
		}
		com.dalralin.control.dao.pojo.User user = UserFacade.getInstance().getUserByUsername(username);

		if (user == null) {
			throw APIUtil.getUnknownObjectFault("Messages.API.the-specified-user-name-does-not-exist-on-this-server",username);
		}

		if (!UserFacade.getInstance().userHasUserPermission(APIUtil.getCurrentUser(), user)) {
			throw APIUtil
					.getAccessControlFault("Messages.API.you-do-not-have-permission-to-retrieve-or-update-the-specified-user");
		}

		return UserUtil.translate(user);
	}
}
