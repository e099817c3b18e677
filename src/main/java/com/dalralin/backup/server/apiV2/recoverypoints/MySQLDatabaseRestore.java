/*
 * Holds a MySQL database restore request, a passphrase plus the names of the databases to restore,
 * bound to XML by JAXB with the passphrase element written before the names.
 */
package com.dalralin.backup.server.apiV2.recoverypoints;

import java.io.Serializable;
import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement
@XmlType(propOrder = { "encryptionPassphrase", "databaseNames" })
public class MySQLDatabaseRestore implements Serializable {

	static final long serialVersionUID = 1L;

	protected String encryptionPassphrase;

	protected List<String> databaseNames = new java.util.ArrayList<String>();

	public String getEncryptionPassphrase() {
		return encryptionPassphrase;
	}

	public void setEncryptionPassphrase(String encryptionPassphrase) {
		this.encryptionPassphrase = encryptionPassphrase;
	}

	// Null is replaced on read and on set, so callers always get a list they can add to; a
	// non-null list passed to the setter is kept as that same list.
	public List<String> getDatabaseNames() {
		if (databaseNames == null) {
			databaseNames = new java.util.ArrayList<String>();
		}
		return this.databaseNames;
	}

	public void setDatabaseNames(List<String> databaseNames) {
		this.databaseNames = ((databaseNames == null) ? new java.util.ArrayList<String>() : databaseNames);
	}

}
