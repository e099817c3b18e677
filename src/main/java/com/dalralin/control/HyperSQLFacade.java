/*
 * Supplies the HyperSQL-specific parts of a JDBCFacade: the driver and dialect names, a file URI,
 * credentials with HyperSQL defaults, and the SQL that builds and seeds the control schema. The
 * only instance comes from getInstance, because the constructor is private. Building runs four
 * passes (tables, triggers, indexes, constraints), each running its array in order. The initialize
 * methods then insert the version row, the sequence row and the admin user. Version reads and
 * updates work on the version row, and each writes LAST_UPGRADE_VERSION. Every statement and
 * result set is closed in a finally block, even when the statement fails.
 */
package com.dalralin.control;

import com.dalralin.GlobalUtil;
import com.dalralin.backup.server.facade.PasswordEncoder;
import com.dalralin.backup.server.om.uuid.UUID;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.LinkedList;
import java.util.List;

import mazz.i18n.LoggerFactory;

import org.apache.log4j.Logger;

/**
 * The Control server's main database: an embedded HyperSQL file database under the data directory
 * (data.dir, default "data"), built from the SQL in HyperSQLConstants. Its schema is the current
 * one, so a new database is recorded at InitDatabase.CURRENT_OM_VERSION.
 */
public class HyperSQLFacade extends JDBCFacade {
	protected static final mazz.i18n.Logger logger = LoggerFactory.getLogger(HyperSQLFacade.class);
	/**
	 * Log4j logger that traces each statement run by executeQuery at debug level.
	 */
	protected static final Logger debug = Logger.getLogger(HyperSQLFacade.class);

	/**
	 * Returned by getDriverClassID.
	 */
	public static final String DRIVER_ID = "org.hsqldb.jdbc.JDBCDriver";
	/**
	 * Hibernate dialect class name, returned by getDialectClassID.
	 */
	public static final String DIALECT_ID = "org.hibernate.dialect.HSQLDialect";

	/**
	 * The schema HyperSQL puts tables in when none is named.
	 */
	protected static final String SCHEMA_NAME = "PUBLIC";
	/**
	 * Path relative to the data directory; with data dir "data" on Unix, getURI gives
	 * jdbc:hsqldb:file:data/hsqldb/control.
	 */
	protected static final String DATABASE_FILE = "hsqldb" + File.separator + "control";
	/**
	 * Fallback credentials used by getUsername and getPassword when the inherited getters return
	 * null.
	 */
	protected static final String DEFAULT_USERNAME = "SA";
	protected static final String DEFAULT_PASSWORD = "";
	/**
	 * Written as the last upgrade version by both initializeVersionTable and updateVersionTable.
	 */
	protected static final String LAST_UPGRADE_VERSION = "6.16.3";

	/**
	 * createTables runs these in this order; if one throws, the later entries are not run and the
	 * tables already created stay.
	 */
	private static final String[] CREATE_TABLES = new String[] {
			HyperSQLConstants.CREATE_TBL_DBVERSION,
			HyperSQLConstants.CREATE_TBL_SEQUENCES,
			HyperSQLConstants.CREATE_TBL_GROUPS,
			HyperSQLConstants.CREATE_TBL_USERS,
			HyperSQLConstants.CREATE_TBL_AGENTGROUP,
			HyperSQLConstants.CREATE_TBL_AGENTS,
			HyperSQLConstants.CREATE_TBL_AGENTUSER,
			HyperSQLConstants.CREATE_TBL_CDPS,
			HyperSQLConstants.CREATE_TBL_DEVICES,
			HyperSQLConstants.CREATE_TBL_DISKSAFES,
			HyperSQLConstants.CREATE_TBL_GROUPUSER,
			HyperSQLConstants.CREATE_TBL_GROUPVOLUME,
			HyperSQLConstants.CREATE_TBL_POLICIES,
			HyperSQLConstants.CREATE_TBL_REPORTINGTASKINSTANCES,
			HyperSQLConstants.CREATE_TBL_REPORTRECIPIENT_GROUPS,
			HyperSQLConstants.CREATE_TBL_REPORTRECIPIENT_USERS,
			HyperSQLConstants.CREATE_TBL_REPORTVIEW_GROUPS,
			HyperSQLConstants.CREATE_TBL_REPORTVIEW_USERS,
			HyperSQLConstants.CREATE_TBL_SUBUSERADMIN,
			HyperSQLConstants.CREATE_TBL_TASKINSTANCEDATA,
			HyperSQLConstants.CREATE_TBL_TASKINSTANCES,
			HyperSQLConstants.CREATE_TBL_TASKSCHEDULES,
			HyperSQLConstants.CREATE_TBL_TRANSACTIONS,
			HyperSQLConstants.CREATE_TBL_USERDATA,
			HyperSQLConstants.CREATE_TBL_VOLUMES,
			HyperSQLConstants.CREATE_TBL_VOLUMEUSER };

