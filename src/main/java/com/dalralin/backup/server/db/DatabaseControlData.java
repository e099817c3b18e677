/*
 * Groups an instance's DBConfig with a numeric status and the runner, stopper and pinger that act
 * on it; the config, runner, stopper and pinger are null until passed in or set.
 */
package com.dalralin.backup.server.db;

public abstract class DatabaseControlData
{
	private DBConfig databaseConfig = null;
	
	/**
	 * Starts at 0, the same value as DatabaseManagerStatus.DATABASE_STATUS_NOTSTARTED.
	 */
	private int status = 0;
	
	private ExternalDatabaseRunner edr = null;
	private ExternalDatabaseStopper eds = null;
	private ExternalDatabasePinger edp = null;	
	
	public DatabaseControlData()
	{
	}
	
	public DatabaseControlData(DBConfig databaseConfig)
	{
		this();
		this.databaseConfig = databaseConfig;
	}
	
	public ExternalDatabaseRunner getRunner()
	{
		return edr;		
	}
	
	public ExternalDatabaseStopper getStopper()
	{
		return eds;
	}
	
	public ExternalDatabasePinger getPinger()
	{
		return edp;
	}
	
	public DBConfig getDatabaseConfig()
	{
		return databaseConfig;		
	}
	
	public String getUID()
	{
		// Delegates to the config, so this throws NullPointerException after the no-argument
		// constructor, since no setter supplies a config later.
		return databaseConfig.getUID();
	}
	
	public void setUID(String newUID)
	{
		databaseConfig.setUID(newUID);
	}
	
	public int getStatus()
	{
		return status;		
	}
	
	public void setStatus(int status)
	{
		this.status = status;
	}
	
	public void setRunner(ExternalDatabaseRunner inputRunner)
	{
		this.edr = inputRunner;
	}
	
	public void setStopper(ExternalDatabaseStopper inputStopper)
	{
		this.eds = inputStopper;
	}
	
	public void setPinger(ExternalDatabasePinger inputPinger)
	{
		this.edp = inputPinger;
	}
}
