package com.dalralin.backup.server.facade;
import com.dalralin.TaskSchedulerWrapper;
import com.dalralin.backup.server.facade.policy.DataProtectionPolicy;
import com.dalralin.backup.server.lta.LongTermArchivingContainer;
import com.dalralin.backup.server.lta.LongTermArchivingException;
import com.dalralin.backup.server.lta.LongTermArchivingUtil;
import com.dalralin.backup.server.om.PersistenceException;
import com.dalralin.backup.server.om.entity.CrontabEntry;
import com.dalralin.backup.server.om.entity.EntityManagerFacade;
import com.dalralin.backup.server.om.entity.TaskState;
import com.dalralin.backup.server.om.entity.TaskExecutionContext.TaskExecutedByInformation;
import com.dalralin.backup.server.om.pojo.Credentials;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;
import com.dalralin.backup.server.om.pojo.DiskSafeTaskInstance;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.om.pojo.TaskInstance;
import com.dalralin.backup.server.om.pojo.TaskSchedule;
import com.dalralin.backup.server.om.query.QueryComparisonOperator;
import com.dalralin.backup.server.om.query.QueryLogicalOperator;
import com.dalralin.backup.server.om.query.QueryOrderByType;
import com.dalralin.backup.server.om.query.QueryParameter;
import com.dalralin.backup.server.om.task.FrequencyType;
import com.dalralin.backup.server.om.task.Task;
import com.dalralin.backup.server.om.task.TaskSignal;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.backup.server.task.CreateRecoveryPointImageTask;
import com.dalralin.backup.server.task.ExportToImageTask;
import com.dalralin.backup.server.task.LongTermArchivingDownloadTask;
import com.dalralin.backup.server.task.LongTermArchivingMergeTask;
import com.dalralin.backup.server.task.LongTermArchivingSyncTask;
import com.dalralin.backup.server.task.LongTermArchivingUploadTask;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Creates task instances and run-now schedules, persists both, attaches task data and launches
 * them. Also answers queued or running questions through the task scheduler.
 */
public class TaskFacade{

	/**
	 * Schedules a recovery point image creation task
	 * @param diskSafeId
	 * @param recoveryPointID
	 * @param passphrase
	 * @return
	 * @throws TaskException
	 */
	public TaskExecutionContext scheduleCreateRecoveryPointImage(UUID diskSafeId,
			Long recoveryPointID, String passphrase, TaskExecutedByInformation executedByInfo) throws PersistenceException, TaskException {
		TaskSchedule t = null;
		DiskSafePointer dsPointer = null;
		DiskSafeTaskInstance instance = null;
		TaskExecutionContext ret = null;
		// An unknown disk safe is rejected before anything is persisted.
		dsPointer = DiskSafeFacade.make().getDiskSafePointerById(diskSafeId);
		if(dsPointer==null)
			throw new TaskException("Errors.UI.invalid-disk-safe");
			
		instance = new DiskSafeTaskInstance();
		instance.setDiskSafePointer(dsPointer);
		instance.setEnabled(true);
		instance.setTaskClass( CreateRecoveryPointImageTask.class );
		
		t = new TaskSchedule();
		t.setFrequencyType(FrequencyType.NOW);
		t.setCrontabEntry(CrontabEntry.NOW_CRONTAB_ENTRY);
		t.setDescription( instance.getName());
		t.setName(instance.getName());
		t.setTaskInstance(instance);
		instance = EntityManagerFacade.mergePOJO(instance);
		t= EntityManagerFacade.mergePOJO(t);
		// The passphrase travels to the task in the instance data under "passphrase", next to the
		// disk safe and recovery point IDs.
		Map<String, Serializable> map = new HashMap<String, Serializable>();
		map.put("diskSafePointerId", diskSafeId);
		map.put("recoveryPointId", recoveryPointID);
		map.put("passphrase", passphrase);
		setTaskInstanceData(instance, map);
		ret = launchTask(t, executedByInfo);
		return ret;
	}
	
	
	/**
	 * Schedules an export to image task
	 * @param virtualboxId
	 * @param hypervisorName
	 * @param userName
	 * @param executedByInfo
	 * @return
	 * @throws TaskException
	 */
	public TaskExecutionContext scheduleExportToImage(UUID virtualboxId,
			String hypervisorName,
			String userName,
			TaskExecutedByInformation executedByInfo
			) throws PersistenceException, TaskException {
		TaskSchedule t = null;
		TaskInstance instance = null;
		TaskExecutionContext ret = null;
		
			
		instance = new TaskInstance();
		instance.setEnabled(true);
		instance.setTaskClass( ExportToImageTask.class );
		
		t = new TaskSchedule();
		t.setFrequencyType(FrequencyType.NOW);
		t.setCrontabEntry(CrontabEntry.NOW_CRONTAB_ENTRY);
		t.setDescription( instance.getName());
		t.setName(instance.getName());
		t.setTaskInstance(instance);
		EntityManagerFacade.mergePOJO(instance);
		EntityManagerFacade.mergePOJO(t);
		Map<String, Serializable> map = new HashMap<String, Serializable>();
		// The ID is stored as a string, and only when given. A null ID leaves the data map empty.
		if(virtualboxId!=null)
			map.put("virtualboxId", virtualboxId.toString());
		setTaskInstanceData(instance, map);
		ret = launchTask(t, executedByInfo);
		return ret;
	}
	
