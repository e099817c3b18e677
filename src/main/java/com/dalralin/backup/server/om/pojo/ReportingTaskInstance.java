/*
 * Adds reporting data to a TaskInstance: the report owner, the users and groups who may view it,
 * those who receive it, and a cloud reporting flag. Each collection setter replaces the stored
 * reference, and each getter returns the stored collection itself. toString builds a localized
 * label from the inherited name and id.
 */
package com.dalralin.backup.server.om.pojo;

import com.dalralin.backup.server.i18n.I18NUtil;
import com.dalralin.backup.server.om.uuid.UUID;

import java.util.Collection;
import java.util.HashSet;

public class ReportingTaskInstance extends TaskInstance 
{
	private static final long serialVersionUID = 1L;

	protected User reportOwner;
	/**
	 * Each collection starts as an empty HashSet, so the getters never return null unless a setter
	 * was given null.
	 */
	protected Collection<User> viewUsers = new HashSet<User>();
	protected Collection<Group> viewGroups = new HashSet<Group>();
	protected Collection<User> recipientUsers = new HashSet<User>();
	protected Collection<Group> recipientGroups = new HashSet<Group>();
	
	protected boolean cloudReportingEnabled = false;
	
	public ReportingTaskInstance()
	{
		super();
	}

	public ReportingTaskInstance(UUID id) {
		super(id);
		
		
	}
	
	public void setReportOwner(User reportOwner)
	{
		this.reportOwner = reportOwner;
	}
	
	public User getReportOwner()
	{
		return this.reportOwner;
	}
	
	public void setViewUsers(Collection<User> viewUsers)
	{
		this.viewUsers = viewUsers;
	}
	
	public Collection<User> getViewUsers()
	{
		return this.viewUsers;
	}
	
	
	public void setViewGroups(Collection<Group> viewGroups)
	{
		this.viewGroups = viewGroups;
	}
	
	public Collection<Group> getViewGroups()
	{
		return this.viewGroups;
	}
	
	public void setRecipientUsers(Collection<User> recipientUsers)
	{
		this.recipientUsers = recipientUsers;
	}
	
	public Collection<User> getRecipientUsers()
	{
		return this.recipientUsers;
	}
	
	
	public void setRecipientGroups(Collection<Group> recipientGroups)
	{
		this.recipientGroups = recipientGroups;
	}
	
	public Collection<Group> getRecipientGroups()
	{
		return this.recipientGroups;
	}
	
	public boolean isCloudReportingEnabled() {
		return cloudReportingEnabled;
	}

	public void setCloudReportingEnabled(boolean cloudReportingEnabled) {
		this.cloudReportingEnabled = cloudReportingEnabled;
	}
	
	@Override
	public String toString() 
	{
		StringBuilder b = new StringBuilder();
		b.append( I18NUtil.getLocalizedMessage("Labels.UI.report") ).append(" ");
		
		// For name "Weekly" the text reads the localized label, then 'Weekly', then the bracketed
		// id; a null or empty name leaves out the quoted part.
		if(name != null && !name.isEmpty())
		{
			b.append("'").append(name).append("' ");
		}
		
		// The inherited id is dereferenced here, so it must be set before toString is called.
		b.append("[").append(id.toString()).append("]");
		
		return b.toString();
	}
}
