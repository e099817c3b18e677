package com.dalralin.backup.server.facade;

import com.dalralin.backup.server.om.pojo.Group;
import com.dalralin.backup.server.om.pojo.ReportingTaskInstance;
import com.dalralin.backup.server.om.pojo.User;
import com.dalralin.backup.server.om.task.Task;
import com.dalralin.backup.server.task.EmailReportingDataTableSpec;
import com.dalralin.backup.server.task.EmailReportingSpec;
import com.dalralin.backup.server.task.EmailReportingTask;

import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Set;

/**
 * Task info for an email reporting task. It adds sender, subject, audience and data table settings
 * to the common task data.
 */
public class EmailReportInfo extends BaseTaskInfo {
	@SuppressWarnings("unused")
	static final long serialVersionUID = 1L;

	/**
	 * What a report reports on. It is stored in the report's spec as its name (toString) and read
	 * back with fromString.
	 */
	public static enum ReportType {
		TASK_HISTORY,
		SERVER_BACKUP,
		QUOTA_ALERT,
		SERVER_INFORMATION,
		VM_SCREENSHOT;

		/**
		 * The type of that name, ignoring case and surrounding blanks; null for any other text.
		 */
		public static ReportType fromString(String name) {
			if (name == null) {
				return null;
			}
			for (ReportType type : values()) {
				if (type.name().equalsIgnoreCase(name.trim())) {
					return type;
				}
			}
			return null;
		}
	}

	protected String fromAddress;
	protected String subject;
	protected Date lastEditedOn;

	protected String reportOwnerByUserName;
	protected User reportOwner;

	protected Collection<User> viewUsers;
	protected Collection<Group> viewGroups;

	protected Collection<User> recipientUsers;
	protected Collection<Group> recipientGroups;

	protected Set<String> emailAddresses;

	/**
	 * Defaults here survive when the task has no email spec or when the no-argument constructor is
	 * used.
	 */
	protected Boolean sendIfEmpty = false;
	protected Boolean sendIndividualEmails = true;

	protected List<EmailReportingDataTableSpec> dataTableSpecs;

	protected ReportType reportType;
	/**
	 * Whether the report also goes to the cloud portal.
	 */
	protected boolean cloudReportingEnabled = false;
	/**
	 * For server backup reports: days without a successful backup before an agent is reported.
	 */
	protected Integer agentAlertAfterDays;
	/**
	 * For quota alert reports: the percentage of a quota that raises an alert.
	 */
	protected Integer hardQuota;

	/**
	 * Leaves every collection and text field null. Only the two flags start with values.
	 */
	public EmailReportInfo() {
		super();
	}

	/**
	 * Populate the instance variables using the data in a reporting task
	 * instance
	 * 
	 * @param task
	 *            the task object to get data from
	 */
	public EmailReportInfo(ReportingTaskInstance task) {
		// Users, groups and owner are read before the spec lookup, so they are set even when the
		// early return below is taken.
		super(task);

		viewUsers = task.getViewUsers();
		viewGroups = task.getViewGroups();
		recipientUsers = task.getRecipientUsers();
		recipientGroups = task.getRecipientGroups();

		reportOwner = task.getReportOwner();
		cloudReportingEnabled = task.isCloudReportingEnabled();
		// The task must have a report owner. A null owner throws NullPointerException here.
		this.reportOwnerByUserName = this.reportOwner.getUsername();

		// The spec is fetched from the task instance data under the "emailSpec" key. Without it
		// the remaining fields keep their defaults.
		EmailReportingSpec spec = (EmailReportingSpec) TaskFacade.make().getTaskInstanceData(task, "emailSpec");
		if (spec == null) {
			return;
		}
		fromAddress = spec.getFromAddress();
		subject = spec.getSubject();
		lastEditedOn = spec.getLastEditedOn();
		emailAddresses = spec.getEmailAddresses();
		// Copied as is; a null here stays null, because getSendIfEmpty has no fallback.
		sendIfEmpty = spec.getSendIfEmpty();
		dataTableSpecs = spec.getDataTableSpecs();
		// May copy a null; getSendIndividualEmails turns that into true on read.
		sendIndividualEmails = spec.getSendIndividualEmails();
		agentAlertAfterDays = spec.getAgentAlertAfterDays();
		hardQuota = spec.getHardQuota();
		reportType = EmailReportingUtil.getReportTypeFromEmailReportingSpec(spec);
	}

	@Override
	protected Class<? extends Task> getTaskClass() {
		return EmailReportingTask.class;
	}

	/**
	 * Get the user login name of the owner of this report.
	 * 
	 * @return the username
	 */
	public String getReportOwnerByUserName() {
		return reportOwnerByUserName;
	}

	/**
	 * Set the user login name of the owner of this report.
	 */
	public void setReportOwnerByUserName(String takenBy) {
		this.reportOwnerByUserName = takenBy;
	}

	/**
	 * Set the owner of this report.
	 */
	public void setReportOwner(User reportOwner) {
		this.reportOwner = reportOwner;
	}

	/**
	 * Get the owner of this report.
	 * 
	 * @return The user who owns this report
	 */
	public User getReportOwner() {
		return this.reportOwner;
	}

	/**
	 * Get the email address of the sender of this email.
	 * 
	 * @return the fromAddress
	 */
	public String getFromAddress() {
		return fromAddress;
	}

