/*
 * Takes JMS byte messages from the Data Center Console, reads the msgType string property and the
 * protobuf body, and applies them to the local server. A sync-complete message is passed to the
 * message publisher. User and group messages create, update or delete local records, and identity
 * and stats-frequency messages rewrite server properties. The user and group handlers record the
 * message's transaction ID in the local data store after acting, or -1 when it has none, even when
 * the action was skipped. upsertUser keeps admin and sub-user links two-sided by also merging the
 * linked users.
 */
package com.dalralin.backup.server.message;

import com.google.protobuf.InvalidProtocolBufferException;
import com.dalralin.CDPMessagePublisherWrapper;
import com.dalralin.Main;
import com.dalralin.backup.server.facade.CDPProductFeatures;
import com.dalralin.backup.server.facade.CDPServerFacade;
import com.dalralin.backup.server.facade.GroupException;
import com.dalralin.backup.server.facade.GroupFacade;
import com.dalralin.backup.server.facade.ServerProperties;
import com.dalralin.backup.server.facade.UserException;
import com.dalralin.backup.server.facade.UserFacade;
import com.dalralin.backup.server.facade.VolumeFacade;
import com.dalralin.backup.server.net.CDPProto;
import com.dalralin.backup.server.net.GroupProto;
import com.dalralin.backup.server.net.IdentityUpdateProto;
import com.dalralin.backup.server.net.StatsFrequencyUpdateProto;
import com.dalralin.backup.server.net.UUIDProto;
import com.dalralin.backup.server.net.UserProto;
import com.dalralin.backup.server.om.entity.Owner;
import com.dalralin.backup.server.om.entity.UserType;
import com.dalralin.backup.server.om.facade.CDPServerDataOMFacade;
import com.dalralin.backup.server.om.pojo.Group;
import com.dalralin.backup.server.om.pojo.User;
import com.dalralin.backup.server.om.uuid.UUID;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.jms.BytesMessage;
import javax.jms.Message;
import javax.jms.MessageListener;

import mazz.i18n.LoggerFactory;

import org.apache.log4j.Logger;

/**
 * Handles inbound message requests from the Data Center Console. 
 */
public class CDPInboundEventListener implements MessageListener {

	/**
	 * Localized logger: its calls take message-key strings plus argument arrays rather than
	 * literal text.
	 */
	private static final mazz.i18n.Logger logger = LoggerFactory
			.getLogger(CDPInboundEventListener.class);
	/**
	 * Plain log4j logger for free-text debug output.
	 */
	private static final Logger debug = Logger
			.getLogger(CDPInboundEventListener.class);

