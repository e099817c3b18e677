/*
 * Serializable holder for email report settings: subject, recipient set, sender, two Boolean
 * switches and a last-edited date. It only stores values; nothing here sends mail or checks
 * addresses.
 */
package com.dalralin.control.task;

import java.io.Serializable;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public class EmailReportingSpec implements Serializable {
    static final long serialVersionUID = 1L;

    /**
     * Defaults are an empty subject, an empty mutable recipient set, no sender and both switches
     * false, so a new spec is usable before any setter is called.
     */
    protected String subject = "";
    protected Set<String> emailAddresses = new HashSet<String>();
    protected String fromAddress = null;
    protected Boolean sendOnlyWhenNotOk = false;
    protected Boolean sendIndividualEmails = false;

    protected Date lastEditedOn;

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    /**
     * The set is returned and stored by reference, so changes made through the getter alter this
     * spec, and setEmailAddresses can put null back.
     */
    public Set<String> getEmailAddresses() {
        return emailAddresses;
    }

    public void setEmailAddresses(Set<String> emailAddresses) {
        this.emailAddresses = emailAddresses;
    }

    public String getFromAddress() {
        return fromAddress;
    }

    public void setFromAddress(String fromAddress) {
        this.fromAddress = fromAddress;
    }

    public Boolean getSendOnlyWhenNotOk() {
        return sendOnlyWhenNotOk;
    }

    public void setSendOnlyWhenNotOk(Boolean sendOnlyWhenNotOk) {
        this.sendOnlyWhenNotOk = sendOnlyWhenNotOk;
    }

    public Boolean getSendIndividualEmails() {
        return sendIndividualEmails;
    }

    public void setSendIndividualEmails(Boolean sendIndividualEmails) {
        this.sendIndividualEmails = sendIndividualEmails;
    }

    public Date getLastEditedOn() {
        return lastEditedOn;
    }

    public void setLastEditedOn(Date lastEditedOn) {
        this.lastEditedOn = lastEditedOn;
    }
}
