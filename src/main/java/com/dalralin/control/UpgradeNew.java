/*
 * Builds the whole Control database schema from scratch over one JDBC connection and records it as
 * schema version 0. upgrade runs a fixed sequence. First, createVersionTable makes DBVERSION and
 * inserts its single row. Next come CREATE TABLE statements for agents, groups, users, volumes,
 * policies, disk safes, devices, tasks and reports. createUsersTable, called partway through,
 * makes USERS and seeds one super-user row. Most tables store each identifier as two BIGINT
 * columns, a LEAST half and a MOST half, while DEVICES and USERS use an auto-increment RECID key.
 * Each statement is prepared, executed once and closed in a finally block.
 */
package com.dalralin.control;

import com.dalralin.backup.server.facade.PasswordEncoder;
import com.dalralin.backup.server.om.uuid.UUID;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import mazz.i18n.LoggerFactory;
import mazz.i18n.annotation.I18NMessage;

import org.apache.log4j.Logger;

public class UpgradeNew implements Upgrade
{
	/**
	 * Localized logger. info is called with the message-key constants declared below rather than
	 * with literal text.
	 */
	protected static final mazz.i18n.Logger logger = LoggerFactory.getLogger(UpgradeNew.class);
	protected static final Logger debug = Logger.getLogger(UpgradeNew.class);
	
	public UpgradeNew() {

	}
	
	/**
	 * The annotation holds the default message text, and the string value is the key passed to
	 * logger.info. upgrade logs this constant before any table is built and the next one after all
	 * of them succeed.
	 */
	@I18NMessage("Building new Control database")
	public static final String BUILDING_NEW_DATABASE = "Messages.Main.building-new-database";
	
	@I18NMessage("Database created")
	public static final String CONTROL_DATABASE_CREATED = "Messages.Main.database-created";
	
