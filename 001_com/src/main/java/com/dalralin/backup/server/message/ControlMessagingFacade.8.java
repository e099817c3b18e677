package com.dalralin.backup.server.message;

import com.dalralin.GlobalUtil;
import com.dalralin.backup.server.exception.SecureSenderException;
import com.dalralin.backup.server.net.ControlPanelProto;
import com.dalralin.backup.server.net.FileBrowserSelectionModelProto;
import com.dalralin.backup.server.net.MapKeyValueProto;
import com.dalralin.backup.server.net.PolicyProto;
import com.dalralin.backup.server.net.UUIDProto;
import com.dalralin.backup.server.om.entity.ArchiveScheduleInfo;
import com.dalralin.backup.server.om.pojo.FileBrowserSelection;
import com.dalralin.backup.server.om.pojo.FileBrowserSelectionModel;
import com.dalralin.backup.server.om.pojo.FileExclusion;
import com.dalralin.control.dao.pojo.CDP;
import com.dalralin.control.facade.CDPFacade;
import com.dalralin.util.safe.R1ObfuscateSecureSender;
import com.dalralin.util.tree.Tree;
import com.dalralin.web.dispatcher.pojo.Policy;
import java.security.cert.CertificateException;

/**
 * Sends policy changes from this server to a CDP server as protobuf messages and turns the CDP's
 * text reply into exceptions. Each method looks up the CDP by the policy's CDP id and sends the
 * request to that CDP's host and SSL port.
 */
public class ControlMessagingFacade {
	
