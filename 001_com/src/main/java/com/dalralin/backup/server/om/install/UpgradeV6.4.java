package com.dalralin.backup.server.om.install;
import com.dalralin.backup.server.i18n.I18NUtil;
import com.dalralin.backup.server.om.entity.Agent;
import com.dalralin.backup.server.om.install.io.BastardObjectInputStreamFromHell;
import com.dalralin.backup.server.om.query.QueryComparisonOperator;
import com.dalralin.backup.server.om.query.QueryParameter;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.backup.server.task.EmailReportingDataTableSpec;
import com.dalralin.backup.server.task.EmailReportingSpec;
import java.io.IOException;
import java.io.ObjectInputStream;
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

public class UpgradeV6 extends UpgradeDerby {
	private static final Logger debug = Logger.getLogger(UpgradeV6.class);

	/**
	 * Holds the four fields taken from one deserialized Agent plus its context ID, so the rows can
	 * be written after the result set that produced them is closed.
	 */
	private static class AgentDescriptor {
		protected UUID taskExecutionContextID;

		protected Agent.AgentOSType osType;

		protected String hostname;

		protected Integer portNumber;

		protected String description;

		public AgentDescriptor(UUID taskExecutionContextID, Agent.AgentOSType osType, String hostname, Integer portNumber, String description) {
			this.taskExecutionContextID = taskExecutionContextID;
			this.osType = osType;
			this.hostname = hostname;
			this.portNumber = portNumber;
			this.description = description;
		}

		public UUID getTaskExecutionContextID() {
			return taskExecutionContextID;
		}

		public Agent.AgentOSType getOsType() {
			return osType;
		}

		public String getHostname() {
			return hostname;
		}

		public Integer getPortNumber() {
			return portNumber;
		}

		public String getDescription() {
			return description;
		}
	}