	/**
	 * Expects a database that holds none of these tables. The DDL has no IF NOT EXISTS, so an
	 * existing table makes its CREATE throw SQLException, which stops the run at that point.
	 */
	@Override
	public void upgrade(DatabaseConnection dbConnection) throws SQLException
	{
		Connection connection = dbConnection.getConnection();
		logger.info(BUILDING_NEW_DATABASE);
		
		// A single variable is reused for every statement. Each one is closed and nulled before
		// the next is prepared, so at most one statement is open at a time.
		PreparedStatement ps = null;
		
		// Passes 0 so the OMVERSION column holds the same number that getVersion returns.
		createVersionTable(connection, 0);
		
		// Each agent row points at a CDP through the non-null CDPID pair. The owner pair may be
		// null, and the DEFAULT clauses fill port, OS type, owner permissions and addons when an
		// insert omits them.
		ps = connection
				.prepareStatement("CREATE TABLE AGENTS "
						+ "(AGENTIDLEAST BIGINT NOT NULL, "
						+ "AGENTIDMOST BIGINT NOT NULL, "
						+ "CDPIDLEAST BIGINT NOT NULL, "
						+ "CDPIDMOST BIGINT NOT NULL, "
						+ "DESCRIPTION VARCHAR(255) NOT NULL, "
						+ "HOSTNAME VARCHAR(255) NOT NULL, "
						+ "PORTNUMBER INT NOT NULL DEFAULT 1167, "
						+ "OSTYPE INT NOT NULL DEFAULT 0, "
						+ "OWNERIDLEAST BIGINT DEFAULT NULL, "
						+ "OWNERIDMOST BIGINT DEFAULT NULL, "
						+ "OWNERPERMISSIONS BIGINT NOT NULL DEFAULT 0, "
						+ "ADDONS BIGINT NOT NULL DEFAULT 0, "
						+ "VERSION VARCHAR(255), "
						+ "OSVERSION VARCHAR(255), "
						+ "DRIVERVERSION VARCHAR(255), "
						+ "PRIMARY KEY (AGENTIDLEAST,AGENTIDMOST))");
		// If executeUpdate throws, finally still closes the statement and the SQLException leaves
		// upgrade. Later tables are then not created, and nothing here drops the tables already
		// made.
		try {
			ps.executeUpdate();
		} finally {
			ps.close();
			ps = null;
		}
		
		// The key spans both id pairs, so an agent and group can be linked only once; a duplicate
		// insert is rejected. PERMBITMASK starts at 0 when an insert omits it.
		ps = connection.prepareStatement("CREATE TABLE AGENTGROUP "
						+ "(AGENTIDLEAST BIGINT NOT NULL, "
						+ "AGENTIDMOST BIGINT NOT NULL, "
						+ "GROUPIDLEAST BIGINT NOT NULL, "
						+ "GROUPIDMOST BIGINT NOT NULL, "
						+ "PERMBITMASK INT NOT NULL DEFAULT 0, "
						+ "PRIMARY KEY (AGENTIDLEAST,AGENTIDMOST,GROUPIDLEAST,GROUPIDMOST))");
		try {
			
			ps.executeUpdate();
		}
		finally {
			ps.close();
			ps = null;
		}
		
		ps = connection.prepareStatement("CREATE TABLE AGENTUSER "
						+ "(AGENTIDLEAST BIGINT NOT NULL, "
						+ "AGENTIDMOST BIGINT NOT NULL, "
						+ "USERIDLEAST BIGINT NOT NULL, "
						+ "USERIDMOST BIGINT NOT NULL, "
						+ "PERMBITMASK INT NOT NULL DEFAULT 0, "
						+ "PRIMARY KEY (AGENTIDLEAST,AGENTIDMOST,USERIDLEAST,USERIDMOST))");
		try {
			ps.executeUpdate();
		} finally {
			ps.close();
			ps = null;
		}
		
		// Only the id pair and DESCRIPTION are required. PRODUCTTYPE defaults to 0, and the other
		// settings and license fields may be null.
		ps = connection.prepareStatement("CREATE TABLE CDPS "
						+ "(CDPIDLEAST BIGINT NOT NULL, "
						+ "CDPIDMOST BIGINT NOT NULL, "
						+ "APIPORT INT, "
						+ "APISSLPORT INT, "
						+ "COMSSLPORT INT, "
						+ "DESCRIPTION VARCHAR(255) NOT NULL, "
						+ "IPHOST VARCHAR(255), "
						+ "ISSSL BIT, "
						+ "NAME VARCHAR(255), "
						+ "SERVERKEY VARCHAR(255), "
						+ "WEBPORT INT, "
						+ "WEBSSLPORT INT, "
						+ "PRODUCTTYPE INT NOT NULL DEFAULT 0, "
						+ "OSTYPE INT, "
						+ "PRODUCTVERSION VARCHAR(255), "
						+ "LICENSEVALID BIT, "
						+ "ENABLED bit, "
						+ "LICENSETYPE VARCHAR(255), "
						+ "LICENSEEXPIRES DATETIME, "
						+ "PRIMARY KEY (CDPIDLEAST,CDPIDMOST))");
		try {
			ps.executeUpdate();
		} finally {
			ps.close();
			ps = null;
		}
		
		// Only the id pair is required; NAME and DESCRIPTION may be null.
		ps = connection.prepareStatement("CREATE TABLE GROUPS "
						+ "(GROUPIDLEAST BIGINT NOT NULL, "
						+ "GROUPIDMOST BIGINT NOT NULL, "
						+ "DESCRIPTION VARCHAR(255), "
						+ "NAME VARCHAR(255), "
						+ "PRIMARY KEY (GROUPIDLEAST,GROUPIDMOST))");
		try {
			ps.executeUpdate();
		} finally {
			ps.close();
			ps = null;
		}
		
		ps = connection.prepareStatement("CREATE TABLE GROUPUSER "
						+ "(GROUPIDLEAST BIGINT NOT NULL, "
						+ "GROUPIDMOST BIGINT NOT NULL, "
						+ "USERIDLEAST BIGINT NOT NULL, "
						+ "USERIDMOST BIGINT NOT NULL, "
						+ "PRIMARY KEY (GROUPIDLEAST,GROUPIDMOST,USERIDLEAST,USERIDMOST))");
		try {
			ps.executeUpdate();
		} finally {
			ps.close();
			ps = null;
		}
		
		ps = connection.prepareStatement("CREATE TABLE GROUPVOLUME "
						+ "(GROUPIDLEAST BIGINT NOT NULL, "
						+ "GROUPIDMOST BIGINT NOT NULL, "
						+ "VOLUMEIDLEAST BIGINT NOT NULL, "
						+ "VOLUMEIDMOST BIGINT NOT NULL, "
						+ "PRIMARY KEY (GROUPIDLEAST,GROUPIDMOST,VOLUMEIDLEAST,VOLUMEIDMOST))");
		try {
			ps.executeUpdate();
		} finally {
			ps.close();
			ps = null;
		}
		
		// USERS is created here together with its seed row. None of the DDL declares FOREIGN KEY
		// clauses, so the database places no order on these tables.
		createUsersTable(connection);
		
		// Links a sub-user id to an admin id. The four-column key allows each pair only once, and
		// one sub-user may appear with several admins.
		ps = connection.prepareStatement("CREATE TABLE SUBUSERADMIN "
						+ "(SUBUSERIDLEAST BIGINT NOT NULL, "
						+ "SUBUSERIDMOST BIGINT NOT NULL, "
						+ "ADMINIDLEAST BIGINT NOT NULL, "
						+ "ADMINIDMOST BIGINT NOT NULL, "
						+ "PRIMARY KEY (SUBUSERIDLEAST,SUBUSERIDMOST,ADMINIDLEAST,ADMINIDMOST))");
		try {
			ps.executeUpdate();
		}
		finally {
			ps.close();
			ps = null;
		}
		
		// Each volume belongs to one CDP through a non-null id pair. The flag and limit columns
		// have no defaults and may be null.
		ps = connection.prepareStatement("CREATE TABLE VOLUMES "
						+ "(VOLUMEIDLEAST BIGINT NOT NULL, "
						+ "VOLUMEIDMOST BIGINT NOT NULL, "
						+ "CDPIDLEAST BIGINT NOT NULL, "
						+ "CDPIDMOST BIGINT NOT NULL, "
						+ "NAME VARCHAR(255), "
						+ "DESCRIPTION VARCHAR(255), "
						+ "FILEEXCLUDES BIT, "
						+ "ARCHIVING BIT, "
						+ "CONTROLPANELS BIT, "
						+ "REPLICATIONLIMIT INT, "
						+ "RECOVERYPOINTLIMIT INT, "
						+ "ARCHIVEPOINTLIMIT INT, "
						+ "PRIMARY KEY (VOLUMEIDLEAST,VOLUMEIDMOST))");
		try {
			ps.executeUpdate();
		} finally {
			ps.close();
			ps = null;
		}
		
		
		
		// Same link shape as GROUPVOLUME, but pairing a volume with a user instead of a group.
		ps = connection.prepareStatement("CREATE TABLE VOLUMEUSER "
						+ "(VOLUMEIDLEAST BIGINT NOT NULL, "
						+ "VOLUMEIDMOST BIGINT NOT NULL, "
						+ "USERIDLEAST BIGINT NOT NULL, "
						+ "USERIDMOST BIGINT NOT NULL, "
						+ "PRIMARY KEY (VOLUMEIDLEAST,VOLUMEIDMOST,USERIDLEAST,USERIDMOST))");
		try {
			ps.executeUpdate();
		} finally {
			ps.close();
			ps = null;
		}
		
		
		
		// The disk safe pair may be null, so a policy can exist without a disk safe. ENABLED
		// defaults to 1.
		ps = connection.prepareStatement("CREATE TABLE POLICIES "
						+ "(POLICYIDLEAST BIGINT NOT NULL, "
						+ "POLICYIDMOST BIGINT NOT NULL, "
						+ "CDPIDLEAST BIGINT NOT NULL, "
						+ "CDPIDMOST BIGINT NOT NULL, "
						+ "DISKSAFEIDLEAST BIGINT DEFAULT NULL, "
						+ "DISKSAFEIDMOST BIGINT DEFAULT NULL, "
						+ "ENABLED BIT NOT NULL DEFAULT 1, "
						+ "NAME VARCHAR(255), "
						+ "DESCRIPTION VARCHAR(255), "
						+ "LASTEDITEDON DATETIME, "
						+ "FREQUENCYTYPE INT, "
						+ "PRIMARY KEY (POLICYIDLEAST,POLICYIDMOST))");
		try {
			ps.executeUpdate();
		} finally {
			ps.close();
			ps = null;
		}
		
		
		
		
		// The agent and volume id pairs may both be null. Quotas are DOUBLE, and PATH is TEXT
		// rather than VARCHAR(255), so it has no 255-character limit.
		ps = connection.prepareStatement("CREATE TABLE DISKSAFES "
						+ "(DISKSAFEIDLEAST BIGINT NOT NULL, "
						+ "DISKSAFEIDMOST BIGINT NOT NULL, "
						+ "CDPIDLEAST BIGINT NOT NULL, "
						+ "CDPIDMOST BIGINT NOT NULL, "
						+ "AGENTIDLEAST BIGINT DEFAULT NULL, "
						+ "AGENTIDMOST BIGINT DEFAULT NULL, "
						+ "VOLUMEIDLEAST BIGINT DEFAULT NULL, "
						+ "VOLUMEIDMOST BIGINT DEFAULT NULL, "
						+ "ISOPEN BIT NOT NULL DEFAULT 1, "
						+ "NAME VARCHAR(255), "
						+ "COMPRESSIONTYPE INT, "
						+ "COMPRESSIONLEVEL INT, "
						+ "PATH TEXT, "
						+ "BACKUPALLDEVICES BIT, "
						+ "BACKUPPARTITIONTABLES BIT, "
						+ "BACKUPUNMOUNTEDDEVICES BIT, "
						+ "FILEEXCLUDES BIT, "
						+ "ARCHIVING BIT, "
						+ "CONTROLPANELS BIT, "
						+ "REPLICATIONLIMIT INT, "
						+ "RECOVERYPOINTLIMIT INT, "
						+ "ARCHIVEPOINTLIMIT INT, "
						+ "QUOTATYPE INT, "
						+ "SOFTQUOTA DOUBLE, "
						+ "HARDQUOTA DOUBLE, "
						+ "ENCRYPTIONTYPE INT, "
						+ "PRIMARY KEY (DISKSAFEIDLEAST,DISKSAFEIDMOST))");
		try {
			ps.executeUpdate();
		} finally {
			ps.close();
			ps = null;
		}

		// Keyed by RECID alone, so many device rows may share one disk safe id pair and the same
		// device may be inserted twice. Inserts leave RECID to the database.
		ps = connection.prepareStatement("CREATE TABLE DEVICES "
						+ "(RECID INT NOT NULL AUTO_INCREMENT, "
						+ "DISKSAFEIDLEAST BIGINT NOT NULL, "
						+ "DISKSAFEIDMOST BIGINT NOT NULL, "
						+ "UNIQUEID VARCHAR(255), "
						+ "DEVICETYPE INT, "
						+ "CONTENTTYPE INT, "
						+ "DEVICESTATE INT, "
						+ "DEVICEPATH VARCHAR(2048), "
						+ "DEVICESIZE BIGINT, "
						+ "MOUNTPOINTS VARCHAR(2048), "
						+ "PRIMARY KEY (RECID))");
		try {
			ps.executeUpdate();
		} finally {
			ps.close();
			ps = null;
		}
		
		
		
		// The key is MAPKEY plus the user id pair: one DATA value per key per user, and rewriting
		// a key needs an update rather than a second insert.
		ps = connection.prepareStatement("CREATE TABLE USERDATA "
						+ "(USERIDLEAST BIGINT NOT NULL, "
						+ "USERIDMOST BIGINT NOT NULL, "
						+ "MAPKEY VARCHAR(255) NOT NULL, "
						+ "DATA TEXT, "
						+ "PRIMARY KEY (MAPKEY,USERIDLEAST,USERIDMOST))");
		try {
			ps.executeUpdate();
		} finally {
			ps.close();
			ps = null;
		}
		
		// Each schedule must name a task instance through the non-null TASKINSTANCEID pair, while
		// CRONEXPRESSION and DESCRIPTION are explicitly nullable.
		ps = connection.prepareStatement("CREATE TABLE TASKSCHEDULES "
					 + "(TASKSCHEDULEIDLEAST BIGINT NOT NULL, "
					 + "TASKSCHEDULEIDMOST BIGINT NOT NULL, "
					 + "CRONEXPRESSION VARCHAR(255) NULL, "
					 + "DESCRIPTION VARCHAR(255) NULL, "
					 + "ENABLED BIT NOT NULL DEFAULT 1, "
					 + "FREQUENCYTYPE INT, "
					 + "LASTEXECUTIONTIME DATETIME, "
					 + "NAME VARCHAR(255), "
					 + "NEXTEXECUTIONTIME DATETIME, "
					 + "PRIORITY INT, "
					 + "TASKINSTANCEIDLEAST BIGINT NOT NULL, "
					 + "TASKINSTANCEIDMOST BIGINT NOT NULL, "
					 + "PRIMARY KEY (TASKSCHEDULEIDLEAST,TASKSCHEDULEIDMOST))");
		try {
			ps.executeUpdate();
		} finally {
			ps.close();
			ps = null;
		}
		
		// CLASS is a free-text column with no constraint on its contents.
		ps = connection.prepareStatement("CREATE TABLE TASKINSTANCE "
						+ "(TASKINSTANCEIDLEAST BIGINT NOT NULL, "
						+ "TASKINSTANCEIDMOST BIGINT NOT NULL, "
						+ "ENABLED BIT NOT NULL DEFAULT 1, "
						+ "NAME VARCHAR(255), "
						+ "DESCRIPTION VARCHAR(255) NULL, "
						+ "CLASS VARCHAR(255), "
						+ "PRIMARY KEY (TASKINSTANCEIDLEAST,TASKINSTANCEIDMOST))");
		try {
			ps.executeUpdate();
		} finally {
			ps.close();
			ps = null;
		}
		
		
		
		// Keyed only by the task instance pair, so a task instance has at most one owner and STATE
		// row, and STATE must always be set.
		ps = connection.prepareStatement("CREATE TABLE REPORTINGTASKINSTANCE "
						+ "(REPORTOWNERIDLEAST BIGINT NOT NULL, "
						+ "REPORTOWNERIDMOST BIGINT NOT NULL, "
						+ "TASKINSTANCEIDLEAST BIGINT NOT NULL, "
						+ "TASKINSTANCEIDMOST BIGINT NOT NULL, "
						+ "STATE INT NOT NULL, "
						+ "PRIMARY KEY (TASKINSTANCEIDLEAST,TASKINSTANCEIDMOST))");
		try {
			ps.executeUpdate();
		} finally {
			ps.close();
			ps = null;
		}
		
		
		
		// This table and the three after it share one shape: a task instance pair joined to a user
		// or group pair. Each link is unique under its four-column key.
		ps = connection.prepareStatement("CREATE TABLE REPORTRECIPIENT_USERS "
						+ "(TASKINSTANCEIDLEAST BIGINT NOT NULL, "
						+ "TASKINSTANCEIDMOST BIGINT NOT NULL, "
						+ "USERIDLEAST BIGINT NOT NULL, "
						+ "USERIDMOST BIGINT NOT NULL, "
						+ "PRIMARY KEY (TASKINSTANCEIDLEAST,TASKINSTANCEIDMOST,USERIDLEAST,USERIDMOST))");
		try {
			ps.executeUpdate();
		} finally {
			ps.close();
			ps = null;
		}
		
		
		
		ps = connection.prepareStatement("CREATE TABLE REPORTRECIPIENT_GROUPS "
						+ "(TASKINSTANCEIDLEAST BIGINT NOT NULL, "
						+ "TASKINSTANCEIDMOST BIGINT NOT NULL, "
						+ "GROUPIDLEAST BIGINT NOT NULL, "
						+ "GROUPIDMOST BIGINT NOT NULL, "
						+ "PRIMARY KEY (TASKINSTANCEIDLEAST,TASKINSTANCEIDMOST,GROUPIDLEAST,GROUPIDMOST))");
		try {
			ps.executeUpdate();
		} finally {
			ps.close();
			ps = null;
		}
		
		
		
		ps = connection.prepareStatement("CREATE TABLE REPORTVIEW_USERS "
						+ "(TASKINSTANCEIDLEAST BIGINT NOT NULL, "
						+ "TASKINSTANCEIDMOST BIGINT NOT NULL, "
						+ "USERIDLEAST BIGINT NOT NULL, "
						+ "USERIDMOST BIGINT NOT NULL, "
						+ "PRIMARY KEY (TASKINSTANCEIDLEAST,TASKINSTANCEIDMOST,USERIDLEAST,USERIDMOST))");
		try {
			ps.executeUpdate();
		} finally {
			ps.close();
			ps = null;
		}
		
		
		
		ps = connection.prepareStatement("CREATE TABLE REPORTVIEW_GROUPS "
						+ "(TASKINSTANCEIDLEAST BIGINT NOT NULL, "
						+ "TASKINSTANCEIDMOST BIGINT NOT NULL, "
						+ "GROUPIDLEAST BIGINT NOT NULL, "
						+ "GROUPIDMOST BIGINT NOT NULL, "
						+ "PRIMARY KEY (TASKINSTANCEIDLEAST,TASKINSTANCEIDMOST,GROUPIDLEAST,GROUPIDMOST))");
		try {
			ps.executeUpdate();
		} finally {
			ps.close();
			ps = null;
		}
		
		
		
		// Same key-value layout as USERDATA, keyed by MAPKEY plus the task instance pair instead
		// of a user.
		ps = connection.prepareStatement("CREATE TABLE TASKINSTANCEDATA "
						+ "(TASKINSTANCEIDLEAST BIGINT NOT NULL, "
						+ "TASKINSTANCEIDMOST BIGINT NOT NULL, "
						+ "MAPKEY VARCHAR(255) NOT NULL, "
						+ "DATA TEXT, "
						+ "PRIMARY KEY (MAPKEY,TASKINSTANCEIDLEAST,TASKINSTANCEIDMOST))");
		try {
			ps.executeUpdate();
		} finally {
			ps.close();
			ps = null;
		}
		
		
		
		
		// Reached only when every statement above succeeded, because any SQLException skips this
		// line.
		logger.info(CONTROL_DATABASE_CREATED);
	}

