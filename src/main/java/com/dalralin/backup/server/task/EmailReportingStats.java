/*
 * Serializable holder of seven lists, each created empty so that no getter returns null. There are
 * no setters: callers fill in a run's audience by adding to the lists the getters return, which
 * are the live lists rather than copies. The user and group lists are independent, and nothing
 * here keeps one user or group from appearing in several of them.
 */
package com.dalralin.backup.server.task;

import com.dalralin.backup.server.om.entity.Group;
import com.dalralin.backup.server.om.entity.User;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Who an email report run was for, as older versions kept it with the run (context data key
 * "emailStats"): the users and groups that may view the report, the users and groups it was sent
 * to, and plain email addresses. UpgradeV6 reads these back into the report's recipients.
 */
public class EmailReportingStats implements Serializable {
	static final long serialVersionUID = 1L;

	protected ArrayList<User> viewUsers = new ArrayList<User>();
	protected ArrayList<Group> viewGroups = new ArrayList<Group>();
	protected ArrayList<User> users = new ArrayList<User>();
	protected ArrayList<Group> groups = new ArrayList<Group>();
	protected ArrayList<User> recipientUsers = new ArrayList<User>();
	protected ArrayList<Group> recipientGroups = new ArrayList<Group>();
	/**
	 * Addresses are plain strings, and their form is not checked.
	 */
	protected ArrayList<String> emailAddresses = new ArrayList<String>();

	public ArrayList<User> getViewUsers() {
		return viewUsers;
	}

	public ArrayList<Group> getViewGroups() {
		return viewGroups;
	}

	public ArrayList<User> getUsers() {
		return users;
	}

	public ArrayList<Group> getGroups() {
		return groups;
	}

	public ArrayList<User> getRecipientUsers() {
		return recipientUsers;
	}

	public ArrayList<Group> getRecipientGroups() {
		return recipientGroups;
	}

	public ArrayList<String> getEmailAddresses() {
		return emailAddresses;
	}
}
