package com.dalralin.backup.server.facade.policy;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * Represents a message recorded for a task, which may
 * or may not come from an agent
 *
 */	
public class TaskMessage
{
	/**
	 * The final fields fix only the references. The Date and list are kept exactly as passed, so
	 * changes made through the caller's references show here.
	 */
	private final Date messageTime;
	private final String messageKey;
	private final List<Serializable> messageArgs;
	/**
	 * May be null. isFromAgent then returns null, and unboxing that in a condition throws
	 * NullPointerException.
	 */
	private final Boolean fromAgent;
	
	/**
	 * Constructs a new immutable pojo representing the message to describe
	 * @param messageTime When the message occurred
	 * @param messageKey The key to the error message to describe
	 * @param messageArgs Error message arguments 
	 * @param fromAgent Whether the message is from the agent or not
	 */
	public TaskMessage(Date messageTime,
					   String messageKey,
					   List<Serializable> messageArgs,
					   Boolean fromAgent)
	{
		this.messageTime =  messageTime;
		this.messageKey = messageKey;
		this.messageArgs = messageArgs;
		this.fromAgent = fromAgent;
	}
	
	/**
	 * Gets when the message occurred
	 * @return Message time
	 */
	public Date getMessageTime()
	{
		return this.messageTime;
	}
	
	/**
	 * Gets the key to the error message to describe
	 * @return The message key
	 */
	public String getMessageKey()
	{
		return this.messageKey;
	}
	
	/**
	 * Gets the error message arguments 
	 * @return A list of error message arguments
	 */
	public List<Serializable> getMessageArgs()
	{
		return this.messageArgs;
	}

	/**
	 * Gets whether the message is from the agent or not
	 * @return Whether the message is from the agent
	 */
	public Boolean isFromAgent()
	{
		return this.fromAgent;
	}
}
