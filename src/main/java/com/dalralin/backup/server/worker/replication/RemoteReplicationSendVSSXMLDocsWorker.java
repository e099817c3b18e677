/*
 * Sends the VSS XML documents of a recovery point, one per snapshot ID supplied at construction.
 * For each ID it first writes a VSSXMLDocInfo header with hasFileInfo true and then runs an
 * AgentSendVSSFileWorker on the same channel, which sends that snapshot's file data right after
 * its header. A last header with no ID and hasFileInfo false closes the sequence, and it is sent
 * even when the set is empty.
 */
package com.dalralin.backup.server.worker.replication;

import com.dalralin.backup.server.disksafe.metadata.entity.DiskSafeMetaData;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPoint;
import com.dalralin.backup.server.net.MasterProto;
import com.dalralin.backup.server.net.VssComponentProto;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.worker.AgentChannel;
import com.dalralin.backup.server.worker.AgentWorkerException;
import com.dalralin.backup.server.worker.component.AgentSendVSSFileWorker;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

public class RemoteReplicationSendVSSXMLDocsWorker extends BaseRemoteReplicationWorker {

    protected RecoveryPoint recoveryPoint;
    protected Set<String> vssSnapshotIds = new HashSet<String>();

    public RemoteReplicationSendVSSXMLDocsWorker(
        TaskExecutionContext ctx,
        AgentChannel channel,
        DiskSafeMetaData dsmd,
        RecoveryPoint point,
        Set<String> vssSnapshotIds
    ) {
        super(ctx, channel, dsmd, point.getId());
        this.recoveryPoint = point;
        // Copies into this worker's own set, so later changes to the caller's set don't alter what
        // gets sent; a null argument makes addAll throw NullPointerException.
        this.vssSnapshotIds.addAll(vssSnapshotIds);
    }

    @Override
    public void run() throws AgentWorkerException, InterruptedException {
        checkInterrupt();
        if (this.vssSnapshotIds.isEmpty() == false) {
            setRunningStatusAndLogInfo("Messages.sending-metadata-for-vss-xml-docs-to-server");
        }

        for (String vssSnapshotId : vssSnapshotIds) {
            checkInterrupt();
            // The header has to be written before the file worker runs, because the peer expects
            // each file's data to follow its own header.
            sendDocInfo(vssSnapshotId, true);
            new AgentSendVSSFileWorker(ctx, _channel, dsmd, recoveryPoint, vssSnapshotId).run();
        }

        // Sent even when no IDs were given, so the peer always receives the closing header.
        sendDocInfo(null, false);
    }

    protected void sendDocInfo(String vssSnapshotId, boolean isFollowedByFileData)
        throws AgentWorkerException, InterruptedException {
        VssComponentProto.VSSXMLDocInfo.Builder vssDocInfoBuilder = VssComponentProto.VSSXMLDocInfo.newBuilder();
        // True tells the peer that file data follows this header, and false marks the end of the
        // sequence.
        vssDocInfoBuilder.setHasFileInfo(isFollowedByFileData);
        // A null ID leaves the field unset, since protobuf setters reject null; only the closing
        // header uses this.
        if (vssSnapshotId != null) {
            vssDocInfoBuilder.setVssSnapshotID(vssSnapshotId);
        }
        MasterProto.MasterMessage.Builder responseBuilder = MasterProto.MasterMessage.newBuilder();
        responseBuilder.setVssXmldocInfo(vssDocInfoBuilder);
        try {
            _channel.write(responseBuilder.build());
        } catch (IOException e) {
            throw new AgentWorkerException(e, "Errors.Main.io-error-while-sending-data");
        }
    }

}
