/*
 * Asks the peer on a replication channel for its retention settings and keeps the reply in fields
 * that callers read through the getters after run returns. run writes one empty
 * GetRetentionSettingsRequest wrapped in a MasterMessage, then reads messages until
 * checkForCommandResponse reports the command response. Each GetRetentionSettingsResponse copies
 * only the values it carries, so an absent value keeps whatever the field held before, including a
 * value set through a setter. Any other message type goes to unrecognizedMessageException.
 */
package com.dalralin.backup.server.worker.replication;

import com.dalralin.backup.server.disksafe.metadata.entity.DiskSafeMetaData;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPoint;
import com.dalralin.backup.server.net.MasterProto.MasterMessage;
import com.dalralin.backup.server.net.ReplicationProto.GetRetentionSettingsRequest;
import com.dalralin.backup.server.net.ReplicationProto.GetRetentionSettingsResponse;
import com.dalralin.backup.server.om.entity.CrontabEntry;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.om.task.FrequencyType;
import com.dalralin.backup.server.task.ArchiveTask.ComplexArchivingSpec;
import com.dalralin.backup.server.worker.AgentChannel;
import com.dalralin.backup.server.worker.AgentWorkerException;

import java.io.IOException;
import java.text.ParseException;

public class RemoteReplicationReceiveRetentionSettingsWorker extends BaseRemoteReplicationWorker {

	protected RecoveryPoint recoveryPoint;
	/**
	 * These stay null until run or a setter assigns them, and run overwrites only the ones present
	 * in a reply.
	 */
	protected Integer recoveryPointRetentionLimit;
	protected FrequencyType archivingFrequencyType;
	protected CrontabEntry archivingCrontabEntry;
	protected ComplexArchivingSpec archivingSpec;
	
	public RemoteReplicationReceiveRetentionSettingsWorker(TaskExecutionContext ctx, AgentChannel channel, DiskSafeMetaData metadata) {
		super(ctx, channel, metadata, -1L);
	}

	public Integer getRecoveryPointRetentionLimit() {
		return recoveryPointRetentionLimit;
	}
	public void setRecoveryPointRetentionLimit(Integer recoveryPointRetentionLimit) {
		this.recoveryPointRetentionLimit = recoveryPointRetentionLimit;
	}
	public FrequencyType getArchivingFrequencyType() {
		return archivingFrequencyType;
	}
	public void setArchivingFrequencyType(FrequencyType archivingFrequencyType) {
		this.archivingFrequencyType = archivingFrequencyType;
	}
	public CrontabEntry getArchivingCrontabEntry() {
		return archivingCrontabEntry;
	}
	public void setArchivingCrontabEntry(CrontabEntry archivingCrontabEntry) {
		this.archivingCrontabEntry = archivingCrontabEntry;
	}	
	public ComplexArchivingSpec getArchivingSpec() {
		return archivingSpec;
	}	
	public void setArchivingSpec(ComplexArchivingSpec archivingSpec) {
		this.archivingSpec = archivingSpec;
	}

	public void run() throws AgentWorkerException,InterruptedException {

		// Checked before any I/O, so an interrupted task sends nothing on the channel.
		checkInterrupt();
		setRunningStatusAndLogInfo("Messages.requesting-retention-settings-from-server");
		GetRetentionSettingsRequest.Builder reqBuilder = GetRetentionSettingsRequest.newBuilder();
		
		MasterMessage.Builder masterMessage = MasterMessage.newBuilder();
		masterMessage.setGetRetentionSettingsRequest(reqBuilder.build());
		try {
			// A write failure is wrapped with a message key, while read failures below are wrapped
			// without one.
			_channel.write(masterMessage.build());
		} catch (IOException e) {
			throw new AgentWorkerException(e, "Errors.Main.io-error-while-sending-data");
		}
		
		while (true) {
			checkInterrupt();
			MasterMessage response;
			try {
				response = _channel.readSingleMessage();
			} catch (IOException e) {
				throw new AgentWorkerException(e);
			}
			// The command response ends the exchange. If no settings reply came before it, every
			// field keeps its prior value.
			if (checkForCommandResponse(response))
				break;
			
			if (!response.hasGetRetentionSettingsResponse())
				unrecognizedMessageException();
			GetRetentionSettingsResponse spec = response.getGetRetentionSettingsResponse();
			
			if (spec.hasRecoveryPointRetentionLimit()) 
				this.recoveryPointRetentionLimit = spec.getRecoveryPointRetentionLimit();
			if (spec.hasArchiveFrequencyType())
				this.archivingFrequencyType = FrequencyType.valueOf(spec.getArchiveFrequencyType().ordinal());
			if (spec.hasArchiveCrontabString()) {
				try {
					// An unparsable crontab string is printed and dropped, and the previous
					// crontab entry stays in place.
					this.archivingCrontabEntry = new CrontabEntry(spec.getArchiveCrontabString());
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
			if (spec.hasArchiveSpec()) {
				// A fresh spec replaces any earlier one, so limits from an earlier reply are not
				// carried over. Each limit is copied only when the reply sets it.
				this.archivingSpec = new ComplexArchivingSpec();
				if (spec.getArchiveSpec().hasMinutelyRetentionLimit())
					this.archivingSpec.setMinutelyRetentionLimit(spec.getArchiveSpec().getMinutelyRetentionLimit());
			}
			if (spec.getArchiveSpec().hasHourlyRetentionLimit()) 
				this.archivingSpec.setHourlyRetentionLimit(spec.getArchiveSpec().getHourlyRetentionLimit());
			if (spec.getArchiveSpec().hasDailyRetentionLimit()) 
				this.archivingSpec.setDailyRetentionLimit(spec.getArchiveSpec().getDailyRetentionLimit());
			if (spec.getArchiveSpec().hasWeeklyRetentionLimit()) 			
				this.archivingSpec.setWeeklyRetentionLimit(spec.getArchiveSpec().getWeeklyRetentionLimit());
			if (spec.getArchiveSpec().hasMonthlyRetentionLimit()) 
				this.archivingSpec.setMonthlyRetentionLimit(spec.getArchiveSpec().getMonthlyRetentionLimit());				
			if (spec.getArchiveSpec().hasYearlyRetentionLimit()) 
				this.archivingSpec.setYearlyRetentionLimit(spec.getArchiveSpec().getYearlyRetentionLimit());			
		}
	}

	// Rethrows a checked exception without declaring it on the caller.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// Generic erasure makes this cast unchecked at runtime, so the original throwable
		// propagates unchanged without a checked-exception declaration.
		throw (T) thrown;
	}

}
