/*
 * Creates, edits and inspects e-mail reports, each stored as a ReportingTaskInstance with a
 * TaskSchedule and a set of key/value TaskInstanceData rows. createReport and editReport copy
 * fields from an EmailReportInfo onto the instance, an EmailReportingSpec and the schedule, then
 * hand all three to TaskFacade.saveReport in one call.
 * translateAllEmailReportingSpecToTaskInstanceData flattens the spec into rows under six fixed
 * keys, and readAllEmailReportingSpecForTaskInstance rebuilds a spec from rows under the same
 * keys, so a key renamed on one side must be renamed on the other. Report state is read and
 * written by loading the instance by id through TaskFacade and casting it to
 * ReportingTaskInstance.
 */
package com.dalralin.control.facade;

import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.control.dao.FrequencyType;
import com.dalralin.control.dao.hibernate.TaskInstanceDAO;
import com.dalralin.control.dao.hibernate.entity.ReportingTaskInstance.ReportingState;
import com.dalralin.control.dao.pojo.ReportingTaskInstance;
import com.dalralin.control.dao.pojo.TaskInstance;
import com.dalralin.control.dao.pojo.TaskInstanceData;
import com.dalralin.control.dao.pojo.TaskSchedule;
import com.dalralin.control.dao.pojo.User;
import com.dalralin.control.task.EmailReportingSpec;
import com.dalralin.control.task.EmailReportingTask;
import com.dalralin.control.task.TaskException;
import com.dalralin.util.DateAndTimeFormatConverter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.hibernate.HibernateException;

/**
 * Facade for creating and managing e-mail reports.
 */
public class ReportingFacade {
	
	
	/**
	 * Maximum length of a report description.
	 */
	public static final int MAX_DESCRIPTION_LENGTH = 255;
	
	
	/**
	 * The instance description is always set to empty and is then copied onto the schedule.
	 * lastEditedOn is stamped with the current time. For an enabled report whose frequency is not
	 * NOW, getNextExecutionTime() is called and its result is not kept here; in every other case
	 * the next execution time is null. TaskFacade.getSchedule(Date) uses that field to pick due
	 * schedules.
	 */
	public static EmailReportInfo createReport(EmailReportInfo emailReportInfo)throws TaskException{
		
		ReportingTaskInstance taskInstance = new ReportingTaskInstance();
		
		taskInstance.setDescription("");
		taskInstance.setTaskClass(EmailReportingTask.class);
		taskInstance.setName(emailReportInfo.getName());
		taskInstance.setEnabled(emailReportInfo.getEnabled());
		taskInstance.setRecipientGroups(emailReportInfo.getRecipientGroups());
		taskInstance.setRecipientUsers(emailReportInfo.getRecipientUsers());
		taskInstance.setViewGroups(emailReportInfo.getViewGroups());
		taskInstance.setViewUsers(emailReportInfo.getViewUsers());
		taskInstance.setReportOwner(emailReportInfo.getReportOwner());
		
		EmailReportingSpec emailReportSpec = new EmailReportingSpec();
		
		emailReportSpec.setEmailAddresses(emailReportInfo.getEmailAddresses());
		emailReportSpec.setSendOnlyWhenNotOk(emailReportInfo.getSendOnlyWhenNotOk());
		emailReportSpec.setFromAddress(emailReportInfo.getFromAddress());
		emailReportSpec.setSubject(emailReportInfo.getSubject());
		emailReportSpec.setLastEditedOn(new Date());
		emailReportSpec.setSendIndividualEmails(emailReportInfo.getSendIndividualEmails());
		
		TaskSchedule taskSchedule = new TaskSchedule();
		
		taskSchedule.setDescription(taskInstance.getDescription());
		taskSchedule.setName(taskInstance.getName());
		taskSchedule.setTaskInstance(taskInstance);
		taskSchedule.setFrequencyType(emailReportInfo.getFrequencyType());
		taskSchedule.setEnabled(emailReportInfo.getEnabled());
		taskSchedule.setCrontabEntry(emailReportInfo.getCrontabEntry());
		if(emailReportInfo.getEnabled() && emailReportInfo.getFrequencyType() != FrequencyType.NOW){
			taskSchedule.getNextExecutionTime();
		}else{
			taskSchedule.setNextExecutionTime(null);
		}
		try{
		    // The instance, schedule and data rows are saved in one call. A HibernateException
		    // becomes a TaskException, and the returned EmailReportInfo is built from the
		    // in-memory instance after the save.
		    TaskFacade.saveReport(taskInstance, taskSchedule, ReportingFacade.translateAllEmailReportingSpecToTaskInstanceData(taskInstance,emailReportSpec));
		}catch(HibernateException ex){
			throw new TaskException(ex);
		}
		
		return new EmailReportInfo( taskInstance );
	}
	
