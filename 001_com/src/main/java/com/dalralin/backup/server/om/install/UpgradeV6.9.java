package com.dalralin.backup.server.om.install;

import com.dalralin.backup.server.disksafe.metadata.entity.db.mysql.MySQLDatabaseInstance;
import com.dalralin.backup.server.i18n.I18NUtil;
import com.dalralin.backup.server.om.entity.Agent;
import com.dalralin.backup.server.om.install.io.BastardClassCastExceptionFromHell;
import com.dalralin.backup.server.om.install.io.BastardObjectInputStreamFromHell;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.backup.server.task.DatabaseRestoreSpec;
import com.dalralin.backup.server.task.StreamControlPanelUsersArchiveSpec;
import java.io.IOException;
import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.apache.activemq.util.ByteArrayInputStream;
import org.apache.log4j.Logger;

/**
 * Upgrade steps that rewrite serialized task specs stored in TASKEXECUTIONCONTEXTDATA so they hold
 * an agent id where they used to hold an Agent entity.
 */
public class UpgradeV6 extends UpgradeDerby {
	private static final Logger debug = Logger.getLogger(UpgradeV6.class);

	/**
	 * Corrects each stored databaseRestoreSpec that deserializes with an Agent in a typed slot.
	 * All rows are read and corrected in memory first, then the new per-key rows are inserted,
	 * then the spec rows are rewritten. The insert pass must run before the update pass because it
	 * reads getDatabaseInstance(), which the update pass sets to null on the same spec objects.
	 */
	protected void correctDatabaseRestoreSpecs(Connection con) throws SQLException, IOException, ClassNotFoundException {

		// Without the table there is nothing to correct, so the step is a no-op rather than an
		// error.
		if(!this.tableExists(con, "TASKEXECUTIONCONTEXTDATA")) {
			return;
		}

		logger.info(
			"Messages.Main.this-could-take-a-while",
			new Object[]{
				I18NUtil.getLocalizedMessage("Messages.Main.correcting-stored-database-restore-information")
			});

		debug.debug("UpgradeV6: correctDatabaseRestoreSpecs");

		Map<UUID, DatabaseRestoreSpec> corrections = new HashMap<UUID, DatabaseRestoreSpec>();

		PreparedStatement statement = con.prepareStatement("SELECT DATA,TASKEXECUTIONCONTEXTIDMOST,TASKEXECUTIONCONTEXTIDLEAST FROM TASKEXECUTIONCONTEXTDATA WHERE MAPKEY = ?");
		try {
			if(debug.isDebugEnabled()) {
				debug.debug("UpgradeV6: correctDatabaseRestoreSpecs: executing query: SELECT DATA,TASKEXECUTIONCONTEXTIDMOST,TASKEXECUTIONCONTEXTIDLEAST FROM TASKEXECUTIONCONTEXTDATA WHERE MAPKEY = ?");
				debug.debug("UpgradeV6: correctDatabaseRestoreSpecs: bind parameter 1: databaseRestoreSpec");
			}
			statement.setString(1, "databaseRestoreSpec");

			ResultSet results = statement.executeQuery();
			try {
				while(results.next()) {
					byte[] data = results.getBytes(1);
					UUID id = new UUID(results.getLong(2), results.getLong(3));

					debug.debug("UpgradeV6: correctDatabaseRestoreSpecs: "+Arrays.toString(data));

					BastardObjectInputStreamFromHell stream = new BastardObjectInputStreamFromHell(new ByteArrayInputStream(data));
					try {
						// A read that succeeds leaves the row unchanged; only rows that raise
						// BastardClassCastExceptionFromHell are collected.
						stream.readObject();
					} catch(BastardClassCastExceptionFromHell e) {
						debug.debug("UpgradeV6: correctDatabaseRestoreSpecs: Caught BastardClassCastExceptionFromHell");
						debug.debug("UpgradeV6: correctDatabaseRestoreSpecs: offending class: "+e.getOffendingObject().getClass());
						debug.debug("UpgradeV6: correctDatabaseRestoreSpecs: expected class: "+e.getExpectedClass());

						if(e.getOffendingObject() instanceof Agent) {
							Agent a = (Agent)e.getOffendingObject();

							// The failed read stopped partway through the object, so the bytes are
							// read again from the start on a new stream.
							stream.close();
							stream = null;
							stream = new BastardObjectInputStreamFromHell(new ByteArrayInputStream(data));

							// Read the spec again and store the agent's id in place of the Agent entity
							DatabaseRestoreSpec spec = (DatabaseRestoreSpec)stream.readObject(true);
							spec.setAlternateAgent(a.getId());

							stream.close();
							// Set to null so the finally block does not close this stream a second
							// time.
							stream = null;

							corrections.put(id, spec);
						} else {
							// Any other offending type aborts the whole upgrade. Nothing has been
							// written yet, because all writes happen after this scan.
							throw new ClassCastException("DatabaseRestoreSpec has class-cast exceptions other than Agent entities");
						}
					} finally {
						if(stream != null) {
							stream.close();
						}
					}
				}
			} finally {
				results.close();
			}

		} finally {
			statement.close();
		}

		if(!corrections.isEmpty()) {

			logger.info(
				"Messages.Main.this-could-take-a-while",
				new Object[]{
					I18NUtil.getLocalizedMessage("Messages.Main.checking-for-existing-data")
				});

			PreparedStatement insertNew = con.prepareStatement("SELECT DATA,TASKEXECUTIONCONTEXTIDMOST,TASKEXECUTIONCONTEXTIDLEAST FROM TASKEXECUTIONCONTEXTDATA WHERE MAPKEY = ?");

			// These hold the ids that already have a row for each key, so a rerun does not insert
			// a duplicate row for them.
			Set<UUID> hasOverrideBaseDir = new HashSet<UUID>();
			Set<UUID> hasAlternateBaseDir = new HashSet<UUID>();
			Set<UUID> hasOverrideDataDir = new HashSet<UUID>();
			Set<UUID> hasAlternateDataDir = new HashSet<UUID>();

			try {
				if(debug.isDebugEnabled()) {
					debug.debug("UpgradeV6: correctDatabaseRestoreSpecs: executing query: SELECT DATA,TASKEXECUTIONCONTEXTIDMOST,TASKEXECUTIONCONTEXTIDLEAST FROM TASKEXECUTIONCONTEXTDATA WHERE MAPKEY = ?");
					debug.debug("UpgradeV6: correctDatabaseRestoreSpecs: bind parameter 1: databaseRestoreOverrideBaseDir");
				}
				insertNew.setString(1, "databaseRestoreOverrideBaseDir");
				ResultSet results = insertNew.executeQuery();
				try {
					while(results.next()) {
						hasOverrideBaseDir.add(new UUID(results.getLong(2), results.getLong(3)));
					}
				} finally {
					results.close();
				}

				if(debug.isDebugEnabled()) {
					debug.debug("UpgradeV6: correctDatabaseRestoreSpecs: executing query: SELECT DATA,TASKEXECUTIONCONTEXTIDMOST,TASKEXECUTIONCONTEXTIDLEAST FROM TASKEXECUTIONCONTEXTDATA WHERE MAPKEY = ?");
					debug.debug("UpgradeV6: correctDatabaseRestoreSpecs: bind parameter 1: databaseRestoreAlternateBaseDir");
				}
				insertNew.setString(1, "databaseRestoreAlternateBaseDir");
				results = insertNew.executeQuery();
				try {
					while(results.next()) {
						hasAlternateBaseDir.add(new UUID(results.getLong(2), results.getLong(3)));
					}
				} finally {
					results.close();
				}

				if(debug.isDebugEnabled()) {
					debug.debug("UpgradeV6: correctDatabaseRestoreSpecs: executing query: SELECT DATA,TASKEXECUTIONCONTEXTIDMOST,TASKEXECUTIONCONTEXTIDLEAST FROM TASKEXECUTIONCONTEXTDATA WHERE MAPKEY = ?");
					debug.debug("UpgradeV6: correctDatabaseRestoreSpecs: bind parameter 1: databaseRestoreOverrideDataDir");
				}
				insertNew.setString(1, "databaseRestoreOverrideDataDir");
				results = insertNew.executeQuery();
				try {
					while(results.next()) {
						hasOverrideDataDir.add(new UUID(results.getLong(2), results.getLong(3)));
					}
				} finally {
					results.close();
				}

				if(debug.isDebugEnabled()) {
					debug.debug("UpgradeV6: correctDatabaseRestoreSpecs: executing query: SELECT DATA,TASKEXECUTIONCONTEXTIDMOST,TASKEXECUTIONCONTEXTIDLEAST FROM TASKEXECUTIONCONTEXTDATA WHERE MAPKEY = ?");
					debug.debug("UpgradeV6: correctDatabaseRestoreSpecs: bind parameter 1: databaseRestoreAlternateDataDir");
				}
				insertNew.setString(1, "databaseRestoreAlternateDataDir");
				results = insertNew.executeQuery();
				try {
					while(results.next()) {
						hasAlternateDataDir.add(new UUID(results.getLong(2), results.getLong(3)));
					}
				} finally {
					results.close();
				}
			} finally {
				insertNew.close();
			}

			// Counts the four directory rows per correction, minus those already present. For
			// example, 10 corrections with 3 existing override base dir rows give 40 - 3 = 37. The
			// port row added for every correction is counted by step but not here.
			long maxSteps = (((long)corrections.size()) * 4L) - hasAlternateBaseDir.size() - hasAlternateDataDir.size() - hasOverrideBaseDir.size() - hasOverrideDataDir.size();
			long step = 0;
			logger.info("Messages.Main.inserting-new-database-restore-information-rows", new Object[0]);
			logger.info("Messages.Main.x-rows-to-insert", new Object[]{maxSteps});
			insertNew = con.prepareStatement("INSERT INTO TASKEXECUTIONCONTEXTDATA (TASKEXECUTIONCONTEXTIDMOST, TASKEXECUTIONCONTEXTIDLEAST, MAPKEY, DATA) VALUES (?, ?, ?, ?)");
			try {
				for(Map.Entry<UUID, DatabaseRestoreSpec> e : corrections.entrySet()) {
					DatabaseRestoreSpec spec = e.getValue();
		
					Map<String, Serializable> data1 = new HashMap<String, Serializable>();
		
					if(!hasOverrideBaseDir.contains(e.getKey())) {
						data1.put("databaseRestoreOverrideBaseDir", spec.getOverrideBaseDir());
					}
					if(!hasAlternateBaseDir.contains(e.getKey())) {
						data1.put("databaseRestoreAlternateBaseDir", spec.getAlternateBaseDir());
					}
					if(!hasOverrideDataDir.contains(e.getKey())) {
						data1.put("databaseRestoreOverrideDataDir", spec.getOverrideDataDir());
					}
					if(!hasAlternateDataDir.contains(e.getKey())) {
						data1.put("databaseRestoreAlternateDataDir", spec.getAlternateBaseDir());
					}
					// The port row is written for every correction with no check for an existing
					// row. If no alternate port is set, the cast requires the database instance to
					// be a MySQLDatabaseInstance; any other type throws ClassCastException.
					data1.put("databaseRestoreSQLPort", spec.getAlternateSQLPort() != null ? spec.getAlternateSQLPort() : ((MySQLDatabaseInstance)spec.getDatabaseInstance()).getPortNumber());
		
					// The context id is bound once per spec. Only the key and the data change for
					// each row inserted below.
					insertNew.setLong(1, e.getKey().getMostSignificantBits());
					insertNew.setLong(2, e.getKey().getLeastSignificantBits());
		
					for(Map.Entry<String, Serializable> e1 : data1.entrySet()) {
						byte[] data = toSerializedByteArray(e1.getValue());
	
						if(debug.isDebugEnabled()) {
							debug.debug("UpgradeV6: correctDatabaseRestoreSpecs: executing query: INSERT INTO TASKEXECUTIONCONTEXTDATA (TASKEXECUTIONCONTEXTIDMOST, TASKEXECUTIONCONTEXTIDLEAST, MAPKEY, DATA) VALUES (?, ?, ?, ?)");
							debug.debug("UpgradeV6: correctDatabaseRestoreSpecs: bind parameter 1: "+e.getKey().getMostSignificantBits());
							debug.debug("UpgradeV6: correctDatabaseRestoreSpecs: bind parameter 2: "+e.getKey().getLeastSignificantBits());
							debug.debug("UpgradeV6: correctDatabaseRestoreSpecs: bind parameter 3: "+e1.getKey());
							debug.debug("UpgradeV6: correctDatabaseRestoreSpecs: bind parameter 4: "+Arrays.toString(data));
						}
	
						insertNew.setString(3, e1.getKey());
						insertNew.setBytes(4, data);
	
						insertNew.execute();
						step++;
						// Progress is logged every 1000 rows; the line after the loop reports the
						// final count.
						if(step % 1000 == 0) {
							logger.info("Messages.Main.inserted-x-out-of-y-rows", new Object[]{step, maxSteps});
						}
					}
				}
			} finally {
				insertNew.close();
			}

			logger.info("Messages.Main.inserted-x-out-of-y-rows", new Object[]{step, maxSteps});

			step = 0;
			logger.info("Messages.Main.updating-existing-database-restore-information-rows", new Object[0]);
			logger.info("Messages.Main.x-rows-to-update", new Object[]{corrections.size()});
			PreparedStatement setNew = con.prepareStatement("UPDATE TASKEXECUTIONCONTEXTDATA SET DATA = ? WHERE TASKEXECUTIONCONTEXTIDMOST = ? AND TASKEXECUTIONCONTEXTIDLEAST = ? AND MAPKEY = ?");
			try {
				for(Map.Entry<UUID, DatabaseRestoreSpec> e : corrections.entrySet()) {
					DatabaseRestoreSpec spec = e.getValue();
					// These fields are dropped from the stored spec before it is rewritten. This
					// mutates the same objects held in corrections, which is why it must come
					// after the insert pass.
					spec.setDatabases(null);
					spec.setDatabaseInstance(null);
					spec.setDiskSafePointer(null);

					byte[] data = toSerializedByteArray(spec);

					if(debug.isDebugEnabled()) {
						debug.debug("UpgradeV6: correctDatabaseRestoreSpecs: executing query: UPDATE TASKEXECUTIONCONTEXTDATA SET DATA = ? WHERE TASKEXECUTIONCONTEXTIDMOST = ? AND TASKEXECUTIONCONTEXTIDLEAST = ? AND MAPKEY = ?");
						debug.debug("UpgradeV6: correctDatabaseRestoreSpecs: bind parameter 1: "+Arrays.toString(data));
						debug.debug("UpgradeV6: correctDatabaseRestoreSpecs: bind parameter 2: "+e.getKey().getMostSignificantBits());
						debug.debug("UpgradeV6: correctDatabaseRestoreSpecs: bind parameter 3: "+e.getKey().getLeastSignificantBits());
						debug.debug("UpgradeV6: correctDatabaseRestoreSpecs: bind parameter 4: databaseRestoreSpec");
					}

					setNew.setBytes(1, data);
					setNew.setLong(2, e.getKey().getMostSignificantBits());
					setNew.setLong(3, e.getKey().getLeastSignificantBits());
					// Only the spec row of each corrected context is overwritten; the rows
					// inserted above are left as they are.
					setNew.setString(4, "databaseRestoreSpec");

					setNew.execute();

					step++;
					if(step % 1000 == 0) {
						logger.info("Messages.Main.updated-x-out-of-y-rows", new Object[]{step, corrections.size()});
					}
				}
			} finally {
				setNew.close();
			}

			logger.info("Messages.Main.updated-x-out-of-y-rows", new Object[]{step, corrections.size()});
		}
	}

