/*
 * Upgrades the Derby schema to version 12 by adding a TRANSACTIONS table and a TRANSACTION_ID_SEQ
 * sequence, then seeding transaction rows. upgrade creates both only when the table is missing. It
 * then seeds one 'U' transaction for each agent, volume, disk safe pointer and data protection
 * policy task instance that has none yet, and records version 12 last. The sequence must exist
 * before seeding, because each insert draws its TRANSACTIONID from it.
 */
package com.dalralin.backup.server.om.install;

import com.dalralin.backup.server.om.uuid.UUID;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

import mazz.i18n.LoggerFactory;

import org.apache.log4j.Logger;

/**
 * This class is a version-specific implementation for upgrading to version 12
 * of the Derby database.
 * 
 */
public class UpgradeV12 extends UpgradeDerby {

	protected final static mazz.i18n.Logger logger = LoggerFactory
			.getLogger(UpgradeV10.class);

	protected final static Logger debug = Logger
			.getLogger(UpgradeV10.class);

	/**
	 * The returned number is also the value written to the version table at the end of upgrade.
	 */
	@Override
	public int getVersion() {
		return 12;
	}

	@Override
	public void upgrade(final Connection connection) throws SQLException {
		debug.debug("UpgradeV11: upgrade: Performing Derby upgrade to V12");
		// Guarding creation lets the upgrade rerun without failing on an existing table, but the
		// sequence is created only together with the table.
		if (!this.tableExists(connection, "TRANSACTIONS")) {
			this.createTransactionsTable(connection);
		}
		// Seeding runs even when the table already existed, because generateInitialTransactions
		// checks each object before inserting and so adds no duplicates.
		this.generateInitialTransactions(connection);
		// Any SQLException from the earlier steps propagates before this call, so the version is
		// recorded only after seeding succeeded.
		this.updateVersionTable(connection, this.getVersion());
	}

	protected void generateInitialTransactions(final Connection connection)
			throws SQLException {
		PreparedStatement select = null;
		PreparedStatement insert = null;

		// keys and types are parallel lists: each add to keys is paired with an add to types, so
		// index i gives an object's ID and its three-letter type code.
		final ArrayList<UUID> keys = new ArrayList<UUID>();
		final ArrayList<String> types = new ArrayList<String>();
		ResultSet selectResultSet = null;
		try {
			select = connection
					.prepareStatement("SELECT AGENTIDLEAST, AGENTIDMOST FROM AGENT");
			selectResultSet = select.executeQuery();
			while (selectResultSet.next()) {
				final long leastID = selectResultSet.getLong("AGENTIDLEAST");
				final long mostID = selectResultSet.getLong("AGENTIDMOST");
				// The UUID is rebuilt from the two BIGINT halves stored in separate columns.
				final UUID agentID = new UUID();
				agentID.setLeastSignificantBits(leastID);
				agentID.setMostSignificantBits(mostID);
				keys.add(agentID);
				types.add("AGT");
			}
			// The result set and statement are closed before select is reassigned, so each query's
			// resources are released before the next one opens.
			selectResultSet.close();
			selectResultSet = null;
			select.close();

			select = connection
					.prepareStatement("SELECT VOLUMEIDLEAST, VOLUMEIDMOST FROM VOLUME");

			selectResultSet = select.executeQuery();

			while (selectResultSet.next()) {
				final long leastID = selectResultSet.getLong("VOLUMEIDLEAST");
				final long mostID = selectResultSet.getLong("VOLUMEIDMOST");
				final UUID volumeID = new UUID();
				volumeID.setLeastSignificantBits(leastID);
				volumeID.setMostSignificantBits(mostID);
				keys.add(volumeID);
				types.add("VOL");
			}

			selectResultSet.close();
			selectResultSet = null;
			select.close();

			select = connection
					.prepareStatement("SELECT DISKSAFEPOINTERIDLEAST, DISKSAFEPOINTERIDMOST FROM DISKSAFEPOINTER");

			selectResultSet = select.executeQuery();

			while (selectResultSet.next()) {
				final long leastID = selectResultSet
						.getLong("DISKSAFEPOINTERIDLEAST");
				final long mostID = selectResultSet
						.getLong("DISKSAFEPOINTERIDMOST");
				final UUID diskSafeID = new UUID();
				diskSafeID.setLeastSignificantBits(leastID);
				diskSafeID.setMostSignificantBits(mostID);
				keys.add(diskSafeID);
				types.add("DSK");
			}

			selectResultSet.close();
			selectResultSet = null;
			select.close();

			// Only task instances whose TASKCLASS equals this exact class name are treated as
			// policies.
			select = connection
					.prepareStatement("SELECT TASKINSTANCEIDLEAST, TASKINSTANCEIDMOST FROM TASKINSTANCE WHERE TASKCLASS = 'com.dalralin.backup.server.task.DataProtectionPolicyTask'");

			selectResultSet = select.executeQuery();

			while (selectResultSet.next()) {
				final long leastID = selectResultSet
						.getLong("TASKINSTANCEIDLEAST");
				final long mostID = selectResultSet
						.getLong("TASKINSTANCEIDMOST");
				final UUID taskInstanceID = new UUID();
				taskInstanceID.setLeastSignificantBits(leastID);
				taskInstanceID.setMostSignificantBits(mostID);
				keys.add(taskInstanceID);
				types.add("POL");
			}
			selectResultSet.close();
			selectResultSet = null;
			select.close();

			/*
			 * These select and insert statements will be used repeatedly in a
			 * loop, so we only need to create them once.
			 */
			select = connection
					.prepareStatement("SELECT TRANSACTIONID from TRANSACTIONS "
							+ "WHERE OBJECTIDLEAST = ? and OBJECTIDMOST = ? "
							+ "and OBJECTTYPE = ?");
			// The insert takes its ID from NEXT VALUE FOR TRANSACTION_ID_SEQ and its time from
			// CURRENT_TIMESTAMP, so only the type and the two ID halves are bound per row.
			insert = connection
					.prepareStatement("INSERT INTO TRANSACTIONS (OBJECTTYPE, "
							+ "OBJECTIDLEAST, OBJECTIDMOST, TRANSACTIONID, "
							+ "TRANSACTIONTYPE, TRANSACTIONTIME) VALUES "
							+ "(?, ?, ?, "
							+ "NEXT VALUE FOR TRANSACTION_ID_SEQ, 'U', "
							+ "CURRENT_TIMESTAMP)");

			UUID recordID = null;
			String recordType = null;
			boolean found = false;
			for (int i = 0; i < keys.size(); i++) {
				recordID = keys.get(i);
				recordType = types.get(i);

				// Parameters are bound in the order least, most, type, matching the WHERE clause.
				select.setLong(1, recordID.getLeastSignificantBits());
				select.setLong(2, recordID.getMostSignificantBits());
				select.setString(3, recordType);
				selectResultSet = select.executeQuery();
				// Any row means the object already has a transaction, and the primary key on type
				// plus both ID halves allows at most one.
				found = selectResultSet.next();

				if (!found) {
					insert.setString(1, recordType);
					insert.setLong(2, recordID.getLeastSignificantBits());
					insert.setLong(3, recordID.getMostSignificantBits());
					insert.executeUpdate();
				}
				// The result set is closed on every iteration, because the next executeQuery on
				// the same statement reuses select.
				selectResultSet.close();
			}
		} finally {
			// The finally block closes whichever statements are open when the method ends or
			// throws; closing an already closed JDBC statement has no effect.
			if (select != null) {
				select.close();
			}
			if (insert != null) {
				insert.close();
			}
		}

	}

