package com.dalralin.backup.server.om.install;
import com.dalralin.backup.server.om.entity.GrantedAgentPermission;
import com.dalralin.backup.server.om.entity.UserType;
import com.dalralin.backup.server.om.uuid.UUID;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import org.apache.log4j.Logger;

/**
 * Upgrade step that converts serialized permission sets in GROUPAGENTPERMISSION and
 * USERAGENTPERMISSION into int bitmasks, moves user roles from AUTHORITY into R1_USER.USERTYPE,
 * and drops the columns and tables these replace. Every step checks for its table or column first,
 * so a step that already ran is skipped when the upgrade is run again.
 */
public class UpgradeV6 extends UpgradeDerby {
	private static final Logger debug = Logger.getLogger(UpgradeV6.class);

	/**
	 * Pairs an agent ID with a group or user ID. It defines no equals or hashCode, so as a HashMap
	 * key each instance is distinct and every row read gets its own entry.
	 */
	private static class AgentAssociation {
		private UUID agentID;
		private UUID otherID;

		public AgentAssociation(UUID agentID, UUID otherID) {
			this.agentID = agentID;
			this.otherID = otherID;
		}
		public UUID getAgentID() { return this.agentID; }
		public UUID getOtherID() { return this.otherID; }
	}

	/**
	 * Adds PERMBITMASK, fills it from the serialized PERMISSIONS sets, then drops PERMISSIONS and
	 * the old per-row ID columns. The order matters: the column must exist before it is written,
	 * and PERMISSIONS must still exist while it is read.
	 */
	protected void updateGroupAgentPermissionTable(Connection connection)
		throws SQLException, IOException, ClassNotFoundException
	{
		// We're only concerned with updating this table if it exists in the database.
		if (!tableExists(connection, "GROUPAGENTPERMISSION")) return;

		// Add a permission bitmask to GROUPAGENTPERMISSION

		boolean hasPermissionsColumn;

		// DEFAULT 0 is the mask kept by any row the update loop does not match.
		if (!columnExists(connection, "GROUPAGENTPERMISSION", "PERMBITMASK")) {
			executeSimpleQuery(connection, "ALTER TABLE GROUPAGENTPERMISSION ADD " +
				"COLUMN PERMBITMASK INT NOT NULL DEFAULT 0");
		}

		// This flag guards both the conversion and the drop below. After PERMISSIONS is gone, a
		// rerun skips both.
		hasPermissionsColumn = columnExists(connection, "GROUPAGENTPERMISSION", "PERMISSIONS");

		// We must convert the collection of grants to the permission bitmask.
		if (hasPermissionsColumn) {
			Map<AgentAssociation, Set<GrantedAgentPermission>> aaGrants =
				new HashMap<AgentAssociation, Set<GrantedAgentPermission>>();
			
			// All rows are read and this cursor is closed before any UPDATE runs. Each PERMISSIONS
			// value must deserialize to a Set. Any read or cast exception leaves every bitmask at
			// its previous value.
			PreparedStatement st =
				connection.prepareStatement("SELECT GROUPIDMOST,GROUPIDLEAST,AGENTIDMOST,AGENTIDLEAST,PERMISSIONS FROM GROUPAGENTPERMISSION");
			try {
				debug.debug("UpgradeV6: updateGroupAgentPermissionTable: executing query: SELECT GROUPIDMOST,GROUPIDLEAST,AGENTIDMOST,AGENTIDLEAST,PERMISSIONS FROM GROUPAGENTPERMISSION");

				ResultSet rs = st.executeQuery();
				try {
					while (rs.next()) {
						// UUID takes (most, least), matching the column order 1, 2.
						UUID groupID = new UUID(rs.getLong(1), rs.getLong(2));
						UUID agentID = new UUID(rs.getLong(3), rs.getLong(4));

						// We're building a collection of the granted permissions for each
						// group/agent association.	
						AgentAssociation aa = new AgentAssociation(agentID, groupID);
						ObjectInputStream ois = new ObjectInputStream(rs.getBinaryStream(5));
						
						try {
							aaGrants.put(aa, (Set<GrantedAgentPermission>)ois.readObject());
						} finally {
							ois.close();
						}
					}
				} finally {
					rs.close();
				}
			} finally {
				st.close();
			}

			if (!aaGrants.isEmpty()) {
				// Binds LEAST before MOST, following the WHERE clause rather than the SELECT
				// column order.
				PreparedStatement ps = connection.prepareStatement(
					"UPDATE GROUPAGENTPERMISSION SET PERMBITMASK = ? " +
						"WHERE GROUPIDLEAST = ? AND GROUPIDMOST = ? AND AGENTIDLEAST = ? AND AGENTIDMOST = ?");

				try {
					for (Map.Entry<AgentAssociation, Set<GrantedAgentPermission>> entry : aaGrants.entrySet()) {
						UUID agentID = entry.getKey().getAgentID();
						UUID groupID = entry.getKey().getOtherID();
						int permissionBitmask = GrantedAgentPermission.getBitmask((Collection) entry.getValue());

						if (debug.isDebugEnabled()) {
							debug.debug("UpgradeV6: updateGroupAgentPermissionTable: executing query: " +
								"UPDATE GROUPAGENTPERMISSION SET PERMBITMASK = ? WHERE GROUPIDLEAST = ? " +
									"AND GROUPIDMOST = ? AND AGENTIDLEAST = ? AND AGENTIDMOST = ?");
							debug.debug("UpgradeV6: updateGroupAgentPermissionTable: bind param 1: " + permissionBitmask);
							debug.debug("UpgradeV6: updateGroupAgentPermissionTable: bind param 2: " + groupID.getLeastSignificantBits());
							debug.debug("UpgradeV6: updateGroupAgentPermissionTable: bind param 3: " + groupID.getMostSignificantBits());
							debug.debug("UpgradeV6: updateGroupAgentPermissionTable: bind param 4: " + agentID.getLeastSignificantBits());
							debug.debug("UpgradeV6: updateGroupAgentPermissionTable: bind param 5: " + agentID.getMostSignificantBits());
						}

						ps.setInt(1, permissionBitmask);
						ps.setLong(2, groupID.getLeastSignificantBits());
						ps.setLong(3, groupID.getMostSignificantBits());
						ps.setLong(4, agentID.getLeastSignificantBits());
						ps.setLong(5, agentID.getMostSignificantBits());
						ps.execute();
					}
				} finally {
					ps.close();
				}
			}
		}

		// The drop comes only after the bitmasks are written. Dropping earlier would lose the
		// grants.
		if (hasPermissionsColumn) {
			debug.debug("UpgradeV6: updateGroupAgentPermissionTable: executing query: ALTER TABLE GROUPAGENTPERMISSION DROP COLUMN PERMISSIONS");
			executeSimpleQuery(connection, "ALTER TABLE GROUPAGENTPERMISSION DROP COLUMN PERMISSIONS");
		}

		// The old ID columns are checked one by one, so a run that stopped partway still finishes
		// the cleanup.
		if (columnExists(connection, "GROUPAGENTPERMISSION", "GROUPAGENTPERMISSIONIDLEAST")) {
			debug.debug("UpgradeV6: updateGroupAgentPermissionTable: executing query: ALTER TABLE GROUPAGENTPERMISSION DROP COLUMN GROUPAGENTPERMISSIONIDLEAST");
			executeSimpleQuery(connection, "ALTER TABLE GROUPAGENTPERMISSION DROP COLUMN GROUPAGENTPERMISSIONIDLEAST");
		}

		if (columnExists(connection, "GROUPAGENTPERMISSION", "GROUPAGENTPERMISSIONIDMOST")) {
			debug.debug("UpgradeV6: updateGroupAgentPermissionTable: executing query: ALTER TABLE GROUPAGENTPERMISSION DROP COLUMN GROUPAGENTPERMISSIONIDMOST");
			executeSimpleQuery(connection, "ALTER TABLE GROUPAGENTPERMISSION DROP COLUMN GROUPAGENTPERMISSIONIDMOST");
		}
	}

