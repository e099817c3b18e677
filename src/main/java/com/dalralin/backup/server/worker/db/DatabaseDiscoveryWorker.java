/*
 * Runs discovery for a single database as a cancellable worker step. run() first calls discover()
 * on the database itself. Unless full discovery was switched off, it then walks the database's
 * tables, stored procedures and views in that order, calling discover() on each one. Before each
 * phase and each object it checks for interruption and posts a status message. Any
 * DatabaseInstanceException is wrapped in a WorkerException that names the object and the
 * database, and this ends the run at that point.
 */
package com.dalralin.backup.server.worker.db;

import com.dalralin.backup.server.db.DatabaseConnection;
import com.dalralin.backup.server.db.DatabaseInstanceException;
import com.dalralin.backup.server.db.discovery.DatabaseDiscovery;
import com.dalralin.backup.server.db.discovery.StoredProcedureDiscovery;
import com.dalralin.backup.server.db.discovery.TableDiscovery;
import com.dalralin.backup.server.db.discovery.ViewDiscovery;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.worker.BaseWorker;
import com.dalralin.backup.server.worker.WorkerException;

import mazz.i18n.annotation.I18NMessage;

public class DatabaseDiscoveryWorker 
	extends
		BaseWorker 
{
	@I18NMessage("Performing database discovery on database ''{0}''")
	public static final String PERFORMING_DATABASE_DISCOVERY_ON_DATABASE = "Messages.Main.performing-database-discovery-on-database";
	
	@I18NMessage("Failed to read database details for database ''{0}''")
	public static final String FAILED_TO_READ_DATABASE_DETAILS_FOR_DATABASE = "Errors.Main.failed-to-read-database-details-for-database";
	
	@I18NMessage("Performing table discovery on database ''{0}''")
	public static final String PERFORMING_TABLE_DISCOVERY_ON_DATABASE = "Messages.Main.performing-table-discovery-on-database";
	
	@I18NMessage("Reading details for table ''{0}'' in database ''{1}''")
	public static final String READING_DETAILS_FOR_TABLE_IN_DATABASE = "Messages.Main.reading-details-for-table-in-database";
	
	@I18NMessage("Failed to read table details for table ''{0}'' in database ''{1}''")
	public static final String FAILED_TO_READ_TABLE_DETAILS_FOR_TABLE_IN_DATABASE = "Errors.Main.failed-to-read-table-details-for-table-in-database";
	
	@I18NMessage("Performing stored procedure discovery on database ''{0}''")
	public static final String PERFORMING_STORED_PROCEDURE_DISCOVERY_ON_DATABASE = "Messages.Main.performing-stored-procedure-discovery-on-database"; 
	
	@I18NMessage("Reading details for stored procedure ''{0}'' in database ''{1}''")
	public static final String READING_DETAILS_FOR_STORED_PROCEDURE_IN_DATABASE = "Messages.Main.reading-details-for-stored-procedure-in-database";
	
	@I18NMessage("Failed to read stored procedure details for stored procedure ''{0}'' in database ''{1}''")
	public static final String FAILED_TO_READ_STORED_PROCEDURE_DETAILS_FOR_STORED_PROCEDURE_IN_DATABASE = "Errors.Main.failed-to-read-stored-procedure-details-for-stored-procedure-in-database";
	
	@I18NMessage("Performing view discovery on database ''{0}''")
	public static final String PERFORMING_VIEW_DISCOVERY_ON_DATABASE = "Messages.Main.performing-view-discovery-on-database";
	
	@I18NMessage("Reading details for view ''{0}'' in database ''{1}''")
	public static final String READING_DETAILS_FOR_VIEW_IN_DATABASE = "Messages.Main.reading-details-for-view-in-database";
	
	@I18NMessage("Failed to read view details for view ''{0}'' in database ''{1}''")
	public static final String FAILED_TO_READ_VIEW_DETAILS_FOR_VIEW_IN_DATABASE = "Errors.Main.failed-to-read-view-details-for-view-in-database";
	
	
	/**
	 * Defaults to true and is changed only by the four-argument constructor; when false, run()
	 * returns right after the database-level discover(), and no tables, procedures or views are
	 * examined.
	 */
	protected transient boolean fullDiscovery = true;
	protected transient DatabaseConnection connection;
	/**
	 * Supplies the database name used in every status and error message, and the table, procedure
	 * and view lists that run() walks; getDatabaseDiscovery() hands back this same instance.
	 */
	protected transient DatabaseDiscovery discovery;
	
	public DatabaseDiscoveryWorker(TaskExecutionContext executionContext, DatabaseConnection connection, DatabaseDiscovery discovery) {
		super(executionContext);
		this.connection = connection;
		this.discovery = discovery;
	}
	/**
	 * Delegates to the three-argument constructor first, so fullDiscovery is overwritten only
	 * after the other fields are set.
	 */
	public DatabaseDiscoveryWorker(TaskExecutionContext executionContext, DatabaseConnection connection, DatabaseDiscovery discovery, boolean fullDiscovery) {
		this(executionContext, connection, discovery);
		this.fullDiscovery = fullDiscovery;
	}
	public DatabaseDiscovery getDatabaseDiscovery() {
		return discovery;
	}
	@Override
	public void run() 
		throws 
			WorkerException, 
			InterruptedException 
	{
		// Checked before any status is posted, so an interrupted worker neither reports progress
		// nor touches the database.
		checkInterrupt();
		this.setRunningStatus(PERFORMING_DATABASE_DISCOVERY_ON_DATABASE, discovery.getName());
		try {
			discovery.discover();
		} catch (DatabaseInstanceException e) {
			// Wrapped so callers only see WorkerException; the message takes the database name as
			// its single argument.
			throw new WorkerException(e, FAILED_TO_READ_DATABASE_DETAILS_FOR_DATABASE, discovery.getName());
		}
		if(!fullDiscovery) {
			return;
		}
		// Discover tables
		checkInterrupt();
		this.setRunningStatus(PERFORMING_TABLE_DISCOVERY_ON_DATABASE, discovery.getName());
		// The lists are read only after the database-level discover() has returned, and each
		// element's own discover() runs in list order.
		for(TableDiscovery tableDiscovery : discovery.getTables()) {
			checkInterrupt();
			// Per-object progress goes to verbose status, while the start of each phase uses the
			// normal running status.
			this.setVerboseRunningStatus(READING_DETAILS_FOR_TABLE_IN_DATABASE, tableDiscovery.getName(), discovery.getName());
			try {
				tableDiscovery.discover();
			} catch (DatabaseInstanceException e) {
				// The first failing table aborts the run, so later tables and the procedure and
				// view phases are skipped; the message takes the table name, then the database
				// name.
				throw new WorkerException(e, FAILED_TO_READ_TABLE_DETAILS_FOR_TABLE_IN_DATABASE, tableDiscovery.getName(), discovery.getName());
			}
		}
		// Discover stored procedures
		checkInterrupt();
		this.setRunningStatus(PERFORMING_STORED_PROCEDURE_DISCOVERY_ON_DATABASE, discovery.getName());
		for(StoredProcedureDiscovery storedProcedureDiscovery : discovery.getStoredProcedures()) {
			// Interrupts are checked between individual objects, not only between phases, so a
			// long list can be stopped part way through.
			checkInterrupt();
			this.setVerboseRunningStatus(READING_DETAILS_FOR_STORED_PROCEDURE_IN_DATABASE, storedProcedureDiscovery.getName(), discovery.getName());
			try {
				storedProcedureDiscovery.discover();
			} catch (DatabaseInstanceException e) {
				// Same fail-fast handling as for tables: the procedure name comes first, then the
				// database name, and the view phase never runs.
				throw new WorkerException(e, FAILED_TO_READ_STORED_PROCEDURE_DETAILS_FOR_STORED_PROCEDURE_IN_DATABASE, storedProcedureDiscovery.getName(), discovery.getName());
			}
		}
		// Discover views
		checkInterrupt();
		this.setRunningStatus(PERFORMING_VIEW_DISCOVERY_ON_DATABASE, discovery.getName());
		for(ViewDiscovery viewDiscovery : discovery.getViews()) {
			checkInterrupt();
			this.setVerboseRunningStatus(READING_DETAILS_FOR_VIEW_IN_DATABASE, viewDiscovery.getName(), discovery.getName());
			try {
				viewDiscovery.discover();
			} catch (DatabaseInstanceException e) {
				// A failure here ends the run with the earlier tables and procedures already
				// discovered; nothing is undone.
				throw new WorkerException(e, FAILED_TO_READ_VIEW_DETAILS_FOR_VIEW_IN_DATABASE, viewDiscovery.getName(), discovery.getName());
			}
		}
	}
}
