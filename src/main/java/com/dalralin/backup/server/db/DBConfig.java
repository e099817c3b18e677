/*
 * Holds settings for one database instance: a UID, a temporary directory and a TCP port that each
 * constructor reserves from the shared DBPorts registry under that UID.
 */
package com.dalralin.backup.server.db;

import java.util.UUID;

/*
 * NOTE: This is a multi-use configuration class, so that we can spawn multiple instances
 * of databases on the same machine
 *
 */
public abstract class DBConfig
{
	private String UID = null;
	
	private Integer instancePort = null;
	
	private String temporaryDirectory = null;
	
	public DBConfig(String UID, String temporaryDirectory)
	{
		this.UID = UID;
		this.setTemporaryDirectory(temporaryDirectory);
		// Throws Error when every port in the DBPorts range is already reserved, so construction
		// fails.
		this.instancePort = DBPorts.getInstance().getNewPort(this.UID);
	}
	
	public DBConfig(String temporaryDirectory)
	{
		this.UID = UUID.randomUUID().toString();
		this.setTemporaryDirectory(temporaryDirectory);
		this.instancePort = DBPorts.getInstance().getNewPort(this.UID);
	}
	
	public String getUID()
	{
		return UID;
	}
	
	public void setUID(String newUID)
	{
		// The port reservation in DBPorts stays keyed by the UID given at construction.
		this.UID = newUID;
	}
	
	public abstract DatabaseConnectionInfo getConnectionInfo();
	
	public String getTemporaryDirectory() {
		return temporaryDirectory;
	}
	
	public Integer getDBPortsInfo() {
		return instancePort;
	}
	
	public void setTemporaryDirectory(String temporaryDirectory) {
		this.temporaryDirectory = temporaryDirectory;
	}
}
