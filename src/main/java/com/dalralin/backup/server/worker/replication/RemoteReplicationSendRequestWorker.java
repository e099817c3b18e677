/*
 * Builds one replication request and writes it to the worker's channel as a single master message.
 * The request describes this server, the source and target disk safes, an optional recovery point
 * and the disk safe's encryption, compression and last-association settings. All inputs arrive
 * through the constructors, which chain so that each longer form fills the shorter form's fields
 * and then adds one flag. run reads those fields, the task context's agent and the server and
 * disk-safe facades. It wraps an IOException from the write in an AgentWorkerException.
 */
package com.dalralin.backup.server.worker.replication;

import com.google.protobuf.ByteString;
import com.dalralin.ServerVersion;
import com.dalralin.backup.server.disksafe.metadata.entity.DiskSafeMetaData;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPoint;
import com.dalralin.backup.server.facade.CDPServerFacade;
import com.dalralin.backup.server.facade.DiskSafeFacade;
import com.dalralin.backup.server.net.MasterProto;
import com.dalralin.backup.server.net.ReplicationProto;
import com.dalralin.backup.server.net.UUIDProto;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.backup.server.worker.AgentChannel;
import com.dalralin.backup.server.worker.AgentWorkerException;
import com.dalralin.backup.server.worker.BasicAgentWorker;
import com.dalralin.backup.server.worker.IAgentWorker;

import java.io.IOException;

import mazz.i18n.LoggerFactory;

import org.apache.log4j.Logger;

