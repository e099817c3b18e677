/*
 * Finds data protection policy tasks in the H2 database that no longer resolve to a disk safe and
 * agent, and keeps their IDs in a static list for later reading through getOrphanPolicyIDs.
 * upgrade first collects every policy task ID with getAllDataProtectionPolicyTasks, then tests
 * each one with isOrphanPolicy, and finally records version 40 in the version table. The shown
 * code deletes no rows; it only collects IDs.
 */
package com.dalralin.backup.server.om.install;

import com.dalralin.backup.server.om.OMConstants;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.backup.server.task.DataProtectionPolicyTask;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class UpgradeV40 extends UpgradeH2 implements OMConstants {
	private static final Logger debug = Logger.getLogger(UpgradeV40.class);
	/**
	 * The task class column is matched against the fully qualified name of
	 * DataProtectionPolicyTask, and each ID comes back as two longs in most-then-least order.
	 */
	public static final String SELECT_TASK_INSTANCE_UUIDS_BY_TASK_CLASS_QUERY = "SELECT R1DERBYUSER.TASKINSTANCE.TASKINSTANCEIDMOST, R1DERBYUSER.TASKINSTANCE.TASKINSTANCEIDLEAST FROM R1DERBYUSER.TASKINSTANCE WHERE R1DERBYUSER.TASKINSTANCE.TASKCLASS = ?";
	
	/**
	 * Shared by all instances and never cleared here, so running upgrade twice in one JVM appends
	 * the same orphan IDs again.
	 */
	private static final List<UUID> orphanPolicyUUID = new ArrayList<UUID>(); 

	/**
	 * Returns a new list, so callers can change their copy without touching the collected IDs.
	 */
	public static List<UUID> getOrphanPolicyIDs() {
		return new ArrayList<UUID>(orphanPolicyUUID);
	}
	
	@Override
	public void upgrade(Connection databaseConnection) throws SQLException {
		debug.debug("UpgradeV40: upgrade: remove orphan policies from H2");
		
		for(UUID id : getAllDataProtectionPolicyTasks(databaseConnection)){
			if(isOrphanPolicy(databaseConnection,id)){
				orphanPolicyUUID.add(id);
			}
		}		
		updateVersionTable(databaseConnection, getVersion());
	}
	@Override
	public int getVersion() {
		return 40;
	}

	private List<UUID> getAllDataProtectionPolicyTasks(Connection databaseConnection) throws SQLException{
		debug.debug("UpgradeV40: getAllDataProtectionPolicyTasks: Pulling all policies");
		List<UUID> list = new ArrayList<UUID>();
		// On a database without TASKINSTANCE there are no policies to check, so an empty list is
		// returned and no orphans are recorded.
		if(!tableExists(databaseConnection, "R1DERBYUSER", "TASKINSTANCE")) {
			return list;
		}
		try(PreparedStatement stmt = databaseConnection.prepareStatement(SELECT_TASK_INSTANCE_UUIDS_BY_TASK_CLASS_QUERY)){
			stmt.setString(1, DataProtectionPolicyTask.class.getName());
			if(debug.isTraceEnabled()){
				debug.trace("UpgradeV40: getAllDataProtectionPolicyTasks: Executing query: " + SELECT_TASK_INSTANCE_UUIDS_BY_TASK_CLASS_QUERY);
				debug.trace("UpgradeV40: getAllDataProtectionPolicyTasks: bind parameter 1: " + DataProtectionPolicyTask.class.getName());
			}
			try(ResultSet rs = stmt.executeQuery()){
				while(rs.next()){
					// Column 1 is the most significant half and column 2 the least, matching the
					// UUID(most, least) constructor.
					list.add(new UUID(rs.getLong(1), rs.getLong(2)));
				}
			}
		}
		return list;
	}

	/**
	 * A policy counts as orphaned when the chain of inner joins from its task instance through
	 * DISKSAFETASKINSTANCE and DISKSAFEPOINTER to AGENT yields no row, for example when its agent
	 * row is gone.
	 */
	private boolean isOrphanPolicy(Connection databaseConnection, UUID policyUUID) throws SQLException{
		final String SELECT_DATA_PROTECTION_POLICY_QUERY = "SELECT R1DERBYUSER.TASKINSTANCE.TASKINSTANCENAME, R1DERBYUSER.TASKINSTANCE.DESCRIPTION, R1DERBYUSER.TASKINSTANCE.ENABLED, R1DERBYUSER.DISKSAFETASKINSTANCE.DISKSAFEPOINTERIDMOST, R1DERBYUSER.DISKSAFETASKINSTANCE.DISKSAFEPOINTERIDLEAST, R1DERBYUSER.DISKSAFEPOINTER.DISKSAFEPOINTERIDMOST, R1DERBYUSER.DISKSAFEPOINTER.DISKSAFEPOINTERIDLEAST, R1DERBYUSER.DISKSAFEPOINTER.AGENTIDMOST, R1DERBYUSER.DISKSAFEPOINTER.AGENTIDLEAST, R1DERBYUSER.AGENT.AGENTOSTYPE FROM R1DERBYUSER.TASKINSTANCE JOIN R1DERBYUSER.DISKSAFETASKINSTANCE ON R1DERBYUSER.TASKINSTANCE.TASKINSTANCEIDLEAST = R1DERBYUSER.DISKSAFETASKINSTANCE.TASKINSTANCEIDLEAST AND R1DERBYUSER.TASKINSTANCE.TASKINSTANCEIDMOST = R1DERBYUSER.DISKSAFETASKINSTANCE.TASKINSTANCEIDMOST JOIN R1DERBYUSER.DISKSAFEPOINTER ON R1DERBYUSER.DISKSAFETASKINSTANCE.DISKSAFEPOINTERIDLEAST = R1DERBYUSER.DISKSAFEPOINTER.DISKSAFEPOINTERIDLEAST AND R1DERBYUSER.DISKSAFETASKINSTANCE.DISKSAFEPOINTERIDMOST = R1DERBYUSER.DISKSAFEPOINTER.DISKSAFEPOINTERIDMOST JOIN R1DERBYUSER.AGENT ON R1DERBYUSER.DISKSAFEPOINTER.AGENTIDMOST = R1DERBYUSER.AGENT.AGENTIDMOST AND R1DERBYUSER.DISKSAFEPOINTER.AGENTIDLEAST = R1DERBYUSER.AGENT.AGENTIDLEAST WHERE R1DERBYUSER.TASKINSTANCE.TASKINSTANCEIDMOST = ? AND R1DERBYUSER.TASKINSTANCE.TASKINSTANCEIDLEAST = ?";

		try(PreparedStatement stmt = databaseConnection.prepareStatement(SELECT_DATA_PROTECTION_POLICY_QUERY)){
			stmt.setLong(1, policyUUID.getMostSignificantBits());
			stmt.setLong(2, policyUUID.getLeastSignificantBits());

			if(debug.isTraceEnabled()){
				debug.trace("UpgradeV40: getDataProtectionPolicy: Executing query: " + SELECT_DATA_PROTECTION_POLICY_QUERY);
				debug.trace("UpgradeV40: getDataProtectionPolicy: bind parameter 1: " + policyUUID.getMostSignificantBits());
				debug.trace("UpgradeV40: getDataProtectionPolicy: bind parameter 2: " + policyUUID.getLeastSignificantBits());
			}
			try(ResultSet rs = stmt.executeQuery()){
				// Any single joined row means the policy still links to an agent, so only an empty
				// result returns true.
				if(!rs.next()) {
					return true;
				}	
			}
		}
		
		return false;
		

	}

}
