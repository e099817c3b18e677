/*
 * Provides the server's user operations: field validation, password hashing, user lookups, agent,
 * user and volume permission checks, per-user key/value data, and creating, merging, enabling,
 * disabling and deleting users. Callers obtain the one shared instance through make(); the class
 * keeps no other mutable state, and all persistence goes through EntityManagerFacade or a
 * PersistenceContext. Agent permission checks merge three sources: the owner permission bits on
 * agents the user owns, the user's direct UserAgentPermission rows, and the GroupAgentPermission
 * rows of the user's groups. Super users short-circuit to full access. Most checks first reload
 * the user by id so they walk that reloaded record's relations rather than the caller's object.
 * Lifecycle methods validate, persist or merge, log an activity, fire events, and record "AGT" or
 * "VOL" object transactions for affected agents and volumes.
 */
package com.dalralin.backup.server.facade;

import com.dalralin.GlobalUtil;
import com.dalralin.ServerConstants;
import com.dalralin.UiLoginTokenService;
import com.dalralin.backup.server.auth.TokenAuthenticationDetails;
import com.dalralin.backup.server.i18n.I18NUtil;
import com.dalralin.backup.server.logging.ActivitySource;
import com.dalralin.backup.server.logging.ActivityType;
import com.dalralin.backup.server.om.PersistenceException;
import com.dalralin.backup.server.om.entity.EntityManagerFacade;
import com.dalralin.backup.server.om.entity.GrantedAgentPermission;
import com.dalralin.backup.server.om.entity.Owner;
import com.dalralin.backup.server.om.entity.UserType;
import com.dalralin.backup.server.om.facade.PersistenceContext;
import com.dalralin.backup.server.om.facade.TransactionFacade;
import com.dalralin.backup.server.om.pojo.Agent;
import com.dalralin.backup.server.om.pojo.Group;
import com.dalralin.backup.server.om.pojo.GroupAgentPermission;
import com.dalralin.backup.server.om.pojo.ReportingTaskInstance;
import com.dalralin.backup.server.om.pojo.TaskInstance;
import com.dalralin.backup.server.om.pojo.User;
import com.dalralin.backup.server.om.pojo.UserAgentPermission;
import com.dalralin.backup.server.om.pojo.UserData;
import com.dalralin.backup.server.om.pojo.Volume;
import com.dalralin.backup.server.om.query.QueryComparisonOperator;
import com.dalralin.backup.server.om.query.QueryLogicalOperator;
import com.dalralin.backup.server.om.query.QueryParameter;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.util.misc.UIInsulator;

import java.io.Serializable;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.persistence.EntityManager;
import javax.persistence.Query;
import javax.persistence.Tuple;
import javax.persistence.TypedQuery;
import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Path;
import javax.persistence.criteria.Root;

import org.springframework.security.core.Authentication;

public class UserFacade {

	/**
	 * Length limits in characters. The validators below compare them with String.length(), so a
	 * username or password of exactly 255 characters passes and one of 256 fails.
	 */
	public static final int MAX_USERNAME_LENGTH = 255;
	public static final int MAX_PASSWORD_LENGTH = 255;
	public static final int MAX_NAME_LENGTH = 255;
	public static final int MAX_EMAIL_LENGTH = 255;

	public static final String DEFAULT_CLOUD_USER_NAME = "continuum";
	public static final String DEFAULT_CLOUD_USER_PASSWORD = "continuum";

	/**
	 * Pairs a UserData key with a default value. A null default means the attribute has no
	 * default.
	 */
	public static enum UserAttributes {
		SET_REMEMBER_ME_COOKIE("setRememberMeCookie", "true"), SELECTED_LOCALE("userSelectedLocale", null), CLOUD_CREATED("cloudCreated", null);

		UserAttributes(String dataKey, String defaultValue) {
			this.dataKey = dataKey;
			this.defaultValue = defaultValue;
		}

		private String dataKey;
		private String defaultValue;

		public String getDataKey() {
			return dataKey;
		}

		public String getDefaultValue() {
			return defaultValue;
		}
	}

	/**
	 * createUser writes every one of these keys as UserData whenever it receives a non-empty data
	 * map, using the default for any key the caller leaves out. The "-1" defaults ("" + -1 gives
	 * the string "-1") mean no limit, which the validateMax...Count methods accept.
	 */
	public static enum PowerUserAttributes {
		CAN_ADMIN_SUBUSERS("canAdminSubUsers", "true"), 
		MAX_SUB_USERS_COUNT("maxSubUsersCount", "" + -1),
		CAN_ADMIN_AGENTS("canAdminAgents", "true"), 
		MAX_AGENT_COUNT("maxAgentCount", "" + -1), 
		MAX_MYSQL_ADDON_COUNT("maxMySQLCount", "" + -1);

		PowerUserAttributes(String dataKey, String defaultValue) {
			this.dataKey = dataKey;
			this.defaultValue = defaultValue;
		}

		private String dataKey;
		private String defaultValue;

		public String getDataKey() {
			return dataKey;
		}

		public String getDefaultValue() {
			return defaultValue;
		}
	}

	protected static final mazz.i18n.Logger logger = mazz.i18n.LoggerFactory.getLogger(UserFacade.class);
	protected static final org.apache.log4j.Logger debug = org.apache.log4j.Logger.getLogger(UserFacade.class);

	/**
	 * Lazily created shared instance. make() is synchronized, so concurrent first calls cannot
	 * create two instances.
	 */
	private static UserFacade instance = null;

	public synchronized static UserFacade make() {
		if (instance == null) {
			instance = new UserFacade();
		}
		return instance;
	}

	/**
	 * Refuses a null user and refuses to remove the only remaining super user. On success it
	 * removes the record, logs REMOVED and returns null, not the removed user.
	 */
	public User removeUser(ActivitySource activitySource, User user) throws PersistenceException, UserException {
		if (user == null) {
			throw new UserException("Messages.UI.username-cannot-be-empty");
		}
		// lastSuperUser counts super users across every owner. For example, with two super users
		// it returns false at the second match, so removing either of them is allowed.
		if (user.isSuperUser() && lastSuperUser()) {
			throw new UserException("Errors.Main.all-super-users-cannot-be-deleted");
		}
		EntityManagerFacade.removePOJO(user);
		LoggingFacade.getInstance().log(activitySource, ActivityType.REMOVED, user);
		return null;
	}

	/**
	 * Loads every user and stops as soon as a second super user is found. It returns true when
	 * there is exactly one super user, and also when there are none.
	 */
	protected boolean lastSuperUser() {
		int superUserCount = 0;
		for (User user : getAllUsers()) {
			if (user.isSuperUser()) {
				superUserCount++;
				if (superUserCount > 1) {
					return false;
				}
			}
		}
		return true;
	}

	public void validateUserUsername(String username, Owner owner) throws UserException {
		validateUserUsername(null, username, owner);
	}

	/**
	 * excludedUserId lets an update skip the user's own record in the uniqueness check; the
	 * one-argument overload passes null, so every existing record counts.
	 */
	public void validateUserUsername(UUID excludedUserId, String username, Owner owner) throws UserException {
		// String.trim() removes only characters up to U+0020. A name made only of non-breaking
		// spaces (U+00A0) survives trim, so the replace check rejects that case separately.
		if (username == null || username.trim().equals("") || username.replace(String.valueOf((char) 0x00A0), "").isEmpty()) {
			throw new UserException("Messages.UI.username-cannot-be-empty");
		}
		if (username.length() > MAX_USERNAME_LENGTH) {
			throw new UserException("Errors.Main.username-must-be-x-characters-or-less", MAX_USERNAME_LENGTH);
		}
		Map<String, Object> parameters = new HashMap<String, Object>();
		parameters.put("username", username);
		parameters.put("owner", owner);
		// Uniqueness is checked on the username and owner pair, so the same username may exist
		// once under each Owner.
		if (EntityManagerFacade.areObjectPropertiesInUse(User.class, excludedUserId, parameters)) {
			throw new UserException("Errors.Main.username-is-in-use");
		}
	}

	/**
	 * Rejects null or whitespace-only passwords. The length limit applies to the untrimmed value.
	 */
	public void validateUserPassword(String password) throws UserException {
		if (password == null || password.trim().isEmpty()) {
			throw new UserException("Messages.UI.password-cannot-be-empty");
		}
		if (password.length() > MAX_PASSWORD_LENGTH) {
			throw new UserException("Messages.UI.password-must-be-x-characters-or-less", MAX_PASSWORD_LENGTH);
		}
	}

	public void validateUserName(String name) throws UserException {
		validateUserName(null, name);
	}

	/**
	 * A null name is accepted. Only the length is checked, and excludedUserId is not consulted.
	 */
	public void validateUserName(UUID excludedUserId, String name) throws UserException {
		if (name == null) {
			return;
		}
		if (name.length() > MAX_NAME_LENGTH) {
			throw new UserException("Messages.UI.name-must-be-x-characters-or-less", MAX_NAME_LENGTH);
		}
	}

	/**
	 * Null or blank addresses are accepted as having no email. Otherwise the length is checked
	 * before the ServerConstants pattern, so an overlong address reports the length error.
	 */
	public void validateUserEmailAddress(String emailAddress) throws UserException {
		if (emailAddress == null || emailAddress.trim().equals("")) {
			return;
		}
		if (emailAddress.length() > MAX_EMAIL_LENGTH) {
			throw new UserException("Messages.UI.email-address-must-be-x-characters-or-less", MAX_EMAIL_LENGTH);
		}
		if (!ServerConstants.EMAIL_ADDRESS_PATTERN.matcher(emailAddress).matches()) {
			throw new UserException("Messages.UI.invalid-email-address");
		}
	}

