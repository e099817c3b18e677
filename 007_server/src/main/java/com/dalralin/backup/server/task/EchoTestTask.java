/*
 * Runs a connectivity check against the agent on a run's host and records the outcome on that run.
 * executeTask checks for interruption before each step, opens an AgentSocket for the run's task
 * and host, verifies the handshake, then logs three info messages tagged with the task run ID. An
 * exception logs an error and sets the error state. Otherwise the run is marked finished OK.
 * cleanupTask only writes a debug message and returns null.
 */
package com.dalralin.backup.server.task;

import com.dalralin.backup.server.net.AgentSocket;
import com.dalralin.backup.server.om.TaskRun;
import com.dalralin.backup.server.task.log.TaskLog4JMsg;
import com.dalralin.util.ServerException;

import java.io.Serializable;

import org.apache.log4j.Logger;

public class EchoTestTask extends Task implements Serializable {
	private static final long serialVersionUID = 1L;
	private static Logger logger = Logger.getLogger(EchoTestTask.class.getName());
	public static final String NAME = decode("");
	public static final String DESCRIPTION = decode("");
	public static final int TYPE = 0;

	public static final int REQUIRED_PERMISSIONS[] = new int[] { 0 };

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append(NAME);
		return sb.toString();
	}

	@Override
	public String getTaskName() {
		return NAME;
	}

	@Override
	public String getTaskDescription() {
		return DESCRIPTION;
	}

	@Override
	public int getTaskType() {
		return TYPE;
	}

	@Override
	public String getClassName() {
		return EchoTestTask.class.getName();
	}

	@Override
	public boolean needsTaskLock() {
		return false;
	}

	@Override
	protected TaskRun cleanupTask() throws ServerException,
			InterruptedException {
		if (logger.isDebugEnabled()) {
			logger.debug(messages[0]);
		}
		return null;
	}

	@Override
	protected TaskRun executeTask() throws ServerException,
			InterruptedException {
		AgentSocket client = null;
		try {
			signal.checkInterrupt();
			client = new AgentSocket(this.run.getTask(), this.run.getHost());
			signal.checkInterrupt();
			client.verifyHandshake();
			signal.checkInterrupt();

			logger.info(new TaskLog4JMsg(this.taskRunID, messages[4]));
			logger.info(new TaskLog4JMsg(this.taskRunID, messages[3]));
			logger.info(new TaskLog4JMsg(this.taskRunID,
					messages[2] + run.getHost().getHostName() + messages[1]));
		} catch (Exception e) {
			if (logger.isDebugEnabled()) {
				logger.debug(messages[5], e);
			}
			logger.error(new TaskLog4JMsg(this.run.getTaskRunID(), e
					.getMessage()));
			setStateError();
		} finally {
			// client stays null if an interrupt check or the AgentSocket constructor threw first,
			// so a goodbye is sent only on a socket that was actually opened.
			if (client != null) {
				client.sendGoodbye();
			}
		}
		// This check comes after the finally block, so an interrupt raised during the goodbye
		// still stops the task before its state is set.
		signal.checkInterrupt();
		// -1 is the error run state
		if (this.run.getRunState() != -1) {
			setStateFinishedOK();
		}
		return run;
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	@Override
	public int[] getRequiredPermissions() {
		return REQUIRED_PERMISSIONS;
	}

	/**
	 * Reverses the XOR obfuscation applied to the string constants.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			// The key cycles through five values by character position; for example, index 7 gives
			// 7 % 5 = 2, so key 40.
			switch (i % 5) {
			case 0:
				key = 68;
				break;
			case 1:
				key = 94;
				break;
			case 2:
				key = 40;
				break;
			case 3:
				key = 14;
				break;
			default:
				key = 31;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		// Interning makes equal decoded constants share one String instance.
		return new String(chars).intern();
	}

	/**
	 * These are decoded once at class initialization; indices 0 to 5 are read only by cleanupTask
	 * and executeTask.
	 */
	private static final String[] messages = { decode(""), decode(""),
			decode(""), decode(""), decode(""), decode("") };
}