	@SuppressWarnings("unchecked")
	public <C extends LongTermArchivingContainer> TaskExecutionContext scheduleLTADownloadTask(
			RecoveryPointInfo rpInfo, 
			C ltaContainer,
			UUID ltaCredentialsID,
			TaskExecutedByInformation executedByInfo) throws PersistenceException, TaskException{
		return scheduleLongTermArchivingTask(LongTermArchivingDownloadTask.class, rpInfo, ltaContainer,  ltaCredentialsID,  executedByInfo);
	}
	@SuppressWarnings("unchecked")
	public <C extends LongTermArchivingContainer> TaskExecutionContext scheduleLTAUploadTask(
			RecoveryPointInfo rpInfo, 
			C ltaContainer,
			UUID ltaCredentialsID,
			TaskExecutedByInformation executedByInfo) throws PersistenceException, TaskException{
		// Only uploads are gated by the license, and the check runs before any validation or
		// persistence. Downloads go through scheduleLongTermArchivingTask directly.
		LicenseFacade lFacade = LicenseFacade.make();
		if(!lFacade.hasLongTermArchive())
			throw new TaskException("Labels.UI.long-term-archive-not-supported-on-this-license");
		return scheduleLongTermArchivingTask(LongTermArchivingUploadTask.class, rpInfo, ltaContainer,  ltaCredentialsID,  executedByInfo);
	}
	