	/**
	 * Same field copying as createReport, but the existing instance is loaded by the info's task
	 * instance id. Its existing schedule is reused, and the next execution time goes through
	 * getNextExecutionTime(true).
	 */
	public static EmailReportInfo editReport(EmailReportInfo emailReportInfo) throws TaskException{
		ReportingTaskInstance taskInstance = ReportingFacade.getReportingTaskInstanceByEmailReportInfo(emailReportInfo);
				
		taskInstance.setDescription("");
		taskInstance.setTaskClass(EmailReportingTask.class);
		taskInstance.setName(emailReportInfo.getName());
		taskInstance.setEnabled(emailReportInfo.getEnabled());
		taskInstance.setRecipientGroups(emailReportInfo.getRecipientGroups());
		taskInstance.setRecipientUsers(emailReportInfo.getRecipientUsers());
		taskInstance.setViewGroups(emailReportInfo.getViewGroups());
		taskInstance.setViewUsers(emailReportInfo.getViewUsers());
		taskInstance.setReportOwner(emailReportInfo.getReportOwner());
		
		EmailReportingSpec emailReportSpec = new EmailReportingSpec();
		
		emailReportSpec.setEmailAddresses(emailReportInfo.getEmailAddresses());
		emailReportSpec.setSendOnlyWhenNotOk(emailReportInfo.getSendOnlyWhenNotOk());
		emailReportSpec.setFromAddress(emailReportInfo.getFromAddress());
		emailReportSpec.setSubject(emailReportInfo.getSubject());
		emailReportSpec.setLastEditedOn(new Date());
		emailReportSpec.setSendIndividualEmails(emailReportInfo.getSendIndividualEmails());
		
		// If the instance has no schedule, this throws TaskException before anything is saved; if
		// it has several, the first one is used.
		TaskSchedule taskSchedule = TaskFacade.getTaskScheduleByTaskInstance(taskInstance);
		
		taskSchedule.setDescription(taskInstance.getDescription());
		taskSchedule.setName(taskInstance.getName());
		taskSchedule.setTaskInstance(taskInstance);
		taskSchedule.setFrequencyType(emailReportInfo.getFrequencyType());
		taskSchedule.setEnabled(emailReportInfo.getEnabled());
		taskSchedule.setCrontabEntry(emailReportInfo.getCrontabEntry());
		if(emailReportInfo.getEnabled() && emailReportInfo.getFrequencyType() != FrequencyType.NOW){
			taskSchedule.getNextExecutionTime(true);
		}else{
			taskSchedule.setNextExecutionTime(null);
		}
		try{
		    TaskFacade.saveReport(taskInstance, taskSchedule, ReportingFacade.translateAllEmailReportingSpecToTaskInstanceData(taskInstance,emailReportSpec));
		}catch(HibernateException ex){
			throw new TaskException(ex);
		}
		
		return new EmailReportInfo( taskInstance );
	}
	
	/**
	 * The preview spec gets only the addresses, sender, subject and last-edited date from the
	 * info. The stored instance is loaded by id, and an EmailReportingException from rendering is
	 * rethrown as TaskException with a message key.
	 */
	public static String getReportPreviewHTML(EmailReportInfo emailReportInfo) throws TaskException{
		
		TaskInstance taskInstance = ReportingFacade.getReportingTaskInstanceByEmailReportInfo(emailReportInfo);
		EmailReportingSpec emailReportSpec = new EmailReportingSpec();
		emailReportSpec.setEmailAddresses(emailReportInfo.getEmailAddresses());
		emailReportSpec.setFromAddress(emailReportInfo.getFromAddress());
		emailReportSpec.setSubject(emailReportInfo.getSubject());
		emailReportSpec.setLastEditedOn(emailReportInfo.getLastEditedOn());
		
		try {
			return EmailReportingUtil.generateReportHTML(emailReportSpec, taskInstance);
		} catch (EmailReportingException e) {
			throw new TaskException(e,"Errors.Main.could-not-generate-email-report-contents");
		}
	}
		
	public static List<ReportingTaskInstance> getAllReports(){
		return TaskInstanceDAO.getAllReports();
	}
	
	
	/**
	 * A null argument yields a new, unsaved ReportingTaskInstance instead of a lookup. Otherwise
	 * the instance is loaded by id and cast, which throws ClassCastException if the stored
	 * instance is not a ReportingTaskInstance.
	 */
	public static ReportingTaskInstance getReportingTaskInstanceByTaskInstance(TaskInstance taskInstance) throws TaskException{
		if(taskInstance == null){
			return new ReportingTaskInstance();
		}else{
			return (ReportingTaskInstance)TaskFacade.getTaskInstanceByID(taskInstance.getId());
		}
	}
	
    public static ReportingTaskInstance getReportingTaskInstanceByEmailReportInfo(EmailReportInfo emailReportInfo) throws TaskException{
    	if(emailReportInfo == null){
			return new ReportingTaskInstance();
		}else{
			return (ReportingTaskInstance)TaskFacade.getTaskInstanceByID(emailReportInfo.getTaskInstanceID());
		}
	}
	
