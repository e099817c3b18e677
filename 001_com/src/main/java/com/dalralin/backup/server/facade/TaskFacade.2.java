package com.dalralin.backup.server.facade;
import com.dalralin.TaskSchedulerWrapper;
import com.dalralin.backup.server.disksafe.metadata.EncryptionKey;
import com.dalralin.backup.server.i18n.I18NUtil;
import com.dalralin.backup.server.logging.ActivitySource;
import com.dalralin.backup.server.logging.ActivitySourceType;
import com.dalralin.backup.server.logging.ActivityType;
import com.dalralin.backup.server.om.PersistenceException;
import com.dalralin.backup.server.om.entity.ArchivePointActionState;
import com.dalralin.backup.server.om.entity.CrontabEntry;
import com.dalralin.backup.server.om.entity.EntityManagerFacade;
import com.dalralin.backup.server.om.entity.TaskExecutionContext.TaskExecutedByInformation;
import com.dalralin.backup.server.om.entity.TaskExecutionContext.TaskExecutedByType;
import com.dalralin.backup.server.om.pojo.Agent;
import com.dalralin.backup.server.om.pojo.AgentTaskInstance;
import com.dalralin.backup.server.om.pojo.ArchivePointAction;
import com.dalralin.backup.server.om.pojo.ArchivePointActionID;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;
import com.dalralin.backup.server.om.pojo.DiskSafeTaskInstance;
import com.dalralin.backup.server.om.pojo.RestoredFile;
import com.dalralin.backup.server.om.pojo.RestoredFilePK;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.om.pojo.TaskInstance;
import com.dalralin.backup.server.om.pojo.TaskSchedule;
import com.dalralin.backup.server.om.pojo.User;
import com.dalralin.backup.server.om.query.QueryComparisonOperator;
import com.dalralin.backup.server.om.query.QueryLogicalOperator;
import com.dalralin.backup.server.om.query.QueryOrderByType;
import com.dalralin.backup.server.om.query.QueryParameter;
import com.dalralin.backup.server.om.task.FrequencyType;
import com.dalralin.backup.server.om.task.Task;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.backup.server.task.AgentUpdateTask;
import com.dalralin.backup.server.task.CopyDiskSafeTask;
import com.dalralin.backup.server.task.DataProtectionPolicyTask;
import com.dalralin.backup.server.task.DiskSafeCompactionTask;
import com.dalralin.backup.server.task.FileRestoreSpec;
import com.dalralin.backup.server.task.FileRestoreTask;
import com.dalralin.backup.server.task.MergeRecoveryPointStats;
import com.dalralin.backup.server.task.SystemTask;
import com.dalralin.backup.server.task.VacuumTask;
import com.dalralin.backup.server.task.VmVerificationTask;

import java.io.IOException;
import java.io.Serializable;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.apache.log4j.Logger;

public class TaskFacade{

	protected static final Logger debug = Logger.getLogger(TaskFacade.class);

	/**
	 * Stores the classes of system tasks which are specifically for restores
	 * so that we can easily determine when a restore task is being scheduled.
	 */
	protected final static List<Class<? extends Task>> RESTORE_TASK_CLASSES = new ArrayList<Class<? extends Task>>();
	
	public MergeRecoveryPointStats getUpdatedOldMergedRecoveryPointStats(TaskExecutionContext taskExecutionContext){
		if(taskExecutionContext == null){
			return null;
		}
		Object obj = getUpdatedTaskExecutionContextData(taskExecutionContext, "mergedRecoveryPointStatsInProcess");
		// instanceof also rejects null, so a missing or differently typed value yields null.
		if(obj instanceof MergeRecoveryPointStats){
			return (MergeRecoveryPointStats)obj;
		}	
		return null;
	}	
	

	public List<ArchivePointActionID> getArchivePointActionPrimaryKeys(UUID taskExecutionContextID){
		return getArchivePointActionPrimaryKeys(taskExecutionContextID, null);
	}
	
