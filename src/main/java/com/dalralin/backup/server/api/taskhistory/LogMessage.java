/*
 * Serializable record of one log line from a task execution. It carries its ID, its execution
 * context UUID, whether the server or an agent produced it, its time and level, and a message key
 * with parameters. getMessageString renders the key and parameters through the i18n Msg library
 * once and keeps the result; setMessageString supplies text directly and so skips rendering.
 */
package com.dalralin.backup.server.api.taskhistory;

import java.io.Serializable;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import mazz.i18n.Msg;

public class LogMessage implements Serializable
{
	
	private static final long serialVersionUID = 1L;
	
	protected Long messageID;
	
	protected UUID taskExecutionContextID;
	
	/**
	 * API-side enum that maps to and from the entity's own source type through
	 * LogMessageSource.fromLogMessageSource.
	 */
	protected LogMessageSource messageSource;
	
	protected Date messageTime;
	
	protected String messageKey;
	
	protected List<String> messageKeyParameters;
	
	protected LogLevel messageLevel;
	
	protected String messageString;

	public Long getMessageID()
	{
		return messageID;
	}

	public void setMessageID(Long messageID)
	{
		this.messageID = messageID;
	}

	public UUID getTaskExecutionContextID()
	{
		return taskExecutionContextID;
	}

	public void setTaskExecutionContextID(UUID taskExecutionContextID)
	{
		this.taskExecutionContextID = taskExecutionContextID;
	}

	public LogMessageSource getMessageSource()
	{
		return messageSource;
	}

	public void setMessageSource(LogMessageSource messageSource)
	{
		this.messageSource = messageSource;
	}

	public Date getMessageTime()
	{
		return messageTime;
	}

	public void setMessageTime(Date messageTime)
	{
		this.messageTime = messageTime;
	}

	public String getMessageKey()
	{
		return messageKey;
	}

	public void setMessageKey(String messageKey)
	{
		this.messageKey = messageKey;
	}

	public List<String> getMessageKeyParameters()
	{
		return messageKeyParameters;
	}

	public void setMessageKeyParameters(List<String> messageKeyParameters)
	{
		this.messageKeyParameters = messageKeyParameters;
	}

	public LogLevel getMessageLevel()
	{
		return messageLevel;
	}

	public void setMessageLevel(LogLevel messageLevel)
	{
		this.messageLevel = messageLevel;
	}

	public String getMessageString()
	{
		// Only a null messageString triggers rendering, so a set or already-rendered string wins
		// even if the key or parameters change later; messageKeyParameters must not be null here
		// because toArray is called on it.
		if(messageString == null)
		{
			messageString = (Msg.createMsg(messageKey, messageKeyParameters.toArray())).toString();
		}
		
		return messageString;
	}

	public void setMessageString(String messageString)
	{
		this.messageString = messageString;
	}
	
}
