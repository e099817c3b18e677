/*
 * Persists task log events through log4j: events other than DEBUG or TRACE that carry a
 * TaskLogMessage are saved via EntityManagerFacade, and save failures are logged instead of
 * thrown.
 */
package com.dalralin.backup.server.om.task;

import com.dalralin.backup.server.om.PersistenceException;
import com.dalralin.backup.server.om.entity.EntityManagerFacade;
import com.dalralin.backup.server.om.pojo.TaskLogMessage;

import mazz.i18n.LoggerFactory;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;

public class TaskLogAppender extends AppenderSkeleton {

	protected static final mazz.i18n.Logger logger = LoggerFactory.getLogger(TaskLogAppender.class);
	protected static final Logger debug = Logger.getLogger(TaskLogAppender.class);

	@Override
	public void close() {

	}

	@Override
	protected void append(LoggingEvent event) {
		// Only the exact DEBUG and TRACE levels are dropped; INFO, WARN, ERROR and FATAL go on to
		// be stored.
		if (event.getLevel().equals(Level.DEBUG) || event.getLevel().equals(Level.TRACE)) {

			return;
		}

		TaskLogMessage logMessage;
		try {

			// An event whose message object is not a TaskLogMessage is ignored by catching the
			// failed cast.
			logMessage = (TaskLogMessage) event.getMessage();

		} catch (ClassCastException e) {

			return;
		}

		try {

			EntityManagerFacade.persistPOJO(logMessage);

		} catch (PersistenceException e) {

			// The failure is reported and swallowed, so a failed save never propagates out of the
			// logging call.
			logger.error(e, "Errors.Main.could-not-save-task-log-message");
		}
	}

	@Override
	public boolean requiresLayout() {

		// The message object itself is stored, so no text layout is needed.
		return (false);
	}

}