	/**
	 * Adds R1_USER.USERTYPE and sets it from each user's AUTHORITY role, then drops AUTHORITY and
	 * R1_USER_AUTHORITY.
	 */
	protected void addUserType(Connection connection) throws SQLException {
		// We're only concerned with updating this table if it exists in the database.
		if (!tableExists(connection, "R1_USER")) return;

		// Users with no AUTHORITY row keep this default of 0.
		if (!columnExists(connection, "R1_USER", "USERTYPE")) {
			debug.debug("UpgradeV6: addUserType: executing query: " +
				"ALTER TABLE R1_USER ADD COLUMN USERTYPE INT NOT NULL DEFAULT 0");
			executeSimpleQuery(connection, "ALTER TABLE R1_USER ADD COLUMN " +
				"USERTYPE INT NOT NULL DEFAULT 0");
		}

		// User types are only migrated when the authority table exists.
		boolean authorityTableExists = tableExists(connection, "AUTHORITY");

		// Captured before the migration and reused for the final DROP TABLE AUTHORITY.
		if (authorityTableExists) {
			Set<UUID> userIDs = new HashSet<UUID>();
			// User IDs are read from the AGENTIDMOST/AGENTIDLEAST columns of R1_USER. They are all
			// collected, and the cursor closed, before the per-user queries run.
			PreparedStatement st = connection.prepareStatement("SELECT AGENTIDMOST,AGENTIDLEAST FROM R1_USER");

			try {
				debug.debug("UpgradeV6: addUserType: executing query: SELECT AGENTIDMOST,AGENTIDLEAST FROM R1_USER");
				ResultSet rs = st.executeQuery();

				try {
					while (rs.next()) userIDs.add(new UUID(rs.getLong(1), rs.getLong(2)));
				} finally {
					rs.close();
				}
			} finally {
				st.close();
			}

			if (!userIDs.isEmpty()) {
				Set<UserTypeDescriptor> userTypes = new HashSet<UserTypeDescriptor>();

				// Only the first row is read. With ORDER BY ID DESC, the authority with the
				// highest ID decides the type when a user has several.
				PreparedStatement ps = connection.prepareStatement(
					"SELECT ID,AUTHORITY FROM AUTHORITY WHERE USER_AGENTIDLEAST = ? AND USER_AGENTIDMOST = ? ORDER BY ID DESC");
				try {
					for (UUID userID : userIDs) {
						if (debug.isDebugEnabled()) {
							debug.debug("UpgradeV6: addUserType: executing query: SELECT ID,AUTHORITY FROM " +
								"AUTHORITY WHERE USER_AGENTIDLEAST = ? AND USER_AGENTIDMOST = ? ORDER BY ID DESC");
							debug.debug("UpgradeV6: addUserType: bind parameter 1: " + userID.getLeastSignificantBits());
							debug.debug("UpgradeV6: addUserType: bind parameter 2: " + userID.getMostSignificantBits());
						}
						
						ps.setLong(1, userID.getLeastSignificantBits());
						ps.setLong(2, userID.getMostSignificantBits());
						ResultSet rs = ps.executeQuery();

						try {
							if (rs.next()) {
								String springRole = rs.getString(2);
								
								debug.debug("UpgradeV6: addUserType: " + userID + " " + springRole + " " +
									UserType.fromSpringRole(springRole));
								// rs is closed again in the finally block. JDBC treats closing an
								// already closed ResultSet as a no-op.
								rs.close();

								if (debug.isDebugEnabled()) {
									debug.debug("UpgradeV6: addUserType: executing query: UPDATE R1_USER SET USERTYPE = ? WHERE AGENTIDLEAST = ? AND AGENTIDMOST = ?");
									debug.debug("UpgradeV6: addUserType: bind parameter 2: " + UserType.fromSpringRole(springRole).ordinal());
									debug.debug("UpgradeV6: addUserType: bind parameter 2: " + userID.getLeastSignificantBits());
									debug.debug("UpgradeV6: addUserType: bind parameter 3: " + userID.getMostSignificantBits());
								}

								// Updates are collected here and applied only after the query
								// statement is closed.
								userTypes.add(new UserTypeDescriptor(userID, UserType.fromSpringRole(springRole)));
							}
						} finally {
							rs.close();
						}
					}
				} finally {
					ps.close();
				}

				if (!userTypes.isEmpty()) {
					PreparedStatement s = connection.prepareStatement("UPDATE R1_USER SET USERTYPE = ? WHERE AGENTIDLEAST = ? AND AGENTIDMOST = ?");

					try {
						for (UserTypeDescriptor userType : userTypes) {
							// USERTYPE stores the enum ordinal, so reordering the UserType
							// constants changes what the stored values mean.
							s.setInt(1, userType.getUserType().ordinal());
							s.setLong(2, userType.getUserID().getLeastSignificantBits());
							s.setLong(3, userType.getUserID().getMostSignificantBits());
							s.execute();
						}
					} finally {
						s.close();
					}
				}
			}
		}

		// Clean up the R1_USER_AUTHORITY table.
		if (tableExists(connection, "R1_USER_AUTHORITY")) {
			// Dropped even when AUTHORITY was absent and no types were migrated.
			debug.debug("UpgradeV6: addUserType: executing query: DROP TABLE R1_USER_AUTHORITY");
			executeSimpleQuery(connection, "DROP TABLE R1_USER_AUTHORITY");
		}

		// Clean up the AUTHORITY table.
		if (authorityTableExists) {
			debug.debug("UpgradeV6: addUserType: executing query: DROP TABLE AUTHORITY");
			// Runs only after the types have been copied, because AUTHORITY is the sole source for
			// them.
			executeSimpleQuery(connection, "DROP TABLE AUTHORITY");
		}
	}

