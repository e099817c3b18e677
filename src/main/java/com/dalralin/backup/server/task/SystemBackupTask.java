/*
 * Copies a fixed list of tables from the production database into a new H2 database and then
 * rotates the backup directories on disk. The production JDBC connection comes from the Hibernate
 * session behind the JPA entity manager. All tables are copied in one transaction into a temp
 * directory. Only after that commit does "current" become "old" and "temp" become "current", so a
 * failed copy never replaces the existing current backup. Progress is counted per table in the
 * stats object created by the inherited setUp, which run calls first.
 */
package com.dalralin.backup.server.task;

import com.dalralin.H2Wrapper;
import com.dalralin.backup.server.i18n.I18NUtil;
import com.dalralin.backup.server.om.entity.EntityManagerFacade;
import com.dalralin.backup.server.om.entity.TaskState;
import com.dalralin.backup.server.om.install.InitH2;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.persistence.EntityManager;

import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.hibernate.jdbc.Work;

public class SystemBackupTask extends SystemTask {
	private static final long serialVersionUID = 1L;
	
	/**
	 * Tables copied, in this order, from the production database into the backup database.
	 */
	public final static List<String> TABLES_TO_IMPORT = new ArrayList<String>(Arrays.asList(
            // server tree
            "CDPSERVER",
                "CDPSERVERDATA",
                
            // global transactions table
            "TRANSACTIONS",
            
                // server table
                "SERVICERECORD",
                
                "R1_USER",
                "R1GROUP",
                
                // agent tree
                "AGENT",
                "PAIREDCDPSERVER",
                "VOLUME",
                
                "USERDATA",
                "AGENTDATA",
                "VOLUMEDATA",
                "DISKSAFEPOINTER",
                
                "TASKINSTANCE",
                "AGENTTASKINSTANCE",
                "CONTROLPANELINSTANCE",
                
                "CPINSTANCE_TASKINSTANCE",
                "DISKSAFETASKINSTANCE",
                "HYPERVINSTANCE",
                "REPORTINGTASKINSTANCE",
                    
                "TASKINSTANCEDATA",
                "TASKSCHEDULE",
                
                // agent relationships
                    "GROUPAGENTPERMISSION",
                    "GROUPUSERS",
                    "REPORTRECIPIENT_GROUPS",
                    "REPORTRECIPIENT_USERS",
                    "REPORTVIEW_GROUPS",
                    "REPORTVIEW_USERS",
                    "USERADMINS",
                    "USERAGENTPERMISSION",
                    "VOLUMEGROUPS",
                    "VOLUMEUSERS"
            ));
	
	
	public SystemBackupTask(TaskExecutionContext ctx) {
		super(ctx);
	}
	
	@Override
	public void run() throws InterruptedException {
		try{
			// setUp must come first: it creates the stats object that systemBackup uses, so stats
			// would be null without it.
			setUp();
			systemBackup();
		}catch(TaskException e) {
			assureAlertErrorWithException(e,
					"Errors.Main.error-while-backing-up-system",
					"Errors.unknown-task-error");
		}
	}
	
	/**
	 * Returns true, so this task may be scheduled, unlike VacuumTask, which returns false.
	 */
	public boolean scheduleable() {
		return true;
	}
	