	/**
	 * Processes inbound messages from the Data Center Console and calls
	 * the appropriate methods on the local server. 
	 * 
	 * @param message
	 *            The inbound message request from the Data Center Console
	 */
	public void onMessage(Message message) {

		// Only BytesMessage is accepted; anything else raises IllegalArgumentException to the JMS
		// caller.
		if (message instanceof BytesMessage) {
			try {
				BytesMessage bytesMessage = (BytesMessage) message;
				// The body length is cast to int and the whole body is read in one call into a
				// buffer of exactly that size.
				byte[] payload = new byte[(int) bytesMessage.getBodyLength()];
				bytesMessage.readBytes(payload);

				// msgType picks the handler below; a missing or unrecognised type matches no
				// branch, so the message has no effect.
				String msgType = bytesMessage
						.getStringProperty("msgType");

				// Parse and handler exceptions are caught here, printed and not rethrown. Only
				// failures reading the body or property reach the outer catch, which wraps them in
				// a RuntimeException.
				try {
					if ("SyncComplete".equals(msgType)) {

						CDPProto.CDPSync syncMsg = CDPProto.CDPSync
								.parseFrom(payload);
						// The console's last transaction ID from the sync message is handed to the
						// publisher wrapper.
						int transactionID = syncMsg.getLastDCCTransactionID();
						debug.debug("CDPInboundEventListener: received SyncComplete with transactionID = " + transactionID);
						CDPMessagePublisherWrapper.getInstance().processDCCSyncComplete(transactionID);
						
					} else if ("User".equals(msgType)) {

						handleUserMessage(payload);

					} else if ("Group".equals(msgType)) {

						handleGroupMessage(payload);

					} else if ("CDPIdentity".equals(msgType )) {
						
						handleCDPIdentityMessage(payload);
						
					} else if ("CDPStatsFrequency".equals(msgType )) {
						
						handleStatsFrequencyMessage(payload);
						
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				
			} catch (Exception ex) {
				throw new RuntimeException(ex);
			}
		} else {
			throw new IllegalArgumentException(
					"Message must be of type ByteMessage");
		}
	}

	protected static boolean resyncUsersFlag = false;

	/**
	 * This will create or update a user in the local cache. 
	 *  
	 * @param userMsg
	 *            The user to create or update
	 */
	protected static void upsertUser(UserProto.User userMsg) {

		// The local UUID is rebuilt from the proto's two 64-bit halves; every handler in this
		// class repeats this pattern.
		UUID uuid = new UUID();
		uuid.setLeastSignificantBits(userMsg.getUuid()
				.getLeastSignificantBits());
		uuid.setMostSignificantBits(userMsg.getUuid().getMostSignificantBits());

		// figure out users Groups
		List<Group> groups = new ArrayList<Group>();
		// Group IDs are resolved before the user is touched; IDs with no local group are logged
		// and left out of the final group list.
		for (UUIDProto.UUID uuidItem : userMsg.getGroupIDsList()) {
			UUID groupUuid = new UUID();
			groupUuid.setLeastSignificantBits(uuidItem.getLeastSignificantBits());
			groupUuid.setMostSignificantBits(uuidItem.getMostSignificantBits());
			Group group = GroupFacade.make().getGroupById(groupUuid);
			if (group != null) {
				groups.add(group);
			} else
				logger.warn(
						"Messages.Main.unknown-group-id-encountered-when-processing-update-for-data-center-console-user",
						new Object[]{groupUuid, userMsg.getName()});
		}

		// For a user not yet stored, a first minimal merge is done: owner, username, password and
		// type, with empty relation lists. The user then exists before admins and sub-users are
		// linked to it.
		User user = UserFacade.make().getUserById(uuid);
		if (user == null) {
			user = new User(uuid);
			// set owner
			user.setOwner(Owner.CONTROL_SERVER);
			try {
				user.setUsername(userMsg.getName());
				user.setPassword(userMsg.getPassword());

				// set user type
				switch (userMsg.getType()) {
					case SUPER_USER:
						user.setUserType(UserType.SUPER_USER);
						break;
					case POWER_USER:
						user.setUserType(UserType.POWER_USER);
						break;
					case SUB_USER:
						user.setUserType(UserType.SUB_USER);
						break;
				}
				// need to clear all lists
				user.getGroups().clear();
				user.getAdministrators().clear();
				user.getSubUsers().clear();

				//rq used here
				UserFacade.make().mergeUser(Main.getDccActivitySource(), user);
			} catch (UserException e) {
				logger.error(
						e,
						"Messages.Main.failed-to-process-update-for-data-center-console-user",
						new Object[]{userMsg.getName()});
			}

			// The user is reloaded after the first merge so the links and merges below use the
			// stored instance.
			user = UserFacade.make().getUserById(uuid);
		}
		user.setName(userMsg.getFullname());
		user.setEmailAddress(userMsg.getEmailAddress());
		user.setEnabled(userMsg.getEnabled());

		// figure out users administrators
		List<User> administrators = new ArrayList<User>();	
		// For each listed admin found locally, this user is added to that admin's sub-users if
		// absent, compared by ID, and the admin is merged. For example, if admin A lacks U as a
		// sub-user, A is merged with U added, then U's administrators become [A]. A failed admin
		// merge is logged and A is still listed.
		for (UUIDProto.UUID uuidItem : userMsg.getAdminUserIDList()) {
			UUID adminUuid = new UUID();
			adminUuid.setLeastSignificantBits(uuidItem
					.getLeastSignificantBits());
			adminUuid
					.setMostSignificantBits(uuidItem.getMostSignificantBits());

			User admin = UserFacade.make().getUserById(adminUuid);
			if (admin != null) {
				boolean foundSubuser = false;
				for (User subuser : admin.getSubUsers()) {
					if (subuser.getId().equals(user.getId())) {
						foundSubuser = true;
						break;
					}
				}
				if (!foundSubuser) {
					admin.getSubUsers().add(user);
					try {
						// rq used here
						UserFacade.make().mergeUser(Main.getDccActivitySource(), admin);
					} catch (UserException e) {
						logger.error(
								e,
								"Messages.Main.failed-to-add-missing-sub-user-to-existing-power-user",
								new Object[]{admin.getUsername()});
					}
				}
				administrators.add(admin);
			} else
				logger.warn(
						"Messages.Main.unknown-admin-id-encountered-when-processing-update-for-data-center-console-user",
						new Object[]{adminUuid, userMsg.getName()});
		}

		// figure out user subusers
		List<User> subUsers = new ArrayList<User>();
		// Mirror of the admin loop: each listed sub-user found locally gets this user added to its
		// administrators if missing and is merged; unknown IDs are logged and skipped.
		for (UUIDProto.UUID uuidItem : userMsg.getSubUserIDList()) {
			UUID subUserUuid = new UUID();
			subUserUuid.setLeastSignificantBits(uuidItem
					.getLeastSignificantBits());
			subUserUuid.setMostSignificantBits(uuidItem
					.getMostSignificantBits());

			User subUser = UserFacade.make().getUserById(subUserUuid);			
			if (subUser != null) {
				boolean foundAdmin = false;
				for (User admin : subUser.getAdministrators()) {
					if (admin.getId().equals(user.getId())) {
						foundAdmin = true;
						break;
					}
				}
				if (!foundAdmin) {
					subUser.getAdministrators().add(user);
					try {
						// rq used here
						UserFacade.make().mergeUser(Main.getDccActivitySource(), subUser);
					} catch (UserException e) {
						logger.error(
								e,
								"Messages.Main.failed-to-add-missing-admin-user-to-existing-sub-user",
								new Object[]{subUser.getUsername()});
					}
				}
				subUsers.add(subUser);
			} else
				logger.warn(
						"Messages.Main.unknown-sub-user-id-encountered-when-processing-update-for-data-center-console-user",
						new Object[]{subUserUuid, userMsg.getName()});
		}
		
		// Username, password and type are set again here because the first stage ran only for new
		// users; existing users get them only from this block.
		try {
			user.setUsername(userMsg.getName());

			user.setPassword(userMsg.getPassword());
			// set user type
			switch (userMsg.getType()) {
				case SUPER_USER:
					user.setUserType(UserType.SUPER_USER);
					break;
				case POWER_USER:
					user.setUserType(UserType.POWER_USER);
					break;
				case SUB_USER:
					user.setUserType(UserType.SUB_USER);
					break;
			}

			// Each relation list is replaced wholesale, so a group, admin or sub-user absent from
			// the message, or unknown locally, is dropped from the user.
			user.getGroups().clear();
			user.getGroups().addAll(groups);

			user.getAdministrators().clear();
			user.getAdministrators().addAll(administrators);

			user.getSubUsers().clear();
			user.getSubUsers().addAll(subUsers);
			
			// Agent permissions are computed only after type and all relation lists have been
			// updated on the user object.
			user.setUserAgentPermissions(UserFacade.make().getUserAgentPermissions(user));

			//rq used here
			UserFacade.make().mergeUser(Main.getDccActivitySource(), user, new HashMap<>());
			debug.debug("User Update Received from Queue - Control User "
					+ userMsg.getName() + " updated!");

		} catch (UserException e) {
			logger.error(
					e,
					"Messages.Main.failed-to-process-update-for-data-center-console-user",
					new Object[]{userMsg.getName()});
		}
	}

	/**
	 * Parses the inbound user message and updates the local
	 * cache.
	 * 
	 * @param payload
	 *            The inbound message payload
	 * @throws InvalidProtocolBufferException
	 *             Thrown when a problem occurs parsing the protobuf
	 *             serialization payload
	 */
	protected static void handleUserMessage(byte[] payload)
			throws InvalidProtocolBufferException {

		// A malformed payload throws here, before any change and before the transaction ID is
		// recorded; onMessage prints the exception.
		UserProto.User userMsg = UserProto.User.parseFrom(payload);
		// -1 marks a message without a transaction ID, and that -1 is still written to the data
		// store at the end.
		int transactionID = -1;
		if (userMsg.hasTransactionID())
			transactionID = userMsg.getTransactionID();

		UUID uuid = new UUID();

		uuid.setLeastSignificantBits(userMsg.getUuid()
				.getLeastSignificantBits());
		uuid.setMostSignificantBits(userMsg.getUuid().getMostSignificantBits());

		if (debug.isDebugEnabled()) {			
			debug.debug("User Update Received from Queue - UUID: " + uuid.toString());
			debug.debug("User Update Received from Queue - Username: " + userMsg.getName());
			debug.debug("User Update Received from Queue - Name: " + userMsg.getFullname());
			debug.debug("User Update Received from Queue - Email: " + userMsg.getEmailAddress());
			debug.debug("User Update Received from Queue - Type: " + userMsg.getType());
			debug.debug("User Update Received from Queue - ActionType: " + userMsg.getActionType());
		}
		
		if (userMsg.getActionType() == UserProto.UserActionType.DELETE_USER)
			debug.debug("CDPInboundEventListener:handleUserMessage: received DELETE for User: " + uuid.toString() + "  with TranID: " + transactionID);
		else
			debug.debug("CDPInboundEventListener:handleUserMessage: received UPDATE for User: " + userMsg.getName()+ "  with TranID: " + transactionID);

		// SUPER_USER, and any type not named here, is always upserted. POWER_USER and SUB_USER are
		// upserted only when the matching product feature is enabled, otherwise skipped without
		// logging. In every case the transaction ID is still recorded.
		if (userMsg.getActionType() == UserProto.UserActionType.UPSERT_USER) {
			switch (userMsg.getType()) {
				case SUPER_USER: {
					upsertUser(userMsg);
					break;
				}
				case POWER_USER: {
					if (CDPServerFacade.make()
							.getCDPProductFeatures()
							.isFeatureEnabled(
									CDPProductFeatures.CDPProductFeature.POWER_USERS)) {
						upsertUser(userMsg);
					}
					break;
				}
				case SUB_USER: {
					if (CDPServerFacade.make()
							.getCDPProductFeatures()
							.isFeatureEnabled(
									CDPProductFeatures.CDPProductFeature.SUB_USERS)) {
						upsertUser(userMsg);
					}
					break;
				}
				default: {
					upsertUser(userMsg);
				}
			}
		} else if (userMsg.getActionType() == UserProto.UserActionType.DELETE_USER) {
			// lets delete
			User user = UserFacade.make().getUserById(uuid);
			// Deleting an ID with no local user does nothing; a failed delete is logged and the
			// transaction ID is still committed.
			if (user != null) {
				try {
					UserFacade.make().deleteUser(Main.getDccActivitySource(), user);

				} catch (UserException e) {
					logger.error(e, "Messages.Main.failed-to-process-delete-for-data-center-console-user",
							new Object[]{userMsg.getName()});
				}
			}
		}
		// commit transaction id to local db
		CDPServerDataOMFacade.getInstance().setLastDCCTransactionID(transactionID);
	}

	protected static boolean resyncGroupsFlag = false;

	/**
	 * This will create or update a group in the local cache. 
	 *  
	 * @param groupMsg
	 *            The group to create or update
	 */
	protected static void upsertGroup(GroupProto.Group groupMsg) {

		// The group's own ID is taken from the message; member IDs are resolved next.
		UUID uuid = new UUID();
		uuid.setLeastSignificantBits(groupMsg.getUuid()
				.getLeastSignificantBits());
		uuid.setMostSignificantBits(groupMsg.getUuid()
				.getMostSignificantBits());

		// figure out users participating in this group
		List<User> users = new ArrayList<User>();
		// Members with no local user are logged and omitted, so the group ends up with only the
		// locally known users.
		for (UUIDProto.UUID uuidItem : groupMsg.getUserIDsList()) {
			UUID userUuid = new UUID();
			userUuid.setLeastSignificantBits(uuidItem
					.getLeastSignificantBits());
			userUuid.setMostSignificantBits(uuidItem
					.getMostSignificantBits());

			User user = UserFacade.make().getUserById(userUuid);
			if (user != null)
				users.add(user);
			else
				logger.warn(
						"Messages.Main.unknown-user-id-encountered-when-processing-update-for-data-center-console-group",
						new Object[]{userUuid, groupMsg.getName()});
		}

		// make the attempt to update
		Group group = GroupFacade.make().getGroupById(uuid);
		try {
			boolean groupExists = true;
			// A new group is built from the ID. An existing one has its member list cleared first,
			// so the message's users replace the members rather than add to them.
			if (group == null) {
				group = new Group(uuid);
				groupExists = false;
			} else
				group.getUsers().clear(); // clear all users

			group.setName(groupMsg.getName());
			group.setDescription(groupMsg.getDescription());

			group.getUsers().addAll(users);

			// Owner is forced to the control server whether the group is new or existing.
			group.setOwner(Owner.CONTROL_SERVER);
			// Existing groups are merged together with their current volumes from VolumeFacade, so
			// volume assignments are passed through unchanged. New groups are created with an
			// empty volume list.
			if (groupExists) {
				//rq used here
				GroupFacade.make().mergeGroup(Main.getDccActivitySource(), group,
						VolumeFacade.make().getVolumesForGroup(group));
				debug.debug("Group Update Received from Queue - Control Group "
						+ group.getName() + " updated!");
			} else {
				// rq used here
				GroupFacade.make().createGroup(Main.getDccActivitySource(), group,
						new ArrayList<>());
				debug.debug("User Update Received from Queue - New Control User Created!");
			}
		} catch (GroupException e) {
			// Failures are logged with the group name; the transaction ID is still recorded by the
			// caller.
			logger.error(e,
					"Messages.Main.failed-to-process-update-for-data-center-console-group",
					new Object[]{group.getName()});

		}
	}

	/**
	 * Parses the inbound group message and updates the local
	 * cache.
	 * 
	 * @param payload
	 *            The inbound message payload
	 * @throws InvalidProtocolBufferException
	 *             Thrown when a problem occurs parsing the protobuf
	 *             serialization payload
	 */
	protected static void handleGroupMessage(byte[] payload)
			throws InvalidProtocolBufferException {

		// Parse failure throws before any change or transaction commit, as in handleUserMessage.
		GroupProto.Group groupMsg = GroupProto.Group.parseFrom(payload);
		// -1 when the message carries no transaction ID; it is recorded in either case.
		int transactionID = -1;
		if (groupMsg.hasTransactionID())
			transactionID = groupMsg.getTransactionID();

		UUID uuid = new UUID();
		uuid.setLeastSignificantBits(groupMsg.getUuid()
				.getLeastSignificantBits());
		uuid.setMostSignificantBits(groupMsg.getUuid()
				.getMostSignificantBits());

		if (debug.isDebugEnabled()) {
			debug.debug("Group Update Received from Queue - Name:"
					+ groupMsg.getName());
			debug.debug("Group Update Received from Queue - Description:"
					+ groupMsg.getDescription());
			debug.debug("Group Update Received from Queue - UUID:"
					+ groupMsg.getUuid());
		}
		// Action types other than upsert and delete fall through to the transaction commit without
		// changing anything.
		if (groupMsg.getActionType() == GroupProto.GroupActionType.UPSERT_GROUP) {
			debug.debug("CDPInboundEventListener:handleGroupMessage: received UPDATE for Group: " + groupMsg.getName()+ "  with TranID: " + transactionID);
			upsertGroup(groupMsg);
		}
		else if (groupMsg.getActionType() == GroupProto.GroupActionType.DELETE_GROUP) {
			debug.debug("CDPInboundEventListener:handleGroupMessage: received DELETE for Group: " + uuid.toString()+ "  with TranID: " + transactionID);
			// Deleting an unknown group ID does nothing.
			Group group = GroupFacade.make().getGroupById(uuid);
			if (group != null) {
				try {
					GroupFacade.make().deleteGroup(Main.getDccActivitySource(),
							group);
				} catch (GroupException e) {
					logger.error(
							e,
							"Messages.Main.failed-to-process-delete-for-data-center-console-group",
							new Object[]{group.getName()});
				}
			}
		}
		// commit this to local db
		CDPServerDataOMFacade.getInstance().setLastDCCTransactionID(transactionID);
	}

	/**
	 * Applies an identity update from the DCC: server name, description,
	 * console API URL and console version.
	 *
	 * @param payload
	 *            The inbound message payload
	 * @throws InvalidProtocolBufferException
	 *             Thrown when a problem occurs parsing the protobuf
	 *             serialization payload
	 */
	protected static void handleCDPIdentityMessage(byte[] payload)
			throws InvalidProtocolBufferException {
		debug.debug("CDP Identity Trigger Received from Queue");
		// The UUID built below is only logged, not used to pick a target; the update always
		// applies to this server's properties.
		IdentityUpdateProto.IdentityUpdate control = IdentityUpdateProto.IdentityUpdate.parseFrom(payload);
		UUID uuid = new UUID();
		uuid.setLeastSignificantBits(control.getUuid().getLeastSignificantBits());
		uuid.setMostSignificantBits(control.getUuid().getMostSignificantBits());
		
		if (debug.isDebugEnabled()) {
			debug.debug("CDP Identity Update Received from Queue - Name:"+ control.getCdpName());
			debug.debug("CDP Identity Update Received from Queue - Description:"+ control.getCdpDescription());
			debug.debug("CDP Identity Update Received from Queue - ctlHost:"+ control.getCtlHost());
			debug.debug("CDP Identity Update Received from Queue - ctlPort:"+ Integer.toString(control.getCtlPort()));
			debug.debug("CDP Identity Update Received from Queue - UUID:"+ control.getUuid());
			debug.debug("CDP Identity Update Received from Queue - DCC Version:"+ control.getDccVersion());
		}
		
		try {
			// Read-modify-write: the current properties are fetched, four fields replaced, and the
			// whole object stored back.
			ServerProperties serverProperties = CDPServerFacade.make().getServerProperties();
			serverProperties.setCDPServerName(control.getCdpName());
			serverProperties.setCDPDescription(control.getCdpDescription());
			serverProperties.setDataCenterConsoleAPIURL("https://"+ control.getCtlHost() +":"+ Integer.toString(control.getCtlPort()));
			serverProperties.setDataCenterConsoleVersion(control.getDccVersion());
			CDPServerFacade.make().setServerProperties(Main.getDccActivitySource(),serverProperties);
		} catch (Exception e) {
			logger.error(e, "Messages.API.error-updating-identity", new Object[0]);	
		}
	}

	/**
	 * Applies a stats update frequency sent by the DCC.
	 *
	 * @param payload
	 *            The inbound message payload
	 * @throws InvalidProtocolBufferException
	 *             Thrown when a problem occurs parsing the protobuf
	 *             serialization payload
	 */
	protected static void handleStatsFrequencyMessage(byte[] payload)
			throws InvalidProtocolBufferException {
		debug.debug("CDP Stats Frequency Received from Queue");

		// A parse failure propagates to onMessage, which prints it.
		StatsFrequencyUpdateProto.StatsFrequencyUpdate statsFrequencyUpdate = StatsFrequencyUpdateProto.StatsFrequencyUpdate.parseFrom(payload);
		UUID uuid = new UUID();
		uuid.setLeastSignificantBits(statsFrequencyUpdate.getUuid().getLeastSignificantBits());
		uuid.setMostSignificantBits(statsFrequencyUpdate.getUuid().getMostSignificantBits());

		if (debug.isDebugEnabled()) {
			debug.debug("CDP Stats Frequency Update Received from Queue - UUID:"+ statsFrequencyUpdate.getUuid());
			debug.debug("CDP Stats Frequency Update Received from Queue - Number of Minutes:"+ statsFrequencyUpdate.getNumberOfMinutes());
		}

		try {
			// Same read-modify-write as the identity handler; only the stats update frequency, in
			// minutes, changes.
			ServerProperties serverProperties = CDPServerFacade.make().getServerProperties();
			serverProperties.setCDPStatsUpdateFrequency(statsFrequencyUpdate.getNumberOfMinutes());
			CDPServerFacade.make().setServerProperties(Main.getDccActivitySource(),serverProperties);
		} catch (Exception e) {
			logger.error(e, "Messages.API.error-updating-identity", new Object[0]);
		}
	}
}