	/**
	 * Same steps as updateGroupAgentPermissionTable, keyed by user instead of group.
	 */
	protected void updateUserAgentPermissionTable(Connection connection)
		throws SQLException, IOException, ClassNotFoundException
	{
		// We're only concerned with updating this table if it exists in the database.
		if (!tableExists(connection, "USERAGENTPERMISSION")) return;

		// Add a permission bitmask column to USERAGENTPERMISSION if needed.
		boolean hasPermissionsColumn;
		
		if (!columnExists(connection, "USERAGENTPERMISSION", "PERMBITMASK")) {
			executeSimpleQuery(connection, "ALTER TABLE USERAGENTPERMISSION ADD " +
				"COLUMN PERMBITMASK INT NOT NULL DEFAULT 0");
		}

		hasPermissionsColumn = columnExists(connection, "USERAGENTPERMISSION", "PERMISSIONS");

		// Convert the collection of permission grants to a permission bitmask.
		if (hasPermissionsColumn) {
			Map<AgentAssociation, Set<GrantedAgentPermission>> aaGrants =
				new HashMap<AgentAssociation, Set<GrantedAgentPermission>>();
		
			PreparedStatement st = connection.prepareStatement("SELECT USERIDMOST,USERIDLEAST," +
				"AGENTIDMOST,AGENTIDLEAST,PERMISSIONS FROM USERAGENTPERMISSION");
			try {
				debug.debug("UpgradeV6: updateUserAgentPermissionTable: " +
					"executing query: SELECT USERIDMOST,USERIDLEAST,AGENTIDMOST,AGENTIDLEAST,PERMISSIONS FROM USERAGENTPERMISSION");
				ResultSet rs = st.executeQuery();

				try {
					while (rs.next()) {
						UUID userID = new UUID(rs.getLong(1), rs.getLong(2));
						UUID agentID = new UUID(rs.getLong(3), rs.getLong(4));
						
						// otherID holds the user ID here.
						AgentAssociation aa = new AgentAssociation(agentID, userID);
						ObjectInputStream ois = new ObjectInputStream(rs.getBinaryStream(5));

						try {
							aaGrants.put(aa, (Set<GrantedAgentPermission>)ois.readObject());
						} finally {
							ois.close();
						}
					}
				} finally {
					rs.close();
				}
			} finally {
				st.close();
			}

			if (!aaGrants.isEmpty()) {
				PreparedStatement ps = connection.prepareStatement("UPDATE USERAGENTPERMISSION SET " +
					"PERMBITMASK = ? WHERE USERIDLEAST = ? AND USERIDMOST = ? AND AGENTIDLEAST = ? AND AGENTIDMOST = ?");
				try {
					for (Map.Entry<AgentAssociation, Set<GrantedAgentPermission>> entry : aaGrants.entrySet()) {
						UUID agentID = entry.getKey().getAgentID();
						UUID userID = entry.getKey().getOtherID();
						int permissionBitmask = GrantedAgentPermission.getBitmask((Collection) entry.getValue());

						if (debug.isDebugEnabled()) {
							debug.debug("UpgradeV6: updateUserAgentPermissionTable: " +
								"executing query: UPDATE USERAGENTPERMISSION SET PERMBITMASK = ? WHERE " +
									"USERIDLEAST = ? AND USERIDMOST = ? AND AGENTIDLEAST = ? AND AGENTIDMOST = ?");
							debug.debug("UpgradeV6: updateUserAgentPermissionTable: bind param 1: " + permissionBitmask);
							debug.debug("UpgradeV6: updateUserAgentPermissionTable: bind param 2: " + userID.getLeastSignificantBits());
							debug.debug("UpgradeV6: updateUserAgentPermissionTable: bind param 3: " + userID.getMostSignificantBits());
							debug.debug("UpgradeV6: updateUserAgentPermissionTable: bind param 4: " + agentID.getLeastSignificantBits());
							debug.debug("UpgradeV6: updateUserAgentPermissionTable: bind param 5: " + agentID.getMostSignificantBits());
						}

						ps.setInt(1, permissionBitmask);
						ps.setLong(2, userID.getLeastSignificantBits());
						ps.setLong(3, userID.getMostSignificantBits());
						ps.setLong(4, agentID.getLeastSignificantBits());
						ps.setLong(5, agentID.getMostSignificantBits());
						ps.execute();
					}
				} finally {
					ps.close();
				}
			}
		}

		if (hasPermissionsColumn) {
			debug.debug("UpgradeV6: updateUserAgentPermissionTable: " +
				"executing query: ALTER TABLE USERAGENTPERMISSION DROP COLUMN PERMISSIONS");
			executeSimpleQuery(connection, "ALTER TABLE USERAGENTPERMISSION DROP COLUMN PERMISSIONS");
		}

		if (columnExists(connection, "USERAGENTPERMISSION", "USERAGENTPERMISSIONIDLEAST")) {
			debug.debug("UpgradeV6: updateUserAgentPermissionTable: " +
				"executing query: ALTER TABLE USERAGENTPERMISSION DROP COLUMN USERAGENTPERMISSIONIDLEAST");
			executeSimpleQuery(connection, "ALTER TABLE USERAGENTPERMISSION DROP COLUMN USERAGENTPERMISSIONIDLEAST");
		}

		if (columnExists(connection, "USERAGENTPERMISSION", "USERAGENTPERMISSIONIDMOST")) {
			debug.debug("UpgradeV6: updateUserAgentPermissionTable: " +
				"executing query: ALTER TABLE USERAGENTPERMISSION DROP COLUMN USERAGENTPERMISSIONIDMOST");
			executeSimpleQuery(connection, "ALTER TABLE USERAGENTPERMISSION DROP COLUMN USERAGENTPERMISSIONIDMOST");
		}
	}

	/**
	 * Returns the Java serialization bytes of o.
	 */
	protected byte[] toSerializedByteArray(Serializable o) throws IOException {
		ByteArrayOutputStream baos = null;
		ObjectOutputStream oos = null;

		try {
			baos = new ByteArrayOutputStream();
			oos = new ObjectOutputStream(baos);
			oos.writeObject(o);
			// Closing flushes the object stream's buffered data into baos. Without it, toByteArray
			// could miss bytes.
			oos.close();
			// Nulling marks the stream as closed, so the finally block closes streams only when an
			// exception skipped these lines.
			oos = null;

			byte[] ret = baos.toByteArray();

			baos.close();
			baos = null;

			return ret;
		} finally {
			if (oos != null) oos.close();
			if (baos != null) baos.close();
		}
	}
}