	/**
	 * Replaces each "agentDetails" row, which holds a whole serialized Agent, with up to four rows
	 * keyed "agentOS", "agentHostname", "agentPort" and "agentName", then deletes the
	 * "agentDetails" rows. Inserts run before deletes, so if an insert throws, the delete step is
	 * never reached and the source rows stay in place for a later run. Returns at once when the
	 * table does not exist.
	 */
	protected void correctAgentContextData(Connection connection) throws SQLException, IOException, ClassNotFoundException {
		// First, does the table for this even exist?
		if (!UpgradeV6.this.tableExists(connection, "TASKEXECUTIONCONTEXTDATA")) {
			return;
		}

		logger.info("Messages.Main.this-could-take-a-while", new Object[]{I18NUtil.getLocalizedMessage("Messages.Main.correcting-stored-agent-information")});

		List<AgentDescriptor> incorrectData = new ArrayList<AgentDescriptor>();

		String s = "SELECT DATA,TASKEXECUTIONCONTEXTIDMOST,TASKEXECUTIONCONTEXTIDLEAST FROM TASKEXECUTIONCONTEXTDATA WHERE MAPKEY = ?";
		PreparedStatement ps = connection.prepareStatement(s);
		try {
			if (debug.isDebugEnabled()) {
				debug.debug("UpgradeV6: correctAgentContextData: executing query: " + s);
				debug.debug("UpgradeV6: correctAgentContextData: bind parameter 1: agentDetails");
			}
			
			ps.setString(1, ("agentDetails"));

			ResultSet rs = ps.executeQuery();
			try {
				while (rs.next()) {
					byte[] b = rs.getBytes(1);
					// The context ID is stored as two BIGINT columns, most significant half first.
					UUID uuid = new UUID(rs.getLong(2), rs.getLong(3));
					ByteArrayInputStream bais = new ByteArrayInputStream(b);
					BastardObjectInputStreamFromHell ois = new BastardObjectInputStreamFromHell(bais);

					// Retrieve the pertinent information and store it for now
					try {
						// Only the four fields copied below are kept; the Agent object itself is
						// dropped.
						Agent data = (Agent) ois.readObject(true);
						AgentDescriptor ed = new AgentDescriptor(uuid, data.getAgentOSType(), data.getHostname(), data.getPortNumber(), data.getDescription());
						incorrectData.add(ed);
					} finally {
						ois.close();
					}
				}
			} finally {
				rs.close();
			}
		} finally {
			ps.close();
		}

		// this only needs to execute if we found something above that we need
		// to insert
		if (!incorrectData.isEmpty()) {
			logger.info("Messages.Main.this-could-take-a-while", new Object[]{I18NUtil.getLocalizedMessage("Messages.Main.checking-for-existing-data")});

			// First, loop through and see if there are any values that we need to INSERT
			s = "SELECT DATA,TASKEXECUTIONCONTEXTIDMOST,TASKEXECUTIONCONTEXTIDLEAST FROM TASKEXECUTIONCONTEXTDATA WHERE MAPKEY = ?";
			ps = connection.prepareStatement(s);

			// Each set holds every context ID found under that key, so the insert loop can skip
			// keys that already exist and a rerun does not add them again.
			Set<UUID> agentOSSet = new HashSet<UUID>();
			Set<UUID> agentHostnameSet = new HashSet<UUID>();
			Set<UUID> agentPortSet = new HashSet<UUID>();
			Set<UUID> agentNameSet = new HashSet<UUID>();

			UUID uuid;
			long initialAgentOSSize;
			long initialAgentHostnameSize;
			long initialAgentPortSize;
			long initialAgentNameSize;

			// Four target keys per descriptor. The 4L keeps the product in long arithmetic rather
			// than int.
			long expectedTotalRows = incorrectData.size() * 4L;

			try {
				if (debug.isDebugEnabled()) {
					debug.debug("UpgradeV6: correctAgentContextData: executing query: " + s);
					debug.debug("UpgradeV6: correctAgentContextData: bind parameter 1: agentOS");
				}
				
				ps.setString(1, "agentOS");

				ResultSet rs = ps.executeQuery();
				try {
					while (rs.next()) {
						uuid = new UUID(rs.getLong(2), rs.getLong(3));
						agentOSSet.add(uuid);
					}
				} finally {
					rs.close();
				}

				if (debug.isDebugEnabled()) {
					debug.debug("UpgradeV6: correctAgentContextData: executing query: " + s);
					debug.debug("UpgradeV6: correctAgentContextData: bind parameter 1: agentHostname");
				}
				
				ps.setString(1, "agentHostname");

				rs = ps.executeQuery();
				try {
					while (rs.next()) {
						uuid = new UUID(rs.getLong(2), rs.getLong(3));
						agentHostnameSet.add(uuid);
					}
				} finally {
					rs.close();
				}

				if (debug.isDebugEnabled()) {
					debug.debug("UpgradeV6: correctAgentContextData: executing query: " + s);
					debug.debug("UpgradeV6: correctAgentContextData: bind parameter 1: agentPort");
				}
				
				ps.setString(1, "agentPort");

				rs = ps.executeQuery();
				try {
					while (rs.next()) {
						uuid = new UUID(rs.getLong(2), rs.getLong(3));
						agentPortSet.add(uuid);
					}
				} finally {
					rs.close();
				}

				if (debug.isDebugEnabled()) {
					debug.debug("UpgradeV6: correctAgentContextData: executing query: " + s);
					debug.debug("UpgradeV6: correctAgentContextData: bind parameter 1: agentName");
				}
				
				ps.setString(1, "agentName");

				rs = ps.executeQuery();
				try {
					while (rs.next()) {
						uuid = new UUID(rs.getLong(2), rs.getLong(3));
						agentNameSet.add(uuid);
					}
				} finally {
					rs.close();
				}

				initialAgentOSSize = agentOSSet.size();
				initialAgentHostnameSize = agentHostnameSet.size();
				initialAgentPortSize = agentPortSet.size();
				initialAgentNameSize = agentNameSet.size();
			} finally {
				ps.close();
			}

			// Rows still missing. For example, 3 descriptors give 12 expected rows; if 2 contexts
			// already have "agentOS" and no other key exists, 12 - 2 = 10 rows are to be inserted.
			// This count drives the progress messages as well as the check below.
			long newRowsToInsert = expectedTotalRows - initialAgentOSSize - initialAgentHostnameSize - initialAgentPortSize - initialAgentNameSize;

			if (newRowsToInsert > 0) {
				long newRowsInserted = 0;
				logger.info("Messages.Main.inserting-new-agent-information-rows", new Object[0]);
				logger.info("Messages.Main.x-rows-to-insert", new Object[]{Long.valueOf(newRowsToInsert)});

				s = "INSERT INTO TASKEXECUTIONCONTEXTDATA (TASKEXECUTIONCONTEXTIDMOST, TASKEXECUTIONCONTEXTIDLEAST, MAPKEY, DATA) VALUES (?, ?, ?, ?)";
				ps = connection.prepareStatement(s);
				try {
					// Loop through the incorrect data for inserting
					for (AgentDescriptor ad : incorrectData) {
						ps.setLong(1, ad.getTaskExecutionContextID().getMostSignificantBits());
						ps.setLong(2, ad.getTaskExecutionContextID().getLeastSignificantBits());

						// The sets are not updated inside this loop; they reflect only what
						// existed before the insert phase began.
						if (!agentOSSet.contains(ad.getTaskExecutionContextID())) {
							byte[] b = toSerializedByteArray(ad.getOsType());

							if (debug.isDebugEnabled()) {
								debug.debug("UpgradeV6: correctAgentContextData: executing query: " + s);
								debug.debug("UpgradeV6: correctAgentContextData: bind param 1: " + ad.getTaskExecutionContextID().getMostSignificantBits());
								debug.debug("UpgradeV6: correctAgentContextData: bind param 2: " + ad.getTaskExecutionContextID().getLeastSignificantBits());
								debug.debug("UpgradeV6: correctAgentContextData: bind param 3: agentOS");
								debug.debug("UpgradeV6: correctAgentContextData: bind param 4: " + Arrays.toString(b));
							}
							
							ps.setString(3, "agentOS");
							ps.setBytes(4, b);
							ps.execute();

							// One counter covers all four keys, so progress is measured against
							// the combined total worked out above.
							newRowsInserted++;
							if (newRowsInserted % 1000 == 0) {
								logger.info("Messages.Main.inserted-x-out-of-y-rows", new Object[]{Long.valueOf(newRowsInserted), Long.valueOf(newRowsToInsert)});

							}
						}

						if (!agentHostnameSet.contains(ad.getTaskExecutionContextID())) {
							byte[] b = toSerializedByteArray(ad.getHostname());

							if (debug.isDebugEnabled()) {
								debug.debug("UpgradeV6: correctAgentContextData: executing query: " + s);
								debug.debug("UpgradeV6: correctAgentContextData: bind param 1: " + ad.getTaskExecutionContextID().getMostSignificantBits());
								debug.debug("UpgradeV6: correctAgentContextData: bind param 2: " + ad.getTaskExecutionContextID().getLeastSignificantBits());
								debug.debug("UpgradeV6: correctAgentContextData: bind param 3: agentHostname");
								debug.debug("UpgradeV6: correctAgentContextData: bind param 4: " + Arrays.toString(b));
							}
							
							ps.setString(3, "agentHostname");
							ps.setBytes(4, b);
							ps.execute();

							newRowsInserted++;
							if (newRowsInserted % 1000 == 0) {
								logger.info("Messages.Main.inserted-x-out-of-y-rows", new Object[]{Long.valueOf(newRowsInserted), Long.valueOf(newRowsToInsert)});

							}
						}

						if (!agentPortSet.contains(ad.getTaskExecutionContextID())) {
							byte[] b = toSerializedByteArray(ad.getPortNumber());

							if (debug.isDebugEnabled()) {
								debug.debug("UpgradeV6: correctAgentContextData: executing query: " + s);
								debug.debug("UpgradeV6: correctAgentContextData: bind param 1: " + ad.getTaskExecutionContextID().getMostSignificantBits());
								debug.debug("UpgradeV6: correctAgentContextData: bind param 2: " + ad.getTaskExecutionContextID().getLeastSignificantBits());
								debug.debug("UpgradeV6: correctAgentContextData: bind param 3: agentPort");
								debug.debug("UpgradeV6: correctAgentContextData: bind param 4: " + Arrays.toString(b));
							}
							
							ps.setString(3, "agentPort");
							ps.setBytes(4, b);
							ps.execute();

							newRowsInserted++;
							if (newRowsInserted % 1000 == 0) {
								logger.info("Messages.Main.inserted-x-out-of-y-rows", new Object[]{Long.valueOf(newRowsInserted), Long.valueOf(newRowsToInsert)});

							}
						}

						if (!agentNameSet.contains(ad.getTaskExecutionContextID())) {
							byte[] b = toSerializedByteArray(ad.getDescription());

							if (debug.isDebugEnabled()) {
								debug.debug("UpgradeV6: correctAgentContextData: executing query: " + s);
								debug.debug("UpgradeV6: correctAgentContextData: bind param 1: " + ad.getTaskExecutionContextID().getMostSignificantBits());
								debug.debug("UpgradeV6: correctAgentContextData: bind param 2: " + ad.getTaskExecutionContextID().getLeastSignificantBits());
								debug.debug("UpgradeV6: correctAgentContextData: bind param 3: agentName");
								debug.debug("UpgradeV6: correctAgentContextData: bind param 4: " + Arrays.toString(b));
							}
							
							ps.setString(3, "agentName");
							ps.setBytes(4, b);
							ps.execute();

							newRowsInserted++;
							if (newRowsInserted % 1000 == 0) {
								logger.info("Messages.Main.inserted-x-out-of-y-rows", new Object[]{Long.valueOf(newRowsInserted), Long.valueOf(newRowsToInsert)});

							}
						}
					}
				} finally {
					ps.close();
				}

				// Final count, since the in-loop message fires only on multiples of 1000.
				logger.info("Messages.Main.inserted-x-out-of-y-rows", new Object[]{Long.valueOf(newRowsInserted), Long.valueOf(newRowsToInsert)});
			}

			logger.info("Messages.Main.deleting-old-agent-information-rows", new Object[0]);
			// Exactly one "agentDetails" row is removed per descriptor read, whatever was inserted
			// for it.
			logger.info("Messages.Main.x-rows-to-delete", new Object[]{Integer.valueOf(incorrectData.size())});

			// Last thing to do is delete the incorrect data rows
			long rowsDeleted = 0;

			// MAPKEY is part of the match, so the four new rows for the same context are left in
			// place.
			s = "DELETE FROM TASKEXECUTIONCONTEXTDATA WHERE TASKEXECUTIONCONTEXTIDMOST = ? AND TASKEXECUTIONCONTEXTIDLEAST = ? AND MAPKEY = ?";
			ps = connection.prepareStatement(s);
			try {
				for (AgentDescriptor ad : incorrectData) {
					if (debug.isDebugEnabled()) {
						debug.debug("UpgradeV6: correctAgentContextData: executing query: " + s);
						debug.debug("UpgradeV6: correctAgentContextData: bind param 1: " + ad.getTaskExecutionContextID().getMostSignificantBits());
						debug.debug("UpgradeV6: correctAgentContextData: bind param 2: " + ad.getTaskExecutionContextID().getLeastSignificantBits());
						debug.debug("UpgradeV6: correctAgentContextData: bind param 3: agentDetails");
					}
					
					ps.setLong(1, ad.getTaskExecutionContextID().getMostSignificantBits());
					ps.setLong(2, ad.getTaskExecutionContextID().getLeastSignificantBits());
					ps.setString(3, "agentDetails");
					ps.execute();

					rowsDeleted++;
					if (rowsDeleted % 1000 == 0) {
						logger.info("Messages.Main.deleted-x-out-of-y-rows", new Object[]{Long.valueOf(rowsDeleted), Integer.valueOf(incorrectData.size())});

					}
				}
			} finally {
				ps.close();
			}

			logger.info("Messages.Main.deleted-x-out-of-y-rows", new Object[]{Long.valueOf(rowsDeleted), Integer.valueOf(incorrectData.size())});
		}
	}

