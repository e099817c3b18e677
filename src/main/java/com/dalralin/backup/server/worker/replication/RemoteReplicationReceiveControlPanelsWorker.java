/*
 * Receives control panel metadata for one recovery point from a remote server and stores it in the
 * disk safe metadata. run() sends one GetMetadataControlPanelsRequest, then reads messages until
 * the peer sends REQUEST_FINISHED. Each GetMetadataControlPanelsResponse in between may carry
 * several instances, which are converted from their protocol form and persisted together with
 * their per-user data and data files. Any other message type is passed to
 * unrecognizedMessageException.
 */
package com.dalralin.backup.server.worker.replication;

import com.dalralin.backup.server.disksafe.metadata.entity.DiskSafeMetaData;
import com.dalralin.backup.server.disksafe.metadata.entity.MetadataControlPanelInstance;
import com.dalralin.backup.server.disksafe.metadata.entity.MetadataControlPanelInstanceUserData;
import com.dalralin.backup.server.disksafe.metadata.entity.MetadataControlPanelInstanceUserDataFile;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPoint;
import com.dalralin.backup.server.net.MapKeyValueProto;
import com.dalralin.backup.server.net.MasterProto;
import com.dalralin.backup.server.net.ReplicationProto;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.backup.server.worker.AgentChannel;
import com.dalralin.backup.server.worker.AgentWorkerException;

import java.io.IOException;

public class RemoteReplicationReceiveControlPanelsWorker extends BaseRemoteReplicationWorker {
	
	protected RecoveryPoint recoveryPoint;
	
	/**
	 * recoveryPoint must be non-null, since its id is read for the base class and the object
	 * itself becomes the parent of every persisted instance.
	 */
	public RemoteReplicationReceiveControlPanelsWorker( final TaskExecutionContext taskExecutionContext, final AgentChannel channel, final DiskSafeMetaData dsmd, final RecoveryPoint recoveryPoint ) {
		super(taskExecutionContext, channel, dsmd, recoveryPoint.getId());
		this.recoveryPoint = recoveryPoint;
	}
	
	@Override	
	public void run() throws AgentWorkerException, InterruptedException {	
		checkInterrupt();
		
		setRunningStatusAndLogInfo("Messages.requesting-any-control-panel-metadata-from-server");
		
		MasterProto.MasterMessage.Builder messageWrapper = MasterProto.MasterMessage.newBuilder();
		// The request carries no fields, so the protocol default instance is sent as is.
		ReplicationProto.GetMetadataControlPanelsRequest request = ReplicationProto.GetMetadataControlPanelsRequest.getDefaultInstance();
		messageWrapper.setGetMetadataControlPanelsRequest(request);
		
		try {
			_channel.write(messageWrapper.build());
		}catch( final IOException e ) {
			throw new AgentWorkerException(e, "Errors.Main.io-error-while-sending-data");
		}
		// Several response messages may arrive before the finishing CommandResponse; apart from
		// exceptions, the loop's only exit is the break below.
		while( true ) {
			checkInterrupt();
			
			MasterProto.MasterMessage message = null;
			try {
				message = _channel.readSingleMessage();
			} catch (IOException e) {
				throw new AgentWorkerException(e);
			}
			
			// A REQUEST_ERROR or canceled response throws inside this check, so only a normal
			// finish reaches the break.
			if( checkForCommandResponse(message) ) {
				break;
			}
			
			if( message.hasGetMetadataControlPanelsResponse() ) {
				ReplicationProto.GetMetadataControlPanelsResponse response = message.getGetMetadataControlPanelsResponse();
				for( final ReplicationProto.MetadataControlPanelInstance p : response.getInstancesList() ) {
					checkInterrupt();
					
					// The protocol UUID is rebuilt from its two 64-bit halves into the server's
					// own UUID type.
					com.dalralin.backup.server.om.uuid.UUID instanceId = new com.dalralin.backup.server.om.uuid.UUID( p.getInstanceId().getMostSignificantBits(), p.getInstanceId().getLeastSignificantBits()  );
					MetadataControlPanelInstance metadataControlPanelInstance = new MetadataControlPanelInstance(recoveryPoint, instanceId);
					metadataControlPanelInstance.setDescription( p.getDescription() );
					metadataControlPanelInstance.setName( p.getName() );
					// Type is mapped by ordinal, so the protocol enum and MetadataControlPanelType
					// must list their values in the same order; for example, the third protocol
					// value becomes the third entity value.
					metadataControlPanelInstance.setType( MetadataControlPanelInstance.MetadataControlPanelType.valueOf( p.getType().ordinal() ) );
					for( final MapKeyValueProto.MapKeyValuePair pair : p.getAdvancedOptionsList() ) {
						metadataControlPanelInstance.getAdvancedOptions().put( pair.getMapKey(), pair.getMapValue() );
					}
					// The instance is persisted before its user data, which are built with a
					// reference to it.
					dsmd.persistObject(metadataControlPanelInstance);
					for( final ReplicationProto.MetadataControlPanelInstanceUserData dataToMapVar : p.getUserDataList() ) {
						checkInterrupt();
						MetadataControlPanelInstanceUserData metadataControlPanelInstanceUserData = new MetadataControlPanelInstanceUserData(metadataControlPanelInstance, dataToMapVar.getUsername());
						metadataControlPanelInstanceUserData.setHasContentsInRecoveryPoint( dataToMapVar.getHasContentsInRecoveryPoint() );
						for(final ReplicationProto.MetadataControlPanelInstanceUserDataFile userDirToMapVar : dataToMapVar.getDataFilesList() ) {
							MetadataControlPanelInstanceUserDataFile metadataControlPanelInstanceUserDataFile = new MetadataControlPanelInstanceUserDataFile( userDirToMapVar.getName(), userDirToMapVar.getPath() );
							// State is likewise mapped by ordinal position between the protocol
							// and entity enums.
							metadataControlPanelInstanceUserDataFile.setState( MetadataControlPanelInstanceUserDataFile.MetadataControlPanelInstanceUserDataFileState.valueOf( userDirToMapVar.getState().ordinal() ) );
							// Files are added to the user data's list before that user data is
							// persisted; they get no persistObject call of their own.
							metadataControlPanelInstanceUserData.getUserDirs().add(metadataControlPanelInstanceUserDataFile);
						}
						dsmd.persistObject(metadataControlPanelInstanceUserData);
					}
				}
			}else {
				unrecognizedMessageException();
			}
		}
	}
}
