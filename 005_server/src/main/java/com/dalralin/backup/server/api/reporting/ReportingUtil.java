/*
 * Converts email report definitions between the API Report shape and the server's EmailReportInfo
 * model, in both directions. translateFromAPI either loads a stored report by ID or starts a new
 * EmailReportInfo. It resolves and permission-checks the owner, then fills a map of named query
 * parameters and a map of string extended options according to the report type. Both maps go into
 * one EmailReportingDataTableSpec over TaskExecutionContext. translateFromOm reads them back under
 * the same keys ("state", "taskClass", "agent", "logMessageLevels", "taskAlert",
 * "includeAlertDetails"), so the key names written and read must stay in step. The
 * translate*FromOM helpers unwrap the untyped parameter values into API enum lists.
 */
package com.dalralin.backup.server.api.reporting;

import com.dalralin.backup.server.api.APIUtil;
import com.dalralin.backup.server.api.AccessControlFault;
import com.dalralin.backup.server.api.OperationFailedFault;
import com.dalralin.backup.server.api.UnknownObjectFault;
import com.dalralin.backup.server.api.agent.AgentUtil;
import com.dalralin.backup.server.api.common.FrequencyUtil;
import com.dalralin.backup.server.api.disksafe.DiskSafeUtil;
import com.dalralin.backup.server.api.group.GroupUtil;
import com.dalralin.backup.server.api.taskhistory.LogLevel;
import com.dalralin.backup.server.api.taskhistory.TaskType;
import com.dalralin.backup.server.api.user.UserUtil;
import com.dalralin.backup.server.api.volume.VolumeUtil;
import com.dalralin.backup.server.facade.DiskSafeFacade;
import com.dalralin.backup.server.facade.EmailReportInfo;
import com.dalralin.backup.server.facade.ReportingFacade;
import com.dalralin.backup.server.facade.UserFacade;
import com.dalralin.backup.server.facade.VolumeFacade;
import com.dalralin.backup.server.om.entity.TaskState;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;
import com.dalralin.backup.server.om.pojo.ReportingTaskInstance;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.om.pojo.User;
import com.dalralin.backup.server.om.pojo.Volume;
import com.dalralin.backup.server.om.query.QueryComparisonOperator;
import com.dalralin.backup.server.om.query.QueryParameter;
import com.dalralin.backup.server.om.task.Task;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.backup.server.task.EmailReportingDataTableSpec;
import com.dalralin.backup.server.validation.FrequencyValidation;
import com.dalralin.backup.server.validation.ValidationException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;

/**
 * Only static helpers and no fields, so calls share nothing except what the facades they reach
 * hold.
 */
public class ReportingUtil {

	/**
	 * Maps each task instance through the single-instance overload and keeps the input order; an
	 * empty input list gives an empty result.
	 */
	public static List<Report> translateFromOm(List<ReportingTaskInstance> reportListOM) {
		List<Report> apiReports = new ArrayList<Report>();
		
		for( ReportingTaskInstance tmpTaskInstance : reportListOM) {
			apiReports.add(translateFromOm(tmpTaskInstance));
		}
		return apiReports;
	}
	