	public List<ArchivePointActionID> getArchivePointActionPrimaryKeys(UUID taskExecutionContextID, List<ArchivePointActionState> includeArchivePointActionStates){
		TaskExecutionContext taskExecutionContext = EntityManagerFacade.findPOJO(TaskExecutionContext.class, taskExecutionContextID);
		List<QueryParameter> queryParams = new ArrayList<QueryParameter>();
		queryParams.add(new QueryParameter("id.taskExecutionContext.id", "id", taskExecutionContext.getId(), QueryComparisonOperator.EQUAL));		
		// A null list adds no state filter. Results are ordered by createdOnTimestamp ascending.
		if(includeArchivePointActionStates != null){
			queryParams.add(new QueryParameter("state", "state", includeArchivePointActionStates, QueryComparisonOperator.IN));
		}
		
		return EntityManagerFacade.getPrimaryKeysForPOJO(ArchivePointAction.class, QueryLogicalOperator.AND, queryParams,  QueryOrderByType.ASCENDING, "createdOnTimestamp");
	}
	
	public List<ArchivePointAction> getArchivePointActions(UUID taskExecutionContextID, List<ArchivePointActionState> states){
		TaskExecutionContext taskExecutionContext = EntityManagerFacade.findPOJO(TaskExecutionContext.class, taskExecutionContextID);
		// An unknown context id gives an empty list rather than null.
		if(taskExecutionContext == null){
			return new ArrayList<ArchivePointAction>();
		}
		List<QueryParameter> queryParams = new ArrayList<QueryParameter>();
		queryParams.add(new QueryParameter("id.taskExecutionContext.id", "id", taskExecutionContext.getId(), QueryComparisonOperator.EQUAL));
		
		// A null or empty states list adds no filter, so every action of the context is returned.
		if(states != null && !states.isEmpty()){
			queryParams.add(new QueryParameter("state", "state", states, QueryComparisonOperator.IN));
		}
		return EntityManagerFacade.findPOJOByQueryParameters(ArchivePointAction.class, QueryLogicalOperator.AND, queryParams, QueryOrderByType.ASCENDING, "createdOnTimestamp");
	}
	
	
	public ArchivePointAction getArchivePointAction(ArchivePointActionID id){
		if(id == null){
			return null;
		}
		return EntityManagerFacade.findPOJO(ArchivePointAction.class, id);
	}
	
	
	
	/**
	 * With both flags false nothing can match, so an empty list is returned without querying.
	 */
	public List<Long> getRestoredFilesPrimaryKeys(TaskExecutionContext _taskExecutionContext, boolean onlySuccessful, boolean onlyErored){
		if(onlySuccessful == false && onlyErored == false){
			return new ArrayList<Long>();
		}
		// Reloads the context by id, so only the caller's id is used.
		TaskExecutionContext taskExecutionContext = EntityManagerFacade.findPOJO(TaskExecutionContext.class, _taskExecutionContext.getId());
		List<QueryParameter> queryParams = new ArrayList<QueryParameter>();
		queryParams.add(new QueryParameter("id.taskExecutionContext.id", "taskExecutionContextID", taskExecutionContext.getId(), QueryComparisonOperator.EQUAL));
		// If we are only looking for successful or erroed files, then add the successful index to the query
		if( !( onlySuccessful && onlyErored ) ){
			queryParams.add(new QueryParameter("successful", "successful", onlySuccessful, QueryComparisonOperator.EQUAL));
		}
		// Returns only the id.index values, not RestoredFile entities.
		return (List<Long>) EntityManagerFacade.getPropertyForPOJO(RestoredFile.class, "id.index", QueryLogicalOperator.AND, queryParams);
	}
	
	
	public RestoredFile getRestoredFile(RestoredFilePK pk){
		return EntityManagerFacade.findPOJO(RestoredFile.class, pk);
	}

	/**
	 * Launch the TaskSchedule which has the specified UUID
	 * @param uuid
	 * @throws TaskException
	 */
	public void launchTask(String uuid ) throws TaskException{
		this.launchTask(UUID.fromString(uuid));
	}
	
	/**
	 * Runs a task given the specified TaskScheduleId.
	 * @param taskScheduleId
	 * @throws TaskException 
	 */
	public TaskExecutionContext launchTask( UUID taskScheduleId ) throws TaskException{
		TaskSchedule taskSchedule = getTaskScheduleById(taskScheduleId);
		return launchTask(taskSchedule);
	}

