package com.dalralin.backup.server.message;

import com.google.protobuf.InvalidProtocolBufferException;
import com.dalralin.GlobalUtil;
import com.dalralin.backup.server.exception.SecureSenderException;
import com.dalralin.backup.server.net.ControlPanelProto;
import com.dalralin.backup.server.net.FileBrowserSelectionModelProto;
import com.dalralin.backup.server.net.FileSystemProto;
import com.dalralin.backup.server.net.MapKeyValueProto;
import com.dalralin.backup.server.net.PolicyProto;
import com.dalralin.backup.server.net.UUIDProto;
import com.dalralin.backup.server.om.entity.ArchiveScheduleInfo;
import com.dalralin.backup.server.om.pojo.FileBrowserSelection;
import com.dalralin.backup.server.om.pojo.FileBrowserSelectionModel;
import com.dalralin.backup.server.om.pojo.FileExclusion;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.control.dao.pojo.Agent;
import com.dalralin.control.dao.pojo.CDP;
import com.dalralin.control.facade.AgentFacade;
import com.dalralin.control.facade.CDPFacade;
import com.dalralin.util.safe.R1ObfuscateSecureSender;
import com.dalralin.util.tree.Tree;
import com.dalralin.web.dispatcher.pojo.Policy;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Static helpers that encode requests as protobuf messages, send them to a CDP server over the
 * secure sender, and turn the server's text replies into exceptions.
 */
public class ControlMessagingFacade {

