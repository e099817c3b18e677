package com.dalralin.backup.server.worker.replication;

import com.dalralin.backup.server.disksafe.metadata.entity.DiskSafeMetaData;
import com.dalralin.backup.server.facade.PolicyException;
import com.dalralin.backup.server.facade.PolicyFacade;
import com.dalralin.backup.server.facade.policy.DataProtectionPolicy;
import com.dalralin.backup.server.net.MasterProto;
import com.dalralin.backup.server.net.ReplicationProto;
import com.dalralin.backup.server.om.entity.CrontabEntry;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.worker.AgentChannel;
import com.dalralin.backup.server.worker.AgentWorkerException;

import java.io.IOException;

/**
 * Answers a retention-settings request. It reads the policy for the disk safe pointer, sends the
 * recovery point limit and any archive limits, and then signals that the command is finished.
 */
public class RemoteReplicationSendRetentionSettingsWorker
    extends BaseRemoteReplicationWorker {

    // Instance data
    protected DiskSafePointer diskSafePointer;

    /**
     *
     * @param topLevelTaskContext
     * @param channel
     * @param dsmd
     * @param recoveryPointId
     * @param diskSafePointer
     */
    public RemoteReplicationSendRetentionSettingsWorker(TaskExecutionContext topLevelTaskContext, AgentChannel channel,
                                                        final DiskSafeMetaData dsmd, final Long recoveryPointId,
                                                        final DiskSafePointer diskSafePointer) {
        super(topLevelTaskContext, channel, dsmd, recoveryPointId);
        this.diskSafePointer = diskSafePointer;
    }

    /**
     *
     * @throws AgentWorkerException
     * @throws InterruptedException
     */
    @Override
    public void run()
        throws AgentWorkerException, InterruptedException {
        checkInterrupt();
        // Fetch policy from backend
        DataProtectionPolicy dpp;
        try {
            dpp = PolicyFacade.getInstance().fetchDataProtectionPolicy(this.diskSafePointer);
        } catch(PolicyException e) {
            throw new AgentWorkerException(e, e.getMsgKey(), e.getVarArgs());
        }
        // The disk safe must still be associated with a policy
        if(dpp == null) {
            // Without a policy there are no limits to report, so the request fails rather than
            // sending defaults.
            throw new AgentWorkerException("Messages.disk-safe-is-no-longer-associated-with-a-policy");
        }

        // Finally, build protobuffer and send out

        final com.dalralin.backup.server.net.ReplicationProto.GetRetentionSettingsResponse.Builder getRetResp =
            ReplicationProto.GetRetentionSettingsResponse.newBuilder();
        // Set the standard recovery point retention limit.
        final int rpCount = dpp.getRecoveryPointLimit();
        getRetResp.setRecoveryPointRetentionLimit(rpCount);
        // Set the archival settings based on the policies
        getRetResp.setArchiveFrequencyType(ReplicationProto.DsFrequencyType.DsFrequencyType_NOW);
        // Archive frequency is always reported as NOW with the NOW crontab, whatever the policy's
        // own schedule is.
        getRetResp.setArchiveCrontabString(CrontabEntry.NOW_CRONTAB_ENTRY.getCronExpression());

        // With no cloud archiving spec, the response carries only the recovery point limit and no
        // archive spec.
        if(dpp.getCloudArchivingSpec() != null) {

            int hourly = dpp.getCloudArchivingSpec().getHourlyRetentionLimit();
            int daily = dpp.getCloudArchivingSpec().getDailyRetentionLimit();
            int weekly = dpp.getCloudArchivingSpec().getWeeklyRetentionLimit();
            int monthly = dpp.getCloudArchivingSpec().getMonthlyRetentionLimit();
            int yearly = dpp.getCloudArchivingSpec().getYearlyRetentionLimit();

            // examine the frequency setting of the data protection policy
            // and cull out the archived recovery points. don't send hourly
            // limits if the schedule frequency is confined to daily backups.
            // Limits finer than the schedule frequency are zeroed. For example, a WEEKLY
            // policy with hourly 24, daily 7, weekly 4, monthly 12 and yearly 2 sends 0, 0, 4,
            // 12, 2. A null frequency type, or one not listed, sends all five unchanged.
            if(dpp.getDPPScheduleFrequencyType() != null)
                switch(dpp.getDPPScheduleFrequencyType()) {
                    case NOW:
                        // NOW turns off every archive level.
                        hourly = daily = weekly = monthly = yearly = 0;
                        break;
                    case DAILY:
                        // turn off hourly archiving
                        hourly = 0;
                        break;
                    case WEEKLY:
                        // turn off hourly and daily archiving
                        hourly = daily = 0;
                        break;
                    case MONTHLY:
                        // turn off hourly, daily and weekly archiving
                        hourly = daily = weekly = 0;
                        break;
                    case YEARLY:
                        // keep only yearly archiving
                        hourly = daily = weekly = monthly = 0;
                        break;
                    default:
                        // all retention values get sent to the
                        // remote replication end point.
                        break;
                }

            // create a ReplicationProto complex archiving spec
            ReplicationProto.ComplexArchivingSpec.Builder cas = ReplicationProto.ComplexArchivingSpec.newBuilder();
            cas.setHourlyRetentionLimit(hourly);
            cas.setDailyRetentionLimit(daily);
            cas.setWeeklyRetentionLimit(weekly);
            cas.setMonthlyRetentionLimit(monthly);
            cas.setYearlyRetentionLimit(yearly);
            // save the archiving spec in the response
            getRetResp.setArchiveSpec(cas);
        }

        // write packet to network stream
        final MasterProto.MasterMessage.Builder masterMessage = MasterProto.MasterMessage.newBuilder();
        masterMessage.setGetRetentionSettingsResponse(getRetResp);
        try {
            // The retention response must go out before the request-finished message, which is
            // sent only after this write succeeds.
            this._channel.write(masterMessage.build());
        } catch(IOException e) {
            throw new AgentWorkerException(e, "Messages.io-error-encountered-while-communicating-with-remote-server");
        }

        // End by transmitting a request finished message for command response.
        sendCommandResponseRequestFinished();
    }
}