	/**
	 * Launch a task schedule immediately
	 * @param taskSchedule
	 * @return
	 * @throws TaskException
	 */
	public TaskExecutionContext launchTask( TaskSchedule taskSchedule ) throws TaskException{
		// Launches as CDP_USER, so for a restore task the user lookup in
		// checkForConcurrentRestores applies.
		return launchTask(taskSchedule, new TaskExecutedByInformation(TaskExecutedByType.CDP_USER));
	}


	/**
	 * If the task is a restore task this will check the current administrator policies regarding
	 * when a concurrent restore should be launched or not.
	 * <ul>
	 * <li>If the administrator does not allow non-super users to concurrently run restores tasks, and 
	 * 		the task is being launched by a non-super user an active restore exists a TaskException
	 * 		will be thrown.</li>
	 * <li>If the administrator does not allow Control Panel users to concurrently run restores tasks, and 
	 * 		the task is being launched by a Control Panel user an active restore exists a TaskException
	 * 		will be thrown.</li>
	 * </ul>
	 * @param taskClass
	 * @param executedBy
	 * @throws TaskException
	 */
	public void checkForConcurrentRestores(Class<? extends Task> taskClass, TaskExecutedByInformation executedBy) throws TaskException{
	    if (!isRestoreTask(taskClass)) {
			debug.debug("Task Class '" + taskClass.getSimpleName() + "' is not a restore task, skipping concurrent restore permission check");
			return;
	    }
	    // If there is no information about who started this task,
	    // then do not restrict task from launching.
	    if (executedBy == null) {
			debug.debug("Executed By Information specified is NULL, skipping concurrent restore permission check");
			return;
	    }
	    
	    debug.debug("Checking concurrent restore permissions for " + executedBy.getExecutedByUserString());

	    // Defaults stay in force when the properties file cannot be read, since the IOException is
	    // only logged.
	    Boolean allowNonSuperUserConcurrentRestores = ServerProperties.DEFAULT_ALLOW_NON_SUPER_USER_CONCURRENT_RESTORES;
	    Boolean allowControlPanelUserConcurrentRestores = ServerProperties.DEFAULT_ALLOW_CONTROL_PANEL_USER_CONCURRENT_RESTORES;
	    try {
		ServerProperties serverProperties = CDPServerFacade.make().getServerProperties();
		allowNonSuperUserConcurrentRestores = serverProperties.getAllowNonSuperUserConcurrentRestores();
		allowControlPanelUserConcurrentRestores = serverProperties.getAllowControlPanelUserConcurrentRestores();
		debug.debug("Allow non-Super-User concurrent restores: " + allowNonSuperUserConcurrentRestores.toString());
		debug.debug("Allow Control Panel User concurrent restores: " + allowControlPanelUserConcurrentRestores.toString());
	    } catch (IOException _e){
			debug.debug("Could not load server properties file");
	    }

	    // Starts as allowed; only the API, CDP_USER and CONTROL_PANEL cases below can turn it off,
	    // so any other executed-by type always passes.
	    Boolean allowedConcurrentRestore = true;
	    
	    switch(executedBy.getExecutedByType()){
			case API: 
			case CDP_USER:
			    // if we are executing task from a CDP user who is a non-super user,
			    // or if we are calling from an API call, then apply these rules
			    User executingUser = UserFacade.make().getUserById(executedBy.getExecutedByUserID());
			    // An executing user that cannot be found blocks the restore even when concurrent
			    // restores are allowed for everyone.
			    if (executingUser == null) {
					debug.debug("Cannot find user specified in executed by information: " + executedBy.getExecutedByUserID());
					allowedConcurrentRestore = false;
					break;
			    }

			    // Super users are never blocked here. Others are blocked only when the setting
			    // forbids concurrency and isUserRunningTasks reports running tasks.
			    if (!allowNonSuperUserConcurrentRestores && !executingUser.isSuperUser() && isUserRunningTasks(executedBy)) {
					allowedConcurrentRestore = false;
			    }
			    break;
			case CONTROL_PANEL:
			    // if we are executing task from control panel, then ignore the specified user,
			    // and just enforce the control panel user rule.

			    if (!allowControlPanelUserConcurrentRestores && isUserRunningTasks(executedBy)) {
					allowedConcurrentRestore = false;
			    }
			    break;
	    }

	    debug.debug("Concurrent restore permission check returned '" + allowedConcurrentRestore + "' for " + executedBy.getExecutedByUserString());

	    // It is ok to launch the restore task if we are allowed or if there are no running restore task instances
	    if (!allowedConcurrentRestore) throw new TaskException("Errors.Main.you-have-another-restore-task-already-in-progress");

	}