	/**
	 * The composite primary key limits each object to a single transaction row.
	 */
	protected void createTransactionsTable(final Connection connection)
			throws SQLException {
		PreparedStatement createTable = null;
		createTable = connection
				.prepareStatement("CREATE TABLE TRANSACTIONS "
						+ "(OBJECTTYPE varchar(3) NOT NULL, "
						+ "OBJECTIDLEAST BIGINT NOT NULL, "
						+ "OBJECTIDMOST BIGINT NOT NULL, "
						+ "TRANSACTIONTYPE varchar(1) NOT NULL, "
						+ "TRANSACTIONID INT, "
						+ "TRANSACTIONTIME timestamp, "
						+ "PRIMARY KEY ( OBJECTTYPE, OBJECTIDLEAST, OBJECTIDMOST))");
		try {
			if (debug.isDebugEnabled()) {
				debug.debug("UpgradeV11: createTransactionsTable: executing query: CREATE TABLE TRANSACTIONS (OBJECTTYPE varchar(3) NOT NULL, OBJECTIDLEAST BIGINT NOT NULL, OBJECTIDMOST BIGINT NOT NULL, TRANSACTIONTYPE varchar(1) NOT NULL, TRANSACTIONID INT, TRANSACTIONTIME timestamp, PRIMARY KEY ( OBJECTTYPE, OBJECTIDLEAST, OBJECTIDMOST))");
			}
			createTable.execute();
		} finally {
			createTable.close();
		}

		// The sequence starts at 0, so the first seeded row gets TRANSACTIONID 0, the next gets 1,
		// and so on.
		createTable = connection
				.prepareStatement("CREATE SEQUENCE TRANSACTION_ID_SEQ AS INT START WITH 0 INCREMENT BY 1");
		try {
			if (debug.isDebugEnabled()) {
				debug.debug("UpgradeV11: createTransactionsTable: executing query: CREATE SEQUENCE TRANSACTION_ID_SEQ AS INT START WITH 0 INCREMENT BY 1");
			}
			createTable.execute();
		} finally {
			createTable.close();
		}

	}

}
