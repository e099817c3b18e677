package com.dalralin.backup.server.worker;

import com.dalralin.backup.server.net.CommonProto.LogMessage;
import com.dalralin.backup.server.om.pojo.Agent;

import java.util.ArrayList;
import java.util.List;

import mazz.i18n.LoggerFactory;

public class SocketWorkerChannel extends BaseSocketWorkerChannel {

	protected static final mazz.i18n.Logger logger = LoggerFactory.getLogger(SocketWorkerChannel.class);
	protected static final org.apache.log4j.Logger debug = org.apache.log4j.Logger.getLogger(SocketWorkerChannel.class);

	List<LogMessage> _agentMessageList = null;

	public SocketWorkerChannel(Agent agent) {
		super(agent.getHostname(), agent.getPortNumber());
		_agentMessageList = new ArrayList<LogMessage>();
	}

	/**
	 * Each of the four severities is logged at its matching level, tagged with the host. Messages
	 * of every severity are kept, up to 100, until the list is cleared.
	 */
	void logAgentMessage(LogMessage logMessage) {
		if (logMessage.getSeverity() == LogMessage.eSeverity.Error && logger != null) {
			logger.error("Messages.Main.agent-log-file-message", getHost(), logMessage.getMessage());
		}
		if (logMessage.getSeverity() == LogMessage.eSeverity.Warn && logger != null) {
			logger.warn("Messages.Main.agent-log-file-message", getHost(), logMessage.getMessage());
		}
		if (logMessage.getSeverity() == LogMessage.eSeverity.Info && logger != null) {
			logger.info("Messages.Main.agent-log-file-message", getHost(), logMessage.getMessage());
		}
		if (logMessage.getSeverity() == LogMessage.eSeverity.Trace && logger != null) {
			logger.trace("Messages.Main.agent-log-file-message", getHost(), logMessage.getMessage());
		}

		if (_agentMessageList.size() < MAX_AGENT_LOG_MESSAGES_TO_KEEP_FOR_ALERTS) {
			_agentMessageList.add(logMessage);
		}

	}

	/**
	 * Returns the live list, not a copy. clearAgentLogMessageList empties the same list callers
	 * hold.
	 */
	public List<LogMessage> getAgentLogMessageList() {
		return _agentMessageList;
	}

	public void clearAgentLogMessageList() {
		_agentMessageList.clear();
	}

}