	/**
	 * Set the email address for the sender of this email.
	 * 
	 * @param fromAddress
	 *            the address to set
	 */
	public void setFromAddress(String fromAddress) {
		this.fromAddress = fromAddress;
	}

	/**
	 * Get the subject of all the emails in this report.
	 * 
	 * @return the subject
	 */
	public String getSubject() {
		return subject;
	}

	/**
	 * Set the subject of all the emails in this report.
	 * 
	 * @param subject
	 *            the subject to set
	 */
	public void setSubject(String subject) {
		this.subject = subject;
	}

	/**
	 * Get the last edit date. This date is initially set to the creation date
	 * and updated when the report is edited.
	 * 
	 * @return the lastEditedOn
	 */
	public Date getLastEditedOn() {
		// Returns a copy, so a caller changing the Date cannot change the stored edit time.
		return lastEditedOn == null ? null : new Date(lastEditedOn.getTime());
	}

	/**
	 * Set the last edit date. The date should be set to the time an entry is
	 * created and subsequently updated whenever an edit is made.
	 * 
	 * @param lastEditedOn
	 *            the lastEditedOn to set
	 */
	public void setLastEditedOn(Date lastEditedOn) {
		// Stores a copy, so later changes to the caller's Date do not reach this object.
		if (lastEditedOn == null) {
			this.lastEditedOn = null;
		} else {
			this.lastEditedOn = new Date(lastEditedOn.getTime());
		}
	}

	/**
	 * Get the users who have visibility into this report.
	 * 
	 * @return the viewUsers
	 */
	public Collection<User> getViewUsers() {
		return viewUsers;
	}

	/**
	 * Set the users who have visibility into this report.
	 * 
	 * @param viewUsers
	 *            the viewUsers to set
	 */
	public void setViewUsers(Collection<User> viewUsers) {
		this.viewUsers = viewUsers;
	}

	/**
	 * Get the groups who have visibility into this report.
	 * 
	 * @return the viewGroups
	 */
	public Collection<Group> getViewGroups() {
		return viewGroups;
	}

	/**
	 * Set the groups who have visibility into this report.
	 * 
	 * @param viewGroups
	 *            the viewGroups to set
	 */
	public void setViewGroups(Collection<Group> viewGroups) {
		this.viewGroups = viewGroups;
	}

	/**
	 * Get the users who will receive email access to this report.
	 * 
	 * @return the recipientUsers
	 */
	public Collection<User> getRecipientUsers() {
		return recipientUsers;
	}

	/**
	 * Set the users who will receive email access to this report.
	 * 
	 * @param recipientUsers
	 *            the recipientUsers to set
	 */
	public void setRecipientUsers(Collection<User> recipientUsers) {
		this.recipientUsers = recipientUsers;
	}

	/**
	 * Get the groups who will receive email access to this report.
	 * 
	 * @return the recipientGroups
	 */
	public Collection<Group> getRecipientGroups() {
		return recipientGroups;
	}

	/**
	 * Set the groups who will receive email access to this report.
	 * 
	 * @param recipientGroups
	 *            the recipientGroups to set
	 */
	public void setRecipientGroups(Collection<Group> recipientGroups) {
		this.recipientGroups = recipientGroups;
	}

	/**
	 * Get the email addresses who will receive email access to this report.
	 * 
	 * @return the emailAddresses
	 */
	public Set<String> getEmailAddresses() {
		return emailAddresses;
	}

	/**
	 * Set the email addresses who will receive email access to this report.
	 * 
	 * @param emailAddresses
	 *            the emailAddresses to set
	 */
	public void setEmailAddresses(Set<String> emailAddresses) {
		this.emailAddresses = emailAddresses;
	}

	/**
	 * @return true if the email will still be sent when no data is provided
	 */
	public Boolean getSendIfEmpty() {
		return sendIfEmpty;
	}

	/**
	 * @param sendIfEmpty
	 *            true if the email will still be sent when no data is provided
	 */
	public void setSendIfEmpty(Boolean sendIfEmpty) {
		this.sendIfEmpty = sendIfEmpty;
	}

	/**
	 * Get the sendIndividualEmails flag.
	 * 
	 * @return true if each report should be sent separately
	 */
	public Boolean getSendIndividualEmails() {
		// A null flag is treated as true, and that value is written back to the field on first
		// read.
		if (sendIndividualEmails == null) {
			sendIndividualEmails = true;
		}
		return sendIndividualEmails;
	}

	/**
	 * Set the sendIndividualEmails flag.
	 * 
	 * @param sendIndividualEmails
	 *            set true if each report should be sent separately
	 */
	public void setSendIndividualEmails(Boolean sendIndividualEmails) {
		this.sendIndividualEmails = sendIndividualEmails;
	}

	/**
	 * @return data table specifications
	 */
	public List<EmailReportingDataTableSpec> getDataTableSpecs() {
		return dataTableSpecs;
	}

	/**
	 * @param dataTableSpecs
	 *            data table specifications
	 */
	public void setDataTableSpecs(List<EmailReportingDataTableSpec> dataTableSpecs) {
		this.dataTableSpecs = dataTableSpecs;
	}

	public ReportType getReportType() {
		return reportType;
	}

	public void setReportType(ReportType reportType) {
		this.reportType = reportType;
	}

	public boolean isCloudReportingEnabled() {
		return cloudReportingEnabled;
	}

	public void setCloudReportingEnabled(boolean cloudReportingEnabled) {
		this.cloudReportingEnabled = cloudReportingEnabled;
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
}