	/**
	 * When the report has an ID, the stored report's parameter map and extended options are the
	 * starting point, so a filter left null by the caller keeps its stored value while a non-null
	 * one replaces it. Throws UnknownObjectFault for an unknown report or owner,
	 * AccessControlFault when the current user lacks permission over the named owner, and
	 * OperationFailedFault for bad filters, quotas, day counts or frequency. Note that it may
	 * rewrite the report type on the passed-in Report.
	 */
	public static EmailReportInfo translateFromAPI(Report reportAPI) throws OperationFailedFault, UnknownObjectFault, AccessControlFault {

		EmailReportInfo reportOM = new EmailReportInfo();
		// Empty maps for a new report; for an edit they are swapped for the stored spec's maps
		// just below.
		Map<String, String> extendedOptions = new HashMap<String, String>();
		Map<String, QueryParameter<?>>  parameters = new HashMap<String, QueryParameter<?>>();
		
		if( reportAPI.getId() != null) {
			// Editing works on the stored report, so any field not set further down keeps its
			// stored value.
			reportOM = ReportingFacade.make().getReportByID(APIUtil.translateUUID(reportAPI.getId()));
			if( reportOM == null) {
				throw APIUtil.getUnknownObjectFault( "Messages.Main.no-report-found-with-the-specified-id", reportAPI.getId());
			}
			if( reportOM.getDataTableSpecs() != null) {
				// Only the first stored spec is read; the whole spec list is replaced near the end
				// with a single new spec anyway.
				EmailReportingDataTableSpec dtSpec = (EmailReportingDataTableSpec) reportOM.getDataTableSpecs().get(0);
				if( dtSpec != null) {
					extendedOptions = dtSpec.getExtendedOptions();
					parameters = dtSpec.getParameterMap();
				}
			}
		}

		
		/*
		 * Get Report Owner if null then get current user else search for user with id reportAPI id
		 */
		User reportOwner = new User();
		// No owner ID means the current user owns the report, and then no permission check is
		// done.
		if( reportAPI.getReportOwnerID() == null) {
			reportOwner = APIUtil.getCurrentUser();
		}
		else {
			reportOwner = UserFacade.make().getUserById(APIUtil.translateUUID(reportAPI.getReportOwnerID()));
			if (reportOwner == null) {
				throw APIUtil.getUnknownObjectFault("Messages.API.the-specified-report-owner-does-not-exist");
			}
			// Runs after the existence check, so an unknown owner ID gives UnknownObjectFault
			// before any access fault.
			if( !UserFacade.make().userHasUserPermission(APIUtil.getCurrentUser(), reportOwner)) {
				throw APIUtil.getAccessControlFault("Messages.API.you-do-not-have-permission-to-access-the-specified-user-id",
						reportAPI.getReportOwnerID());
			}
		}
		
	
		
		
		/*
		 * Get report Type
		 */
		reportOM.setReportType((reportAPI.getReportType() != null ? reportAPI.getReportType().getFacadeReportType() : EmailReportInfo.ReportType.TASK_HISTORY));
		
		
		/*
		 * Check if cloud reporting is enabled if current user is cloudUser then let the user edit else send the default correctly.
		 */
		if( APIUtil.getCurrentUser().isCloudUser()) {
				// Only cloud users may change this flag; for other users reportOM keeps whatever
				// value it already holds.
				reportOM.setCloudReportingEnabled(reportAPI.isCloudReportingEnabled());
		}
		/*
		 * If report is ServerInfo but current user is not Cloud user set report to TaskHistory otherwise cloud reporting is used for all
		 * user level.
		 */
		if(Report.ReportType.ServerInformation.equals(reportAPI.getReportType())  && !APIUtil.getCurrentUser().isCloudUser()) {
			/*
			 * Set Report Type for server info on protected models.
			 */
			reportOM.setCloudReportingEnabled(false);
			// Changes the caller's Report, so every later type check here treats it as TaskHistory
			// and the "serverInformation" option is never added. reportOM's type was set from the
			// original value above, so only the filtering follows TaskHistory.
			reportAPI.setReportType(Report.ReportType.TaskHistory);
		}
			
		
		// A null type is filtered as TaskHistory, matching the default already set on reportOM.
		if( reportAPI.getReportType() == null ||  Report.ReportType.TaskHistory.equals(reportAPI.getReportType())) {
		

			/*
			 * Add State Filter if needed
			 */
			if( reportAPI.getTaskStateFilterList() != null) {
				// API states become OM states in a set, so duplicate entries collapse to one.
				Set<com.dalralin.backup.server.om.entity.TaskState> listOfState = new HashSet<TaskState>();
				for( com.dalralin.backup.server.api.taskhistory.TaskState taskState : reportAPI.getTaskStateFilterList()) {
					// One null entry rejects the whole report; it is not skipped.
					if(taskState == null) {
						throw new OperationFailedFault( APIUtil.getLocalizedMessage("Errors.API.invalid-task-state"));
					}
					
					listOfState.add(taskState.getTaskState());
				}
				
				// Raw QueryParameter with an unchecked cast, because the value is a collection;
				// "state" is the key translateFromOm reads back.
				@SuppressWarnings("unchecked")
				QueryParameter<Collection<TaskState>> param = (QueryParameter<Collection<TaskState>>) new QueryParameter("state", "state", listOfState, QueryComparisonOperator.IN);
				parameters.put("state", param);
			}
			
			/*
			 * Add Task Type Filter if needed
			 */
			if( reportAPI.getTaskTypeFilterList() != null || !reportOwner.isSuperUser()) {
				
				/*
				 * Add Task Type to the list of task list
				 */
				List<Class<? extends Task>> classList = new ArrayList<Class<? extends Task>>();
				// For a non-super owner this block runs even with no type list, so a type filter
				// is always written for them. With no list they get every TaskType except the
				// three system types. A super owner with a null list gets no "taskClass" change,
				// and with an empty list gets an empty class list.
				for( TaskType taskType : getFilteredTaskTypeList(reportOwner, reportAPI.getTaskTypeFilterList())) {
					if( taskType == null) {
						throw new OperationFailedFault( APIUtil.getLocalizedMessage("Errors.API.invalid-task-type"));
					}
					// Requested system types are dropped silently for non-super owners, not
					// rejected. Example: a non-super owner asking only for EMAIL_REPORT ends with
					// an empty classList.
					if( !reportOwner.isSuperUser() && ( taskType.equals(TaskType.TASK_HISTORY_CLEANUP) || taskType.equals(TaskType.EMAIL_REPORT) || taskType.equals(TaskType.VACUUM))) {
						continue;
					}
					else {
						classList.add(taskType.getTaskClass());
					}
				}
				
				/*
				 * Add Task Type Parameter to the report parameter list.
				 */
				@SuppressWarnings("unchecked")
				QueryParameter<Collection<Class<?extends Task>>> taskTypeParam = (QueryParameter<Collection<Class<?extends Task>>>) new QueryParameter("taskClass", "taskClass", classList , QueryComparisonOperator.IN);
				// Stored under "taskClass" as a List of task classes, which
				// translateTaskTypeFromOM expects.
				parameters.put("taskClass", taskTypeParam);
			}
			
			/*
			 * Add Task With Alerts Filter if needed
			 */
			if( reportAPI.getTaskWithAlertsFilter() != null) {
				
				// Both TRUE and FALSE are stored as an equality filter; null leaves any stored
				// filter in place.
				QueryParameter<Boolean> param = new QueryParameter<Boolean>("taskAlert", "taskAlert",reportAPI.getTaskWithAlertsFilter(), QueryComparisonOperator.EQUAL);
				parameters.put("taskAlert", param);
			}
	
			
			/*
			 * Add Logs Level  Filter if needed
			 */
			if( reportAPI.getLogLevelFilterList() != null ) {
				// Converted to java.util.logging levels in a set, which
				// translateLogMessageLevelFromOM casts back to Set.
				Set<Level> logLevelList = new HashSet<Level>();
				for( LogLevel logLevel : reportAPI.getLogLevelFilterList() ) {
					logLevelList.add(logLevel.getLevel());
				}
				@SuppressWarnings("unchecked")
				QueryParameter<Collection<Level>> param = (QueryParameter<Collection<Level>>) new QueryParameter("logMessageLevels", "logMessageLevels", logLevelList, QueryComparisonOperator.IN);
				parameters.put("logMessageLevels", param);
			}
			
			
			
			/*
			 * Set Include All Alert details
			 */
			if (reportAPI.getIncludeFullAlertDetails() != null && reportAPI.getIncludeFullAlertDetails()) {
				// Only the key's presence matters when reading back, so false removes it and null
				// leaves the stored option unchanged.
				extendedOptions.put("includeAlertDetails", "true");
			} else if (reportAPI.getIncludeFullAlertDetails() != null && !reportAPI.getIncludeFullAlertDetails()) {
				extendedOptions.remove("includeAlertDetails");
			}
		}
		
		
		/*
		 * If ReportType matches server backup OR  ReportType is Null We check to see if a server IDs was used
		 * if so verify if Server Ids can be used by the user specified in report
		 * 
		 * @throws OperationFailedFault if server Ids cannot be viewed by the specified user
		 */

		List<UUID> listOfIDs = new ArrayList<UUID>();
		// Agent filtering applies to ServerBackup and TaskHistory, including a null type and a
		// ServerInformation report downgraded above.
		if( reportAPI.getReportType() == null ||  Report.ReportType.ServerBackup.equals(reportAPI.getReportType()) || Report.ReportType.TaskHistory.equals(reportAPI.getReportType())) {
	
			// Requested agent IDs are resolved against the owner. An empty result is an error only
			// for a non-super owner; a super owner passes with an empty list.
			if (reportAPI.getAgentIDsFilterList() != null && !reportAPI.getAgentIDsFilterList().isEmpty()) {
				/*
				 * Figure out which server IDs this user can view
				 */
				listOfIDs = AgentUtil.getOMAgentIDForUserByAgentID(reportOwner,reportAPI.getAgentIDsFilterList());
				
				/*
				 * if not agent ID found throw error
				 */
				if (listOfIDs.isEmpty() && !reportOwner.isSuperUser()) 
					throw APIUtil.getOperationFailedFault("Messages.API.the-specified-report-owner-does-not-have-any-agent-associate-with-it");
				
			}
			
			
			/*
			 * If Super user change Agent List only if list non-empty or specified Agent list is non empty
			 */
			if( !listOfIDs.isEmpty() && !reportOwner.isSuperUser() || (reportAPI.getAgentIDsFilterList() != null && !reportAPI.getAgentIDsFilterList().isEmpty())) {
				// && binds before ||, and listOfIDs is only filled when a non-empty agent list was
				// supplied. So the parameter is written exactly when such a list is given, and a
				// super owner whose agents resolve to nothing gets an empty ID list.
				@SuppressWarnings("unchecked")
				QueryParameter<Collection<UUID>> agentParam = (QueryParameter<Collection<UUID>>)new QueryParameter("agent.id", "agentIDs", listOfIDs, QueryComparisonOperator.IN);
				parameters.put("agent", agentParam);
			}

		}
				
		
		/*
		 * Verify if report is for ServerBackup if so verify if  specified agent Info set  agent info as parameter in extended  else send  error
		 */
		if( Report.ReportType.ServerBackup.equals(reportAPI.getReportType())) {
			// Days must be present and above zero; null or 0 is rejected, and 3 is stored as the
			// string "3".
			if (reportAPI.getAgentAlertAfterDays() != null && reportAPI.getAgentAlertAfterDays() > 0) {			
				extendedOptions.put("alertBackupFailureAfterDays", reportAPI.getAgentAlertAfterDays().toString());

			} else {
				throw APIUtil.getOperationFailedFault("Messages.API.number-of-days-must-be-nonzero");
			}
		}
		
		/*
		 * if report if for ServerReport put extended options.
		 */
		if( Report.ReportType.ServerInformation.equals(reportAPI.getReportType())) {
			// Only a flag option; the reporting task reads it from extended options.
			extendedOptions.put("serverInformation", "true");
		}

		
		// For QuotaAlert the agent block is skipped, so listOfIDs is still empty here and is
		// reused to collect volume IDs.
		if( Report.ReportType.QuotaAlert.equals(reportAPI.getReportType())) {
			Integer hardQuota = reportAPI.getHardQuota();
			// The 0..100 range (inclusive) is checked only when the request does not enable cloud
			// reporting. For example, 150 is rejected for a non-cloud report but accepted when
			// isCloudReportingEnabled is true. A null quota passes and leaves any stored
			// "alertQuotaReached".
			if (!reportAPI.isCloudReportingEnabled() && (hardQuota != null && (hardQuota < 0 || hardQuota > 100))) {
				throw APIUtil.getOperationFailedFault("Messages.UI.quota-must-be-a-percentage");
			}

			if (hardQuota != null) {
				extendedOptions.put("alertQuotaReached", hardQuota.toString());
			}
			// The owner's quota-bearing volumes and disk safes bound which IDs the filters may
			// name.
			List<Volume> availableVolumesWithQuota = new ArrayList<>(VolumeFacade.make().getAvailableVolumesWithQuota(reportOwner));
			List<DiskSafePointer> availableDiskSafesWithQuota = new ArrayList<>(DiskSafeFacade.make().getAvailableDiskSafesWithQuota(reportOwner));
			/*
			 * If Volume filter is set check to see if this user has access to this object
			 */
			if( reportAPI.getVolumeIDsFilterList() != null && !reportAPI.getVolumeIDsFilterList().isEmpty()) {
				
				for( Volume volume : VolumeUtil.translateFromApi(reportAPI.getVolumeIDsFilterList())) {
					// The lookup uses Volume.equals between the translated object and the facade's
					// objects.
					if ( !availableVolumesWithQuota.contains(volume)) {								
						throw APIUtil.getOperationFailedFault("Messages.API.the-specified-volume-has-no-quota", volume.getId());
					}
					listOfIDs.add(volume.getId());
				}
			}
			
			List<UUID> diskSafeIDs = new ArrayList<>();
			/*
			 * If DiskSafe filter is set check to see if this user has access to this object
			 */
			if( reportAPI.getDisksafeIDsFilterList() != null && !reportAPI.getDisksafeIDsFilterList().isEmpty()) {
				
				for( DiskSafePointer pointer : DiskSafeUtil.translateFromApi(reportAPI.getDisksafeIDsFilterList())) {
					// Same check for disk safes, using DiskSafePointer.equals.
					if ( !availableDiskSafesWithQuota.contains(pointer)) {								
						throw APIUtil.getOperationFailedFault("Messages.API.the-specified-disk-safe-has-no-quota", pointer.getId());
					}
					diskSafeIDs.add(pointer.getId());
				}
			}
		
			/*
			 * Add all available Volumes and Disk safes
			 */
			if (listOfIDs.isEmpty() && diskSafeIDs.isEmpty()) {
				// All available objects are added only when neither filter yielded an ID. If only
				// volumes were given, the disk safe list stays empty.
				for (Volume volume : availableVolumesWithQuota) {
					listOfIDs.add(volume.getId());
				}
				for (DiskSafePointer pointer : availableDiskSafesWithQuota) {
					diskSafeIDs.add(pointer.getId());
				}
			}
			
	
			/*
			 * Add Volume Parameter
			 */
			@SuppressWarnings("unchecked")
			QueryParameter<Collection<UUID>> volumeParam = (QueryParameter<Collection<UUID>>) new QueryParameter("id", "volumeIDs", listOfIDs, QueryComparisonOperator.IN);
			// Both parameters are always written for QuotaAlert, even when empty, replacing stored
			// ones; the map keys differ from the "id" field name.
			parameters.put("volume", volumeParam);

			/*
			 * Add Disk Safe Parameter
			 */
			@SuppressWarnings("unchecked")
			QueryParameter<Collection<UUID>> diskSafeParam = (QueryParameter<Collection<UUID>>) new QueryParameter("id", "diskSafeIDs", diskSafeIDs, QueryComparisonOperator.IN);
			parameters.put("diskSafe", diskSafeParam);

		}
		
		
		

		/*
		 * Convert All UUID to there respective Object in the OM
		 */
		if ( reportAPI.getRecipientGroupIDs() != null ) {
			// Groups and users are resolved relative to the report owner, not the current user;
			// null lists leave stored recipients as they are.
			reportOM.setRecipientGroups( GroupUtil.translateUUIDToGroups(reportOwner, reportAPI.getRecipientGroupIDs()));
		}
		
		if ( reportAPI.getRecipientUserIDs() != null ) {
			reportOM.setRecipientUsers( UserUtil.translateUUIDToUsers(reportOwner, reportAPI.getRecipientUserIDs()));
		}
		
		if ( reportAPI.getViewGroupIDs() != null ) {
			reportOM.setViewGroups( GroupUtil.translateUUIDToGroups(reportOwner, reportAPI.getViewGroupIDs()));
		}
		
		if ( reportAPI.getViewUserIDs() != null ) {
			reportOM.setViewUsers( UserUtil.translateUUIDToUsers(reportOwner, reportAPI.getViewUserIDs()));
		}
		
		if ( reportAPI.getEmailAddresses() != null ) {
			reportOM.setEmailAddresses(reportAPI.getEmailAddresses());
		}
		
		if ( reportAPI.getDescription() != null ) {	
			reportOM.setDescription(reportAPI.getDescription());
		}
		
		// Null keeps the stored value on an edit, but a new report defaults to enabled.
		if ( reportAPI.getEnabled() != null ) {
			reportOM.setEnabled(reportAPI.getEnabled());
		} else if ( reportAPI.getId() == null ) {
			reportOM.setEnabled( true );
		}
		
		// A blank address clears the field, and other input is trimmed: "  x  " becomes "x".
		if( reportAPI.getFromAddress() != null) {
			if ( reportAPI.getFromAddress().trim().isEmpty()) {
				reportOM.setFromAddress(null);
			} else {
				reportOM.setFromAddress(reportAPI.getFromAddress().trim());
			}
		}
		
		
		if( reportAPI.getName() != null)  {
			reportOM.setName(reportAPI.getName());
		}
		
		// The owner is always overwritten, also on edits, with the owner resolved above.
		reportOM.setReportOwner(reportOwner);
		// These defaults apply on edits too, so a null overwrites the stored value with false for
		// sendIfEmpty and true for sendIndividualEmails.
		reportOM.setSendIfEmpty(reportAPI.getSendIfEmpty() == null ? Boolean.FALSE: reportAPI.getSendIfEmpty());
		reportOM.setSendIndividualEmails(reportAPI.getSendIndividualEmails() == null ? Boolean.TRUE: reportAPI.getSendIndividualEmails());
		
		if( reportAPI.getSubject() != null) {
			reportOM.setSubject(reportAPI.getSubject());
			
		}
	
		/*
		 * Build DataTable SPec
		 */
		EmailReportingDataTableSpec dtSpec = new EmailReportingDataTableSpec();
		// A fresh spec always replaces the stored ones; stored filters survive only through the
		// maps taken from the first stored spec.
		dtSpec.setDataTableClass(TaskExecutionContext.class);
		dtSpec.setParameters(parameters);
		dtSpec.setExtendedOptions(extendedOptions);
		
		/*
		 * Add DataTableSpec OM 
		 */
		List<EmailReportingDataTableSpec> specs = new ArrayList<>();
		specs.add(dtSpec);
		reportOM.setDataTableSpecs(specs);
		
		/*
		 * Validate frequency type
		 */
		try {
			// Frequency is checked last, after every other change to reportOM. A
			// ValidationException becomes an OperationFailedFault carrying its message key and
			// arguments.
			FrequencyValidation.validateMatchOfFrequencyTypeAndValues(reportAPI.getReportFrequencyType(),reportAPI.getReportFrequencyValues());		
			reportOM.setFrequencyType(FrequencyUtil.translateFrequencyTypeFromApi(reportAPI.getReportFrequencyType()));
			reportOM.setCrontabEntry(FrequencyUtil.translateFromApi(reportAPI.getReportFrequencyType(), reportAPI.getReportFrequencyValues()));
			return reportOM;
			
		}catch (ValidationException ex) {
			throw APIUtil.getOperationFailedFault(ex.getMsgKey(), (Object[]) ex.getVarArgs() );
		}
		
	}
	