public class RemoteReplicationSendRequestWorker
	extends BasicAgentWorker {

	// Class data
	protected static final mazz.i18n.Logger logger = LoggerFactory.getLogger(RemoteReplicationSendRequestWorker.class);
	protected static final Logger debug = Logger.getLogger(RemoteReplicationSendRequestWorker.class);

	// Instance data
	protected IAgentWorker.WorkerState state = IAgentWorker.WorkerState.INACTIVE;
	protected UUID sourceDiskSafeId, targetDiskSafeId;
	protected Long recoveryPointId;
	protected RecoveryPoint.OSType osType;
	/**
	 * Source of every disk safe setting in run, which dereferences it without a null check, so it
	 * must be set.
	 */
	protected DiskSafeMetaData dsmd;
	protected Long recoveryPointTimestamp;
	/**
	 * Null means "not given": run turns null into true, so only the longer constructors can send
	 * false.
	 */
	protected Boolean createServerObject = null, createPolicyObject = null;

	/**
	 *
	 * @param topLevelTaskContext
	 * @param channel
	 * @param dsmd
	 * @param sourceDiskSafeId
	 * @param targetDiskSafeId
	 * @param recoveryPointId
	 * @param osType
	 * @param recoveryPointTimestamp
	 */
	public RemoteReplicationSendRequestWorker(
		TaskExecutionContext topLevelTaskContext, AgentChannel channel, final DiskSafeMetaData dsmd,
		UUID sourceDiskSafeId, UUID targetDiskSafeId, Long recoveryPointId,
		RecoveryPoint.OSType osType, final Long recoveryPointTimestamp) {
		// Every constructor ends here, so the identifiers, recovery point details and metadata are
		// always assigned, while the two flags keep their null default unless a longer constructor
		// sets them.
		super(topLevelTaskContext, channel);
		this.sourceDiskSafeId = sourceDiskSafeId;
		this.targetDiskSafeId = targetDiskSafeId;
		this.recoveryPointId = recoveryPointId;
		this.osType = osType;
		this.dsmd = dsmd;
		this.recoveryPointTimestamp = recoveryPointTimestamp;
	}

	/**
	 *
	 * @param topLevelTaskContext
	 * @param channel
	 * @param dsmd
	 * @param sourceDiskSafeId
	 * @param targetDiskSafeId
	 * @param recoveryPointId
	 * @param osType
	 * @param recoveryPointTimestamp
	 * @param createServerObject
	 */
	public RemoteReplicationSendRequestWorker(
		TaskExecutionContext topLevelTaskContext, AgentChannel channel, final DiskSafeMetaData dsmd,
		UUID sourceDiskSafeId, UUID targetDiskSafeId, Long recoveryPointId,
		RecoveryPoint.OSType osType, final Long recoveryPointTimestamp,
		final Boolean createServerObject) {
		this(topLevelTaskContext, channel, dsmd, sourceDiskSafeId, targetDiskSafeId, recoveryPointId,
			osType, recoveryPointTimestamp);
		// With this constructor createPolicyObject stays null and is therefore sent as true.
		this.createServerObject = createServerObject;
	}

	/**
	 *
	 * @param topLevelTaskContext
	 * @param channel
	 * @param dsmd
	 * @param sourceDiskSafeId
	 * @param targetDiskSafeId
	 * @param recoveryPointId
	 * @param osType
	 * @param recoveryPointTimestamp
	 * @param createServerObject
	 * @param createPolicyObject
	 */
	public RemoteReplicationSendRequestWorker(
		TaskExecutionContext topLevelTaskContext, AgentChannel channel, final DiskSafeMetaData dsmd,
		UUID sourceDiskSafeId, UUID targetDiskSafeId, Long recoveryPointId,
		RecoveryPoint.OSType osType, final Long recoveryPointTimestamp,
		final Boolean createServerObject, final Boolean createPolicyObject) {
		this(topLevelTaskContext, channel, dsmd, sourceDiskSafeId, targetDiskSafeId, recoveryPointId,
			osType, recoveryPointTimestamp, createServerObject);
		// Runs after the chained constructor, so both flags are set last and neither is
		// overwritten.
		this.createPolicyObject = createPolicyObject;
	}

	// Interface IAgentWorker

	@Override
	public boolean requiresAuthentication() {
		return false;
	}

	@Override
	public IAgentWorker.WorkerState getWorkerState() {
		// Empty
		return null;
	}

	/**
	 *
	 * @param message
	 */
	@Override
	public void acceptMessage(MasterProto.MasterMessage message)
		throws AgentWorkerException, InterruptedException {
		// Empty
	}

	@Override
	public void fire()
		throws AgentWorkerException, InterruptedException {
		// Empty
	}

	/**
	 *
	 * @throws AgentWorkerException
	 * @throws InterruptedException
	 */
	@Override
	public void run()
		throws AgentWorkerException, InterruptedException {
		// Runs the inherited interrupt check before anything is built, so nothing reaches the
		// channel if it throws.
		checkInterrupt();
		setRunningStatusAndLogInfo("Messages.sending-remote-replication-request-to-server");
		final MasterProto.MasterMessage.Builder message = MasterProto.MasterMessage.newBuilder();
		final ReplicationProto.ReplicationRequest.Builder repReq = ReplicationProto.ReplicationRequest.newBuilder();
		// Source CDP Server
		final UUID sourceCDPServerId = CDPServerFacade.make().getCDPServerUUID();
		final com.dalralin.backup.server.net.UUIDProto.UUID.Builder sourceCDPServerUUIDProto = UUIDProto.UUID.newBuilder();
		sourceCDPServerUUIDProto.setLeastSignificantBits(sourceCDPServerId.getLeastSignificantBits());
		sourceCDPServerUUIDProto.setMostSignificantBits(sourceCDPServerId.getMostSignificantBits());
		repReq.setSourceSbmId(sourceCDPServerUUIDProto);
		// Source CDP Server Version
		final com.dalralin.backup.server.net.ReplicationProto.Version.Builder version = ReplicationProto.Version.newBuilder();
		version.setMajor(ServerVersion.SERVER_VERSION_MAJOR);
		version.setMinor(ServerVersion.SERVER_VERSION_MINOR);
		version.setMaint(ServerVersion.SERVER_VERSION_MAINT);
		version.setBuild(ServerVersion.SERVER_VERSION_BUILD);
		// The build date is a fixed literal here, while the four version numbers come from
		// ServerVersion.
		version.setBuildDateString("2026/04/10 04:17:48");
		repReq.setSourceSbmVersion(version);
		// A null target disk safe ID leaves the field unset rather than sending an empty UUID; the
		// source ID below follows the same rule.
		if(this.targetDiskSafeId != null) {
			final com.dalralin.backup.server.net.UUIDProto.UUID.Builder uuid = UUIDProto.UUID.newBuilder();
			uuid.setLeastSignificantBits(this.targetDiskSafeId.getLeastSignificantBits());
			uuid.setMostSignificantBits(this.targetDiskSafeId.getMostSignificantBits());
			repReq.setTargetDiskSafeID(uuid);
		}
		if(this.sourceDiskSafeId != null) {
			final com.dalralin.backup.server.net.UUIDProto.UUID.Builder uuid = UUIDProto.UUID.newBuilder();
			uuid.setLeastSignificantBits(this.sourceDiskSafeId.getLeastSignificantBits());
			uuid.setMostSignificantBits(this.sourceDiskSafeId.getMostSignificantBits());
			repReq.setSourceDiskSafeID(uuid);
		}
		// Recovery point details (if available)
		if(this.osType != null) {
			// The recovery point fields are each optional: the OS type is converted to wire flags
			// by DiskSafeFacade, and any null ID or timestamp is skipped.
			repReq.setOsFlags(DiskSafeFacade.make().convertOSType(this.osType));
		}
		if(this.recoveryPointId != null) {
			repReq.setSourceRecoveryPointID(this.recoveryPointId);
		}
		if(this.recoveryPointTimestamp != null) {
			repReq.setSourceRecoveryPointDate(this.recoveryPointTimestamp);
		}
		// Source CDP Server Settings
		final UUIDProto.UUID.Builder serverId = UUIDProto.UUID.newBuilder();
		// Server settings describe the agent of this worker's task context, not the disk safe, so
		// ID, host, port and description all come from ctx.getAgent().
		serverId.setLeastSignificantBits(this.ctx.getAgent().getId().getLeastSignificantBits());
		serverId.setMostSignificantBits(this.ctx.getAgent().getId().getMostSignificantBits());
		final ReplicationProto.ServerSettings.Builder serverSettings = ReplicationProto.ServerSettings.newBuilder();
		serverSettings.setServerId(serverId);
		serverSettings.setHostname(this.ctx.getAgent().getHostname());
		serverSettings.setPortNumber(this.ctx.getAgent().getPortNumber());
		serverSettings.setServerName(this.ctx.getAgent().getDescription());
		repReq.setServerSettings(serverSettings);
		// Source CDP Server DiskSafe Settings
		final com.dalralin.backup.server.net.ReplicationProto.DiskSafeSettings.Builder dsSettings = ReplicationProto.DiskSafeSettings.newBuilder();
		// Populate encryption settings (If available)
		if(this.dsmd.getPasswordHashType() != null) {
			// Maps by ordinal position: the disk safe's hash type constant at position n becomes
			// the protobuf HashType whose number is n, so the two enums must stay declared in the
			// same order. The encryption and compression types below rely on the same rule.
			dsSettings.setPasswordHashType(ReplicationProto.HashType.valueOf(this.dsmd.getPasswordHashType().ordinal()));
		}
		if(this.dsmd.getPasswordSalt() != null) {
			// ByteString.copyFrom copies the array, so the message keeps these bytes even if the
			// metadata's array changes after this point.
			dsSettings.setPasswordSalt(ByteString.copyFrom(this.dsmd.getPasswordSalt()));
		}
		if(this.dsmd.getPasswordChecksum() != null) {
			dsSettings.setPasswordChecksum(ByteString.copyFrom(this.dsmd.getPasswordChecksum()));
		}
		if(this.dsmd.getEncryptionType() != null) {
			dsSettings.setEncryptionType(ReplicationProto.EncryptionType.valueOf(this.dsmd.getEncryptionType().ordinal()));
		}
		if(this.dsmd.getEncryptedKey() != null) {
			dsSettings.setEncryptedKey(ByteString.copyFrom(this.dsmd.getEncryptedKey()));
		}
		if(this.dsmd.getEncryptionKeyIV() != null) {
			dsSettings.setEncryptedKeyIV(ByteString.copyFrom(this.dsmd.getEncryptionKeyIV()));
		}
		if(this.dsmd.getEncryptionKeyChecksumSalt() != null) {
			dsSettings.setEncryptedKeyChecksumSalt(ByteString.copyFrom(this.dsmd.getEncryptionKeyChecksumSalt()));
		}
		if(this.dsmd.getBackupKeyMD5() != null) {
			dsSettings.setBackupKeyMD5(ByteString.copyFrom(this.dsmd.getBackupKeyMD5()));
		}
		// Populate compression settings (If available)
		if(this.dsmd.getCompType() != null) {
			dsSettings.setCompressionType(ReplicationProto.CompressionType.valueOf(this.dsmd.getCompType().ordinal()));
		}
		// Compression level and the three device flags below are set without a null check, unlike
		// the optional fields around them.
		dsSettings.setCompressionLevel(this.dsmd.getCompLevel());
		dsSettings.setAutoAddDevices(this.dsmd.isAutoAddDevices());
		dsSettings.setBackupPartitionTables(this.dsmd.getBackupPartitionTables());
		dsSettings.setBackupUnmountedDevices(this.dsmd.getBackupUnmountedDevices());
		if(this.dsmd.getLastKnownDiskSafeName() != null) {
			dsSettings.setLastKnownDiskSafeName(this.dsmd.getLastKnownDiskSafeName());
		}
		// The last associated agent and volume IDs use the same two-half UUID encoding as the
		// server ID. Each name, host, description and port is sent only when present.
		if(this.dsmd.getLastAssociatedAgentID() != null) {
			final UUIDProto.UUID.Builder lastAssociatedAgentId = UUIDProto.UUID.newBuilder();
			lastAssociatedAgentId.setLeastSignificantBits(this.dsmd.getLastAssociatedAgentID().getLeastSignificantBits());
			lastAssociatedAgentId.setMostSignificantBits(this.dsmd.getLastAssociatedAgentID().getMostSignificantBits());
			dsSettings.setLastAssociatedAgentId(lastAssociatedAgentId);
		}
		if(this.dsmd.getLastAssociatedAgentHostName() != null) {
			dsSettings.setLastAssociatedAgentHostname(this.dsmd.getLastAssociatedAgentHostName());
		}
		if(this.dsmd.getLastAssociatedAgentDescription() != null) {
			dsSettings.setLastAssociatedAgentDescription(this.dsmd.getLastAssociatedAgentDescription());
		}
		if(this.dsmd.getLastAssociatedAgentHostPort() != null) {
			dsSettings.setLastAssociatedAgentPort(this.dsmd.getLastAssociatedAgentHostPort());
		}
		if(this.dsmd.getLastAssociatedVolumeID() != null) {
			final UUIDProto.UUID.Builder lastAssociatedVolId = UUIDProto.UUID.newBuilder();
			lastAssociatedVolId.setLeastSignificantBits(this.dsmd.getLastAssociatedVolumeID().getLeastSignificantBits());
			lastAssociatedVolId.setMostSignificantBits(this.dsmd.getLastAssociatedVolumeID().getMostSignificantBits());
			dsSettings.setLastAssociatedVolumeId(lastAssociatedVolId);
		}
		if(this.dsmd.getLastAssocaitedVolumeName() != null) {
			dsSettings.setLastAssociatedVolumeName(this.dsmd.getLastAssocaitedVolumeName());
		}
		repReq.setDiskSafeSettings(dsSettings);
		// Whether to create a server object on the remote server (defaults to true)
		boolean csoValue = true;
		if(this.createServerObject != null) {
			csoValue = this.createServerObject;
		}
		// Example: createServerObject null sends true, Boolean.FALSE sends false;
		// createPolicyObject below works the same way.
		repReq.setCreateServerObject(csoValue);
		// Whether to create a policy object on the remote server (defaults to true)
		boolean cpoValue = true;
		if(this.createPolicyObject != null) {
			cpoValue = this.createPolicyObject;
		}
		repReq.setCreatePolicyObject(cpoValue);
		// Add message to builder
		message.setReplicationRequest(repReq);
		try {
			// Send message
			final MasterProto.MasterMessage replicationMessage = message.build();
			// The guard means getSerializedSize is only computed when debug logging is on.
			if(debug.isDebugEnabled()) {
				debug.debug("RemoteReplicationSendRequestWorker.run: Writing message to channel (" + replicationMessage.getSerializedSize()
					+ " bytes)");
			}
			// The request is written once, and any IOException is wrapped in an
			// AgentWorkerException with an error message key.
			this._channel.write(replicationMessage);
		} catch(IOException e) {
			throw new AgentWorkerException(e, "Errors.Main.io-error-while-sending-data");
		}
	}

}