	/**
	 * Insert, update and delete triggers on four tables, run in this order by createTriggers.
	 */
	private static final String[] CREATE_TRIGGERS = new String[] {
			HyperSQLConstants.CREATE_TRIGGER_GROUP_DELETE,
			HyperSQLConstants.CREATE_TRIGGER_GROUP_INSERT,
			HyperSQLConstants.CREATE_TRIGGER_GROUP_UPDATE,
			HyperSQLConstants.CREATE_TRIGGER_USER_DELETE,
			HyperSQLConstants.CREATE_TRIGGER_USER_INSERT,
			HyperSQLConstants.CREATE_TRIGGER_USER_UPDATE,
			HyperSQLConstants.CREATE_TRIGGER_GROUPUSER_DELETE,
			HyperSQLConstants.CREATE_TRIGGER_GROUPUSER_INSERT,
			HyperSQLConstants.CREATE_TRIGGER_GROUPUSER_UPDATE,
			HyperSQLConstants.CREATE_TRIGGER_SUBUSERADMIN_DELETE,
			HyperSQLConstants.CREATE_TRIGGER_SUBUSERADMIN_INSERT,
			HyperSQLConstants.CREATE_TRIGGER_SUBUSERADMIN_UPDATE };

	/**
	 * Run in this order by createIndexes, stopping at the first statement that fails.
	 */
	private static final String[] CREATE_INDEXES = new String[] {
			HyperSQLConstants.CREATE_INDEX_AGENT_HOSTNAME,
			HyperSQLConstants.CREATE_INDEX_AGENT_CDPID,
			HyperSQLConstants.CREATE_INDEX_AGENT_DESCRIPTION,
			HyperSQLConstants.CREATE_INDEX_AGENTGROUP_GROUPID,
			HyperSQLConstants.CREATE_INDEX_AGENTGROUP_AGENTID,
			HyperSQLConstants.CREATE_INDEX_AGENTUSER_AGENTID,
			HyperSQLConstants.CREATE_INDEX_AGENTUSER_USERID,
			HyperSQLConstants.CREATE_INDEX_CDP_DESCRIPTION,
			HyperSQLConstants.CREATE_INDEX_CDP_NAME,
			HyperSQLConstants.CREATE_INDEX_CDP_IPHOST,
			HyperSQLConstants.CREATE_INDEX_DEVICE_DISKSAFEID,
			HyperSQLConstants.CREATE_INDEX_DISKSAFE_NAME,
			HyperSQLConstants.CREATE_INDEX_DISKSAFE_CDPID,
			HyperSQLConstants.CREATE_INDEX_DISKSAFE_AGENTID,
			HyperSQLConstants.CREATE_INDEX_DISKSAFE_VOLUMEID,
			HyperSQLConstants.CREATE_INDEX_GROUP_NAME,
			HyperSQLConstants.CREATE_INDEX_GROUP_DESCRIPTION,
			HyperSQLConstants.CREATE_INDEX_GROUPUSER_GROUPID,
			HyperSQLConstants.CREATE_INDEX_GROUPUSER_USERID,
			HyperSQLConstants.CREATE_INDEX_GROUPVOLUME_VOLUMEID,
			HyperSQLConstants.CREATE_INDEX_GROUPVOLUME_GROUPID,
			HyperSQLConstants.CREATE_INDEX_POLICY_CDPID,
			HyperSQLConstants.CREATE_INDEX_POLICY_NAME,
			HyperSQLConstants.CREATE_INDEX_POLICY_DESCRIPTION,
			HyperSQLConstants.CREATE_INDEX_POLICY_DISKSAFEID,
			HyperSQLConstants.CREATE_INDEX_REPORTINGTASKINSTANCE_REPORTOWNERID,
			HyperSQLConstants.CREATE_INDEX_REPORTRECIPIENT_GROUPS_GROUPID,
			HyperSQLConstants.CREATE_INDEX_REPORTRECIPIENT_GROUPS_TASKINSTANCEID,
			HyperSQLConstants.CREATE_INDEX_REPORTRECIPIENT_USERS_TASKINSTANCEID,
			HyperSQLConstants.CREATE_INDEX_REPORTRECIPIENT_USERS_USERID,
			HyperSQLConstants.CREATE_INDEX_REPORTVIEW_GROUPS_GROUPID,
			HyperSQLConstants.CREATE_INDEX_REPORTVIEW_GROUPS_TASKINSTANCEID,
			HyperSQLConstants.CREATE_INDEX_REPORTVIEW_USERS_TASKINSTANCEID,
			HyperSQLConstants.CREATE_INDEX_REPORTVIEW_USERS_USERID,
			HyperSQLConstants.CREATE_INDEX_SUBUSERADMIN_SUBUSERID,
			HyperSQLConstants.CREATE_INDEX_SUBUSERADMIN_ADMINID,
			HyperSQLConstants.CREATE_INDEX_TASKINSTANCE_NAME,
			HyperSQLConstants.CREATE_INDEX_TASKINSTANCE_DESCRIPTION,
			HyperSQLConstants.CREATE_INDEX_TASKINSTANCE_CLASS,
			HyperSQLConstants.CREATE_INDEX_TASKINSTANCEDATA_TASKINSTANCEID,
			HyperSQLConstants.CREATE_INDEX_TASKINSTANCEDATA_MAPKEY,
			HyperSQLConstants.CREATE_INDEX_TASKSCHEDULE_TASKINSTANCEID,
			HyperSQLConstants.CREATE_INDEX_TASKSCHEDULE_NAME,
			HyperSQLConstants.CREATE_INDEX_TASKSCHEDULE_DESCRIPTION,
			HyperSQLConstants.CREATE_INDEX_USER_EMAIL,
			HyperSQLConstants.CREATE_INDEX_USER_USERNAME,
			HyperSQLConstants.CREATE_INDEX_USER_USERTYPE,
			HyperSQLConstants.CREATE_INDEX_USERDATA_USERID,
			HyperSQLConstants.CREATE_INDEX_USERDATA_MAPKEY,
			HyperSQLConstants.CREATE_INDEX_VOLUME_CDPID,
			HyperSQLConstants.CREATE_INDEX_VOLUME_NAME,
			HyperSQLConstants.CREATE_INDEX_VOLUME_DESCRIPTION,
			HyperSQLConstants.CREATE_INDEX_VOLUMEUSER_VOLUMEID,
			HyperSQLConstants.CREATE_INDEX_VOLUMEUSER_USERID };

