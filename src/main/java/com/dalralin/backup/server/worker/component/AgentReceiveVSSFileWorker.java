/*
 * Receives VSS component data from an agent over an AgentChannel during a backup and stores the
 * XML document blocks in the disk safe metadata. run can first read an exchange-verify phase,
 * publishing its progress into task context data, and then reads the file stream until the agent
 * reports done, error or no file info. The fields successful, hasFileInfo and vssSnapShotID carry
 * state between iterations of the receiveFile loop, and getSuccessful reports the outcome once run
 * returns.
 */
package com.dalralin.backup.server.worker.component;

import com.dalralin.backup.server.disksafe.metadata.entity.DiskSafeMetaData;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPoint;
import com.dalralin.backup.server.disksafe.metadata.entity.VssXMLDoc;
import com.dalralin.backup.server.net.BackupProto;
import com.dalralin.backup.server.net.CommonProto;
import com.dalralin.backup.server.net.MasterProto;
import com.dalralin.backup.server.net.VssComponentProto;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.worker.AgentChannel;
import com.dalralin.backup.server.worker.AgentWorkerException;
import com.dalralin.backup.server.worker.BasicAgentWorker;
import com.dalralin.backup.server.worker.IAgentWorker;

import java.io.IOException;

public class AgentReceiveVSSFileWorker extends BasicAgentWorker {
	private boolean successful = false;
	/**
	 * Set when a document-info message announces file data. Block messages are accepted only while
	 * it is true, and an end-of-stream block clears it again.
	 */
	private boolean hasFileInfo = false;
	private String vssSnapShotID;
	private boolean doVerify = false;

	private RecoveryPoint _recoveryPoint;
	private DiskSafeMetaData _dsmd;

	public AgentReceiveVSSFileWorker(AgentChannel _ch, RecoveryPoint rp, DiskSafeMetaData dsmd, boolean doVerify) {
		this(null, _ch, rp, dsmd, doVerify);
	}

	public AgentReceiveVSSFileWorker(TaskExecutionContext _ctx, AgentChannel _ch, RecoveryPoint rp,
			DiskSafeMetaData dsmd, boolean doVerify) {
		super(_ctx, _ch);
		this._recoveryPoint = rp;
		this._dsmd = dsmd;
		this.doVerify = doVerify;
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

	public void run() throws AgentWorkerException, InterruptedException {
		checkInterrupt();
		try {
			// When doVerify is set, the verify messages are read first. receiveFile starts only
			// after the command response that ends that phase.
			if (doVerify) {
				receiveVerifyStatus();
			}
			receiveFile();
		} catch (IOException e) {
			// An IOException from either phase is wrapped here, while InterruptedException and
			// AgentWorkerException pass through unchanged.
			throw new AgentWorkerException(e, "Errors.Main.unable-to-backup-vss-components");
		}
	}

	private void receiveVerifyStatus() throws AgentWorkerException, InterruptedException, IOException {
		setRunningStatusAndLogInfo("Messages.Main.verifying-exchange");
		checkInterrupt();
		setContextData("doExchangeVerify", true);
		setContextData("exchangeVerifyCurrentPage", 0L);
		setContextData("exchangeVerifyTotalPage", 0L);

		MasterProto.MasterMessage msg = null;
		boolean setTotal = false;
		// Only a command response ends this loop. Each progress message overwrites the current
		// page, but the total comes from the first progress message alone, so totals of 500 and
		// then 520 leave the total at 500.
		while (true) {
			checkInterrupt();
			msg = _channel.read();
			checkInterrupt();
			if (msg.hasBackupProgress()) {
				BackupProto.BackupProgress p = msg.getBackupProgress();
				setContextData("exchangeVerifyCurrentPage", p.getTotalBlocksProcessed());
				if (!setTotal) {
					setTotal = true;
					setContextData("exchangeVerifyTotalPage", p.getTotalBlocksToProcess());
				}
			} else if (msg.hasCommandResponse()) {
				CommonProto.CommandResponse commandResponse = msg.getCommandResponse();
				// An error response raises a warning alert but still ends verification normally,
				// so the file phase runs afterward.
				if (CommonProto.CommandResponse.eResponse.REQUEST_ERROR.equals(commandResponse.getResponse())) {
					assureAlertWarn("Alerts.Main.errors-encountered-during-backup",
							"Errors.Main.an-error-occured-while-verifying-exchange");
				}
				setContextData("doExchangeVerify", false);
				setRunningStatusAndLogInfo("Messages.Main.exchange-verification-completed");
				return;
			} else {
				unrecognizedMessageException();
			}
		}
	}

	private void receiveFile() throws AgentWorkerException, InterruptedException, IOException {
		checkInterrupt();

		MasterProto.MasterMessage msg = null;
		while (true) {
			checkInterrupt();
			msg = _channel.read();
			checkInterrupt();
			if (msg.hasVssComponentResponse()) {
				VssComponentProto.VssComponentResponse compReqResp = msg.getVssComponentResponse();

				// An error response stops the loop with successful left false, and nothing is
				// thrown here.
				if (compReqResp.getResponse().equals(VssComponentProto.VssComponentResponse.compResponse.REQUEST_ERROR)) {
					break;
				}

				if (compReqResp.getResponse().equals(VssComponentProto.VssComponentResponse.compResponse.REQUEST_DONE)) {
					this.successful = true;
					break;
				}

				unrecognizedMessageException();
			} else if (msg.hasVssXmldocInfo()) {
				VssComponentProto.VSSXMLDocInfo xmDocInfo = msg.getVssXmldocInfo();
				// Without file info there is nothing to receive, and that counts as success.
				if (xmDocInfo.getHasFileInfo()) {
					this.hasFileInfo = true;
					this.vssSnapShotID = xmDocInfo.getVssSnapshotID();
				} else {
					this.successful = true;
					break;
				}
			} else if (msg.hasVssXmlDocBlockData() && hasFileInfo) {
				setRunningStatusAndLogInfo("Messages.Main.backup-state-receiving-vss-document");
				VssComponentProto.VSSXMLDocBlockData docBlockData = msg.getVssXmlDocBlockData();
				// A block without bytes, or one marked end-of-stream, closes the current document.
				// Later block messages then reach the final else until a new document-info message
				// arrives.
				if ((!docBlockData.hasBlockBytes()) || (docBlockData.getIsEndOfStream())) {
					this.hasFileInfo = false;
					continue;
				}
				byte[] data = docBlockData.getBlockBytes().toByteArray();
				// Each block is saved as its own SQL_SERVER record, keyed by its block number, the
				// recovery point and the current snapshot ID, with the block size set to its byte
				// count.
				VssXMLDoc doc = new VssXMLDoc(VssXMLDoc.StreamType.SQL_SERVER, Long.valueOf(docBlockData.getBlockNum()),
						this._recoveryPoint, this.vssSnapShotID);
				doc.setVSSGeneratedXML(data);
				doc.setBlockSize(data.length);
				this._dsmd.saveVssXMLDoc(doc);
			} else {
				unrecognizedMessageException();
			}
		}
	}

	/**
	 * Stays false unless receiveFile saw REQUEST_DONE or a document-info message without file
	 * info.
	 */
	public Boolean getSuccessful() {
		return Boolean.valueOf(successful);
	}
}
