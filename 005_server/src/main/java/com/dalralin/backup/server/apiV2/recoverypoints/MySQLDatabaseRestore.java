/*
 * Carries the parameters of a MySQL database restore as an XML-bindable, serializable bean: an
 * encryption passphrase, the database names, and a map of extra mysqld command-line options.
 */
package com.dalralin.backup.server.apiV2.recoverypoints;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * propOrder fixes the element order in the XML form, and each name in it must match a bean
 * property.
 */
@XmlRootElement
@XmlType(propOrder={"encryptionPassphrase", "databaseNames", "mysqldCommandLineOptions"})
public class MySQLDatabaseRestore implements Serializable {
	static final long serialVersionUID = 1L;
	protected String encryptionPassphrase;
	protected List<String> databaseNames = new ArrayList<>();
	// Left null until set, unlike databaseNames, so callers of getMysqldCommandLineOptions must
	// handle null.
	protected Map<String,String> mysqldCommandLineOptions = null;
	
	public MySQLDatabaseRestore() { }
	
	public String getEncryptionPassphrase() {
		return encryptionPassphrase;
	}

	public void setEncryptionPassphrase(String encryptionPassphrase) {
		this.encryptionPassphrase = encryptionPassphrase;
	}

	public List<String> getDatabaseNames() {
		// Replaces a null list lazily, so callers always get a non-null list they can add to
		// directly.
		if(databaseNames == null) {
			databaseNames = new ArrayList<String>();
		}
		return databaseNames;
	}

	public void setDatabaseNames(List<String> databaseNames) {
		// Turns null into a fresh empty list; any other list is stored by reference, so later
		// changes the caller makes show through.
		if(databaseNames == null) {
			this.databaseNames = new ArrayList<String>();
		} else {
			this.databaseNames = databaseNames;
		}
	}
	
	public Map<String,String> getMysqldCommandLineOptions() {
		return this.mysqldCommandLineOptions;
	}

	public void setMysqldCommandLineOptions(Map<String,String> additionalOptions) {
		this.mysqldCommandLineOptions = additionalOptions;
	}
	
}
