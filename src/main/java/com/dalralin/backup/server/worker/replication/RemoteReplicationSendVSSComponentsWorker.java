/*
 * Sends the VSS component metadata of one recovery point to the peer over the agent channel. It
 * writes one message per component instance, and each message carries the instance's own fields,
 * every component data record stored for it and its configuration pairs. Snapshot IDs met along
 * the way are gathered into a set that getVssSnapshotIds exposes, so that set is only complete
 * once run() has finished. When all instances are sent, or when there are none,
 * sendCommandResponseRequestFinished is called.
 */
package com.dalralin.backup.server.worker.replication;

import com.dalralin.backup.server.disksafe.metadata.entity.DiskSafeMetaData;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPoint;
import com.dalralin.backup.server.disksafe.metadata.entity.component.vsscomponent.VSSComponentData;
import com.dalralin.backup.server.disksafe.metadata.entity.component.vsscomponent.VSSComponentDataPK;
import com.dalralin.backup.server.disksafe.metadata.entity.component.vsscomponent.VSSComponentInstance;
import com.dalralin.backup.server.net.MapKeyValueProto;
import com.dalralin.backup.server.net.MasterProto;
import com.dalralin.backup.server.net.ReplicationProto;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.worker.AgentChannel;
import com.dalralin.backup.server.worker.AgentWorkerException;

