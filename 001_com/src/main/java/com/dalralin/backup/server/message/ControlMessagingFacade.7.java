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
import java.util.Iterator;

/**
 * Turns web-side policy objects into protobuf messages and sends them to a CDP server.
 */
public class ControlMessagingFacade {

	

	/**
	 * Returns normally only when the server replies with ACK. Every other outcome surfaces as an
	 * exception.
	 */
	public static void savePolicy(Policy policy) throws ControlMessagingException, SecureSenderException, CertificateException, RemoteUnrecognizedException, RemoteException {
		try{
			
			// Java UUIDs are sent as their two 64-bit halves.
			UUIDProto.UUID.Builder cdpId = UUIDProto.UUID.newBuilder();
			cdpId.setLeastSignificantBits(policy.getCdpId().getLeastSignificantBits());
			cdpId.setMostSignificantBits(policy.getCdpId().getMostSignificantBits());
			// The CDP record is used only for the host and port the message is sent to.
			CDP cdp = CDPFacade.getCDPById(policy.getCdpId());
			
			UUIDProto.UUID.Builder diskSafeId=null;
			if(policy.getDiskSafeId()!=null){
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
			
			
			com.dalralin.backup.server.net.PolicyProto.Policy.Builder  proto = PolicyProto.Policy.newBuilder();	
			proto.setUuid(taskId);
			// This message always saves a policy and never requests its deletion.
			proto.setDeleteFlag(false);
			proto.setCdpUuid(cdpId);
			// The disk safe is optional, and its proto field stays unset when the policy has none.
			if(diskSafeId!=null){
			   proto.setDiskSafeUuid(diskSafeId);
			}
			proto.setName(policy.getName());			
			if(policy.getDescription() !=null){				
			  proto.setDescription(policy.getDescription());
			}
			proto.setEnabled(policy.getEnabled());
			
			if(policy.getFrequencyType() != null){
				// The enum is mapped by ordinal position, so Policy's frequency enum and
				// PolicyProto.FrequencyType must keep the same order. A constant beyond the proto
				// enum's length throws ArrayIndexOutOfBoundsException.
				proto.setFrequencyType(PolicyProto.FrequencyType.values()[policy.getFrequencyType().ordinal()]);
			}
			
			if(policy.getCrontabEntry() != null){				
				proto.setCrontabEntry(policy.getCrontabEntry().getCronExpression());
			}
			
			if(policy.getMergeFrequencyType() !=null){		
				proto.setMergeFrequencyType(PolicyProto.FrequencyType.values()[policy.getMergeFrequencyType().ordinal()]);
				
				
			}
			
			if(policy.getMergeCrontabEntry() !=null){
				proto.setMergeCrontabEntry(policy.getMergeCrontabEntry().getCronExpression());
			}
			
			if(userId !=null){
				proto.setUserUuid(userId);
			}
			
			if(policy.getRecoveryPointLimit() !=null){
				proto.setRecoveryPointLimit(policy.getRecoveryPointLimit());
			}
			
			if( policy.getArchiveSchedules().size() > 0){
				
				// Every schedule needs an id, an archive type and a crontab entry, since these are
				// read without null checks. The frequency is sent as the archive type's constant
				// name.
				Iterator<ArchiveScheduleInfo> it = policy.getArchiveSchedules().iterator();
				while(it.hasNext()){
					com.dalralin.backup.server.net.PolicyProto.ArchiveSchedule.Builder archiveSchedule= PolicyProto.ArchiveSchedule.newBuilder();
					ArchiveScheduleInfo schd = it.next();
					
					UUIDProto.UUID.Builder archiveScheduleId = UUIDProto.UUID.newBuilder();
					archiveScheduleId.setMostSignificantBits(schd.getId().getMostSignificantBits());
					archiveScheduleId.setLeastSignificantBits(schd.getId().getLeastSignificantBits());
					archiveSchedule.setId(archiveScheduleId);
					archiveSchedule.setPointLimit(schd.getRetentionCount());
					archiveSchedule.setReplicate(schd.getReplicate());
					archiveSchedule.setFrequency(schd.getArchiveType().name());
					archiveSchedule.setCronEntry(schd.getCrontabEntry().getCronExpression());
					proto.addArchiveSchedules(archiveSchedule);

				}
			}
			
			if(policy.getBackupALLSQLServerInstances() !=null){
				proto.setBackupALLSQLServerInstances(policy.getBackupALLSQLServerInstances());
			}
			
			if(policy.getForceMD5()!=null){
				proto.setForceMD5(policy.getForceMD5());
			}
			
			if(policy.getVerifyChecksums()!=null){
				proto.setVerifyChecksums(policy.getVerifyChecksums());
			}
			
			if(policy.getMultiVolumeSnapshot() !=null){
				proto.setMultiVolumeSnapshot(policy.getMultiVolumeSnapshot());
				
			}
			if(policy.getBackingFileLocation() !=null){				
				proto.setBackingFileLocation(policy.getBackingFileLocation());
			}
			if(policy.getSkipAllVSSWriters() !=null){
				proto.setSkipAllVSSWriters(policy.getSkipAllVSSWriters());
			}
			if( ! policy.getControlPanelInstances().isEmpty() ){
				
				Iterator<Policy.ControlPanelInstance> it = policy.getControlPanelInstances().iterator();
				while(it.hasNext()){
					Policy.ControlPanelInstance cp = it.next();
					com.dalralin.backup.server.net.PolicyProto.ControlPanelInstance.Builder cpProto = PolicyProto.ControlPanelInstance.newBuilder();
					if(cp.getId() !=null){
						UUIDProto.UUID.Builder cpId = UUIDProto.UUID.newBuilder();
						cpId.setLeastSignificantBits(cp.getId().getLeastSignificantBits());
						cpId.setMostSignificantBits(cp.getId().getMostSignificantBits());
						cpProto.setCPId(cpId);
					}
					
					if(cp.getEnabled() != null){
						cpProto.setEnabled(cp.getEnabled());
					}
					
					if(cp.getName() !=null){
						cpProto.setName(cp.getName());
					}
					
					
					if(cp.getDescription() !=null){
						cpProto.setDescription(cp.getDescription());
					}
					
					if(cp.getType() !=null){
						// Same ordinal mapping as the frequency types, so CPType must keep the
						// control panel type order.
						cpProto.setType(ControlPanelProto.CPInstanceMsg.CPType.values()[cp.getType().ordinal()]);
					}
					
					if(! cp.getOptions().isEmpty()){
						Iterator<String> optionsIt = cp.getOptions().keySet().iterator();
						while(optionsIt.hasNext()){
							String key = optionsIt.next();
							MapKeyValueProto.MapKeyValuePair.Builder mapKey = MapKeyValueProto.MapKeyValuePair.newBuilder();
							mapKey.setMapKey(key);
							// Control panel option values are cast, so each must be a String or
							// null. Any other type throws ClassCastException.
							mapKey.setMapValue( (String) cp.getOptions().get(key));
							cpProto.addOptions(mapKey);
						}
					}
					
					if(cp.getAuthScript() != null){
						cpProto.setAuthScript(cp.getAuthScript());
					}
					
					if(cp.getListUsersString() !=null){
						cpProto.setListUsersScript(cp.getListUsersString());
					}
					
				   proto.addControlPanels(cpProto);
				}
			}
			
			if(! policy.getDatabaseInstances().isEmpty()){
				Iterator<Policy.DatabaseInstance> databaseInstancesIt = policy.getDatabaseInstances().iterator();
				while(databaseInstancesIt.hasNext()){
					Policy.DatabaseInstance db = databaseInstancesIt.next();
					com.dalralin.backup.server.net.PolicyProto.DatabaseInstance.Builder dbProto = PolicyProto.DatabaseInstance.newBuilder();
					if(db.getEnabled() !=null){
						dbProto.setEnabled(db.getEnabled());
					}
					if(db.getName() !=null){
						dbProto.setName(db.getName());
					}
					dbProto.setUseAlternateHostName(db.getUseAlternateHostName());
					if(db.getHostName() !=null){
						dbProto.setHostName(db.getHostName());
					}
					if(db.getPortNumber() !=null){
						dbProto.setPortNumber(db.getPortNumber());
					}
					if(db.getUserName() !=null){
						dbProto.setUserName(db.getUserName());
					}
					if(db.getPassword() !=null){
						dbProto.setPassword(db.getPassword());
					}
					if(db.getUseAlternateBaseDirectory() !=null){
						dbProto.setUseAlternateBaseDirectory(db.getUseAlternateBaseDirectory());
					}
					if(db.getBaseDirectory() !=null){
						dbProto.setBaseDirectory(db.getBaseDirectory());
					}
					if(db.getUseAlternateDataDirectory() !=null){
						dbProto.setUseAlternateDataDirectory(db.getUseAlternateDataDirectory());
					}
					if(db.getDataDirectory() !=null){
						dbProto.setDataDirectory(db.getDataDirectory());
					}
					
					if(db.getType() !=null){
						// Same ordinal mapping, so DatabaseType must keep the database type order.
						dbProto.setType(PolicyProto.DatabaseType.values()[db.getType().ordinal()]);
					}
					if(! db.getOptions().isEmpty()){
						Iterator<String> optionsIt = db.getOptions().keySet().iterator();
						while(optionsIt.hasNext()){
							String key = optionsIt.next();
							MapKeyValueProto.MapKeyValuePair.Builder mapKey = MapKeyValueProto.MapKeyValuePair.newBuilder();
							mapKey.setMapKey(key);
							// Database option values may be any type. String.valueOf turns each
							// into text, and a null value becomes "null".
							mapKey.setMapValue(String.valueOf(db.getOptions().get(key)));
							dbProto.addOptions(mapKey);
						}
					}
					
					/* SET Virtuozzo Container Id if found.
					 * 
					 */
					
					if(!GlobalUtil.isNullOrEmpty(db.getVirtuozzoContainerId())){
						//set old one
						dbProto.setLatestVirtuozzoContainerId( db.getVirtuozzoContainerId() );
						
						// set new one that's an int
						if( GlobalUtil.isPositiveNumber(db.getVirtuozzoContainerId()) ){
							dbProto.setVirtuozzoContainerId( Integer.parseInt( db.getVirtuozzoContainerId() ) );
						}
					}
					
					proto.addDatabases(dbProto);
				}
				
			}
			
			if(policy.getFileBrowserSelectionModel() !=null){
				FileBrowserSelectionModel model = policy.getFileBrowserSelectionModel();
				com.dalralin.backup.server.net.FileBrowserSelectionModelProto.FileBrowserSelectionModel.Builder modelProto = FileBrowserSelectionModelProto.FileBrowserSelectionModel.newBuilder();
				
				// Each top-level tree becomes one child message, converted together with its
				// parent tree.
				for(Tree<FileBrowserSelection> child : model.getChildTrees())
				{
					modelProto.addChildren(setChild(child.getParentTree(),child));
				}
				
				
				proto.setFileBrowserSelectionModel(modelProto);
			}
			
			if(policy.getAdvancedFileExcludes() != null){
				
				Iterator<FileExclusion> it = policy.getAdvancedFileExcludes().iterator();
				while(it.hasNext()){
					FileExclusion from = it.next();
					// Exclusions missing a pattern, recursive flag or advanced flag are skipped
					// without error.
					if( from.getExclusionPattern() != null && from.getIsRecursive() != null && from.getIsAdvanced() != null){
						com.dalralin.backup.server.net.PolicyProto.FileExclusion.Builder exclusionProto = PolicyProto.FileExclusion.newBuilder();
						exclusionProto.setPattern(from.getExclusionPattern());
						exclusionProto.setIsRecursive(from.getIsRecursive());
						exclusionProto.setIsAdvanced(from.getIsAdvanced());
						proto.addAdvancedFileExcludes(exclusionProto);
					}
				}
			}
			
			// The Exchange flag is only sent when true. False leaves the proto field unset.
			if( policy.getBackUpAllExchangeInstances()){
				proto.setBackupALLExchangeInstances(policy.getBackUpAllExchangeInstances());
			}		
			
			if ( policy.getExchangeVerifyFrequency() != null ){
				// Sent as the enum's ordinal int, so reordering that enum changes the value the
				// receiver sees.
				proto.setExchangeVerifyFrequency(policy.getExchangeVerifyFrequency().ordinal());
			}
			
			// set verify all frequency
			if ( policy.getverifyAllFrequency() != null ){
				proto.setVerifyAllFrequency(policy.getverifyAllFrequency());
				
			}
			
			if( policy.getTruncateExchangeLogs() != null ){
				proto.setTruncateExchangeLogs(policy.getTruncateExchangeLogs());
			}
			
			byte[] byteData = proto.build().toByteArray();
								
			// The serialized policy goes to the CDP server's host and SSL port with message code
			// 39. The reply bytes decide the outcome below.
			byte response[] = R1ObfuscateSecureSender.sendComMsg(cdp.getIpHost(), cdp.getComSSLPort(), 39, byteData);
			
			
			
			// A null reply means nothing usable came back, reported as a read error.
			if ( response == null )
				throw new ControlMessagingException("Messages.ControlMain.error-reading-request");
			else
			{
				String responseStr = new String(response, InboundMessageProcessor.DCC_COMM_CHARSET);
				
				// Any reply starting with "ACK" counts as success, even with trailing text.
				if ( responseStr.startsWith("ACK") )
					return;
				else if ( responseStr.startsWith("ERROR:") )
					throw new RemoteException(responseStr.substring(6) );
				else if ( responseStr.equals("NAK") )
					throw new RemoteUnrecognizedException();
				else if ( responseStr.equals("UNRECOGNIZED") )
					throw new RemoteUnrecognizedException();
				else
					throw new RemoteException(responseStr);
			}
			
		}catch(CertificateException e){
			 throw new ControlMessagingException("Messages.ControlMain.error-cdp-not-registered", e);
		}catch(SecureSenderException e){
			throw new ControlMessagingException("Messages.ControlMain.error-sending-request-to-cdp-server",e);
		} 
		
	}
	

}
