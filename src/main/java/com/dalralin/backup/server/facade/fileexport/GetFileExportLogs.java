/*
 * Bean of five fields, each with a getter and a setter. Implementing Serializable lets instances
 * be written out with the default mechanism, since every field is a primitive or a String.
 */
package com.dalralin.backup.server.facade.fileexport;

import java.io.Serializable;

/**
 * One log message of a file export, as the Control server reports it for a recovery point.
 */
public class GetFileExportLogs implements Serializable
{
	private static final long serialVersionUID = 1L;

	/**
	 * A primitive long defaults to 0 when never set, while the String fields default to null.
	 */
	private long recoveryPoint;

	/**
	 * The timestamp is kept as text and is never parsed here.
	 */
	private String timestamp;

	private String source;

	/**
	 * The level is a free string; the setter does not check it against the values listed on the
	 * getter.
	 */
	private String level;

	private String message;

	/**
	 * @return the recovery point the export (and so this message) is for
	 */
	public long getRecoveryPoint() {
		return recoveryPoint;
	}

	public void setRecoveryPoint(long recoveryPoint) {
		this.recoveryPoint = recoveryPoint;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	/**
	 * @return the level, such as "Error", "Warning", "Notice" or "Info"
	 */
	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
