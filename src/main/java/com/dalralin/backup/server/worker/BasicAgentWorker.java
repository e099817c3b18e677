/*
 * Base for server workers that drive a remote agent over an AgentChannel: run opens the channel,
 * calls fire, then reads one MasterMessage at a time and hands it to the subclass's acceptMessage
 * until the worker state becomes ERROR or SUCCESS. Helper methods check that a reply carries a
 * command response of the expected type and turn any other listed type into an
 * AgentWorkerException or its no-trace variant. Log messages sent by the agent go to the server
 * log, tagged with the context id, task description and agent host name, and all but trace
 * messages are also stored as TaskLogMessage records.
 */
package com.dalralin.backup.server.worker;

import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.net.CommonProto.CommandResponse.eResponse;
import com.dalralin.backup.server.net.CommonProto.LogMessage;
import com.dalralin.backup.server.net.MasterProto.MasterMessage;
import com.dalralin.backup.server.om.PersistenceException;
import com.dalralin.backup.server.om.entity.EntityManagerFacade;
import com.dalralin.backup.server.om.pojo.Agent;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.om.pojo.TaskLogMessage;
import com.dalralin.backup.server.task.BaseTask;

import java.io.IOException;
import java.io.Serializable;
import java.util.Date;
import java.util.logging.Level;