	protected void systemBackup() throws InterruptedException {
		checkInterrupt();
		setRunningStatusAndLogInfo("Messages.Main.performing-system-backup");
		
		// one task per imported table
		stats.setTaskCount(TABLES_TO_IMPORT.size());
		// Saved before any table is copied, so observers see 0 of N rather than an empty total.
		saveTaskExecutionContext();

		EntityManager em = EntityManagerFacade.getEntityManager();
		try {
			// doWork passes the session's own JDBC connection to the Work, so the reads below use
			// production data. Hibernate reports a failure of the Work, including an SQLException
			// thrown from it, as a HibernateException, which the outer catch handles.
			Session hs = (Session) em.getDelegate();
			
			try {

				hs.doWork(new Work() {
					@Override
					public void execute(Connection conn) throws SQLException {
							
						// Backups live in three sibling directories under the H2 data path: "old",
						// "current" and "temp".
						File h2BackupOld = new File(H2Wrapper.getInstance().getCompleteDataPath("h2-backup-old"));
						File h2BackupCurrent = new File(H2Wrapper.getInstance().getCompleteDataPath("h2-backup-current"));
						File h2BackupTemp = new File(H2Wrapper.getInstance().getCompleteDataPath("h2-backup-temp"));
						
						// Clear the temporary location before creating a new H2 database there (which is to be set current)
						try {
							if(h2BackupTemp.exists()) {
								// Leftovers from an earlier failed run are removed so the new
								// database starts empty. cleanDirectory also deletes the directory
								// itself.
								cleanDirectory(h2BackupTemp);
							}
						}catch(SQLException ex) {
							throw ex;
						}
						
									
						// Copy database
						// Note that this transaction only covers the temporary database
						String h2ConnectionUrl = H2Wrapper.getInstance().getConnectionURL("h2-backup-temp");
						// This is a second connection, to the temp database, and it is separate
						// from the production connection.
						Connection newConn = DriverManager.getConnection(h2ConnectionUrl );
						try {
							InitH2.initDatabase(newConn);
							// The schema is created before auto-commit is switched off, so all the
							// table imports that follow form a single transaction.
							newConn.setAutoCommit(false);
							
							// Populate tables from production
							for(String tTable : TABLES_TO_IMPORT) { 
								// Checked between tables, so a cancel stops at a table boundary.
								// The InterruptedException is turned into an SQLException below
								// because Work.execute may only throw SQLException.
								checkInterrupt();
								InitH2.importFromTable(conn, newConn, tTable);
								stats.increaseSuccessfulTask();
								// Saving after each table publishes progress while the copy is
								// still running.
								saveTaskExecutionContext();
							}
							newConn.commit();
						}catch(SQLException se) {
							newConn.rollback();
							throw se;
						}catch(InterruptedException e) {
							newConn.rollback();
							throw new SQLException(I18NUtil.getLocalizedMessage("Errors.Main.interrupted"), e);
						}finally {
							// Closed on every path, including after a rollback.
							newConn.close();
						}
						
						try {
							// "old" is deleted only when "current" also exists, because "current"
							// is about to be renamed onto it. If there is no "current", the
							// existing "old" is kept.
							if(h2BackupOld.exists()) {
								try {
									if(h2BackupCurrent.exists()) {
										cleanDirectory(h2BackupOld);
									}
								}catch(SQLException e) {
									throw e;
								} 
							}
						}catch(SQLException e) {
							throw e;
						}
						
						// ok, now that the new backup database has succeeded, the "current" 
						// directory becomes "old" and the temporary directory becomes "current"
						try {
							// Runs only after the commit above. If this rename fails, the
							// exception also skips the temp-to-current rename, so "current" stays
							// untouched.
							if(h2BackupCurrent.exists()) {
								if(!h2BackupCurrent.renameTo(h2BackupOld)) {
									throw new SQLException(I18NUtil.getLocalizedMessage("Errors.Main.failed-to-rename-x-to-y", 
											h2BackupCurrent.getAbsolutePath(), h2BackupOld.getAbsolutePath()));
								}
							}
						}catch(SQLException e) {
							throw e;
						}
						
						
						try {
							// The new database becomes "current" only after the previous "current"
							// has moved out of the way.
							if(h2BackupTemp.exists()) {
								if(!h2BackupTemp.renameTo(h2BackupCurrent)) {
									throw new SQLException(I18NUtil.getLocalizedMessage("Errors.Main.failed-to-rename-x-to-y",
											h2BackupTemp.getAbsolutePath(), h2BackupCurrent.getAbsolutePath()));
								}
							}
						}catch(SQLException e) {
							throw e;
						}
					}
				});
				
			}catch(HibernateException pe) {
				assureAlertErrorWithException(pe, "Errors.Main.error-while-backing-up-system", "Errors.Main.error-while-backing-up-system");
				// An alert alone does not mark failure, so the task state is also set to ERROR
				// here.
				ctx.setState(TaskState.ERROR);
			}
		}finally {
			// Closed only after doWork returns, because the Work uses this entity manager's
			// connection.
			em.close();
		}
	}
	
	/**
	 * Recursively deletes the contents of a directory and then the directory itself.
	 * @param directory directory to delete
	 * @throws SQLException in case a file or the directory can not be deleted
	 */
	protected void cleanDirectory(File directory)
	    throws SQLException {
	    try {
	    	// A non-directory argument raises an unchecked RuntimeException, not the declared
	    	// SQLException.
	    	if ( !directory.isDirectory() ) {
		        throw new RuntimeException("File specified is not a directory");
		    }

	        File[] files = directory.listFiles();          

	        for ( File file : files ) {
	        	try {
		            if ( file.isDirectory() ) {
		                // The recursive call deletes the subdirectory itself, so continue skips
		                // the file delete below.
		                cleanDirectory( file );
		                continue;
		            }
	        	}catch(SQLException e) {
	        		throw e;
	        	}

	        	try {
		            if ( !file.delete() ) {
		                throw new SQLException(I18NUtil.getLocalizedMessage("Messages.failed-to-delete-x", file.getAbsolutePath()));
		            }
	        	} catch(SQLException e) {
	        		throw e;
	        	}
	        }
	    }catch(SQLException e) {
	    	throw e;
	    }

	    try {
	    	// Deleted last because deleting a directory fails while it still has entries.
	    	if ( !directory.delete() ) {
	    		throw new SQLException(I18NUtil.getLocalizedMessage("Messages.failed-to-delete-x", directory.getAbsolutePath()));
	    	}
	    }catch(SQLException e) {
	    	throw e;
	    }
	}
}
