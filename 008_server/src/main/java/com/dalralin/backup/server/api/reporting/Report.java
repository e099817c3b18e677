/*
 * Holds one report definition as it travels through the reporting web API, as a plain bean of
 * fields with getters and setters and no behaviour of its own. Some fields start with defaults:
 * the report is enabled, alerts after 1 day, uses a hard quota of 80, skips empty reports and
 * sends individual emails. The view and recipient ID lists and the email address set start empty,
 * while every filter list starts null. The nested ReportType enum links each API report kind to
 * the matching facade report type.
 */
package com.dalralin.backup.server.api.reporting;

import com.dalralin.backup.server.api.common.FrequencyValues;
import com.dalralin.backup.server.api.taskhistory.LogLevel;
import com.dalralin.backup.server.api.taskhistory.TaskState;
import com.dalralin.backup.server.api.taskhistory.TaskType;
import com.dalralin.backup.server.facade.EmailReportInfo;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public class Report {

	protected UUID id;
	/**
	 * Boxed types let a caller leave a value null, so code reading these fields cannot rely on the
	 * defaults once a setter has stored null.
	 */
	protected Boolean enabled = true;
	protected String name;
	protected String description;
	protected String subject;
	/**
	 * A new report keeps these starting values, 1 and 80, until a caller replaces them through the
	 * setters.
	 */
	protected Integer agentAlertAfterDays = 1;
    protected Integer hardQuota = 80;
	protected String fromAddress;    
    protected UUID reportOwnerID;
    /**
     * These lists start empty rather than null, so a freshly built report can be iterated or
     * appended to at once.
     */
    protected List<UUID> viewUserIDs = new ArrayList<>();
    protected List<UUID> viewGroupIDs = new ArrayList<>();
    
    /**
     * Recipients are held as user and group IDs; the literal address strings are held separately
     * in emailAddresses below.
     */
    protected List<UUID> recipientUserIDs = new ArrayList<>();
    protected List<UUID> recipientGroupIDs = new ArrayList<>();
    /**
     * The defaults mean a new report sends nothing when there is no content and sends one email
     * per recipient.
     */
    protected Boolean sendIfEmpty = false;
    protected Boolean sendIndividualEmails = true;
    
    /**
     * Unlike the lists above, every filter list starts null, so code reading them must tell an
     * unset filter (null) apart from an empty one.
     */
    protected List<UUID> agentIDsFilterList;
    protected List<UUID> volumeIDsFilterList;
    protected List<UUID> disksafeIDsFilterList;
    protected List<TaskState> taskStateFilterList;
    protected List<TaskType> taskTypeFilterList;
    protected List<LogLevel> logLevelFilterList;
    protected Boolean taskWithAlertsFilter;
    protected Boolean includeFullAlertDetails;
    protected FrequencyValues.FrequencyType reportFrequencyType;
    protected FrequencyValues reportFrequencyValues;
    /**
     * The scheduling times start null and are set only through their setters.
     */
    protected Date lastExecutionTime;
    protected Date nextExecutionTime;
    protected ReportType reportType;
    
    /**
     * A HashSet drops a repeated address string, so adding the same address twice leaves one
     * entry, and iteration order is not kept.
     */
    protected Set<String> emailAddresses = new HashSet<>();
    
	/**
	 * Each constant is bound to its facade counterpart when it is constructed, so converting to
	 * the facade type is a lookup with no switch.
	 */
	protected enum ReportType {
        TaskHistory( EmailReportInfo.ReportType.TASK_HISTORY ),
        ServerBackup(EmailReportInfo.ReportType.SERVER_BACKUP ),
        QuotaAlert( EmailReportInfo.ReportType.QUOTA_ALERT );
        
        /**
         * Set only by the constructor, so each constant's facade type stays fixed for the life of
         * the program.
         */
        private EmailReportInfo.ReportType facadeReportType;
        
        ReportType(EmailReportInfo.ReportType lFacadeReportType)
        {
            facadeReportType = lFacadeReportType;
        }
        
        public EmailReportInfo.ReportType getFacadeReportType()
        {
            return facadeReportType;
        }
        
    };
	

	

	public UUID getId() {
		return id;
	}

	public void setId(UUID id) {
		this.id = id;
	}

	public Boolean getEnabled() {
		return enabled;
	}

	public void setEnabled(Boolean enabled) {
		this.enabled = enabled;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public Integer getAgentAlertAfterDays() {
		return agentAlertAfterDays;
	}

	public void setAgentAlertAfterDays(Integer agentAlertAfterDays) {
		this.agentAlertAfterDays = agentAlertAfterDays;
	}

        public Integer getHardQuota() {
            return hardQuota;
        }

        public void setHardQuota(Integer hardQuota) {
            this.hardQuota = hardQuota;
        }
        
	public String getFromAddress() {
		return fromAddress;
	}

	public void setFromAddress(String fromAddress) {
		this.fromAddress = fromAddress;
	}    

    public UUID getReportOwnerID() {
		return reportOwnerID;
	}

	public void setReportOwnerID(UUID reportOwnerID) {
		this.reportOwnerID = reportOwnerID;
	}

	/**
	 * Returns the stored list itself, not a copy, so changes made through the result change this
	 * report.
	 */
	public List<UUID> getViewUserIDs() {
		return viewUserIDs;
	}

	/**
	 * Stores the caller's list by reference and accepts null, which replaces the empty default.
	 */
	public void setViewUserIDs(List<UUID> viewUserIDs) {
		this.viewUserIDs = viewUserIDs;
	}

	public List<UUID> getViewGroupIDs() {
		return viewGroupIDs;
	}

	public void setViewGroupIDs(List<UUID> viewGroupIDs) {
		this.viewGroupIDs = viewGroupIDs;
	}

	public List<UUID> getRecipientUserIDs() {
		return recipientUserIDs;
	}

	public void setRecipientUserIDs(List<UUID> recipientUserIDs) {
		this.recipientUserIDs = recipientUserIDs;
	}

	public List<UUID> getRecipientGroupIDs() {
		return recipientGroupIDs;
	}

	public void setRecipientGroupIDs(List<UUID> recipientGroupIDs) {
		this.recipientGroupIDs = recipientGroupIDs;
	}

	public Boolean getSendIfEmpty() {
		return sendIfEmpty;
	}

	public void setSendIfEmpty(Boolean sendIfEmpty) {
		this.sendIfEmpty = sendIfEmpty;
	}

	public Boolean getSendIndividualEmails() {
		return sendIndividualEmails;
	}

	public void setSendIndividualEmails(Boolean sendIndividualEmails) {
		this.sendIndividualEmails = sendIndividualEmails;
	}

	public List<UUID> getAgentIDsFilterList() {
		return agentIDsFilterList;
	}

	public void setAgentIDsFilterList(List<UUID> agentIDsFilterList) {
		this.agentIDsFilterList = agentIDsFilterList;
	}

	public List<TaskState> getTaskStateFilterList() {
		return taskStateFilterList;
	}

	public void setTaskStateFilterList(List<TaskState> taskStateFilterList) {
		this.taskStateFilterList = taskStateFilterList;
	}

	public List<TaskType> getTaskTypeFilterList() {
		return taskTypeFilterList;
	}

	public void setTaskTypeFilterList(List<TaskType> taskTypeFilterList) {
		this.taskTypeFilterList = taskTypeFilterList;
	}

	public List<LogLevel> getLogLevelFilterList() {
		return logLevelFilterList;
	}

	public void setLogLevelFilterList(List<LogLevel> logLevelFilterList) {
		this.logLevelFilterList = logLevelFilterList;
	}

	public Boolean getTaskWithAlertsFilter() {
		return taskWithAlertsFilter;
	}

	public void setTaskWithAlertsFilter(Boolean taskWithAlertsFilter) {
		this.taskWithAlertsFilter = taskWithAlertsFilter;
	}

	public Boolean getIncludeFullAlertDetails() {
		return includeFullAlertDetails;
	}

	public void setIncludeFullAlertDetails(Boolean includeFullAlertDetails) {
		this.includeFullAlertDetails = includeFullAlertDetails;
	} 
    
	public FrequencyValues.FrequencyType getReportFrequencyType() {
		return reportFrequencyType;
	}

	public void setReportFrequencyType(FrequencyValues.FrequencyType reportFrequencyType) {
		this.reportFrequencyType = reportFrequencyType;
	}

	public FrequencyValues getReportFrequencyValues() {
		return reportFrequencyValues;
	}

	public void setReportFrequencyValues(FrequencyValues reportFrequencyValues) {
		this.reportFrequencyValues = reportFrequencyValues;
	}
	
	public void setLastExecutionTime(Date lastExecutionTime) {
        this.lastExecutionTime = lastExecutionTime;
    }

    public Date getLastExecutionTime() {
        return lastExecutionTime;
    }
    
    public void setNextExecutionTime(Date nextExecutionTime) {
        this.nextExecutionTime = nextExecutionTime;
    }

    public Date getNextExecutionTime() {
        return nextExecutionTime;
    }
    
    /**
     * Replaces the whole set by reference, so it may also end up null or an implementation other
     * than HashSet.
     */
    public void setEmailAddresses( Set<String> emailAddresses ) {
        this.emailAddresses = emailAddresses;
    }

    public Set<String> getEmailAddresses() {
        return emailAddresses;
    }
    
    public ReportType getReportType() {
        return reportType;
    }

    public void setReportType(ReportType reportType) {
        this.reportType = reportType;
    }

    public List<UUID> getVolumeIDsFilterList() {
		return volumeIDsFilterList;
	}

	/**
	 * The argument is stored as the volume filter list even though its name says instance.
	 */
	public void setVolumeIDsFilterList(List<UUID> instanceIDsFilterList) {
		this.volumeIDsFilterList = instanceIDsFilterList;
	}

    public List<UUID> getDisksafeIDsFilterList() {
        return disksafeIDsFilterList;
    }

    public void setDisksafeIDsFilterList(List<UUID> disksafeIDsFilterList) {
        this.disksafeIDsFilterList = disksafeIDsFilterList;
    }
    
}