	/**
	 * Wraps the task instance in an EmailReportInfo and delegates to the overload below.
	 */
	public static Report translateFromOm( ReportingTaskInstance taskInstance ) {
		return translateFromOm( new EmailReportInfo(taskInstance));
	}
	
	/**
	 * A null input gives an empty Report, not null. Filter fields are filled from the data table
	 * specs using the same parameter keys that translateFromAPI writes.
	 */
	public static Report translateFromOm( EmailReportInfo emailReportInfo ) {

		Report apiReport = new Report();		
		if( emailReportInfo == null) {
			return apiReport;
		}
		apiReport.setDescription( emailReportInfo.getDescription() );
		apiReport.setId(APIUtil.translateUUID(emailReportInfo.getTaskInstanceID()));
		apiReport.setEnabled(emailReportInfo.getEnabled());
		apiReport.setName(emailReportInfo.getName());
		apiReport.setRecipientGroupIDs(GroupUtil.translateGroupToUUID(emailReportInfo.getRecipientGroups())); 
		apiReport.setViewGroupIDs(GroupUtil.translateGroupToUUID(emailReportInfo.getViewGroups())); 
		apiReport.setRecipientUserIDs(UserUtil.translateUserToUUID(emailReportInfo.getRecipientUsers())); 
		apiReport.setViewUserIDs(UserUtil.translateUserToUUID(emailReportInfo.getViewUsers())); 
		apiReport.setEmailAddresses(emailReportInfo.getEmailAddresses());
		apiReport.setCloudReportingEnabled(emailReportInfo.isCloudReportingEnabled());
		
		// A report with no owner leaves reportOwnerID unset.
		if( emailReportInfo.getReportOwner() != null ) {
			apiReport.setReportOwnerID(APIUtil.translateUUID(emailReportInfo.getReportOwner().getId()));
		}
		
		apiReport.setFromAddress(emailReportInfo.getFromAddress());
		apiReport.setSendIfEmpty(emailReportInfo.getSendIfEmpty());
		apiReport.setSendIndividualEmails(emailReportInfo.getSendIndividualEmails());
		apiReport.setSubject( emailReportInfo.getSubject() );
		apiReport.setAgentAlertAfterDays(emailReportInfo.getAgentAlertAfterDays());
		
		
		
		/*
		 * Get 1st DataTableSpec since that is where all report information come from.
		 */
		apiReport.setHardQuota(emailReportInfo.getHardQuota());
		// Every spec is visited, but each one sets the same fields, so the last spec's values win.
		List<EmailReportingDataTableSpec> dataTable = emailReportInfo.getDataTableSpecs();
		
		if( dataTable != null) {
			for( EmailReportingDataTableSpec tmpdata : dataTable) {
				/*
				 * Get agent ID filter list 
				 */
				List<java.util.UUID> tmpUUID = new ArrayList<>();
				Map<String, QueryParameter<?>> parameters = tmpdata.getParameterMap();
				// The agent list is always set, as an empty list when there is no "agent" key.
				if( parameters.containsKey("agent")) {
					// The value is stored as a collection of server UUIDs and converted to
					// java.util.UUID here.
					for( UUID agentID: (Collection<UUID>) parameters.get("agent").getValue()) {
						tmpUUID.add(APIUtil.translateUUID(agentID));
					}
				}
				apiReport.setAgentIDsFilterList(tmpUUID);
			
				/*
				 * Get Task Type Filter List
				 */
				if( parameters.containsKey("taskClass")) {
					// Passed on untyped; the helper casts it to a List of classes.
					Object taskList = parameters.get("taskClass").getValue();
					apiReport.setTaskTypeFilterList(translateTaskTypeFromOM(taskList));
				}
				
				/*
				 * Get State Filter List
				 */
				if( parameters.containsKey("state")) {
					// Passed on untyped; the helper casts it to a Set of OM states.
					Object taskStateList = parameters.get("state").getValue();
					apiReport.setTaskStateFilterList(translateTaskStateFromOM(taskStateList));
				}
				
				/*
				 * Get Log Message Level List
				 */
				if( parameters.containsKey("logMessageLevels")) {
					Object logLevelList = parameters.get("logMessageLevels").getValue();
					apiReport.setLogLevelFilterList(translateLogMessageLevelFromOM(logLevelList));
				}
				
				
				/*
				 * Get Task with Alert Filter Ability
				 */
				if( parameters.containsKey("taskAlert")) {
					// Cast to Boolean, matching the QueryParameter<Boolean> written for
					// "taskAlert".
					Boolean hasAlerts = (Boolean) parameters.get("taskAlert").getValue();
					apiReport.setTaskWithAlertsFilter(hasAlerts);
				}
			
				
			}
			/*
			 * Set include Alert Details for report task type
			 */
			if( dataTable.get(0).getExtendedOptions().containsKey("includeAlertDetails")) {
				// Only the first spec's options are checked, and a missing key leaves
				// includeFullAlertDetails unset rather than false.
				apiReport.setIncludeFullAlertDetails(true);
			}
			
		}
		
		/*
		 * Get Report Schedule Information
		 */
		apiReport.setReportFrequencyType(FrequencyUtil.translateFrequencyTypeFromOm(emailReportInfo.getFrequencyType()) );
		// Frequency values are rebuilt from the stored crontab entry together with the frequency
		// type.
		apiReport.setReportFrequencyValues(FrequencyUtil.buildFrequencyValues(emailReportInfo.getFrequencyType(), emailReportInfo.getCrontabEntry()));
		
		/*
		 * Set Last and Next Schedule Execution
		 */
		apiReport.setLastExecutionTime(emailReportInfo.getLastExecutionTime());
		apiReport.setNextExecutionTime(emailReportInfo.getNextExecutionTime());
	
		return apiReport;
	}
	/**
	 * Expects the List of task classes stored under "taskClass"; null gives an empty list, and
	 * each class maps through TaskType.fromTaskClass in list order.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static List<TaskType> translateTaskTypeFromOM( Object object) {
		List<TaskType> apiList = new ArrayList<>();
		
		if(object == null) {
			return apiList;
		}

		List<Class> omTaskList = (List<Class>) object;

		for (Class tmpTask : omTaskList) {
			apiList.add(TaskType.fromTaskClass(tmpTask));
		}

		return apiList;
	}
	
	/**
	 * Expects the Set stored under "state", so the result's order follows the set's iteration, not
	 * the order originally requested.
	 */
	@SuppressWarnings("unchecked")
	public static List<com.dalralin.backup.server.api.taskhistory.TaskState> translateTaskStateFromOM( Object object) {
		List<com.dalralin.backup.server.api.taskhistory.TaskState> apiList = new ArrayList<>();
		
		if(object == null) {
			return apiList;
		}

		Set<com.dalralin.backup.server.om.entity.TaskState> omTaskTypeList = (Set<com.dalralin.backup.server.om.entity.TaskState>) object;

		for (com.dalralin.backup.server.om.entity.TaskState tmpState : omTaskTypeList) {
			apiList.add(com.dalralin.backup.server.api.taskhistory.TaskState.fromTaskState(tmpState));
		}

		return apiList;
	}
	