	/**
	 * Queues the specified taskSchedule for immediate execution unless its task is already running.
	 * @param taskSchedule
	 * @return
	 * @throws TaskException
	 */
	public TaskExecutionContext launchTask( TaskSchedule taskSchedule, TaskExecutedByInformation executedBy ) throws TaskException{

		// The duplicate-run check comes first, so a task that is already running is refused before
		// any restore rules are looked at.
		if( isTaskRunning(taskSchedule.getTaskInstance()) ){
			throw new TaskException("Labels.UI.duplicate-task-did-not-run");
		}

		// A null task instance skips the restore check; otherwise its task class decides whether
		// the concurrency rules apply.
		if (taskSchedule.getTaskInstance() != null) checkForConcurrentRestores(taskSchedule.getTaskInstance().getTaskClass(), executedBy);
		
		TaskExecutionContext taskExecutionContext = null;
		
		try{
			taskExecutionContext = TaskSchedulerWrapper.getInstance().getTaskScheduler().queueTask(taskSchedule, executedBy);

			// Checked only after queueTask succeeds, so the policy event is fired only for a
			// queued task. This class check relies on the instance being a DiskSafeTaskInstance
			// for the cast below.
			if( DataProtectionPolicyTask.class.equals(taskSchedule.getTaskInstance().getTaskClass())){
				DiskSafeTaskInstance diskSafeTaskInstance = (DiskSafeTaskInstance)taskSchedule.getTaskInstance();
				// Throw policy updated event to reload our local cache
				EventFacade.make().firePolicyUpdated(diskSafeTaskInstance);
			}
			return taskExecutionContext;
		}catch( com.dalralin.backup.server.task.TaskException e ){
			throw new TaskException( e );
		}
	}
	
	/**
	 * Returns true if the specified <code>taskClass</code> is one of the pre-determined <code>SystemTask</code>
	 * classes which are restore tasks.
	 * @param taskClass
	 * @return
	 */
	public Boolean isRestoreTask(Class<? extends Task> taskClass) {
		// Matches exact classes via Class equality, so a subclass of a listed restore task is not
		// treated as a restore task.
		return RESTORE_TASK_CLASSES.contains(taskClass);
	}
	
	

	/**
	 * Convenience method which will enable or disable the specified taskSchedule.
	 * @param taskSchedule
	 * @return
	 * @throws TaskException
	 */
	public TaskSchedule setTaskEnabledState(TaskSchedule taskSchedule, boolean enabled ) throws TaskException{
		return enabled ? this.enableTask(taskSchedule) : this.disableTask(taskSchedule);
	}
	
	/**
	 * Disables the specified taskSchedule
	 * @param taskScheduleID
	 * @return
	 * @throws TaskException
	 */
	public TaskSchedule disableTask( UUID taskScheduleID ) throws TaskException{
		TaskSchedule taskSchedule = this.getTaskScheduleById(taskScheduleID);
		return disableTask(taskSchedule);
		
	}
	

	/**
	 * Disables the specified taskSchedule
	 * @param taskSchedule
	 * @return
	 * @throws TaskException
	 */
	public TaskSchedule disableTask( TaskSchedule taskSchedule ) throws TaskException{
		// Reloads by id, so only the enabled flags change and other edits on the passed object are
		// not merged.
		taskSchedule = getTaskScheduleById(taskSchedule.getId());
		taskSchedule.setEnabled(false);
		taskSchedule.getTaskInstance().setEnabled(false);
		
		try{
			taskSchedule = EntityManagerFacade.mergePOJO(taskSchedule);
			// The policy update receives the schedule returned by mergePOJO, not the reloaded
			// copy.
			PolicyFacade.getInstance().updateDataProtectionPolicyEnabledStateViaTaskSchedule(taskSchedule);
			return( taskSchedule );
		}catch( PersistenceException | PolicyException e){
			throw (new TaskException(e, "Errors.Main.could-not-disable-task"));
		}	
	}

