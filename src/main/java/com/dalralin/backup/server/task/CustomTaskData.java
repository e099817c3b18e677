/*
 * Serializable description of a custom task: its name, whether it needs a heartbeat and at what
 * interval in seconds, a first-pass flag, and the time it was created. LogData is a separate
 * serializable record of one log message with its level, time and alert flag, and its LogDataLevel
 * maps onto java.util.logging levels.
 */
package com.dalralin.backup.server.task;

import java.io.Serializable;
import java.util.logging.Level;

public class CustomTaskData implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * WARN and ERROR map to WARNING and SEVERE, the names java.util.logging uses.
	 */
	public static enum LogDataLevel implements Serializable {
		INFO(Level.INFO), WARN(Level.WARNING), ERROR(Level.SEVERE);

		private Level level;

		LogDataLevel(Level level) {
			this.level = level;
		}

		public Level getLevel() {
			return level;
		}

	}

	public static class LogData implements Serializable {
		private static final long serialVersionUID = 1L;

		private LogDataLevel level;
		private String message;
		private Long timeMillis;
		private Boolean alert;

		public LogDataLevel getLevel() {
			return level;
		}

		public void setLevel(LogDataLevel level) {
			this.level = level;
		}

		public String getMessage() {
			return message;
		}

		public void setMessage(String message) {
			this.message = message;
		}

		public Long getTimeMillis() {
			return timeMillis;
		}

		public void setTimeMillis(Long timeMillis) {
			this.timeMillis = timeMillis;
		}

		public Boolean getAlert() {
			return alert;
		}

		public void setAlert(Boolean alert) {
			this.alert = alert;
		}

	}

	private String name;
	/**
	 * Defaults: no heartbeat, an interval of 0, and firstPass true until a caller clears it.
	 */
	private Boolean requireHeartbeat = false;
	private Long heartbeatIntervalSeconds = 0L;
	private Boolean firstPass = true;
	private Long createdTimeMillis = 0L;

	/**
	 * The creation time is stamped here and has no setter, so it stays fixed after construction.
	 */
	public CustomTaskData() {
		super();
		this.createdTimeMillis = System.currentTimeMillis();
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Boolean getRequireHeartbeat() {
		return requireHeartbeat;
	}

	public void setRequireHeartbeat(Boolean requireHeartbeat) {
		this.requireHeartbeat = requireHeartbeat;
	}

	public Long getHeartbeatIntervalSeconds() {
		return heartbeatIntervalSeconds;
	}

	public void setHeartbeatIntervalSeconds(Long heartbeatIntervalSeconds) {
		this.heartbeatIntervalSeconds = heartbeatIntervalSeconds;
	}

	public Long getCreatedTimeMillis() {
		return createdTimeMillis;
	}

	public Boolean getFirstPass() {
		return firstPass;
	}

	public void setFirstPass(Boolean firstPass) {
		this.firstPass = firstPass;
	}

}