	private <C extends LongTermArchivingContainer> TaskExecutionContext scheduleLongTermArchivingTask(
			@SuppressWarnings("rawtypes") Class<? extends Task> taskClass, 
			RecoveryPointInfo rpInfo, 
			C ltaContainer,
			UUID ltaCredentialsID,
			TaskExecutedByInformation executedByInfo) throws PersistenceException, TaskException{
		
		TaskSchedule t = null;
		DiskSafePointer dsPointer = null;
		DiskSafeTaskInstance instance = null;
		TaskExecutionContext ret = null;
		Credentials ltaCredentials = null;
		
		if(rpInfo==null)
			throw new TaskException("Errors.Blockstore.invalid-recovery-point-info");
		
		dsPointer = DiskSafeFacade.make().getDiskSafePointerById(rpInfo.getDiskSafePointerID());
		if(dsPointer==null)
			throw new TaskException("Errors.UI.invalid-disk-safe");
		
		// All checks (recovery point info, disk safe, credentials and container) run before
		// anything is persisted, so a rejected request leaves no instance or schedule behind.
		try {
			// A credentials lookup failure is rethrown as a TaskException with the same message
			// key.
			ltaCredentials = CredentialsFacade.getInstance().getCredentialByID(ltaCredentialsID);
		} catch (CredentialsException e) {
			throw new TaskException(e,e.getMsgKey());
		}
		if(ltaCredentials==null)
			throw new TaskException("Errors.specified-credentials-are-invalid");
		if(!LongTermArchivingUtil.isValidCredentialType(ltaCredentials.getType()))
			throw new TaskException("Errors.Main.specified-credentials-are-not-valid-long-term-archiving-credentials");
		// The container must match the credential type. The error message carries that type as its
		// argument.
		if(!LongTermArchivingUtil.isValidContainer(ltaCredentials.getType(), ltaContainer))
			throw new TaskException("Errors.Main.supplied-container-does-not-match-credential-type-x", ltaCredentials.getType()); 
		
		instance = new DiskSafeTaskInstance();
		instance.setDiskSafePointer(dsPointer);
		instance.setEnabled(true);
		instance.setTaskClass( taskClass );
		// The name must be set before the schedule copies it on the next lines. Without an agent,
		// the instance keeps the name it already reports.
		if(dsPointer.hasAgent()){
			instance.setName( dsPointer.getAgent().getDescription() );
		}
		
		t = new TaskSchedule();
		t.setFrequencyType(FrequencyType.NOW);
		t.setCrontabEntry(CrontabEntry.NOW_CRONTAB_ENTRY);
		t.setDescription( instance.getName());
		t.setName(instance.getName());
		t.setTaskInstance(instance);
		// The merged instance replaces the local one, so the task data and context map below are
		// attached to the persisted copy.
		instance = EntityManagerFacade.mergePOJO(instance);
		t= EntityManagerFacade.mergePOJO(t);
		
		// The notification address is stored only when present. "recoveryPointID" is always
		// stored.
		if(rpInfo.hasEmailNotifinationAddresses())
			make().setTaskInstanceData(instance, "notifyEmailAddress", rpInfo.getEmailNotifinationAddresses());
		make().setTaskInstanceData(instance, "recoveryPointID", rpInfo.getId());
		
		// Store the container's data map for the task instance
		try {
			LongTermArchivingUtil.storeContextMap(instance, ltaContainer.getDataMap(ltaCredentials));
		} catch (LongTermArchivingException e) {
			throw new TaskException(e,e.getMsgKey());
		}//END: try
		
		// The task ID is recorded against the recovery point only after a successful launch. A
		// null launch result returns null and records nothing.
		ret = launchTask(t, executedByInfo);
		if(ret==null)
			return ret;
		
		// Only upload and download tasks are recorded, each through its own store call. A failure
		// to record is ignored, so the launched task's context is still returned.
		try{
			if(LongTermArchivingUploadTask.class.equals(taskClass) ){
				LongTermArchivingUtil.storeLTAUploadTaskID(dsPointer, 
						rpInfo.getId(), ret.getId());
			}else if(LongTermArchivingDownloadTask.class.equals(taskClass)){
				LongTermArchivingUtil.storeLTADownloadTaskID(dsPointer, 
						rpInfo.getId(), ret.getId());
			}//END: if
		}catch(LongTermArchivingException e){
			// ACK NOTHING
		}//END: try
		return ret;
		
	}//END: scheduleLongTermArchivingTask

