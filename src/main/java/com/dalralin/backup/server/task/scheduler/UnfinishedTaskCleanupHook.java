/*
 * When onStartUp is called, loads every stored task execution context in the RUNNING or QUEUED
 * state and turns each into an ERROR execution with execution and completion times filled in. Each
 * context is merged back through EntityManagerFacade, then given an alert with an ERROR log
 * message through TaskFacade. The save and the alert are each wrapped in their own try block, so a
 * failure is logged and neither stops the other step nor the remaining contexts.
 */
package com.dalralin.backup.server.task.scheduler;

import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.om.entity.EntityManagerFacade;
import com.dalralin.backup.server.om.entity.TaskState;
import com.dalralin.backup.server.om.pojo.TaskAlert;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.om.pojo.TaskLogMessage;
import com.dalralin.backup.server.om.query.QueryComparisonOperator;
import com.dalralin.backup.server.om.query.QueryParameter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import mazz.i18n.LoggerFactory;

import org.apache.log4j.Logger;

/**
 * Marks all TaskExecutionContexts with state Running or Queued to state Error and adds an alert with an ERROR log to each TaskExecutionContext.
 * 
 */
public class UnfinishedTaskCleanupHook implements TaskSchedulerStartUpHook {

	protected static final mazz.i18n.Logger			logger									= LoggerFactory.getLogger(UnfinishedTaskCleanupHook.class);
	protected static final Logger	debug									= Logger.getLogger(UnfinishedTaskCleanupHook.class);
	
	public void onStartUp ( TaskScheduler scheduler ) {
	
		// Find all tasks that were in a RUNNING or QUEUED state when the app shutdown.
		List<TaskState> stateList = new ArrayList<TaskState>( );
		stateList.add( TaskState.RUNNING );
		stateList.add( TaskState.QUEUED );
		
		// The IN operator matches the field against the whole list, so one query returns contexts
		// in either state.
		List<TaskExecutionContext> taskExecutionContexts = EntityManagerFacade.findPOJOByQueryParameter( TaskExecutionContext.class, new QueryParameter( "state", "state", stateList,
				QueryComparisonOperator.IN ) );

		// With no matches nothing is logged or changed.
		if ( taskExecutionContexts.size( ) > 0 ) {
			logger.warn( "Errors.Main.found-tasks-interrupted-by-unclean-shutdown", taskExecutionContexts.size( ) );

			for ( TaskExecutionContext context : taskExecutionContexts ) {
				context.setState( TaskState.ERROR );
				// An execution time already recorded is kept; only a missing one becomes now, so
				// both times are non-null after this step.
				if ( context.getExecutionTime( ) == null ) {
					context.setExecutionTime( new Date( ) );
				}
				context.setCompletionTime( new Date( ) );

				try {
					// A failed merge is logged and the loop still goes on to create the alert for
					// this same context.
					EntityManagerFacade.mergePOJO( context );
				} catch ( Exception e ) {
					logger.error( e, "Messages.Main.could-not-save-task-execution-context" );
				}

				try {
					// The alert and the log message use the same message key, and the message is
					// attached to the alert only after both were built without error.
					TaskAlert alert = TaskFacade.make( ).newAlert( context, "Errors.Main.task-interrupted-by-unclean-shutdown" );
					TaskLogMessage message = TaskFacade.make( ).newERRORLogMessage( context, "Errors.Main.task-interrupted-by-unclean-shutdown" );
					TaskFacade.make( ).addAlertLogMessage( alert, message );
				} catch ( Exception e ) {
					logger.error( e, "Messages.Main.could-not-save-alert-to-om" );
				}
			}

		}
	}
}
