/*
 * Downloads an agent's log files into a server directory as a one-off task. The constructor reads
 * the agent id and base path from the task instance data. Run then resolves the agent, ensures the
 * directory exists, connects, seeds the context with zero size and progress counters, saves the
 * context, and hands the open channel to a worker that does the transfer. Each failing step raises
 * an alert and returns without throwing.
 */
package com.dalralin.backup.server.task;

import com.dalralin.backup.server.facade.AgentFacade;
import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.backup.server.worker.AgentLogsTransferWorker;
import com.dalralin.backup.server.worker.AgentWorkerException;

import java.io.File;
import java.io.Serializable;

public class AgentLogsTransferTask extends BaseAgentTask {
	private static final long serialVersionUID = 1L;
	public static final String DOWNLOAD_LOG_BASE_PATH = "downloadLogBasePath";
	public static final String AGENT_UUID = "agentUUID";
	public static final String DOWNLOAD_LOG_FULL_PATH = "downloadLogFullPath";
	public static final String DOWNLOAD_LOG_SIZE_IN_BYTES = "downloadLogSizeinBytes";

	public static final String DOWNLOAD_LOG_BYTES_RECEIVED = "downloadLogBytesReceived";
	public static final String DOWNLOAD_LOG_FILE_NAME = "downloadLogFileName";

	protected UUID agentID = null;
	protected String downloadBasePath = "";

	/**
	 * Progress snapshot for a transfer; the setters store 0 for null so the getters never return
	 * null.
	 */
	public static class AgentLogsTransferTaskStats implements Serializable {

		private static final long serialVersionUID = 1L;

		protected Long bytesTransferred = 0L;
		protected Long totalBytes = 0L;

		public Long getTotalBytes() {
			return this.totalBytes;
		}

		public void setTotalBytes(Long v) {
			this.totalBytes = (v == null ? 0L : v.longValue());
		}

		public Long getBytesTransferred() {
			return this.bytesTransferred;
		}

		public void setBytesTransferred(Long v) {
			this.bytesTransferred = (v == null ? 0L : v.longValue());
		}

		public Integer getProgressIntPercent() {
			// Truncates rather than rounds, so 0.257 becomes 25.
			return Double.valueOf(getProgressDoublePercent() * 100).intValue();
		}

		public Double getProgressDoublePercent() {
			Double downloadProgress = 0D;
			// Both counts must be positive, so an unknown total of 0 reports 0 instead of dividing
			// by zero; 512 of 2048 bytes gives 0.25.
			if (this.bytesTransferred > 0 && this.totalBytes > 0) {
				downloadProgress = this.bytesTransferred / Double.valueOf(this.totalBytes);
			}

			// Clamps when more bytes arrive than the stated total: 3000 of 2048 gives 1.0, so the
			// percentage tops out at 100.
			if (downloadProgress > (double) (1)) {
				downloadProgress = 1D;
			}

			return downloadProgress;
		}
	}

	public AgentLogsTransferTask(TaskExecutionContext ctx) {
		super(ctx);

		// Both values are read once at construction; the casts throw ClassCastException if the
		// stored data has another type.
		agentID = (UUID) TaskFacade.make().getTaskInstanceData(ctx.getTaskInstance(), AGENT_UUID);
		downloadBasePath = (String) TaskFacade.make().getTaskInstanceData(ctx.getTaskInstance(), DOWNLOAD_LOG_BASE_PATH);
	}

	@Override
	public void run() throws InterruptedException {
		if (agentID == null) {
			assureAlertError("Messages.UI.failed-to-download-log-files-for-tech-support", "Errors.Main.could-not-find-agent",
					agentID);
			return;
		}
		if (agentID != null) {

			agent = AgentFacade.make().getAgentById(agentID);
			if (agent == null) {
				assureAlertError("Messages.UI.failed-to-download-log-files-for-tech-support", "Errors.API.agent-id-is-invalid",
						agentID);
				return;
			} else {
				// Storing the agent in the context lets code reading the context, such as
				// completion hooks that skip contexts without an agent, see which agent this run
				// served.
				ctx.setAgent(agent);
			}
		}

		// Verify the base path doesn't have any issues
		if (downloadBasePath != null && !downloadBasePath.isEmpty()) {
			File downloadPath = new File(downloadBasePath);
			if (!downloadPath.exists())
				downloadPath.mkdirs();
		} else {
			assureAlertError("Messages.UI.failed-to-download-log-files-for-tech-support",
					"Messages.UI.failed-to-save-agent-logs-to-no-valid-file-name-found", downloadBasePath);
			return;
		}

		if (!connectAndAuthenticate()) {
			return;
		}

		setContextData(AGENT_UUID, agentID);
		// Counters start at 0 and are saved before the worker starts, so a reader of the saved
		// context sees zero progress for this run before any bytes arrive.
		setContextData(DOWNLOAD_LOG_SIZE_IN_BYTES, 0L);
		setContextData(DOWNLOAD_LOG_BYTES_RECEIVED, 0L);

		saveTaskExecutionContext();

		AgentLogsTransferWorker worker = new AgentLogsTransferWorker(ctx, channel, downloadBasePath, getConnectionHostname());
		try {
			worker.run();
		} catch (AgentWorkerException e) {
			// Worker failures become an alert on this task instead of propagating to the caller.
			assureAlertErrorWithException(e, "Messages.UI.failed-to-download-log-files-for-tech-support",
					"Messages.UI.failed-to-download-data-for-tech-support");
		}
	}

	/**
	 * Reports that this task cannot be scheduled.
	 */
	public boolean scheduleable() {
		return false;
	}
}
