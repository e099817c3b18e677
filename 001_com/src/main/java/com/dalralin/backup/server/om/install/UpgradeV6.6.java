package com.dalralin.backup.server.om.install;
import com.dalralin.backup.server.i18n.I18NUtil;
import com.dalralin.backup.server.om.install.io.BastardObjectInputStreamFromHell;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.backup.server.task.EmailReportingStats;
import java.io.IOException;
import java.lang.reflect.Field;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.activemq.util.ByteArrayInputStream;
import org.apache.log4j.Logger;

/**
 * Upgrade step run on top of UpgradeDerby; the method shown moves stored email reporting stats to
 * new data keys.
 */
public class UpgradeV6 extends UpgradeDerby {

	private static final Logger debug = Logger.getLogger(UpgradeV6.class);

	private static final Field elementDataField;

	@SuppressWarnings({ "unchecked", "rawtypes" })
	protected void correctEmailReportingExecutionData(Connection con) throws IOException, ClassNotFoundException,
			SQLException {
		// First find any saved EmailReportingStats.
		if (!tableExists(con, "TASKEXECUTIONCONTEXTDATA")) {
			// Nothing to retrieve
			return;
		}
		logger.info("Messages.Main.this-could-take-a-while",
				new Object[] { I18NUtil.getLocalizedMessage("Messages.Main.correcting-stored-email-reporting-stats") });
		// Every row is decoded into memory before any write, so no insert or delete runs while
		// this result set is open.
		List<EmailReportingStatsDescriptor> descriptors = new ArrayList<EmailReportingStatsDescriptor>();
		PreparedStatement stmt = con
				.prepareStatement("SELECT DATA,TASKEXECUTIONCONTEXTIDMOST,TASKEXECUTIONCONTEXTIDLEAST FROM TASKEXECUTIONCONTEXTDATA WHERE MAPKEY = ?");
		try {
			if (debug.isDebugEnabled()) {
				debug.debug("UpgradeV6: correctEmailReportingExecutionData: executing query: "
						+ "SELECT DATA,TASKEXECUTIONCONTEXTIDMOST,TASKEXECUTIONCONTEXTIDLEAST"
						+ " FROM TASKEXECUTIONCONTEXTDATA WHERE MAPKEY = ?");
				debug.debug("UpgradeV6: correctEmailReportingExecutionData: bind parameter 1: emailStats");
			}
			stmt.setString(1, "emailStats");
			ResultSet rs = stmt.executeQuery();
			try {
				while (rs.next()) {
					byte[] data = rs.getBytes(1);
					UUID taskExecutionContextID = new UUID(rs.getLong(2), rs.getLong(3));
					ByteArrayInputStream bais = new ByteArrayInputStream(data);
					BastardObjectInputStreamFromHell ois = new BastardObjectInputStreamFromHell(bais);
					try {
						// A row whose DATA is not an EmailReportingStats throws ClassCastException
						// here and aborts the whole method.
						EmailReportingStats stats = (EmailReportingStats) ois.readObject(true);
						List viewUsers = new ArrayList();
						List viewGroups = new ArrayList();
						List users = new ArrayList();
						List groups = new ArrayList();
						List emailAddresses = new ArrayList();
						try {
							// A list can be non-null yet hold a null elementDataField value. Such
							// a list is skipped rather than passed to addAll.
							if (stats.getViewUsers() != null && elementDataField.get(stats.getViewUsers()) != null) {
								viewUsers.addAll(stats.getViewUsers());
							}
							if (stats.getViewGroups() != null && elementDataField.get(stats.getViewGroups()) != null) {
								viewGroups.addAll(stats.getViewGroups());
							}
							if (stats.getUsers() != null && elementDataField.get(stats.getUsers()) != null) {
								users.addAll(stats.getUsers());
							}
							// Recipient users merge into the same list as getUsers(). Duplicates
							// are kept.
							if (stats.getRecipientUsers() != null
									&& elementDataField.get(stats.getRecipientUsers()) != null) {
								users.addAll(stats.getRecipientUsers());
							}
							if (stats.getGroups() != null && elementDataField.get(stats.getGroups()) != null) {
								groups.addAll(stats.getGroups());
							}
							// Recipient groups merge into the same list as getGroups() in the same
							// way.
							if (stats.getRecipientGroups() != null
									&& elementDataField.get(stats.getRecipientGroups()) != null) {
								groups.addAll(stats.getRecipientGroups());
							}
							if (stats.getEmailAddresses() != null
									&& elementDataField.get(stats.getEmailAddresses()) != null) {
								emailAddresses.addAll(stats.getEmailAddresses());
							}
						} catch (final IllegalArgumentException e) {
							// Reflection failures become unchecked so the method's declared
							// exceptions stay unchanged.
							throw new RuntimeException(e);
						} catch (final IllegalAccessException e) {
							throw new RuntimeException(e);
						}
						descriptors.add(new EmailReportingStatsDescriptor(taskExecutionContextID, viewUsers, viewGroups,
								users, groups, emailAddresses));
					} finally {
						ois.close();
					}
				}
			} finally {
				rs.close();
			}
		} finally {
			stmt.close();
		}

		// With no "emailStats" rows there is nothing to insert or delete.
		if (!descriptors.isEmpty()) {
			logger.info("Messages.Main.this-could-take-a-while",
					new Object[] { I18NUtil.getLocalizedMessage("Messages.Main.checking-for-existing-data") });
			// Check for pre-existing data
			stmt = con
					.prepareStatement("SELECT DATA,TASKEXECUTIONCONTEXTIDMOST,TASKEXECUTIONCONTEXTIDLEAST FROM TASKEXECUTIONCONTEXTDATA WHERE MAPKEY = ?");
			// These sets hold every context ID that already has a row under the new key, including
			// contexts with no "emailStats" row.
			Set<UUID> seenRecipients = new HashSet<UUID>();
			Set<UUID> seenViewers = new HashSet<UUID>();
			try {
				if (debug.isDebugEnabled()) {
					debug.debug("UpgradeV6: correctEmailReportingExecutionData: executing query: "
							+ "SELECT DATA,TASKEXECUTIONCONTEXTIDMOST,TASKEXECUTIONCONTEXTIDLEAST "
							+ "FROM TASKEXECUTIONCONTEXTDATA "
							+ "WHERE MAPKEY = ?");
					debug.debug("UpgradeV6: correctEmailReportingExecutionData: bind parameter 1: "
							+ "emailReportingRecipients");
				}
				stmt.setString(1, "emailReportingRecipients");
				ResultSet rs = stmt.executeQuery();
				try {
					while (rs.next()) {
						seenRecipients.add(new UUID(rs.getLong(2), rs.getLong(3)));
					}
				} finally {
					rs.close();
				}

				if (debug.isDebugEnabled()) {
					debug.debug("UpgradeV6: correctEmailReportingExecutionData: executing query: "
							+ "SELECT DATA,TASKEXECUTIONCONTEXTIDMOST,TASKEXECUTIONCONTEXTIDLEAST "
							+ "FROM TASKEXECUTIONCONTEXTDATA "
							+ "WHERE MAPKEY = ?");
					debug.debug("UpgradeV6: correctEmailReportingExecutionData: bind parameter 1: "
							+ "emailReportingViewers");
				}
				stmt.setString(1, "emailReportingViewers");
				rs = stmt.executeQuery();
				try {
					while (rs.next()) {
						seenViewers.add(new UUID(rs.getLong(2), rs.getLong(3)));
					}
				} finally {
					rs.close();
				}
			} finally {
				stmt.close();
			}
			// First write the data
			long expectedInserts = 2 * descriptors.size() - seenRecipients.size() - seenViewers.size();
			long insertedRows = 0L;
			logger.info("Messages.Main.inserting-new-email-reporting-stat-rows", new Object[] {});
			// expectedInserts is only an estimate for progress messages. For example, 10
			// descriptors with 3 existing recipient rows and 2 existing viewer rows gives 2*10-3-2
			// = 15. Because the seen sets can include unrelated contexts, the figure can
			// undercount or even go negative.
			logger.info("Messages.Main.x-rows-to-insert", new Object[] { expectedInserts });
			stmt = con
					.prepareStatement("INSERT INTO TASKEXECUTIONCONTEXTDATA "
							+ "(TASKEXECUTIONCONTEXTIDMOST, TASKEXECUTIONCONTEXTIDLEAST, MAPKEY, DATA) VALUES "
							+ "(?, ?, ?, ?)");
			try {
				// Parameters 1 and 2 are bound once per descriptor and shared by both inserts.
				// Parameters 3 and 4 are rebound before each execute.
				for (EmailReportingStatsDescriptor stats : descriptors) {
					stmt.setLong(1, stats.getTaskExecutionContextID().getMostSignificantBits());
					stmt.setLong(2, stats.getTaskExecutionContextID().getLeastSignificantBits());
					if (!seenRecipients.contains(stats.getTaskExecutionContextID())) {
						byte[] data = toSerializedByteArray(stats.getRecipientTargets());
						if (debug.isDebugEnabled()) {
							debug.debug("UpgradeV6: correctEmailReportingExecutionData: executing query: "
									+ "INSERT INTO TASKEXECUTIONCONTEXTDATA "
									+ "(TASKEXECUTIONCONTEXTIDMOST, TASKEXECUTIONCONTEXTIDLEAST, MAPKEY, DATA) VALUES "
									+ "(?, ?, ?, ?)");
							debug.debug("UpgradeV6: correctEmailReportingExecutionData: bind param 1: "
										+ stats.getTaskExecutionContextID().getMostSignificantBits());
							debug.debug("UpgradeV6: correctEmailReportingExecutionData: bind param 2: "
										+ stats.getTaskExecutionContextID().getLeastSignificantBits());
							debug.debug("UpgradeV6: correctEmailReportingExecutionData: bind param 3: "
										+ "emailReportingRecipients");
							debug.debug("UpgradeV6: correctEmailReportingExecutionData: bind param 4: " + Arrays.toString(data));
						}
						stmt.setString(3, "emailReportingRecipients");
						stmt.setBytes(4, data);
						stmt.execute();
						++insertedRows;
						// The progress counter spans both keys, so a message appears every 1000
						// rows of either kind.
						if ((insertedRows % 1000) == 0) {
							logger.info("Messages.Main.inserted-x-out-of-y-rows",
									new Object[] { insertedRows, expectedInserts });
						}
					}
					if (!seenViewers.contains(stats.getTaskExecutionContextID())) {
						byte[] data = toSerializedByteArray(stats.getViewerTargets());
						if (debug.isDebugEnabled()) {
							debug.debug("UpgradeV6: correctEmailReportingExecutionData: executing query: "
									+ "INSERT INTO TASKEXECUTIONCONTEXTDATA "
									+ "(TASKEXECUTIONCONTEXTIDMOST, TASKEXECUTIONCONTEXTIDLEAST, MAPKEY, DATA) VALUES "
									+ "(?, ?, ?, ?)");
							debug.debug("UpgradeV6: correctEmailReportingExecutionData: bind param 1: "
									+ stats.getTaskExecutionContextID().getMostSignificantBits());
							debug.debug("UpgradeV6: correctEmailReportingExecutionData: bind param 2: "
									+ stats.getTaskExecutionContextID().getLeastSignificantBits());
							debug.debug("UpgradeV6: correctEmailReportingExecutionData: bind param 3: "
									+ "emailReportingViewers");
							debug.debug("UpgradeV6: correctEmailReportingExecutionData: bind param 4: " + Arrays.toString(data));
						}
						stmt.setString(3, "emailReportingViewers");
						stmt.setBytes(4, data);
						stmt.execute();
						++insertedRows;
						if ((insertedRows % 1000) == 0) {
							logger.info("Messages.Main.inserted-x-out-of-y-rows",
									new Object[] { insertedRows, expectedInserts });
						}
					}
				}
			} finally {
				stmt.close();
			}
			// The final total is logged even when it is not a multiple of 1000.
			logger.info("Messages.Main.inserted-x-out-of-y-rows",
					new Object[] { insertedRows, expectedInserts });

			// Delete the old data
			logger.info("Messages.Main.deleting-old-email-reporting-stat-rows", new Object[] {});
			logger.info("Messages.Main.x-rows-to-delete", new Object[] { descriptors.size() });
			stmt = con
					.prepareStatement("DELETE FROM TASKEXECUTIONCONTEXTDATA "
							+ "WHERE TASKEXECUTIONCONTEXTIDMOST = ? AND TASKEXECUTIONCONTEXTIDLEAST = ? AND MAPKEY = ?");
			long deletedRows = 0L;
			try {
				// One delete runs per descriptor. If a context had several "emailStats" rows, the
				// first delete removes them all, yet deletedRows still counts every execute.
				for (EmailReportingStatsDescriptor stats : descriptors) {
					if (debug.isDebugEnabled()) {
						debug.debug("UpgradeV6: correctEmailReportingExecutionData: executing query: "
								+ "DELETE FROM TASKEXECUTIONCONTEXTDATA "
								+ "WHERE TASKEXECUTIONCONTEXTIDMOST = ? AND TASKEXECUTIONCONTEXTIDLEAST = ? "
								+ "AND MAPKEY = ?");
						debug.debug("UpgradeV6: correctEmailReportingExecutionData: bind param 1: "
								+ stats.getTaskExecutionContextID().getMostSignificantBits());
						debug.debug("UpgradeV6: correctEmailReportingExecutionData: bind param 2: "
								+ stats.getTaskExecutionContextID().getLeastSignificantBits());
						debug.debug("UpgradeV6: correctEmailReportingExecutionData: bind param 3: "
								+ "emailStats");
					}
					stmt.setLong(1, stats.getTaskExecutionContextID().getMostSignificantBits());
					stmt.setLong(2, stats.getTaskExecutionContextID().getLeastSignificantBits());
					stmt.setString(3, "emailStats");
					stmt.execute();
					++deletedRows;
					if ((deletedRows % 1000) == 0) {
						logger.info("Messages.Main.deleted-x-out-of-y-rows",
								new Object[] { deletedRows, descriptors.size() });
					}
				}
			} finally {
				stmt.close();
			}
			logger.info("Messages.Main.deleted-x-out-of-y-rows",
					new Object[] { deletedRows, descriptors.size() });
		}
	}

}
