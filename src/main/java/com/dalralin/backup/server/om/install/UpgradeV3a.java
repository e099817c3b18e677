/*
 * Migrates a Derby schema to version 3 by creating five reporting tables and moving report
 * ownership and recipients out of serialized email specs into table rows. upgrade first creates
 * each missing table, then calls upgradeSavedReportingInstances, and records version 3 through
 * updateVersionTable only after that call returns. The migration loads every stored emailSpec blob
 * into one map keyed by task instance ID and drops instances that already have a
 * REPORTINGTASKINSTANCE row. It gives each remaining instance an admin owner, copies its users and
 * groups into the recipient tables, and writes each spec back with those collections emptied. Any
 * database, deserialization or serialization failure surfaces as SQLException.
 */
package com.dalralin.backup.server.om.install;

import com.dalralin.backup.server.om.pojo.Group;
import com.dalralin.backup.server.om.pojo.User;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.backup.server.task.EmailReportingSpec;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.log4j.Logger;

/**
 * Relies on the tableExists, executeSimpleQuery and updateVersionTable helpers from UpgradeDerby
 * and keeps no instance fields, only SQL constants and a logger.
 */
public class UpgradeV3a extends UpgradeDerby {
	private static final Logger debug = Logger.getLogger(UpgradeV3a.class);

	/**
	 * Each ID column pair stores a UUID split into its least and most significant 64-bit halves;
	 * the primary key is the task instance, so an instance can have at most one owner row.
	 */
	private static final String CREATE_REPORTINGTASKINSTANCE_TABLE = "CREATE TABLE REPORTINGTASKINSTANCE ( TASKINSTANCEIDLEAST BIGINT NOT NULL, TASKINSTANCEIDMOST BIGINT NOT NULL, REPORTOWNERIDLEAST BIGINT NOT NULL, REPORTOWNERIDMOST BIGINT NOT NULL, PRIMARY KEY (TASKINSTANCEIDLEAST, TASKINSTANCEIDMOST) )";
	
	/**
	 * The composite primary key over instance and user halves lets a user appear once per
	 * instance; inserting the same pair a second time fails.
	 */
	private static final String CREATE_REPORTRECIPIENT_USERS_TABLE = "CREATE TABLE REPORTRECIPIENT_USERS ( TASKINSTANCEIDLEAST BIGINT NOT NULL, TASKINSTANCEIDMOST BIGINT NOT NULL, RECIPIENTUSERSIDLEAST BIGINT NOT NULL, RECIPIENTUSERSIDMOST BIGINT NOT NULL, PRIMARY KEY (TASKINSTANCEIDLEAST, TASKINSTANCEIDMOST, RECIPIENTUSERSIDLEAST, RECIPIENTUSERSIDMOST) )";
	
	private static final String CREATE_REPORTRECIPIENT_GROUPS_TABLE = "CREATE TABLE REPORTRECIPIENT_GROUPS ( TASKINSTANCEIDLEAST BIGINT NOT NULL, TASKINSTANCEIDMOST BIGINT NOT NULL, RECIPIENTGROUPSIDLEAST BIGINT NOT NULL, RECIPIENTGROUPSIDMOST BIGINT NOT NULL, PRIMARY KEY (TASKINSTANCEIDLEAST, TASKINSTANCEIDMOST, RECIPIENTGROUPSIDLEAST, RECIPIENTGROUPSIDMOST) )";
	
	/**
	 * The two view tables are only created here; this class writes no rows into them.
	 */
	private static final String CREATE_REPORTVIEW_USERS_TABLE = "CREATE TABLE REPORTVIEW_USERS ( TASKINSTANCEIDLEAST BIGINT NOT NULL, TASKINSTANCEIDMOST BIGINT NOT NULL, VIEWUSERSIDLEAST BIGINT NOT NULL, VIEWUSERSIDMOST BIGINT NOT NULL, PRIMARY KEY (TASKINSTANCEIDLEAST, TASKINSTANCEIDMOST, VIEWUSERSIDLEAST, VIEWUSERSIDMOST) )";
	