	/**
	 * Enables the specified taskSchedule
	 * @param taskScheduleID
	 * @return
	 * @throws TaskException
	 */
	public TaskSchedule enableTask( UUID taskScheduleID ) throws TaskException{
		TaskSchedule taskSchedule = getTaskScheduleById(taskScheduleID);
		return enableTask(taskSchedule);
	}
	
	/**
	 * Enables the specified taskSchedule
	 * @param taskSchedule
	 * @return
	 * @throws TaskException
	 */
	public TaskSchedule enableTask( TaskSchedule taskSchedule ) throws TaskException{
		// Reloads by id; schedule and instance are both enabled so they stay in step.
		taskSchedule = getTaskScheduleById(taskSchedule.getId());
		taskSchedule.setEnabled(true);
		taskSchedule.getTaskInstance().setEnabled(true);
		// Recurring schedules get a new next execution time; a NOW schedule carries none.
		if( taskSchedule.getFrequencyType() != FrequencyType.NOW ){
			taskSchedule.updateNextExecutionTime();
		}else{
			taskSchedule.setNextExecutionTime(null);
		}
		
		try{
			taskSchedule = EntityManagerFacade.mergePOJO(taskSchedule);
			PolicyFacade.getInstance().updateDataProtectionPolicyEnabledStateViaTaskSchedule(taskSchedule);
			return( taskSchedule );
		}catch( PersistenceException | PolicyException e){
			throw (new TaskException(e, "Errors.Main.could-not-enable-task"));
		}
	}

	
	
	/**
	 * Schedule's a new single shot restore from a FileRestoreTask
	 * @param agent
	 * @param fileRestoreSpec
	 * @return
	 * @throws TaskException 
	 */
	public TaskExecutionContext scheduleRestore( 	
			Agent agent,
			DiskSafePointer diskSafePointer,
			FileRestoreSpec fileRestoreSpec,
			EncryptionKey encryptionKey,
			TaskExecutedByInformation executedBy ) throws TaskException{	
		// The concurrency check runs before anything is persisted, so a rejected restore leaves no
		// task instance or schedule behind.
		checkForConcurrentRestores(FileRestoreTask.class, executedBy);
		
		// A system-file restore keeps the pointer exactly as passed; every other restore reloads
		// it from the database.
		if( fileRestoreSpec.getRestoreSystemFile() == false ){
			// Reload the disk safe pointer from the database
			diskSafePointer = DiskSafeFacade.make().getDiskSafePointerById(diskSafePointer.getId());
		}
		
		DiskSafeTaskInstance fileRestoreTaskInstance = new DiskSafeTaskInstance();			
		fileRestoreTaskInstance.setDiskSafePointer(diskSafePointer);
		fileRestoreTaskInstance.setEnabled(true);
		fileRestoreTaskInstance.setTaskClass(FileRestoreTask.class);
		
		TaskSchedule taskSchedule = new TaskSchedule();
		taskSchedule.setFrequencyType(FrequencyType.NOW);
		taskSchedule.setTaskInstance(fileRestoreTaskInstance);
		
		try {
			taskSchedule.setCrontabEntry(new CrontabEntry(FrequencyType.getNOWCrontabString()));
		} catch (ParseException e) {
			throw (new TaskException(e, "Errors.Main.error-setting-crontab-schedule"));
		}
		
		try{
			EntityManagerFacade.mergePOJO(fileRestoreTaskInstance);
			EntityManagerFacade.mergePOJO(taskSchedule);
			
			
			setTaskInstanceData(fileRestoreTaskInstance, "fileRestoreSpec",fileRestoreSpec);
			// The encryption key is stored as task data only when one is given; the restore spec
			// is always stored.
			if( encryptionKey != null ){
				setTaskInstanceData(fileRestoreTaskInstance, "encryptionKey",encryptionKey);
			}
	
		}catch(PersistenceException e){
			throw (new TaskException(e, "Errors.Main.could-not-schedule-restore"));
		}
		
		// Queued straight on the scheduler instead of through launchTask, so the isTaskRunning
		// check does not apply and the restore check is not repeated.
		try{
			return(TaskSchedulerWrapper.getInstance().getTaskScheduler().queueTask(taskSchedule,executedBy));
		}catch( com.dalralin.backup.server.task.TaskException e ){
			throw new TaskException( e );
		}
	}
	