	/**
	 * The unique keys on USERS and TASKSCHEDULES come first: the foreign keys to USERS need them.
	 */
	private static final String[] CREATE_CONSTRAINTS = new String[] {
			HyperSQLConstants.ADD_CONSTRAINTS_USERS,
			HyperSQLConstants.ADD_CONSTRAINTS_TASKSCHEDULES,
			HyperSQLConstants.ADD_CONSTRAINT_AGENTGROUP_AGENTS,
			HyperSQLConstants.ADD_CONSTRAINT_AGENTGROUP_GROUPS,
			HyperSQLConstants.ADD_CONSTRAINT_AGENTS_CDPS,
			HyperSQLConstants.ADD_CONSTRAINT_AGENTS_USERS,
			HyperSQLConstants.ADD_CONSTRAINT_AGENTUSER_AGENTS,
			HyperSQLConstants.ADD_CONSTRAINT_AGENTUSER_USERS,
			HyperSQLConstants.ADD_CONSTRAINT_DEVICES_DISKSAFES,
			HyperSQLConstants.ADD_CONSTRAINT_DISKSAFES_AGENTS,
			HyperSQLConstants.ADD_CONSTRAINT_DISKSAFES_CDPS,
			HyperSQLConstants.ADD_CONSTRAINT_DISKSAFES_VOLUMES,
			HyperSQLConstants.ADD_CONSTRAINT_GROUPUSER_GROUPS,
			HyperSQLConstants.ADD_CONSTRAINT_GROUPUSER_USERS,
			HyperSQLConstants.ADD_CONSTRAINT_GROUPVOLUME_GROUPS,
			HyperSQLConstants.ADD_CONSTRAINT_GROUPVOLUME_VOLUMES,
			HyperSQLConstants.ADD_CONSTRAINT_POLICIES_CDPS,
			HyperSQLConstants.ADD_CONSTRAINT_POLICIES_DISKSAFES,
			HyperSQLConstants.ADD_CONSTRAINT_REPORTINGTASKINSTANCE_TASKINSTANCE,
			HyperSQLConstants.ADD_CONSTRAINT_REPORTINGTASKINSTANCE_USERS,
			HyperSQLConstants.ADD_CONSTRAINT_REPORTRECIPIENT_GROUPS_GROUPS,
			HyperSQLConstants.ADD_CONSTRAINT_REPORTRECIPIENT_GROUPS_REPORTINGTASKINSTANCE,
			HyperSQLConstants.ADD_CONSTRAINT_REPORTRECIPIENT_USERS_REPORTINGTASKINSTANCE,
			HyperSQLConstants.ADD_CONSTRAINT_REPORTRECIPIENT_USERS_USERS,
			HyperSQLConstants.ADD_CONSTRAINT_REPORTVIEW_GROUPS_GROUPS,
			HyperSQLConstants.ADD_CONSTRAINT_REPORTVIEW_GROUPS_REPORTINGTASKINSTANCE,
			HyperSQLConstants.ADD_CONSTRAINT_REPORTVIEW_USERS_REPORTINGTASKINSTANCE,
			HyperSQLConstants.ADD_CONSTRAINT_REPORTVIEW_USERS_USERS,
			HyperSQLConstants.ADD_CONSTRAINT_SUBUSERADMIN_ADMIN,
			HyperSQLConstants.ADD_CONSTRAINT_SUBUSERADMIN_SUBUSER,
			HyperSQLConstants.ADD_CONSTRAINT_TASKINSTANCEDATA_TASKINSTANCE,
			HyperSQLConstants.ADD_CONSTRAINT_TASKSCHEDULES_TASKINSTANCE,
			HyperSQLConstants.ADD_CONSTRAINT_USERDATA_USERS,
			HyperSQLConstants.ADD_CONSTRAINT_VOLUMES_CDPS,
			HyperSQLConstants.ADD_CONSTRAINT_VOLUMEUSER_USERS,
			HyperSQLConstants.ADD_CONSTRAINT_VOLUMEUSER_VOLUMES };

