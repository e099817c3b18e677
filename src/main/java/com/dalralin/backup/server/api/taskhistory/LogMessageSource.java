/*
 * API-side enum mirroring TaskLogMessage.LogMessageSource, with each constant wrapping its entity
 * counterpart so that entity values can be mapped back to it.
 */
package com.dalralin.backup.server.api.taskhistory;

import com.dalralin.backup.server.om.entity.TaskLogMessage;

public enum LogMessageSource
{
	SERVER(TaskLogMessage.LogMessageSource.SERVER),
	AGENT(TaskLogMessage.LogMessageSource.AGENT);

	private TaskLogMessage.LogMessageSource logMessageSource;
	
	private LogMessageSource(TaskLogMessage.LogMessageSource logMessageSource)
	{
		this.logMessageSource = logMessageSource;
	}
	
	protected TaskLogMessage.LogMessageSource getLogMessageSource()
	{
		return logMessageSource;
	}
	
	/**
	 * Linear search over values(); returns null when no constant wraps the given value, including
	 * a null argument, since equals on an enum constant is false for null.
	 */
	public static LogMessageSource fromLogMessageSource(TaskLogMessage.LogMessageSource logMessagSource)
	{
		for(LogMessageSource source: values())
		{
			if(source.getLogMessageSource().equals(logMessagSource))
			{
				return source;
			}
		}
		
		return null;
	}
	
}
