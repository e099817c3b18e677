/*
 * Reads VSS document messages from an agent channel and stores the SQL Server document blocks they
 * carry in the disk safe metadata for one recovery point. run() checks for interrupts, wraps I/O
 * failures and calls receiveFile(), which loops over incoming messages. A document-info message
 * opens a document and supplies the snapshot ID, block messages are then persisted one by one, and
 * a done, error or no-file-info message ends the loop. Callers read the outcome through
 * getSuccessful() after run() returns.
 */
package com.dalralin.backup.server.worker.db.sqlserver;

import com.dalralin.backup.server.disksafe.metadata.entity.DiskSafeMetaData;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPoint;
import com.dalralin.backup.server.disksafe.metadata.entity.VssXMLDoc;
import com.dalralin.backup.server.net.MasterProto.MasterMessage;
import com.dalralin.backup.server.net.VssComponentProto.VSSXMLDocBlockData;
import com.dalralin.backup.server.net.VssComponentProto.VSSXMLDocInfo;
import com.dalralin.backup.server.net.VssComponentProto.VssComponentResponse;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.worker.AgentChannel;
import com.dalralin.backup.server.worker.AgentWorkerException;
import com.dalralin.backup.server.worker.BasicAgentWorker;
import com.dalralin.backup.server.worker.IAgentWorker.WorkerState;

import java.io.IOException;

public class AgentReceiveFileWorker extends BasicAgentWorker {
	/**
	 * Set only by a REQUEST_DONE response or by a document-info message without file info; a
	 * REQUEST_ERROR response leaves it false.
	 */
	private boolean successful = false;
	/**
	 * True from a document-info message with file info until its end-of-stream block; block data
	 * arriving while it is false goes to unrecognizedMessageException().
	 */
	private boolean hasFileInfo = false;
	private RecoveryPoint _recoveryPoint;
	private DiskSafeMetaData _dsmd;
	/**
	 * Taken from the latest document-info message and stored with every block persisted after it.
	 */
	private String vssSnapShotID;

	public AgentReceiveFileWorker(AgentChannel channel, RecoveryPoint recPoint,
			DiskSafeMetaData dsmd) {
		this(null, channel, recPoint, dsmd);
	}

	public AgentReceiveFileWorker(TaskExecutionContext taskCTX,
			AgentChannel channel, RecoveryPoint recPoint, DiskSafeMetaData dsmd) {
		super(taskCTX, channel);
		this._recoveryPoint = recPoint;
		this._dsmd = dsmd;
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

	@Override
	public void run() throws AgentWorkerException, InterruptedException {
		checkInterrupt();
		try {
			receiveFile();
		} catch (IOException e) {
			throw new AgentWorkerException(e,
					"Errors.Main.unable-to-backup-vss-components");
		}
	}

	private void receiveFile() throws AgentWorkerException,
			InterruptedException, IOException {
		checkInterrupt();
		MasterMessage response = null;
		// The loop is left only through a break or an exception, so it keeps waiting on the
		// channel until the agent sends a terminating message.
		while (true) {
			checkInterrupt();
			response = _channel.read();
			checkInterrupt();
			if (response.hasVssComponentResponse()) {
				VssComponentResponse proto = response
						.getVssComponentResponse();
				if (proto
						.getResponse()
						.equals(VssComponentResponse.compResponse.REQUEST_ERROR)) {
					break;
				} else if (proto
						.getResponse()
						.equals(VssComponentResponse.compResponse.REQUEST_DONE)) {
					successful = true;
					break;
				} else {
					unrecognizedMessageException();
				}
			} else if (response.hasVssXmldocInfo()) {
				VSSXMLDocInfo vssXmlDocInfo = response.getVssXmldocInfo();
				// A document-info message without file info means there is no document to receive,
				// and that counts as success.
				if (vssXmlDocInfo.getHasFileInfo()) {
					hasFileInfo = true;
					vssSnapShotID = vssXmlDocInfo.getVssSnapshotID();
				} else {
					successful = true;
					break;
				}
			} else if (response.hasVssXmlDocBlockData()) {
				if (hasFileInfo) {
					setRunningStatusAndLogInfo("Messages.Main.backup-state-receiving-vss-document");
					VSSXMLDocBlockData blockData = response
							.getVssXmlDocBlockData();
					// A block without bytes, or one flagged as end of stream, closes the current
					// document but not the loop, so the worker keeps reading for the final
					// response.
					if (!blockData.hasBlockBytes()
							|| blockData.getIsEndOfStream()) {
						hasFileInfo = false;
					} else {
						byte[] data = blockData.getBlockBytes().toByteArray();
						// Each block becomes its own persisted object keyed by its block number,
						// the recovery point and the snapshot ID, holding that block's bytes and
						// their length.
						VssXMLDoc vssDoc = new VssXMLDoc(VssXMLDoc.StreamType.SQL_SERVER, blockData.getBlockNum(),_recoveryPoint, vssSnapShotID);						
						vssDoc.setVSSGeneratedXML(data);
						vssDoc.setBlockSize(data.length);	
						_dsmd.persistObject(vssDoc);
					}
				} else {
					unrecognizedMessageException();
				}
			} else {
				unrecognizedMessageException();
			}

		}
	}

	public Boolean getSuccessful() {
		return successful;
	}
}