	private static final String CREATE_REPORTVIEW_GROUPS_TABLE = "CREATE TABLE REPORTVIEW_GROUPS ( TASKINSTANCEIDLEAST BIGINT NOT NULL, TASKINSTANCEIDMOST BIGINT NOT NULL, VIEWGROUPSIDLEAST BIGINT NOT NULL, VIEWGROUPSIDMOST BIGINT NOT NULL, PRIMARY KEY (TASKINSTANCEIDLEAST, TASKINSTANCEIDMOST, VIEWGROUPSIDLEAST, VIEWGROUPSIDMOST) )";

	
	/**
	 * Any row returned marks the instance as already migrated; the selected columns are never
	 * read.
	 */
	private static final String SELECT_REPORTING_TASK_INSTANCE = "SELECT * FROM REPORTINGTASKINSTANCE WHERE TASKINSTANCEIDLEAST = ? AND TASKINSTANCEIDMOST = ?";
	private static final String INSERT_REPORTING_TASK_INSTANCE = "INSERT INTO REPORTINGTASKINSTANCE (TASKINSTANCEIDLEAST, TASKINSTANCEIDMOST, REPORTOWNERIDLEAST, REPORTOWNERIDMOST) VALUES (?, ?, ?, ?)";
	
	private static final String INSERT_USER_RECIPIENT = "INSERT INTO REPORTRECIPIENT_USERS (TASKINSTANCEIDLEAST, TASKINSTANCEIDMOST, RECIPIENTUSERSIDLEAST, RECIPIENTUSERSIDMOST) VALUES (?, ?, ?, ?)";
	private static final String INSERT_GROUP_RECIPIENT = "INSERT INTO REPORTRECIPIENT_GROUPS (TASKINSTANCEIDLEAST, TASKINSTANCEIDMOST, RECIPIENTGROUPSIDLEAST, RECIPIENTGROUPSIDMOST) VALUES (?, ?, ?, ?)";

	/**
	 * Binds the new blob first, then the instance ID halves, least before most, in placeholder
	 * order.
	 */
	private static final String UPDATE_EMAIL_SPEC = "UPDATE TASKINSTANCEDATA SET DATA = ? WHERE MAPKEY='emailSpec' AND TASKINSTANCEIDLEAST = ? AND TASKINSTANCEIDMOST = ?";
	/**
	 * Only the user ID columns of the first returned row are used; with no ORDER BY, the database
	 * decides which admin that is.
	 */
	private static final String SELECT_ADMIN_AUTHORITY = "SELECT * FROM AUTHORITY WHERE AUTHORITY = 'ROLE_ADMIN'";
	
	@Override
	public int getVersion() {
		// Passed to updateVersionTable once the migration completes, so the stored schema version
		// becomes 3.
		return 3;
	}
	/**
	 * Rows whose MAPKEY is emailSpec hold a Java-serialized EmailReportingSpec in DATA.
	 */
	private static final String SELECT_EMAIL_SPECS = "SELECT * FROM TASKINSTANCEDATA WHERE MAPKEY = 'emailSpec'";
	/**
	 * Each CREATE runs only when tableExists reports the table missing, so rerunning on a partly
	 * upgraded database skips tables that already exist instead of failing on them. An
	 * SQLException from any step propagates and stops the remaining steps.
	 */
	@Override
	@SuppressWarnings("unused")
	public void upgrade(Connection connection) throws SQLException {
		if(debug.isDebugEnabled()) {
			debug.debug("UpgradeV3a: upgrade: Performing Derby upgrade to V3");
		}
		
		//Create the REPORTINGTASKINSTANCE table
		try {
			if(!tableExists(connection, "REPORTINGTASKINSTANCE")) {
				if(debug.isDebugEnabled()) {
					debug.debug ("UpgradeV3a: upgrade: executing query: " + CREATE_REPORTINGTASKINSTANCE_TABLE);
				}
				executeSimpleQuery(connection, CREATE_REPORTINGTASKINSTANCE_TABLE);
			}
		}catch(SQLException e) {
			throw e;
		}
		
		//Create the REPORTRECIPIENT_GROUPS table
		try {
			if(!tableExists(connection, "REPORTRECIPIENT_GROUPS")) {
				if(debug.isDebugEnabled()) {
					debug.debug ("UpgradeV3a: upgrade: executing query: " + CREATE_REPORTRECIPIENT_GROUPS_TABLE);
				}
				executeSimpleQuery(connection, CREATE_REPORTRECIPIENT_GROUPS_TABLE);
			}
		}catch(SQLException e) {
			throw e;
		}
		
		//Create the REPORTRECIPIENT_USERS table
		try {
			if(!tableExists(connection, "REPORTRECIPIENT_USERS")) {
				if(debug.isDebugEnabled()) {
					debug.debug ("UpgradeV3a: upgrade: executing query: " + CREATE_REPORTRECIPIENT_USERS_TABLE);
				}
				executeSimpleQuery(connection, CREATE_REPORTRECIPIENT_USERS_TABLE);
			}
		}catch(SQLException e) {
			throw e;
		}
		
		//Create the REPORTVIEW_GROUPS table
		try {
			if(!tableExists(connection, "REPORTVIEW_GROUPS")) {
				if(debug.isDebugEnabled()) {
					debug.debug ("UpgradeV3a: upgrade: executing query: " + CREATE_REPORTVIEW_GROUPS_TABLE);
				}
				executeSimpleQuery(connection, CREATE_REPORTVIEW_GROUPS_TABLE);
			}
		}catch(SQLException e) {
			throw e;
		}
		
		//Create the REPORTVIEW_USERS table
		try {
			if(!tableExists(connection, "REPORTVIEW_USERS")) {
				if(debug.isDebugEnabled()) {
					debug.debug ("UpgradeV3a: upgrade: executing query: " + CREATE_REPORTVIEW_USERS_TABLE);
				}
				executeSimpleQuery(connection, CREATE_REPORTVIEW_USERS_TABLE);
			}
		}catch(SQLException e) {
			throw e;
		}
		
		// The data migration runs after all tables exist because it inserts into them. The version
		// is written last, so a failure leaves the old version recorded.
		upgradeSavedReportingInstances(connection);
		updateVersionTable(connection, getVersion());
	}
	