	/**
	 * Builds the whole policy as one PolicyProto.Policy and sends it to the policy's CDP. Optional
	 * fields left null on the policy are left unset in the message. A reply that does not start
	 * with "ACK" becomes a ControlMessagingException carrying the reply text.
	 */
	public static void saveBulkPolicy(Policy policy) throws ControlMessagingException{
		try {

			UUIDProto.UUID.Builder cdpId = UUIDProto.UUID.newBuilder();
			cdpId.setLeastSignificantBits(policy.getCdpId().getLeastSignificantBits());
			cdpId.setMostSignificantBits(policy.getCdpId().getMostSignificantBits());
			
			CDP cdp = CDPFacade.getCDPById(policy.getCdpId());
			
			UUIDProto.UUID.Builder diskSafeId = null;
			if(policy.getDiskSafeId() != null){
				diskSafeId = UUIDProto.UUID.newBuilder();
				diskSafeId.setLeastSignificantBits(policy.getDiskSafeId().getLeastSignificantBits());
				diskSafeId.setMostSignificantBits(policy.getDiskSafeId().getMostSignificantBits());
			}
			
			UUIDProto.UUID.Builder taskId = UUIDProto.UUID.newBuilder();
			taskId.setLeastSignificantBits(policy.getId().getLeastSignificantBits());
			taskId.setMostSignificantBits(policy.getId().getMostSignificantBits());
			
			UUIDProto.UUID.Builder userId = UUIDProto.UUID.newBuilder();
			userId.setLeastSignificantBits(policy.getUserId().getLeastSignificantBits());
			userId.setMostSignificantBits(policy.getUserId().getMostSignificantBits());


			PolicyProto.Policy.Builder proto = PolicyProto.Policy.newBuilder();
			proto.setUuid(taskId);
			// Saving always sends the policy as not deleted.
			proto.setDeleteFlag(false);
			proto.setCdpUuid(cdpId);
			if(diskSafeId != null){
				proto.setDiskSafeUuid(diskSafeId);
			}
			// The name is set without a null check, so a policy with no name fails while the
			// message is built.
			proto.setName(policy.getName());
			if(policy.getDescription() != null){
				proto.setDescription(policy.getDescription());
			}
			proto.setEnabled(policy.getEnabled());
			
			if(policy.getFrequencyType() != null){
				// The value is mapped by position, so PolicyProto.FrequencyType must declare its
				// constants in the same order as the policy's enum. If the proto enum is shorter,
				// this throws ArrayIndexOutOfBoundsException.
				proto.setFrequencyType(PolicyProto.FrequencyType.values()[policy.getFrequencyType().ordinal()]);
			}
				
			if(policy.getCrontabEntry() != null){
				proto.setCrontabEntry(policy.getCrontabEntry().getCronExpression());
			}
			
			if(policy.getMergeFrequencyType() != null){
				proto.setMergeFrequencyType(PolicyProto.FrequencyType.values()[policy.getMergeFrequencyType().ordinal()]);
			}
				
			if(policy.getMergeCrontabEntry() != null){
				proto.setMergeCrontabEntry(policy.getMergeCrontabEntry().getCronExpression());
			}		
			
			if(userId != null){
				proto.setUserUuid(userId);
			}
			if(policy.getRecoveryPointLimit() != null){
				proto.setRecoveryPointLimit(policy.getRecoveryPointLimit());
			}
			
			if(policy.getArchiveSchedulesMode() != null){
				proto.setArchiveSchedulesMode(policy.getArchiveSchedulesMode());
			}
			
			// Every field of every schedule is read without a null check, so each schedule needs
			// an id, archive type and crontab entry.
			if(policy.getArchiveSchedules().size() > 0){

				for(ArchiveScheduleInfo schedule : policy.getArchiveSchedules()){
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
			
		
			if(policy.getBackupALLSQLServerInstances() != null){
				proto.setBackupALLSQLServerInstances(policy.getBackupALLSQLServerInstances());
			}
			
			if(policy.getForceMD5() != null){
				proto.setForceMD5(policy.getForceMD5());
			}
			
			if(policy.getVerifyChecksums() != null){
				proto.setVerifyChecksums(policy.getVerifyChecksums());
			}
			
			if(policy.getMultiVolumeSnapshot() != null){
				proto.setMultiVolumeSnapshot(policy.getMultiVolumeSnapshot());
			}
			
			if(policy.getBackingFileLocation() != null){
				proto.setBackingFileLocation(policy.getBackingFileLocation());
			}
			
			if(policy.getSkipAllVSSWriters() != null){
				proto.setSkipAllVSSWriters(policy.getSkipAllVSSWriters());
			}
		
			if(policy.getControlPanelInstances().isEmpty() == false){
				
				for(Policy.ControlPanelInstance cp : policy.getControlPanelInstances()){
					PolicyProto.ControlPanelInstance.Builder cpProto = PolicyProto.ControlPanelInstance.newBuilder();
					
					if(cp.getId() != null){
						UUIDProto.UUID.Builder cpId = UUIDProto.UUID.newBuilder();
						cpId.setLeastSignificantBits(cp.getId().getLeastSignificantBits());
						cpId.setMostSignificantBits(cp.getId().getMostSignificantBits());
						cpProto.setCPId(cpId);
					}
					
					if(cp.getEnabled() != null){
						cpProto.setEnabled(cp.getEnabled());
					}
					
					if(cp.getName() != null){
						cpProto.setName(cp.getName());
					}
					
					if(cp.getDescription() != null){
						cpProto.setDescription(cp.getDescription());
					}
					
					if(cp.getType() != null){
						// The value is mapped by ordinal, so CPType must keep the same constant
						// order as the control panel type enum.
						cpProto.setType(ControlPanelProto.CPInstanceMsg.CPType.values()[cp.getType().ordinal()]);
					}
					
					if(cp.getOptions().isEmpty() == false){
						for(String key : cp.getOptions().keySet()){
							MapKeyValueProto.MapKeyValuePair.Builder mapKey = MapKeyValueProto.MapKeyValuePair.newBuilder();
							mapKey.setMapKey(key);
							// Option values are passed through as they are, unlike the database
							// options below, which go through String.valueOf.
							mapKey.setMapValue(cp.getOptions().get(key));
							cpProto.addOptions(mapKey);
						}
					}
					
					if(cp.getAuthScript() != null){
						cpProto.setAuthScript(cp.getAuthScript());
					}
					
					if(cp.getListUsersString() != null){
						cpProto.setListUsersScript(cp.getListUsersString());
					}
					
					proto.addControlPanels(cpProto);
				}
			}
			
			if(policy.getDatabaseInstances().isEmpty() == false){
				for(Policy.DatabaseInstance db : policy.getDatabaseInstances()){
					
					PolicyProto.DatabaseInstance.Builder dbProto = PolicyProto.DatabaseInstance.newBuilder();
					if(db.getEnabled() != null){
						dbProto.setEnabled(db.getEnabled());
					}
					
					if(db.getName() != null){
						dbProto.setName(db.getName());
					}
					
					// This is set with no null check, unlike the other database fields.
					dbProto.setUseAlternateHostName(db.getUseAlternateHostName());
					if(db.getHostName() != null){
						dbProto.setHostName(db.getHostName());
					}
					
					if(db.getPortNumber() != null){
						dbProto.setPortNumber(db.getPortNumber());
					}
					
					if(db.getUserName() != null){
						dbProto.setUserName(db.getUserName());
					}
					
					if(db.getPassword() != null){
						dbProto.setPassword(db.getPassword());
					}
					
					if(db.getUseAlternateBaseDirectory() != null){
						dbProto.setUseAlternateBaseDirectory(db.getUseAlternateBaseDirectory());
					}
					
					if(db.getBaseDirectory() != null){
						dbProto.setBaseDirectory(db.getBaseDirectory());
					}
					
					if(db.getUseAlternateDataDirectory() != null){
						dbProto.setUseAlternateDataDirectory(db.getUseAlternateDataDirectory());
					}
					
					if(db.getDataDirectory() != null){
						dbProto.setDataDirectory(db.getDataDirectory());
					}
					
					if(db.getType() != null){
						// The value is mapped by ordinal, so PolicyProto.DatabaseType must keep
						// the same constant order as the database type enum.
						dbProto.setType(PolicyProto.DatabaseType.values()[db.getType().ordinal()]);
					}
					
					if(db.getOptions().isEmpty() == false){
						for(String key : db.getOptions().keySet()){
							MapKeyValueProto.MapKeyValuePair.Builder mapKey = MapKeyValueProto.MapKeyValuePair.newBuilder();
							mapKey.setMapKey(key);
							// String.valueOf turns a null option value into the text "null" rather
							// than dropping the entry.
							mapKey.setMapValue(String.valueOf(db.getOptions().get(key)));
							dbProto.addOptions(mapKey);
						}
					}
					
					if(GlobalUtil.isNullOrEmpty(db.getVirtuozzoContainerId()) == false){
						// The raw id is always sent when present. For example, "101" is sent both
						// as text and as the number 101, while "abc" is sent only as text.
						dbProto.setLatestVirtuozzoContainerId(db.getVirtuozzoContainerId());
						// the numeric id is only set when the container id is a number
						if(GlobalUtil.isPositiveNumber(db.getVirtuozzoContainerId())){
							dbProto.setVirtuozzoContainerId(Integer.parseInt(db.getVirtuozzoContainerId()));
						}
					}
					
					proto.addDatabases(dbProto);
				}
			}
			
			if(policy.getFileBrowserSelectionModel() != null){
				
				FileBrowserSelectionModel model = policy.getFileBrowserSelectionModel();
				FileBrowserSelectionModelProto.FileBrowserSelectionModel.Builder modelProto = FileBrowserSelectionModelProto.FileBrowserSelectionModel.newBuilder();
				
				for(Tree<FileBrowserSelection> child : model.getChildTrees()){
					// Each top-level child tree of the selection model becomes one child of the
					// model message.
					modelProto.addChildren(setChild(child.getParentTree(), child));
				}
				proto.setFileBrowserSelectionModel(modelProto);
			}
			
			if(policy.getAdvancedFileExcludes() != null){
				
				for(FileExclusion from : policy.getAdvancedFileExcludes()){
					
					// An exclusion is sent only if its pattern, recursive flag and advanced flag
					// are all set. Any other entry is dropped without an error.
					if(from.getExclusionPattern() != null && from.getIsRecursive() != null && from.getIsAdvanced() != null){
					
						PolicyProto.FileExclusion.Builder exclusionProto = PolicyProto.FileExclusion.newBuilder();
						exclusionProto.setPattern(from.getExclusionPattern());
						exclusionProto.setIsRecursive(from.getIsRecursive());
						exclusionProto.setIsAdvanced(from.getIsAdvanced());
						proto.addAdvancedFileExcludes(exclusionProto);
					}
				}
			}
	
			
			if(policy.getBackUpAllExchangeInstances()){
				proto.setBackupALLExchangeInstances(policy.getBackUpAllExchangeInstances());
			}
			
			if (policy.getExchangeVerifyFrequency() != null) {
				// The frequency is sent as its ordinal number, so reordering that enum changes the
				// value the CDP receives.
				proto.setExchangeVerifyFrequency(policy.getExchangeVerifyFrequency().ordinal());
			}
			
			if (policy.getverifyAllFrequency() != null) {
				proto.setVerifyAllFrequency(policy.getverifyAllFrequency());
			}
			
			if (policy.getTruncateExchangeLogs() != null) {
				proto.setTruncateExchangeLogs(policy.getTruncateExchangeLogs());
			}
			
			byte[] byteData = proto.build().toByteArray();
			
			
			// The number passed to sendComMsg selects the request type on the CDP. The enable,
			// disable and delete methods below send the same PolicyRequest body and differ only in
			// this number.
			byte[] response = R1ObfuscateSecureSender.sendComMsg(cdp.getIpHost(), cdp.getComSSLPort(), 62, byteData );
			
			// A null reply means nothing usable came back, which is reported separately from a
			// negative reply.
			if(response == null ){
				throw new ControlMessagingException("Messages.ControlMain.error-reading-request");
			}
			
			
			// The reply is decoded with the same charset that InboundMessageProcessor uses for CDP
			// traffic.
			String responseStr = new String(response, InboundMessageProcessor.DCC_COMM_CHARSET);
			
			// Only a prefix match is checked, so any reply starting with "ACK" counts as success.
			// For "ERROR:disk full", substring(6) removes the 6-character "ERROR:" prefix and
			// leaves "disk full".
			if(responseStr.startsWith("ACK") == false){
				throw new ControlMessagingException(responseStr.startsWith("ERROR:") ? responseStr.substring(6) : responseStr);
			}
		}catch (CertificateException e) {
			// A certificate failure is reported as the CDP not being registered.
			throw new ControlMessagingException("Messages.ControlMain.error-cdp-not-registered", e);
		}catch (SecureSenderException e) {
			throw new ControlMessagingException("Messages.ControlMain.error-sending-request-to-cdp-server", e);
		}
	}
	

	/**
	 * Asks the CDP to disable the policy identified by the policy id. Only the id is sent. Replies
	 * are mapped to exceptions: "ERROR:" text and any unknown reply become RemoteException, while
	 * "NAK" and "UNRECOGNIZED" become RemoteUnrecognizedException.
	 */
	public static void disablePolicy(Policy policy) throws ControlMessagingException, SecureSenderException, CertificateException, RemoteUnrecognizedException, RemoteException{
		try {
			UUIDProto.UUID.Builder Uuid = UUIDProto.UUID.newBuilder();
			Uuid.setLeastSignificantBits(policy.getId().getLeastSignificantBits());
			Uuid.setMostSignificantBits(policy.getId().getMostSignificantBits());
			
			CDP cdp = CDPFacade.getCDPById(policy.getCdpId());
			
			PolicyProto.PolicyRequest.Builder request = PolicyProto.PolicyRequest.newBuilder();
			request.setTaskInstanceID(Uuid);
			byte[] byteData = request.build().toByteArray();
			
			byte[] response = R1ObfuscateSecureSender.sendComMsg(cdp.getIpHost(), cdp.getComSSLPort(), 40, byteData );
			
			if(response == null ){
				throw new ControlMessagingException("Messages.ControlMain.error-reading-request");
			}

			String responseStr = new String(response, InboundMessageProcessor.DCC_COMM_CHARSET);
			
			if(responseStr.startsWith("ACK") == false){
				if(responseStr.startsWith("ERROR:")){
					throw new RemoteException(responseStr.substring(6));
				}else if(responseStr.equals("NAK")){
					throw new RemoteUnrecognizedException();
				}
				else if(responseStr.equals("UNRECOGNIZED")){
					throw new RemoteUnrecognizedException();
				}else{
					// Any other reply is passed on whole as the error text.
					throw new RemoteException(responseStr);
				}
			}
		}catch (CertificateException e){
			throw new ControlMessagingException("Messages.ControlMain.error-cdp-not-registered", e);
		}catch (SecureSenderException e) {
			throw new ControlMessagingException("Messages.ControlMain.error-sending-request", e);
		}
	}
	
	/**
	 * Asks the CDP to enable the policy identified by the policy id. The request body and reply
	 * handling are the same as in disablePolicy; only the request number differs.
	 */
	public static void enablePolicy(Policy policy) throws ControlMessagingException, SecureSenderException, CertificateException, RemoteUnrecognizedException, RemoteException{
		try {
			UUIDProto.UUID.Builder Uuid = UUIDProto.UUID.newBuilder();
			Uuid.setLeastSignificantBits(policy.getId().getLeastSignificantBits());
			Uuid.setMostSignificantBits(policy.getId().getMostSignificantBits());
			
			CDP cdp = CDPFacade.getCDPById(policy.getCdpId());
			
			PolicyProto.PolicyRequest.Builder request = PolicyProto.PolicyRequest.newBuilder();
			request.setTaskInstanceID(Uuid);
			byte[] byteData = request.build().toByteArray();
			
			byte[] response = R1ObfuscateSecureSender.sendComMsg(cdp.getIpHost(), cdp.getComSSLPort(), 41, byteData );
			
			if(response == null ){
				throw new ControlMessagingException("Messages.ControlMain.error-reading-request");
			}

			String responseStr = new String(response, InboundMessageProcessor.DCC_COMM_CHARSET);
			
			if(responseStr.startsWith("ACK") == false){
				if(responseStr.startsWith("ERROR:")){
					throw new RemoteException(responseStr.substring(6));
				}else if(responseStr.equals("NAK")){
					throw new RemoteUnrecognizedException();
				}
				else if(responseStr.equals("UNRECOGNIZED")){
					throw new RemoteUnrecognizedException();
				}else{
					throw new RemoteException(responseStr);
				}
			}
		}catch (CertificateException e) {
			throw new ControlMessagingException("Messages.ControlMain.error-cdp-not-registered", e);
		}catch (SecureSenderException e) {
			throw new ControlMessagingException("Messages.ControlMain.error-sending-request", e);
		}
	}
	
	/**
	 * Asks the CDP to delete the policy identified by the policy id. The request body and reply
	 * handling are the same as in disablePolicy; only the request number differs.
	 */
	public static void deletePolicy(Policy policy) throws ControlMessagingException, SecureSenderException, CertificateException, RemoteUnrecognizedException, RemoteException{
		try {
			UUIDProto.UUID.Builder Uuid = UUIDProto.UUID.newBuilder();
			Uuid.setLeastSignificantBits(policy.getId().getLeastSignificantBits());
			Uuid.setMostSignificantBits(policy.getId().getMostSignificantBits());
			
			CDP cdp = CDPFacade.getCDPById(policy.getCdpId());
			
			PolicyProto.PolicyRequest.Builder request = PolicyProto.PolicyRequest.newBuilder();
			request.setTaskInstanceID(Uuid);
			byte[] byteData = request.build().toByteArray();
			
			byte[] response = R1ObfuscateSecureSender.sendComMsg(cdp.getIpHost(), cdp.getComSSLPort(), 42, byteData );
			
			if(response == null ){
				throw new ControlMessagingException("Messages.ControlMain.error-reading-request");
			}

			String responseStr = new String(response, InboundMessageProcessor.DCC_COMM_CHARSET);
			
			if(responseStr.startsWith("ACK") == false){
				if(responseStr.startsWith("ERROR:")){
					throw new RemoteException(responseStr.substring(6));
				}else if(responseStr.equals("NAK")){
					throw new RemoteUnrecognizedException();
				}
				else if(responseStr.equals("UNRECOGNIZED")){
					throw new RemoteUnrecognizedException();
				}else{
					throw new RemoteException(responseStr);
				}
			}
		}catch (CertificateException e) {
			throw new ControlMessagingException("Messages.ControlMain.error-cdp-not-registered", e);
		}catch (SecureSenderException e) {
			throw new ControlMessagingException("Messages.ControlMain.error-sending-request", e);
		}
	}

}