	/**
	 * The rule is: null is an error, -1 means unlimited, 0 and other negatives are errors, and
	 * values above the license's total agent count are errors. For example, with a license for 50
	 * agents, 50 passes and 51 fails.
	 */
	public void validateMaxAgentCount(Integer maxAgentCount) throws UserException {
		if (maxAgentCount == null) {
			throw new UserException("Messages.Main.max-agent-count-must-be-specified");
		} else if (maxAgentCount == -1) {
			return; // This is a valid value
		} else if (maxAgentCount <= 0) {
			throw new UserException("Messages.Main.max-agent-count-must-be-greater-than-zero");
		} else if (maxAgentCount > UIInsulator.getInstance().getTotalLicenseAgentCount()) {
			throw new UserException("Messages.Main.max-agent-count-cannot-exceed-the-total-agent-count-for-the-server");
		}
	}

	/**
	 * -1 means no limit; a limit may not exceed the MySQL add-ons of the license, where it has a
	 * number of them.
	 */
	public void validateMaxMySQLAddOnCount(Integer maxMySQLAddOnCount) throws UserException {
		if (maxMySQLAddOnCount == null) {
			throw new UserException("Messages.Main.max-addon-count-must-be-specified");
		} else if (maxMySQLAddOnCount == -1) {
			return; // This is a valid value
		} else if (maxMySQLAddOnCount < 0) {
			throw new UserException("Messages.Main.max-addon-count-must-be-zero-or-greater");
		}
		// Unlike the agent count, 0 is allowed here. A licensed count of -1 lifts the upper bound;
		// with 5 licensed, 5 passes and 6 fails.
		Integer licensed = UIInsulator.getInstance().getLicenseMySqlBackupCount();
		if (licensed != -1 && maxMySQLAddOnCount > licensed) {
			throw new UserException("Messages.Main.max-addon-count-cannot-exceed-the-total-addon-count-for-the-server");
		}
	}

	/**
	 * Same -1 and positive rule as the agent count, but there is no license-based upper bound.
	 */
	public void validateMaxSubUserCount(Integer maxSubUserCount) throws UserException {
		if (maxSubUserCount == null) {
			throw new UserException("Messages.Main.max-sub-user-count-must-be-specified");
		} else if ((maxSubUserCount == -1)) {
			return; // This is a valid value
		} else if (maxSubUserCount <= 0) {
			throw new UserException("Messages.Main.max-sub-user-count-must-be-greater-than-zero");
		}
	}

	/**
	 * Sets the hash on the caller's object and returns the merged instance. A persistence failure
	 * is wrapped in a UserException.
	 */
	public User changePassword(User user, String cleartextPassword) throws UserException {
		user.setPassword(hashPassword(cleartextPassword));
		try {
			return EntityManagerFacade.mergePOJO(user);
		} catch (PersistenceException e) {
			throw new UserException(e, "Errors.Main.could-not-save-user-password");
		}
	}

	public Boolean testPassword(User user, String cleartextPassword) {
		// Works only because hashPassword passes no salt, so the same cleartext always produces
		// the same encoded string that was stored.
		return hashPassword(cleartextPassword).equals(user.getPassword());
	}

	public String hashPassword(String cleartextPassword) {
		// The null salt makes the encoding deterministic. testPassword and createContinuumUser
		// both rely on producing the same hash for the same cleartext.
		return new PasswordEncoder().encodePassword(cleartextPassword, null);
	}

	public static void setUserProperties(User user, String username) throws UserException {
		setUserProperties(user, username, null);
	}

	/**
	 * The username is always overwritten. The password is replaced only when a non-blank cleartext
	 * is given, so passing null or whitespace keeps the existing hash. The instance returned by
	 * mergePOJO is not kept or returned.
	 */
	public static void setUserProperties(User user, String username, String password) throws UserException {
		String passwordHash = null;
		if (password != null && !password.trim().equals("")) {
			passwordHash = make().hashPassword(password);
		}
		user.setUsername(username);
		if (passwordHash != null) {
			user.setPassword(passwordHash);
		}
		try {
			EntityManagerFacade.mergePOJO(user);
		} catch (PersistenceException e) {
			throw new UserException(e, "Errors.Main.could-not-set-user-properties");
		}
	}

	/* User Storage Methods */

	public User getUserByUsername(String username) {
		// Looks only among users owned by the CDP server; users of other owners with the same name
		// are not found.
		return getUserByUsernameAndOwner(username, Owner.CDP_SERVER);
	}

	/**
	 * A null or empty owner name yields null without querying. Otherwise the name is resolved with
	 * Owner.valueOf.
	 */
	public User getUserByUsernameAndOwnername(String username, String ownerName) {
		if (GlobalUtil.isNullOrEmpty(ownerName)) {
			return null;
		}
		return getUserByUsernameAndOwner(username, Owner.valueOf(ownerName));
	}

	public Boolean isLDAPAuthenticated(User user) {
		if (user == null) {
			return false;
		}
		// LDAP users are recognised by a fixed marker stored in the password field in place of a
		// hash.
		if (LDAPProperties.ENCRYPTED_LDAP_AUTHENTICATION_PASSWORD_TOKEN.equals(user.getPassword())) {
			return true;
		}
		return false;
	}

	public String getAuthenticationType(User user) {
		if (!isLDAPAuthenticated(user)) {
			return I18NUtil.getLocalizedMessage("Messages.authentication-type-local");
		} else {
			return I18NUtil.getLocalizedMessage("Messages.authentication-type-ldap");
		}
	}

	/**
	 * A null username returns null without running the named query.
	 */
	public User getUserByUsernameAndOwner(String username, Owner owner) {
		if (username == null) {
			return null;
		}
		Map<String, Object> parameters = new HashMap<String, Object>();
		parameters.put("username", username);
		parameters.put("owner", owner);
		return (User) EntityManagerFacade.getSinglePOJOResultForNamedQuery("getUserByUsernameAndOwnerQuery", parameters);
	}

	/**
	 * Matches on username alone, so the list can hold one user per owner.
	 */
	public List<User> getUsersByUsername(String username) {
		return EntityManagerFacade.findPOJOByQueryParameter(User.class, new QueryParameter("username", "username", username, QueryComparisonOperator.EQUAL));
	}

	/**
	 * Returns the stored explicit permissions plus one in-memory permission per owned agent, whose
	 * bitmask is that agent's owner permissions. The in-memory ones are built for the caller's
	 * user object and are not persisted here.
	 */
	public List<UserAgentPermission> getUserAgentPermissions(User user) {
		Set<UserAgentPermission> permissions = new HashSet<UserAgentPermission>();
		if (user != null) {
			User attachedUser = getUserById(user.getId());
			if (attachedUser != null) {
				// Stored permissions are added first. HashSet.add does not replace an equal
				// element, so if a stored permission equals a synthesized one, the stored one is
				// kept.
				permissions.addAll(attachedUser.getUserAgentPermissions());
				for (Agent agent : AgentFacade.make().getAgentsByOwner(attachedUser)) {
					UserAgentPermission userAgentPermission = new UserAgentPermission(user, agent);
					userAgentPermission.setPermissionsBitmask(agent.getOwnerPermissions());
					permissions.add(userAgentPermission);
				}
			}
		}
		// Copying into a list drops any ordering; callers get the set contents in hash order.
		return new ArrayList<UserAgentPermission>(permissions);
	}

	/**
	 * Control panel users see nothing and super users see every agent. Others see the union of all
	 * owned agents, whatever their owner permission bits, plus the agents granted view rights
	 * directly or through a group.
	 */
	public List<Agent> getViewableAgents(User user) {
		if (user == null || user.isControlPanelUser()) {
			return new ArrayList<Agent>();
		}

		if (user.isSuperUser()) {
			return AgentFacade.make().getAllAgents();
		}

		User attachedUser = getUserById(user.getId());
		Set<Agent> set = new HashSet<Agent>();
		for (Agent agent : AgentFacade.make().getAgentsByOwner(attachedUser)) {
			set.add(agent);
		}

		for (UserAgentPermission userAgentPermission : attachedUser.getUserAgentPermissions()) {
			if (userAgentPermission.canViewAgent()) {
				// Directly granted agents are reloaded by id; if the reload returns null, the
				// agent is skipped. Group-granted agents below are added as they are.
				Agent agentInstance = AgentFacade.make().getAgentById(userAgentPermission.getAgent().getId());
				if (agentInstance != null) {
					set.add(agentInstance);
				}
			}
		}

		if (!attachedUser.getGroups().isEmpty()) {
			for (Group group : attachedUser.getGroups()) {
				Group groupInstance = GroupFacade.make().getGroupById(group.getId());
				// Each group is reloaded by id, so its current permission rows are read rather
				// than those on the user's copy of the group.
				for (GroupAgentPermission groupAgentPermission : groupInstance.getGroupAgentPermissions()) {
					if (groupAgentPermission.canViewAgent()) {
						set.add(groupAgentPermission.getAgent());
					}
				}
			}
		}
		return new ArrayList<Agent>(set);
	}

