/*
 * Runs after a scheduled task completes and imports the output of a finished disk safe export into
 * the hypervisor. It acts only when the server has the edition feature access, the task class is
 * DiskSafeExportTask, the state is neither DUPLICATE nor CANCELLED, the task instance can still be
 * found, and the context holds a non-blank "exportPath". The trimmed path goes to
 * VirtualizationFacade.importOvfFile. Import failures are logged and not rethrown.
 */
package com.dalralin.backup.server.task.scheduler;

import com.dalralin.backup.server.facade.CDPFeatureCheck;
import com.dalralin.backup.server.facade.CDPServerFacade;
import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.facade.VirtualizationException;
import com.dalralin.backup.server.facade.VirtualizationFacade;
import com.dalralin.backup.server.om.entity.TaskState;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.task.DiskSafeExportTask;

import mazz.i18n.LoggerFactory;

import org.apache.log4j.Logger;

public class VmdkExportTaskCompletedHook implements TaskSchedulerTaskCompletedHook {
    protected static final mazz.i18n.Logger logger 	= LoggerFactory.getLogger( VmdkExportTaskCompletedHook.class );
    protected static final org.apache.log4j.Logger debug 	= org.apache.log4j.Logger.getLogger( VmdkExportTaskCompletedHook.class );    
 
    
    
	@Override
	public void onTaskCompleted(TaskExecutionContext context) {
		if( ! CDPServerFacade.make().hasFeatureAccess( CDPFeatureCheck.IS_BIG_SKY_EDITION_CHECK ) ) {
			return;
		}
		
		if( ! DiskSafeExportTask.class.equals( context.getTaskClass() ) ) {
			return;
		}
		// Only these two states are skipped, so any other final state still reaches the import.
		if( context.getState().equals( TaskState.DUPLICATE ) || context.getState().equals( TaskState.CANCELLED) ) {
			return;
		}
		
		Object task = TaskFacade.make().getTaskInstanceById( context.getTaskID() );
		if( task == null ) {
			return;
		}
		
		// The value stored under "exportPath" in the execution context is the OVF file that gets
		// imported.
		String ovfPath = (String) TaskFacade.make().getTaskExecutionContextData( context, "exportPath" );
		if( ovfPath == null || ovfPath.trim().isEmpty() ) {
			return;
		}
		ovfPath = ovfPath.trim();
		
		try {
			VirtualizationFacade.make().importOvfFile( ovfPath );
		} catch ( VirtualizationException e ) {
			// The error is logged and swallowed, so the hook returns normally and the scheduler
			// sees no exception.
			logger.error( e, "Messages.could-not-import-virtual-machine-into-hypervisor" );
		}
	}

}