	@Override
	public int getVersion()
	{
		// Must stay equal to the version argument that upgrade passes to createVersionTable, or
		// DBVERSION would record a different number than this method reports.
		return 0;
	}
	
	
	/**
	 * Creates DBVERSION and inserts exactly one row. The row's id comes from UUID.randomUUID, and
	 * version is stored in OMVERSION; with the 0 passed by upgrade, OMVERSION reads 0.
	 */
	private void createVersionTable(Connection connection, int version) throws SQLException {
		UUID versionID = UUID.randomUUID();
		
		// The create statement is closed in its own finally block before the insert is prepared,
		// so a failed CREATE never reaches the INSERT.
		PreparedStatement create = connection.prepareStatement("CREATE TABLE DBVERSION (CONTROLIDLEAST BIGINT NOT NULL, CONTROLIDMOST BIGINT NOT NULL, OMVERSION INT, LASTUPGRADEVERSION VARCHAR(255), PRIMARY KEY (CONTROLIDLEAST,CONTROLIDMOST))");
		try {
			create.executeUpdate();
		} finally {
			create.close();
		}
		
		// Gives no column list, so the four values bind to the columns in the order the CREATE
		// above declares them. Reordering that DDL would misplace them.
		PreparedStatement ps = connection.prepareStatement("INSERT INTO DBVERSION VALUES(?,?,?,?)");
		try {
			// The least-significant half goes into CONTROLIDLEAST and the most-significant half
			// into CONTROLIDMOST, matching the column order.
			ps.setLong(1, versionID.getLeastSignificantBits());
			ps.setLong(2, versionID.getMostSignificantBits());
			ps.setInt(3, version);
			// LASTUPGRADEVERSION gets this fixed string on every call, whatever the version
			// argument is.
			ps.setString(4, "3.18.2");
			
			ps.executeUpdate();
		}finally {
			ps.close();
		}
		
		
	}
	