	/**
	 * Differs from getViewableAgents for owned agents: an owned agent is editable only when its
	 * owner permissions include USERS or AGENT. Direct and group grants use canEditAgent.
	 */
	public List<Agent> getEditableAgents(User user) {
		if (user == null || user.isControlPanelUser()) {
			return new ArrayList<Agent>();
		}

		if (user.isSuperUser()) {
			return AgentFacade.make().getAllAgents();
		}

		User attachedUser = getUserById(user.getId());
		Set<Agent> set = new HashSet<Agent>();
		for (Agent agent : AgentFacade.make().getAgentsByOwner(attachedUser)) {
			// The owner test here matches canUserEditAgent, so this list and that check agree for
			// owned agents.
			if (agent.hasOwnerPermission(GrantedAgentPermission.USERS) || agent.hasOwnerPermission(GrantedAgentPermission.AGENT)) {
				set.add(agent);
			}
		}

		for (UserAgentPermission userAgentPermission : attachedUser.getUserAgentPermissions()) {
			if (userAgentPermission.canEditAgent()) {
				set.add(userAgentPermission.getAgent());
			}
		}

		if (!attachedUser.getGroups().isEmpty()) {
			for (Group group : attachedUser.getGroups()) {
				Group groupInstance = GroupFacade.make().getGroupById(group.getId());
				for (GroupAgentPermission groupAgentPermission : groupInstance.getGroupAgentPermissions()) {
					if (groupAgentPermission.canEditAgent()) {
						set.add(groupAgentPermission.getAgent());
					}
				}
			}
		}
		return new ArrayList<Agent>(set);
	}

	public List<Agent> getAgentsWithDiskSafePermissions(User user) {
		return getAgentsWithPermission(user, GrantedAgentPermission.DISK_SAFE);
	}

	public List<Agent> getAgentsWithPolicyPermissions(User user) {
		return getAgentsWithPermission(user, GrantedAgentPermission.POLICY);
	}

	public List<Agent> getAgentsWithBrowsePermissions(User user) {
		return getAgentsWithPermission(user, GrantedAgentPermission.BROWSE);
	}

	public List<Agent> getAgentsWithRestorePermissions(User user) {
		return getAgentsWithPermission(user, GrantedAgentPermission.RESTORE);
	}

	public List<Agent> getAgentsWithTaskHistoryPermissions(User user) {
		return getAgentsWithPermission(user, GrantedAgentPermission.TASK_HISTORY);
	}

	/**
	 * Sub users never get USERS rights to any agent, whatever their grants; a null user also
	 * yields an empty list.
	 */
	public List<Agent> getAgentsWithUserPermissions(User user) {
		if (user == null || user.isSubUser()) {
			return new ArrayList<Agent>();
		}
		return getAgentsWithPermission(user, GrantedAgentPermission.USERS);
	}

	/**
	 * Unlike getViewableAgents, the super user flag is read from the reloaded record, not from the
	 * caller's object. The result merges owned agents with the bit in their owner permissions,
	 * direct grants and group grants.
	 */
	protected List<Agent> getAgentsWithPermission(User user, GrantedAgentPermission grantedAgentPermission) {
		User attachedUser = make().getUserById(user.getId());
		if (attachedUser.isSuperUser()) {
			return AgentFacade.make().getAllAgents();
		}

		HashSet<Agent> agents = new HashSet<Agent>();

		for (Agent agent : AgentFacade.make().getAgentsByOwner(attachedUser)) {
			if (agent.hasOwnerPermission(grantedAgentPermission)) {
				agents.add(agent);
			}
		}

		for (UserAgentPermission userAgentPermission : attachedUser.getUserAgentPermissions()) {
			if (userAgentPermission.hasPermission(grantedAgentPermission)) {
				agents.add(userAgentPermission.getAgent());
			}
		}

		if (!attachedUser.getGroups().isEmpty()) {
			for (Group group : attachedUser.getGroups()) {
				Group groupInstance = GroupFacade.make().getGroupById(group.getId());
				for (GroupAgentPermission groupAgentPermission : groupInstance.getGroupAgentPermissions()) {
					// Skipping agents already collected only saves the permission check. The set
					// would ignore the duplicate anyway.
					if (!agents.contains(groupAgentPermission.getAgent())) {
						if (groupAgentPermission.hasPermission(grantedAgentPermission)) {
							agents.add(groupAgentPermission.getAgent());
						}
					}
				}
			}
		}

		return new ArrayList<Agent>(agents);
	}

	public List<UUID> getAgentIdsWithTaskHistoryPermission(UUID userId) {
		return getAgentIdsWithTaskHistoryPermission(userId, null);
	}

	public List<UUID> getAgentIdsWithTaskHistoryPermission(UUID userId, List<UUID> taskHistoryGroupIds) {
		return getAgentIdsWithPermission(userId, taskHistoryGroupIds, GrantedAgentPermission.TASK_HISTORY);
	}

	/**
	 * Returns the ids of the agents the user owns or has been granted the
	 * permission (or full access) to, directly or through the given groups.
	 */
	public List<UUID> getAgentIdsWithPermission(UUID userId, GrantedAgentPermission permission) {
		// Passes no group ids, so only ownership and direct grants are searched.
		return getAgentIdsWithPermission(userId, null, permission);
	}

	/**
	 * Runs up to three criteria queries in one persistence context and appends their results. The
	 * ids are not deduplicated: an agent that is both owned and directly granted appears twice.
	 * Group grants are searched only for the group ids the caller supplies; the user's own group
	 * memberships are not looked up here.
	 */
	public List<UUID> getAgentIdsWithPermission(UUID userId, List<UUID> taskHistoryGroupIds, GrantedAgentPermission permission) {
		List<UUID> agentIds = new ArrayList<UUID>();

		if (userId == null) {
			return agentIds;
		}

		// OR-ing in FULL means a row matches if its mask has either the FULL bit or the requested
		// bit, because BITWISEAND(mask, bitmask) > 0 holds whenever any shared bit is set.
		int bitmask = GrantedAgentPermission.FULL.getBitmask() | permission.getBitmask();

		PersistenceContext pc = PersistenceContext.getPc();
		try {

				/* Get all agent id that user owns */
			EntityManager em = pc.getEm();

			CriteriaBuilder cb = em.getCriteriaBuilder();

			CriteriaQuery<UUID> q_agents = cb.createQuery(UUID.class);
			Root<com.dalralin.backup.server.om.entity.Agent> e_agents = q_agents.from(com.dalralin.backup.server.om.entity.Agent.class);
			q_agents.select(e_agents.<UUID> get("id"));
			// BITWISEAND is passed through cb.function to the database by name, so it must exist
			// as a function in the backing database.
			q_agents.where(
				cb.and(
					cb.greaterThan(
						cb.function(
							"BITWISEAND",
							Integer.class,
							e_agents.<Integer> get("ownerPermissions"),
							cb.literal(bitmask)
						),
						0),
					cb.equal(
						e_agents.<User> get("owner").<UUID> get("id"),
						userId)));

			TypedQuery<UUID> query = em.createQuery(q_agents);
			agentIds.addAll(query.getResultList());
			
			/*
			 * ********** Next get all agent id the user has access to ***********
			 */

			CriteriaQuery<UUID> q_users = cb.createQuery(UUID.class);
			Root<com.dalralin.backup.server.om.entity.UserAgentPermission> e_users = q_users.from(com.dalralin.backup.server.om.entity.UserAgentPermission.class);
			// UserAgentPermission's id is a composite holding the user and the agent, so both the
			// selected agent id and the user filter go through "id".
			q_users.select(e_users.get("id").get("agent").<UUID> get("id"));
			q_users.where(
				cb.and(
					cb.greaterThan(
						cb.function(
							"BITWISEAND",
							Integer.class,
							e_users.<Integer> get("permissionsBitmask"),
							cb.literal(bitmask)
						),
						0),
					cb.equal(
						e_users.get("id").get("user").<UUID> get("id"),
						userId)));

			query = em.createQuery(q_users);
			// The same TypedQuery variable is reused for each criteria query; each result is added
			// before the next query is built.
			agentIds.addAll(query.getResultList());

			/*
			 * ********** next get all agent id all groups the user is assigned
			 * to has access to **********
			 */
			if (taskHistoryGroupIds != null && !taskHistoryGroupIds.isEmpty()) {
				// A null or empty id list skips this query entirely, which also avoids building an
				// empty IN clause.
				CriteriaQuery<UUID> q_groups = cb.createQuery(UUID.class);
				Root<com.dalralin.backup.server.om.entity.GroupAgentPermission> e_groups = q_groups.from(com.dalralin.backup.server.om.entity.GroupAgentPermission.class);
				q_groups.select(e_groups.get("id").get("agent").<UUID> get("id"));
				q_groups.where(
					cb.and(
						cb.greaterThan(
							cb.function(
								"BITWISEAND",
								Integer.class,
								e_groups.<Integer> get("permissionsBitmask"),
								cb.literal(bitmask)),
							0),
						e_groups.get("id").<com.dalralin.backup.server.om.entity.Group> get("group").<UUID> get("id").in(taskHistoryGroupIds)));

				query = em.createQuery(q_groups);
				agentIds.addAll(query.getResultList());
			}
			// finished() is reached only when all queries succeed. close() in the finally block
			// runs on every path, including exceptions.
			pc.finished();
			return agentIds;
		} finally {
			pc.close();
		}
	}