	/**
	 * Created lazily by getInstance; every read shown goes through that synchronized method.
	 */
	protected static HyperSQLFacade instance;

	/**
	 * Synchronized so that two threads calling it first cannot each create an instance.
	 */
	public static synchronized HyperSQLFacade getInstance() {
		if (instance == null) {
			instance = new HyperSQLFacade();
		}
		return instance;
	}

	private HyperSQLFacade() {
	}

	@Override
	public String getDriverClassID() {
		return DRIVER_ID;
	}

	@Override
	public String getDialectClassID() {
		return DIALECT_ID;
	}

	@Override
	public String getURI() {
		// The URI is cached in the inherited field on the first call, so a data directory change
		// after that is not picked up.
		if (uri == null) {
			uri = "jdbc:hsqldb:file:" + GlobalUtil.getDataDir() + File.separator + DATABASE_FILE;
		}
		return uri;
	}

	/**
	 * The server properties' database user, else HyperSQL's default SA.
	 */
	@Override
	public String getUsername() {
		// An empty but non-null username from the superclass is kept, not replaced by the default.
		String username = super.getUsername();
		return username != null ? username : DEFAULT_USERNAME;
	}

	@Override
	public String getPassword() {
		// Same fallback rule as getUsername: only null falls back to DEFAULT_PASSWORD.
		String password = super.getPassword();
		return password != null ? password : DEFAULT_PASSWORD;
	}

