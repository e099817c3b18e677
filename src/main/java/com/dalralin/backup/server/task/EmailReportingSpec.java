/*
 * Holds the settings of an emailed report as a serializable bean: its subject and sender, its
 * recipients, whether empty or per-recipient mails go out, its data tables, when it was last
 * edited, and its type and alert thresholds. Users and groups have no setters, so callers fill
 * them by changing the sets their getters return. The edit date is copied on the way in and out,
 * so a returned Date cannot change the stored one.
 */
package com.dalralin.backup.server.task;

import com.dalralin.backup.server.om.pojo.Group;
import com.dalralin.backup.server.om.pojo.User;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class EmailReportingSpec implements Serializable {

    static final long serialVersionUID = 1L;

    /**
     * Defaults to an empty subject rather than null, though the setter accepts null.
     */
    protected String subject = "";

    protected Set<User> users = new HashSet();

    protected Set<Group> groups = new HashSet();

    protected Set<String> emailAddresses = new HashSet();

    protected String fromAddress = null;

    /**
     * Defaults to false; unlike the individual-emails flag, its getter does not turn a null set
     * through the setter back into a default.
     */
    protected Boolean sendIfEmpty = Boolean.valueOf(false);

    protected Boolean sendIndividualEmails = Boolean.valueOf(true);

    protected List<EmailReportingDataTableSpec> dataTableSpecs = new ArrayList();

    protected Date lastEditedOn;

    /**
     * The name of the report's EmailReportInfo.ReportType; null or empty when the data tables'
     * extended options decide it.
     */
    protected String reportType;

    /**
     * The report's settings as its editor and the cloud report hand them: days without a backup
     * after which an agent is alerted, and the hard quota past which one is.
     */
    protected Integer agentAlertAfterDays;

    protected Integer hardQuota;

    public String getSubject() {
        return this.subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    /**
     * Returns the stored set itself, so the caller's additions change this spec; the same holds
     * for groups.
     */
    public Set<User> getUsers() {
        return this.users;
    }

    public Set<Group> getGroups() {
        return this.groups;
    }

    public Set<String> getEmailAddresses() {
        return this.emailAddresses;
    }

    /**
     * Replaces the whole set, so later reads return the passed set, which may be null.
     */
    public void setEmailAddresses(Set<String> emailAddresses) {
        this.emailAddresses = emailAddresses;
    }

    public String getFromAddress() {
        return this.fromAddress;
    }

    public void setFromAddress(String fromAddress) {
        this.fromAddress = fromAddress;
    }

    public Boolean getSendIfEmpty() {
        return this.sendIfEmpty;
    }

    public void setSendIfEmpty(Boolean sendIfEmpty) {
        this.sendIfEmpty = sendIfEmpty;
    }

    public Boolean getSendIndividualEmails() {
        // Stores and returns the default of true when the field is null, so this getter never
        // returns null.
        if (this.sendIndividualEmails == null) {
            this.sendIndividualEmails = Boolean.valueOf(true);
        }
        return this.sendIndividualEmails;
    }

    public void setSendIndividualEmails(Boolean sendIndividualEmails) {
        this.sendIndividualEmails = sendIndividualEmails;
    }

    public List<EmailReportingDataTableSpec> getDataTableSpecs() {
        return this.dataTableSpecs;
    }

    public void setDataTableSpecs(List<EmailReportingDataTableSpec> dataTableSpecs) {
        this.dataTableSpecs = dataTableSpecs;
    }

    public Date getLastEditedOn() {
        if (this.lastEditedOn == null) {
            return null;
        }
        // Hands out a fresh Date, so setTime on the result leaves this spec unchanged.
        return new Date(this.lastEditedOn.getTime());
    }

    public void setLastEditedOn(Date lastEditedOn) {
        if (lastEditedOn == null) {
            this.lastEditedOn = null;
        } else {
            // Stores a copy, so later changes to the caller's Date do not reach this spec.
            this.lastEditedOn = new Date(lastEditedOn.getTime());
        }
    }

    public String getReportType() {
        return this.reportType;
    }

    public void setReportType(String reportType) {
        this.reportType = reportType;
    }

    public Integer getAgentAlertAfterDays() {
        return this.agentAlertAfterDays;
    }

    public void setAgentAlertAfterDays(Integer agentAlertAfterDays) {
        this.agentAlertAfterDays = agentAlertAfterDays;
    }

    public Integer getHardQuota() {
        return this.hardQuota;
    }

    public void setHardQuota(Integer hardQuota) {
        this.hardQuota = hardQuota;
    }
}