	/**
	 * Sub users and control panel users can never edit an agent. Checks run from cheapest to most
	 * expensive and return on the first grant: super user, owner with USERS or AGENT bits, direct
	 * grant, then group grant.
	 */
	public boolean canUserEditAgent(User user, Agent agent) {

		if (user == null || agent == null || user.isControlPanelUser() || user.isSubUser()) {
			return false;
		}

		// Super Users may always edit all agents
		User attachedUser = getUserById(user.getId());
		if (attachedUser.isSuperUser()) {
			return true;
		}

		// Ensure the agent is valid
		Agent attachedAgent = AgentFacade.make().getAgentById(agent.getId());
		if (attachedAgent == null) {
			return false;
		}

		// NOTE: Users may be the owner of multiple agents
		// Check if the user is the owner of the specified agent
		if (attachedUser.equals(attachedAgent.getOwner())) {
			// Finally determine if the user has been granted access to edit users or agents
			if (attachedAgent.hasOwnerPermission(GrantedAgentPermission.USERS) || attachedAgent.hasOwnerPermission(GrantedAgentPermission.AGENT)) {
				return true;
			}
		}

		// Determine if the user has been explicitly granted the permission to
		// edit the agent
		for (UserAgentPermission userAgentPermission : attachedUser.getUserAgentPermissions()) {
			// Direct and group grants are matched against the caller's agent object via equals,
			// not the reloaded attachedAgent.
			if (userAgentPermission.getAgent().equals(agent)) {
				if (userAgentPermission.canEditAgent()) {
					return true;
				}
			}
		}

		// Determine if users groups has an instance of this agent
		if (!attachedUser.getGroups().isEmpty()) {
			for (Group group : attachedUser.getGroups()) {
				Group groupInstance = GroupFacade.make().getGroupById(group.getId());
				for (GroupAgentPermission groupAgentPermission : groupInstance.getGroupAgentPermissions()) {
					if (groupAgentPermission.getAgent().equals(agent)) {
						if (groupAgentPermission.canEditAgent()) {
							return true;
						}
					}
				}
			}
		}
		return false;
	}

	public boolean canUserEditAgentSettings(User user, Agent agent) {
		if (user == null || agent == null || user.isControlPanelUser()) {
			return false;
		}
		// The control panel check exists only in this overload. The id overload below does not see
		// the user type until it reloads the record.
		return canUserEditAgentSettings(user.getId(), agent.getId());
	}

	/**
	 * Unlike canUserEditAgent, sub users are not excluded. An owner needs only the AGENT bit, and
	 * grants are matched against the reloaded agent.
	 */
	public boolean canUserEditAgentSettings(UUID userId, UUID agentId) {
		if (userId == null || agentId == null) {
			return false;
		}

		// Super Users may always edit all agents
		User attachedUser = getUserById(userId);
		if (attachedUser == null) {
			return false;
		}
		if (attachedUser.isSuperUser()) {
			return true;
		}

		// Ensure the agent is valid
		Agent attachedAgent = AgentFacade.make().getAgentById(agentId);
		if (attachedAgent == null) {
			return false;
		}

		// NOTE: Users may be the owner of multiple agents
		// Check if the user is the owner of the specified agent
		if (attachedUser.equals(attachedAgent.getOwner())) {
			// Finally determine if the user has been granted access to edit the agent
			if (attachedAgent.hasOwnerPermission(GrantedAgentPermission.AGENT)) {
				return true;
			}
		}

		// Determine if the user has been explicitly granted the permission to
		// edit the agent settings
		for (UserAgentPermission userAgentPermission : attachedUser.getUserAgentPermissions()) {
			if (userAgentPermission.getAgent().equals(attachedAgent)) {
				if (userAgentPermission.canEditAgentSettings()) {
					return true;
				}
			}
		}

		// Determine if users groups has an instance of this agent
		if (!attachedUser.getGroups().isEmpty()) {
			for (Group group : attachedUser.getGroups()) {
				Group groupInstance = GroupFacade.make().getGroupById(group.getId());
				for (GroupAgentPermission groupAgentPermission : groupInstance.getGroupAgentPermissions()) {
					if (groupAgentPermission.getAgent().equals(attachedAgent)) {
						if (groupAgentPermission.canEditAgentSettings()) {
							return true;
						}
					}
				}
			}
		}
		return false;
	}

	/**
	 * Same order as canUserEditAgent, but an owner qualifies only with the USERS bit, and grants
	 * are tested with canEditAgentUsers.
	 */
	public boolean canUserEditAgentUsers(User user, Agent agent) {

		if (user == null || agent == null || user.isControlPanelUser() || user.isSubUser()) {
			return false;
		}

		// Super Users may always edit all agents
		User attachedUser = getUserById(user.getId());
		if (attachedUser.isSuperUser()) {
			return true;
		}

		// Ensure the agent is valid
		Agent attachedAgent = AgentFacade.make().getAgentById(agent.getId());
		if (attachedAgent == null) {
			return false;
		}

		// NOTE: Users may be the owner of multiple agents
		// Check if the user is the owner of the specified agent
		if (attachedUser.equals(attachedAgent.getOwner())) {
			// Finally determine if the user has been granted access to edit users
			if (attachedAgent.hasOwnerPermission(GrantedAgentPermission.USERS)) {
				return true;
			}
		}

		// Determine if the user has been explicitly granted the permission to
		// edit the agent users
		for (UserAgentPermission userAgentPermission : attachedUser.getUserAgentPermissions()) {
			if (userAgentPermission.getAgent().equals(agent)) {
				if (userAgentPermission.canEditAgentUsers()) {
					return true;
				}
			}
		}

		// Determine if users groups has an instance of this agent
		if (!attachedUser.getGroups().isEmpty()) {
			for (Group group : attachedUser.getGroups()) {
				Group groupInstance = GroupFacade.make().getGroupById(group.getId());
				for (GroupAgentPermission groupAgentPermission : groupInstance.getGroupAgentPermissions()) {
					if (groupAgentPermission.getAgent().equals(agent)) {
						if (groupAgentPermission.canEditAgentUsers()) {
							return true;
						}
					}
				}
			}
		}
		return false;
	}

	/**
	 * Answers whether any bit at all is granted. Control panel and sub users are not rejected up
	 * front.
	 */
	public boolean userHasAnyAgentPermission(User user, Agent agent) {


		if (user == null) {
			return false;
		}

		// Super Users may always edit all agents
		User attachedUser = getUserById(user.getId());
		// The super user test comes before the null agent test, so a super user gets true even
		// when agent is null.
		if (attachedUser.isSuperUser()) {
			return true;
		}

		// Ensure the agent is valid
		if (agent == null) {
			return false;
		}

		
		Agent attachedAgent = AgentFacade.make().getAgentById(agent.getId());
		if (attachedAgent == null) {
			return false;
		}

		// NOTE: Users may be the owner of multiple agents
		// Check if the user is the owner of the specified agent
		if (attachedUser.equals(attachedAgent.getOwner())) {
			// Finally determine if the owner has been granted any permission
			if (agent.getOwnerPermissions() != 0) {
				// The owner mask is read from the caller's agent object, not the reloaded one, so
				// a stale caller copy can give a different answer.
				return true;
			}
		}

		// Determine if the user has been explicitly granted any permission to
		// the agent
		for (UserAgentPermission userAgentPermission : attachedUser.getUserAgentPermissions()) {
			if (userAgentPermission.getAgent().equals(agent)) {
				if (userAgentPermission.getPermissionsBitmask() != 0) {
					return true;
				}
			}
		}

		// Determine if users groups has an instance of this agent
		if (!attachedUser.getGroups().isEmpty()) {
			for (Group group : attachedUser.getGroups()) {
				Group groupInstance = GroupFacade.make().getGroupById(group.getId());
				for (GroupAgentPermission groupAgentPermission : groupInstance.getGroupAgentPermissions()) {
					if (groupAgentPermission.getAgent().equals(agent)) {
						if (groupAgentPermission.getPermissionsBitmask() != 0) {
							return true;
						}
					}
				}
			}
		}
		return false;
	}

	/**
	 * With no agent, the answer is the super user flag of the caller's object, without reloading.
	 */
	public boolean userHasAgentPermission(User user, Agent agent, GrantedAgentPermission agentPermission) {
		if (user == null) {
			return false;
		}
		if (agent == null) {
			// For example, a super user asking about a null agent gets true, and any other user
			// gets false.
			return user.isSuperUser();
		}

		return userHasAgentPermission(user, agent.getId(), agentPermission);
	}

	/**
	 * A super user gets true even when agentPermission is null. For everyone else a null
	 * permission yields false before the agent is loaded.
	 */
	public boolean userHasAgentPermission(User user, UUID agentId, GrantedAgentPermission agentPermission) {
		if (user == null || user.isControlPanelUser()) {
			return false;
		}

		// Super Users may always edit all agents
		User attachedUser = getUserById(user.getId());
		if (attachedUser.isSuperUser()) {
			return true;
		}

		if (agentPermission == null) {
			return false;
		}

		// Ensure the agent is valid
		Agent attachedAgent = AgentFacade.make().getAgentById(agentId);
		if (attachedAgent == null) {
			return false;
		}

		// NOTE: Users may be the owner of multiple agents
		// Check if the user is the owner of the specified agent
		if (attachedUser.equals(attachedAgent.getOwner())) {
			// Finally determine if the user has been granted specific permissions to the specified agent
			if (attachedAgent.hasOwnerPermission(agentPermission)) {
				return true;
			}
		}

		// Determine if the user has been explicitly granted the specified
		// permission to the agent
		for (UserAgentPermission userAgentPermission : attachedUser.getUserAgentPermissions()) {
			if (userAgentPermission.getAgent().equals(attachedAgent)) {
				if (userAgentPermission.hasPermission(agentPermission)) {
					return true;
				}
			}
		}

		// Determine if users groups has an instance of this agent
		if (!attachedUser.getGroups().isEmpty()) {
			for (Group group : attachedUser.getGroups()) {
				Group groupInstance = GroupFacade.make().getGroupById(group.getId());
				for (GroupAgentPermission groupAgentPermission : groupInstance.getGroupAgentPermissions()) {
					if (groupAgentPermission.getAgent().equals(attachedAgent)) {
						if (groupAgentPermission.hasPermission(agentPermission)) {
							return true;
						}
					}
				}
			}
		}
		return false;
	}