	/**
	 * Schedule's a new single shot disk safe compaction
	 */
	public TaskExecutionContext scheduleCompaction(DiskSafePointer diskSafePointer, TaskExecutedByInformation executedBy) throws TaskException {
		// Passing a translation key makes this super-user only when the executing user can be
		// found.
		return scheduleOneShotDiskSafeTask(
				diskSafePointer, 
				executedBy, 
				DiskSafeCompactionTask.class, 
				"Messages.only-super-users-are-allowed-to-run-disk-safe-compaction", 
				"Messages.UI.could-not-schedule-disk-safe-compaction", 
				null);
	}
	
	/**
	 * Schedule's a new single shot disk safe vacuum
	 */
	public TaskExecutionContext scheduleVacuum(DiskSafePointer diskSafePointer, TaskExecutedByInformation executedBy) throws TaskException {
		// Passing a translation key makes this super-user only when the executing user can be
		// found.
		return scheduleOneShotDiskSafeTask(
				diskSafePointer, 
				executedBy, 
				VacuumTask.class, 
				"Messages.API.only-super-users-are-allowed-to-run-disk-safe-vacuums", 
				"Messages.UI.could-not-schedule-vacuum", 
				null);
	}

	/**
	 * Used by methods of this class which schedule a task to operate on a single Disk Safe.  Looks up
	 * the Disk Safe information, creates a disk task instance for it, and associates the data map with
	 * the task instance if one is provided.  Then it launches the task.
	 *
	 * @param diskSafePointer
	 * @param executedBy
	 * @param taskClass
	 * @param conversionUtilTranslationKey
	 * @param failedToScheduleTaskAdditionalTextIfUnknownErrorOccurs
	 * @param dataToAssociateWithTaskInstance
	 * @return
	 * @throws TaskException
	 */
	protected TaskExecutionContext scheduleOneShotDiskSafeTask(
			DiskSafePointer diskSafePointer, 
			TaskExecutedByInformation executedBy, 
			Class<? extends Task> taskClass, 
			String conversionUtilTranslationKey,
			String failedToScheduleTaskAdditionalTextIfUnknownErrorOccurs,
			Map<String, Serializable> dataToAssociateWithTaskInstance
	) throws TaskException {
	    // The super-user rule applies only when executedBy is given, a translation key is passed
	    // and the user is found. A null executedBy or an unknown user passes the check.
	    if (executedBy != null) {
		User executedByUser = UserFacade.make().getUserById(executedBy.getExecutedByUserID());
		if (conversionUtilTranslationKey != null && executedByUser != null) {
		    if (!executedByUser.isSuperUser()) throw new TaskException(conversionUtilTranslationKey);
		}
	    }

	    DiskSafeFacade diskSafeFacade = DiskSafeFacade.make();

	    // Reloads the pointer by id and fails before anything is persisted if the disk safe is
	    // gone.
	    DiskSafePointer dsp = diskSafeFacade.getDiskSafePointerById(diskSafePointer.getId());
	    if (dsp == null) throw new TaskException("Messages.Main.the-specified-disk-safe-no-longer-exists");

	    DiskSafeTaskInstance taskInstance = new DiskSafeTaskInstance();			
	    taskInstance.setDiskSafePointer(dsp);
	    taskInstance.setEnabled(true);
	    taskInstance.setTaskClass(taskClass);

	    TaskSchedule taskSchedule = new TaskSchedule();
	    taskSchedule.setFrequencyType(FrequencyType.NOW);
	    taskSchedule.setTaskInstance(taskInstance);
	    // Uses the shared NOW entry instead of parsing the NOW crontab string, so no
	    // ParseException can arise here.
	    taskSchedule.setCrontabEntry(CrontabEntry.NOW_CRONTAB_ENTRY);

	    try {
		EntityManagerFacade.mergePOJO(taskInstance);
		EntityManagerFacade.mergePOJO(taskSchedule);

		// Task data is written only for a non-empty map; null or empty means the task instance
		// gets no data.
		if (dataToAssociateWithTaskInstance != null && !dataToAssociateWithTaskInstance.isEmpty()) {
		    setTaskInstanceData(taskInstance, dataToAssociateWithTaskInstance);
		}
	    } catch (PersistenceException e) {
		throw new TaskException(e, failedToScheduleTaskAdditionalTextIfUnknownErrorOccurs);
	    }

	    try{
		// Queued directly, so unlike launchTask there is no isTaskRunning check.
		TaskExecutionContext tec = TaskSchedulerWrapper.getInstance().getTaskScheduler().queueTask(taskSchedule, executedBy);
		return tec;
	    } catch (com.dalralin.backup.server.task.TaskException e) {
		throw new TaskException(e);
	    }
	}
	