	/**
	 * A null instance gives null. Each key is read separately, and a missing key leaves that field
	 * of the spec at its default. The two flags are set only when the stored text is exactly
	 * "true", so "TRUE" or "yes" leave them unset. Addresses are split on commas into a HashSet,
	 * which drops duplicates and order and ignores empty entries between adjacent commas; for
	 * example "a@x,,b@x,a@x" becomes {a@x, b@x}.
	 */
	public static EmailReportingSpec readAllEmailReportingSpecForTaskInstance(TaskInstance taskInstance){
		if(taskInstance==null){
			return null;
		}else{
			EmailReportingSpec tmp = new EmailReportingSpec();
			tmp.setFromAddress(TaskFacade.getTaskInstanceDataValue(taskInstance, "fromAddress"));
			tmp.setSubject(TaskFacade.getTaskInstanceDataValue(taskInstance, "subject"));
			String dateType = TaskFacade.getTaskInstanceDataValue(taskInstance, "lastEditedOn");
			if(dateType!=null){
				tmp.setLastEditedOn(DateAndTimeFormatConverter.convertStringToDate(dateType));
			}
			String emailAddress = TaskFacade.getTaskInstanceDataValue(taskInstance, "emailAddresses");
			if(emailAddress!=null && !emailAddress.isEmpty()){
				tmp.setEmailAddresses(new HashSet<String>(Arrays.asList(StringUtils.split(emailAddress,','))));
			}
			String checkValue1 = TaskFacade.getTaskInstanceDataValue(taskInstance, "sendOnlyWhenNotOk");
			if(checkValue1!=null && checkValue1.equals("true")){
				tmp.setSendOnlyWhenNotOk(true);
			}
			String checkValue2 = TaskFacade.getTaskInstanceDataValue(taskInstance, "sendIndividualEmails");
			if(checkValue2!=null && checkValue2.equals("true")){
				tmp.setSendIndividualEmails(true);
			}
			return tmp;
		}
	}
	

	
	/**
	 * The spec's address set and both Boolean flags must be non-null, since each is dereferenced.
	 * Addresses are joined with ',' and the flags are written through toString as "true" or
	 * "false", which is the exact text the reader above checks for. A single address that contains
	 * a comma would be read back as two.
	 */
	public static List<TaskInstanceData> translateAllEmailReportingSpecToTaskInstanceData(ReportingTaskInstance taskInstance,EmailReportingSpec emailReportingSpec){
		List<TaskInstanceData> listOfData = new ArrayList<TaskInstanceData>();
		listOfData.add(new TaskInstanceData(taskInstance, "fromAddress", emailReportingSpec.getFromAddress()));
		listOfData.add(new TaskInstanceData(taskInstance, "subject", emailReportingSpec.getSubject()));
		listOfData.add(new TaskInstanceData(taskInstance, "lastEditedOn", DateAndTimeFormatConverter.formatReportingDate(emailReportingSpec.getLastEditedOn())));
		listOfData.add(new TaskInstanceData(taskInstance, "emailAddresses", StringUtils.join(emailReportingSpec.getEmailAddresses().toArray(), ',')));
		listOfData.add(new TaskInstanceData(taskInstance, "sendOnlyWhenNotOk", emailReportingSpec.getSendOnlyWhenNotOk().toString()));
		listOfData.add(new TaskInstanceData(taskInstance, "sendIndividualEmails", emailReportingSpec.getSendIndividualEmails().toString()));
		
		return listOfData;
	}
	
	public static ReportingState getReportStateByEmailReportInfo(EmailReportInfo emailReportInfo) throws TaskException{
		return ReportingFacade.getReportStateByTaskInstance(emailReportInfo.getTaskInstanceID());
	}
	
    public static ReportingState getReportStateByTaskInstance(UUID taskInstanceID) throws TaskException{
    	ReportingTaskInstance reportinTaskInstance =  (ReportingTaskInstance)TaskFacade.getTaskInstanceByID(taskInstanceID);
    	return reportinTaskInstance.getReportState();
	}
	
	public static void setReportStateByEmailReportInfo(EmailReportInfo emailReportInfo,ReportingState reportState) throws TaskException{
		 ReportingFacade.setReportStateByTaskInstance(emailReportInfo.getTaskInstanceID(),reportState);
	 }
	
	/**
	 * The changed state is saved through saveReport with the instance alone; the schedule and data
	 * arguments are null.
	 */
	public static void setReportStateByTaskInstance(UUID taskInstanceID,ReportingState reportState) throws TaskException{
		
    	ReportingTaskInstance reportinTaskInstance =  (ReportingTaskInstance)TaskFacade.getTaskInstanceByID(taskInstanceID);
    	
    	reportinTaskInstance.setReportState(reportState);   	
    	TaskFacade.saveReport(reportinTaskInstance,null,null);
	}
	
	/**
	 * Each report owned by the user is deleted one by one through TaskFacade.removeTaskInstance.
	 */
	public static void removeAllReportsFromUser(User user){
		
		List<ReportingTaskInstance> reports = TaskInstanceDAO.getTaskInstanceByOwner(user);
		for(ReportingTaskInstance report: reports){			
			TaskFacade.removeTaskInstance(report);
		}
	}
}
