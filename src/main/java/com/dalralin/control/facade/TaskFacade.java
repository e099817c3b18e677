/*
 * Static helpers that read and write task schedules, task instances and their key/value data
 * through HibernateDAO, and that hand schedules to the scheduler held by TaskSchedulerWrapper. Two
 * static lists, the registered task classes and the frequency types, are filled once when the
 * class loads. getSchedule(Date) is the query for due work: it returns enabled schedules whose
 * next execution time is not later than the current clock. enableTask and disableTask reload the
 * schedule by id, set the flag on the schedule and its instance together, and save both through
 * saveReport.
 */
package com.dalralin.control.facade;

import com.dalralin.control.TaskSchedulerWrapper;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.control.dao.FrequencyType;
import com.dalralin.control.dao.Task;
import com.dalralin.control.dao.hibernate.HibernateDAO;
import com.dalralin.control.dao.hibernate.SimpleCriteriaRestriction;
import com.dalralin.control.dao.hibernate.SimpleCriteriaRestriction.RestrictionType;
import com.dalralin.control.dao.hibernate.TaskInstanceDataDAO;
import com.dalralin.control.dao.hibernate.TaskScheduleDAO;
import com.dalralin.control.dao.pojo.TaskExecutionContext;
import com.dalralin.control.dao.pojo.TaskInstance;
import com.dalralin.control.dao.pojo.TaskInstanceData;
import com.dalralin.control.dao.pojo.TaskSchedule;
import com.dalralin.control.task.MockTask;
import com.dalralin.control.task.TaskException;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;

/**
 * Provides methods for scheduling and running tasks.
 *
 */

public class TaskFacade {

	/**
	 * Both lists are public and mutable, and getTaskClasses returns the same object, so a change
	 * made by any caller is seen by all. Only MockTask is registered here, and FREQUENCY_TYPES
	 * holds every FrequencyType constant in declaration order.
	 */
	public static final List<Class<? extends Task>> TASK_CLASSES = new ArrayList<Class<? extends Task>>();
	public static final List<FrequencyType> FREQUENCY_TYPES = new ArrayList<FrequencyType>();
	static{
		TASK_CLASSES.add(MockTask.class);
		
		for( FrequencyType ft : FrequencyType.values() ){
			FREQUENCY_TYPES.add(ft);
		}
	}
	
	public static List<Class<? extends Task>> getTaskClasses(){
		return TASK_CLASSES;
	}
	



	/**
	 * Returns every schedule, enabled or not, the same as getAllTaskSchedules.
	 */
	public static List<TaskSchedule> getSchedule(){
		return  new HibernateDAO().findAll(TaskSchedule.class);
	}
	
	public static TaskSchedule getSchedule(UUID id) throws TaskException{
		return new HibernateDAO().findById(TaskSchedule.class ,id );
	}


	public static Collection<TaskSchedule> getSchedule(Date lastQueryTime) {
		
		List<SimpleCriteriaRestriction> params = new ArrayList<SimpleCriteriaRestriction>();
		params.add(new SimpleCriteriaRestriction("enabled",true,RestrictionType.EQUAL));
		
		// lastQueryTime is ignored; only schedules due by now are returned.
		params.add(new SimpleCriteriaRestriction("nextExecutionTime",Calendar.getInstance().getTime(),RestrictionType.LESS_THAN_OR_EQUAL));
		// The cutoff is the clock at call time and is inclusive: a next execution time of 09:00
		// matches a call made at 09:00 or 09:05, but not one made at 08:59.
		return new HibernateDAO().findBySimpleCriteria(TaskSchedule.class,params);
	}
		
	
	/**
	 * The instance, the schedule and the data rows go to the DAO in one call. Callers in this
	 * document pass null for the schedule or the data when only part of a report changes.
	 */
	public static TaskInstance saveReport(TaskInstance taskInstance, TaskSchedule taskSchedule, List<TaskInstanceData> taskInstanceData) {
		
		return new HibernateDAO().saveReport(taskInstance, taskSchedule, taskInstanceData);		
	}
	
	/**
	 * The returned object replaces the argument, so callers should keep the result rather than the
	 * object they passed in.
	 */
	@Deprecated
	public static TaskSchedule save(TaskSchedule schedule) {
		HibernateDAO dao = new HibernateDAO();
		schedule = dao.saveOrUpdate(schedule);
		return schedule;
	}
	
	@Deprecated
	public static TaskInstance save(TaskInstance taskInstance) {
		HibernateDAO dao = new HibernateDAO();
		taskInstance = dao.saveOrUpdate(taskInstance);
		return taskInstance;		
	}
	
