/*
 * Plain holder for a console id string and for group, user and last transaction counts, filled and
 * read through setters and getters.
 */
package com.dalralin.backup.server.api.configuration;

public class DccConfigSummary {

	private String consoleIDString;
	/**
	 * The int counters default to 0 when never set, so 0 cannot be told apart from unset.
	 */
	private int groupCount;
	private int userCount;
	private int lastDCCTransactionID;

	public DccConfigSummary() {
	}

	/**
	 * The property name is consoleID while the field is consoleIDString; bean-based code sees
	 * consoleID.
	 */
	public void setConsoleID( String consoleIDString ) {
		this.consoleIDString = consoleIDString;
	}

	public String getConsoleID() {
		return this.consoleIDString;
	}

	public void setGroupCount( int groupCount ) {
		this.groupCount = groupCount;
	}

	public int getGroupCount() {
		return this.groupCount;
	}

	public void setUserCount( int userCount ) {
		this.userCount = userCount;
	}

	public int getUserCount() {
		return this.userCount;
	}

	public void setLastDCCTransactionID( int lastTransid ) {
		this.lastDCCTransactionID = lastTransid;
	}

	public int getLastDCCTransactionID() {
		return this.lastDCCTransactionID;
	}

}