	/**
	 * Sends a complete policy to its CDP server as message type 43. Policy CDP id, disk safe id
	 * and user id must be non-null; nullable optional fields are left unset in the message.
	 */
	public static void createPolicy(Policy policy) throws ControlMessagingException, SecureSenderException, CertificateException, RemoteUnrecognizedException, RemoteException {
		try {
			UUIDProto.UUID.Builder cdpId = UUIDProto.UUID.newBuilder();
			cdpId.setLeastSignificantBits(policy.getCdpId().getLeastSignificantBits());
			cdpId.setMostSignificantBits(policy.getCdpId().getMostSignificantBits());
			// The CDP record supplies the host and SSL port the message goes to.
			CDP cdp = CDPFacade.getCDPById(policy.getCdpId());
			
			UUIDProto.UUID.Builder diskSafeId = UUIDProto.UUID.newBuilder();
			diskSafeId.setLeastSignificantBits(policy.getDiskSafeId().getLeastSignificantBits());
			diskSafeId.setMostSignificantBits(policy.getDiskSafeId().getMostSignificantBits());

			UUIDProto.UUID.Builder taskId = UUIDProto.UUID.newBuilder();
			// The uuid sent for the policy is built from the CDP id, not from a policy id.
			com.dalralin.backup.server.om.uuid.UUID blank = new com.dalralin.backup.server.om.uuid.UUID( policy.getCdpId());
			taskId.setLeastSignificantBits(blank.getLeastSignificantBits());
			taskId.setMostSignificantBits(blank.getMostSignificantBits());
						
			UUIDProto.UUID.Builder userId = UUIDProto.UUID.newBuilder();
			userId.setLeastSignificantBits(policy.getUserId().getLeastSignificantBits());
			userId.setMostSignificantBits(policy.getUserId().getMostSignificantBits());

			PolicyProto.Policy.Builder proto = PolicyProto.Policy.newBuilder();
			proto.setUuid(taskId);
			
			// This message always creates, so the delete flag is always false.
			proto.setDeleteFlag(false);
			proto.setCdpUuid(cdpId);
			proto.setDiskSafeUuid(diskSafeId);
			proto.setName(policy.getName());
			proto.setDescription(policy.getDescription());
			proto.setEnabled(policy.getEnabled());
			if (policy.getFrequencyType() != null) {
				// Enums are mapped by ordinal, so the local enum and the protobuf enum must keep
				// the same order. An ordinal past the end of the protobuf values throws
				// ArrayIndexOutOfBoundsException.
				proto.setFrequencyType(PolicyProto.FrequencyType.values()[policy.getFrequencyType().ordinal()]);
			}
			if (policy.getCrontabEntry() != null) {
				proto.setCrontabEntry(policy.getCrontabEntry().getCronExpression());
			}
			if (policy.getMergeFrequencyType() != null) {
				proto.setMergeFrequencyType(PolicyProto.FrequencyType.values()[policy.getMergeFrequencyType().ordinal()]);
			}
			if (policy.getMergeCrontabEntry() != null) {
				proto.setMergeCrontabEntry(policy.getMergeCrontabEntry().getCronExpression());
			}			
			if (userId != null ) {
				proto.setUserUuid(userId);
			}

			if (policy.getRecoveryPointLimit() != null) {
				proto.setRecoveryPointLimit(policy.getRecoveryPointLimit());
			}
			
			// Each schedule needs a non-null id, archive type and crontab entry. The archive type
			// goes over the wire by name, not by ordinal.
			if (policy.getArchiveSchedules().size() > 0) {
				for (ArchiveScheduleInfo schedule : policy.getArchiveSchedules()) {
					UUIDProto.UUID.Builder archiveScheduleId = UUIDProto.UUID.newBuilder();
					archiveScheduleId.setMostSignificantBits(schedule.getId().getMostSignificantBits());
					archiveScheduleId.setLeastSignificantBits(schedule.getId().getLeastSignificantBits());
					
					PolicyProto.ArchiveSchedule.Builder archiveSchedule = PolicyProto.ArchiveSchedule.newBuilder();
					archiveSchedule.setId(archiveScheduleId);
					archiveSchedule.setPointLimit(schedule.getRetentionCount());
					archiveSchedule.setReplicate(schedule.getReplicate());
					archiveSchedule.setFrequency(schedule.getArchiveType().name());
					archiveSchedule.setCronEntry(schedule.getCrontabEntry().getCronExpression());
					
					proto.addArchiveSchedules(archiveSchedule);
				}
			}

			if (policy.getForceMD5() != null) {
				proto.setForceMD5(policy.getForceMD5());
			}
			
			if (policy.getVerifyChecksums() != null ) {
				proto.setVerifyChecksums(policy.getVerifyChecksums());
			}
			
			if (policy.getMultiVolumeSnapshot() != null) {
				proto.setMultiVolumeSnapshot(policy.getMultiVolumeSnapshot());
			}

			if (policy.getBackingFileLocation() != null) {
				proto.setBackingFileLocation(policy.getBackingFileLocation());
			}

			if (policy.getSkipAllVSSWriters() != null) {
				proto.setSkipAllVSSWriters(policy.getSkipAllVSSWriters());
			}
			
			// Control panel fields are all optional; null ones are left unset.
			if (!policy.getControlPanelInstances().isEmpty()) {
				for (Policy.ControlPanelInstance cp : policy.getControlPanelInstances()) {
					PolicyProto.ControlPanelInstance.Builder cpProto = PolicyProto.ControlPanelInstance.newBuilder();
					if (cp.getId() != null ) {
						UUIDProto.UUID.Builder cpId = UUIDProto.UUID.newBuilder();
						cpId.setLeastSignificantBits(cp.getId().getLeastSignificantBits());
						cpId.setMostSignificantBits(cp.getId().getMostSignificantBits());
						cpProto.setCPId(cpId);
					}
					if (cp.getEnabled() != null) {
						cpProto.setEnabled(cp.getEnabled());
					}
					if (cp.getName() != null ) {
						cpProto.setName(cp.getName());
					}
					if (cp.getDescription() != null ) {
						cpProto.setDescription(cp.getDescription());
					}
					if (cp.getType() != null ) {
						cpProto.setType(ControlPanelProto.CPInstanceMsg.CPType.values()[cp.getType().ordinal()]);
					}
					if (!cp.getOptions().isEmpty()) {
						MapKeyValueProto.MapKeyValuePair.Builder mapKey;
						Set<String> keys = cp.getOptions().keySet();
						for (String key : keys) {
							mapKey = MapKeyValueProto.MapKeyValuePair.newBuilder();
							mapKey.setMapKey(key);
							// Control panel option values are cast to String, so any other value
							// type throws ClassCastException. Database options use String.valueOf
							// instead.
							mapKey.setMapValue((String)cp.getOptions().get(key));
							cpProto.addOptions(mapKey);
						}
					}
					if (cp.getAuthScript() != null) {
						cpProto.setAuthScript(cp.getAuthScript());
					}
					if (cp.getListUsersString() != null) {
						cpProto.setListUsersScript(cp.getListUsersString());
					}
					proto.addControlPanels(cpProto);
				}
			}
			
			if (policy.getBackupALLSQLServerInstances() != null)  {
				proto.setBackupALLSQLServerInstances(policy.getBackupALLSQLServerInstances());
			}
			
			if (!policy.getDatabaseInstances().isEmpty()) {
				for(Policy.DatabaseInstance db : policy.getDatabaseInstances()) {
					PolicyProto.DatabaseInstance.Builder dbProto = PolicyProto.DatabaseInstance.newBuilder();
					if (db.getEnabled() != null) {
						dbProto.setEnabled(db.getEnabled());
					}
					if (db.getName() != null) {
						dbProto.setName(db.getName());
					}
					dbProto.setUseAlternateHostName(db.getUseAlternateHostName());
					if (db.getHostName() != null) {
						dbProto.setHostName(db.getHostName());
					}
					if (db.getPortNumber() != null) {
						dbProto.setPortNumber(db.getPortNumber());
					}
					if (db.getUserName() != null) {
						dbProto.setUserName(db.getUserName());
					}
					if (db.getPassword() != null) {
						dbProto.setPassword(db.getPassword());
					}
					if (db.getUseAlternateBaseDirectory() != null) {
						dbProto.setUseAlternateBaseDirectory(db.getUseAlternateBaseDirectory());
					}
					if (db.getBaseDirectory() != null) {
						dbProto.setBaseDirectory(db.getBaseDirectory());
					}
					if (db.getUseAlternateDataDirectory() != null) {
						dbProto.setUseAlternateDataDirectory(db.getUseAlternateDataDirectory());
					}
					if (db.getDataDirectory() != null) {
						dbProto.setDataDirectory(db.getDataDirectory());
					}
					if (db.getType() != null) {
						// Same ordinal rule as the frequency types: the local database type enum
						// and PolicyProto.DatabaseType must stay in step.
						dbProto.setType(PolicyProto.DatabaseType.values()[db.getType().ordinal()]);
					}
					// The database block here and the one in testDatabaseConnection build the same
					// message and must be changed together.
					if (!db.getOptions().isEmpty()) {
						MapKeyValueProto.MapKeyValuePair.Builder mapKey;
						for(String key: db.getOptions().keySet()) {
							mapKey = MapKeyValueProto.MapKeyValuePair.newBuilder();
							mapKey.setMapKey(key);
							mapKey.setMapValue(String.valueOf(db.getOptions().get(key)));
							dbProto.addOptions(mapKey);
						}
					}
					// Any non-empty container id is sent as the latest id string. Only a value
					// that passes isPositiveNumber is also sent parsed as an int. For example,
					// "101" sets both fields and "abc" sets only the string.
					if (!GlobalUtil.isNullOrEmpty(db.getVirtuozzoContainerId())) {
						// Set the latest virtuozzo container id string
						dbProto.setLatestVirtuozzoContainerId(db.getVirtuozzoContainerId());
						// Only if its a positive number.. assign it to the container id
						if (GlobalUtil.isPositiveNumber( db.getVirtuozzoContainerId())) {
							dbProto.setVirtuozzoContainerId(Integer.parseInt( db.getVirtuozzoContainerId()));
						}
					}
					proto.addDatabases(dbProto);
				}
			}
			
			if (policy.getFileBrowserSelectionModel() != null) {
				FileBrowserSelectionModel model = policy.getFileBrowserSelectionModel();
				FileBrowserSelectionModelProto.FileBrowserSelectionModel.Builder modelProto = FileBrowserSelectionModelProto.FileBrowserSelectionModel.newBuilder();
				// Only top-level child trees are added here, each converted together with its
				// parent tree, in model order.
				for(Tree<FileBrowserSelection> child : model.getChildTrees()) {
					modelProto.addChildren(setChild(child.getParentTree(), child));
				}
				proto.setFileBrowserSelectionModel(modelProto);
			}
			
			if (policy.getAdvancedFileExcludes() != null) {
				for(FileExclusion from : policy.getAdvancedFileExcludes()) {
					// An exclusion missing its pattern, recursive flag or advanced flag is dropped
					// without notice.
					if (from.getExclusionPattern() != null && from.getIsRecursive() != null && from.getIsAdvanced() != null) {
						PolicyProto.FileExclusion.Builder exclusionProto = PolicyProto.FileExclusion.newBuilder();
						exclusionProto.setPattern(from.getExclusionPattern());
						exclusionProto.setIsRecursive(from.getIsRecursive());
						exclusionProto.setIsAdvanced(from.getIsAdvanced());
						proto.addAdvancedFileExcludes(exclusionProto);
					}
				}
			}

			// The flag is unboxed and set only when true, so false leaves the protobuf default.
			if (policy.getBackUpAllExchangeInstances() ) {
				proto.setBackupALLExchangeInstances( policy.getBackUpAllExchangeInstances());
			}
			if (policy.getExchangeVerifyFrequency() != null) {
				// The verify frequency goes over the wire as its ordinal int, not as a protobuf
				// enum.
				proto.setExchangeVerifyFrequency( policy.getExchangeVerifyFrequency().ordinal());
			}
			
			if (policy.getverifyAllFrequency() != null) {
				proto.setVerifyAllFrequency( policy.getverifyAllFrequency());
			}
			
			if (policy.getTruncateExchangeLogs() != null) {
				proto.setTruncateExchangeLogs(policy.getTruncateExchangeLogs());
			}
						
			byte[] byteData = proto.build().toByteArray();
			byte[] response = null;
			// message type 43: add new policy
			response = R1ObfuscateSecureSender.sendComMsg(cdp.getIpHost(), cdp.getComSSLPort(),
					43, byteData);

			// A null reply counts as a failed read, not as success.
			if (response == null) {
				throw new ControlMessagingException("Messages.ControlMain.error-reading-request");
			} else {
				String responseStr = new String(response, InboundMessageProcessor.DCC_COMM_CHARSET);
				// Reply rules: a reply starting with "ACK" is success. "ERROR:" raises
				// RemoteException with the text after the six-character prefix, so "ERROR:disk
				// full" gives "disk full". "NAK" and "UNRECOGNIZED" both raise
				// RemoteUnrecognizedException. Any other text raises RemoteException with the
				// whole reply.
				if (!responseStr.startsWith("ACK")) if (responseStr.startsWith("ERROR:")) throw new RemoteException(responseStr.substring(6)); else if (responseStr.equals("NAK")) throw new RemoteUnrecognizedException(); else if (responseStr.equals("UNRECOGNIZED"))	throw new RemoteUnrecognizedException(); else throw new RemoteException(responseStr);
			}
		} catch (CertificateException e) {
			// Certificate and sender failures are rethrown as ControlMessagingException with a
			// message key. They therefore never leave this method in their own type, even though
			// the throws clause lists them.
			throw new ControlMessagingException("Messages.ControlMain.error-cdp-not-registered", e);
		} catch (SecureSenderException e) {
			throw new ControlMessagingException("Messages.ControlMain.error-sending-request-to-cdp-server", e);
		}
	}