	/**
	 * Creates USERS and inserts one enabled SUPER_USER row under a new random user id. Its RECID
	 * is assigned by AUTO_INCREMENT.
	 */
	private void createUsersTable(Connection connection) throws SQLException {
		UUID userID = UUID.randomUUID();
		
		PreparedStatement create = connection.prepareStatement("CREATE TABLE USERS (RECID INT NOT NULL AUTO_INCREMENT, USERIDLEAST BIGINT NOT NULL, USERIDMOST BIGINT NOT NULL, EMAILADDRESS VARCHAR(255), ENABLED bit, PASSWORD VARCHAR(255), USERNAME VARCHAR(255), USERTYPE VARCHAR(255), PRIMARY KEY (RECID))");
		try {
			create.executeUpdate();
		} finally {
			create.close();
		}
		
		// Names its columns and leaves out RECID so the database fills it in.
		PreparedStatement ps = connection.prepareStatement("INSERT INTO USERS (USERIDLEAST, USERIDMOST, EMAILADDRESS, ENABLED, PASSWORD, USERNAME, USERTYPE) VALUES(?,?,?,?,?,?,?)");
		try {
			ps.setLong(1, userID.getLeastSignificantBits());
			ps.setLong(2, userID.getMostSignificantBits());
			// EMAILADDRESS is set to an empty string rather than SQL NULL.
			ps.setString(3, "");
			ps.setBoolean(4, true);
			// default password: admin
			ps.setString(5, new PasswordEncoder().encodePassword("admin", null));
			ps.setString(6, "admin");
			// USERTYPE is plain text, so this exact string is what other code must compare
			// against.
			ps.setString(7, "SUPER_USER");
			
			ps.executeUpdate();
		}finally {
			ps.close();
		}
		
		
	}
}
