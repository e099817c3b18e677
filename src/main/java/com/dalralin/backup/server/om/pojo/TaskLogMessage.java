/*
 * One log entry for a task execution context. It is identified by a TaskLogMessagePK (context plus
 * a Long index) and carries a source, level, message key, time and parameter list. Message times
 * are copied into new Date objects on the way in and out, but the parameter list is handed out and
 * replaced as a direct reference. Equality and hashing use only the id, so two entries with the
 * same context and index are equal whatever their text.
 */
package com.dalralin.backup.server.om.pojo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.logging.Level;

public class TaskLogMessage implements IPOJO<com.dalralin.backup.server.om.entity.TaskLogMessage, com.dalralin.backup.server.om.entity.TaskLogMessagePK, TaskLogMessagePK> {
	private static final long serialVersionUID = 1L;
	protected TaskLogMessagePK id;
	/**
	 * Shortcut for server-side messages: it fixes the source to SERVER and stamps the current time
	 * from Calendar.
	 */
	public TaskLogMessage(TaskExecutionContext taskExecutionContext, Level messageLevel, String messageKey, Serializable ... messageParameters){
		this(taskExecutionContext, com.dalralin.backup.server.om.entity.TaskLogMessage.LogMessageSource.SERVER, messageLevel, messageKey, Calendar.getInstance().getTime(), messageParameters);
	}
	
	
	
	/**
	 * The field initializers run during this constructor, so every chained constructor finds
	 * messageParameters already set to an empty list.
	 */
	private TaskLogMessage(){
		
	}
	
	/**
	 * The index stays null until setIndex is called or the index constructor is used.
	 */
	public TaskLogMessage(TaskExecutionContext taskExecutionContext){
		this();
		this.id = new TaskLogMessagePK(taskExecutionContext);
	}
	
	public TaskLogMessage(TaskExecutionContext taskExecutionContext, Long index){
		this(taskExecutionContext);
		this.id.setIndex(index);
	}
	
	/**
	 * Chains to the context constructor first, so the id exists before the other fields are set.
	 */
	public TaskLogMessage(TaskExecutionContext taskExecutionContext, 
			com.dalralin.backup.server.om.entity.TaskLogMessage.LogMessageSource source,
			Level level, 
			String messageKey, 
			Date messageTime,
			Serializable ... messageParameters
			){
		this(taskExecutionContext);
		this.messageSource = source;
		this.messageKey = messageKey;
		this.messageLevel = level;
		// Copies the Date so that later changes to the caller's object do not alter this message.
		if (messageTime == null){
			this.messageTime = null;
		} else {
			this.messageTime = new Date(messageTime.getTime());
		}
		
		// Appends the parameters in the order given. An empty varargs call leaves the list empty,
		// but passing a null array throws a NullPointerException.
		for(Serializable messageParam : messageParameters){
			this.messageParameters.add(messageParam);
		}
		
	}

	
	/**
	 * @return the id
	 */
	public TaskLogMessagePK getId() {
		return id;
	}


	/**
	 * @param id the id to set
	 */
	public void setId(TaskLogMessagePK id) {
		this.id = id;
	}
	
	/**
	 * @return the index
	 */
	public Long getIndex() {
		// Delegates to the id; it throws if the id was cleared with setId(null).
		return this.id.getIndex();
	}
	
	/**
	 * @param index the index to set
	 */
	public void setIndex(Long index) {
		this.id.setIndex(index);
	}
	
	
	public TaskExecutionContext getTaskExecutionContext(){
		return this.id.getTaskExecutionContext();
	}
	
	public void setTaskExecutionContext(TaskExecutionContext taskExecutionContext){
		this.id.setTaskExecutionContext(taskExecutionContext);
	}
	
	/**
	 * @return the messageSource
	 */
	public com.dalralin.backup.server.om.entity.TaskLogMessage.LogMessageSource getMessageSource() {
		return messageSource;
	}



	/**
	 * @param messageSource the messageSource to set
	 */
	public void setMessageSource(com.dalralin.backup.server.om.entity.TaskLogMessage.LogMessageSource messageSource) {
		this.messageSource = messageSource;
	}



	/**
	 * @return the messageTime
	 */
	public Date getMessageTime() {
		// Returns a copy, so callers cannot change the stored time through the result.
		if (this.messageTime == null){
			return null;
		}
		return new Date(this.messageTime.getTime());
	}



	/**
	 * @param messageTime the messageTime to set
	 */
	public void setMessageTime(Date messageTime) {
		if (messageTime == null){
			this.messageTime = null;
		}else {
			this.messageTime = new Date(messageTime.getTime());
		}
	}

	/**
	 * @return the messageKey
	 */
	public String getMessageKey() {
		return messageKey;
	}



	/**
	 * @param messageKey the messageKey to set
	 */
	public void setMessageKey(String messageKey) {
		this.messageKey = messageKey;
	}


	/**
	 * @return the level
	 */
	public Level getMessageLevel() {
		return messageLevel;
	}



	/**
	 * @param messageLevel the level to set
	 */
	public void setMessageLevel(Level messageLevel) {
		this.messageLevel = messageLevel;
	}



	/**
	 * @return the messageParameters
	 */
	public ArrayList<Serializable> getMessageParameters() {
		// Returns the live list; adding to it changes this message.
		return messageParameters;
	}



	/**
	 * @param messageParameters the messageParameters to set
	 */
	public void setMessageParameters(ArrayList<Serializable> messageParameters) {
		// Stores the given list itself, which may be null.
		this.messageParameters = messageParameters;
	}



	// This is where the message is coming from
	private com.dalralin.backup.server.om.entity.TaskLogMessage.LogMessageSource messageSource = com.dalralin.backup.server.om.entity.TaskLogMessage.LogMessageSource.SERVER;
	protected Date messageTime;
	protected String messageKey;
	protected Level messageLevel;
	protected ArrayList<Serializable> messageParameters = new ArrayList<>();



	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Uses only the id, matching equals; the level, text and parameters do not affect the
		// hash.
		result = prime * result + ((id == null) ? 0 : id.hashCode());
		return result;
	}



	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Compares exact classes, so a subclass instance is never equal to a plain TaskLogMessage.
		if (getClass() != obj.getClass())
			return false;
		TaskLogMessage other = (TaskLogMessage) obj;
		if (id == null) {
			if (other.id != null)
				return false;
		} else if (!id.equals(other.id))
			return false;
		return true;
	}

}
