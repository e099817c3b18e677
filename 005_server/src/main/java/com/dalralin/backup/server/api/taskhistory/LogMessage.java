/*
 * A serializable task-history log entry: an id, the UUID of the owning task execution context, a
 * LogMessageSource, a LogLevel, a timestamp, and a message key with string parameters. The
 * readable text works like Alert's. getMessageString localizes the key and parameters through
 * APIUtil on its first call and caches the result in messageString. setMessageString either
 * supplies the text directly or, with null, forces it to be rebuilt on the next call.
 */
package com.dalralin.backup.server.api.taskhistory;

import com.dalralin.backup.server.api.APIUtil;

import java.io.Serializable;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class LogMessage implements Serializable {
	private static final long serialVersionUID = 1L;

	protected Long messageID;
	protected UUID taskExecutionContextID;
	protected LogMessageSource messageSource;
	protected Date messageTime;
	protected String messageKey;
	protected List<String> messageKeyParameters;
	protected LogLevel messageLevel;
	protected String messageString;

	public Long getMessageID() {
		return messageID;
	}

	public void setMessageID(Long messageID) {
		this.messageID = messageID;
	}
	
	public UUID getTaskExecutionContextID() {
		return taskExecutionContextID;
	}

	public void setTaskExecutionContextID(UUID taskExecutionContextID) {
		this.taskExecutionContextID = taskExecutionContextID;
	}

	public LogMessageSource getMessageSource() {
		return messageSource;
	}

	public void setMessageSource(LogMessageSource messageSource) {
		this.messageSource = messageSource;
	}

	public Date getMessageTime() {
		return messageTime;
	}

	public void setMessageTime(Date messageTime) {
		this.messageTime = messageTime;
	}

	public String getMessageKey() {
		return messageKey;
	}

	public void setMessageKey(String messageKey) {
		this.messageKey = messageKey;
	}

	public List<String> getMessageKeyParameters() {
		return messageKeyParameters;
	}

	public void setMessageKeyParameters(List<String> messageKeyParameters) {
		this.messageKeyParameters = messageKeyParameters;
	}

	public LogLevel getMessageLevel() {
		return messageLevel;
	}

	public void setMessageLevel(LogLevel messageLevel) {
		this.messageLevel = messageLevel;
	}

	public String getMessageString() {
		// The lookup runs only while messageString is null. A messageKeyParameters list left null
		// makes toArray throw NullPointerException here. Changing the key or parameters after the
		// text is cached has no effect until messageString is reset to null.
		if(messageString == null) {
			messageString = APIUtil.getLocalizedMessage(messageKey, messageKeyParameters.toArray());
		}
		return messageString;
	}

	public void setMessageString(String messageString) {
		this.messageString = messageString;
	}
}
