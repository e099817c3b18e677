package com.dalralin.backup.server.om.install;

import com.dalralin.backup.server.om.OMConstants;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.backup.server.task.RemoteReplicationSendTask;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mazz.i18n.LoggerFactory;

import org.apache.commons.lang.builder.CompareToBuilder;

/**
 * Schema upgrade to version 32. For every disk safe it leaves one RemoteReplicationSendTask
 * instance, chosen by the latest schedule execution time, and repoints the other instances'
 * execution contexts to it.
 */
public class UpgradeV32
	extends UpgradeH2
	implements OMConstants 
{
	protected static final mazz.i18n.Logger logger = 
		LoggerFactory.getLogger(UpgradeV32.class);
	protected static final org.apache.log4j.Logger debug =
		org.apache.log4j.Logger.getLogger(UpgradeV32.class);

	// If there are multiple remote replication send tasks for a given disk safe, the following queries are used
	// to determine which remote replication send tasks need to be removed so that only the most recently
	// executed one is left in the database.
	
	private static final String SELECT_TASK_INSTANCE_AND_DISK_SAFE_IDS_BY_TASK_CLASS_QUERY =
			"SELECT R1DERBYUSER.TASKINSTANCE.TASKINSTANCEIDLEAST, R1DERBYUSER.TASKINSTANCE.TASKINSTANCEIDMOST, " +
			"R1DERBYUSER.DISKSAFETASKINSTANCE.DISKSAFEPOINTERIDLEAST, R1DERBYUSER.DISKSAFETASKINSTANCE.DISKSAFEPOINTERIDMOST FROM " + 
			"R1DERBYUSER.TASKINSTANCE JOIN R1DERBYUSER.DISKSAFETASKINSTANCE" +
			" ON R1DERBYUSER.TASKINSTANCE.TASKINSTANCEIDLEAST = R1DERBYUSER.DISKSAFETASKINSTANCE.TASKINSTANCEIDLEAST" + 
			" AND R1DERBYUSER.TASKINSTANCE.TASKINSTANCEIDMOST = R1DERBYUSER.DISKSAFETASKINSTANCE.TASKINSTANCEIDMOST" +
			" WHERE R1DERBYUSER.TASKINSTANCE.TASKCLASS = ?";
	
	private static final String SELECT_TASK_SCHEDULE_ID_AND_EXECUTION_TIME_BY_TASK_INSTANCE_ID_QUERY =
			"SELECT R1DERBYUSER.TASKSCHEDULE.TASKSCHEDULEIDLEAST, " + 
			"R1DERBYUSER.TASKSCHEDULE.TASKSCHEDULEIDMOST, " + 
			"R1DERBYUSER.TASKSCHEDULE.LASTEXECUTIONTIME" +
			" FROM R1DERBYUSER.TASKSCHEDULE " +
			" WHERE R1DERBYUSER.TASKSCHEDULE.TASKINSTANCEIDLEAST = ?" +
			" AND R1DERBYUSER.TASKSCHEDULE.TASKINSTANCEIDMOST = ?";
	
	private static final String SELECT_TASK_EXECUTION_CONTEXT_IDS_BY_TASK_INSTANCE_ID =
			"SELECT R1DERBYUSER.TASKEXECUTIONCONTEXT.TASKEXECUTIONCONTEXTIDLEAST, " + 
			"R1DERBYUSER.TASKEXECUTIONCONTEXT.TASKEXECUTIONCONTEXTIDMOST" +
			" FROM R1DERBYUSER.TASKEXECUTIONCONTEXT" +
			" WHERE R1DERBYUSER.TASKEXECUTIONCONTEXT.TASKINSTANCEIDLEAST = ?" +
			" AND R1DERBYUSER.TASKEXECUTIONCONTEXT.TASKINSTANCEIDMOST = ?";
	
	/**
	 * Parameters: 1–2 are the new instance (least, most), 3–4 the new schedule (least, most), 5–6
	 * the context being updated (least, most).
	 */
	private static final String UPDATE_TASK_EXECUTION_CONTEXT_INSTANCE_AND_SCHEDULE_IDS =
			"UPDATE R1DERBYUSER.TASKEXECUTIONCONTEXT" +
			" SET R1DERBYUSER.TASKEXECUTIONCONTEXT.TASKINSTANCEIDLEAST = ?" +
			", R1DERBYUSER.TASKEXECUTIONCONTEXT.TASKINSTANCEIDMOST = ?" +
			", R1DERBYUSER.TASKEXECUTIONCONTEXT.TASKSCHEDULEIDLEAST = ?" + 
			", R1DERBYUSER.TASKEXECUTIONCONTEXT.TASKSCHEDULEIDMOST = ?" +
			" WHERE R1DERBYUSER.TASKEXECUTIONCONTEXT.TASKEXECUTIONCONTEXTIDLEAST = ?" +
			" AND R1DERBYUSER.TASKEXECUTIONCONTEXT.TASKEXECUTIONCONTEXTIDMOST = ?";
	
	private static final String DELETE_TASK_INSTANCE =
			"DELETE FROM R1DERBYUSER.TASKINSTANCE" + 
			" WHERE R1DERBYUSER.TASKINSTANCE.TASKINSTANCEIDLEAST = ?" +
			" AND R1DERBYUSER.TASKINSTANCE.TASKINSTANCEIDMOST = ?";
	
	private static final String DELETE_DISK_SAFE_TASK_INSTANCE =
			"DELETE FROM R1DERBYUSER.DISKSAFETASKINSTANCE" +
			" WHERE R1DERBYUSER.DISKSAFETASKINSTANCE.TASKINSTANCEIDLEAST = ?" +
			" AND R1DERBYUSER.DISKSAFETASKINSTANCE.TASKINSTANCEIDMOST = ?";
	
	private static final String DELETE_AGENT_TASK_INSTANCE = 
			"DELETE FROM R1DERBYUSER.AGENTTASKINSTANCE" + 
			" WHERE R1DERBYUSER.AGENTTASKINSTANCE.TASKINSTANCEIDLEAST = ? " + 
			" AND R1DERBYUSER.AGENTTASKINSTANCE.TASKINSTANCEIDMOST = ?";
	
	private static final String SELECT_TASK_SCHEDULE_IDS =
			"SELECT R1DERBYUSER.TASKSCHEDULE.TASKSCHEDULEIDLEAST, " + 
			"R1DERBYUSER.TASKSCHEDULE.TASKSCHEDULEIDMOST" +
			" FROM R1DERBYUSER.TASKSCHEDULE" +
			" WHERE R1DERBYUSER.TASKSCHEDULE.TASKINSTANCEIDLEAST = ? AND +" +
			" R1DERBYUSER.TASKSCHEDULE.TASKINSTANCEIDMOST = ?";
		
	/**
	 * Rows are matched on both instance and schedule UUIDs, so only the schedules collected for
	 * this instance are removed.
	 */
	private static final String DELETE_TASK_SCHEDULE =
			"DELETE FROM R1DERBYUSER.TASKSCHEDULE" + 
			" WHERE R1DERBYUSER.TASKSCHEDULE.TASKINSTANCEIDLEAST = ?" +
			" AND R1DERBYUSER.TASKSCHEDULE.TASKINSTANCEIDMOST = ?" +
			" AND R1DERBYUSER.TASKSCHEDULE.TASKSCHEDULEIDLEAST = ?" +
			" AND R1DERBYUSER.TASKSCHEDULE.TASKSCHEDULEIDMOST = ?";
	
	private static final String SELECT_TASK_INSTANCE_DATA_MAP_KEYS =
			"SELECT R1DERBYUSER.TASKINSTANCEDATA.MAPKEY" +
			" FROM R1DERBYUSER.TASKINSTANCEDATA" +
			" WHERE R1DERBYUSER.TASKINSTANCEDATA.TASKINSTANCEIDLEAST = ?" +
			" AND R1DERBYUSER.TASKINSTANCEDATA.TASKINSTANCEIDMOST = ?";
	
	private static final String DELETE_TASK_INSTANCE_DATA =
			"DELETE FROM R1DERBYUSER.TASKINSTANCEDATA" +
			" WHERE R1DERBYUSER.TASKINSTANCEDATA.TASKINSTANCEIDLEAST = ?" +
			" AND R1DERBYUSER.TASKINSTANCEDATA.TASKINSTANCEIDMOST = ?" +
			" AND R1DERBYUSER.TASKINSTANCEDATA.MAPKEY = ?";
	
	private static final String[] DELETE_INSTANCE_CLASS_QUERIES =
		{	// queries to remove a task instance relation from the three task instance tables 
			// in the proper order so as not to violate constraints
			DELETE_DISK_SAFE_TASK_INSTANCE,
			
			DELETE_AGENT_TASK_INSTANCE,
			
			DELETE_TASK_INSTANCE,
};
	
	// Comparator that can be applied to Maps.Entry<UUID, Date> objects 
	// Compares map entries in a descending order
	private Comparator<Map.Entry<UUID, Date>> TASK_SCHEDULE_EXECUTION_TIME_COMPARATOR =
			new Comparator<Map.Entry<UUID, Date>>() {

		@Override
		public int compare(Map.Entry<UUID, Date> arg0, Map.Entry<UUID, Date> arg1) {
	        // Null entries sort ahead of non-null ones. The list built in upgrade holds only
	        // entries from getTaskSchedulesAndExecutionTimesForInstance, which are never null.
	        if((arg0 == null) && (arg1 != null)) {
	            return -1;
	        }
	        if((arg0 != null) && (arg1 == null)) {
	            return  1;
	        }
	        // Reaching the descending comparison requires both entries to be non-null and distinct
	        // objects.
	        if(((arg0 == null) && (arg1 == null)) || (arg0 == arg1)) {
	            return  0;
	        }
			// Otherwise, compare the execution times of the schedules in descending order
			// i.e. 1st element we keep has highest execution time
			
			return new CompareToBuilder().append(
					arg1.getValue(), arg0.getValue()).toComparison();
		}
	
	};
	
	
	@Override
	public int getVersion() {
		// Version number written by updateVersionTable once this upgrade finishes.
		return 32;
	}

	@Override
	public void upgrade(Connection connection) throws SQLException {
		// If multiple remote replication send tasks are associated with the same Disk Safe,
		// this upgrade routine keeps only the task with the latest execution time and removes all the others.
		
		// A table of disk safe UUIDs maps to a list of task instance UUIDs
		Map<UUID, List<UUID>> diskSafeToTaskIdsMap = getDiskSafeToTaskIdsMap(connection);
		
		// Continue if we have task instances to examine
		if (diskSafeToTaskIdsMap.isEmpty() == false) {
			if(debug.isDebugEnabled()) {
				debug.debug("UpgradeV32: upgrade: " + diskSafeToTaskIdsMap.size() + 
						" disk safes to examine.");
			}
		
		// Iterate through each disk safe
			for(Map.Entry<UUID, List<UUID>> mapEntry : diskSafeToTaskIdsMap.entrySet()) {
				// A list is never empty: a disk safe key is created only together with its first
				// task. Size 1 therefore means nothing to remove.
				if(mapEntry.getValue().size() == 1) {
					// Keep the single instance mapped to this Disk Safe
					if(debug.isDebugEnabled()) {
						debug.debug("UpgradeV32: upgrade: Only one remote replication send task " +
								"found for disk safe, keeping it. " +
								"Disk safe: " + mapEntry.getKey() + "; Task: " + mapEntry.getValue().get(0));
					}
				}
				else {
					// Multiple remote replication send tasks associated with Disk Safe; determine which to keep
					// and which to remove

					// Table that maps the task instance UUID to be deleted to the replacement task instance
					// and replacement schedule UUIDs
					Map<UUID, Map.Entry<UUID, UUID>> tasksToReplaceMap = 
									new HashMap<UUID, Map.Entry<UUID, UUID>>();
					if(debug.isDebugEnabled()) {
						debug.debug("UpgradeV32: upgrade: Found " + mapEntry.getValue().size() + 
								" remote replication send tasks for disk safe: " + mapEntry.getKey());
					}
					// Mapping of each schedule's UUID to its task instance UUID
					Map<UUID, UUID> taskSchedulesToTaskInstancesMap = 
							new HashMap<UUID, UUID>();
					// List of schedule UUID/execution time entries for every task instance found for this Disk Safe
					List<Map.Entry<UUID, Date>> taskSchedulesInTaskInstancesForDiskSafe = 
							new ArrayList<Map.Entry<UUID, Date>>();
					// Get each task instance's related schedule and their execution times
					for(UUID instanceId : mapEntry.getValue()) {
						// A task instance with no TASKSCHEDULE rows adds nothing to either
						// collection, so it is never queued for removal and survives alongside the
						// kept task.
						List<Map.Entry<UUID, Date>> schedulesForInstance = 
								getTaskSchedulesAndExecutionTimesForInstance(connection, instanceId);
						// Associate this instance ID to this list of Id/Date Map.Entry objects
						for(Map.Entry<UUID, Date> scheduleMapEntry : schedulesForInstance) {
							// Keep both a mapping of the schedules to the instance 
							// and add it to the list used for sorting later
							taskSchedulesToTaskInstancesMap.put(scheduleMapEntry.getKey(), instanceId);
							// An instance with several schedules appears here once per schedule,
							// and the map above records which instance each schedule belongs to.
							taskSchedulesInTaskInstancesForDiskSafe.add(scheduleMapEntry);
						}
					}
					// Sort the list of schedules related to this disk safe's tasks by
					// their execution time in descending order
					Collections.sort(taskSchedulesInTaskInstancesForDiskSafe, TASK_SCHEDULE_EXECUTION_TIME_COMPARATOR);
					// By here the list must hold at least one schedule. remove(0) below throws
					// IndexOutOfBoundsException when none of this disk safe's tasks has a
					// TASKSCHEDULE row.
					if(debug.isDebugEnabled()) {
						debug.debug("UpgradeV32: upgrade: Found " + taskSchedulesInTaskInstancesForDiskSafe.size() + 
								" task schedules for disk safe: " + mapEntry.getKey());
					}
					// Save the most recently executed schedule's UUID and remove it from list of schedules
					
					Map.Entry<UUID, Date> mostRecentlyExecutedSchedule =
							taskSchedulesInTaskInstancesForDiskSafe.remove(0);

					if(debug.isDebugEnabled()) {
						debug.debug("UpgradeV32: upgrade: Keeping latest remote replication send task for disk safe. " + 
								"Disk safe: " + mapEntry.getKey() + "; " + 
								"Last execution: " + mostRecentlyExecutedSchedule.getValue());
					}
					
					// Save the most recently executed task's instance ID 
					// so it can replace the tasks that are no longer necessary 
					UUID mostRecentlyExecutedTaskInstanceId = 
							taskSchedulesToTaskInstancesMap.get(mostRecentlyExecutedSchedule.getKey());
					
					// Save the instance and schedule IDs to be used as replacements for each instance that is removed
					Map.Entry<UUID, UUID> scheduleAndTaskIds =
							new AbstractMap.SimpleImmutableEntry<UUID, UUID>(mostRecentlyExecutedTaskInstanceId, mostRecentlyExecutedSchedule.getKey());

					// Example with one schedule per task: A ran Monday, B ran Wednesday, C never
					// ran (null). The sort gives B, A, C, so B is kept and A and C are queued for
					// removal with B as their replacement. B's other schedules stay with B.
					for(Map.Entry<UUID, Date> taskToReplace : taskSchedulesInTaskInstancesForDiskSafe) {
						if(mostRecentlyExecutedTaskInstanceId.equals(taskSchedulesToTaskInstancesMap.get(taskToReplace.getKey()))) {
							continue;
						}
						if(debug.isDebugEnabled()) {
							debug.debug("UpgradeV32: upgrade: Queuing up replacement and removal of task instance; " +
									"Id to remove: " + taskSchedulesToTaskInstancesMap.get(taskToReplace.getKey()) + "; " +
									"Replace with: Instance: " + mostRecentlyExecutedTaskInstanceId + "; " +
									"Schedule: " + mostRecentlyExecutedSchedule.getKey());
						}
						// The map is keyed by task instance, so an instance reached through
						// several schedules is queued once. Every value is the same immutable
						// (kept instance, kept schedule) entry.
						tasksToReplaceMap.put(taskSchedulesToTaskInstancesMap.get(taskToReplace.getKey()), scheduleAndTaskIds);
					}
					
					// At this point, tasksToReplaceMap contains entries that are all associated with 
					// the current Disk Safe that we are examining.
					// We can use each entry to remove duplicate remote replication send tasks for this disk safe.
					
					for(Map.Entry<UUID, Map.Entry<UUID, UUID>> taskToReplace : tasksToReplaceMap.entrySet()) {
						// Per removed instance the order is: repoint its execution contexts, then
						// delete its schedules, its TASKINSTANCEDATA rows and finally its task
						// instance rows. No context is left naming an instance or schedule that is
						// being deleted.
						if(debug.isDebugEnabled()) {
							debug.debug("UpgradeV32: upgrade: Checking for task execution contexts associated " +
									"with task instance: " + taskToReplace.getKey());
						}
						// Get all the task execution contexts associated with the task instance that we are removing
						Map<UUID, Map.Entry<UUID, UUID>> taskExecutionContextsToUpdate = 
								new HashMap<UUID, Map.Entry<UUID, UUID>>();
						// Every context of the removed instance gets the same replacement entry,
						// so all of them move to the kept instance and its most recently executed
						// schedule.
						for(UUID taskExeContextId : getTaskExecutionContextIdsForInstance(connection, taskToReplace.getKey())) {
							taskExecutionContextsToUpdate.put(taskExeContextId, taskToReplace.getValue());
						}
						if(debug.isDebugEnabled()) {
							debug.debug("UpgradeV32: upgrade: Found " + taskExecutionContextsToUpdate.size() + 
									" task execution contexts to update");
						}
						
						// Update each task execution context found for this task instance with the replacement
						// task instance and schedule UUIDs
						updateTaskExecutionContextInstances(connection, taskExecutionContextsToUpdate);
						// Remove the rows for this task instance from the task schedule table,
						// the task instance data table and the task instance table
						removeTaskSchedules(connection, taskToReplace.getKey());
						removeTaskInstanceData(connection, taskToReplace.getKey());
						removeTaskInstance(connection, taskToReplace.getKey());
					}
				}
			}
		}
		else {
			if(debug.isDebugEnabled()) {
				debug.debug("UpgradeV32: upgrade: No task instances to remove");
			}
		}
		// The version is recorded on every path, including when no disk safe had duplicates or the
		// table check found nothing.
		updateVersionTable(connection, getVersion());
	}

	// Returns a map of disk safe UUIDs to the UUIDs of the remote replication send
	// task instances that reference them
	private Map<UUID, List<UUID>> getDiskSafeToTaskIdsMap(Connection connection) throws SQLException {
		debug.debug("UpgradeV32: getTaskInstanceIds: Getting UUIDs of disk safes and instances to remove");
		
		Map<UUID, List<UUID>> diskSafeToTaskIdsMap = new HashMap<UUID, List<UUID>>();

		// When TASKEXECUTIONCONTEXT does not exist, the map stays empty and upgrade changes no
		// rows before recording the version.
		if (tableExists(connection, "R1DERBYUSER", "TASKEXECUTIONCONTEXT")) {
		
			PreparedStatement ps = connection.prepareStatement(SELECT_TASK_INSTANCE_AND_DISK_SAFE_IDS_BY_TASK_CLASS_QUERY);
			try {
				int paramNum  = 1;
				// The task class is matched by its fully qualified name as a string. If
				// RemoteReplicationSendTask is renamed or moved, the bound value changes and
				// stored rows with the old name no longer match.
				ps.setString(paramNum++, RemoteReplicationSendTask.class.getName());
				
				if(debug.isTraceEnabled()) {
					debug.trace("UpgradeV32: getDiskSafeToTaskIdsMap: Executing query: " + SELECT_TASK_INSTANCE_AND_DISK_SAFE_IDS_BY_TASK_CLASS_QUERY);
					debug.trace("UpgradeV32: getDiskSafeToTaskIdsMap: bind parameter 1: " + RemoteReplicationSendTask.class.getName());
				}
				
				ResultSet rs = ps.executeQuery();
				try {
					
					while(rs.next()) {
						// Get the disk safe UUID and see if it's already a key in the map
						// If not, create a new entry with a new list of task UUIDs
						// The fourth parameter is the most significant bits
						// Add the task instance UUID to the list
						UUID diskSafeId = new UUID(rs.getLong(4), rs.getLong(3));
						if(!diskSafeToTaskIdsMap.containsKey(diskSafeId)) {
							// Create a new map entry with a new list and add this first task to the list
							diskSafeToTaskIdsMap.put(diskSafeId, new ArrayList<UUID>());
						}
						diskSafeToTaskIdsMap.get(diskSafeId).
							add(new UUID(rs.getLong(2), rs.getLong(1)));
					}
					
				} finally {
					rs.close();
				}
			} finally {
				ps.close();
			}
		}
		return diskSafeToTaskIdsMap;
	}
	
	// Get a list of schedule UUID/last execution time entries for a given task instance UUID
	private List<Map.Entry<UUID, Date>> getTaskSchedulesAndExecutionTimesForInstance(Connection connection, UUID taskInstanceId) throws SQLException {
		debug.debug("UpgradeV32: getTaskSchedulesAndExecutionTimesForInstance: Getting UUIDs and execution times of schedules for task instance: " + taskInstanceId);
		List<Map.Entry<UUID, Date>> taskIdsToExecutionTimesForInstance = new ArrayList<Map.Entry<UUID, Date>>();
		if (tableExists(connection, "R1DERBYUSER", "TASKEXECUTIONCONTEXT")) {
		
			PreparedStatement ps = connection.prepareStatement(SELECT_TASK_SCHEDULE_ID_AND_EXECUTION_TIME_BY_TASK_INSTANCE_ID_QUERY);
			try {
				int paramNum  = 1;
				// Least significant bits bind first, matching the column order in the WHERE
				// clause. The same order holds for every instance-keyed query in this class.
				ps.setLong(paramNum++, taskInstanceId.getLeastSignificantBits());
				ps.setLong(paramNum++, taskInstanceId.getMostSignificantBits());
				
				if(debug.isTraceEnabled()) {
					debug.trace("UpgradeV32: getTaskSchedulesAndExecutionTimesForInstance: Executing query: " + SELECT_TASK_SCHEDULE_ID_AND_EXECUTION_TIME_BY_TASK_INSTANCE_ID_QUERY);
					debug.trace("UpgradeV32: getTaskSchedulesAndExecutionTimesForInstance: bind parameter 1: " + taskInstanceId.getLeastSignificantBits());
					debug.trace("UpgradeV32: getTaskSchedulesAndExecutionTimesForInstance: bind parameter 1: " + taskInstanceId.getMostSignificantBits());
				}
				
				ResultSet rs = ps.executeQuery();
				try {
					while(rs.next()) {
						// rs.getTimestamp returns null for a NULL LASTEXECUTIONTIME. CompareToBuilder
						// ranks null below any date, so in the descending sort such schedules come
						// last and are kept only if no schedule has a time.
						taskIdsToExecutionTimesForInstance.add(
							new AbstractMap.SimpleImmutableEntry<UUID, Date>(
								new UUID(rs.getLong(2), rs.getLong(1)), 
								rs.getTimestamp(3)
								)
							);
					}
					
				} finally {
					rs.close();
				}
			} finally {
				ps.close();
			}
		}
		return taskIdsToExecutionTimesForInstance;
	}
	
	// Get a list of task execution context UUIDs for a given task instance UUID
	private List<UUID> getTaskExecutionContextIdsForInstance(Connection connection, UUID taskInstanceId) throws SQLException {
		debug.debug("UpgradeV32: getTaskExecutionContextIdsForInstance: Getting UUIDs and execution times of schedules for task instance: " + taskInstanceId);
		List<UUID> taskIdsToExecutionTimesForInstance = new ArrayList<UUID>();

		if (tableExists(connection, "R1DERBYUSER", "TASKEXECUTIONCONTEXT")) {
		
			PreparedStatement ps = connection.prepareStatement(SELECT_TASK_EXECUTION_CONTEXT_IDS_BY_TASK_INSTANCE_ID);
			try {
				int paramNum  = 1;
				ps.setLong(paramNum++, taskInstanceId.getLeastSignificantBits());
				ps.setLong(paramNum++, taskInstanceId.getMostSignificantBits());
				
				if(debug.isTraceEnabled()) {
					debug.trace("UpgradeV32: getTaskExecutionContextIdsForInstance: Executing query: " + SELECT_TASK_SCHEDULE_ID_AND_EXECUTION_TIME_BY_TASK_INSTANCE_ID_QUERY);
					debug.trace("UpgradeV32: getTaskExecutionContextIdsForInstance: bind parameter 1: " + taskInstanceId.getLeastSignificantBits());
					debug.trace("UpgradeV32: getTaskExecutionContextIdsForInstance: bind parameter 1: " + taskInstanceId.getMostSignificantBits());
				}
				
				ResultSet rs = ps.executeQuery();
				try {
					while(rs.next()) {
						taskIdsToExecutionTimesForInstance.add(
							new UUID(rs.getLong(2), rs.getLong(1)) 
								);
					}
					
				} finally {
					rs.close();
				}
			} finally {
				ps.close();
			}
		}
		return taskIdsToExecutionTimesForInstance;
	}

	/**
	 * Each key is a task execution context UUID. Each value is the replacement entry, with the
	 * task instance UUID as key and the schedule UUID as value. An empty map prepares and closes
	 * the statement without updating anything.
	 */
	private void updateTaskExecutionContextInstances(Connection connection, Map<UUID, Map.Entry<UUID, UUID>> taskExecutionContextsToUpdate) throws SQLException {
		PreparedStatement updateStatement = connection.prepareStatement(UPDATE_TASK_EXECUTION_CONTEXT_INSTANCE_AND_SCHEDULE_IDS);
		try {
			for(Map.Entry<UUID, Map.Entry<UUID, UUID>> rowToUpdate : taskExecutionContextsToUpdate.entrySet()) {
				// Assume the parameters in the UPDATE_TASK_EXECUTION_CONTEXT_INSTANCE_AND_SCHEDULE_IDS String are as follows:
				// 1: Instance ID least significant bits
				// 2: Instance ID most significant bits
				// 3: Schedule ID least significant bits
				// 4: Schedule ID most significant bits
				// 5: WHERE indicator for the task execution context row's least significant bits
				// 6: WHERE indicator for the task execution context row's most significant bits
				int paramNum = 1;
				// The entry key is the instance and the entry value is the schedule, matching SET
				// parameters 1–4. The context's own UUID fills the WHERE parameters 5–6.
				updateStatement.setLong(paramNum++, rowToUpdate.getValue().getKey().getLeastSignificantBits());
				updateStatement.setLong(paramNum++, rowToUpdate.getValue().getKey().getMostSignificantBits());
				updateStatement.setLong(paramNum++, rowToUpdate.getValue().getValue().getLeastSignificantBits());
				updateStatement.setLong(paramNum++, rowToUpdate.getValue().getValue().getMostSignificantBits());
				updateStatement.setLong(paramNum++, rowToUpdate.getKey().getLeastSignificantBits());
				updateStatement.setLong(paramNum++, rowToUpdate.getKey().getMostSignificantBits());
				
				if(debug.isTraceEnabled()) {
					debug.trace("UpgradeV32: updateTaskExecutionContextInstances: Executing query: " + UPDATE_TASK_EXECUTION_CONTEXT_INSTANCE_AND_SCHEDULE_IDS);
					debug.trace("UpgradeV32: updateTaskExecutionContextInstances: bind parameter 1: " + rowToUpdate.getValue().getKey().getLeastSignificantBits());
					debug.trace("UpgradeV32: updateTaskExecutionContextInstances: bind parameter 2: " + rowToUpdate.getValue().getKey().getMostSignificantBits());
					debug.trace("UpgradeV32: updateTaskExecutionContextInstances: bind parameter 3: " + rowToUpdate.getValue().getValue().getLeastSignificantBits());
					debug.trace("UpgradeV32: updateTaskExecutionContextInstances: bind parameter 4: " + rowToUpdate.getValue().getValue().getMostSignificantBits());
					debug.trace("UpgradeV32: updateTaskExecutionContextInstances: bind parameter 5: " + rowToUpdate.getKey().getLeastSignificantBits());
					debug.trace("UpgradeV32: updateTaskExecutionContextInstances: bind parameter 6: " + rowToUpdate.getKey().getMostSignificantBits());
				}
				
				// Execute each update one at a time.
				updateStatement.executeUpdate();
			}
		} finally {
			updateStatement.close();
		}
	}

	/**
	 * Deletes every TASKSCHEDULE row of the given instance. It first collects the schedule UUIDs,
	 * then deletes each by its full four-column key. An instance with no schedules deletes
	 * nothing.
	 */
	private void removeTaskSchedules(Connection connection, UUID taskInstanceId) throws SQLException {
		debug.debug("UpgradeV32: removeTaskSchedules: Removing task schedules for instance ID " + taskInstanceId);
		PreparedStatement ps = connection.prepareStatement(SELECT_TASK_SCHEDULE_IDS);
		List<UUID> taskSchedulesToRemove = new ArrayList<UUID>();
		try {
			int paramNum = 1;
			ps.setLong(paramNum++, taskInstanceId.getLeastSignificantBits());
			ps.setLong(paramNum++, taskInstanceId.getMostSignificantBits());
			if(debug.isTraceEnabled()) {
				debug.trace("UpgradeV32: removeTaskSchedules: Executing query: " + SELECT_TASK_SCHEDULE_IDS);
				debug.trace("UpgradeV32: removeTaskSchedules: bind parameter 1: " + taskInstanceId.getLeastSignificantBits());
				debug.trace("UpgradeV32: removeTaskSchedules: bind parameter 2: " + taskInstanceId.getMostSignificantBits());
			}
			// Get all of the schedule UUIDs to be deleted
			ResultSet rs = ps.executeQuery();
			// Closing ps in the finally block also closes this result set.
			while(rs.next()) {
				taskSchedulesToRemove.add(new UUID(rs.getLong(2), rs.getLong(1)));
			}
		} finally {
			ps.close();
		}
		// Parameters 1 and 2 are bound once outside the loop. A PreparedStatement keeps bound
		// values between executions, so only the schedule bits change per row.
		ps = connection.prepareStatement(DELETE_TASK_SCHEDULE);
		try {
			int paramNum = 1;
			int instanceLeastSigBits = paramNum++;
			int instanceMostSigBits = paramNum++;
			int taskScheduleLeastSigBits = paramNum++;
			int taskScheduleMostSigBits = paramNum++;
			ps.setLong(instanceLeastSigBits, taskInstanceId.getLeastSignificantBits());
			ps.setLong(instanceMostSigBits, taskInstanceId.getMostSignificantBits());
			for(UUID id : taskSchedulesToRemove) {
				ps.setLong(taskScheduleLeastSigBits, id.getLeastSignificantBits());
				ps.setLong(taskScheduleMostSigBits, id.getMostSignificantBits());
				if(debug.isTraceEnabled()) {
					debug.trace("UpgradeV32: removeTaskSchedules: Executing query: " + DELETE_TASK_SCHEDULE);
					debug.trace("UpgradeV32: removeTaskSchedules: bind parameter 1: " + taskInstanceId.getLeastSignificantBits());
					debug.trace("UpgradeV32: removeTaskSchedules: bind parameter 2: " + taskInstanceId.getMostSignificantBits());
					debug.trace("UpgradeV32: removeTaskSchedules: bind parameter 3: " + id.getLeastSignificantBits());
					debug.trace("UpgradeV32: removeTaskSchedules: bind parameter 4: " + id.getMostSignificantBits());
				}
				ps.executeUpdate();
			}
		} finally {
			ps.close();
		}
	}
	
	/**
	 * Deletes every TASKINSTANCEDATA row of the given instance, one MAPKEY at a time. The keys are
	 * read first, so the delete loop runs over a fixed list.
	 */
	private void removeTaskInstanceData(Connection connection, UUID taskInstanceId) throws SQLException {
		debug.debug("UpgradeV32: removeTaskInstanceData: Removing task instance data for instance ID " + taskInstanceId);
		PreparedStatement ps = connection.prepareStatement(SELECT_TASK_INSTANCE_DATA_MAP_KEYS);
		List<String> mapKeysToRemove = new ArrayList<String>();
		try {
			int paramNum = 1;
			ps.setLong(paramNum++, taskInstanceId.getLeastSignificantBits());
			ps.setLong(paramNum++, taskInstanceId.getMostSignificantBits());
			if(debug.isTraceEnabled()) {
				debug.trace("UpgradeV32: removeTaskInstanceData: Executing query: " + SELECT_TASK_INSTANCE_DATA_MAP_KEYS);
				debug.trace("UpgradeV32: removeTaskInstanceData: bind parameter 1: " + taskInstanceId.getLeastSignificantBits());
				debug.trace("UpgradeV32: removeTaskInstanceData: bind parameter 2: " + taskInstanceId.getMostSignificantBits());
			}
			// Get all of the Map keys to be deleted
			ResultSet rs = ps.executeQuery();
			while(rs.next()) {
				mapKeysToRemove.add(rs.getString(1));
			}
		} finally {
			ps.close();
		}
		// As with the schedules, the instance bits stay bound across executions and only MAPKEY is
		// rebound for each row.
		ps = connection.prepareStatement(DELETE_TASK_INSTANCE_DATA);
		try {
			int paramNum = 1;
			int instanceLeastSigBits = paramNum++;
			int instanceMostSigBits = paramNum++;
			int mapKey = paramNum++;
			ps.setLong(instanceLeastSigBits, taskInstanceId.getLeastSignificantBits());
			ps.setLong(instanceMostSigBits, taskInstanceId.getMostSignificantBits());
			for(String key : mapKeysToRemove) {
				ps.setString(mapKey, key);
				if(debug.isTraceEnabled()) {
					debug.trace("UpgradeV32: removeTaskInstanceData: Executing query: " + SELECT_TASK_INSTANCE_DATA_MAP_KEYS);
					debug.trace("UpgradeV32: removeTaskInstanceData: bind parameter 1: " + taskInstanceId.getLeastSignificantBits());
					debug.trace("UpgradeV32: removeTaskInstanceData: bind parameter 2: " + taskInstanceId.getMostSignificantBits());
					debug.trace("UpgradeV32: removeTaskInstanceData: bind parameter 3: " + key);
				}
				ps.executeUpdate();
			}
		} finally {
			ps.close();
		}
	}
	
	/**
	 * Runs the three deletes in DELETE_INSTANCE_CLASS_QUERIES order. Each binds only the instance
	 * UUID, least significant bits first, and deleting zero rows from any table is not an error.
	 */
	private void removeTaskInstance(Connection connection, UUID taskInstanceId) throws SQLException {
		debug.debug("UpgradeV32: removeTaskInstance: Removing rows from task instance tables for instance ID " + taskInstanceId);
		for(String query : DELETE_INSTANCE_CLASS_QUERIES) {
			PreparedStatement ps = connection.prepareStatement(query);
			try {
				int paramNum = 1;
				int leastSigBitsParam = paramNum++;
				int mostSigBitsParam = paramNum++;
				ps.setLong(leastSigBitsParam, taskInstanceId.getLeastSignificantBits());
				ps.setLong(mostSigBitsParam, taskInstanceId.getMostSignificantBits());
				if(debug.isTraceEnabled()) {
					debug.trace("UpgradeV32: removeTaskInstance: Executing query: " + query);
					debug.trace("UpgradeV32: removeTaskInstance: bind parameter 1: " + taskInstanceId.getLeastSignificantBits());
					debug.trace("UpgradeV32: removeTaskInstance: bind parameter 2: " + taskInstanceId.getMostSignificantBits());
				}
				ps.executeUpdate();
			} finally {
				ps.close();
			}
		}
	}
	
}