	/**
	 * Expects the Set of java.util.logging levels stored under "logMessageLevels"; null gives an
	 * empty list.
	 */
	@SuppressWarnings("unchecked")
	public static List<LogLevel> translateLogMessageLevelFromOM( Object object) {
		List<LogLevel> apiList = new ArrayList<>();
		
		if(object == null) {
			return apiList;
		}

		Set<Level> omTaskTypeList = (Set<Level>) object;

		for (Level tmpLevel : omTaskTypeList) {
			apiList.add(LogLevel.fromLevel(tmpLevel));
		}

		return apiList;
	}
	/**
	 * This method returns the complete list of task types a user who is not a super user has access to
	 * if no search parameters are passed through.
	 * 
	 * @param user
	 *            user the task types are filtered for
	 * @param listToBeFiltered
	 *            filtered list that should be translated and returned
	 * @return list of TaskTypes
	 */
	private static Set<TaskType> getFilteredTaskTypeList(User user, List<TaskType> listToBeFiltered) {
		// A set, so duplicate requested types collapse; a null or empty request both mean none
		// were given.
		Set<TaskType> returnTaskType = new HashSet<>();

		if (listToBeFiltered != null && !listToBeFiltered.isEmpty()) {
			returnTaskType = new HashSet<>(listToBeFiltered);
		}

		// Super users get exactly what they asked for, which may be empty.
		if (user.isSuperUser()) {
			return returnTaskType;
		}

		if (returnTaskType.isEmpty()) {
			// Only a non-super user with no request reaches this loop, which yields every TaskType
			// except the three system types. An explicit request is returned unchanged, and the
			// caller drops system types from it.
			for (TaskType tmpTaskType : TaskType.values()) {
				if (tmpTaskType.equals(TaskType.TASK_HISTORY_CLEANUP) || tmpTaskType.equals(TaskType.EMAIL_REPORT) || tmpTaskType.equals(TaskType.VACUUM)) {
					continue;
				}
				returnTaskType.add(tmpTaskType);
			}
		}
		return returnTaskType;
	}
	
}