	@Override
	public String getDatabaseName() {
		// Returns the schema name, which callers pass as databaseName to getTableList and the
		// other lookups.
		return SCHEMA_NAME;
	}

	@Override
	public void executeQuery(Connection connection, String query) throws SQLException {
		debug.debug("executeQuery: " + query);
		// Uses executeUpdate for both DDL and DML; the update count is ignored.
		PreparedStatement ps = connection.prepareStatement(query);
		try {
			ps.executeUpdate();
		} finally {
			ps.close();
		}
	}

	@Override
	public List<String> getTableList(Connection connection, String databaseName) throws SQLException {
		List<String> tables = new LinkedList<String>();
		// The one parameter is the schema name; the list keeps the query's row order and is empty
		// when the schema has no tables.
		PreparedStatement ps = connection.prepareStatement(HyperSQLConstants.QUERY_LIST_TABLES);
		try {
			ps.setString(1, databaseName);
			ResultSet rs = ps.executeQuery();
			try {
				while (rs.next()) {
					tables.add(rs.getString(1));
				}
			} finally {
				rs.close();
			}
		} finally {
			ps.close();
		}
		return tables;
	}

	@Override
	public boolean hasTables(Connection connection, String databaseName) throws SQLException {
		// databaseName is not bound here; the method returns true as soon as the query yields any
		// row.
		PreparedStatement ps = connection.prepareStatement(HyperSQLConstants.QUERY_HAS_TABLES);
		try {
			ResultSet rs = ps.executeQuery();
			try {
				return rs.next();
			} finally {
				rs.close();
			}
		} finally {
			ps.close();
		}
	}

	@Override
	public void createTables(Connection connection) throws SQLException {
		// Tables must exist before the trigger, index and constraint passes run on them.
		executeAll(connection, CREATE_TABLES);
	}

	@Override
	public void createTriggers(Connection connection) throws SQLException {
		executeAll(connection, CREATE_TRIGGERS);
	}

	@Override
	public void createIndexes(Connection connection) throws SQLException {
		executeAll(connection, CREATE_INDEXES);
	}

	@Override
	public void createConstraints(Connection connection) throws SQLException {
		// Runs the constraint statements in their listed order, so the unique keys are in place
		// before the foreign keys that need them.
		executeAll(connection, CREATE_CONSTRAINTS);
	}

	/**
	 * A null uuid gets a random one.
	 */
	@Override
	public void initializeVersionTable(Connection connection, UUID uuid) throws SQLException {
		// A new database gets a fresh random id, while an existing id passed in is kept.
		UUID versionID = uuid == null ? UUID.randomUUID() : uuid;
		PreparedStatement ps = connection.prepareStatement(HyperSQLConstants.INSERT_VERSION_QUERY);
		try {
			// The least-significant half is bound first, then the most-significant half;
			// getDatabaseVersionInfo reads them back by column name as (most, least).
			ps.setLong(1, versionID.getLeastSignificantBits());
			ps.setLong(2, versionID.getMostSignificantBits());
			// Records the current OM version, because the schema built here is the current one.
			ps.setInt(3, InitDatabase.CURRENT_OM_VERSION);
			ps.setString(4, LAST_UPGRADE_VERSION);
			ps.executeUpdate();
		} finally {
			ps.close();
		}
	}

	/**
	 * Seeds the transactionID sequence the triggers count with.
	 */
	@Override
	public void initializeSequenceTable(Connection connection) throws SQLException {
		PreparedStatement ps = connection.prepareStatement(HyperSQLConstants.INSERT_SEQUENCE_QUERY);
		try {
			ps.setString(1, "transactionID");
			// The counter starts at 0.
			ps.setInt(2, 0);
			ps.executeUpdate();
		} finally {
			ps.close();
		}
	}