	public <C extends LongTermArchivingContainer> TaskExecutionContext scheduleLTASyncDownloadTask(C ltaContainer,
			UUID ltaCredentialsID,
			String notificationEmailAddresses,
			UUID diskSafeID,
			String diskSafeName,
			TaskExecutedByInformation executedByInfo) throws PersistenceException, TaskException{
		TaskSchedule t = null;
		DiskSafeTaskInstance instance = null;
		TaskExecutionContext ret = null;
		Credentials ltaCredentials = null;
		
		try {
			ltaCredentials = CredentialsFacade.getInstance().getCredentialByID(ltaCredentialsID);
		} catch (CredentialsException e) {
			throw new TaskException(e,e.getMsgKey());
		}
		if(ltaCredentials==null)
			throw new TaskException("Errors.specified-credentials-are-invalid");
		if(!LongTermArchivingUtil.isValidCredentialType(ltaCredentials.getType()))
			throw new TaskException("Errors.Main.specified-credentials-are-not-valid-long-term-archiving-credentials");
		if(!LongTermArchivingUtil.isValidContainer(ltaCredentials.getType(), ltaContainer))
			throw new TaskException("Errors.Main.supplied-container-does-not-match-credential-type-x", ltaCredentials.getType()); 
		
		// No disk safe pointer is set on this instance. The disk safe is passed only through the
		// optional "diskSafeId" and "diskSafeName" data entries, and each is stored only when
		// non-null.
		instance = new DiskSafeTaskInstance();
		instance.setEnabled(true);
		instance.setTaskClass( LongTermArchivingDownloadTask.class );
		
		t = new TaskSchedule();
		t.setFrequencyType(FrequencyType.NOW);
		t.setCrontabEntry(CrontabEntry.NOW_CRONTAB_ENTRY);
		t.setDescription( instance.getName());
		t.setName(instance.getName());
		t.setTaskInstance(instance);
		instance = EntityManagerFacade.mergePOJO(instance);
		t= EntityManagerFacade.mergePOJO(t);
		
		if(notificationEmailAddresses!=null)
			make().setTaskInstanceData(instance, "notifyEmailAddress", notificationEmailAddresses);
		if(diskSafeID!=null)
			make().setTaskInstanceData(instance, "diskSafeId", diskSafeID);
		if(diskSafeName!=null)
			make().setTaskInstanceData(instance, "diskSafeName", diskSafeName);
		

		// Store the container's data map for the task instance
		try {
			LongTermArchivingUtil.storeContextMap(instance, ltaContainer.getDataMap(ltaCredentials));
		} catch (LongTermArchivingException e) {
			throw new TaskException(e,e.getMsgKey());
		}//END: try
		
		ret = launchTask(t, executedByInfo);
		if(ret==null)
			return ret;
		
		return ret;
	}//END: scheduleLTASyncDownloadTask
	
	
	/**
	 * Creates a long-term archiving merge task.
	 * @param rpInfo
	 * @param ltaContainer
	 * @param cred
	 * @param executedByInfo
	 * @return
	 * @throws PersistenceException
	 * @throws TaskException
	 */
	public <C extends LongTermArchivingContainer> TaskExecutionContext scheduleLongTermArchivingMergeTask(
			RecoveryPointInfo rpInfo, 
			C ltaContainer,
			Credentials cred,
			TaskExecutedByInformation executedByInfo) throws PersistenceException, TaskException{
		
		DiskSafePointer dsPointer = null;
		if(rpInfo==null)	
			throw new TaskException("Errors.Blockstore.invalid-recovery-point-info");
		
		
		dsPointer = DiskSafeFacade.make().getDiskSafePointerById(rpInfo.getDiskSafePointerID());
		// dsPointer may be null here; the overload below rejects it with
		// "Errors.UI.invalid-disk-safe" before anything is persisted.
		return scheduleLongTermArchivingMergeTask(dsPointer, ltaContainer, cred, rpInfo.getId(), executedByInfo);
	}//END: scheduleLongTermArchivingMergeTask(
	
	/**
	 * Creates a long-term archiving merge task.
	 * @param dsPointer
	 * @param ltaContainer
	 * @param cred
	 * @param executedByInfo
	 * @return
	 * @throws PersistenceException
	 * @throws TaskException
	 */
	public <C extends LongTermArchivingContainer> TaskExecutionContext scheduleLongTermArchivingMergeTask(
			DiskSafePointer dsPointer, 
			C ltaContainer,
			Credentials cred,
			TaskExecutedByInformation executedByInfo) throws PersistenceException, TaskException{
		// -1 is the marker for "no recovery point"; the full overload then takes the archiving
		// spec from the disk safe's data protection policy.
		return scheduleLongTermArchivingMergeTask(dsPointer, ltaContainer, cred,new Long(-1), executedByInfo);
	}//END: scheduleLongTermArchivingMergeTask(
	