	/**
	 * Asks the CDP server, as message type 44, to test one database connection for the given
	 * agent. The CDP id and agent id must be non-null.
	 */
	public static void testDatabaseConnection(UUID cpdId, UUID agentId, Policy.DatabaseInstance db) throws ControlMessagingException, SecureSenderException, CertificateException, RemoteUnrecognizedException, RemoteException {
		try {
			final CDP cdp = CDPFacade.getCDPById(cpdId);
			
			UUIDProto.UUID.Builder agent = UUIDProto.UUID.newBuilder();
			agent.setLeastSignificantBits(agentId.getLeastSignificantBits());
			agent.setMostSignificantBits(agentId.getMostSignificantBits());
			
			PolicyProto.DatabaseInstance.Builder dbProto = PolicyProto.DatabaseInstance.newBuilder();
			if (db.getEnabled() != null) {
				dbProto.setEnabled(db.getEnabled());
			}
			if (db.getName() != null) {
				dbProto.setName(db.getName());
			}
			dbProto.setUseAlternateHostName(db.getUseAlternateHostName());
			if (db.getHostName() != null) {
				dbProto.setHostName(db.getHostName());
			}
			if (db.getPortNumber() != null) {
				dbProto.setPortNumber(db.getPortNumber());
			}
			if (db.getUserName() != null) {
				dbProto.setUserName(db.getUserName());
			}
			if (db.getPassword() != null) {
				dbProto.setPassword(db.getPassword());
			}
			if (db.getUseAlternateBaseDirectory() != null) {
				dbProto.setUseAlternateBaseDirectory(db.getUseAlternateBaseDirectory());
			}
			if (db.getBaseDirectory() != null) {
				dbProto.setBaseDirectory(db.getBaseDirectory());
			}
			if (db.getUseAlternateDataDirectory() != null) {
				dbProto.setUseAlternateDataDirectory(db.getUseAlternateDataDirectory());
			}
			if (db.getDataDirectory() != null) {
				dbProto.setDataDirectory(db.getDataDirectory());
			}
			if (db.getType() != null) {
				dbProto.setType(PolicyProto.DatabaseType.values()[db.getType().ordinal()]);
			}
			if (!db.getOptions().isEmpty()) {
				MapKeyValueProto.MapKeyValuePair.Builder mapKey;
				for(String key: db.getOptions().keySet()) {
					mapKey = MapKeyValueProto.MapKeyValuePair.newBuilder();
					mapKey.setMapKey(key);
					mapKey.setMapValue(String.valueOf(db.getOptions().get(key)));
					dbProto.addOptions(mapKey);
				}
			}
			
			if (!GlobalUtil.isNullOrEmpty(db.getVirtuozzoContainerId())) {
				// Set the latest virtuozzo container id string
				dbProto.setLatestVirtuozzoContainerId(db.getVirtuozzoContainerId());
				// Only if its a positive number.. assign it to the container id
				if (GlobalUtil.isPositiveNumber( db.getVirtuozzoContainerId())) {
					dbProto.setVirtuozzoContainerId(Integer.parseInt( db.getVirtuozzoContainerId()));
				}
			}
				
			
			// The request carries only the agent id and the single database; no policy is sent.
			PolicyProto.TestDatabaseConnection.Builder proto = PolicyProto.TestDatabaseConnection.newBuilder();
			proto.setAgentId(agent);
			proto.setDatabases(dbProto);
			
			byte[] byteData = proto.build().toByteArray();
			byte[] response = null;
			// message type 44: test database connection
			response = R1ObfuscateSecureSender.sendComMsg(cdp.getIpHost(), cdp.getComSSLPort(), 44, byteData);
			if (response == null) {
				throw new ControlMessagingException("Messages.ControlMain.error-reading-request");
			} else {
				String responseStr = new String(response,InboundMessageProcessor.DCC_COMM_CHARSET);
				// Replies are handled by the same rules as in createPolicy.
				if (!responseStr.startsWith("ACK")) {
					if (responseStr.startsWith("ERROR:")) {
						throw new RemoteException(responseStr.substring(6));
					}
					else if (responseStr.equals("NAK")){
						throw new RemoteUnrecognizedException();
					} else if (responseStr.equals("UNRECOGNIZED")) {
						throw new RemoteUnrecognizedException();
					} else {
						throw new RemoteException(responseStr);
					}
				}
			}
		} catch (CertificateException e) {
			throw new ControlMessagingException("Messages.ControlMain.error-cdp-not-registered", e);
		} catch (SecureSenderException e) {
			throw new ControlMessagingException("Messages.ControlMain.error-sending-request-to-cdp-server", e);
		}
	}
	