	/**
	 * Schedule's a new single shot disk safe vm verification
	 * @throws PersistenceException 
	 */
	public TaskExecutionContext scheduleVmVerification(DiskSafePointer diskSafePointer, long recoveryPoint, TaskExecutedByInformation executedBy) throws PersistenceException, TaskException{
		diskSafePointer = DiskSafeFacade.make().getDiskSafePointerById(diskSafePointer.getId());
		DiskSafeTaskInstance taskInstance = new DiskSafeTaskInstance(); 			
		taskInstance.setDiskSafePointer(diskSafePointer);
		taskInstance.setEnabled(true);
		taskInstance.setTaskClass(VmVerificationTask.class);
		TaskSchedule taskSchedule = new TaskSchedule();
		taskSchedule.setFrequencyType(FrequencyType.NOW);
		taskSchedule.setTaskInstance(taskInstance);
		try {
			taskSchedule.setCrontabEntry(new CrontabEntry(FrequencyType.getNOWCrontabString()));
		} catch (ParseException e) {
			throw (new TaskException(e, "Errors.Main.error-setting-crontab-schedule"));
		}
		// PersistenceException from these merges is not wrapped; it reaches the caller as
		// declared.
		EntityManagerFacade.mergePOJO(taskInstance);
		EntityManagerFacade.mergePOJO(taskSchedule);
		Map<String, Serializable> dataMap = new HashMap<String, Serializable>();
		// recoveryPoint is boxed to a Long under the key "recoveryPointId".
		dataMap.put("recoveryPointId", recoveryPoint);
		this.setTaskInstanceData(taskInstance, dataMap);
		// Goes through launchTask, so the duplicate-run and concurrent-restore checks apply after
		// the instance, schedule and data are already merged.
		return( this.launchTask(taskSchedule,executedBy) );
	}
	
	public TaskExecutionContext scheduleAgentUpdate(	
			String agentId,
			boolean reboot,
			TaskExecutedByInformation executedBy ) throws PersistenceException, TaskException{
		// The string is parsed before the agent lookup, and the parsed UUID is what gets stored as
		// "agentId".
		UUID agentUUID = UUID.fromString(agentId);
		Agent agent = AgentFacade.make().getAgentById(agentId);
		if( agent == null ){
			throw (new TaskException("Messages.UI.invalid-agent"));
		}
		// The instance and schedule come from lookups by agent. They are then overwritten as a NOW
		// AgentUpdateTask for this agent.
		AgentTaskInstance fileRestoreTaskInstance = (AgentTaskInstance)this.getAgentUpdateTaskInstanceByAgent(agent);		
		TaskSchedule taskSchedule = this.getAgentUpdateTaskSchedule(fileRestoreTaskInstance);			
		fileRestoreTaskInstance.setAgent(agent);
		fileRestoreTaskInstance.setEnabled(true);
		fileRestoreTaskInstance.setTaskClass(AgentUpdateTask.class);	
		
		taskSchedule.setFrequencyType(FrequencyType.NOW);
		taskSchedule.setTaskInstance(fileRestoreTaskInstance);
		taskSchedule.setCrontabEntry(CrontabEntry.NOW_CRONTAB_ENTRY);
		
		// Keeps the merged instance, so the task data below is attached to the copy returned by
		// mergePOJO.
		fileRestoreTaskInstance= EntityManagerFacade.mergePOJO(fileRestoreTaskInstance);
		EntityManagerFacade.mergePOJO(taskSchedule);
		HashMap<String, Serializable> dataMap = new HashMap<String, Serializable>();
		// Whether the agent should reboot after the update
		dataMap.put("reboot", Boolean.valueOf(reboot));
		dataMap.put("agentId", agentUUID);
		dataMap.put("serverName", agent.getDescription());
		dataMap.put("os", agent.getAgentOSType());
		setTaskInstanceData(fileRestoreTaskInstance, dataMap);
		return( this.launchTask(taskSchedule,executedBy) );
	}
	
