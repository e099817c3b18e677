/*
 * Streams the stored SQL Server VSS document blocks of one snapshot and recovery point back to an
 * agent. run() calls sendVSSXMLDocRestoreRequest(), which gets the block keys from the disk safe
 * metadata, loads each block and writes it as a block-data message, then writes a final message
 * carrying only the end-of-stream flag. No reply is read, and I/O or interrupt failures become an
 * AgentWorkerException.
 */
package com.dalralin.backup.server.worker.db.sqlserver;

import com.google.protobuf.ByteString;
import com.dalralin.backup.server.disksafe.metadata.entity.DiskSafeMetaData;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPoint;
import com.dalralin.backup.server.disksafe.metadata.entity.VssXMLDoc;
import com.dalralin.backup.server.disksafe.metadata.entity.VssXMLDocPK;
import com.dalralin.backup.server.net.MasterProto.MasterMessage;
import com.dalralin.backup.server.net.VssComponentProto;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.worker.AgentChannel;
import com.dalralin.backup.server.worker.AgentWorkerException;
import com.dalralin.backup.server.worker.BasicAgentWorker;
import com.dalralin.backup.server.worker.IAgentWorker.WorkerState;

import java.io.IOException;
import java.util.List;

public class AgentSendFileWorker extends BasicAgentWorker{
	private RecoveryPoint _recoveryPoint;
	private DiskSafeMetaData _dsmd;
	private String _vssSnapshotID;


	public AgentSendFileWorker(AgentChannel channel, 
			DiskSafeMetaData dsmd,
			RecoveryPoint recoveryPoint,
			String vssSnapshotID) {		
		this(null, channel, dsmd, recoveryPoint, vssSnapshotID);
	}
	public AgentSendFileWorker(TaskExecutionContext taskCTX,
			AgentChannel channel, 
			DiskSafeMetaData dsmd,
			RecoveryPoint recoveryPoint, String vssSnapshotID) {		
		super(taskCTX, channel);
		this._recoveryPoint = recoveryPoint;
		this._dsmd = dsmd;
		this._vssSnapshotID = vssSnapshotID;
	}

	@Override
	public void fire() throws AgentWorkerException, InterruptedException {

	}

	@Override
	public boolean requiresAuthentication() {
		return false;
	}

	@Override
	public WorkerState getWorkerState() {	
		return null;
	}

	@Override
	public void acceptMessage(MasterMessage jobMessage)
			throws AgentWorkerException, InterruptedException {	
	}

	/**
	 * Being protected, it can be overridden to change which blocks are sent; the order of the
	 * returned keys is the order in which blocks are written.
	 */
	protected List<VssXMLDocPK> getblockIDs(){
		return _dsmd.getVSSXMLBlockList(_vssSnapshotID, _recoveryPoint);
	}



	private void sendVSSXMLDocRestoreRequest() throws IOException, InterruptedException, AgentWorkerException {	
		setVerboseRunningStatus("Messages.Main.sending-vss-document-restore-request"); 
		MasterMessage.Builder inMessageBuilder = null;
		VssComponentProto.VSSXMLDocBlockData.Builder xmlBuilder = null;
		VssXMLDoc vssXMLDocBlock = null;

		// An empty key list still reaches the end-of-stream message, which is then sent alone.
		for (VssXMLDocPK pk : this.getblockIDs()) {
			inMessageBuilder = MasterMessage.newBuilder();
			xmlBuilder = VssComponentProto.VSSXMLDocBlockData.newBuilder();
			vssXMLDocBlock = _dsmd.getVSSXMLBlockByID(pk);
			// A key whose block cannot be loaded aborts the send with the corrupt-document error;
			// blocks already written stay sent and no end-of-stream message follows.
			if (vssXMLDocBlock == null) {
				throw new AgentWorkerException("Errors.Main.vss-doc-file-is-corrupt");        		
			}
			// The bytes are copied into a ByteString and sent with the block's stored number, one
			// message per block.
			xmlBuilder.setBlockBytes(ByteString.copyFrom(vssXMLDocBlock.getData()));
			xmlBuilder.setBlockNum(vssXMLDocBlock.getBlockNumber());
			xmlBuilder.setIsEndOfStream(false);
			inMessageBuilder.setVssXmlDocBlockData(xmlBuilder);
			getChannel().write(inMessageBuilder.build()); 
		}
		// The terminator has no bytes and isEndOfStream set, the same shape the receive worker
		// treats as the end of a document.
		inMessageBuilder = MasterMessage.newBuilder();
		xmlBuilder= VssComponentProto.VSSXMLDocBlockData.newBuilder();
		xmlBuilder.setIsEndOfStream(true);
		inMessageBuilder.setVssXmlDocBlockData(xmlBuilder);
		getChannel().write(inMessageBuilder.build()); 
	}	    	
	
	@Override
	public void run() throws AgentWorkerException {
		try {
			sendVSSXMLDocRestoreRequest();
		} catch (IOException e) { 
			throw new AgentWorkerException(e,"Errors.Main.failed-to-restore-vss-doc");
		} catch (InterruptedException e) { 
			throw new AgentWorkerException(e,"Errors.Main.failed-to-restore-vss-doc");
		} 
	}
}
