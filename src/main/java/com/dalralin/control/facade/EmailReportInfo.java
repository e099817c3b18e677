/*
 * Holds the settings of an e-mail reporting task on top of the state kept by BaseTaskInfo: sender,
 * subject, last edit time, report owner, who may view the report, who receives it, and two sending
 * options. The no-argument constructor leaves the fields at their defaults. The
 * ReportingTaskInstance constructor copies the owner and the view and recipient collections from
 * the instance, then reads the remaining values from the EmailReportingSpec returned by
 * ReportingFacade. getTaskClass ties this info to EmailReportingTask.
 */
package com.dalralin.control.facade;

import com.dalralin.control.dao.Task;
import com.dalralin.control.dao.pojo.Group;
import com.dalralin.control.dao.pojo.ReportingTaskInstance;
import com.dalralin.control.dao.pojo.User;
import com.dalralin.control.task.EmailReportingSpec;
import com.dalralin.control.task.EmailReportingTask;
import com.dalralin.control.task.TaskException;

import java.util.Collection;
import java.util.Date;
import java.util.Set;

public class EmailReportInfo extends BaseTaskInfo {
	static final long serialVersionUID = 1L;
	protected String fromAddress;
	protected String subject;
	protected Date lastEditedOn;
	protected User reportOwner;
	protected Collection<User> viewUsers;
	protected Collection<Group> viewGroups;
	protected Collection<User> recipientUsers;
	protected Collection<Group> recipientGroups;
	protected Set<String> emailAddresses;
	/**
	 * These defaults (false and true) hold only for the no-argument constructor. The task-instance
	 * constructor overwrites both with the spec's values.
	 */
	protected Boolean sendOnlyWhenNotOk = false;
	protected Boolean sendIndividualEmails = true;

	public EmailReportInfo() {
		super();
	}

	/**
	 * The collection references returned by the task instance are stored as they are; this
	 * constructor makes no copies of its own. Later changes through the setters replace the
	 * references rather than editing those collections.
	 */
	public EmailReportInfo(final ReportingTaskInstance taskInstance)
			throws TaskException {
		super(taskInstance);
		viewUsers = taskInstance.getViewUsers();
		viewGroups = taskInstance.getViewGroups();
		recipientUsers = taskInstance.getRecipientUsers();
		recipientGroups = taskInstance.getReceipentGroups();
		reportOwner = taskInstance.getReportOwner();
		final EmailReportingSpec spec = ReportingFacade
				.readAllEmailReportingSpecForTaskInstance(taskInstance);
		fromAddress = spec.getFromAddress();
		subject = spec.getSubject();
		lastEditedOn = spec.getLastEditedOn();
		emailAddresses = spec.getEmailAddresses();
		sendOnlyWhenNotOk = spec.getSendOnlyWhenNotOk();
		sendIndividualEmails = spec.getSendIndividualEmails();
	}

	/**
	 * Names EmailReportingTask as the task type that this info describes.
	 */
	@Override
	protected Class<? extends Task> getTaskClass() {
		return EmailReportingTask.class;
	}

	/**
	 * @param reportOwner
	 *            the reportOwner to set
	 */
	public void setReportOwner(final User reportOwner) {
		this.reportOwner = reportOwner;
	}

	/**
	 * @return the reportOwner
	 */
	public User getReportOwner() {
		return reportOwner;
	}

	/**
	 * @return the fromAddress
	 */
	public String getFromAddress() {
		return fromAddress;
	}

	/**
	 * @param fromAddress
	 *            the fromAddress to set
	 */
	public void setFromAddress(final String fromAddress) {
		this.fromAddress = fromAddress;
	}

	/**
	 * @return the subject
	 */
	public String getSubject() {
		return subject;
	}

	/**
	 * @param subject
	 *            the subject to set
	 */
	public void setSubject(final String subject) {
		this.subject = subject;
	}

	/**
	 * @return the lastEditedOn
	 */
	public Date getLastEditedOn() {
		return lastEditedOn;
	}

	/**
	 * @param lastEditedOn
	 *            the lastEditedOn to set
	 */
	public void setLastEditedOn(final Date lastEditedOn) {
		this.lastEditedOn = lastEditedOn;
	}

	/**
	 * @return the viewUsers
	 */
	public Collection<User> getViewUsers() {
		return viewUsers;
	}

	/**
	 * @param viewUsers
	 *            the viewUsers to set
	 */
	public void setViewUsers(final Collection<User> viewUsers) {
		this.viewUsers = viewUsers;
	}

	/**
	 * @return the viewGroups
	 */
	public Collection<Group> getViewGroups() {
		return viewGroups;
	}

	/**
	 * @param viewGroups
	 *            the viewGroups to set
	 */
	public void setViewGroups(final Collection<Group> viewGroups) {
		this.viewGroups = viewGroups;
	}

	public Collection<User> getRecipientUsers() {
		return recipientUsers;
	}

	/**
	 * Accepts a Set but stores it in a Collection field, so getRecipientUsers returns it typed
	 * only as a Collection.
	 */
	public void setRecipientUsers(final Set<User> receipentUsers) {
		this.recipientUsers = receipentUsers;
	}

	public Collection<Group> getRecipientGroups() {
		return recipientGroups;
	}

	public void setRecipientGroups(final Collection<Group> receipentGroups) {
		this.recipientGroups = receipentGroups;
	}

	/**
	 * @return the emailAddresses
	 */
	public Set<String> getEmailAddresses() {
		return emailAddresses;
	}

	/**
	 * @param emailAddresses
	 *            the emailAddresses to set
	 */
	public void setEmailAddresses(final Set<String> emailAddresses) {
		this.emailAddresses = emailAddresses;
	}

	/**
	 * @return the sendIndividualEmails
	 */
	public Boolean getSendIndividualEmails() {
		return sendIndividualEmails;
	}

	/**
	 * @param sendIndividualEmails
	 *            the sendIndividualEmails to set
	 */
	public void setSendIndividualEmails(final Boolean sendIndividualEmails) {
		this.sendIndividualEmails = sendIndividualEmails;
	}

	/**
	 * The value is a Boolean object, so code that unboxes it must allow for null if null was set.
	 */
	public Boolean getSendOnlyWhenNotOk() {
		return sendOnlyWhenNotOk;
	}

	public void setSendOnlyWhenNotOk(Boolean sendOnlyWhenNotOk) {
		this.sendOnlyWhenNotOk = sendOnlyWhenNotOk;
	}
}
