/*
 * Maps each java.util.logging level except OFF and ALL to an enum constant with the same name. The
 * mapping works both ways: getLevel gives the Level, and fromLevel finds the constant for a Level.
 */
package com.dalralin.backup.server.api.taskhistory;

import java.util.logging.Level;

/**
 * The level of a task log message, one for each level the tasks log with.
 */
public enum LogLevel 
{
	SEVERE(Level.SEVERE),
	WARNING(Level.WARNING),
	INFO(Level.INFO),
	CONFIG(Level.CONFIG),
	FINE(Level.FINE),
	FINER(Level.FINER),
	FINEST(Level.FINEST);
	
	private Level level;
	
	private LogLevel(Level level)
	{
		this.level = level;
	}
	
	protected Level getLevel()
	{
		return this.level;
	}
	
	/**
	 * Linear search over the seven constants using Level.equals. Level.ALL, Level.OFF or null
	 * match nothing, so the result is null.
	 */
	public static LogLevel fromLevel(Level level)
	{
		for(LogLevel logLevel : LogLevel.values()) {
			if(logLevel.getLevel().equals(level)) {
				return logLevel;
			}
		}
		return null;
	}
}