	/**
	 * Creates a long-term archiving merge task.
	 * @param dsPointer
	 * @param ltaContainer
	 * @param cred
	 * @param recoveryPointID
	 * @param executedByInfo
	 * @return
	 * @throws PersistenceException
	 * @throws TaskException
	 */
	public <C extends LongTermArchivingContainer> TaskExecutionContext scheduleLongTermArchivingMergeTask(
				DiskSafePointer dsPointer, 
				C ltaContainer,
				Credentials cred,
				Long recoveryPointID,
				TaskExecutedByInformation executedByInfo) throws PersistenceException, TaskException{
			
			TaskSchedule t = null;
			DiskSafeTaskInstance instance = null;
			
			if(dsPointer==null)
				throw new TaskException("Errors.UI.invalid-disk-safe");
			if(cred==null)
				throw new TaskException("Errors.specified-credentials-are-invalid");
			if(!LongTermArchivingUtil.isValidCredentialType(cred.getType()))
				throw new TaskException("Errors.Main.specified-credentials-are-not-valid-long-term-archiving-credentials");
			if(!LongTermArchivingUtil.isValidContainer(cred.getType(), ltaContainer))
				throw new TaskException("Errors.Main.supplied-container-does-not-match-credential-type-x", cred.getType()); 
			
			instance = new DiskSafeTaskInstance();
			instance.setDiskSafePointer(dsPointer);
			instance.setEnabled(true);
			instance.setTaskClass( LongTermArchivingMergeTask.class );
			if(dsPointer.hasAgent()){
				instance.setName( dsPointer.getAgent().getDescription() );
			}
			
			t = new TaskSchedule();
			t.setFrequencyType(FrequencyType.NOW);
			t.setCrontabEntry(CrontabEntry.NOW_CRONTAB_ENTRY);
			t.setDescription( instance.getName());
			t.setName(instance.getName());
			t.setTaskInstance(instance);
			instance = EntityManagerFacade.mergePOJO(instance);
			t= EntityManagerFacade.mergePOJO(t);
			// A recoveryPointID of -1 means no single recovery point was given. In that case the
			// policy's long-term archiving spec is stored as well. recoveryPointID is unboxed for
			// this comparison, so it must not be null.
			if(recoveryPointID==-1){
				// A PolicyException is swallowed, so the merge task is still launched, just
				// without an "ltaArchivingSpec" entry.
				try{
					DataProtectionPolicy policy = PolicyFacade.getInstance().fetchDataProtectionPolicy(dsPointer);
					if(policy!=null){
						make().setTaskInstanceData(instance, "ltaArchivingSpec", policy.getLongTermArchivingSpec());
					}
				}catch(PolicyException e){
					// ACK NOTHING
				}
			}//END: if
			// Stored in every case, including -1, so the task always finds a "recoveryPointID"
			// entry.
			make().setTaskInstanceData(instance, "recoveryPointID", recoveryPointID);
			
			
			// Store the container's data map for the task instance
			try {
				LongTermArchivingUtil.storeContextMap(instance, ltaContainer.getDataMap(cred));
			} catch (LongTermArchivingException e) {
				throw new TaskException(e,e.getMsgKey());
			}//END: try
			return launchTask(t, executedByInfo);
		}//END: scheduleLongTermArchivingMergeTask(

	
	/**
	 * Schedules the long term archiving syncronization task.
	 * 
	 */
	public TaskExecutionContext scheduleLongTermArchivingSyncTask(
			UUID disksafeID,
			UUID recoveryPointID,
			List<UUID> credentialList,
			String notificationEmailAddresseses,
			TaskExecutedByInformation executedByInfo
		) throws TaskException{
		
		TaskInstance instance = new TaskInstance();
		instance.setEnabled(true);
		instance.setTaskClass(LongTermArchivingSyncTask.class);
		
		TaskSchedule t = new TaskSchedule();
		t.setFrequencyType(FrequencyType.NOW);
		t.setCrontabEntry(CrontabEntry.NOW_CRONTAB_ENTRY);
		t.setDescription( instance.getName());
		t.setName(instance.getName());
		t.setTaskInstance(instance);
		TaskInstance savedInstance;
		TaskSchedule savedSchedule;
		try {
			// The data is attached to the saved instance, and the saved schedule is the one
			// launched.
			savedInstance = (TaskInstance) EntityManagerFacade.mergePOJO(instance);
			savedSchedule = (TaskSchedule) EntityManagerFacade.mergePOJO(t);
		
			// At run time credentialList must be an object that is actually Serializable, or this
			// cast throws ClassCastException.
			make().setTaskInstanceData(savedInstance, "credentialList", (Serializable) credentialList);// CAST: Serializable Cast required to remove ambibuity problem
			make().setTaskInstanceData(savedInstance, "notificationEmailAddresses", notificationEmailAddresseses);
			make().setTaskInstanceData(savedInstance, "sbmId", disksafeID);
			make().setTaskInstanceData(savedInstance, "volumeId", recoveryPointID);
		} catch (PersistenceException e) {
			// Persistence failures are rethrown as TaskException, keeping the message key and its
			// arguments.
			throw new TaskException(e, e.getMsgKey(),e.getVarArgs());
		}
		return launchTask(savedSchedule, executedByInfo);
	}
	
	
	
