/*
 * Converts report data between the API Report type and the server-side EmailReportInfo and
 * ReportingTaskInstance types. In the API-to-server direction, every user and group UUID is
 * resolved to an entity through the facades, and the first unknown id fails with an
 * UnknownObjectFault. The frequency type and values are validated before a crontab entry is built
 * from them. In the server-to-API direction, entities are flattened back to UUIDs, and filters are
 * read out of the query-parameter maps of the report's data-table specs. All methods are static
 * and keep no state.
 */
package com.dalralin.backup.server.api.reporting;

import com.dalralin.backup.server.api.APIUtil;
import com.dalralin.backup.server.api.OperationFailedFault;
import com.dalralin.backup.server.api.UnknownObjectFault;
import com.dalralin.backup.server.api.common.FrequencyUtil;
import com.dalralin.backup.server.api.taskhistory.LogLevel;
import com.dalralin.backup.server.facade.EmailReportInfo;
import com.dalralin.backup.server.facade.GroupFacade;
import com.dalralin.backup.server.facade.UserFacade;
import com.dalralin.backup.server.om.entity.TaskState;
import com.dalralin.backup.server.om.pojo.Group;
import com.dalralin.backup.server.om.pojo.ReportingTaskInstance;
import com.dalralin.backup.server.om.pojo.User;
import com.dalralin.backup.server.om.query.QueryParameter;
import com.dalralin.backup.server.task.EmailReportingDataTableSpec;
import com.dalralin.backup.server.validation.FrequencyValidation;
import com.dalralin.backup.server.validation.ValidationException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.logging.Level;

public class ReportingUtil {

	/**
	 * Converts each instance in order through the single-instance overload. An empty input gives
	 * an empty list.
	 */
	public static List<Report> translateFromOm(List<ReportingTaskInstance> reportListOM) {
		List<Report> apiReports = new ArrayList<Report>();
		for (ReportingTaskInstance tmpTaskInstance : reportListOM) {
			apiReports.add(translateFromOm(tmpTaskInstance));
		}
		return apiReports;
	}

	public static EmailReportInfo translateFromAPI(Report reportAPI)
			throws OperationFailedFault, UnknownObjectFault {
		EmailReportInfo reportOM = new EmailReportInfo();
		
		// Bootstrap from API.
		List<UUID> tempUUID = reportAPI.getRecipientGroupIDs();
		// Recipient groups are resolved first, so an unknown group id fails before any user id is
		// checked.
		reportOM.setRecipientGroups(translateUUIDToGroups(tempUUID));
		
		tempUUID = reportAPI.getRecipientUserIDs();
		reportOM.setRecipientUsers(translateUUIDToUsers(tempUUID));
		
		tempUUID = reportAPI.getViewGroupIDs();
		reportOM.setViewGroups(translateUUIDToGroups(tempUUID));
		
		tempUUID = reportAPI.getViewUserIDs();
		reportOM.setViewUsers(translateUUIDToUsers(tempUUID));
		
		reportOM.setDescription(reportAPI.getDescription());
		reportOM.setEnabled(reportAPI.getEnabled());
		reportOM.setFromAddress(reportAPI.getFromAddress());
		reportOM.setName(reportAPI.getName());
		
		// The owner is looked up by reportOwnerID through UserFacade and stored as the lookup
		// returns it.
		User reportOwner = com.dalralin.backup.server.facade.UserFacade.make().getUserById(
				APIUtil.translateUUID(reportAPI.getReportOwnerID()));
		reportOM.setReportOwner(reportOwner);
		
		reportOM.setSendIfEmpty(reportAPI.getSendIfEmpty());
		reportOM.setSendIndividualEmails(reportAPI.getSendIndividualEmails());
		reportOM.setSubject(reportAPI.getSubject());
		
		// Rejects a frequency type that does not match its values.
		try {
			// Validation runs before either translation, so a crontab entry is only built from a
			// matching type and values pair. A ValidationException becomes an OperationFailedFault
			// with the same message key and arguments, and neither frequency field is set in that
			// case.
			FrequencyValidation.validateMatchOfFrequencyTypeAndValues(
					reportAPI.getReportFrequencyType(),reportAPI.getReportFrequencyValues());
			reportOM.setFrequencyType(FrequencyUtil.translateFrequencyTypeFromApi(reportAPI.getReportFrequencyType()));
			reportOM.setCrontabEntry( FrequencyUtil.translateFromApi( reportAPI.getReportFrequencyType(),reportAPI.getReportFrequencyValues() ) );		
		} catch (ValidationException ex) {
			throw APIUtil.getOperationFailedFault(ex.getMsgKey(), ex.getVarArgs());
		}
		
		return reportOM;
	}
	