	/**
	 * A user may always access itself. A super user, judged from the caller's object, may access
	 * anyone. A power user may access only the sub users listed on its reloaded record. Sub users
	 * therefore reach only themselves.
	 */
	public boolean userHasUserPermission(User user, User accessedUser) {
		// Ensure all required parameters are passed in
		if (user == null || accessedUser == null) {
			return false;
		}

		// Control panel users should not be in the object model
		// Therefore, if they are passed in for validation we should return false
		if (user.isControlPanelUser()) {
			return false;
		}

		// User objects retrieved by the ManagementUI contain only a user id
		// User objects retrieved by the ControlServer are the actual user
		// prototypes from the object model
		// Therefore we need to define this logic here, since the attached user
		// might not be the same instance as the active user
		if (user.equals(accessedUser)) {
			return true;
		}

		// Validate the user permissions for super users
		if (user.isSuperUser()) {
			return true;
		}

		// Validate the user permissions for power users
		User attachedUser = getUserById(user.getId());
		// The power user flag comes from the reloaded record; the super user flag above came from
		// the caller's object.
		if (attachedUser.isPowerUser()) {
			if (attachedUser.getSubUsers().contains(accessedUser)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Super users pass even for a null volume. Others pass if they are listed on the volume
	 * directly or share any group with it. The groups come from the caller's user object, which is
	 * not reloaded.
	 */
	public boolean userHasVolumePermission(User user, Volume volume) {
		if (user == null || user.isControlPanelUser()) {
			return false;
		}
		if (user.isSuperUser()) {
			return true;
		}
		if (volume == null) {
			return false;
		}
		/* If user is explicitly listed in volume user list */
		if (volume.getUsers().contains(user)) {
			return true;
		}
		/* If user is in any group that matches any volume groups */
		for (Group group : user.getGroups()) {
			// A single shared group is enough; the loop returns on the first match.
			if (volume.getGroups().contains(group)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * UserData rows are keyed by the user id and the key string through the composite "id" path.
	 * If more than one row came back, only the first would be used.
	 */
	public UserData getUserData(User user, String key) {
		List<QueryParameter<?>> queryParameters = new ArrayList<QueryParameter<?>>();
		queryParameters.add(new QueryParameter("id.user.id", "userID", user.getId(), QueryComparisonOperator.EQUAL));
		queryParameters.add(new QueryParameter("id.mapKey", "mapKey", key, QueryComparisonOperator.EQUAL));
		List<UserData> resultList = EntityManagerFacade.findPOJOByQueryParameters(UserData.class, QueryLogicalOperator.AND, queryParameters);
		// Both a null and an empty result list mean no entry, and the method returns null.
		return (resultList != null && !resultList.isEmpty()) ? resultList.get(0) : null;
	}

	/**
	 * Returns null both when no row exists and when the stored value is null; callers cannot tell
	 * these apart.
	 */
	public Serializable getUserDataValue(User user, String key) {
		UserData userData = getUserData(user, key);
		return (userData == null) ? null : userData.getData();
	}

	/**
	 * Fetches all requested keys in one IN query. Every requested key is present in the map: for
	 * example, keys {a, b} with only a stored gives {a: its value, b: null}.
	 */
	public Map<String, Serializable> getUserData(User user, Set<String> keys) {
		Map<String, Serializable> userDataMap = new HashMap<String, Serializable>();
		List<QueryParameter<?>> queryParameters = new ArrayList<QueryParameter<?>>();
		queryParameters.add(new QueryParameter("id.user.id", "userID", user.getId(), QueryComparisonOperator.EQUAL));
		queryParameters.add(new QueryParameter("id.mapKey", "mapKey", new ArrayList<String>(keys), QueryComparisonOperator.IN));
		List<UserData> userDataList = EntityManagerFacade.findPOJOByQueryParameters(UserData.class, QueryLogicalOperator.AND, queryParameters);
		for (UserData userData : userDataList) {
			userDataMap.put(userData.getMapKey(), userData.getData());
		}
		// Back-fills absent keys with null so callers can rely on containsKey for every key they
		// asked for.
		for (String key : keys) {
			if (!userDataMap.containsKey(key)) {
				userDataMap.put(key, null);
			}
		}
		return userDataMap;
	}

	/**
	 * Updates the value of an existing row, or builds a new row when none exists; either way
	 * mergePOJO stores it.
	 */
	public void setUserData(User user, String key, Serializable value) throws PersistenceException {
		UserData userData = getUserData(user, key);
		if (userData != null) {
			userData.setData(value);
		}
		if (userData == null) {
			userData = new UserData(user, key, value);
		}
		EntityManagerFacade.mergePOJO(userData);
	}

	/**
	 * A key with no stored row is a no-op rather than an error.
	 */
	public static void removeUserData(User user, String key) throws PersistenceException {
		UserData userData = make().getUserData(user, key);
		if (userData == null) {
			return;
		}
		EntityManagerFacade.removePOJO(userData);
	}

	/**
	 * Rejects any other TaskInstance type with IllegalArgumentException, then reloads the instance
	 * by its id through ReportingFacade.
	 */
	public ReportingTaskInstance getReportingTaskInstanceByTaskInstance(TaskInstance taskInstance) {
		if ((taskInstance instanceof ReportingTaskInstance) == false) {
			throw new IllegalArgumentException("Specified task instance is not a ReportingTaskInstance");
		}
		return ReportingFacade.make().getReportingTaskInstanceByID(((ReportingTaskInstance) taskInstance).getId());
	}

	public ReportingTaskInstance getReportingTaskInstanceByEmailReportInfo(EmailReportInfo emailReportInfo) {
		return ReportingFacade.make().getReportingTaskInstanceByID(emailReportInfo.getTaskInstanceID());
	}

	/**
	 * Reads the administrator links with native SQL. The link table stores each UUID as two
	 * columns holding its least and most significant halves, so the user id is split across the
	 * two parameters.
	 */
	public List<User> getAdministratorsByUser(User user) {
		PersistenceContext pc = PersistenceContext.getPc();
		try {
			EntityManager em = pc.getEm();
			// The schema and table names are written literally, so this query is tied to that
			// database layout.
			String sql = "SELECT ADMINIDLEAST,ADMINIDMOST FROM R1DERBYUSER.USERADMINS WHERE USERIDLEAST = ? AND USERIDMOST = ?";
			Query query = em.createNativeQuery(sql);
			query.setParameter(1, user.getId().getLeastSignificantBits());
			query.setParameter(2, user.getId().getMostSignificantBits());
			List<User> administrators = new ArrayList<User>();
			for (Object o : query.getResultList()) {
				Object[] uuidVars = (Object[]) o;
				// Each row is [ADMINIDLEAST, ADMINIDMOST], and the UUID constructor takes (most,
				// least), hence index 1 before index 0. For example, row [L, M] builds new UUID(M,
				// L). Values arrive as BigInteger and are narrowed with longValue().
				UUID adminID = new UUID(((BigInteger) uuidVars[1]).longValue(), ((BigInteger) uuidVars[0]).longValue());
				administrators.add(make().getUserById(adminID));
			}
			pc.finished();
			return administrators;
		} finally {
			pc.close();
		}
	}

	/**
	 * Runs the same "getUsersByOwner" named query as getUsersByOwner.
	 */
	public List<User> getAllUsersByOwner(Owner owner) {
		Map<String, Object> parameterValueMap = new HashMap<String, Object>();
		parameterValueMap.put("owner", owner);
		return (List<User>) EntityManagerFacade.findByNamedQuery("getUsersByOwner", parameterValueMap);
	}

	/**
	 * Delegates to the count query for users owned by the control server.
	 */
	public Long getControlUserCount() {
		return getUserCountByOwner(Owner.CONTROL_SERVER);
	}

	/**
	 * Super users get every CDP-server-owned sub user; power users get a copy of their own sub
	 * users; everyone else gets an empty list.
	 */
	public List<User> getAssignableSubUsers(User accessingUser) {
		if (accessingUser.isSuperUser()) {
			return make().getUsersByTypeAndOwner(UserType.SUB_USER, Owner.CDP_SERVER);
		} else if (accessingUser.isPowerUser()) {
			User attachedUser = make().getUserById(accessingUser.getId());
			return new ArrayList<User>(attachedUser.getSubUsers());
		} else {
			return new ArrayList<User>();
		}
	}

	/**
	 * Only super users get candidates, namely every CDP-server-owned power user.
	 */
	public List<User> getAssignablePowerUsers(User accessingUser) {
		if (accessingUser.isSuperUser()) {
			return make().getUsersByTypeAndOwner(UserType.POWER_USER, Owner.CDP_SERVER);
		}
		return new ArrayList<User>();
	}

	/**
	 * Get all user that can be assigned (administrators) to a given sub user.
	 * 
	 * @param accessingUser
	 * @return
	 */
	public List<User> getAssignablePowerAndSubUsers(User accessingUser) {
		// Super users see power and sub users owned by the CDP server only. A power user sees its
		// own sub users; other callers get an empty list.
		List<User> users = new ArrayList<User>();

		if (accessingUser.isSuperUser()) {
			List<UserType> userTypes = new ArrayList<UserType>();
			userTypes.add(UserType.POWER_USER);
			userTypes.add(UserType.SUB_USER);

			users.addAll(make().getUsersByAuthoritiesAndOwner(userTypes, Owner.CDP_SERVER));
		} else if (accessingUser.isPowerUser()) {
			// Get the accessingUser's sub users.
			users.addAll(make().getUserById(accessingUser.getId()).getSubUsers());
		}
		return users;
	}

	/**
	 * Get all power and sub users that can be assigned to an agent, group,
	 * volume, etc.
	 * 
	 * @param accessingUser
	 * @return
	 */
	public static List<User> getPermissibleUsers(User accessingUser) {
		// Unlike getAssignablePowerAndSubUsers, the super user branch does not filter by owner, so
		// users of every owner are returned.
		List<User> users = new ArrayList<User>();
		if (accessingUser.isSuperUser()) {
			List<UserType> userTypes = new ArrayList<UserType>();
			userTypes.add(UserType.POWER_USER);
			userTypes.add(UserType.SUB_USER);
			users.addAll(make().getUsersByTypes(userTypes));
		} else if (accessingUser.isPowerUser()) {
			// Get the accessingUser's sub users.
			users.addAll(make().getUserById(accessingUser.getId()).getSubUsers());
		}
		return users;
	}

	/**
	 * Id-only counterpart of getPermissibleUsers. A null caller yields an empty list instead of
	 * failing.
	 */
	public List<UUID> getPermissibleUserIds(User accessingUser) {
		List<UUID> ids = new ArrayList<UUID>();
		if (accessingUser == null) {
			return ids;
		}

		if (accessingUser.isSuperUser()) {
			List<UserType> userTypes = new ArrayList<UserType>();
			userTypes.add(UserType.POWER_USER);
			userTypes.add(UserType.SUB_USER);
			ids.addAll(make().getUserIdsByTypes(userTypes));
		} else if (accessingUser.isPowerUser()) {
			User attachedUser = make().getUserById(accessingUser.getId());
			for (User user : attachedUser.getSubUsers()) {
				ids.add(user.getId());
			}
		}
		return ids;
	}

	public List<User> getAccessibleUsers(User accessingUser) {
		List<User> accessibleUsers = new ArrayList<User>();

		// Get the enabled product features
		CDPProductFeatures cdpProductFeatures = CDPServerFacade.make().getCDPProductFeatures();
		// Super users always see super users. Power and sub users are included only when the
		// matching product feature is enabled, as reported by CDPServerFacade.
		if (accessingUser.isSuperUser()) {
			List<UserType> userTypes = new ArrayList<UserType>();

			userTypes.add(UserType.SUPER_USER);
			if (cdpProductFeatures.isFeatureEnabled(CDPProductFeatures.CDPProductFeature.POWER_USERS)) {
				userTypes.add(UserType.POWER_USER);
			}
			if (cdpProductFeatures.isFeatureEnabled(CDPProductFeatures.CDPProductFeature.SUB_USERS)) {
				userTypes.add(UserType.SUB_USER);
			}

			// Cloud super users see matching users of every owner. Other super users see only
			// those owned by the CDP server or the control server.
			if (accessingUser.isCloudUser()) {
				accessibleUsers.addAll(make().getUsersByTypes(userTypes));
			} else {
				List<Owner> owners = new ArrayList<Owner>();
				owners.add(Owner.CDP_SERVER);
				owners.add(Owner.CONTROL_SERVER);
				accessibleUsers.addAll(make().getUsersByAuthoritiesAndOwners(userTypes, owners));
			}
		} else if (accessingUser.isPowerUser() && cdpProductFeatures.isFeatureEnabled(CDPProductFeatures.CDPProductFeature.SUB_USERS)) {
			// A power user sees its own sub users only while the SUB_USERS feature is on. Sub
			// users and every other type get an empty list.
			accessibleUsers.addAll(make().getUserById(accessingUser.getId()).getSubUsers());
		}
		return accessibleUsers;
	}

	/**
	 * Checks the relationship rules per type and throws on the first violation. Types other than
	 * super, power and sub user are not checked.
	 */
	protected void validateUser(User user) throws UserException {
		if (user.isSuperUser()) {

			if (user.getGroups().size() > 0) {
				throw new UserException("Messages.API.you-cannot-specify-groups-for-a-super-user");
			}

			// Super users may have no administrators and no sub users; the null check on the sub
			// user collection applies only in this branch.
			if (!user.getAdministrators().isEmpty() || (user.getSubUsers() != null && !user.getSubUsers().isEmpty())) {
				throw new UserException("Messages.API.you-cannot-specify-administrators-or-sub-users-for-a-super-user");
			}

			if (!user.getUserAgentPermissions().isEmpty()) {
				throw new UserException("Messages.API.you-cannot-specify-agent-permissions-for-a-super-user");
			}
		} else if (user.isPowerUser()) {
			if (user.isPowerUser() && !user.getSubUsers().isEmpty()) {
				for (User subUser : user.getSubUsers()) {
					Collection<User> subUserAdmins = subUser.getAdministrators();
					// Each sub user of this power user may have no administrators, or exactly this
					// user. For example, admins {this} passes, {this, other} fails, and {other}
					// fails.
					if (subUserAdmins.contains(user) && subUserAdmins.size() > 1) {
						throw new UserException("Messages.UI.sub-users-may-only-have-one-administrator");
					} else if (!subUserAdmins.contains(user) && subUserAdmins.size() > 0) {
						throw new UserException("Messages.UI.sub-users-may-only-have-one-administrator");
					}
				}
			}
		} else {
			// A sub user may have at most one administrator; zero is allowed.
			if (user.isSubUser() && user.getAdministrators().size() > 1) {
				throw new UserException("Messages.UI.sub-users-may-only-have-one-administrator");
			}
		}
	}

	public User createUser(ActivitySource activitySource, User user) throws UserException {
		return createUser(activitySource, user, null, null);
	}

	public User createUser(ActivitySource activitySource, User user, List<Volume> volumes) throws UserException {
		return createUser(activitySource, user, volumes, null);
	}

	public User createUser(ActivitySource activitySource, User user, Map<String, String> userDataMap) throws UserException {
		return createUser(activitySource, user, null, userDataMap);
	}

	/**
	 * This method is for creating continuum cloud control user account.
	 * 
	 * @param activitySource
	 * @param username
	 * @param password
	 * @return
	 * @throws UserException
	 */
	public User createContinuumUser(ActivitySource activitySource, String username, String password) throws UserException {
		// Builds a super user owned by CLOUD whose display name equals the username, hashes the
		// password the same way as hashPassword, and runs the normal creation path with no volumes
		// or data.
		User user = new User();
		user.setUsername(username);
		user.setPassword(new PasswordEncoder().encodePassword(password, null));
		user.setName(username);
		user.setUserType(UserType.SUPER_USER);
		user.setOwner(Owner.CLOUD);

		return createUser(activitySource, user, null, null);
	}

	/**
	 * Steps run in order: null check, optional debug dump, validateUser, persist with or without
	 * data rows, log CREATED, fire the user-created event, record an "AGT" transaction and
	 * agent-updated event for each granted agent, then add the user to the given volumes. A
	 * PersistenceException from any step after validation, including the volume additions, is
	 * wrapped in a UserException.
	 */
	public User createUser(ActivitySource activitySource, User user, List<Volume> volumes, Map<String, String> userDataMap) throws UserException {

		if (user == null) {
			throw new UserException("Errors.Main.user-object-cannot-be-null");
		}

		if (debug.isDebugEnabled()) {
			debug.debug("UserFacade: createUser: user username:" + user.getUsername());
			debug.debug("UserFacade: createUser: user email:" + user.getEmailAddress());
			debug.debug("UserFacade: createUser: user type:" + user.getUserType());
			debug.debug("UserFacade: createUser: user hashcode:" + user.hashCode());
			debug.debug("UserFacade: createUser: user groups count:" + user.getGroups().size());
			debug.debug("UserFacade: createUser: user administrators count:" + user.getAdministrators().size());
			debug.debug("UserFacade: createUser: user isControlServer:" + user.isControlServerUser());
			debug.debug("UserFacade: createUser: user Authorities length:" + user.getAuthorities().size());
		}

		// Validation runs before anything is written, so a rule violation leaves the object model
		// untouched.
		validateUser(user);

		try {

			User createdUser;
			// A null or empty map persists the user alone, with no data rows, not even the
			// PowerUserAttributes defaults.
			if (userDataMap == null || userDataMap.isEmpty()) {
				createdUser = EntityManagerFacade.persistPOJO(user);
			} else {
				Collection<UserData> userData = new HashSet<UserData>();
				// This applies to any user type. For example, {maxAgentCount: "10", theme: "x"}
				// stores maxAgentCount=10, the other four power-user keys at their defaults, and
				// theme=x.
				for (PowerUserAttributes attribute : Arrays.asList(PowerUserAttributes.values())) {
					String value = userDataMap.containsKey(attribute.getDataKey()) ? userDataMap.get(attribute.getDataKey()) : attribute.getDefaultValue();
					userData.add(new UserData(user, attribute.getDataKey(), value));
					// Removing each handled key from the caller's map keeps the loop below from
					// storing it twice; the map passed in is changed as a result.
					userDataMap.remove(attribute.getDataKey());
				}
				for (Map.Entry<String, String> entry : userDataMap.entrySet()) {
					userData.add(new UserData(user, entry.getKey(), entry.getValue()));
				}
				createdUser = com.dalralin.backup.server.om.facade.UserFacade.getInstance().persistPOJOWithData(user, userData);
			}
			// The logged and fired object is the instance returned by persistence, not the
			// argument.
			LoggingFacade.getInstance().log(activitySource, ActivityType.CREATED, createdUser);
			EventFacade.make().fireUserCreated(createdUser);

			// Record a transaction and fire an agent updated event for every
			// agent the user has been granted access to
			for (UserAgentPermission uap : createdUser.getUserAgentPermissions()) {
				// Each granted agent gets an "AGT" "U" transaction plus an agent-updated event, so
				// anything tracking that agent learns of the new user.
				Agent agent = uap.getAgent();
				TransactionFacade.getInstance().objectTransaction("AGT", agent.getId(), "U");
				EventFacade.make().fireAgentUpdated(agent);
			}

			// Create volume references for this user if volumes have been specified
			if (volumes != null) {
				// Volumes are added only after the user exists, because addUserToVolume is given
				// the persisted instance.
				for (Volume volume : volumes) {
					VolumeFacade.make().addUserToVolume(volume, createdUser);
				}
			}
			return createdUser;
		} catch (PersistenceException e) {
			throw new UserException(e, "Errors.Main.failed-to-persist-user-to-object-model");
		}
	}

	public User mergeUser(ActivitySource activitySource, User user) throws UserException {
		return mergeUser(activitySource, user, null, null);
	}

	public User mergeUser(ActivitySource activitySource, User user, List<Volume> volumes) throws UserException {
		return mergeUser(activitySource, user, volumes, null);
	}

	public User mergeUser(ActivitySource activitySource, User user, Map<String, String> userDataMap) throws UserException {
		return mergeUser(activitySource, user, null, userDataMap);
	}

	/**
	 * Updates an existing user, or creates it when no record with its id exists. After the merge
	 * it compares the old and merged permission sets to notify each affected agent, and adjusts
	 * volume membership only when a volume list is given.
	 */
	public User mergeUser(ActivitySource activitySource, User user, List<Volume> volumes, Map<String, String> userDataMap) throws UserException {

		if (user == null) {
			throw new UserException("Errors.Main.user-object-cannot-be-null");
		}
		
		// Validation runs before the fallback to createUser, so both paths are validated;
		// createUser validates again.
		validateUser(user);

		// Locate the existing user record
		User oldUser = make().getUserById(user.getId());
		// A user whose id has no stored record takes the creation path, with the same volumes and
		// data.
		if (oldUser == null) {
			return createUser(activitySource, user, volumes, userDataMap);
		}

		// Delete any user agent permission instances that are associated to an
		// agent owned by this user
		for (Iterator<UserAgentPermission> iter = user.getUserAgentPermissions().iterator(); iter.hasNext();) {
			// Direct grants on agents the user owns are dropped from the caller's object before
			// merging, since owner permission bits already cover those agents. The iterator's
			// remove is used so the collection can shrink during the loop.
			UserAgentPermission userAgentPermission = iter.next(); 
			if (userAgentPermission != null && userAgentPermission.getAgent() != null) {
				Agent agent = AgentFacade.make().getAgentById(userAgentPermission.getAgent().getId());
				if (agent != null && agent.userIsOwner(user)) {
					iter.remove();
				}
			}
		}

		// Replace the old record
		User mergedUser;
		try {
			// As in createUser, a null or empty map merges the user without touching any data
			// rows.
			if (userDataMap == null || userDataMap.isEmpty()) {
				mergedUser = EntityManagerFacade.mergePOJO(user);
			} else {
				Collection<UserData> userData = new HashSet<UserData>();
				for (PowerUserAttributes attribute : Arrays.asList(PowerUserAttributes.values())) {
					// Unlike createUser, a power-user key missing from the map is written with
					// null rather than its default. For example, omitting maxAgentCount stores
					// maxAgentCount=null.
					String value = userDataMap.containsKey(attribute.getDataKey()) ? userDataMap.get(attribute.getDataKey()) : null;
					userData.add(new UserData(user, attribute.getDataKey(), value));
					userDataMap.remove(attribute.getDataKey());
				}
				for (Map.Entry<String, String> entry : userDataMap.entrySet()) {
					userData.add(new UserData(user, entry.getKey(), entry.getValue()));
				}
				// The caller's map loses the power-user keys here too, just as in createUser.
				mergedUser = com.dalralin.backup.server.om.facade.UserFacade.getInstance().mergePOJOWithData(user, userData);
			}
			LoggingFacade.getInstance().log(activitySource, ActivityType.UPDATED, mergedUser);
			EventFacade.make().fireUserUpdated(mergedUser);
		} catch (PersistenceException e) {
			throw new UserException(e, "Errors.Main.failed-to-merge-user");
		}

		// If a users permissions have been modified alert the management UI via a transaction
		for (UserAgentPermission userAgentPermission : mergedUser.getUserAgentPermissions()) {
			// Grants present after the merge but absent before cause an "AGT" transaction and
			// agent-updated event for that agent.
			if (!oldUser.getUserAgentPermissions().contains(userAgentPermission)) {
				Agent agent = AgentFacade.make().getAgentById(userAgentPermission.getAgent().getId());
                TransactionFacade.getInstance().objectTransaction("AGT", agent.getId(), "U");
				EventFacade.make().fireAgentUpdated(agent);
			}
		}

		// Check for revoked access
		for (UserAgentPermission userAgentPermission : oldUser.getUserAgentPermissions()) {
			// Grants present before but gone after (revoked) notify their agents the same way.
			if (!mergedUser.getUserAgentPermissions().contains(userAgentPermission)) {
				Agent agent = AgentFacade.make().getAgentById(userAgentPermission.getAgent().getId());
                TransactionFacade.getInstance().objectTransaction("AGT", agent.getId(), "U");
				EventFacade.make().fireAgentUpdated(agent);
			}
		}

		// Determine which volumes should be removed and which added
		if (volumes == null) {
			// A null volume list leaves volume membership unchanged, while an empty list removes
			// the user from every volume it was in.
			return mergedUser;
		}

		// The old volume list is copied before any change, so the removal loop sees the membership
		// as it was before this call.
		List<Volume> oldVolumeList = new ArrayList<Volume>(VolumeFacade.make().getVolumesForUser(oldUser));
		try {
			for (Volume vol : volumes) {
				VolumeFacade.make().addUserToVolume(vol, mergedUser);
			}
			// Additions use the merged user and removals use the old record; volumes in both lists
			// are only re-added.
			for (Volume vol : oldVolumeList) {
				if (volumes.contains(vol) == false) {
					VolumeFacade.make().removeUserFromVolume(vol, oldUser);
				}
			}
		} catch (PersistenceException e) {
			throw new UserException(e, "Errors.Main.failed-to-merge-user");
		}
		return mergedUser;
	}

	public User disableUser(ActivitySource activitySource, User user) throws UserException {
		return disableUser(activitySource, user, false, false);
	}

	/**
	 * For power users, the optional cascades run before the user's own flag is cleared. Either
	 * cascade's failure is rethrown as a failed-to-disable error, and the user then stays enabled.
	 */
	public User disableUser(ActivitySource activitySource, User user, boolean disablePolicies, boolean disableSubUsers) throws UserException {
		User attachedUser = make().getUserById(user.getId());
		if (attachedUser == null) {
			throw new UserException("Warnings.Main.user-no-longer-exists-on-this-cdp-server", user.getUsername());
		}
		if (attachedUser.isPowerUser()) {
			try {
				if (disablePolicies) {
					for (Agent agent : AgentFacade.make().getAgentsByOwner(attachedUser)) {
						// Turns off the policies of every disk safe on each agent the power user
						// owns.
						PolicyFacade.getInstance().setPolicyEnabledStates(activitySource, DiskSafeFacade.make().getDiskSafePointers(agent), false);
					}
				}
				if (disableSubUsers) {
					for (User subUser : attachedUser.getSubUsers()) {
						// Sub users are disabled through the two-argument overload, so no further
						// cascade happens below them.
						make().disableUser(activitySource, subUser);
					}
				}
			} catch (PolicyException e) {
				throw new UserException(e, "Errors.Main.failed-to-disable-user", attachedUser.getUsername());
			} catch (UserException e) {
				throw new UserException(e, "Errors.Main.failed-to-disable-user", attachedUser.getUsername());
			}
		}
		try {
			// The enabled flag is cleared on the reloaded record. The activity is logged with the
			// argument, but the event is fired with the reloaded record.
			attachedUser.setEnabled(false);
			EntityManagerFacade.mergePOJO(attachedUser);
			LoggingFacade.getInstance().log(activitySource, ActivityType.DISABLED, user);
			EventFacade.make().fireUserUpdated(attachedUser);
		} catch (PersistenceException e) {
			throw new UserException(e, "Errors.Main.failed-to-disable-user", attachedUser.getUsername());
		}
		// Returns the argument, not the updated record, so the returned object's enabled flag is
		// not changed by this call.
		return user;
	}

	/**
	 * Re-enables only this user. Sub users and policies switched off by a cascading disable are
	 * not re-enabled here.
	 */
	public User enableUser(ActivitySource activitySource, User user) throws UserException {
		User attachedUser = make().getUserById(user.getId());
		if (attachedUser == null) {
			throw new UserException("Warnings.Main.user-no-longer-exists-on-this-cdp-server", user.getUsername());
		}
		try {
			attachedUser.setEnabled(true);
			EntityManagerFacade.mergePOJO(attachedUser);
			LoggingFacade.getInstance().log(activitySource, ActivityType.ENABLED, user);
			EventFacade.make().fireUserUpdated(attachedUser);
		} catch (PersistenceException e) {
			throw new UserException(e, "Errors.Main.failed-to-enable-user", attachedUser.getUsername());
		}
		return user;
	}

	/**
	 * Uses only the id of the given object; the record is reloaded by the overload.
	 */
	public User deleteUser(ActivitySource activitySource, User user) throws UserException {
		return deleteUser(activitySource, user.getId());
	}

	/**
	 * Unlike removeUser, no last-super-user check is made here. The user is first detached from
	 * every volume, each volume being merged, recorded as a "VOL" transaction, logged and
	 * announced; then the user is removed, logged as DELETED and announced.
	 */
	public User deleteUser(ActivitySource activitySource, UUID userID) throws UserException {
		User user = make().getUserById(userID);
		if (user == null) {
			throw new UserException("Messages.the-specified-user-no-longer-exists");
		}
		// Remove the user from any volumes it is listed with before the user
		// is deleted from the Object Model.
		List<Volume> volumes = new ArrayList<Volume>();
		// The volumes are copied into a new list before the loop changes each volume's user
		// collection.
		volumes.addAll(VolumeFacade.make().getVolumesForUser(user));
		try {
			if (!volumes.isEmpty()) {
				for (Volume volume : volumes) {
					volume.getUsers().remove(user);
					EntityManagerFacade.mergePOJO(volume);
					TransactionFacade.getInstance().objectTransaction("VOL", volume.getId(), "U");
					LoggingFacade.getInstance().log(activitySource, ActivityType.UPDATED, volume);
					EventFacade.make().fireVolumeUpdated(volume, true);
				}
			}
			// Removal follows the volume updates, and a PersistenceException at any step stops the
			// rest.
			EntityManagerFacade.removePOJO(user);
			LoggingFacade.getInstance().log(activitySource, ActivityType.DELETED, user);
			EventFacade.make().fireUserDeleted(user);
		} catch (PersistenceException e) {
			throw new UserException(e, "Errors.Main.failed-to-delete-user");
		}
		return user;
	}

	/**
	 * Primary-key lookup through EntityManagerFacade. Most methods here use it to get the stored
	 * record rather than the caller's copy.
	 */
	public User getUserById(UUID id) {
		return EntityManagerFacade.findPOJO(User.class, id);
	}

	public List<User> getAllUsers() {
		return EntityManagerFacade.findAllPOJO(User.class);
	}

	public List<User> getUsersByType(UserType userType) {
		Map<String, Object> parameterValueMap = new HashMap<String, Object>();
		parameterValueMap.put("userType", userType);
		return (List<User>) EntityManagerFacade.findByNamedQuery("getUsersByTypeQuery", parameterValueMap);
	}

	protected List<User> getUsersByTypes(Collection<UserType> types) {
		Map<String, Object> parameterValueMap = new HashMap<String, Object>();
		parameterValueMap.put("types", types);
		return (List<User>) EntityManagerFacade.findByNamedQuery("getUsersByTypes", parameterValueMap);
	}

	public List<UUID> getUserIdsByTypes(Collection<UserType> types) {
		Map<String, Object> parameterValueMap = new HashMap<String, Object>();
		parameterValueMap.put("types", types);
		return (List<UUID>) EntityManagerFacade.findByNamedQuery("getUserIdsByTypes", parameterValueMap);
	}

	protected List<User> getUsersByAuthoritiesAndOwner(Collection<UserType> authorities, Owner owner) {
		Map<String, Object> parameterValueMap = new HashMap<String, Object>();
		parameterValueMap.put("types", authorities);
		parameterValueMap.put("owner", owner);
		return (List<User>) EntityManagerFacade.findByNamedQuery("getUsersByAuthoritiesAndOwnerQuery", parameterValueMap);
	}

	protected List<User> getUsersByAuthoritiesAndOwners(Collection<UserType> authorities, Collection<Owner> owners) {
		Map<String, Object> parameterValueMap = new HashMap<String, Object>();
		parameterValueMap.put("types", authorities);
		parameterValueMap.put("owners", owners);
		return (List<User>) EntityManagerFacade.findByNamedQuery("getUsersByAuthoritiesAndOwnersQuery", parameterValueMap);
	}

	public List<User> getUsersByOwner(Owner owner) {
		Map<String, Object> parameterValueMap = new HashMap<String, Object>();
		parameterValueMap.put("owner", owner);
		return (List<User>) EntityManagerFacade.findByNamedQuery("getUsersByOwner", parameterValueMap);
	}

	/**
	 * The count query's result is read as any Number, so whatever numeric type it returns is
	 * converted to Long.
	 */
	protected Long getUserCountByOwner(Owner owner) {
		Map<String, Object> parameterValueMap = new HashMap<String, Object>();
		parameterValueMap.put("owner", owner);
		return ((Number) EntityManagerFacade.getSinglePOJOResultForNamedQuery("getUserCountByOwner", parameterValueMap)).longValue();
	}

	/**
	 * Filters by one type and one owner together; the sub user and power user helpers above use it
	 * with CDP_SERVER.
	 */
	public List<User> getUsersByTypeAndOwner(UserType userType, Owner owner) {
		Map<String, Object> parameterValueMap = new HashMap<String, Object>();
		parameterValueMap.put("userType", userType);
		parameterValueMap.put("owner", owner);
		return (List<User>) EntityManagerFacade.findByNamedQuery("getUsersByTypeAndOwnerQuery", parameterValueMap);
	}

	/**
	 * 
	 * @param userIDs
	 * @return a container per found user holding the user id, the username and
	 *         whether the user is owned by the control server
	 */
	public Set<ImmutableUUIDStringBooleanContainer> getUsernames(Set<UUID> userIDs) {
		// A null or empty id set returns an empty set without opening a persistence context.
		Set<ImmutableUUIDStringBooleanContainer> userMap = new HashSet<ImmutableUUIDStringBooleanContainer>();
		if (userIDs == null || userIDs.isEmpty()) {
			return userMap;
		}
		PersistenceContext pc = PersistenceContext.getPc();
		try {
			EntityManager em = pc.getEm();
			CriteriaBuilder cb = em.getCriteriaBuilder();
			CriteriaQuery<Tuple> q = cb.createTupleQuery();
			Root<com.dalralin.backup.server.om.entity.User> e = q.from(com.dalralin.backup.server.om.entity.User.class);
			Path<UUID> userID = e.get("id");
			Path<String> username = e.get("username");
			Path<Owner> userOwner = e.get("owner");
			q.select(cb.tuple(userID, username, userOwner));
			// Builds one IN predicate holding every requested id. Ids with no matching user simply
			// produce no container.
			CriteriaBuilder.In<UUID> p = cb.in(e.<UUID> get("id"));
			for (UUID id : userIDs) {
				p.value(id);
			}
			q.where(p);
			Query query = em.createQuery(q);
			List<Tuple> results = query.getResultList();
			for (Tuple tuple : results) {
				UUID id = tuple.get(userID);
				String value = tuple.get(username);
				// True only when the user's owner is the control server; every other owner gives
				// false.
				boolean backupsAllowed = Owner.CONTROL_SERVER.equals(tuple.get(userOwner));
				userMap.add(new ImmutableUUIDStringBooleanContainer(id, value, backupsAllowed));
			}
			pc.finished();
			return userMap;
		} finally {
			pc.close();
		}
	}

	/**
	 * Stops at the first user that is missing or that the accessing user may not access, as judged
	 * by userHasUserPermission. An empty collection passes.
	 */
	public void checkUserAccess(User accessingUser, Collection<User> users) throws UserException {
		for (User user : users) {
			User attachedUser = getUserById(user.getId());
			if (attachedUser == null) {
				throw new UserException("Messages.API.the-specified-user-id-does-not-exist-on-this-server", user.getId());
			}
			if (!make().userHasUserPermission(accessingUser, attachedUser)) {
				throw new UserException("Messages.UI.user-do-not-have-permission-to-access-user", accessingUser.getUsername(), attachedUser.getUsername());
			}
		}
	}

	public void validateLDAP() throws UserException  {
		if (!ServerFacade.isLDAPAuthenticationEnabled()) {
			throw new UserException("Messages.ldap-authentication-is-not-enabled");
		}
	}
	
	/**
	 * Authentications without token details default to the CDP server owner. Token authentications
	 * must carry an owner name after the last colon of the decrypted token, otherwise
	 * IllegalStateException is thrown.
	 */
	public Owner getOwnerFromAuthentication(Authentication authentication) {
	    Owner owner = Owner.CDP_SERVER;

	    // Only TokenAuthenticationDetails carry an owner; any other details type keeps the
	    // CDP_SERVER default.
	    if (authentication.getDetails() instanceof TokenAuthenticationDetails) {
	        String authToken = ((TokenAuthenticationDetails) authentication.getDetails()).getAuthToken();
	        String token = UiLoginTokenService.getInstance().decryptToken(authToken);

	        if(GlobalUtil.isNullOrEmpty(token)) {
	            throw new IllegalStateException("No auth token found.");
	        }

	        String ownerName = null;
	        // The owner name is the text after the last colon. For example, "x:y:z" gives "z",
	        // which is passed to Owner.getOwnerByString.
	        int pos = token.lastIndexOf(":");
	        if(pos != -1) {
	            ownerName = token.substring(pos+1);
	            owner = Owner.getOwnerByString(ownerName);
	        }

	        // A token without a colon, or with an owner name that getOwnerByString does not
	        // recognise, fails with the same message as a missing token.
	        if(pos == -1 || owner == null) {
	            throw new IllegalStateException("No auth token found.");
	        }
	    }
	    return owner;
	}	
}