	/**
	 * Requests the list of root filesystem paths of an agent through its CDP server.
	 */
	public static List<String> getRootFileSystemPaths(UUID agentId) throws ControlMessagingException, SecureSenderException, CertificateException, RemoteUnrecognizedException, RemoteException {
		// Every failure path throws, so the caller never gets this initial empty list back on
		// error.
		List<String> list = new ArrayList<String>();
		try {
			FileSystemProto.RootPathListRequest.Builder proto = FileSystemProto.RootPathListRequest.newBuilder();
			UUIDProto.UUID.Builder uuid = UUIDProto.UUID.newBuilder();
			uuid.setLeastSignificantBits(agentId.getLeastSignificantBits());
			uuid.setMostSignificantBits(agentId.getMostSignificantBits());
			proto.setAgentID(uuid);
			// The agent record is looked up only to find the CDP host and port to send to.
			Agent agent = AgentFacade.getAgentById(agentId);
			byte[] byteData = proto.build().toByteArray();
			byte[] response = null;
			// message type 48: get root path list
			response = R1ObfuscateSecureSender.sendComMsg(agent.getCdp().getIpHost(),
					agent.getCdp().getComSSLPort(),
					48, byteData);

			if (response == null) {
				throw new ControlMessagingException("Messages.ControlMain.error-reading-request");
			} else {
				String responseStr = new String(response, InboundMessageProcessor.DCC_COMM_CHARSET);
				// Unlike the other requests, the text after "ERROR:" is not passed on in the
				// exception.
				if (responseStr.startsWith("ERROR:")) {
					throw new RemoteException();
				} else if (responseStr.equals("NAK")) {
					throw new RemoteUnrecognizedException();
				} else if (responseStr.equals("UNRECOGNIZED")) {
					throw new RemoteUnrecognizedException();
				} else {
					// Any reply that is not one of the error words is parsed as a RootPathList.
					// Bytes that do not parse end in the InvalidProtocolBufferException handler.
					FileSystemProto.RootPathList entries = FileSystemProto.RootPathList.parseFrom(response);
					list = entries.getPathList();
				}
			}			
		} catch (CertificateException e) {
			throw new ControlMessagingException("Messages.ControlMain.error-cdp-not-registered", e);
		} catch (SecureSenderException e) {
			throw new ControlMessagingException("Messages.ControlMain.error-sending-request", e);
		} catch (InvalidProtocolBufferException ie) {
			// A malformed reply is reported with the same key as a null reply.
			throw new ControlMessagingException("Messages.ControlMain.error-reading-request");
		}
		return  list;
	}	
}