	/**
	 * Is this task running.
	 * 
	 * @param taskInstanceId
	 *            This task ID we want to check.
	 * @return Whether the task is running.
	 */
	public boolean isTaskRunning(UUID taskInstanceId) {
		// An unknown ID counts as not running.
		TaskInstance taskInstance = getTaskInstanceById(taskInstanceId);
		if ( taskInstance == null )
			return false;
		return isTaskRunning(taskInstance);
	}
	
	
	/**
	 * Is this task running.
	 * 
	 * @param ti
	 *            This task instance we want to check.
	 * @return Whether the task is running.
	 */
	public boolean isTaskRunning(TaskInstance ti) {
		return TaskSchedulerWrapper.getInstance().getTaskScheduler().containsInstance(ti);
	}
	
	
	/**
	 * Is this task queued.
	 * 
	 * @param taskInstanceId
	 * @return
	 */
	public boolean isTaskQueued(UUID taskInstanceId) {
		// A null instance from an unknown ID is handled by the overload, which returns false.
		TaskInstance taskInstance = getTaskInstanceById(taskInstanceId);
		return isTaskQueued(taskInstance);
	}

	
	/**
	 * Is this task queued.
	 * 
	 * @param taskInstance
	 * @return
	 */
	public boolean isTaskQueued(TaskInstance taskInstance) {
		if ( taskInstance == null )
			return false;
		return TaskSchedulerWrapper.getInstance().getTaskScheduler().isQueued(taskInstance);
	}
	
	
	/**
	 * Is this task running or queued.
	 * 
	 * @param taskInstanceId
	 * @return
	 */
	public boolean isTaskQueuedOrRunning(UUID taskInstanceId) {
		TaskInstance taskInstance = getTaskInstanceById(taskInstanceId);
		return isTaskQueuedOrRunning(taskInstance);
	}
	
	
	/**
	 * Is this task running or queued.
	 * 
	 * @param taskInstance
	 * @return
	 */
	public boolean isTaskQueuedOrRunning(TaskInstance taskInstance) {
		if ( taskInstance == null )
			return false;
		// Queued is checked before running, so a task that is already queued never reaches the
		// running check.
		return ( isTaskQueued(taskInstance) || isTaskRunning(taskInstance) );
	}
	
	
	/**
	 * Returns a task by looking up the passed in task context.
	 * 
	 * @param taskExecutionContext
	 * @return
	 */
	public Task getTask(TaskExecutionContext taskExecutionContext) {
		return TaskSchedulerWrapper.getInstance().getTaskScheduler().getTask( taskExecutionContext );
	}
	
	
	/**
	 * Returns all tasks in the given states
	 * @param states
	 * @return
	 */
	public List<TaskExecutionContext> getTasksByState (List<TaskState> states) {
		return getTasksByState(states, null, null);
	}
	
	
	/**
	 * Returns all tasks in the given states
	 * @param states
	 * @param orderByType
	 * @param orderByFieldName
	 * @return
	 */
	public List<TaskExecutionContext> getTasksByState(List<TaskState> states,
			QueryOrderByType orderByType, String orderByFieldName) {
		List<QueryParameter> queryParameters = new ArrayList<QueryParameter>();
		queryParameters.add( new QueryParameter("state", "state", states, QueryComparisonOperator.IN) );
		return EntityManagerFacade.findPOJOByQueryParameters(TaskExecutionContext.class, QueryLogicalOperator.AND, queryParameters, null, orderByType, orderByFieldName);
	}


