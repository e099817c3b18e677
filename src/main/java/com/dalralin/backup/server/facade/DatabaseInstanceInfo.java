/*
 * Builds a serializable snapshot of a database instance together with the recovery point
 * membership it belongs to. The constructor reads the common fields from any DatabaseInstance and
 * fills the connection and directory fields only for the MySQL type. After that the object is
 * read-only through its getters. Equality and hashing use only hostname, id, port and membership,
 * so the other fields never affect identity.
 */
package com.dalralin.backup.server.facade;

import com.dalralin.backup.server.db.SupportedDatabaseType;
import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabaseInstance;
import com.dalralin.backup.server.disksafe.metadata.entity.db.mysql.MySQLDatabaseInstance;

import java.io.Serializable;

public class DatabaseInstanceInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long id;
	
	private RecoveryPointMembershipInfo recoveryPointMembershipInfo;
	
	private String hostname;
	private Integer portNumber;
	private String username;
	private String password;
	private String databaseVersion;
	private String name;
	private String alternateDataDir;
	private String alternateInstallDir;
	
	private SupportedDatabaseType dbType;
	
	public DatabaseInstanceInfo(RecoveryPointMembershipInfo recoveryPointMembershipInfo,DatabaseInstance dbInstance){
		this.recoveryPointMembershipInfo = recoveryPointMembershipInfo;
		this.id = dbInstance.getId();
		this.dbType = dbInstance.getDataBaseType();
		this.databaseVersion = dbInstance.getDatabaseVersion();
		this.name = dbInstance.getName();
		// For any type other than MYSQL, hostname, port, credentials and both alternate
		// directories stay null. The cast relies on a MYSQL-typed instance being a
		// MySQLDatabaseInstance; an instance of any other class would throw ClassCastException
		// here.
		if(SupportedDatabaseType.MYSQL.equals(dbType) == true) {
			MySQLDatabaseInstance mysql = (MySQLDatabaseInstance) dbInstance;
			this.hostname = mysql.getHostname();
			this.portNumber = mysql.getPortNumber();
			this.username = mysql.getUsername();
			this.password = mysql.getPassword();
			this.alternateDataDir = mysql.getAlternateDataDir();
			this.alternateInstallDir = mysql.getAlternateInstallDir();
		}
	}
	
	public Long getId() {
		return id;
	}
	
	public RecoveryPointMembershipInfo getRecoveryPointMembershipInfo() {
		return recoveryPointMembershipInfo;
	}

	public String getHostname() {
		return hostname;
	}

	public Integer getPortNumber() {
		return portNumber;
	}

	public String getUsername() {
		return username;
	}

	public String getPassword() {
		return password;
	}

	public String getDatabaseVersion() {
		return databaseVersion;
	}

	public String getName() {
		return name;
	}

	public String getAlternateDataDir() {
		return alternateDataDir;
	}

	public String getAlternateInstallDir() {
		return alternateInstallDir;
	}

	@Override
	public int hashCode() {
		// Combines the same four fields that equals compares, so equal objects hash alike, and a
		// null field adds 0. For example, with all four fields null the result goes from 1 to 31,
		// then 961, then 29791, then 923521.
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((hostname == null) ? 0 : hostname.hashCode());
		result = prime * result + ((id == null) ? 0 : id.hashCode());
		result = prime * result
				+ ((portNumber == null) ? 0 : portNumber.hashCode());
		result = prime
				* result
				+ ((recoveryPointMembershipInfo == null) ? 0
						: recoveryPointMembershipInfo.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Requires an exact class match, so a subclass instance is never equal to this one even
		// when its fields match.
		if (getClass() != obj.getClass())
			return false;
		DatabaseInstanceInfo other = (DatabaseInstanceInfo) obj;
		// Two nulls count as equal. Name, version, credentials, directories and dbType are never
		// compared.
		if (hostname == null) {
			if (other.hostname != null)
				return false;
		} else if (!hostname.equals(other.hostname))
			return false;
		if (id == null) {
			if (other.id != null)
				return false;
		} else if (!id.equals(other.id))
			return false;
		if (portNumber == null) {
			if (other.portNumber != null)
				return false;
		} else if (!portNumber.equals(other.portNumber))
			return false;
		if (recoveryPointMembershipInfo == null) {
			if (other.recoveryPointMembershipInfo != null)
				return false;
		} else if (!recoveryPointMembershipInfo
				.equals(other.recoveryPointMembershipInfo))
			return false;
		return true;
	}
}