	/**
	 * Adds the one initial account: admin, a super user.
	 */
	@Override
	public void initializeUserTable(Connection connection) throws SQLException {
		// The admin user gets a new random id each time this runs.
		UUID userID = UUID.randomUUID();
		PreparedStatement ps = connection.prepareStatement(HyperSQLConstants.INSERT_ADMIN_USER);
		try {
			ps.setLong(1, userID.getLeastSignificantBits());
			ps.setLong(2, userID.getMostSignificantBits());
			ps.setString(3, "");
			ps.setBoolean(4, true);
			// Parameter 5 gets the encoded password, encoded with a null second argument;
			// parameter 6 is the username and parameter 7 the user type string.
			ps.setString(5, new PasswordEncoder().encodePassword("admin", null));
			ps.setString(6, "admin");
			ps.setString(7, "SUPER_USER");
			ps.executeUpdate();
		} finally {
			ps.close();
		}
	}

	@Override
	public DatabaseVersionInfo getDatabaseVersionInfo(Connection connection) throws SQLException {
		DatabaseVersionInfo dvi = new DatabaseVersionInfo();
		PreparedStatement ps = connection.prepareStatement(HyperSQLConstants.QUERY_VERSION_TABLE);
		try {
			ResultSet rs = ps.executeQuery();
			try {
				// Only the first row is read; with no row, the returned info keeps whatever
				// defaults DatabaseVersionInfo has.
				if (rs.next()) {
					dvi.setOMVersion(rs.getInt("OMVERSION"));
					dvi.setLastUpgradedFromVersion(rs.getString("LASTUPGRADEVERSION"));
					dvi.setLastUpgradedByUUID(rs.getLong("CONTROLIDMOST"), rs.getLong("CONTROLIDLEAST"));
				}
			} finally {
				rs.close();
			}
		} finally {
			ps.close();
		}
		return dvi;
	}

	@Override
	public void updateVersionTable(Connection connection, Integer version) throws SQLException {
		PreparedStatement ps = connection.prepareStatement(HyperSQLConstants.UPDATE_VERSION_TABLE);
		try {
			// version is unboxed here, so a null version throws a NullPointerException before the
			// update runs.
			ps.setInt(1, version);
			ps.setString(2, LAST_UPGRADE_VERSION);
			ps.executeUpdate();
		} finally {
			ps.close();
		}
	}

	@Override
	public boolean tableExists(Connection connection, String databaseName, String tableName) throws SQLException {
		// databaseName is not bound; only the table name is, and the method returns true if any
		// row matches.
		PreparedStatement ps = connection.prepareStatement(HyperSQLConstants.QUERY_LIST_TABLE);
		try {
			ps.setString(1, tableName);
			ResultSet rs = ps.executeQuery();
			try {
				return rs.next();
			} finally {
				rs.close();
			}
		} finally {
			ps.close();
		}
	}

	@Override
	public boolean columnExists(Connection connection, String databaseName, String tableName, String columnName)
			throws SQLException {
		// Binds the table and then the column; any returned row counts as the column existing.
		PreparedStatement ps = connection.prepareStatement(HyperSQLConstants.QUERY_COLUMN_EXISTS);
		try {
			ps.setString(1, tableName);
			ps.setString(2, columnName);
			ResultSet rs = ps.executeQuery();
			try {
				return rs.next();
			} finally {
				rs.close();
			}
		} finally {
			ps.close();
		}
	}

	@Override
	public void addColumn(Connection connection, String tableName, String columnName, String columnDefinition)
			throws SQLException {
		// Table and column names cannot be bound as parameters, so all three values are formatted
		// into the statement text as given.
		executeQuery(connection,
				String.format(HyperSQLConstants.ALTER_TABLE_X_ADD_COLUMN_FORMAT_STRING, tableName, columnName, columnDefinition));
	}

	/**
	 * Runs each query through executeQuery, so each one is traced; the first SQLException ends the
	 * loop and propagates.
	 */
	private void executeAll(Connection connection, String[] queries) throws SQLException {
		for (String query : queries) {
			executeQuery(connection, query);
		}
	}
}