	/**
	 * Every call wraps the key and value in a new TaskInstanceData before saving it.
	 */
	@Deprecated
	public static TaskInstanceData save(TaskInstance taskInstance, String mapKey, String data) {
		HibernateDAO dao = new HibernateDAO();
		return dao.saveOrUpdate(new TaskInstanceData(taskInstance, mapKey, data));
	}

	public static List<TaskSchedule> getAllTaskSchedules(){
		return new HibernateDAO().findAll(TaskSchedule.class);
	}	
	
	/**
	 * The first schedule found for the instance is returned. A null or empty result throws
	 * TaskException instead of returning null.
	 */
	public static TaskSchedule getTaskScheduleByTaskInstance(TaskInstance pojo) throws TaskException{
		List<TaskSchedule> tmp = TaskScheduleDAO.getTaskScheduleByTaskInstance(pojo);
		if(tmp!= null && !tmp.isEmpty()) {
			return tmp.get(0);
		}
		else {
			throw new TaskException("could not find the schedule");
		}		
	}
	
	public static TaskSchedule getTaskScheduleById(UUID pojo){
		return new HibernateDAO().findById(TaskSchedule.class,pojo);
	}	
	
	/**
	 * A missing context yields a new, empty TaskExecutionContext rather than null.
	 */
	public static TaskExecutionContext getTaskExecutionContext(UUID contextID) {
		List<SimpleCriteriaRestriction> params = new ArrayList<SimpleCriteriaRestriction>();
		params.add(new SimpleCriteriaRestriction("id",contextID,RestrictionType.EQUAL));
		List<TaskExecutionContext> tasks = new HibernateDAO().findBySimpleCriteria(TaskExecutionContext.class,params);
		if(tasks==null || tasks.isEmpty()) {
			return new TaskExecutionContext();
		}
		else {
			return tasks.get(0);
		}
	}
	
	/**
	 * A null id yields a new, unsaved TaskInstance. Otherwise the first match is returned, and an
	 * id with no match throws at get(0) instead of returning null.
	 */
	public static TaskInstance getTaskInstanceByID(UUID id) throws TaskException {
		if(id==null) {
			return new TaskInstance();
		}
		List<SimpleCriteriaRestriction> params = new ArrayList<SimpleCriteriaRestriction>();
		params.add(new SimpleCriteriaRestriction("id",id,RestrictionType.EQUAL));
		List<TaskInstance> tasks = new HibernateDAO().findBySimpleCriteria(TaskInstance.class,params);
		return tasks.get(0);
	}
	
	public static String getTaskInstanceDataValue(TaskInstance taskInstance, String emailSpecKey) {
		return TaskInstanceDataDAO.findByTaskInstanceMapKey(taskInstance, emailSpecKey);
	}
	
	/**
	 * The schedule is reloaded by id, so only its id is read from the argument, which itself is
	 * never modified. The schedule and its instance are saved together, and null is passed for the
	 * data rows.
	 */
	public static void enableTask(TaskSchedule taskSchedule) {
		TaskSchedule tmpSchedule = TaskFacade.getTaskScheduleById(taskSchedule.getId());
			
		tmpSchedule.setEnabled(true);
		tmpSchedule.getTaskInstance().setEnabled(true);
		new HibernateDAO().saveReport(tmpSchedule.getTaskInstance(), tmpSchedule, null);
	}	
	
	public static void disableTask(TaskSchedule taskSchedule) throws TaskException {
		TaskSchedule tmpSchedule = TaskFacade.getTaskScheduleById(taskSchedule.getId());
		
		tmpSchedule.setEnabled(false);
		tmpSchedule.getTaskInstance().setEnabled(false);
		
		new HibernateDAO().saveReport(tmpSchedule.getTaskInstance(), tmpSchedule, null);		
	}
	
	/**
	 * The schedule is handed to the scheduler's queue; isTaskRunning below asks that same
	 * scheduler whether it currently holds a given instance.
	 */
	public static void launchTask(TaskSchedule taskSchedule) {
		TaskSchedulerWrapper.getInstance().getTaskScheduler().queueTask(taskSchedule);
	}
	
	public static boolean isTaskRunning(TaskInstance taskInstance) {
		return TaskSchedulerWrapper.getInstance().getTaskScheduler().containsInstance(taskInstance);
	}
	
	/**
	 * The instance, its data rows and its schedule each have their own remove method in this
	 * class.
	 */
	public static void removeTaskInstance(TaskInstance taskInstance) {
		new HibernateDAO().remove(taskInstance);
	}
	
	public static void removeTaskInstanceData(TaskInstanceData taskInstanceData) {
		new HibernateDAO().remove(taskInstanceData);
	}	
	
	public static void removeTaskSchedule(TaskSchedule taskSchedule) {
		new HibernateDAO().remove(taskSchedule);
	}
}
