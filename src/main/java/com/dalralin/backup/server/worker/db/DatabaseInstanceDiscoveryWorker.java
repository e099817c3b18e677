/*
 * Discovers the database instance behind a given connection as a cancellable worker step. run()
 * posts a status naming the connection's host and asks InstanceDiscoveryFactory for a discovery
 * object for that connection. It keeps that object in a field and calls discover() on it. A
 * DatabaseInstanceException becomes a WorkerException, and the connection reported by the
 * discovery object is closed in a finally block. Callers read the result through
 * getInstanceDiscovery() after run() finishes.
 */
package com.dalralin.backup.server.worker.db;

import com.dalralin.backup.server.db.DatabaseConnection;
import com.dalralin.backup.server.db.DatabaseInstanceException;
import com.dalralin.backup.server.db.discovery.InstanceDiscovery;
import com.dalralin.backup.server.db.discovery.InstanceDiscoveryFactory;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.worker.BaseWorker;
import com.dalralin.backup.server.worker.WorkerException;

import mazz.i18n.annotation.I18NMessage;

public class DatabaseInstanceDiscoveryWorker 
	extends
		BaseWorker
{
	@I18NMessage("Failed to connect to remote database server")
	public static final String FAILED_TO_CONNECT_TO_REMOTE_DATABASE_SERVER = "Errors.Main.failed-to-connect-to-remote-database-server";
	
	@I18NMessage("Failed to read database instance details from server")
	public static final String FAILED_TO_READ_DATABASE_INSTANCE_DETAILS_FROM_SERVER = "Errors.Main.failed-to-read-database-instance-details-from-server";
	
	@I18NMessage("Errors encountered discovering databases")
	public static final String ERRORS_ENCOUNTERED_DISCOVERING_DATABASES = "Alerts.Main.errors-encountered-discovering-databases";
	
	@I18NMessage("Performing database discovery on host ''{0}''")
	public static final String PERFORMING_DATABASE_DISCOVERY_ON_HOST = "Messages.Main.performing-database-discovery-on-host";
	
	protected transient DatabaseConnection connection;
	/**
	 * Null until run() reaches the factory call, so getInstanceDiscovery() returns null before
	 * that point.
	 */
	protected transient InstanceDiscovery instanceDiscovery;
	
	public DatabaseInstanceDiscoveryWorker(TaskExecutionContext executionContext, DatabaseConnection connection) {
		super(executionContext);
		this.connection = connection;
	}
	public InstanceDiscovery getInstanceDiscovery() {
		return instanceDiscovery;
	}
	@Override
	public void run() 
		throws 
			WorkerException, 
			InterruptedException 
	{		
		
		checkInterrupt();
		this.setRunningStatus(PERFORMING_DATABASE_DISCOVERY_ON_HOST, connection.getConnectionInfo().getHostName());
		
		checkInterrupt();
		// Assigned before discover() is called, so the object stays available to callers even when
		// discovery then fails.
		instanceDiscovery = InstanceDiscoveryFactory.getInstanceDiscovery(connection);
		try {
			// Kick off discovery
			instanceDiscovery.discover();
		} catch (DatabaseInstanceException e) {
			throw new WorkerException(e, FAILED_TO_READ_DATABASE_INSTANCE_DETAILS_FROM_SERVER);	
		} finally {
			// Close the connection when done
			if(instanceDiscovery.getConnection() != null) {
				instanceDiscovery.getConnection().close();
			}
		}
	}
}
