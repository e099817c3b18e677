/*
 * Supplies task schedules from the datastore, either every schedule or only those due now. A due
 * schedule is enabled, belongs to an enabled task instance, has a next execution time no later
 * than the current time, and has an execution window covering the current minute, all combined
 * with AND.
 */
package com.dalralin.backup.server.task.scheduler;

import com.dalralin.backup.server.om.entity.EntityManagerFacade;
import com.dalralin.backup.server.om.pojo.TaskSchedule;
import com.dalralin.backup.server.om.query.QueryComparisonOperator;
import com.dalralin.backup.server.om.query.QueryLogicalOperator;
import com.dalralin.backup.server.om.query.QueryParameter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;

public class OMTaskSource implements TaskSource {

	public Collection<TaskSchedule> getAllTasks() {
		return EntityManagerFacade.findAllPOJO(TaskSchedule.class);
	}

	public Collection<TaskSchedule> getNewTasks(Date timestamp) {		
		List<QueryParameter<?>> p = new ArrayList<QueryParameter<?>>();
	
		Calendar cal = Calendar.getInstance();
		
		p.add(new QueryParameter("nextExecutionTime", "nextExecutionTime",
				cal.getTime(), QueryComparisonOperator.LESS_THAN_OR_EQUAL ) );

	
		p.add(new QueryParameter("enabled", "enabled",
				true, QueryComparisonOperator.EQUAL ) );
		
		p.add(new QueryParameter("taskInstance.enabled", "enabled",
				true, QueryComparisonOperator.EQUAL ) );
	
		/* Build our execution start date */
		cal.set(Calendar.YEAR, 1970);	// 1970
		cal.set(Calendar.MONTH, 1 - 1);	// Jan
		cal.set(Calendar.DATE, 1);		// 1
		cal.set(Calendar.SECOND, cal.getActualMinimum(Calendar.SECOND) );
		cal.set(Calendar.MILLISECOND, cal.getActualMinimum(Calendar.MILLISECOND) );
		p.add(new QueryParameter("executionWindowStart", "executionWindowStart",
				cal.getTime(), QueryComparisonOperator.LESS_THAN_OR_EQUAL ) );
		
		/* Build our execution end date */
		cal.set(Calendar.SECOND, cal.getActualMaximum(Calendar.SECOND) );
		cal.set(Calendar.MILLISECOND, cal.getActualMaximum(Calendar.MILLISECOND) );	
		p.add(new QueryParameter("executionWindowEnd", "executionWindowEnd",
				cal.getTime(), QueryComparisonOperator.GREATER_THAN_OR_EQUAL ) );

		return EntityManagerFacade.findPOJOByQueryParameters(TaskSchedule.class, QueryLogicalOperator.AND, p);
	}
}