import java.io.IOException;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RemoteReplicationSendVSSComponentsWorker extends BaseRemoteReplicationWorker {

    protected RecoveryPoint recoveryPoint;
    /**
     * Collects snapshot IDs across all instances, so duplicates fold together: instance A with
     * {s1, s2} and instance B with {s2} leave {s1, s2}. Nothing here clears it, so a second run()
     * adds to the IDs already held.
     */
    protected Set<String> vssSnapshotIds = new HashSet<String>();

    public RemoteReplicationSendVSSComponentsWorker(
        TaskExecutionContext ctx,
        AgentChannel channel,
        DiskSafeMetaData dsmd,
        RecoveryPoint point
    ) {
        super(ctx, channel, dsmd, point.getId());
        this.recoveryPoint = point;
    }

    @Override
    public void run() throws AgentWorkerException, InterruptedException {
        // Checked before the metadata query, so a cancelled task does no lookup work at all.
        checkInterrupt();
        List<VSSComponentInstance> instances = dsmd.getVSSComponentInstanceListByRecoveryPoint(
                this.recoveryPoint);
        // With no instances, no status is set and no component messages go out, but the finished
        // response below is still sent.
        if (instances.isEmpty() == false) {

            setRunningStatusAndLogInfo("Messages.sending-metadata-for-vss-components-to-server");

            for (VSSComponentInstance instance : instances) {

                // Checked once per instance, so a cancel takes effect between messages rather than
                // partway through building one.
                checkInterrupt();

                ReplicationProto.MetadataVSSComponent.Builder vssComponentBuilder = ReplicationProto.MetadataVSSComponent.newBuilder();
                // Each optional field is set only when non-null, because generated protobuf
                // setters throw NullPointerException on null and an unset field is simply left
                // absent.
                if (instance.getCaption() != null) {
                    vssComponentBuilder.setCaption(instance.getCaption());
                }

                if (instance.getId() != null) {
                    vssComponentBuilder.setId(instance.getId());
                }

                if (instance.getInstanceID() != null) {
                    vssComponentBuilder.setInstanceID(instance.getInstanceID());
                }

                if (instance.getName() != null) {
                    vssComponentBuilder.setInstanceName(instance.getName());
                }

                if (instance.getWriterName() != null) {
                    vssComponentBuilder.setWriterName(instance.getWriterName());
                }

                if (instance.getVSSSnapShotIDs() != null) {
                    vssComponentBuilder.addAllVssSnapShotIDs(instance.getVSSSnapShotIDs());
                    // The same IDs go both into the outgoing message and into the shared set read
                    // later through getVssSnapshotIds.
                    vssSnapshotIds.addAll(instance.getVSSSnapShotIDs());
                }

                // Only the keys are fetched here; each record is then loaded by instance plus the
                // key's name, which costs one lookup per data entry.
                Collection<VSSComponentDataPK> dataIds = dsmd.getVSSComponentDataIDs(instance);
                for (VSSComponentDataPK dataId : dataIds) {
                    VSSComponentData vssComponentData = dsmd.getVSSComponentData(instance,
                            dataId.getName());

                    ReplicationProto.MetadataVSSComponentData.Builder componentDataBuilder = ReplicationProto.MetadataVSSComponentData
                        .newBuilder();
                    if (vssComponentData.getCaption() != null) {
                        componentDataBuilder.setCaption(vssComponentData.getCaption());
                    }

                    if (vssComponentData.getComponentID() != null) {
                        componentDataBuilder.setComponentID(vssComponentData.getComponentID());
                    }

                    if (vssComponentData.getFullPath() != null) {
                        componentDataBuilder.setFullPath(vssComponentData.getFullPath());
                    }

                    if (vssComponentData.getLogicalPath() != null) {
                        componentDataBuilder.setLogicalPath(vssComponentData.getLogicalPath());
                    }

                    if (vssComponentData.getName() != null) {
                        componentDataBuilder.setName(vssComponentData.getName());
                    }

                    if (vssComponentData.getRealName() != null) {
                        componentDataBuilder.setRealName(vssComponentData.getRealName());
                    }

                    if (vssComponentData.getIsSelectable() != null) {
                        componentDataBuilder.setSelectable(vssComponentData.getIsSelectable());
                    }

                    if (vssComponentData.getIstopLevel() != null) {
                        componentDataBuilder.setTopLevel(vssComponentData.getIstopLevel());
                    }

                    // Type has no null guard and is copied exactly as the entity returns it.
                    componentDataBuilder.setType(vssComponentData.getType());

                    if (vssComponentData.getVSSSnapshotIDs() != null) {
                        componentDataBuilder.setVssSnapshotID(vssComponentData.getVSSSnapshotIDs());
                    }

                    if (vssComponentData.getWriterId() != null) {
                        componentDataBuilder.setWriterId(vssComponentData.getWriterId());
                    }

                    if (vssComponentData.getWriterName() != null) {
                        componentDataBuilder.setWriterName(vssComponentData.getWriterName());
                    }

                    if (vssComponentData.getBackupPathList() != null) {
                        componentDataBuilder.addAllBackupPathList(vssComponentData
                            .getBackupPathList());
                    }

                    // Each data record is appended as a repeated entry on the current instance's
                    // message.
                    vssComponentBuilder.addComponentData(componentDataBuilder);
                }
                // Each configuration entry becomes one key/value pair, in the map's own iteration
                // order.
                for (Map.Entry<String, String> entry : instance.getConfiguration().entrySet()) {
                    MapKeyValueProto.MapKeyValuePair.Builder keyPairBuilder = MapKeyValueProto.MapKeyValuePair.newBuilder();
                    keyPairBuilder.setMapKey(entry.getKey());
                    keyPairBuilder.setMapValue(entry.getValue());
                    vssComponentBuilder.addConfiguration(keyPairBuilder);
                }
                // Every message wraps exactly one component, so N instances produce N separate
                // writes rather than one batched response.
                com.dalralin.backup.server.net.ReplicationProto.GetMetadataVSSComponentsResponse.Builder vssComponentsBuilder = ReplicationProto.GetMetadataVSSComponentsResponse
                    .newBuilder();
                vssComponentsBuilder.addVssComponents(vssComponentBuilder);

                MasterProto.MasterMessage.Builder responseBuilder = MasterProto.MasterMessage.newBuilder();
                responseBuilder.setGetMetadataVssComponentsResponse(vssComponentsBuilder);
                try {
                    _channel.write(responseBuilder.build());
                } catch (IOException e) {
                    // An IOException ends the loop and skips sendCommandResponseRequestFinished,
                    // so the peer gets no finished response after a write failure.
                    throw new AgentWorkerException(e, "Errors.Main.io-error-while-sending-data");
                }
            }
        }
        
        // Runs after the loop whether or not any instances existed, and it is skipped only when an
        // exception has already been thrown.
        sendCommandResponseRequestFinished();
    }

    /**
     * Returns the live set rather than a copy, so a caller's changes show up in this worker.
     */
    public Set<String> getVssSnapshotIds() {
        return vssSnapshotIds;
    }

}
