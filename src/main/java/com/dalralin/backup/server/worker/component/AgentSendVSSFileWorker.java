/*
 * Sends stored VSS XML document blocks from the disk safe metadata back to an agent during a
 * restore. run looks up the block keys for the snapshot ID and recovery point given at
 * construction and writes one message per block. It then writes a terminating block flagged
 * end-of-stream, the same end condition that AgentReceiveVSSFileWorker checks when receiving.
 */
package com.dalralin.backup.server.worker.component;

import com.google.protobuf.ByteString;
import com.dalralin.backup.server.disksafe.metadata.entity.DiskSafeMetaData;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPoint;
import com.dalralin.backup.server.disksafe.metadata.entity.VssXMLDoc;
import com.dalralin.backup.server.disksafe.metadata.entity.VssXMLDocPK;
import com.dalralin.backup.server.net.MasterProto;
import com.dalralin.backup.server.net.VssComponentProto;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.worker.AgentChannel;
import com.dalralin.backup.server.worker.AgentWorkerException;
import com.dalralin.backup.server.worker.BasicAgentWorker;
import com.dalralin.backup.server.worker.IAgentWorker;

import java.io.IOException;
import java.util.List;

public class AgentSendVSSFileWorker extends BasicAgentWorker {
	private RecoveryPoint _recoveryPoint;
	private DiskSafeMetaData _dsmd;
	private String _vssSnapshotID;

	public AgentSendVSSFileWorker(AgentChannel _ch, DiskSafeMetaData dsmd, RecoveryPoint recoveryPoint, String _vssSnapshotID) {
		this(null, _ch, dsmd, recoveryPoint, _vssSnapshotID);
	}

	public AgentSendVSSFileWorker(TaskExecutionContext _ctx, AgentChannel _ch, DiskSafeMetaData dsmd, RecoveryPoint recoveryPoint,
			String _vssSnapshotID) {
		super(_ctx, _ch);
		this._recoveryPoint = recoveryPoint;
		this._dsmd = dsmd;
		this._vssSnapshotID = _vssSnapshotID;
	}

	public void fire() throws AgentWorkerException, InterruptedException {
	}

	public boolean requiresAuthentication() {
		return false;
	}

	public IAgentWorker.WorkerState getWorkerState() {
		return null;
	}

	public void acceptMessage(MasterProto.MasterMessage msg) throws AgentWorkerException, InterruptedException {
	}

	/**
	 * Blocks go onto the wire in the order of this list, as getVSSXMLBlockList returns it.
	 */
	protected List<VssXMLDocPK> getblockIDs() {
		return this._dsmd.getVSSXMLBlockList(this._vssSnapshotID, this._recoveryPoint);
	}

	private void sendVSSXMLDocRestoreRequest() throws IOException, InterruptedException, AgentWorkerException {
		setVerboseRunningStatus("Messages.Main.sending-vss-document-restore-request");
		MasterProto.MasterMessage.Builder masterMsg = null;
		VssComponentProto.VSSXMLDocBlockData.Builder docBlockData = null;
		VssXMLDoc xmlDoc = null;

		for (VssXMLDocPK pk : getblockIDs()) {
			masterMsg = MasterProto.MasterMessage.newBuilder();
			docBlockData = VssComponentProto.VSSXMLDocBlockData.newBuilder();
			xmlDoc = this._dsmd.getVSSXMLBlockByID(pk);
			// If a key's block cannot be loaded, the send stops before the terminating block, so
			// the agent gets a partial stream with no end-of-stream marker.
			if (xmlDoc == null) {
				throw new AgentWorkerException("Errors.Main.vss-doc-file-is-corrupt");
			}
			// The block bytes and block number are copied from the stored record, and
			// isEndOfStream is set to false on each data block.
			docBlockData.setBlockBytes(ByteString.copyFrom(xmlDoc.getData()));
			docBlockData.setBlockNum(xmlDoc.getBlockNumber());
			docBlockData.setIsEndOfStream(false);
			masterMsg.setVssXmlDocBlockData(docBlockData);
			getChannel().write(masterMsg.build());
		}
		// terminating block tells the agent the document is complete
		masterMsg = MasterProto.MasterMessage.newBuilder();
		// This block carries no bytes or number, only the end-of-stream flag, so it is written
		// even when the list is empty.
		docBlockData = VssComponentProto.VSSXMLDocBlockData.newBuilder();
		docBlockData.setIsEndOfStream(true);
		masterMsg.setVssXmlDocBlockData(docBlockData);
		getChannel().write(masterMsg.build());
	}

	public void run() throws AgentWorkerException {
		try {
			sendVSSXMLDocRestoreRequest();
		} catch (IOException e) {
			throw new AgentWorkerException(e, "Errors.Main.failed-to-restore-vss-doc");
		} catch (InterruptedException e) {
			throw new AgentWorkerException(e, "Errors.Main.failed-to-restore-vss-doc");
		}
	}
}