	/**
	 * Same correction as for database restore specs, applied to streamControlPanelUsersArchiveSpec
	 * rows. Here the spec is only rewritten with its users set to null, and no extra rows are
	 * inserted.
	 */
	protected void correctStreamControlPanelUsersArchiveSpecs(Connection con) throws SQLException, IOException, ClassNotFoundException {

		// Without the table there is nothing to correct, so the step is a no-op.
		if(!this.tableExists(con, "TASKEXECUTIONCONTEXTDATA")) {
			return;
		}

		logger.info(
			"Messages.Main.this-could-take-a-while",
			new Object[]{
				I18NUtil.getLocalizedMessage("Messages.Main.correcting-stored-control-panel-user-information")
			});

		debug.debug("UpgradeV6: correctStreamControlPanelUsersArchiveSpecs");

		Map<UUID, StreamControlPanelUsersArchiveSpec> corrections = new HashMap<UUID, StreamControlPanelUsersArchiveSpec>();

		PreparedStatement statement = con.prepareStatement("SELECT DATA,TASKEXECUTIONCONTEXTIDMOST,TASKEXECUTIONCONTEXTIDLEAST FROM TASKEXECUTIONCONTEXTDATA WHERE MAPKEY = ?");
		try {
			if(debug.isDebugEnabled()) {
				debug.debug("UpgradeV6: correctStreamControlPanelUsersArchiveSpecs: executing query: SELECT DATA,TASKEXECUTIONCONTEXTIDMOST,TASKEXECUTIONCONTEXTIDLEAST FROM TASKEXECUTIONCONTEXTDATA WHERE MAPKEY = ?");
				debug.debug("UpgradeV6: correctStreamControlPanelUsersArchiveSpecs: bind parameter 1: streamControlPanelUsersArchiveSpec");
			}
			statement.setString(1, "streamControlPanelUsersArchiveSpec");

			ResultSet results = statement.executeQuery();
			try {
				while(results.next()) {
					byte[] data = results.getBytes(1);
					UUID id = new UUID(results.getLong(2), results.getLong(3));

					debug.debug("UpgradeV6: correctStreamControlPanelUsersArchiveSpecs: "+Arrays.toString(data));

					BastardObjectInputStreamFromHell stream = new BastardObjectInputStreamFromHell(new ByteArrayInputStream(data));
					try {
						// A read that succeeds leaves the row unchanged; only rows raising
						// BastardClassCastExceptionFromHell are collected.
						stream.readObject();
					} catch(BastardClassCastExceptionFromHell e) {
						debug.debug("UpgradeV6: correctStreamControlPanelUsersArchiveSpecs: Caught BastardClassCastExceptionFromHell");
						debug.debug("UpgradeV6: correctStreamControlPanelUsersArchiveSpecs: offending class: "+e.getOffendingObject().getClass());
						debug.debug("UpgradeV6: correctStreamControlPanelUsersArchiveSpecs: expected class: "+e.getExpectedClass());

						if(e.getOffendingObject() instanceof Agent) {
							Agent a = (Agent)e.getOffendingObject();

							// The failed read stopped partway through the object, so the bytes are
							// read again from the start on a new stream.
							stream.close();
							stream = null;
							stream = new BastardObjectInputStreamFromHell(new ByteArrayInputStream(data));

							// Read the spec again and store the agent's id in place of the Agent entity
							StreamControlPanelUsersArchiveSpec spec = (StreamControlPanelUsersArchiveSpec)stream.readObject(true);
							spec.setAlternateAgent(a.getId());

							stream.close();
							// Set to null so the finally block does not close this stream a second
							// time.
							stream = null;

							corrections.put(id, spec);
						} else {
							throw new ClassCastException("BareMetalRestoreSpec has class-cast exceptions other than Agent entities");
						}
					} finally {
						if(stream != null) {
							stream.close();
						}
					}
				}
			} finally {
				results.close();
			}

		} finally {
			statement.close();
		}

		// With no corrections, no statement is prepared and nothing is logged beyond the start
		// message.
		if(!corrections.isEmpty()) {
			logger.info("Messages.Main.x-rows-to-update", new Object[]{corrections.size()});
			PreparedStatement setNew = con.prepareStatement("UPDATE TASKEXECUTIONCONTEXTDATA SET DATA = ? WHERE TASKEXECUTIONCONTEXTIDMOST = ? AND TASKEXECUTIONCONTEXTIDLEAST = ? AND MAPKEY = ?");
			try {
				long step = 0;
				for(Map.Entry<UUID, StreamControlPanelUsersArchiveSpec> e : corrections.entrySet()) {
					StreamControlPanelUsersArchiveSpec spec = e.getValue();
					// Users are cleared before serializing, so they are not kept in the rewritten
					// spec.
					spec.setUsers(null);

					byte[] data = toSerializedByteArray(spec);

					if(debug.isDebugEnabled()) {
						debug.debug("UpgradeV6: correctStreamControlPanelUsersArchiveSpecs: executing query: UPDATE TASKEXECUTIONCONTEXTDATA SET DATA = ? WHERE TASKEXECUTIONCONTEXTIDMOST = ? AND TASKEXECUTIONCONTEXTIDLEAST = ? AND MAPKEY = ?");
						debug.debug("UpgradeV6: correctStreamControlPanelUsersArchiveSpecs: bind parameter 1: "+Arrays.toString(data));
						debug.debug("UpgradeV6: correctStreamControlPanelUsersArchiveSpecs: bind parameter 2: "+e.getKey().getMostSignificantBits());
						debug.debug("UpgradeV6: correctStreamControlPanelUsersArchiveSpecs: bind parameter 3: "+e.getKey().getLeastSignificantBits());
						debug.debug("UpgradeV6: correctStreamControlPanelUsersArchiveSpecs: bind parameter 4: streamControlPanelUsersArchiveSpec");
					}

					setNew.setBytes(1, data);
					setNew.setLong(2, e.getKey().getMostSignificantBits());
					setNew.setLong(3, e.getKey().getLeastSignificantBits());
					setNew.setString(4, "streamControlPanelUsersArchiveSpec");

					setNew.execute();

					step++;
					if(step % 1000 == 0) {
						logger.info("Messages.Main.updated-x-out-of-y-rows", new Object[]{step, corrections.size()});
					}
				}
			} finally {
				setNew.close();
			}
		}
	}

}
