/*
 * Merges duplicate archive tasks under each data protection policy during the step-33 database
 * upgrade, keeping one complex archive task per policy. It first maps every policy task instance
 * to its child archive task instances. For each policy with two or more children, it keeps only
 * those whose stored "archiveType" deserializes to COMPLEX. Among those it keeps the one whose
 * earliest execution time is the latest. The others have their execution contexts moved onto the
 * kept instance and its first schedule, and then their schedules, instance data and instance rows
 * are deleted. The version table is stamped last, after all policies are processed.
 */
package com.dalralin.backup.server.om.install;

import com.dalralin.backup.server.disksafe.metadata.entity.ArchivePoint;
import com.dalralin.backup.server.om.OMConstants;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.backup.server.task.ArchiveTask;
import com.dalralin.backup.server.task.DataProtectionPolicyTask;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DateFormat;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import mazz.i18n.LoggerFactory;

import org.apache.log4j.Logger;

/**
 * Upgrade step that rewrites task tables in the R1DERBYUSER schema through the supplied JDBC
 * connection, with helpers that each prepare, bind, run and close their own statements.
 */
public class UpgradeV33  extends UpgradeH2
implements OMConstants
{
    protected static final mazz.i18n.Logger logger = LoggerFactory.getLogger(UpgradeV33.class);
    protected static final Logger debug = Logger.getLogger(UpgradeV33.class);

    /**
     * Finds every task instance of a given task class; it is used with the policy task class name
     * to list the policies.
     */
    private static final String SELECT_TASK_INSTANCE_IDS_BY_TASK_CLASS_QUERY =
            "SELECT R1DERBYUSER.TASKINSTANCE.TASKINSTANCEIDLEAST, R1DERBYUSER.TASKINSTANCE.TASKINSTANCEIDMOST" +
            " FROM R1DERBYUSER.TASKINSTANCE" +
            " WHERE R1DERBYUSER.TASKINSTANCE.TASKCLASS = ?";

    /**
     * Finds child task instances of one parent with a given class; parameters 1 and 2 are the
     * parent's least and most significant halves, and parameter 3 is the class name.
     */
    private static final String SELECT_TASK_INSTANCE_IDS_BY_PARENT_TASK_INSTANCE_AND_TASK_CLASS_QUERY =
            "SELECT R1DERBYUSER.TASKINSTANCE.TASKINSTANCEIDLEAST, R1DERBYUSER.TASKINSTANCE.TASKINSTANCEIDMOST" +
            " FROM R1DERBYUSER.TASKINSTANCE" +
            " WHERE R1DERBYUSER.TASKINSTANCE.PARENTTASKINSTANCEIDLEAST = ? AND" +
            " R1DERBYUSER.TASKINSTANCE.PARENTTASKINSTANCEIDMOST = ? AND" +
            " R1DERBYUSER.TASKINSTANCE.TASKCLASS = ?";

    /**
     * Reads the serialized value stored under one map key for one task instance.
     */
    private static final String SELECT_TASK_INSTANCE_DATA_BY_TASK_INSTANCE_ID_AND_MAP_KEY_QUERY =
            "SELECT R1DERBYUSER.TASKINSTANCEDATA.DATA" +
            " FROM R1DERBYUSER.TASKINSTANCEDATA" +
            " WHERE R1DERBYUSER.TASKINSTANCEDATA.TASKINSTANCEIDLEAST = ? AND" +
            " R1DERBYUSER.TASKINSTANCEDATA.TASKINSTANCEIDMOST = ? AND" +
            " R1DERBYUSER.TASKINSTANCEDATA.MAPKEY = ?";


    /**
     * Lists the schedule ids of a task instance; the kept instance's first schedule becomes the
     * target for moved execution contexts.
     */
    private static final String SELECT_TASK_SCHEDULE_IDS_BY_TASK_INSTANCE_ID_QUERY =
            "SELECT R1DERBYUSER.TASKSCHEDULE.TASKSCHEDULEIDLEAST, R1DERBYUSER.TASKSCHEDULE.TASKSCHEDULEIDMOST" +
            " FROM R1DERBYUSER.TASKSCHEDULE " +
            " WHERE R1DERBYUSER.TASKSCHEDULE.TASKINSTANCEIDLEAST = ? AND" +
            " R1DERBYUSER.TASKSCHEDULE.TASKINSTANCEIDMOST = ?";


    /**
     * Returns id halves plus execution time for each execution context of an instance; the time
     * column may be null and is read as a Timestamp.
     */
    private static final String SELECT_TASK_EXECUTION_CONTEXT_IDS_AND_EXECUTION_TIME_BY_TASK_INSTANCE_ID =
            "SELECT R1DERBYUSER.TASKEXECUTIONCONTEXT.TASKEXECUTIONCONTEXTIDLEAST," +
            " R1DERBYUSER.TASKEXECUTIONCONTEXT.TASKEXECUTIONCONTEXTIDMOST," +
            " R1DERBYUSER.TASKEXECUTIONCONTEXT.EXECUTIONTIME" +
            " FROM R1DERBYUSER.TASKEXECUTIONCONTEXT" +
            " WHERE R1DERBYUSER.TASKEXECUTIONCONTEXT.TASKINSTANCEIDLEAST = ?" +
            " AND R1DERBYUSER.TASKEXECUTIONCONTEXT.TASKINSTANCEIDMOST = ?";

    /**
     * Repoints one execution context to another instance and schedule; parameters 1 to 4 are the
     * new instance and schedule halves and 5 to 6 identify the context.
     */
    private static final String UPDATE_TASK_EXECUTION_CONTEXT_INSTANCE_AND_SCHEDULE_IDS =
            "UPDATE R1DERBYUSER.TASKEXECUTIONCONTEXT" +
            " SET R1DERBYUSER.TASKEXECUTIONCONTEXT.TASKINSTANCEIDLEAST = ?," +
            " R1DERBYUSER.TASKEXECUTIONCONTEXT.TASKINSTANCEIDMOST = ?," +
            " R1DERBYUSER.TASKEXECUTIONCONTEXT.TASKSCHEDULEIDLEAST = ?," +
            " R1DERBYUSER.TASKEXECUTIONCONTEXT.TASKSCHEDULEIDMOST = ?" +
            " WHERE R1DERBYUSER.TASKEXECUTIONCONTEXT.TASKEXECUTIONCONTEXTIDLEAST = ? AND" +
            " R1DERBYUSER.TASKEXECUTIONCONTEXT.TASKEXECUTIONCONTEXTIDMOST = ?";

    private static final String DELETE_TASK_INSTANCE =
            "DELETE FROM R1DERBYUSER.TASKINSTANCE" +
            " WHERE R1DERBYUSER.TASKINSTANCE.TASKINSTANCEIDLEAST = ? AND" +
            " R1DERBYUSER.TASKINSTANCE.TASKINSTANCEIDMOST = ?";

    private static final String DELETE_DISK_SAFE_TASK_INSTANCE =
            "DELETE FROM R1DERBYUSER.DISKSAFETASKINSTANCE" +
            " WHERE R1DERBYUSER.DISKSAFETASKINSTANCE.TASKINSTANCEIDLEAST = ? AND" +
            " R1DERBYUSER.DISKSAFETASKINSTANCE.TASKINSTANCEIDMOST = ?";

    private static final String DELETE_AGENT_TASK_INSTANCE =
            "DELETE FROM R1DERBYUSER.AGENTTASKINSTANCE" +
            " WHERE R1DERBYUSER.AGENTTASKINSTANCE.TASKINSTANCEIDLEAST = ? " +
            " AND R1DERBYUSER.AGENTTASKINSTANCE.TASKINSTANCEIDMOST = ?";

    /**
     * Used by removeTaskSchedules to collect schedule ids before deleting them one by one.
     */
    private static final String SELECT_TASK_SCHEDULE_IDS =
            "SELECT R1DERBYUSER.TASKSCHEDULE.TASKSCHEDULEIDLEAST, R1DERBYUSER.TASKSCHEDULE.TASKSCHEDULEIDMOST" +
            " FROM R1DERBYUSER.TASKSCHEDULE" +
            " WHERE R1DERBYUSER.TASKSCHEDULE.TASKINSTANCEIDLEAST = ? AND + " +
            "R1DERBYUSER.TASKSCHEDULE.TASKINSTANCEIDMOST = ?";


    /**
     * Deletes a single schedule row by the full instance and schedule key, so each schedule found
     * for an instance is removed with its own execution.
     */
    private static final String DELETE_TASK_SCHEDULE =
            "DELETE FROM R1DERBYUSER.TASKSCHEDULE" +
            " WHERE R1DERBYUSER.TASKSCHEDULE.TASKINSTANCEIDLEAST = ? AND" +
            " R1DERBYUSER.TASKSCHEDULE.TASKINSTANCEIDMOST = ? AND" +
            " R1DERBYUSER.TASKSCHEDULE.TASKSCHEDULEIDLEAST = ? AND" +
            " R1DERBYUSER.TASKSCHEDULE.TASKSCHEDULEIDMOST = ?";

    /**
     * Collects every map key of an instance's data so each data row can be deleted by its full
     * key.
     */
    private static final String SELECT_TASK_INSTANCE_DATA_MAP_KEYS =
            "SELECT R1DERBYUSER.TASKINSTANCEDATA.MAPKEY" +
            " FROM R1DERBYUSER.TASKINSTANCEDATA" +
            " WHERE R1DERBYUSER.TASKINSTANCEDATA.TASKINSTANCEIDLEAST = ? AND" +
            " R1DERBYUSER.TASKINSTANCEDATA.TASKINSTANCEIDMOST = ?";

    private static final String DELETE_TASK_INSTANCE_DATA =
            "DELETE FROM R1DERBYUSER.TASKINSTANCEDATA" +
            " WHERE R1DERBYUSER.TASKINSTANCEDATA.TASKINSTANCEIDLEAST = ? AND" +
            " R1DERBYUSER.TASKINSTANCEDATA.TASKINSTANCEIDMOST = ? AND" +
            " R1DERBYUSER.TASKINSTANCEDATA.MAPKEY = ?";

    // Order matters: class-specific rows are removed before the base task instance row
    private static final String[] DELETE_INSTANCE_CLASS_QUERIES =
            new String[] {
                    DELETE_DISK_SAFE_TASK_INSTANCE,
                    DELETE_AGENT_TASK_INSTANCE,
                    DELETE_TASK_INSTANCE
            };

    /**
     * Long date and long time formatter used only to render execution times in debug and trace
     * messages.
     */
    private static final DateFormat DATE_FORMAT = DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.LONG);


    /**
     * Runs the merge for every policy, then writes this step's version. Each policy is handled on
     * its own, so a skip via continue affects only that policy. No transaction handling is shown
     * here, so any commit or rollback depends on the caller and the connection.
     */
    @Override
    public void upgrade(Connection conn)
            throws SQLException
    {
        // Keys are policy task instance ids; values are mutable lists of child archive instance
        // ids, which later steps prune in place.
        Map<UUID, List<UUID>> archiveInstanceMap = getPolicyToArchiveInstanceMap(conn);

        if (!archiveInstanceMap.isEmpty()) {
            debug.debug("UpgradeV33: upgrade: " + archiveInstanceMap.size() + " policies to examine.");

            for (Map.Entry<UUID, List<UUID>> entry : archiveInstanceMap.entrySet()) {
                UUID policyId = entry.getKey();
                List<UUID> archiveInstanceIds = entry.getValue();

                // Policies with no archive children come from getPolicyToArchiveInstanceMap with
                // an empty list and need no work.
                if (archiveInstanceIds.isEmpty()) {
                    debug.debug("UpgradeV33: upgrade: No archive tasks to process for policy: " + policyId);
                    continue;
                }

                // A single archive child is never merged, even if it is not COMPLEX, because type
                // filtering only happens below.
                if (archiveInstanceIds.size() == 1) {
                    debug.debug("UpgradeV33: upgrade: Only one archive task found for policy, keeping it. " +
                            "Policy: " + policyId + "; Task: " + archiveInstanceIds.get(0));
                    continue;
                } else {
                    debug.debug("UpgradeV33: upgrade: Found " + archiveInstanceIds.size() + " archive tasks for policy: " + policyId);
                }

                // earliest execution time per archive instance
                Map<UUID, Date> execContextTimeMap = new HashMap<UUID, Date>(archiveInstanceIds.size());
                List<UUID> allExecContextIds = new ArrayList<UUID>(archiveInstanceIds.size());

                // Uses a raw Iterator so entries can be removed from the list while looping; after
                // this loop the list holds only COMPLEX instances.
                for (Iterator iter = archiveInstanceIds.iterator(); iter.hasNext();) {
                    UUID instanceId = (UUID) iter.next();

                    // Returns null when the row is missing, the data is null or deserialization
                    // fails; all three cases lead to the skip branch below.
                    Object archiveTypeObject = getTaskInstanceData(conn, instanceId, "archiveType");
                    ArchivePoint.ArchiveType archiveType = null;

                    debug.trace("UpgradeV33: upgrade: Tried to get archive type for policy. Policy: " + policyId + "; Archive Instance: " +
                            instanceId + "; Archive type: " + (archiveTypeObject == null ? "(null)" : archiveTypeObject.toString()));

                    // Any value that is not an ArchiveType, including null, removes the instance
                    // from consideration, so it is neither kept nor deleted.
                    if (archiveTypeObject != null && archiveTypeObject instanceof ArchivePoint.ArchiveType)
                        archiveType = (ArchivePoint.ArchiveType) archiveTypeObject;
                    else {
                        debug.debug("UpgradeV33: upgrade: Could not determine archive type for task, skipping to be safe. " +
                                "Policy: " + policyId + "; Archive Instance: " + instanceId);
                        iter.remove();
                        continue;
                    }

                    // Only COMPLEX instances are merged; instances of any other type are dropped
                    // from the list and left untouched in the database.
                    if (! ArchivePoint.ArchiveType.COMPLEX.equals(archiveType)) {
                        debug.debug("UpgradeV33: upgrade: Not dealing with a complex archiving instance, skipping. " +
                                "Policy: " + policyId + "; Archive Instance: " + instanceId + "; ArchiveType: " + archiveType.toString());
                        iter.remove();
                        continue;
                    }

                    // Empty when tableExists reports no execution context table; the instance then
                    // gets no entry in execContextTimeMap.
                    List<Map.Entry<UUID,Date>> execContextsForTask =
                            getTaskExecutionContextIdsAndExecutionTimesForInstance(conn, instanceId);

                    debug.debug("UpgradeV33: upgrade: Found " + execContextsForTask.size() + " execution contexts for archive instance: " + instanceId);

                    for (Map.Entry<UUID,Date> execContextIdAndTimeEntry : execContextsForTask) {
                        // Contexts with no execution time cannot be ordered, so they are ignored
                        // when finding the earliest run.
                        if (execContextIdAndTimeEntry.getValue() == null)
                            continue;

                        UUID contextId = execContextIdAndTimeEntry.getKey();
                        Date execTime = execContextIdAndTimeEntry.getValue();

                        // Keeps the minimum time per instance. For example, contexts at Jan 5 and
                        // then Jan 2 store Jan 5 first and replace it with Jan 2 because Jan 2
                        // compares lower.
                        if (!execContextTimeMap.containsKey(instanceId) ||
                                (execTime.compareTo(execContextTimeMap.get(instanceId)) < 0 )) {
                            debug.trace("UpgradeV33: upgrade: Context id " + contextId + " has an earlier run time. " +
                                    "Old: " + (execContextTimeMap.get(instanceId) != null
                                            ? DATE_FORMAT.format(execContextTimeMap.get(instanceId))
                                            : "null") + "; " +
                                    "New: " + DATE_FORMAT.format(execTime) + ";");
                            execContextTimeMap.put(instanceId, execTime);
                        }
                        allExecContextIds.add(contextId);
                    }
                    Date earliestRunTime = execContextTimeMap.get(instanceId);
                    debug.debug("UpgradeV33: upgrade: Earliest run time found for instance " + instanceId + " was " +
                            (earliestRunTime != null ? DATE_FORMAT.format(earliestRunTime) : "null"));
                }

                // All children may have been filtered out as unknown or non-COMPLEX; nothing is
                // merged for this policy then.
                if (archiveInstanceIds.isEmpty()) {
                    debug.debug("UpgradeV33: upgrade: No archiving instances left to prune. Policy: " + policyId);
                    continue;
                }

                // Despite its name, latestFirstExecContextId holds an archive instance id, because
                // execContextTimeMap is keyed by instance id.
                Date latestFirstRunTime = null;
                UUID latestFirstExecContextId = null;


                // keep the instance whose first run is the most recent one
                debug.debug("UpgradeV33: upgrade: Checking for instance with latest first execution time for policy: " +
                        policyId);
                // Picks the maximum of the per-instance minimums. For example, A with an earliest
                // run of Jan 2 and B with an earliest run of Mar 1 gives B. A strict greater-than
                // means ties go to whichever entry HashMap iteration reaches first.
                for (Map.Entry<UUID, Date> entry1 : execContextTimeMap.entrySet()) {
                    if (entry1.getValue() == null)
                        continue;

                    UUID contextId = entry1.getKey();
                    Date execTime = entry1.getValue();

                    // Instances without any timed context are absent from the map, so they can
                    // only be kept through the fallback below.
                    if (latestFirstRunTime == null || execTime.compareTo(latestFirstRunTime) > 0) {
                        debug.trace("UpgradeV33: upgrade: Comparing earliest execution time for instance " +
                                "to lastest known first execution. Instance: " + contextId + "; " +
                                "Current Latest Run: " + (latestFirstRunTime != null ?
                                    DATE_FORMAT.format(latestFirstRunTime) : "null") + "; " +
                                "Context Run: " + DATE_FORMAT.format(entry1.getValue()) + ";");
                        latestFirstRunTime = execTime;
                        latestFirstExecContextId = contextId;
                    }
                }
                // The fallback applies when no remaining instance has a timed execution context;
                // the first surviving list entry is kept.
                if (latestFirstExecContextId == null) {
                    debug.debug("UpgradeV33: upgrade: Could not determine which task instance was the newest for" +
                            " policy: " + policyId + "; Using the first one we saw: " + archiveInstanceIds.get(0));
                    latestFirstExecContextId = archiveInstanceIds.get(0);
                } else {
                    debug.debug("UpgradeV33: upgrade: Found archive task instance with the latest first execution time for policy. " +
                            "Policy: " + policyId + "; Archive Instance: " + latestFirstExecContextId + "; " +
                            "First Run: " + (latestFirstRunTime != null ? DATE_FORMAT.format(latestFirstRunTime) : "null") + ";");
                }

                // After this removal the list holds exactly the instances to merge away; it may be
                // empty when only one COMPLEX instance survived filtering.
                archiveInstanceIds.remove(latestFirstExecContextId);

                List<UUID> scheduleIds = getTaskSchedulesForInstance(conn, latestFirstExecContextId);

                // With no schedule to point moved contexts at, the policy is skipped and no other
                // instance is deleted.
                if (scheduleIds.isEmpty()) {
                    debug.debug("UpgradeV33: upgrade: No task schedules found for task instance id, skipping. Instance: " +
                        latestFirstExecContextId);
                    continue;
                }

                // When the kept instance has several schedules, only the first returned row is
                // used, and the result set order is not specified by the query.
                UUID scheduleIdToUse = scheduleIds.get(0);

                // Each loser is processed in a fixed order: its contexts are moved first, then its
                // schedules, its data and finally its instance rows.
                for (UUID thisOneGoesAway : archiveInstanceIds) {
                    UUID instanceIdToUse = latestFirstExecContextId;
                    debug.debug("UpgradeV33: upgrade: Replacing and removing task instance; Id to remove: " +
                            thisOneGoesAway + "; Replace with: Instance: " + instanceIdToUse + "; Schedule: " + scheduleIdToUse);
                    debug.debug("UpgradeV33: upgrade: Checking for task execution contexts associated with task instance: " + thisOneGoesAway);


                    List<UUID> execContextIds =  new ArrayList<UUID>();

                    // The contexts are queried again here, without filtering out null times, so
                    // every context of the removed instance is moved, including untimed ones.
                    List<Map.Entry<UUID,Date>> allExecContextForTask =
                            getTaskExecutionContextIdsAndExecutionTimesForInstance(conn, thisOneGoesAway);

                    debug.debug("UpgradeV33: upgrade: Found " + allExecContextForTask.size() +
                            " execution contexts for archive instance: " + thisOneGoesAway);

                    for (Map.Entry<UUID,Date> entry1 : allExecContextForTask) {
                        execContextIds.add(entry1.getKey());
                    }
                    debug.debug("UpgradeV33: upgrade: Found " + execContextIds.size() + " task execution contexts to update");
                    // Moving the contexts before the deletes keeps their history attached to the
                    // surviving instance rather than to rows that no longer exist.
                    updateTaskExecutionContextInstances(conn, execContextIds, instanceIdToUse, scheduleIdToUse);

                    // These three removals together clear the schedule, data and instance tables
                    // for the merged-away id.
                    removeTaskSchedules(conn, thisOneGoesAway);
                    removeTaskInstanceData(conn, thisOneGoesAway);
                    removeTaskInstance(conn, thisOneGoesAway);
                }
            }
        } else
            if (debug.isDebugEnabled())
                debug.debug("UpgradeV33: upgrade: No task instances to remove");

        // Runs whether or not any policy was changed, so the step is recorded even when there was
        // nothing to merge.
        updateVersionTable(conn, getVersion());
    }

    /**
     * Step number written to the version table by upgrade.
     */
    @Override
    public int getVersion() {
        return 33;
    }



    /**
     * Builds the policy-to-archives map in two passes. The first pass loads all policy task
     * instances with empty lists. The second pass runs one child query per policy and fills its
     * list. It returns an empty map when no policy rows exist.
     */
    private Map<UUID, List<UUID>> getPolicyToArchiveInstanceMap(Connection conn) throws SQLException {
        Map<UUID, List<UUID>> policyInstanceMap =
                new HashMap<UUID, List<UUID>>();

        PreparedStatement stmt = conn.prepareStatement(
                SELECT_TASK_INSTANCE_IDS_BY_TASK_CLASS_QUERY
        );

        try {
            // Task class rows store the fully qualified Java class name, so the name is bound for
            // an exact match.
            stmt.setString(1, DataProtectionPolicyTask.class.getName());

            if (debug.isTraceEnabled()) {
                debug.trace("UpgradeV33: getPolicyToArchiveInstanceMap: Executing query: " + SELECT_TASK_INSTANCE_IDS_BY_TASK_CLASS_QUERY);
                debug.trace("UpgradeV33: getPolicyToArchiveInstanceMap: bind parameter 1: " + DataProtectionPolicyTask.class.getName());
            }

            ResultSet rs =  stmt.executeQuery();
            try {
                while(rs.next()) {
                    // Column 2 is the most significant half and column 1 the least, so the MOST
                    // half is passed first.
                    policyInstanceMap.put(new UUID(rs.getLong(2), rs.getLong(1)), new ArrayList<UUID>());
                }
            } finally {
                rs.close();
            }
        } finally {
            stmt.close();
        }

        stmt = conn.prepareStatement(
                SELECT_TASK_INSTANCE_IDS_BY_PARENT_TASK_INSTANCE_AND_TASK_CLASS_QUERY
        );

        try {
            // Parameter 3 is bound once and stays bound across executions; only the parent id
            // halves change per policy.
            stmt.setString(3, ArchiveTask.class.getName());

            for (Map.Entry<UUID,List<UUID>> entry : policyInstanceMap.entrySet()) {

                // Only the list values are modified during iteration, never the map keys, so
                // looping over entrySet here is allowed.
                stmt.setLong(1, entry.getKey().getLeastSignificantBits());
                stmt.setLong(2, entry.getKey().getMostSignificantBits());

                if (debug.isTraceEnabled()) {
                    debug.trace("UpgradeV33: getPolicyToArchiveInstanceMap: Executing query: " + SELECT_TASK_INSTANCE_IDS_BY_PARENT_TASK_INSTANCE_AND_TASK_CLASS_QUERY);
                    debug.trace("UpgradeV33: getPolicyToArchiveInstanceMap: bind parameter 1: " + entry.getKey().getLeastSignificantBits());
                    debug.trace("UpgradeV33: getPolicyToArchiveInstanceMap: bind parameter 2: " + entry.getKey().getMostSignificantBits());
                    debug.trace("UpgradeV33: getPolicyToArchiveInstanceMap: bind parameter 3: " + ArchiveTask.class.getName());
                }

                ResultSet rs =  stmt.executeQuery();
                try {
                    while(rs.next()) {
                        entry.getValue().add(new UUID(rs.getLong(2), rs.getLong(1)));
                    }
                } finally {
                    rs.close();
                }
            }
        } finally {
            stmt.close();
        }

        return policyInstanceMap;
    }

    /**
     * Returns id and time pairs in result-set order as immutable entries, and the time may be
     * null. Every execution context row of the instance is included.
     */
    private List<Map.Entry<UUID,Date>> getTaskExecutionContextIdsAndExecutionTimesForInstance(
            Connection conn, UUID instanceId)
            throws SQLException
    {
        debug.debug("UpgradeV33: getTaskExecutionContextIdsForInstance: Getting UUIDs and execution times of task execution contexts for task instance: " + instanceId);
        List<Map.Entry<UUID,Date>> execContexts = new ArrayList<Map.Entry<UUID,Date>>();
        // When the check reports no execution context table, the method returns an empty list
        // without querying.
        if (tableExists(conn, "R1DERBYUSER", "TASKEXECUTIONCONTEXT")) {
            PreparedStatement stmt = conn.prepareStatement(
                    SELECT_TASK_EXECUTION_CONTEXT_IDS_AND_EXECUTION_TIME_BY_TASK_INSTANCE_ID
            );

            try {
                stmt.setLong(1, instanceId.getLeastSignificantBits());
                stmt.setLong(2, instanceId.getMostSignificantBits());

                if (debug.isTraceEnabled()) {
                    debug.trace("UpgradeV33: getTaskExecutionContextIdsForInstance: Executing query: " + SELECT_TASK_EXECUTION_CONTEXT_IDS_AND_EXECUTION_TIME_BY_TASK_INSTANCE_ID);
                    debug.trace("UpgradeV33: getTaskExecutionContextIdsForInstance: bind parameter 1: " + instanceId.getLeastSignificantBits());
                    debug.trace("UpgradeV33: getTaskExecutionContextIdsForInstance: bind parameter 1: " + instanceId.getMostSignificantBits());
                }

                ResultSet rs = stmt.executeQuery();
                try {
                    // getTimestamp returns null for a SQL NULL time, and callers rely on that null
                    // to skip untimed contexts.
                    while (rs.next())
                        execContexts.add(new AbstractMap.SimpleImmutableEntry<UUID,Date>(new UUID(rs.getLong(2), rs.getLong(1)), rs.getTimestamp(3)));
                } finally {
                    rs.close();
                }
            } finally {
                stmt.close();
            }
        }
        return execContexts;
    }

    /**
     * Returns the instance's schedule ids in result-set order. The list is empty when no schedule
     * rows exist or when the table check returns false.
     */
    private List<UUID> getTaskSchedulesForInstance(Connection conn, UUID instanceId)
            throws SQLException
    {
        debug.debug("UpgradeV32: getTaskSchedulesAndExecutionTimesForInstance: Getting UUIDs and execution times of schedules for task instance: " + instanceId);
        List<UUID> scheduleIds = new ArrayList<UUID>();
        if (tableExists(conn, "R1DERBYUSER", "TASKEXECUTIONCONTEXT")) {
            PreparedStatement stmt = conn.prepareStatement(
                    SELECT_TASK_SCHEDULE_IDS_BY_TASK_INSTANCE_ID_QUERY
            );

            try {
                stmt.setLong(1, instanceId.getLeastSignificantBits());
                stmt.setLong(2, instanceId.getMostSignificantBits());

                if (debug.isTraceEnabled()) {
                    debug.trace("UpgradeV32: getTaskSchedulesAndExecutionTimesForInstance: Executing query: " + SELECT_TASK_SCHEDULE_IDS_BY_TASK_INSTANCE_ID_QUERY);
                    debug.trace("UpgradeV32: getTaskSchedulesAndExecutionTimesForInstance: bind parameter 1: " + instanceId.getLeastSignificantBits());
                    debug.trace("UpgradeV32: getTaskSchedulesAndExecutionTimesForInstance: bind parameter 1: " + instanceId.getMostSignificantBits());
                }

                ResultSet rs = stmt.executeQuery();
                try {
                    while (rs.next())
                        scheduleIds.add(new UUID(rs.getLong(2), rs.getLong(1)));
                } finally {
                    rs.close();
                }
            } finally {
                stmt.close();
            }
        }
        return scheduleIds;
    }

    /**
     * Reads one serialized object from the instance data. Only the first matching row is used, and
     * every failure path returns null with a debug log, so callers cannot tell a missing key from
     * unreadable data.
     */
    private Object getTaskInstanceData(Connection conn, UUID instanceId, String mapKey)
            throws SQLException
    {
        debug.debug("UpgradeV33: getTaskInstanceData: Retrieving task instance data for task. Task: " + instanceId + "; Map Key: " + mapKey);
        PreparedStatement stmt =  conn.prepareStatement(
                SELECT_TASK_INSTANCE_DATA_BY_TASK_INSTANCE_ID_AND_MAP_KEY_QUERY
        );

        ObjectInputStream ois = null;
        try {
            stmt.setLong(1, instanceId.getLeastSignificantBits());
            stmt.setLong(2, instanceId.getMostSignificantBits());
            stmt.setString(3, mapKey);

            if (debug.isTraceEnabled()) {
                debug.trace("UpgradeV32: getTaskInstanceData: Executing query: " + SELECT_TASK_INSTANCE_DATA_BY_TASK_INSTANCE_ID_AND_MAP_KEY_QUERY);
                debug.trace("UpgradeV32: getTaskInstanceData: bind parameter 1: " + instanceId.getLeastSignificantBits());
                debug.trace("UpgradeV32: getTaskInstanceData: bind parameter 2: " + instanceId.getMostSignificantBits());
                debug.trace("UpgradeV32: getTaskInstanceData: bind parameter 3: " + mapKey);
            }

            ResultSet rs = stmt.executeQuery();

            try {
                // Only the first row is read; a key is expected to match at most one row per
                // instance.
                if (rs.next()) {
                    try {
                        byte[] instanceData = rs.getBytes(1);
                        // A row whose data column is null returns null before any deserialization
                        // is attempted.
                        if (instanceData == null)
                            return null;
                        ois =
                                new ObjectInputStream(new ByteArrayInputStream(instanceData));

                        return ois.readObject();
                    } catch (IOException e) {
                        debug.debug("UpgradeV33: getTaskInstanceData: Failed to deserialize task instance data object. Instance id: " + instanceId + "; Map key: " + mapKey, e);
                    } catch (ClassNotFoundException e) {
                        debug.debug("UpgradeV33: getTaskInstanceData: Failed to deserialize task instance data object. Instance id: " + instanceId + "; Map key: " + mapKey, e);
                    }

                }
            } finally {
                rs.close();
            }
        } finally {
            stmt.close();
        }

        return null;

    }

    /**
     * Points every listed execution context at one instance and schedule with one execution per
     * id. An empty list performs no updates.
     */
    private void updateTaskExecutionContextInstances(Connection conn, List<UUID> execContextIds,
                                                     UUID instanceId, UUID scheduleId) throws SQLException {

        PreparedStatement stmt = conn.prepareStatement(
                UPDATE_TASK_EXECUTION_CONTEXT_INSTANCE_AND_SCHEDULE_IDS
        );

        try {
            // These four values are bound once; under JDBC a bound parameter stays set across
            // executions until it is rebound or cleared.
            stmt.setLong(1, instanceId.getLeastSignificantBits());
            stmt.setLong(2, instanceId.getMostSignificantBits());
            stmt.setLong(3, scheduleId.getLeastSignificantBits());
            stmt.setLong(4, scheduleId.getMostSignificantBits());

            for (UUID execContextId : execContextIds) {
                stmt.setLong(5, execContextId.getLeastSignificantBits());
                stmt.setLong(6, execContextId.getMostSignificantBits());

                if (debug.isTraceEnabled()) {
                    debug.trace("UpgradeV33: updateTaskExecutionContextInstances: Executing query: " + UPDATE_TASK_EXECUTION_CONTEXT_INSTANCE_AND_SCHEDULE_IDS);
                    debug.trace("UpgradeV33: updateTaskExecutionContextInstances: bind parameter 1: " + instanceId.getLeastSignificantBits());
                    debug.trace("UpgradeV33: updateTaskExecutionContextInstances: bind parameter 2: " + instanceId.getMostSignificantBits());
                    debug.trace("UpgradeV33: updateTaskExecutionContextInstances: bind parameter 3: " + scheduleId.getLeastSignificantBits());
                    debug.trace("UpgradeV33: updateTaskExecutionContextInstances: bind parameter 4: " + scheduleId.getMostSignificantBits());
                    debug.trace("UpgradeV33: updateTaskExecutionContextInstances: bind parameter 5: " + execContextId.getLeastSignificantBits());
                    debug.trace("UpgradeV33: updateTaskExecutionContextInstances: bind parameter 6: " + execContextId.getMostSignificantBits());
                }

                stmt.executeUpdate();
            }
        } finally {
            stmt.close();
        }
    }

    /**
     * Deletes all schedules of an instance in two phases: it reads their ids first and then
     * deletes each by its full key.
     */
    private void removeTaskSchedules(Connection conn, UUID instanceId)
            throws SQLException
    {
        debug.debug("UpgradeV33: removeTaskSchedules: Removing task schedules for instance ID " + instanceId);
        PreparedStatement stmt = conn.prepareStatement(
                SELECT_TASK_SCHEDULE_IDS
        );

        // Ids are collected before any delete starts, so the query's result set is never read
        // while rows are being removed.
        List<UUID> scheduleIds = new ArrayList<UUID>();
        try {
            stmt.setLong(1, instanceId.getLeastSignificantBits());
            stmt.setLong(2, instanceId.getMostSignificantBits());

            if (debug.isTraceEnabled()) {
                debug.trace("UpgradeV33: removeTaskSchedules: Executing query: " + SELECT_TASK_SCHEDULE_IDS);
                debug.trace("UpgradeV33: removeTaskSchedules: bind parameter 1: " + instanceId.getLeastSignificantBits());
                debug.trace("UpgradeV33: removeTaskSchedules: bind parameter 2: " + instanceId.getMostSignificantBits());
            }

            ResultSet rs = stmt.executeQuery();
            while (rs.next())
                scheduleIds.add(new UUID(rs.getLong(2), rs.getLong(1)));
        } finally {
            stmt.close();
        }

        // The statement variable is reused for the delete; the select statement was already closed
        // in the finally block above.
        stmt = conn.prepareStatement(
                DELETE_TASK_SCHEDULE
        );

        try {
            stmt.setLong(1, instanceId.getLeastSignificantBits());
            stmt.setLong(2, instanceId.getMostSignificantBits());

            // An instance with no schedules runs no deletes.
            for(UUID scheduleId : scheduleIds) {
                stmt.setLong(3, scheduleId.getLeastSignificantBits());
                stmt.setLong(4, scheduleId.getMostSignificantBits());

                if (debug.isTraceEnabled()) {
                    debug.trace("UpgradeV33: removeTaskSchedules: Executing query: " + DELETE_TASK_SCHEDULE);
                    debug.trace("UpgradeV33: removeTaskSchedules: bind parameter 1: " + instanceId.getLeastSignificantBits());
                    debug.trace("UpgradeV33: removeTaskSchedules: bind parameter 2: " + instanceId.getMostSignificantBits());
                    debug.trace("UpgradeV33: removeTaskSchedules: bind parameter 3: " + scheduleId.getLeastSignificantBits());
                    debug.trace("UpgradeV33: removeTaskSchedules: bind parameter 4: " + scheduleId.getMostSignificantBits());
                }

                stmt.executeUpdate();
            }
        } finally {
            stmt.close();
        }
    }

    /**
     * Deletes all data rows of an instance by first collecting their map keys and then deleting
     * each instance and key pair.
     */
    private void removeTaskInstanceData(Connection conn, UUID instanceId)
            throws SQLException
    {
        debug.debug("UpgradeV33: removeTaskInstanceData: Removing task instance data for instance ID " + instanceId);
        PreparedStatement stmt = conn.prepareStatement(
                SELECT_TASK_INSTANCE_DATA_MAP_KEYS
        );
        List<String> mapKeys = new ArrayList<String>();

        try {
            stmt.setLong(1, instanceId.getLeastSignificantBits());
            stmt.setLong(2, instanceId.getMostSignificantBits());

            if (debug.isTraceEnabled()) {
                debug.trace("UpgradeV33: removeTaskInstanceData: Executing query: " + SELECT_TASK_INSTANCE_DATA_MAP_KEYS);
                debug.trace("UpgradeV33: removeTaskInstanceData: bind parameter 1: " + instanceId.getLeastSignificantBits());
                debug.trace("UpgradeV33: removeTaskInstanceData: bind parameter 2: " + instanceId.getMostSignificantBits());
            }

            ResultSet rs = stmt.executeQuery();

            while (rs.next())
                mapKeys.add(rs.getString(1));

        } finally {
            stmt.close();
        }

        // Instance halves are bound once, and only the map key changes per execution.
        stmt = conn.prepareStatement(
                DELETE_TASK_INSTANCE_DATA
        );

        try {
            stmt.setLong(1, instanceId.getLeastSignificantBits());
            stmt.setLong(2, instanceId.getMostSignificantBits());

            // Keys come straight from the earlier select, so each delete targets a row that
            // existed when it was read.
            for (String mapKey : mapKeys) {
                stmt.setString(3, mapKey);

                if (debug.isTraceEnabled()) {
                    debug.trace("UpgradeV33: removeTaskInstanceData: Executing query: " + SELECT_TASK_INSTANCE_DATA_MAP_KEYS);
                    debug.trace("UpgradeV33: removeTaskInstanceData: bind parameter 1: " + instanceId.getLeastSignificantBits());
                    debug.trace("UpgradeV33: removeTaskInstanceData: bind parameter 2: " + instanceId.getMostSignificantBits());
                    debug.trace("UpgradeV33: removeTaskInstanceData: bind parameter 3: " + mapKey);
                }
                stmt.executeUpdate();
            }
        } finally {
            stmt.close();
        }
    }

    /**
     * Runs each delete in DELETE_INSTANCE_CLASS_QUERIES for the instance. Each delete executes
     * even when no matching row exists, in which case executeUpdate affects zero rows.
     */
    private void removeTaskInstance(Connection conn, UUID instanceId)
            throws SQLException
    {
        debug.debug("UpgradeV33: removeTaskInstance: Removing rows from task instance tables for instance ID " + instanceId);

        // A fresh statement is prepared for each query because each array entry has different SQL.
        for (String deleteClassSpecificQuery : DELETE_INSTANCE_CLASS_QUERIES) {
            PreparedStatement stmt = conn.prepareStatement(deleteClassSpecificQuery);
            try {
                stmt.setLong(1, instanceId.getLeastSignificantBits());
                stmt.setLong(2, instanceId.getMostSignificantBits());

                if (debug.isTraceEnabled()) {
                    debug.trace("UpgradeV33: removeTaskInstance: Executing query: " + deleteClassSpecificQuery);
                    debug.trace("UpgradeV33: removeTaskInstance: bind parameter 1: " + instanceId.getLeastSignificantBits());
                    debug.trace("UpgradeV33: removeTaskInstance: bind parameter 2: " + instanceId.getMostSignificantBits());
                }

                stmt.executeUpdate();
            } finally {
                stmt.close();
            }
        }
    }

}