public abstract class BasicAgentWorker extends BaseWorker implements
		IAgentWorker {
	/**
	 * Set only when the agent replies with a canceled command response, just before the exception
	 * is thrown, so callers can tell a cancel from other failures through isCanceled.
	 */
	protected boolean canceled = false;
	protected AgentChannel _channel;

	protected BasicAgentWorker(AgentChannel channel) {
		this(null, channel);
	}

	protected BasicAgentWorker(TaskExecutionContext ctx, AgentChannel channel) {
		super(ctx);
		_channel = channel;
	}

	protected AgentChannel getChannel() {
		return _channel;
	}

	public Agent getAgent() {
		return getTaskExecutionContext().getAgent();
	}

	public boolean isCanceled() {
		return canceled;
	}

	@Override
	public abstract void acceptMessage(MasterMessage msg)
			throws AgentWorkerException, InterruptedException;

	@Override
	public void run() throws WorkerException, InterruptedException {
		_channel.openIfClosed();
		fire();
		// The state is checked before each read, so acceptMessage must move the worker to ERROR or
		// SUCCESS for the loop to end; until then each pass reads the next message. An interrupt
		// is checked on every pass, and a failed read becomes an AgentWorkerException carrying the
		// I/O message.
		while (true) {
			checkInterrupt();
			WorkerState ws = getWorkerState();
			try {
				if (ws == WorkerState.ERROR) {
					break;
				}
				if (ws == WorkerState.SUCCESS) {
					break;
				}
				acceptMessage(_channel.read());
			} catch (IOException e) {
				throw new AgentWorkerException(e,
						"Errors.Main.could-not-read-from-socket-channel",
						e.getLocalizedMessage());
			}
		}
	}

	protected void exceptionIfMsgHasNoCommandResponse(MasterMessage msg)
			throws AgentWorkerException {
		if (!msg.hasCommandResponse()) {
			throw new AgentWorkerException(
					"Errors.Main.protocol-error-expected-command-response");
		}
	}

	/**
	 * A missing command response or a set canceled flag throws first; otherwise the response type
	 * picks the exception.
	 */
	protected void handleUnExpectedCommandResponse(MasterMessage msg)
			throws AgentWorkerException {

		exceptionIfMsgHasNoCommandResponse(msg);

		if (msg.hasCommandResponse()) {
			if (msg.getCommandResponse().getCanceled()) {
				canceled = true;
				throw new AgentWorkerException(
						"Errors.Main.command-response-canceled");
			}
		}

		handleUnExpectedCommandResponse(msg.getCommandResponse().getResponse());
	}

	protected void handleUnExpectedCommandResponse(
			eResponse responseType) throws AgentWorkerException {
		// REQUEST_ERROR and REFUSED_BUSY throw AgentWorkerNoTraceException, and the other listed
		// types throw AgentWorkerException. A value not listed here falls through, and the method
		// returns normally.
		switch (responseType) {
		case REQUEST_ERROR:
			throw new AgentWorkerNoTraceException(
					"Errors.Main.agent-reported-request-not-successful");

		case REFUSED_BUSY:
			throw new AgentWorkerNoTraceException(
					"Errors.Main.command-response-busy-error");

		case REFUSED_UNKNOWN:
			throw new AgentWorkerException(
					"Errors.Main.command-response-refused-unknown-error");

		case REQUEST_FINISHED:
			throw new AgentWorkerException(
					"Errors.Main.command-response-finished-error");

		case REQUEST_OK:
			throw new AgentWorkerException(
					"Errors.Main.command-response-ok-error");
		}
	}

	/**
	 * Returns the response type when it equals expctd. Any other listed type throws through
	 * handleUnExpectedCommandResponse, so a different value is returned only for a type that
	 * method does not list.
	 */
	protected eResponse exceptionIfNotExpectedCommandResponse(
			MasterMessage msg, eResponse expctd)
			throws AgentWorkerException {
		exceptionIfMsgHasNoCommandResponse(msg);

		eResponse r = msg.getCommandResponse().getResponse();
		if (r != expctd) {
			handleUnExpectedCommandResponse(r);
		}
		return r;
	}

	protected void unrecognizedMessageException() throws AgentWorkerException {
		throw new AgentWorkerException(
				"Errors.Main.protocol-error-unrecognized-message-from-agent");
	}

	/**
	 * Maps the agent's severity to a logging level (Error to SEVERE, Warn to WARNING, Trace to
	 * CONFIG, anything else to INFO) and logs the message. Returns the stored record, the unsaved
	 * record if persisting fails, or null for a trace message or when there is no context.
	 */
	public TaskLogMessage agentLogMessage(LogMessage m) {
		if (ctx != null) {
			TaskLogMessage tlm = null;
			Level level;
			switch (m.getSeverity()) {
			case Error:
				level = Level.SEVERE;
				logAgentError(m.getMessage());
				break;
			case Warn:
				level = Level.WARNING;
				logAgentWarn(m.getMessage());
				break;
			case Trace:
				level = Level.CONFIG;
				logAgentTrace(m.getMessage());
				break;
			default:
				level = Level.INFO;
				logAgentInfo(m.getMessage());
				break;
			}
			// trace messages are only logged, not stored
			if (level != Level.CONFIG) {
				tlm = TaskFacade.make().newAgentLogMessage(ctx, level,
						(new Date()), m.getMessage().trim());
				try {
					// A persistence failure is logged and not rethrown.
					tlm = EntityManagerFacade.persistPOJO(tlm);
				} catch (PersistenceException e) {
					logger.error(e, "Messages.Main.could-not-save-log-message-to-om");
				}
			}
			return tlm;
		}
		return null;
	}

	/**
	 * Needs a context with an agent, since both are read directly. The caller's key and arguments
	 * are resolved to text through getMsgString and placed after the id, description and host
	 * name.
	 */
	@Override
	protected void logWarn(String string, Serializable... args) {
		if (logger != null) {
			logger.warn(
					"Messages.Main.base-task-log-message",
					new Object[] {
							ctx.getId(),
							BaseTask.getTaskLogDescription(getTaskExecutionContext()),
							getAgent().getHostname(), logger.getMsgString(string, args) });
		}
	}

	@Override
	protected void logErrorException(Throwable t, String string,
			Serializable... args) {
		if (logger != null) {
			logger.error(
					t,
					"Messages.Main.base-task-log-message",
					new Object[] {
							ctx.getId(),
							BaseTask.getTaskLogDescription(getTaskExecutionContext()),
							getAgent().getHostname(), logger.getMsgString(string, args) });
		}
	}

	/**
	 * The agent's text is trimmed. The four logAgent methods differ only in logger level.
	 */
	protected void logAgentInfo(String msg) {
		if (logger != null) {
			logger.info(
					"Messages.Errors.Main.base-agent-task-log-message",
					new Object[] {
							ctx.getId(), BaseTask.getTaskLogDescription(getTaskExecutionContext()),
							getAgent().getHostname(), msg.trim() });
		}
	}

	protected void logAgentWarn(String msg) {
		if (logger != null) {
			logger.warn(
					"Messages.Errors.Main.base-agent-task-log-message",
					new Object[] {
							ctx.getId(), BaseTask.getTaskLogDescription(getTaskExecutionContext()),
							getAgent().getHostname(), msg.trim() });
		}
	}

	protected void logAgentError(String msg) {
		if (logger != null) {
			logger.error(
					"Messages.Errors.Main.base-agent-task-log-message",
					new Object[] {
							ctx.getId(), BaseTask.getTaskLogDescription(getTaskExecutionContext()),
							getAgent().getHostname(), msg.trim() });
		}
	}

	protected void logAgentTrace(String msg) {
		if (logger != null) {
			logger.trace(
					"Messages.Errors.Main.base-agent-task-log-message",
					new Object[] {
							ctx.getId(), BaseTask.getTaskLogDescription(getTaskExecutionContext()),
							getAgent().getHostname(), msg.trim() });
		}
	}
}