	/**
	 * Rewrites stored "emailSpec" rows whose data table specs filter on "agent". The filter's list
	 * of Agent objects becomes a list of their IDs compared with IN, and the whole spec is
	 * serialized again. Rows with no such filter are not touched.
	 */
	protected void correctEmailReportingStoredAgentFilters(Connection connection) throws IOException, ClassNotFoundException, SQLException {
		logger.info("Messages.Main.this-could-take-a-while", new Object[]{I18NUtil.getLocalizedMessage("Messages.Main.correcting-stored-email-reporting-filters")});

		List<EmailReportingSpecDescriptor> erDescriptorList = new ArrayList<EmailReportingSpecDescriptor>();

		String s = "SELECT DATA,TASKINSTANCEIDMOST,TASKINSTANCEIDLEAST FROM TASKINSTANCEDATA WHERE MAPKEY = ?";
		PreparedStatement ps = connection.prepareStatement(s);
		try {
			if (debug.isDebugEnabled()) {
				debug.debug("UpgradeV6: correctEmailReportingStoredAgentFilters: executing query: " + s);
				debug.debug("UpgradeV6: correctEmailReportingStoredAgentFilters: bind parameter 1: emailSpec");
			}
			
			ps.setString(1, "emailSpec");
			ResultSet rs = ps.executeQuery();
			try {
				while (rs.next()) {
					byte[] emailreports = rs.getBytes(1);
					UUID uuid = new UUID(rs.getLong(2), rs.getLong(3));
					ByteArrayInputStream bais = new ByteArrayInputStream(emailreports);
					ObjectInputStream ois = new ObjectInputStream(bais);
					// The spec read here is changed in place below, and that same object is what
					// gets written back.
					EmailReportingSpec spec = (EmailReportingSpec) ois.readObject();

					// See if there are any Agent filters stored here & add it
					// to the list for later updating
					boolean done = false;
					// The loop stops at the first data table spec that has an "agent" key. That
					// keeps one descriptor per row, so each row is updated only once.
					for (EmailReportingDataTableSpec drs : spec.getDataTableSpecs()) {
						if (drs.getParameterMap().containsKey("agent")) {
							@SuppressWarnings("unchecked")
							ArrayList<Agent> origagents = (ArrayList<Agent>) drs.getParameterMap().get("agent").getValue();
							ArrayList<UUID> newagents = new ArrayList<UUID>();

							// Here's all we really need to do, just build a new
							// parameter to replace the old one
							for (Agent a : origagents) {
								newagents.add(a.getId());
							}

							// The map key stays "agent", but the new parameter filters on
							// "agent.id" with IN over the collected IDs. An empty source list
							// gives an empty IN list.
							QueryParameter<List<UUID>> newparam = new QueryParameter<List<UUID>>("agent.id", "agentID", newagents, QueryComparisonOperator.IN);

							// Now remove the old & add the new
							drs.getParameterMap().remove("agent");
							drs.getParameterMap().put("agent", newparam);

							// The ID passed here is the task instance ID read from
							// TASKINSTANCEIDMOST and TASKINSTANCEIDLEAST.
							EmailReportingSpecDescriptor ersd = new EmailReportingSpecDescriptor(uuid, spec);
							erDescriptorList.add(ersd);
							done = true;
						}
						if (done) {
							break;
						}
					}
				}
			} finally {
				rs.close();
			}
		} finally {
			ps.close();
		}

		if (!erDescriptorList.isEmpty()) {
			logger.info("Messages.Main.x-rows-to-update", new Object[]{Integer.valueOf(erDescriptorList.size())});
			s = "UPDATE TASKINSTANCEDATA SET DATA = ? WHERE TASKINSTANCEIDMOST = ? AND TASKINSTANCEIDLEAST = ? AND MAPKEY = ?";
			ps = connection.prepareStatement(s);
			long rowsUpdated = 0;
			try {
				for (EmailReportingSpecDescriptor ersd : erDescriptorList) {
					byte[] b = toSerializedByteArray(ersd.getSpec());
					// Despite the variable name, this is the task instance ID stored with the
					// descriptor. It must match the columns in the WHERE clause.
					UUID taskExecutionContextID = ersd.getTaskExecutionContextID();

					if (debug.isDebugEnabled()) {
						debug.debug("UpgradeV6: correctEmailReportingStoredAgentFilters: executing query: " + s);
						debug.debug("UpgradeV6: correctEmailReportingStoredAgentFilters: bind parameter 1: " + Arrays.toString(b));
						debug.debug("UpgradeV6: correctEmailReportingStoredAgentFilters: bind parameter 2: " + taskExecutionContextID.getMostSignificantBits());
						debug.debug("UpgradeV6: correctEmailReportingStoredAgentFilters: bind parameter 3: " + taskExecutionContextID.getLeastSignificantBits());
						debug.debug("UpgradeV6: correctEmailReportingStoredAgentFilters: bind parameter 4: emailSpec");
					}
					
					ps.setBytes(1, b);
					ps.setLong(2, taskExecutionContextID.getMostSignificantBits());
					ps.setLong(3, taskExecutionContextID.getLeastSignificantBits());
					// MAPKEY limits the update to the "emailSpec" entry, so other data for the
					// same task instance stays as it is.
					ps.setString(4, "emailSpec");
					ps.execute();

					rowsUpdated++;
					if (rowsUpdated % 1000 == 0) {
						logger.info("Messages.Main.updated-x-out-of-y-rows", new Object[]{Long.valueOf(rowsUpdated), Integer.valueOf(erDescriptorList.size())});

					}
				}
			} finally {
				ps.close();
			}

			// Final count, since the in-loop message fires only on multiples of 1000.
			logger.info("Messages.Main.updated-x-out-of-y-rows", new Object[]{Long.valueOf(rowsUpdated), Integer.valueOf(erDescriptorList.size())});
		}
	}
}
