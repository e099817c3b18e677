/*
 * Serializes an agent as an AgentProto.Agent protobuf message and returns its bytes, or null. When
 * operation is 2 it builds a delete message from the id alone; otherwise it loads the agent
 * through AgentFacade and copies its types, host details, versions, non-local user and group
 * grants and owner into the builder. Both branches set the session id as transaction id, the
 * private key hash as cdpKey and the CDP server UUID, and both print and swallow any exception.
 */
package com.dalralin.backup.server.message;

import com.dalralin.backup.server.ServerControl;
import com.dalralin.backup.server.facade.AgentFacade;
import com.dalralin.backup.server.facade.CDPServerFacade;
import com.dalralin.backup.server.net.AgentProto;
import com.dalralin.backup.server.net.CommonProto;
import com.dalralin.backup.server.net.UUIDProto;
import com.dalralin.backup.server.om.pojo.Agent;
import com.dalralin.backup.server.om.pojo.GroupAgentPermission;
import com.dalralin.backup.server.om.pojo.UserAgentPermission;
import com.dalralin.backup.server.om.uuid.UUID;

import mazz.i18n.LoggerFactory;

import org.apache.log4j.Logger;

public class AgentUpdateMessageProvider extends ObjectMessageProvider {
	protected static final mazz.i18n.Logger logger = LoggerFactory.getLogger(AgentUpdateMessageProvider.class);
	protected final static Logger debug = Logger.getLogger(AgentUpdateMessageProvider.class);