	public TaskExecutionContext scheduleDiskSafeCopy(
			DiskSafePointer diskSafePointer,
			String path, 
			TaskExecutedByInformation executedBy) throws TaskException {
			
		DiskSafeTaskInstance taskInstance = new DiskSafeTaskInstance();			
		// The pointer is used as passed, without reloading it from the database.
		taskInstance.setDiskSafePointer(diskSafePointer);
		taskInstance.setEnabled(true);
		taskInstance.setTaskClass(CopyDiskSafeTask.class);
		
		// Create a schedule for the task
		TaskSchedule taskSchedule = new TaskSchedule();
		taskSchedule.setFrequencyType(FrequencyType.NOW);
		taskSchedule.setTaskInstance(taskInstance);
		
		try {
			taskSchedule.setCrontabEntry(new CrontabEntry(FrequencyType.getNOWCrontabString()));
		} catch (ParseException e) {
			throw (new TaskException(e, "Errors.Main.error-setting-crontab-schedule"));
		}
		
		try{
			EntityManagerFacade.mergePOJO(taskInstance);
			EntityManagerFacade.mergePOJO(taskSchedule);
			
			Map<String, Serializable> dataToStore = new HashMap<String, Serializable>();
			// The copy target is stored under the key "destinationPath".
			dataToStore.put("destinationPath", path);
			// Store the 'copy' destination path as task data
			setTaskInstanceData(taskInstance, dataToStore);
		}catch(PersistenceException e){
			throw (new TaskException(e, "Errors.UI.disk-safe-copy-failure"));
		}
		
		try{
			// Queued directly, so no duplicate-run or concurrent-restore check is made.
			TaskExecutionContext tec = TaskSchedulerWrapper.getInstance().getTaskScheduler().queueTask(taskSchedule,executedBy);
			return tec;
		}catch( com.dalralin.backup.server.task.TaskException e ){
			throw new TaskException( e );
		}
	}
		
	/**
	 * Convenience method to return or create a new SystemTaskInstance
	 * @param taskClass
	 * @return
	 * @throws TaskException 
	 */
	public TaskInstance getSystemTaskInstance( Class<? extends SystemTask> taskClass, String localizedName ) throws TaskException{
		List<TaskInstance> taskInstances = getAllTaskInstances(taskClass);
		TaskInstance taskInstance = null;
		
		// With no instance for this class, one is created with a name localized at creation time,
		// merged, and logged as created with an SBM source.
		if( taskInstances.isEmpty() ){
			// We got no instances
			// Create a new one
			taskInstance = new TaskInstance();
			taskInstance.setName(I18NUtil.getLocalizedMessage(localizedName));
			taskInstance.setTaskClass(taskClass);
			taskInstance.setEnabled(true);
			try {
				taskInstance = EntityManagerFacade.mergePOJO(taskInstance);
				LoggingFacade.getInstance().log(new ActivitySource(ActivitySourceType.SBM), ActivityType.CREATED,  taskInstance);
			} catch (PersistenceException e) {
				throw( new TaskException(e, "Errors.Main.could-not-create-system-task-instance"));
			}
		}else{
			// Return our instance
			taskInstance = taskInstances.get(0);
		}
		
		return(taskInstance);
	}
	
	/**
	 * Grab's the SystemTaskInstance of the specified taskClass and returns it's
	 * TaskSchedule
	 * @param taskClass
	 * @param localizedTaskName 
	 * @param taskScheduleName 
	 * @param frequency 
	 * @return
	 * @throws TaskException 
	 */
	public TaskSchedule getSystemTaskSchedule( 
			Class<? extends SystemTask> taskClass, 
			String localizedTaskName, 
			String taskScheduleName,
			FrequencyType frequency) throws TaskException{
		TaskInstance taskInstance = getSystemTaskInstance(taskClass, localizedTaskName);
		// Delegates to the overload taking the TaskInstance, so the instance exists before its
		// schedule is looked up.
		TaskSchedule taskSchedule = this.getSystemTaskSchedule(taskInstance, taskScheduleName, frequency);
		return(taskSchedule);
	}
}
