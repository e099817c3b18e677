package com.dalralin.backup.server.util;

import org.apache.log4j.net.SyslogAppender;
import org.apache.log4j.spi.LoggingEvent;

/**
 * Simple wrapper around the SyslogAppender which catches any exceptions.
 */
public class FriendlySyslogAppender extends SyslogAppender {
	  @Override
	    public void append(LoggingEvent event) {
	    	try{
	    		super.append(event);
	    	}catch(Throwable e){
	    		// any error from the syslog appender is ignored
	    	}
	    	
	    }
}