	@Override
	public byte[] getMessageForObjectID(UUID id, int operation, int sessionId) {
		// Stays null when the agent is not found or when building throws, so callers must handle a
		// null result.
		byte[] ret = null;
		if (2 == operation) {
			try {
				int privateKeyHash = ServerControl.getPrivateKeyHash();

				AgentProto.Agent.Builder builder = AgentProto.Agent.newBuilder();
				// The descriptive fields get fixed values ("DELETE", port 1, Unknown OS, addons 0)
				// and the agent record is never read, so this branch also works for an id that no
				// longer exists.
				builder.setOsType(CommonProto.SystemVersionInfo.OsFlags.Unknown);

				builder.setTransactionID(sessionId);
				builder.setHostName("DELETE");
				builder.setDescription("DELETE");
				builder.setPortNumber(1);
				// cdpKey is the decimal string of the hash, e.g. a hash of -42 becomes "-42".
				builder.setCdpKey(Integer.toString(privateKeyHash));

				UUIDProto.UUID.Builder uuidBuilder = UUIDProto.UUID.newBuilder();
				// The server UUID is split into its two 64-bit halves, fetched through a separate
				// CDPServerFacade.make() call for each half.
				uuidBuilder.setLeastSignificantBits(CDPServerFacade.make().getCDPServerUUID().getLeastSignificantBits());
				uuidBuilder.setMostSignificantBits(CDPServerFacade.make().getCDPServerUUID().getMostSignificantBits());
				builder.setCdpUuid(uuidBuilder);

				uuidBuilder = UUIDProto.UUID.newBuilder();
				// The requested id itself becomes the message uuid, paired with deleteFlag true
				// below.
				uuidBuilder.setLeastSignificantBits(id.getLeastSignificantBits());
				uuidBuilder.setMostSignificantBits(id.getMostSignificantBits());
				builder.setUuid(uuidBuilder);

				builder.setAddons(0);
				builder.setDeleteFlag(true);

				AgentProto.Agent a = builder.build();
				ret = a.toByteArray();
			} catch (Exception ex) {
				ex.printStackTrace();
			}

		} else {
			// A null lookup result skips building entirely and the method returns null.
			Agent agent = AgentFacade.make().getAgentById(id);
			if (agent != null) {
				try {
					int privateKeyHash = ServerControl.getPrivateKeyHash();

					AgentProto.Agent.Builder builder = AgentProto.Agent.newBuilder();
					try {
						builder.setOsType(AgentFacade.make().convertOSType(agent.getAgentOSType()));
						builder.setAgentType(AgentFacade.make().convertAgentType(agent.getAgentType()));
						// Generated protobuf setters reject null, so optional values such as this
						// one are set only when present.
						if (agent.getVmDescription() != null) {
							builder.setVmDescription(agent.getVmDescription());
						}
					} catch (Exception ex) {
						// Rethrown exceptions here and in the similar blocks below reach the outer
						// catch, which prints them and leaves ret null.
						throw ex;
					}
					builder.setTransactionID(sessionId);
					builder.setHostName(agent.getHostname());
					builder.setDescription(agent.getDescription());
					builder.setPortNumber(agent.getPortNumber());
					builder.setCdpKey(Integer.toString(privateKeyHash));

					UUIDProto.UUID.Builder uuidBuilder = UUIDProto.UUID.newBuilder();
					uuidBuilder.setLeastSignificantBits(CDPServerFacade.make().getCDPServerUUID().getLeastSignificantBits());
					uuidBuilder.setMostSignificantBits(CDPServerFacade.make().getCDPServerUUID().getMostSignificantBits());
					builder.setCdpUuid(uuidBuilder);

					uuidBuilder = UUIDProto.UUID.newBuilder();
					// This branch takes the uuid from the loaded agent's id rather than from the
					// id argument.
					uuidBuilder.setLeastSignificantBits(agent.getId().getLeastSignificantBits());
					uuidBuilder.setMostSignificantBits(agent.getId().getMostSignificantBits());
					builder.setUuid(uuidBuilder);

					// Each non-local user grant becomes one grantedUsers entry holding the user's
					// uuid halves and its permission bitmask; an agent with no grants adds none.
					for (UserAgentPermission perm : agent.getUserAgentPermissions()) {
						// skip local user permissions
						try {
							if (perm.getUser().isLocalUser()) {
								continue;
							}
						} catch (Exception ex) {
							throw ex;
						}

						uuidBuilder = UUIDProto.UUID.newBuilder();
						uuidBuilder.setLeastSignificantBits(perm.getUser().getId().getLeastSignificantBits());
						uuidBuilder.setMostSignificantBits(perm.getUser().getId().getMostSignificantBits());

						AgentProto.AgentPermission.Builder agentPermissionBuilder = AgentProto.AgentPermission.newBuilder();
						agentPermissionBuilder.setObjId(uuidBuilder.build());
						agentPermissionBuilder.setPermissionBitmask(perm.getPermissionsBitmask());
						builder.addGrantedUsers(agentPermissionBuilder.build());
					}

					// Groups follow the same rule: local groups are skipped and every other group
					// is added to grantedGroups with its uuid and bitmask.
					for (GroupAgentPermission perm : agent.getGroupAgentPermissions()) {
						// skip local group permissions
						try {
							if (perm.getGroup().isLocalGroup()) {
								continue;
							}
						} catch (Exception ex) {
							throw ex;
						}

						uuidBuilder = UUIDProto.UUID.newBuilder();
						uuidBuilder.setLeastSignificantBits(perm.getGroup().getId().getLeastSignificantBits());
						uuidBuilder.setMostSignificantBits(perm.getGroup().getId().getMostSignificantBits());

						AgentProto.AgentPermission.Builder agentPermissionBuilder = AgentProto.AgentPermission.newBuilder();
						agentPermissionBuilder.setObjId(uuidBuilder.build());
						agentPermissionBuilder.setPermissionBitmask(perm.getPermissionsBitmask());
						builder.addGrantedGroups(agentPermissionBuilder.build());
					}

					try {
						// The owner is sent only when one exists and is a control server user; its
						// bitmask comes from the agent's owner permissions, not from a permission
						// entry.
						if ((agent.getOwner() != null) && agent.getOwner().isControlServerUser()) {
							uuidBuilder = UUIDProto.UUID.newBuilder();
							uuidBuilder.setLeastSignificantBits(agent.getOwner().getId().getLeastSignificantBits());
							uuidBuilder.setMostSignificantBits(agent.getOwner().getId().getMostSignificantBits());

							AgentProto.AgentPermission.Builder agentPermissionBuilder = AgentProto.AgentPermission.newBuilder();
							agentPermissionBuilder.setObjId(uuidBuilder.build());
							agentPermissionBuilder.setPermissionBitmask(agent.getOwnerPermissions());
							builder.setOwner(agentPermissionBuilder.build());
						}
					} catch (Exception ex) {
						throw ex;
					}

					try {
						builder.setAddons(agent.getAddOnFlags());
						// The version fields are left unset when the agent has no recorded value.
						if (agent.getLastKnownAgentVersion() != null) {
							builder.setVersion(agent.getLastKnownAgentVersion());
						}
					} catch (Exception ex) {
						throw ex;
					}
					try {
						if (agent.getLastKnownOsVersion() != null) {
							builder.setOsVersion(agent.getLastKnownOsVersion());
						}
					} catch (Exception ex) {
						throw ex;
					}
					try {
						if (agent.getLastKnownDriverVersion() != null) {
							builder.setDriverVersion(agent.getLastKnownDriverVersion());
						}
					} catch (Exception ex) {
						throw ex;
					}
					// An explicit false flag marks this as an update, in contrast with the delete
					// branch.
					builder.setDeleteFlag(false);

					AgentProto.Agent a = builder.build();
					ret = a.toByteArray();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}

		}
		return ret;
	}
}
