package com.dalralin.backup.server.om.install;
import com.dalralin.backup.server.filebrowser.selection.FileBrowserSelectionModel;
import com.dalralin.backup.server.i18n.I18NUtil;
import com.dalralin.backup.server.om.entity.User;
import com.dalralin.backup.server.om.install.io.BastardClassCastExceptionFromHell;
import com.dalralin.backup.server.om.install.io.BastardObjectInputStreamFromHell;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.backup.server.task.DataProtectionPolicySpec;
import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.apache.activemq.util.ByteArrayInputStream;
import org.apache.log4j.Logger;

public class UpgradeV6 extends UpgradeDerby {
	private static final Logger debug = Logger.getLogger(UpgradeV6.class);
	private static final Field elementDataField;
	private static final Field mapField;
	
	/**
	 * Moves six policy settings out of each serialized DataProtectionPolicySpec into their own
	 * TASKEXECUTIONCONTEXTDATA rows. It then rewrites each spec with the three collection-valued
	 * settings cleared. If the table does not exist, the method does nothing.
	 */
	protected void correctDataProtectionPolicySpecs(final Connection con) throws IOException, SQLException, ClassNotFoundException {
		if(!tableExists(con, "TASKEXECUTIONCONTEXTDATA")) {
			return;
		}
		
		logger.info("Messages.Main.this-could-take-a-while", new Object[] { I18NUtil.getLocalizedMessage("Messages.Main.correcting-stored-policy-information") });
		
		debug.debug("UpgradeV6: correctDataProtectionPolicySpecs");
		
		// Specs are keyed by task execution context UUID. If one UUID has several spec rows, the
		// last row read wins.
		final HashMap<UUID, DataProtectionPolicySpec> specs = new HashMap<UUID, DataProtectionPolicySpec>();

		{
			final PreparedStatement ps = con.prepareStatement("SELECT DATA,TASKEXECUTIONCONTEXTIDMOST,TASKEXECUTIONCONTEXTIDLEAST FROM TASKEXECUTIONCONTEXTDATA WHERE MAPKEY = ?");
			try {
				if(debug.isDebugEnabled()) {
					debug.debug("UpgradeV6: correctDataProtectionPolicySpecs: executing query: SELECT DATA,TASKEXECUTIONCONTEXTIDMOST,TASKEXECUTIONCONTEXTIDLEAST FROM TASKEXECUTIONCONTEXTDATA WHERE MAPKEY = ?");
					debug.debug("UpgradeV6: correctDataProtectionPolicySpecs: bind parameter 1: dataProtectionPolicySpec");
				}

				ps.setString(1, "dataProtectionPolicySpec");
				final ResultSet rs = ps.executeQuery();
				try {
					while(rs.next()) {
						final byte[] data = rs.getBytes(1);
						final UUID uuid = new UUID(rs.getLong(2), rs.getLong(3));

						// The custom stream reports a wrong-typed field as
						// BastardClassCastExceptionFromHell instead of failing the read outright.
						BastardObjectInputStreamFromHell ois = new BastardObjectInputStreamFromHell(new ByteArrayInputStream(data));
						try {
							specs.put(uuid, (DataProtectionPolicySpec) ois.readObject());
						} catch (BastardClassCastExceptionFromHell e) {
							debug.debug("UpgradeV6: correctDataProtectionPolicySpecs: Caught BastardClassCastExceptionFromHell");
							debug.debug("UpgradeV6: correctDataProtectionPolicySpecs: offending class: " + e.getOffendingObject().getClass());
							debug.debug("UpgradeV6: correctDataProtectionPolicySpecs: expected class: " + e.getExpectedClass());

							// Only User objects are tolerated. The row is read again with
							// readObject(true). Any other offending type aborts the whole upgrade.
							if(e.getOffendingObject() instanceof User) {
								// Re-read the stream, this time tolerating the User class-cast problems
								ois.close();
								// Nulling first means that if reopening the stream fails, the
								// finally block does not close the old stream a second time.
								ois = null;
								ois = new BastardObjectInputStreamFromHell(new ByteArrayInputStream(data));
								specs.put(uuid, (DataProtectionPolicySpec) ois.readObject(true));
							} else {
								throw new ClassCastException("DataProtectionPolicySpec has class-cast exceptions other than User entities");
							}
						} finally {
							if(ois != null) {
								ois.close();
							}
						}
					}
				} finally {
					rs.close();
				}
			} finally {
				ps.close();
			}
		}
		
		// With no specs there is nothing to insert or rewrite, so the remaining queries are
		// skipped.
		if(!specs.isEmpty()) {
			logger.info("Messages.Main.this-could-take-a-while", new Object[] { I18NUtil.getLocalizedMessage("Messages.Main.checking-for-existing-data") });

			// One statement is reused for six key lookups, and only the UUID columns are read. The
			// sets record which contexts already have each row, so the inserts below skip them and
			// a rerun does not duplicate rows.
			final PreparedStatement ps = con.prepareStatement("SELECT DATA,TASKEXECUTIONCONTEXTIDMOST,TASKEXECUTIONCONTEXTIDLEAST FROM TASKEXECUTIONCONTEXTDATA WHERE MAPKEY = ?");
			
			final Set<UUID> dataProtectionPolicyRecoveryPointLimitUUIDs = new HashSet<UUID>();
			final Set<UUID> dataProtectionPolicyForceMD5UUIDs = new HashSet<UUID>();
			final Set<UUID> dataProtectionPolicySkipAllVSSWritersUUIDs = new HashSet<UUID>();
			final Set<UUID> dataProtectionPolicyExcludesModelUUIDs = new HashSet<UUID>();
			final Set<UUID> dataProtectionPolicyAdvancedExcludesUUIDs = new HashSet<UUID>();
			final Set<UUID> dataProtectionPolicyDatabaseInstancesUUIDs = new HashSet<UUID>();
			
			try {
				{
					if(debug.isDebugEnabled()) {
						debug.debug("UpgradeV6: correctDataProtectionPolicySpecs: executing query: SELECT DATA,TASKEXECUTIONCONTEXTIDMOST,TASKEXECUTIONCONTEXTIDLEAST FROM TASKEXECUTIONCONTEXTDATA WHERE MAPKEY = ?");
						debug.debug("UpgradeV6: correctDataProtectionPolicySpecs: bind parameter 1: dataProtectionPolicyRecoveryPointLimit");
					}

					ps.setString(1, "dataProtectionPolicyRecoveryPointLimit");
					final ResultSet rs = ps.executeQuery();
					try {
						while(rs.next())
						{
							dataProtectionPolicyRecoveryPointLimitUUIDs.add(new UUID(rs.getLong(2), rs.getLong(3)));
						}
					} finally {
						rs.close();
					}
				}
				
				{
					if(debug.isDebugEnabled()) {
						debug.debug("UpgradeV6: correctDataProtectionPolicySpecs: executing query: SELECT DATA,TASKEXECUTIONCONTEXTIDMOST,TASKEXECUTIONCONTEXTIDLEAST FROM TASKEXECUTIONCONTEXTDATA WHERE MAPKEY = ?");
						debug.debug("UpgradeV6: correctDataProtectionPolicySpecs: bind parameter 1: dataProtectionPolicyForceMD5");
					}

					ps.setString(1, "dataProtectionPolicyForceMD5");
					final ResultSet rs = ps.executeQuery();
					try {
						while(rs.next())
						{
							dataProtectionPolicyForceMD5UUIDs.add(new UUID(rs.getLong(2), rs.getLong(3)));
						}
					} finally {
						rs.close();
					}
				}

				{
					if(debug.isDebugEnabled()) {
						debug.debug("UpgradeV6: correctDataProtectionPolicySpecs: executing query: SELECT DATA,TASKEXECUTIONCONTEXTIDMOST,TASKEXECUTIONCONTEXTIDLEAST FROM TASKEXECUTIONCONTEXTDATA WHERE MAPKEY = ?");
						debug.debug("UpgradeV6: correctDataProtectionPolicySpecs: bind parameter 1: dataProtectionPolicySkipAllVSSWriters");
					}

					ps.setString(1, "dataProtectionPolicySkipAllVSSWriters");
					final ResultSet rs = ps.executeQuery();
					try {
						while(rs.next())
						{
							dataProtectionPolicySkipAllVSSWritersUUIDs.add(new UUID(rs.getLong(2), rs.getLong(3)));
						}
					} finally {
						rs.close();
					}
				}
				
				{
					if(debug.isDebugEnabled()) {
						debug.debug("UpgradeV6: correctDataProtectionPolicySpecs: executing query: SELECT DATA,TASKEXECUTIONCONTEXTIDMOST,TASKEXECUTIONCONTEXTIDLEAST FROM TASKEXECUTIONCONTEXTDATA WHERE MAPKEY = ?");
						debug.debug("UpgradeV6: correctDataProtectionPolicySpecs: bind parameter 1: dataProtectionPolicyExcludesModel");
					}

					ps.setString(1, "dataProtectionPolicyExcludesModel");
					final ResultSet rs = ps.executeQuery();
					try {
						while(rs.next())
						{
							dataProtectionPolicyExcludesModelUUIDs.add(new UUID(rs.getLong(2), rs.getLong(3)));
						}
					} finally {
						rs.close();
					}
				}
				
				{
					if(debug.isDebugEnabled()) {
						debug.debug("UpgradeV6: correctDataProtectionPolicySpecs: executing query: SELECT DATA,TASKEXECUTIONCONTEXTIDMOST,TASKEXECUTIONCONTEXTIDLEAST FROM TASKEXECUTIONCONTEXTDATA WHERE MAPKEY = ?");
						debug.debug("UpgradeV6: correctDataProtectionPolicySpecs: bind parameter 1: dataProtectionPolicyAdvancedExcludes");
					}

					ps.setString(1, "dataProtectionPolicyAdvancedExcludes");
					final ResultSet rs = ps.executeQuery();
					try {
						while(rs.next())
						{
							dataProtectionPolicyAdvancedExcludesUUIDs.add(new UUID(rs.getLong(2), rs.getLong(3)));
						}
					} finally {
						rs.close();
					}
				}
				
				{
					if(debug.isDebugEnabled()) {
						debug.debug("UpgradeV6: correctDataProtectionPolicySpecs: executing query: SELECT DATA,TASKEXECUTIONCONTEXTIDMOST,TASKEXECUTIONCONTEXTIDLEAST FROM TASKEXECUTIONCONTEXTDATA WHERE MAPKEY = ?");
						debug.debug("UpgradeV6: correctDataProtectionPolicySpecs: bind parameter 1: dataProtectionPolicyDatabaseInstances");
					}

					ps.setString(1, "dataProtectionPolicyDatabaseInstances");
					final ResultSet rs = ps.executeQuery();
					try {
						while(rs.next())
						{
							dataProtectionPolicyDatabaseInstancesUUIDs.add(new UUID(rs.getLong(2), rs.getLong(3)));
						}
					} finally {
						rs.close();
					}
				}
			} finally {
				ps.close();
			}
			
			// Compute the total number of operations
			final long totalOperations = ((long) specs.size()) * 6L
				- dataProtectionPolicyAdvancedExcludesUUIDs.size()
				- dataProtectionPolicyDatabaseInstancesUUIDs.size()
				- dataProtectionPolicyExcludesModelUUIDs.size()
				- dataProtectionPolicyForceMD5UUIDs.size()
				- dataProtectionPolicyRecoveryPointLimitUUIDs.size()
				- dataProtectionPolicySkipAllVSSWritersUUIDs.size();
			// Shared by the insert and update phases. It is reset before the updates.
			long counter = 0; // So we can give updates on the progress
			
			logger.info("Messages.Main.inserting-new-policy-information-rows", new Object[0]);
			// totalOperations is only a progress estimate: six rows per spec minus rows that
			// already exist. For example, 10 specs with 4 existing ForceMD5 rows and 10 existing
			// RecoveryPointLimit rows gives 60 - 14 = 46.
			logger.info("Messages.Main.x-rows-to-insert", new Object[] { totalOperations });
			
			{
				final PreparedStatement insps = con.prepareStatement("INSERT INTO TASKEXECUTIONCONTEXTDATA (TASKEXECUTIONCONTEXTIDMOST, TASKEXECUTIONCONTEXTIDLEAST, MAPKEY, DATA) VALUES (?, ?, ?, ?)");
				try {
					for(final Map.Entry<UUID, DataProtectionPolicySpec> spec : specs.entrySet()) {
						final DataProtectionPolicySpec dpps = spec.getValue();
						
						// Fresh lists, so the new rows never share the spec's own list objects. A
						// list stays empty when the spec has none.
						final ArrayList<Object> dataProtectionPolicyAdvancedExcludes = new ArrayList<Object>();
						final ArrayList<Object> dataProtectionPolicyDatabaseInstances = new ArrayList<Object>();
						FileBrowserSelectionModel dataProtectionPolicyExcludesModel = dpps.getFileAndFolderExcludes();
						
						try {
							if(dpps.getAdvancedExcludes() != null) {
								// Reads the list's backing storage by reflection. Elements are
								// copied only when that storage is non-null; otherwise the new row
								// gets an empty list.
								if(elementDataField.get(dpps.getAdvancedExcludes()) != null) {
									dataProtectionPolicyAdvancedExcludes.addAll(dpps.getAdvancedExcludes());
								}
							}
							
							if(dpps.getDatabaseInstances() != null) {
								if(elementDataField.get(dpps.getDatabaseInstances()) != null) {
									dataProtectionPolicyDatabaseInstances.addAll(dpps.getDatabaseInstances());
								}
							}
							
							// && binds tighter than ||. The model is replaced when it is null,
							// when its nodes or child trees are null, or when both reflected
							// backing maps are null.
							if(dataProtectionPolicyExcludesModel == null || dataProtectionPolicyExcludesModel.getNodes() == null || dataProtectionPolicyExcludesModel.getChildTrees() == null || mapField.get(dataProtectionPolicyExcludesModel.getNodes()) == null && mapField.get(dataProtectionPolicyExcludesModel.getChildTrees()) == null) {
								// This thing is empty.  Convert it into an empty selection model.
								dataProtectionPolicyExcludesModel = new FileBrowserSelectionModel();
							}
						} catch(final IllegalArgumentException e) {
							// Reflection failures are rethrown unchecked, so the method signature
							// stays unchanged and the upgrade still stops.
							throw new RuntimeException(e);
						} catch(final IllegalAccessException e) {
							throw new RuntimeException(e);
						}
						
						final Map<String, Object> addValues = new HashMap<String, Object>();
						
						// Each setting is added only when this context lacks that row. A context
						// that already has all six rows gets no inserts.
						if(!dataProtectionPolicyRecoveryPointLimitUUIDs.contains(spec.getKey())) {
							addValues.put("dataProtectionPolicyRecoveryPointLimit", dpps.getRecoveryPointLimit());
						}
						
						if(!dataProtectionPolicyForceMD5UUIDs.contains(spec.getKey())) {
							addValues.put("dataProtectionPolicyForceMD5", dpps.getForceMD5());
						}
						
						if(!dataProtectionPolicySkipAllVSSWritersUUIDs.contains(spec.getKey())) {
							addValues.put("dataProtectionPolicySkipAllVSSWriters", dpps.getSkipAllVSSWriters());
						}
						
						if(!dataProtectionPolicyExcludesModelUUIDs.contains(spec.getKey())) {
							addValues.put("dataProtectionPolicyExcludesModel", dataProtectionPolicyExcludesModel);
						}
						
						if(!dataProtectionPolicyAdvancedExcludesUUIDs.contains(spec.getKey())) {
							addValues.put("dataProtectionPolicyAdvancedExcludes", dataProtectionPolicyAdvancedExcludes);
						}
						
						if(!dataProtectionPolicyDatabaseInstancesUUIDs.contains(spec.getKey())) {
							addValues.put("dataProtectionPolicyDatabaseInstances", dataProtectionPolicyDatabaseInstances);
						}
						
						// The UUID is bound once per spec. Only MAPKEY and DATA are rebound for
						// each row.
						insps.setLong(1, spec.getKey().getMostSignificantBits());
						insps.setLong(2, spec.getKey().getLeastSignificantBits());
						
						for(final Map.Entry<String, Object> addValue : addValues.entrySet()) {
							// Each value is serialized on its own. The primitive getters are
							// autoboxed, so the Serializable cast holds for them.
							final byte[] encodedData = toSerializedByteArray((Serializable) addValue.getValue());
							
							if(debug.isDebugEnabled()) {
								debug.debug("UpgradeV6: correctDataProtectionPolicySpecs: executing query: INSERT INTO TASKEXECUTIONCONTEXTDATA (TASKEXECUTIONCONTEXTIDMOST, TASKEXECUTIONCONTEXTIDLEAST, MAPKEY, DATA) VALUES (?, ?, ?, ?)");
								debug.debug("UpgradeV6: correctDataProtectionPolicySpecs: bind parameter 1: " + spec.getKey().getMostSignificantBits());
								debug.debug("UpgradeV6: correctDataProtectionPolicySpecs: bind parameter 2: " + spec.getKey().getLeastSignificantBits());
								debug.debug("UpgradeV6: correctDataProtectionPolicySpecs: bind parameter 3: " + addValue.getKey());
								debug.debug("UpgradeV6: correctDataProtectionPolicySpecs: bind parameter 4: " + Arrays.toString(encodedData));
							}

							insps.setString(3, addValue.getKey());
							insps.setBytes(4, encodedData);
							insps.execute();
							
							counter++;
							
							// Progress is logged every 1000 rows. The log after the loop reports
							// the final count.
							if(counter % 1000 == 0) {
								logger.info("Messages.Main.inserted-x-out-of-y-rows", new Object[] { counter, totalOperations });
							}
						}
					}
				} finally {
					insps.close();
				}
			}
			logger.info("Messages.Main.inserted-x-out-of-y-rows", new Object[] { counter, totalOperations });
			
			logger.info("Messages.Main.updating-existing-policy-information-rows", new Object[0]);
			// Every spec read is a candidate for rewrite, whether or not any rows were inserted
			// for it.
			logger.info("Messages.Main.x-rows-to-update", new Object[] { (int) specs.size() });
			
			// Save all of the specs back into the database
			{
				final PreparedStatement upps = con.prepareStatement("UPDATE TASKEXECUTIONCONTEXTDATA SET DATA = ? WHERE TASKEXECUTIONCONTEXTIDMOST = ? AND TASKEXECUTIONCONTEXTIDLEAST = ? AND MAPKEY = ?");
				
				counter = 0;
				
				try {
					for(final Map.Entry<UUID, DataProtectionPolicySpec> spec : specs.entrySet()) {
						final DataProtectionPolicySpec dpps = spec.getValue();

						// Clearing must come after the insert loop, because the inserted rows were
						// built from these fields. The spec written back no longer carries the
						// three moved settings.
						dpps.setAdvancedExcludes(null);
						dpps.setFileAndFolderExcludes(null);
						dpps.setDatabaseInstances(null);
						
						// Now every object is up-to-date except for the ones we just cleared out.  Write the new spec to the database.
						final byte[] encodedSpec = toSerializedByteArray(dpps);
						
						// A spec that does not serialize is left unchanged in the database and is
						// not counted, so the final count can be below specs.size().
						if(encodedSpec != null) {
							if(debug.isDebugEnabled()) {
								debug.debug("UpgradeV6: correctDataProtectionPolicySpecs: executing query: UPDATE TASKEXECUTIONCONTEXTDATA SET DATA = ? WHERE TASKEXECUTIONCONTEXTIDMOST = ? AND TASKEXECUTIONCONTEXTIDLEAST = ? AND MAPKEY = ?");
								debug.debug("UpgradeV6: correctDataProtectionPolicySpecs: bind parameter 1: " + Arrays.toString(encodedSpec));
								debug.debug("UpgradeV6: correctDataProtectionPolicySpecs: bind parameter 2: " + spec.getKey().getMostSignificantBits());
								debug.debug("UpgradeV6: correctDataProtectionPolicySpecs: bind parameter 3: " + spec.getKey().getLeastSignificantBits());
								debug.debug("UpgradeV6: correctDataProtectionPolicySpecs: bind parameter 4: dataProtectionPolicySpec");
							}

							upps.setBytes(1, encodedSpec);
							upps.setLong(2, spec.getKey().getMostSignificantBits());
							upps.setLong(3, spec.getKey().getLeastSignificantBits());
							upps.setString(4, "dataProtectionPolicySpec");
							upps.execute();
							
							counter++;

							if(counter % 1000 == 0) {
								logger.info("Messages.Main.updated-x-out-of-y-rows", new Object[] { counter, specs.size() });
							}
						}
					}
				} finally {
					upps.close();
				}
			}
			logger.info("Messages.Main.updated-x-out-of-y-rows", new Object[] { counter, specs.size() });
		}
	}

}