	/**
	 * Works in phases over one map that each phase narrows or reads: load specs, filter out
	 * migrated instances, find the owner, insert owner rows, insert recipients, then rewrite the
	 * blobs. Returns early with no writes when no spec exists or every spec is already migrated.
	 */
	private void upgradeSavedReportingInstances(Connection connection) throws SQLException {
		
		Map<UUID, EmailReportingSpec> upgradeMap = new HashMap<UUID, EmailReportingSpec>();
	
		//First check TASKINSTANCEDATA table for saved email specs
		{
			
			PreparedStatement ps = connection.prepareStatement(SELECT_EMAIL_SPECS);
			try {
				if(debug.isDebugEnabled()) {
					debug.debug("UpgradeV3a: upgradeSavedReportingInstances: executing query: " + SELECT_EMAIL_SPECS);
				}
				ResultSet rs = ps.executeQuery();
				try {
					while(rs.next()) {
						// UUID takes the most significant half first, while the SQL statements
						// bind the least significant half first. A row with MOST 5 and LEAST 9
						// becomes UUID(5, 9) and is later bound as 9, then 5.
						UUID instanceId = new UUID(rs.getLong("TASKINSTANCEIDMOST"), rs.getLong("TASKINSTANCEIDLEAST"));
						ObjectInputStream is = new ObjectInputStream(rs.getBinaryStream("DATA"));
						// A blob holding another type throws ClassCastException, which is not
						// wrapped.
						EmailReportingSpec spec = (EmailReportingSpec)is.readObject();
						is.close();
						// If two rows share an instance ID, the one read later replaces the
						// earlier one in the map.
						upgradeMap.put(instanceId, spec);
					}
				}catch(IOException io) {
					// Checked stream and class-loading errors are wrapped so the method keeps its
					// single SQLException signature.
					throw new SQLException(io);
				}catch(ClassNotFoundException cnf) {
					throw new SQLException(cnf);
				}finally {
					rs.close();
				}
			}finally {
				ps.close();
			}
		}
		if(upgradeMap.isEmpty()) {
			return;
		}
		
		
		//Check for already existing upgrades
		{
			PreparedStatement ps = connection.prepareStatement(SELECT_REPORTING_TASK_INSTANCE);
			try{
				// Iterates over a copy of the keys because removing from the HashMap while
				// iterating its own key set would make the iterator throw
				// ConcurrentModificationException.
				for(UUID instanceId : new ArrayList<UUID>(upgradeMap.keySet())) {
					
					if(debug.isDebugEnabled()) {
						debug.debug("UpgradeV3a: upgradeSavedReportingInstances: executing query: " + SELECT_REPORTING_TASK_INSTANCE);
						debug.debug("UpgradeV3a: upgradeSavedReportingInstances: bind parameter 1: " + instanceId.getLeastSignificantBits());
						debug.debug("UpgradeV3a: upgradeSavedReportingInstances: bind parameter 2: " + instanceId.getMostSignificantBits());
					}
					ps.setLong(1, instanceId.getLeastSignificantBits());
					ps.setLong(2, instanceId.getMostSignificantBits());
					ResultSet rs = ps.executeQuery();
					try{
						// An existing owner row means an earlier run already migrated this
						// instance, so it is dropped from every later phase.
						if(rs.next()) {
							upgradeMap.remove(instanceId);
						}
					}finally {
						rs.close();
					}
				}
			}finally {
				ps.close();
			}			
		}
		if(upgradeMap.isEmpty()) {
			return;
		}
		if(debug.isDebugEnabled()) {
			debug.debug("UpgradeV3a: upgradeSavedReportingInstances: Detected " + upgradeMap.size() + " reporting task instances to upgrade");
		}
		
		//Obtain User ID with super admin account (allow fail if none exists)
		UUID userId = null;
		{
			PreparedStatement ps = connection.prepareStatement(SELECT_ADMIN_AUTHORITY);
			try {
				if(debug.isDebugEnabled()) {
					debug.debug("UpgradeV3a: upgradeSavedReportingInstances: executing query: " + SELECT_ADMIN_AUTHORITY);
				}
				ResultSet rs = ps.executeQuery();
				try {
					
					if(rs.next()) {
						userId = new UUID(rs.getLong("USER_AGENTIDMOST"), rs.getLong("USER_AGENTIDLEAST"));
						if(debug.isDebugEnabled()) {
							debug.debug("UpgradeV3a: upgradeSavedReportingInstances: Using default owner ID of " + userId);
						}
					}else {
						// Reaching the inserts therefore requires at least one ROLE_ADMIN row;
						// without one, this exception aborts the migration before any row is
						// written.
						throw new SQLException("Could not identify any super-users to set as the default report owner");
					}
				}finally {
					rs.close();
				}
			}finally {
				ps.close();
			}
			
		}
		//Save the upgraded owner
		{
			// Owner rows are inserted before recipients, and every remaining instance gets the
			// same admin ID as its owner.
			PreparedStatement ps = connection.prepareStatement(INSERT_REPORTING_TASK_INSTANCE);
			try {
				for(Entry<UUID, EmailReportingSpec> entry : upgradeMap.entrySet()) {
					UUID instanceId = entry.getKey();
					if(debug.isDebugEnabled()) {
						debug.debug("UpgradeV3a: upgradeSavedReportingInstances: executing query: " + INSERT_REPORTING_TASK_INSTANCE);
						debug.debug("UpgradeV3a: upgradeSavedReportingInstances: param 1: " + instanceId.getLeastSignificantBits());
						debug.debug("UpgradeV3a: upgradeSavedReportingInstances: param 2: " + instanceId.getMostSignificantBits());
					}
					ps.setLong(1, instanceId.getLeastSignificantBits());
					ps.setLong(2, instanceId.getMostSignificantBits());
					if(userId != null) {
						ps.setLong(3, userId.getLeastSignificantBits());
						ps.setLong(4, userId.getMostSignificantBits());
						
						if(debug.isDebugEnabled()) {
							debug.debug("UpgradeV3a: upgradeSavedReportingInstances: param 3: " + userId.getLeastSignificantBits());
							debug.debug("UpgradeV3a: upgradeSavedReportingInstances: param 4: " + userId.getMostSignificantBits());
						}	
					}
					ps.execute();
				}
			}finally {
				ps.close();
			}
			
		}
		//Save the upgraded users
		{
			PreparedStatement ps = connection.prepareStatement(INSERT_USER_RECIPIENT);
			try {
				for(Entry<UUID, EmailReportingSpec> entry : upgradeMap.entrySet()) {
					
					UUID instanceId = entry.getKey();
					EmailReportingSpec spec = entry.getValue();
					// Copies the spec's users into a list before iterating; each user yields one
					// row keyed by the instance and user ID halves.
					List<User> upgradeUsers = new ArrayList<User>(spec.getUsers());
					for(User user : upgradeUsers) {
						
						ps.setLong(1, instanceId.getLeastSignificantBits());
						ps.setLong(2, instanceId.getMostSignificantBits());
						ps.setLong(3, user.getId().getLeastSignificantBits());
						ps.setLong(4, user.getId().getMostSignificantBits());
						
						if(debug.isDebugEnabled()) {
							debug.debug("UpgradeV3a: upgradeSavedReportingInstances: executing query: " + INSERT_USER_RECIPIENT);
							debug.debug("UpgradeV3a: upgradeSavedReportingInstances: param 1: " + instanceId.getLeastSignificantBits());
							debug.debug("UpgradeV3a: upgradeSavedReportingInstances: param 2: " + instanceId.getMostSignificantBits());
							debug.debug("UpgradeV3a: upgradeSavedReportingInstances: param 3: " + user.getId().getLeastSignificantBits());
							debug.debug("UpgradeV3a: upgradeSavedReportingInstances: param 4: " + user.getId().getMostSignificantBits());
						}	
						// A user listed twice for one instance would hit the composite primary key
						// and raise SQLException.
						ps.execute();
					}
					
					
				}
			}finally {
				ps.close();
			}
			
		}
		//Save the upgraded groups
		{
			PreparedStatement ps = connection.prepareStatement(INSERT_GROUP_RECIPIENT);
			try {
				for(Entry<UUID, EmailReportingSpec> entry : upgradeMap.entrySet()) {
					
					UUID instanceId = entry.getKey();
					EmailReportingSpec spec = entry.getValue();
					// Follows the same pattern as the users phase, writing one
					// REPORTRECIPIENT_GROUPS row per group.
					List<Group> upgradeGroups = new ArrayList<Group>(spec.getGroups());
					for(Group group : upgradeGroups) {
						ps.setLong(1, instanceId.getLeastSignificantBits());
						ps.setLong(2, instanceId.getMostSignificantBits());
						ps.setLong(3, group.getId().getLeastSignificantBits());
						ps.setLong(4, group.getId().getMostSignificantBits());
						
						if(debug.isDebugEnabled()) {
							debug.debug("UpgradeV3a: upgradeSavedReportingInstances: executing query: " + INSERT_GROUP_RECIPIENT);
							debug.debug("UpgradeV3a: upgradeSavedReportingInstances: param 1: " + instanceId.getLeastSignificantBits());
							debug.debug("UpgradeV3a: upgradeSavedReportingInstances: param 2: " + instanceId.getMostSignificantBits());
							debug.debug("UpgradeV3a: upgradeSavedReportingInstances: param 3: " + group.getId().getLeastSignificantBits());
							debug.debug("UpgradeV3a: upgradeSavedReportingInstances: param 4: " + group.getId().getMostSignificantBits());
						}	
						ps.execute();
					}
					
					
				}
			}finally {
				ps.close();
			}
			
		}
		//Finally update the email specs from the database with empty user/groups sets
		{
			PreparedStatement ps = connection.prepareStatement(UPDATE_EMAIL_SPEC);
			try {
				for(Entry<UUID, EmailReportingSpec> entry : upgradeMap.entrySet()) {
					
					UUID instanceId = entry.getKey();
					EmailReportingSpec spec = entry.getValue();
					
					// Clearing happens only after both recipient phases have read these same spec
					// objects from the map; clearing earlier would leave no recipients to copy.
					spec.getUsers().clear();
					spec.getGroups().clear();
					
					// The spec is reserialized in full with empty user and group collections, so
					// its other fields keep their stored values.
					ByteArrayOutputStream bout = new ByteArrayOutputStream();
					ObjectOutputStream oos = new ObjectOutputStream(bout);
					oos.writeObject(spec);
					ByteArrayInputStream bin = new ByteArrayInputStream(bout.toByteArray());
					// setBlob streams the new bytes from memory, and the WHERE clause limits the
					// replacement to this instance's emailSpec row.
					ps.setBlob(1, bin);
					ps.setLong(2, instanceId.getLeastSignificantBits());
					ps.setLong(3, instanceId.getMostSignificantBits());
					if(debug.isDebugEnabled()) {
						debug.debug("UpgradeV3a: upgradeSavedReportingInstances: executing query: " +  UPDATE_EMAIL_SPEC);
						// Logs the whole serialized blob as a decimal byte list, which can be long
						// for large specs.
						debug.debug("UpgradeV3a: upgradeSavedReportingInstances: param 1: " + Arrays.toString(bout.toByteArray()));
						debug.debug("UpgradeV3a: upgradeSavedReportingInstances: param 2: " + instanceId.getLeastSignificantBits());
						debug.debug("UpgradeV3a: upgradeSavedReportingInstances: param 3: " + instanceId.getMostSignificantBits());
					}	
					ps.execute();
				}
			}catch(IOException io) {
				throw new SQLException(io);
			}finally {
				ps.close();
			}
			
		}	
	}
}