	public static Report translateFromOm(ReportingTaskInstance taskInstance) {
		// Wraps the persisted instance in an EmailReportInfo so that both input types share one
		// conversion path.
		EmailReportInfo ei = new EmailReportInfo(taskInstance);
		return translateFromOm(ei);
	}
	
	@SuppressWarnings("unchecked")
	public static Report translateFromOm(EmailReportInfo emailReportInfo) {
		Report apiReport = new Report();
		
		// A null input yields a Report holding only the field defaults: enabled true, sendIfEmpty
		// false, sendIndividualEmails true, and everything else null.
		if (emailReportInfo == null) {
			return apiReport;
		}
		apiReport.setDescription(emailReportInfo.getDescription());
		apiReport.setId(APIUtil.translateUUID(emailReportInfo.getTaskInstanceID()));
		apiReport.setEnabled(emailReportInfo.getEnabled());
		apiReport.setName(emailReportInfo.getName());
		apiReport.setRecipientGroupIDs(translateGroupToUUID(emailReportInfo.getRecipientGroups()));
		apiReport.setViewGroupIDs(translateGroupToUUID(emailReportInfo.getViewGroups()));
		apiReport.setRecipientUserIDs(translateUserToUUID(emailReportInfo.getRecipientUsers()));
		apiReport.setViewUserIDs(translateUserToUUID(emailReportInfo.getViewUsers()));
		if(emailReportInfo.getReportOwner() != null) {
			apiReport.setReportOwnerID(APIUtil.translateUUID(emailReportInfo.getReportOwner().getId()));
		}
		apiReport.setFromAddress(emailReportInfo.getFromAddress());
		apiReport.setSendIfEmpty(emailReportInfo.getSendIfEmpty());
		apiReport.setSendIndividualEmails(emailReportInfo.getSendIndividualEmails());
		apiReport.setSubject(emailReportInfo.getSubject());
		// returns a list of EmailReportingDataTableSpecs. we're only interested in the ParameterMap for now...
		List<EmailReportingDataTableSpec> dataTable = emailReportInfo.getDataTableSpecs();
		// Each spec overwrites the filter fields, so with several specs the last one wins. The
		// agent list is always replaced, even by an empty list, while the other three filters are
		// set only when their key is present.
		if (dataTable != null) {
			for(EmailReportingDataTableSpec tmpdata : dataTable) {
				List<UUID> tmpUUID = new ArrayList<UUID>();
				Map<String,QueryParameter<?>> parameters = tmpdata.getParameterMap();
				if (parameters.containsKey("agent")) {
					// The "agent" value is assumed to be a collection of server UUIDs; any other
					// type fails here with a ClassCastException.
					for(com.dalralin.backup.server.om.uuid.UUID agentID : (Collection<com.dalralin.backup.server.om.uuid.UUID>)parameters.get("agent").getValue()) {
						tmpUUID.add(APIUtil.translateUUID(agentID));
					}
				}
				apiReport.setAgentIDsFilterList(tmpUUID);		
				if (parameters.containsKey("taskClass")) {
					apiReport.setTaskTypeFilterList(translateTaskTypeFromOM(parameters.get("taskClass").getValue()));
				}
				if (parameters.containsKey("state")) {
					apiReport.setTaskStateFilterList(translateTaskStateFromOM(parameters.get("state").getValue()));
				}
				
		        if (parameters.containsKey("logMessageLevels")) {
		        	apiReport.setLogLevelFilterList(translateTaskWithAlertsFromOM(parameters.get("logMessageLevels").getValue()));
		        }
			}
		}
		apiReport.setReportFrequencyType(FrequencyUtil.translateFrequencyTypeFromOm(emailReportInfo.getFrequencyType()));

		// The schedule values are rebuilt from the stored frequency type and crontab entry,
		// reversing what translateFromAPI did.
		apiReport.setReportFrequencyValues(FrequencyUtil.buildFrequencyValues(emailReportInfo.getFrequencyType(), emailReportInfo.getCrontabEntry()));
		apiReport.setLastExecutionTime(emailReportInfo.getLastExecutionTime());
		apiReport.setNextExecutionTime(emailReportInfo.getNextExecutionTime());
		return apiReport;
	}	
	
