/*
 * Routes Velocity engine log messages to a log4j logger for this class, mapping Velocity's numeric
 * level id to the matching log4j level.
 */
package com.dalralin.control.velocity;

import mazz.i18n.LoggerFactory;

import org.apache.log4j.Logger;
import org.apache.velocity.runtime.RuntimeServices;
import org.apache.velocity.runtime.log.LogSystem;

public class VelocityLogger implements LogSystem {
	
	protected final static mazz.i18n.Logger logger = LoggerFactory.getLogger(VelocityLogger.class);
	protected final static Logger debug = Logger.getLogger(VelocityLogger.class);
	private RuntimeServices rsvc = null;
	public void init(RuntimeServices rsvc)
	{
		this.rsvc = rsvc;
	}
	public void logVelocityMessage(int level, String message)
	{
		switch(level)
		{
		case LogSystem.DEBUG_ID:
			debug.debug(message);
			break;
		case LogSystem.INFO_ID:
			debug.info(message);
			break;
		case LogSystem.WARN_ID:
			debug.warn(message);
			break;
		case LogSystem.ERROR_ID:
			debug.error(message);
			break;
		// Level ids other than the four known ones are logged at debug, and only when debug output
		// is enabled.
		default:
			if(debug.isDebugEnabled())
			{
				debug.debug(message);
			}
			break;	
		}
	}

}
