package com.dalralin.backup.server.om.install;

import com.dalralin.backup.server.i18n.I18NUtil;
import com.dalralin.backup.server.om.entity.Agent;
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
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.activemq.util.ByteArrayInputStream;
import org.apache.log4j.Logger;

public class UpgradeV6 extends UpgradeDerby {
	private static final Logger debug = Logger.getLogger(UpgradeV6.class);
	
	/**
	 * Splits each serialized email reporting spec stored under "emailSpec" into separate rows, one
	 * per non-empty filter, under five keys on the same task execution context ID. Nothing is
	 * deleted, and the "emailSpec" rows stay as they are.
	 */
	protected void correctEmailReportingExecutionSpecs(Connection conn) throws IOException, ClassNotFoundException, SQLException {
		// STEP 1 - Extract the old information and cache it in memory

		if(!tableExists(conn, "TASKEXECUTIONCONTEXTDATA")) {
			// An absent table means there are no stored specs to convert.
			return; // Cancel immediately, there's no work to be done
		}
		
		logger.info("Messages.Main.this-could-take-a-while", new Object[] { I18NUtil.getLocalizedMessage("Messages.Main.correcting-stored-email-reporting-filters") });
		
		List<EmailReportingExecutionSpecDescriptor> descriptors = new ArrayList<EmailReportingExecutionSpecDescriptor>();
		PreparedStatement ps = conn.prepareStatement("SELECT DATA,TASKEXECUTIONCONTEXTIDMOST,TASKEXECUTIONCONTEXTIDLEAST FROM TASKEXECUTIONCONTEXTDATA WHERE MAPKEY = ?");
		try {
			if(debug.isDebugEnabled()) {
				debug.debug("UpgradeV6: correctEmailReportingExecutionSpecs: executing query: SELECT DATA,TASKEXECUTIONCONTEXTIDMOST,TASKEXECUTIONCONTEXTIDLEAST FROM TASKEXECUTIONCONTEXTDATA WHERE MAPKEY = ?");
				debug.debug("UpgradeV6: correctEmailReportingExecutionSpecs: bind parameter 1: emailSpec");
			}
			ps.setString(1, "emailSpec");
			ResultSet rs = ps.executeQuery();
			try {
				while(rs.next()) {
					byte[] serialized = rs.getBytes(1);
					// The ID is rebuilt from the most and least significant halves, in that order.
					UUID taskExecutionContextID = new UUID(rs.getLong(2), rs.getLong(3));
					
					EmailReportingSpec spec;

					ByteArrayInputStream bais = new ByteArrayInputStream(serialized);
					ObjectInputStream ois = new ObjectInputStream(bais);
					try {
						// Deserialization needs the EmailReportingSpec class on the classpath. A
						// missing class or a stream that cannot be read makes the whole method
						// fail.
						spec = (EmailReportingSpec)ois.readObject();
					} finally {
						ois.close();
					}
					
					List<String> agentDescriptions = new ArrayList<String>();
					List logMessageLevels = new ArrayList();
					Boolean taskAlertType = null;
					List taskClasses = new ArrayList();
					List taskStates = new ArrayList();
					
					// Values from all data tables of one spec are merged. The lists add up, and
					// duplicates are kept. For taskAlert, the last table that has the key wins.
					for(EmailReportingDataTableSpec dataTableSpec : spec.getDataTableSpecs()) {
						Map queryParameters = dataTableSpec.getParameterMap();
						
						if(queryParameters.containsKey("agent")) {
							// The agent value is cast to a list of Agent objects. Only their
							// descriptions are kept, so the stored rows hold strings, not agents.
							ArrayList<Agent> as = (ArrayList<Agent>)((QueryParameter)queryParameters.get("agent")).getValue();
							for(Agent a : as) {
								agentDescriptions.add(a.getDescription());
							}
						}
						if(queryParameters.containsKey("logMessageLevels")) {
							logMessageLevels.addAll((Collection)((QueryParameter)queryParameters.get("logMessageLevels")).getValue());
						}
						if(queryParameters.containsKey("taskAlert")) {
							taskAlertType = (Boolean)((QueryParameter)queryParameters.get("taskAlert")).getValue();
						}
						if(queryParameters.containsKey("taskClass")) {
							taskClasses.addAll((Collection)((QueryParameter)queryParameters.get("taskClass")).getValue());
						}
						if(queryParameters.containsKey("state")) {
							taskStates.addAll((Collection)((QueryParameter)queryParameters.get("state")).getValue());
						}
					}
					
					// A descriptor is added even when every filter is empty. Such a descriptor
					// counts for nothing and inserts nothing later.
					descriptors.add(new EmailReportingExecutionSpecDescriptor(
							taskExecutionContextID,
							agentDescriptions,
							logMessageLevels,
							taskAlertType,
							taskClasses,
							taskStates
					));
				}
			} finally {
				rs.close();
			}
		} finally {
			ps.close();
		}
		
		if(!descriptors.isEmpty()) {
			// STEP 2 - check if any of the records already exist and get information about them
			logger.info("Messages.Main.this-could-take-a-while", new Object[] { I18NUtil.getLocalizedMessage("Messages.Main.checking-for-existing-data") });
			// Only the ID columns are read here. Whether a row exists for a context under a key is
			// all that matters, and DATA is ignored.
			ps = conn.prepareStatement("SELECT DATA,TASKEXECUTIONCONTEXTIDMOST,TASKEXECUTIONCONTEXTIDLEAST FROM TASKEXECUTIONCONTEXTDATA WHERE MAPKEY = ?");
			
			Set<UUID> emailReportingAgentDescriptions = new HashSet<UUID>();
			Set<UUID> emailReportingLogMessageLevels = new HashSet<UUID>();
			Set<UUID> emailReportingTaskAlertType = new HashSet<UUID>();
			Set<UUID> emailReportingTaskClasses = new HashSet<UUID>();
			Set<UUID> emailReportingTaskStates = new HashSet<UUID>();
			
			try {
				if(debug.isDebugEnabled()) {
					debug.debug("UpgradeV6: correctEmailReportingExecutionSpecs: executing query: SELECT DATA,TASKEXECUTIONCONTEXTIDMOST,TASKEXECUTIONCONTEXTIDLEAST FROM TASKEXECUTIONCONTEXTDATA WHERE MAPKEY = ?");
					debug.debug("UpgradeV6: correctEmailReportingExecutionSpecs: bind parameter 1: emailReportingAgentDescriptions");
				}
				ps.setString(1, "emailReportingAgentDescriptions");
				ResultSet rs = ps.executeQuery();
				try {
					while(rs.next()) {
						emailReportingAgentDescriptions.add(new UUID(rs.getLong(2), rs.getLong(3)));
					}
				} finally {
					rs.close();
				}

				if(debug.isDebugEnabled()) {
					debug.debug("UpgradeV6: correctEmailReportingExecutionSpecs: executing query: SELECT DATA,TASKEXECUTIONCONTEXTIDMOST,TASKEXECUTIONCONTEXTIDLEAST FROM TASKEXECUTIONCONTEXTDATA WHERE MAPKEY = ?");
					debug.debug("UpgradeV6: correctEmailReportingExecutionSpecs: bind parameter 1: emailReportingLogMessageLevels");
				}
				ps.setString(1, "emailReportingLogMessageLevels");
				rs = ps.executeQuery();
				try {
					while(rs.next()) {
						emailReportingLogMessageLevels.add(new UUID(rs.getLong(2), rs.getLong(3)));
					}
				} finally {
					rs.close();
				}

				if(debug.isDebugEnabled()) {
					debug.debug("UpgradeV6: correctEmailReportingExecutionSpecs: executing query: SELECT DATA,TASKEXECUTIONCONTEXTIDMOST,TASKEXECUTIONCONTEXTIDLEAST FROM TASKEXECUTIONCONTEXTDATA WHERE MAPKEY = ?");
					debug.debug("UpgradeV6: correctEmailReportingExecutionSpecs: bind parameter 1: emailReportingTaskAlertType");
				}
				ps.setString(1, "emailReportingTaskAlertType");
				rs = ps.executeQuery();
				try {
					while(rs.next()) {
						emailReportingTaskAlertType.add(new UUID(rs.getLong(2), rs.getLong(3)));
					}
				} finally {
					rs.close();
				}

				if(debug.isDebugEnabled()) {
					debug.debug("UpgradeV6: correctEmailReportingExecutionSpecs: executing query: SELECT DATA,TASKEXECUTIONCONTEXTIDMOST,TASKEXECUTIONCONTEXTIDLEAST FROM TASKEXECUTIONCONTEXTDATA WHERE MAPKEY = ?");
					debug.debug("UpgradeV6: correctEmailReportingExecutionSpecs: bind parameter 1: emailReportingTaskClasses");
				}
				ps.setString(1, "emailReportingTaskClasses");
				rs = ps.executeQuery();
				try {
					while(rs.next()) {
						emailReportingTaskClasses.add(new UUID(rs.getLong(2), rs.getLong(3)));
					}
				} finally {
					rs.close();
				}

				if(debug.isDebugEnabled()) {
					debug.debug("UpgradeV6: correctEmailReportingExecutionSpecs: executing query: SELECT DATA,TASKEXECUTIONCONTEXTIDMOST,TASKEXECUTIONCONTEXTIDLEAST FROM TASKEXECUTIONCONTEXTDATA WHERE MAPKEY = ?");
					debug.debug("UpgradeV6: correctEmailReportingExecutionSpecs: bind parameter 1: emailReportingTaskStates");
				}
				ps.setString(1, "emailReportingTaskStates");
				rs = ps.executeQuery();
				try {
					while(rs.next()) {
						emailReportingTaskStates.add(new UUID(rs.getLong(2), rs.getLong(3)));
					}
				} finally {
					rs.close();
				}
			} finally {
				ps.close();
			}

			// STEP 3 - add all the records that don't exist yet
			long totalActions = 0L;
			long actionsCompleted = 0L;
			
			for(EmailReportingExecutionSpecDescriptor descriptor : descriptors) {
				if(!descriptor.getAgentDescriptions().isEmpty()) {
					totalActions++;
				}
				if(!descriptor.getLogMessageLevels().isEmpty()) {
					totalActions++;
				}
				if(descriptor.getTaskAlertType() != null) {
					totalActions++;
				}
				if(!descriptor.getTaskClasses().isEmpty()) {
					totalActions++;
				}
				if(!descriptor.getTaskStates().isEmpty()) {
					totalActions++;
				}
			}
			
			// The estimate subtracts every existing row under the five keys, whether or not it
			// matches one of the descriptors. For example, 3 specs that each have agents and
			// states give 6 candidates, and 2 existing rows lower that to 4.
			totalActions = totalActions - emailReportingAgentDescriptions.size() - emailReportingTaskAlertType.size() - emailReportingLogMessageLevels.size() - emailReportingTaskClasses.size() - emailReportingTaskStates.size();
			
			// When the existing rows number at least as many as the candidates, this block is
			// skipped and nothing is inserted.
			if(totalActions > 0L) {
				logger.info("Messages.Main.x-rows-to-insert", new Object[] { totalActions });
				ps = conn.prepareStatement("INSERT INTO TASKEXECUTIONCONTEXTDATA (TASKEXECUTIONCONTEXTIDMOST, TASKEXECUTIONCONTEXTIDLEAST, MAPKEY, DATA) VALUES (?, ?, ?, ?)");
				try {
					for(EmailReportingExecutionSpecDescriptor descriptor : descriptors) {
						// Parameters 1 and 2 are bound once per descriptor. They keep their values
						// across the up to five executions below, because only parameters 3 and 4
						// are rebound.
						ps.setLong(1, descriptor.getTaskExecutionContextID().getMostSignificantBits());
						ps.setLong(2, descriptor.getTaskExecutionContextID().getLeastSignificantBits());
						// Each guard repeats the matching emptiness or null test from the counting
						// loop. A context that already has a row under this key is skipped, so
						// running this again adds no duplicate for it.
						if(!descriptor.getAgentDescriptions().isEmpty() && !emailReportingAgentDescriptions.contains(descriptor.getTaskExecutionContextID())) {
							ps.setString(3, "emailReportingAgentDescriptions");
							ps.setBytes(4, toSerializedByteArray(descriptor.getAgentDescriptions()));
							ps.execute();
							actionsCompleted++;
						}
						if(!descriptor.getLogMessageLevels().isEmpty() && !emailReportingLogMessageLevels.contains(descriptor.getTaskExecutionContextID())) {
							ps.setString(3, "emailReportingLogMessageLevels");
							ps.setBytes(4, toSerializedByteArray(descriptor.getLogMessageLevels()));
							ps.execute();
							actionsCompleted++;
						}
						if(descriptor.getTaskAlertType() != null && !emailReportingTaskAlertType.contains(descriptor.getTaskExecutionContextID())) {
							ps.setString(3, "emailReportingTaskAlertType");
							ps.setBytes(4, toSerializedByteArray(descriptor.getTaskAlertType()));
							ps.execute();
							actionsCompleted++;
						}
						if(!descriptor.getTaskClasses().isEmpty() && !emailReportingTaskClasses.contains(descriptor.getTaskExecutionContextID())) {
							ps.setString(3, "emailReportingTaskClasses");
							ps.setBytes(4, toSerializedByteArray(descriptor.getTaskClasses()));
							ps.execute();
							actionsCompleted++;
						}
						if(!descriptor.getTaskStates().isEmpty() && !emailReportingTaskStates.contains(descriptor.getTaskExecutionContextID())) {
							ps.setString(3, "emailReportingTaskStates");
							ps.setBytes(4, toSerializedByteArray(descriptor.getTaskStates()));
							ps.execute();
							actionsCompleted++;
						}
					}
				} finally {
					ps.close();
				}
				// The inserted count comes from the actual executions, so it can differ from the
				// estimate.
				logger.info("Messages.Main.inserted-x-out-of-y-rows", new Object[] { actionsCompleted, totalActions });
			}
		}
	}
}