	public List<TaskExecutionContext> getTasksByExecutedByUserIDAndTaskClass(UUID userID, Class<? extends Task> taskClass) {
		// The default order is ascending by "executionTime".
		return getTasksByExecutedByUserIDAndTaskClass(userID, taskClass, QueryOrderByType.ASCENDING, "executionTime");
	}
	public List<TaskExecutionContext> getTasksByExecutedByUserIDAndTaskClass(UUID userID, Class<? extends Task> taskClass, QueryOrderByType orderByType, String orderByFieldName) {
		List<QueryParameter> queryParameters = new ArrayList<QueryParameter>();
		queryParameters.add( new QueryParameter("executedByUserID", "executedByUserID", userID, QueryComparisonOperator.EQUAL) );
		// A null taskClass leaves out the class filter, so all of the user's tasks are returned.
		if(taskClass!=null)
			queryParameters.add( new QueryParameter("taskClass", "taskClass", taskClass, QueryComparisonOperator.EQUAL) );
		return EntityManagerFacade.findPOJOByQueryParameters(TaskExecutionContext.class, QueryLogicalOperator.AND, queryParameters, null, orderByType, orderByFieldName);
	}
	
			
	/**
	 * Gets the updated task execution context for the specified task execution context.
	 * 
	 * @param taskExecutionContext
	 * @return
	 */
	public TaskExecutionContext getUpdatedTaskExecutionContext(TaskExecutionContext taskExecutionContext) {
		if ( taskExecutionContext == null )
			return null;
		
		// The running task's own context is preferred, because it holds live state. A task that is
		// not running is reread from the database by the context's runtime class and ID.
		Task task = getTask(taskExecutionContext);
		if ( task != null )
			return task.getTaskExecutionContext(); // Context of the running task
		else {
			// Not running, read it from db
			return (TaskExecutionContext) EntityManagerFacade.findPOJO(taskExecutionContext.getClass(), taskExecutionContext.getId());
		}//END: if
	}
	
	 
	/**
	 * Saves the running task data to the database for this task execution
	 * context.
	 * 
	 * @param taskExecutionContext
	 */
	public void saveRunningTaskData(TaskExecutionContext taskExecutionContext) throws PersistenceException {
		Map<String, Serializable> runningTaskData = taskExecutionContext.getRunningTaskData();
		if ( runningTaskData == null )
			return;
		// Each entry is written separately, so a failure partway leaves the earlier entries
		// already saved. A null map saves nothing.
		for( Map.Entry<String, Serializable> entry : runningTaskData.entrySet() ) {
			putTaskExecutionContextData(taskExecutionContext, entry.getKey(), entry.getValue());
		}//END: for
	}

	
	public TaskExecutionContext save(TaskExecutionContext taskExecutionContext) throws PersistenceException {
		TaskExecutionContext realTaskContext = EntityManagerFacade.findPOJO(TaskExecutionContext.class, taskExecutionContext.getId());
		if(realTaskContext.getTaskInstance()==null)
			taskExecutionContext.setTaskInstance(null);// the stored context has no task instance, so drop the reference.
		if(realTaskContext.getTaskSchedule()==null)
			taskExecutionContext.setTaskSchedule(null);// the stored context has no task schedule, so drop the reference.
		TaskSignal signal = taskExecutionContext.getTaskSignal();
		Map<String, Serializable> map = taskExecutionContext.getRunningTaskData();
		String verboseStatusKey = taskExecutionContext.getVerboseRunningStatusKey();
		ArrayList<Serializable> verboseStatusParameters = taskExecutionContext.getVerboseRunningStatusParameters();
		String statusKey = taskExecutionContext.getRunningStatusKey();
		ArrayList<Serializable> statusParameters= taskExecutionContext.getRunningStatusParameters();
		saveRunningTaskData(taskExecutionContext);
		// The values read above are set back on the object returned by mergePOJO, so the caller's
		// context keeps its running data, both status keys with their parameters, and its signal.
		// A null signal is not written back, so the merged object keeps whatever signal it already
		// has.
		taskExecutionContext =  (TaskExecutionContext) EntityManagerFacade.mergePOJO(taskExecutionContext);
		taskExecutionContext.setRunningTaskData(map);
		taskExecutionContext.setRunningStatusFromList(statusKey, statusParameters);
		taskExecutionContext.setVerboseRunningStatusFromList(verboseStatusKey, verboseStatusParameters);
		if(signal!=null){
			taskExecutionContext.setTaskSignal(signal);
		}//END: if
		return taskExecutionContext;
	}
	
	/**
	 * Get data associated with this running task using the key.
	 * 
	 * @param key
	 *            This key associated with the piece of data.
	 * @return The data associated with the key, or null if not found.
	 */
	public Serializable getUpdatedTaskExecutionContextData(TaskExecutionContext taskExecutionContext, String key) {
		if ( taskExecutionContext == null )
			return null;
		
		Task task = getTask(taskExecutionContext);
		TaskExecutionContext currentTaskExecutionContext = null;
		// The running task's in-memory data is used when there is one. Otherwise the value is read
		// from the database. A missing key gives null either way.
		if ( task != null )
			currentTaskExecutionContext = task.getTaskExecutionContext();
		if ( currentTaskExecutionContext == null )
			return getTaskExecutionContextData(taskExecutionContext, key); // Not found, read from db
		
		Map<String, Serializable> runningTaskData = currentTaskExecutionContext.getRunningTaskData();
		Serializable result = runningTaskData.get(key);
		return result;
	}
	

   
}//END: class