	/**
	 * A null value gives an empty list. Otherwise the value must be a List of task classes, and
	 * each class is mapped through TaskType.fromTaskClass, so [VacuumTask.class] becomes
	 * ["VACUUM"].
	 */
	public static List<String> translateTaskTypeFromOM(Object object) {
		List<String> apiList = new ArrayList<String>();
		
		if( object == null ) {
			return apiList;
		}
		
		@SuppressWarnings("unchecked")
		List<Class> omTaskList = (List<Class>) object;
		for (Class tmpTask : omTaskList) {
			apiList.add(Report.TaskType.fromTaskClass(tmpTask).toString());
		}
		return apiList;		
	}
	
	public static List<String> translateTaskStateFromOM(Object object) {
		List<String> apiList = new ArrayList<String>();
		
		if( object == null ) {
			return apiList;
		}
		
		// The value must be a Set of server TaskState values. Each one is mapped to the API's
		// task-history TaskState name, in the set's iteration order.
		Set<TaskState> omTaskTypeList = (Set<TaskState>)object;
		for (TaskState tmpState : omTaskTypeList) {
			apiList.add(com.dalralin.backup.server.api.taskhistory.TaskState.fromTaskState(tmpState).toString());
		}
		return apiList;		
	}
	
	public static List<String> translateTaskWithAlertsFromOM(Object object) {
		List<String> apiList = new ArrayList<String>();
		
		if( object == null ) {
			return apiList;
		}
		
		// The value must be a Set of java.util.logging Level values. Each one becomes a LogLevel
		// name, and the result feeds logLevelFilterList.
		Set<Level> omTaskTypeList = (Set<Level>)object;
		for (Level tmpLevel : omTaskTypeList) {
			apiList.add(LogLevel.fromLevel(tmpLevel).toString());
		}
		return apiList;		
	}
	

	/**
	 * Null or empty input gives a new empty list. Ids are resolved one by one, and the first one
	 * without a user stops the whole conversion with a fault naming that UUID. Duplicate ids
	 * produce duplicate entries.
	 */
	public static Collection<User> translateUUIDToUsers(List<UUID> uuidUserList) throws UnknownObjectFault {
		Collection<User> userList = new ArrayList<User>();
		
		if (uuidUserList == null || uuidUserList.isEmpty()) {
			return userList;
		}
		
		User userEntry = null;
		for (UUID tmpUUID : uuidUserList) {
			userEntry = UserFacade.make().getUserById(APIUtil.translateUUID(tmpUUID));
			if (userEntry == null) {
				throw APIUtil.getUnknownObjectFault("Messages.API.the-specified-user-id-does-not-exist-on-this-server", tmpUUID);
			}
			userList.add(userEntry);
		}
		return userList;
	}
	
	/**
	 * Works the same way as translateUUIDToUsers but resolves the ids through GroupFacade.
	 */
	public static Collection<Group> translateUUIDToGroups(List<UUID> uuidGroupList) throws UnknownObjectFault {
		Collection<Group> groupList = new ArrayList<Group>();
		
		if (uuidGroupList == null || uuidGroupList.isEmpty()) {
			return groupList;
		}	
		
		Group groupEntry = null;
		for (UUID tmpUUID : uuidGroupList) {
			groupEntry = GroupFacade.make().getGroupById(APIUtil.translateUUID(tmpUUID));
			if (groupEntry == null) {
				throw APIUtil.getUnknownObjectFault("Messages.API.the-specified-group-id-does-not-exist-on-this-server", tmpUUID);
			}
			groupList.add(groupEntry);
		}
		return groupList;
	}
	

	
	/**
	 * This is the reverse of translateUUIDToUsers. Null or empty input gives an empty list, and
	 * the order follows the collection's iteration order.
	 */
	public static List<UUID> translateUserToUUID(Collection<User> userListOM) {
		List<UUID> tmpUUID = new ArrayList<UUID>();
		
		if (userListOM == null || userListOM.isEmpty()) {
			return tmpUUID;
		}		
		
		for (User tmpUser: userListOM) {
			tmpUUID.add(APIUtil.translateUUID(tmpUser.getId()));
		}
		return tmpUUID;
	}
	
	/**
	 * This is the reverse of translateUUIDToGroups, with the same empty and ordering rules as
	 * translateUserToUUID.
	 */
	public static List<UUID> translateGroupToUUID(Collection<Group> groupListOM) {
		List<UUID> tmpUUID = new ArrayList<UUID>();
		
		if (groupListOM == null || groupListOM.isEmpty()) {
			return tmpUUID;
		}		
		
		for (Group tmpUser: groupListOM) {
			tmpUUID.add(APIUtil.translateUUID(tmpUser.getId()));
		}
		return tmpUUID;
	}
}
