/*
 * Serializable record of one alert raised during a task execution, identified by a Long ID and the
 * UUID of its execution context. The alert text is held as a message key plus parameters and is
 * rendered to a string through the i18n Msg library on first request, unless a string was set
 * directly.
 */
package com.dalralin.backup.server.api.taskhistory;

import java.io.Serializable;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import mazz.i18n.Msg;

public class Alert implements Serializable
{
	
	private static final long serialVersionUID = 1L;
	
	protected Long alertID;
	
	protected UUID taskExecutionContextID;
	
	protected Date alertTime;
	
	protected String alertKey;
	
	protected List<String> alertKeyParameters;
	
	protected String alertString;

	public Long getAlertID()
	{
		return alertID;
	}

	public void setAlertID(Long alertID)
	{
		this.alertID = alertID;
	}

	public UUID getTaskExecutionContextID()
	{
		return taskExecutionContextID;
	}

	public void setTaskExecutionContextID(UUID taskExecutionContextID)
	{
		this.taskExecutionContextID = taskExecutionContextID;
	}

	public Date getAlertTime()
	{
		return alertTime;
	}

	public void setAlertTime(Date alertTime)
	{
		this.alertTime = alertTime;
	}

	public String getAlertKey()
	{
		return alertKey;
	}

	public void setAlertKey(String alertKey)
	{
		this.alertKey = alertKey;
	}

	public List<String> getAlertKeyParameters()
	{
		return alertKeyParameters;
	}

	public void setAlertKeyParameters(List<String> alertKeyParameters)
	{
		this.alertKeyParameters = alertKeyParameters;
	}

	public String getAlertString()
	{
		// Only a null alertString triggers rendering, so a set or already-rendered string is kept
		// even if the key or parameters change later; alertKeyParameters must not be null at that
		// point because toArray is called on it.
		if(alertString == null)
		{
			alertString = (Msg.createMsg(alertKey, alertKeyParameters.toArray())).toString();
		}
		
		return alertString;
	}

	public void setAlertString(String alertString)
	{
		this.alertString = alertString;
	}
	
}
