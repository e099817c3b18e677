/*
 * Rebuilds data protection policies from the R1DERBYUSER task tables reached through a JDBC
 * connection, turning each policy task instance into a Policy that holds a DataProtectionPolicy
 * plus execution info for its related tasks. upgrade finds every DataProtectionPolicyTask
 * instance, runs generatePolicy on each, then records version 39 and sets a static flag.
 * generatePolicy first builds the policy settings from the task row, its schedules, its serialized
 * data map, its child archive tasks, and its control panel and HyperV rows. It then attaches
 * execution info taken from the newest execution context of each related task, along with that
 * context's severe and warning log messages. Finished policies collect in a static list shared by
 * every instance, which the static accessors read once the upgrade has run.
 */
package com.dalralin.backup.server.om.install;

import com.dalralin.backup.server.db.DatabaseInstanceSpec;
import com.dalralin.backup.server.db.SupportedDatabaseType;
import com.dalralin.backup.server.disksafe.metadata.entity.ArchivePoint;
import com.dalralin.backup.server.facade.ArchiveScheduleInfo;
import com.dalralin.backup.server.facade.policy.DataProtectionPolicy;
import com.dalralin.backup.server.facade.policy.Policy;
import com.dalralin.backup.server.facade.policy.TaskMessage;
import com.dalralin.backup.server.facade.policy.info.CompactionPolicyInfo;
import com.dalralin.backup.server.facade.policy.info.DppPolicyInfo;
import com.dalralin.backup.server.facade.policy.info.MergePolicyInfo;
import com.dalralin.backup.server.facade.policy.info.ReplicationReceivePolicyInfo;
import com.dalralin.backup.server.facade.policy.info.ReplicationSendPolicyInfo;
import com.dalralin.backup.server.facade.policy.info.VerificationPolicyInfo;
import com.dalralin.backup.server.filebrowser.selection.FileBrowserSelection;
import com.dalralin.backup.server.filebrowser.selection.FileBrowserSelectionModel;
import com.dalralin.backup.server.filebrowser.selection.TriState;
import com.dalralin.backup.server.om.OMConstants;
import com.dalralin.backup.server.om.entity.CrontabEntry;
import com.dalralin.backup.server.om.entity.TaskLogMessage;
import com.dalralin.backup.server.om.entity.TaskState;
import com.dalralin.backup.server.om.pojo.ControlPanelInstance;
import com.dalralin.backup.server.om.pojo.HyperVInstance;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.om.pojo.TaskSchedule;
import com.dalralin.backup.server.om.task.FrequencyType;
import com.dalralin.backup.server.om.task.Task;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.backup.server.task.ArchiveTask;
import com.dalralin.backup.server.task.DataProtectionPolicySpec;
import com.dalralin.backup.server.task.DataProtectionPolicyTask;
import com.dalralin.backup.server.task.DiskSafeCompactionTask;
import com.dalralin.backup.server.task.RemoteReplicationReceiveTask;
import com.dalralin.backup.server.task.RemoteReplicationSendTask;
import com.dalralin.util.tree.Tree;
import com.dalralin.util.tree.TreeNode;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import org.apache.log4j.Logger;

/**
 * Upgrade step for version 39, as reported by getVersion. It calls tableExists and
 * updateVersionTable as inherited members, and it pulls in the OMConstants constants through the
 * interface.
 */
public class UpgradeV39 extends UpgradeH2 implements OMConstants {
	private static final org.apache.log4j.Logger debug = org.apache.log4j.Logger.getLogger( UpgradeV39.class );
	/**
	 * Binds the task class name as parameter 1 and returns the two halves of each matching task
	 * instance UUID, with the most significant half in column 1 and the least significant half in
	 * column 2.
	 */
	public static final String SELECT_TASK_INSTANCE_UUIDS_BY_TASK_CLASS_QUERY = "SELECT R1DERBYUSER.TASKINSTANCE.TASKINSTANCEIDMOST, R1DERBYUSER.TASKINSTANCE.TASKINSTANCEIDLEAST FROM R1DERBYUSER.TASKINSTANCE WHERE R1DERBYUSER.TASKINSTANCE.TASKCLASS = ?";
	/**
	 * Inner-joins the task instance to its disk safe task row, then to the disk safe pointer, then
	 * to the agent, matching on both UUID halves at each step. A task missing any of these rows
	 * returns nothing. Columns 1 to 3 hold name, description and enabled. Columns 4 and 5 hold the
	 * disk safe id from the link table, 6 and 7 the same id from the pointer table, 8 and 9 the
	 * agent id, and 10 the agent OS type.
	 */
	public static final String SELECT_BASE_POLICY_DETAILS_BY_TASK_INSTANCE_UUID_QUERY = "SELECT R1DERBYUSER.TASKINSTANCE.TASKINSTANCENAME, R1DERBYUSER.TASKINSTANCE.DESCRIPTION, R1DERBYUSER.TASKINSTANCE.ENABLED, R1DERBYUSER.DISKSAFETASKINSTANCE.DISKSAFEPOINTERIDMOST, R1DERBYUSER.DISKSAFETASKINSTANCE.DISKSAFEPOINTERIDLEAST, R1DERBYUSER.DISKSAFEPOINTER.DISKSAFEPOINTERIDMOST, R1DERBYUSER.DISKSAFEPOINTER.DISKSAFEPOINTERIDLEAST, R1DERBYUSER.DISKSAFEPOINTER.AGENTIDMOST, R1DERBYUSER.DISKSAFEPOINTER.AGENTIDLEAST, R1DERBYUSER.AGENT.AGENTOSTYPE FROM R1DERBYUSER.TASKINSTANCE JOIN R1DERBYUSER.DISKSAFETASKINSTANCE ON R1DERBYUSER.TASKINSTANCE.TASKINSTANCEIDLEAST = R1DERBYUSER.DISKSAFETASKINSTANCE.TASKINSTANCEIDLEAST AND R1DERBYUSER.TASKINSTANCE.TASKINSTANCEIDMOST = R1DERBYUSER.DISKSAFETASKINSTANCE.TASKINSTANCEIDMOST JOIN R1DERBYUSER.DISKSAFEPOINTER ON R1DERBYUSER.DISKSAFETASKINSTANCE.DISKSAFEPOINTERIDLEAST = R1DERBYUSER.DISKSAFEPOINTER.DISKSAFEPOINTERIDLEAST AND R1DERBYUSER.DISKSAFETASKINSTANCE.DISKSAFEPOINTERIDMOST = R1DERBYUSER.DISKSAFEPOINTER.DISKSAFEPOINTERIDMOST JOIN R1DERBYUSER.AGENT ON R1DERBYUSER.DISKSAFEPOINTER.AGENTIDMOST = R1DERBYUSER.AGENT.AGENTIDMOST AND R1DERBYUSER.DISKSAFEPOINTER.AGENTIDLEAST = R1DERBYUSER.AGENT.AGENTIDLEAST WHERE R1DERBYUSER.TASKINSTANCE.TASKINSTANCEIDMOST = ? AND R1DERBYUSER.TASKINSTANCE.TASKINSTANCEIDLEAST = ?";
	/**
	 * Frequency type is stored as an enum ordinal. Last execution time and the window start and
	 * end come back as strings, which are parsed with dateFormat.
	 */
	private static final String SELECT_TASK_SCHEDULE_BY_TASK_INSTANCE_UUID = "SELECT R1DERBYUSER.TASKSCHEDULE.TASKSCHEDULEIDMOST, R1DERBYUSER.TASKSCHEDULE.TASKSCHEDULEIDLEAST, R1DERBYUSER.TASKSCHEDULE.FREQUENCYTYPE, R1DERBYUSER.TASKSCHEDULE.CRONEXPRESSION, R1DERBYUSER.TASKSCHEDULE.LASTEXECUTIONTIME, R1DERBYUSER.TASKSCHEDULE.EXECUTIONWINDOWSTART, R1DERBYUSER.TASKSCHEDULE.EXECUTIONWINDOWEND FROM R1DERBYUSER.TASKSCHEDULE WHERE R1DERBYUSER.TASKSCHEDULE.TASKINSTANCEIDMOST = ? AND R1DERBYUSER.TASKSCHEDULE.TASKINSTANCEIDLEAST = ?";
	/**
	 * Each row is one map entry: MAPKEY is the key and DATA is a Java-serialized value.
	 */
	private static final String SELECT_KEY_DATA_MAP_BY_TASK_INSTANCE_QUERY = "SELECT R1DERBYUSER.TASKINSTANCEDATA.MAPKEY, R1DERBYUSER.TASKINSTANCEDATA.DATA FROM R1DERBYUSER.TASKINSTANCEDATA WHERE R1DERBYUSER.TASKINSTANCEDATA.TASKINSTANCEIDMOST = ? AND R1DERBYUSER.TASKINSTANCEDATA.TASKINSTANCEIDLEAST = ?";
	/**
	 * Returns each child task's UUID halves along with its task class as a fully qualified name,
	 * which is later loaded with Class.forName.
	 */
	private static final String SELECT_TASK_INSTANCE_UUIDS_AND_CLASS_BY_PARENT_UUID_QUERY = "SELECT R1DERBYUSER.TASKINSTANCE.TASKINSTANCEIDMOST, R1DERBYUSER.TASKINSTANCE.TASKINSTANCEIDLEAST, R1DERBYUSER.TASKINSTANCE.TASKCLASS FROM R1DERBYUSER.TASKINSTANCE WHERE R1DERBYUSER.TASKINSTANCE.PARENTTASKINSTANCEIDMOST = ? AND R1DERBYUSER.TASKINSTANCE.PARENTTASKINSTANCEIDLEAST = ?";
	/**
	 * Reaches control panel rows through the CPINSTANCE_TASKINSTANCE link table. Column 4 is a
	 * type ordinal and column 10 is a serialized map of advanced options.
	 */
	private static final String SELECT_CONTROL_PANELS_FROM_TASK_INSTANCE_UUID_QUERY = "SELECT R1DERBYUSER.CONTROLPANELINSTANCE.CPINSTANCEIDMOST, R1DERBYUSER.CONTROLPANELINSTANCE.CPINSTANCEIDLEAST, R1DERBYUSER.CONTROLPANELINSTANCE.ENABLED, R1DERBYUSER.CONTROLPANELINSTANCE.TYPE, R1DERBYUSER.CONTROLPANELINSTANCE.NAME, R1DERBYUSER.CONTROLPANELINSTANCE.DESCRIPTION, R1DERBYUSER.CONTROLPANELINSTANCE.VIRTUOZZOCONTAINERID, R1DERBYUSER.CONTROLPANELINSTANCE.AUTHSCRIPT, R1DERBYUSER.CONTROLPANELINSTANCE.LISTUSERSSCRIPT, R1DERBYUSER.CONTROLPANELINSTANCE.ADVANCEDOPTIONS FROM R1DERBYUSER.CONTROLPANELINSTANCE JOIN R1DERBYUSER.CPINSTANCE_TASKINSTANCE ON R1DERBYUSER.CONTROLPANELINSTANCE.CPINSTANCEIDMOST = R1DERBYUSER.CPINSTANCE_TASKINSTANCE.CPINSTANCEIDMOST AND R1DERBYUSER.CONTROLPANELINSTANCE.CPINSTANCEIDLEAST = R1DERBYUSER.CPINSTANCE_TASKINSTANCE.CPINSTANCEIDLEAST WHERE R1DERBYUSER.CPINSTANCE_TASKINSTANCE.TASKINSTANCEIDMOST = ? AND R1DERBYUSER.CPINSTANCE_TASKINSTANCE.TASKINSTANCEIDLEAST = ?";
	private static final String SELECT_HYPERV_INSTANCES_FROM_TASK_INSTANCE_UUID_QUERY = "SELECT R1DERBYUSER.HYPERVINSTANCE.ID, R1DERBYUSER.HYPERVINSTANCE.INSTANCEID, R1DERBYUSER.HYPERVINSTANCE.INSTANCEDESCRIPTION, R1DERBYUSER.HYPERVINSTANCE.ENABLED FROM R1DERBYUSER.HYPERVINSTANCE WHERE R1DERBYUSER.HYPERVINSTANCE.TASKINSTANCEIDMOST = ? AND R1DERBYUSER.HYPERVINSTANCE.TASKINSTANCEIDLEAST = ?";
	/**
	 * Rows with a NULL scheduled time are excluded. Sorting descending and taking LIMIT 1 yields
	 * only the most recently scheduled context for the task instance.
	 */
	private static final String SELECT_NEWEST_TASK_EXECUTION_CONTEXT_BY_TASK_INSTANCE_UUID_QUERY = "SELECT R1DERBYUSER.TASKEXECUTIONCONTEXT.TASKEXECUTIONCONTEXTIDMOST, R1DERBYUSER.TASKEXECUTIONCONTEXT.TASKEXECUTIONCONTEXTIDLEAST, R1DERBYUSER.TASKEXECUTIONCONTEXT.RUNNINGSTATUSKEY, R1DERBYUSER.TASKEXECUTIONCONTEXT.RUNNINGSTATUSPARAMETERS, R1DERBYUSER.TASKEXECUTIONCONTEXT.STATE, R1DERBYUSER.TASKEXECUTIONCONTEXT.SCHEDULEDTIME, R1DERBYUSER.TASKEXECUTIONCONTEXT.EXECUTIONTIME, R1DERBYUSER.TASKEXECUTIONCONTEXT.COMPLETIONTIME, R1DERBYUSER.TASKEXECUTIONCONTEXT.EXECUTEDBYTYPE, R1DERBYUSER.TASKEXECUTIONCONTEXT.EXECUTEDBYUSERIDMOST, R1DERBYUSER.TASKEXECUTIONCONTEXT.EXECUTEDBYUSERIDLEAST, R1DERBYUSER.TASKEXECUTIONCONTEXT.EXECUTEDBYUSERSTRING, R1DERBYUSER.TASKEXECUTIONCONTEXT.EXECUTEDBYIP, R1DERBYUSER.TASKEXECUTIONCONTEXT.EXECUTEDBYHOSTNAME FROM R1DERBYUSER.TASKEXECUTIONCONTEXT WHERE R1DERBYUSER.TASKEXECUTIONCONTEXT.TASKINSTANCEIDMOST = ? AND R1DERBYUSER.TASKEXECUTIONCONTEXT.TASKINSTANCEIDLEAST = ? AND R1DERBYUSER.TASKEXECUTIONCONTEXT.SCHEDULEDTIME IS NOT NULL ORDER BY R1DERBYUSER.TASKEXECUTIONCONTEXT.SCHEDULEDTIME DESC LIMIT 1";
	/**
	 * Same column layout as the task instance query, so getTaskExecutionContext can read both.
	 * Here the context is picked by agent UUID and task class name instead of by task instance.
	 */
	private static final String SELECT_NEWEST_TASK_EXECUTION_CONTEXT_BY_AGENT_UUID_AND_TASK_CLASS_QUERY = "SELECT R1DERBYUSER.TASKEXECUTIONCONTEXT.TASKEXECUTIONCONTEXTIDMOST, R1DERBYUSER.TASKEXECUTIONCONTEXT.TASKEXECUTIONCONTEXTIDLEAST, R1DERBYUSER.TASKEXECUTIONCONTEXT.RUNNINGSTATUSKEY, R1DERBYUSER.TASKEXECUTIONCONTEXT.RUNNINGSTATUSPARAMETERS, R1DERBYUSER.TASKEXECUTIONCONTEXT.STATE, R1DERBYUSER.TASKEXECUTIONCONTEXT.SCHEDULEDTIME, R1DERBYUSER.TASKEXECUTIONCONTEXT.EXECUTIONTIME, R1DERBYUSER.TASKEXECUTIONCONTEXT.COMPLETIONTIME, R1DERBYUSER.TASKEXECUTIONCONTEXT.EXECUTEDBYTYPE, R1DERBYUSER.TASKEXECUTIONCONTEXT.EXECUTEDBYUSERIDMOST, R1DERBYUSER.TASKEXECUTIONCONTEXT.EXECUTEDBYUSERIDLEAST, R1DERBYUSER.TASKEXECUTIONCONTEXT.EXECUTEDBYUSERSTRING, R1DERBYUSER.TASKEXECUTIONCONTEXT.EXECUTEDBYIP, R1DERBYUSER.TASKEXECUTIONCONTEXT.EXECUTEDBYHOSTNAME FROM R1DERBYUSER.TASKEXECUTIONCONTEXT WHERE R1DERBYUSER.TASKEXECUTIONCONTEXT.AGENTIDMOST = ? AND R1DERBYUSER.TASKEXECUTIONCONTEXT.AGENTIDLEAST = ? AND R1DERBYUSER.TASKEXECUTIONCONTEXT.TASKCLASS = ? AND R1DERBYUSER.TASKEXECUTIONCONTEXT.SCHEDULEDTIME IS NOT NULL ORDER BY R1DERBYUSER.TASKEXECUTIONCONTEXT.SCHEDULEDTIME DESC LIMIT 1";
	/**
	 * MESSAGELEVEL is compared against a byte array, so a row matches only when its stored bytes
	 * equal the serialized form of the Level being asked for.
	 */
	private static final String SELECT_TASK_LOG_MESSAGES_BY_TASK_INSTANCE_UUID_AND_LOG_LEVEL_QUERY = "SELECT R1DERBYUSER.TASKLOGMESSAGE.MESSAGESOURCE, R1DERBYUSER.TASKLOGMESSAGE.MESSAGETIME, R1DERBYUSER.TASKLOGMESSAGE.MESSAGEKEY, R1DERBYUSER.TASKLOGMESSAGE.MESSAGEPARAMETERS FROM R1DERBYUSER.TASKLOGMESSAGE WHERE R1DERBYUSER.TASKLOGMESSAGE.TASKEXECUTIONCONTEXTIDMOST = ? AND R1DERBYUSER.TASKLOGMESSAGE.TASKEXECUTIONCONTEXTIDLEAST = ? AND R1DERBYUSER.TASKLOGMESSAGE.MESSAGELEVEL = ?";
	/**
	 * Pattern for the timestamp strings read from every date column here: date, then 24-hour time,
	 * then fractional seconds. One shared instance serves every parse call in the class.
	 */
	private static final DateFormat dateFormat = new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss.S" );

	/**
	 * Shared by all instances: generatePolicy appends to it and the static accessors read it. The
	 * class never removes entries, so each upgrade call adds to whatever earlier calls left.
	 */
	private static final List<Policy> policyList = new ArrayList<Policy>();
	/**
	 * Becomes true only once upgrade has run to its end without throwing.
	 */
	private static Boolean upgradeProcessed = false;

	@Override
	public void upgrade( final Connection con ) throws SQLException {
		debug.debug( "UpgradeV39: upgrade: Populating policies from H2" );

		// Retrieve all data protection policies from H2
		final List<UUID> dppTaskUuids = this.getAllDataProtectionPolicyTasks( con );
		// Each task is handled on its own, and a task whose skeleton cannot be built is skipped
		// inside generatePolicy rather than ending the loop.
		for ( final UUID dppTaskUuid : dppTaskUuids ) {
			this.generatePolicy( con, dppTaskUuid );
		}

		// Writes 39 through the inherited version update, using the value from getVersion.
		this.updateVersionTable( con, this.getVersion() );
		upgradeProcessed = true;
	}

	@Override
	public int getVersion() {
		return 39;
	}

	/**
	 * Lets callers tell whether policyList holds the output of a finished upgrade or is still
	 * empty from a run that has not happened.
	 */
	public static Boolean wasUpgradeProcessed() {
		return upgradeProcessed;
	}

	/**
	 * Returns a new list so callers cannot add to or remove from the shared list. The Policy
	 * elements themselves are the same objects held in policyList.
	 */
	public static List<Policy> getPolicies() {
		return new ArrayList<Policy>( policyList );
	}

	/**
	 * Linear scan that returns the first policy whose disk safe UUID equals the argument. It
	 * returns null when the list is empty or nothing matches.
	 */
	public static Policy getPolicy( final UUID diskSafeUuid ) {
		if ( policyList.isEmpty() ) {
			return null;
		}

		for ( final Policy defined : policyList ) {
			// Null entries are passed over so getDiskSafeUuid is never called on them.
			if ( defined == null ) {
				continue;
			}
			if ( defined.getDiskSafeUuid().equals( diskSafeUuid ) ) {
				return defined;
			}
		}

		return null;
	}

	public static Boolean hasPolicies() {
		return !policyList.isEmpty();
	}

	/**
	 * Retrieves the task instance UUIDs of all data protection policy tasks
	 * 
	 * @param con
	 * @return List<UUID>
	 * @throws SQLException
	 */
	private List<UUID> getAllDataProtectionPolicyTasks( final Connection con ) throws SQLException {
		// Collects the ids that upgrade feeds one by one into generatePolicy.
		debug.debug( "UpgradeV39: getAllDataProtectionPolicyTasks: Pulling all policies" );

		final List<UUID> result = new ArrayList<UUID>();
		// With no TASKINSTANCE table, the empty list leads upgrade to create no policies while
		// still recording the version.
		if ( !this.tableExists( con, "R1DERBYUSER", "TASKINSTANCE" ) ) {
			return result;
		}

		final PreparedStatement pstmt = con.prepareStatement( SELECT_TASK_INSTANCE_UUIDS_BY_TASK_CLASS_QUERY );
		try {
			// Binds the fully qualified class name, so only rows whose TASKCLASS equals that exact
			// string are returned.
			pstmt.setString( 1, DataProtectionPolicyTask.class.getName() );

			if ( debug.isTraceEnabled() ) {
				debug.trace( "UpgradeV39: " + "getAllDataProtectionPolicyTasks" + ": Executing query: " + SELECT_TASK_INSTANCE_UUIDS_BY_TASK_CLASS_QUERY );
				debug.trace( "UpgradeV39: " + "getAllDataProtectionPolicyTasks" + ": bind parameter 1: " + DataProtectionPolicyTask.class.getName() );
			}
			final ResultSet rs = pstmt.executeQuery();
			try {
				while ( rs.next() ) {
					// The UUID is rebuilt from the most significant half in column 1 and the least
					// significant half in column 2, the same order used for every id in this
					// class.
					result.add( new UUID( rs.getLong( 1 ), rs.getLong( 2 ) ) );
				}
			} finally {
				// The result set is closed before its statement in every path, including when
				// reading a row throws.
				rs.close();
			}
		} finally {
			pstmt.close();
		}

		debug.debug( "UpgradeV39: getAllDataProtectionPolicyTasks: Pulled " + result.size() + " policy UUID(s)" );
		return result;
	}

	/**
	 * Returns without adding anything when the skeleton is null. Otherwise it wraps the skeleton
	 * and calls setPolicyInfo six times. Each info getter returns null when no matching execution
	 * context exists, and that null is passed on as is.
	 */
	private void generatePolicy( final Connection con, final UUID dppTaskUuid ) throws SQLException {
		debug.debug( "UpgradeV39: generateDataProtectionPolicy: ++ Generating policy for " + dppTaskUuid.toString() );

		// Produce a skeleton DataProtectionPolicy with the back-up item(s) DataProtectionPolicySpec
		final DataProtectionPolicy dataProtectionPolicy = this.getDataProtectionPolicy( con, dppTaskUuid );
		// Null here means the task row was not found or had no disk safe, so the task yields no
		// policy.
		if ( dataProtectionPolicy == null ) {
			return;
		}

		// Store the skeleton DataProtectionPolicy in an H2 Policy container
		final Policy policy = new Policy( dataProtectionPolicy );

		// Get the policy item(s) of the DataProtectionPolicy and add them to the H2 Policy container
		policy.setPolicyInfo( this.getDppPolicyInfo( con, dataProtectionPolicy ) );
		// Uses the merge task id left on the skeleton. When getDataProtectionPolicy has cleared
		// that id, this lookup finds no context.
		policy.setPolicyInfo( this.getMergePolicyInfo( con, dataProtectionPolicy ) );
		policy.setPolicyInfo( this.getVerificationPolicyInfo( con, dataProtectionPolicy ) );
		// This call and the two replication calls look up contexts by the policy's agent UUID
		// rather than by a task id. A policy without an agent gets null for all three.
		policy.setPolicyInfo( this.getCompactionPolicyInfo( con, dataProtectionPolicy ) );
		policy.setPolicyInfo( this.getReplicationSendPolicyInfo( con, dataProtectionPolicy ) );
		policy.setPolicyInfo( this.getReplicationReceivePolicyInfo( con, dataProtectionPolicy ) );

		debug.debug( "UpgradeV39: generateDataProtectionPolicy: -- Generated policy for " + dppTaskUuid.toString() );
		// The policy is appended only after all six lookups succeed. An SQLException in any of
		// them leaves this policy out of the list.
		policyList.add( policy );
	}

	/**
	 * Reads the base row first and returns null if it is missing or has no disk safe. After that
	 * it layers on the DPP schedule, the fields from the serialized spec, the merge and
	 * verification schedules (with NOW fallbacks), the archive children, the control panels and
	 * the HyperV instances.
	 */
	private DataProtectionPolicy getDataProtectionPolicy( final Connection con, final UUID taskInstanceUuid ) throws SQLException {
		debug.debug( "UpgradeV39: getDataProtectionPolicy: Pulling data protection policy for " + taskInstanceUuid.toString() );

		DataProtectionPolicy result = null;

		final PreparedStatement pstmt = con.prepareStatement( SELECT_BASE_POLICY_DETAILS_BY_TASK_INSTANCE_UUID_QUERY );
		try {
			pstmt.setLong( 1, taskInstanceUuid.getMostSignificantBits() );
			pstmt.setLong( 2, taskInstanceUuid.getLeastSignificantBits() );
			if ( debug.isTraceEnabled() ) {
				debug.trace( "UpgradeV39: " + "getDataProtectionPolicy" + ": Executing query: " + SELECT_BASE_POLICY_DETAILS_BY_TASK_INSTANCE_UUID_QUERY );
				debug.trace( "UpgradeV39: " + "getDataProtectionPolicy" + ": bind parameter 1: " + taskInstanceUuid.getMostSignificantBits() );
				debug.trace( "UpgradeV39: " + "getDataProtectionPolicy" + ": bind parameter 2: " + taskInstanceUuid.getLeastSignificantBits() );
			}
			final ResultSet rs = pstmt.executeQuery();
			try {
				if ( rs.next() ) {
					// Construct Disk Safe UUID
					if ( ( rs.getLong( 6 ) == 0 ) || rs.wasNull() || ( rs.getLong( 7 ) == 0 ) || rs.wasNull() ) {
						debug.debug( "UpgradeV39: " + "getDataProtectionPolicy" + ": DPP Task " + taskInstanceUuid.toString() + " is not associated with a Disk Safe, skipping.." );
						// result is still null here, so generatePolicy skips this task.
						return result;
					}
					// Built from the pointer table's columns 6 and 7, not from the link table's
					// columns 4 and 5.
					final UUID diskSafeUuid = new UUID( rs.getLong( 6 ), rs.getLong( 7 ) );

					// Construct Agent UUID (if one exists)
					UUID agentUuid = null;
					// The agent UUID is built only when both halves are non-null and non-zero.
					// Otherwise agentUuid stays null, and the compaction and replication lookups
					// later return null for this policy.
					if ( ( rs.getLong( 8 ) != 0 ) && !rs.wasNull() && ( rs.getLong( 9 ) != 0 ) && !rs.wasNull() ) {
						// Example: agent halves of 5 and 0 fail the second check, so agentUuid
						// stays null.
						agentUuid = new UUID( rs.getLong( 8 ), rs.getLong( 9 ) );
					}

					// Construct skeleton DataProtectionPolicy from returned data
					result = new DataProtectionPolicy( diskSafeUuid, agentUuid );
					result.setName( rs.getString( 1 ) );
					result.setDescription( rs.getString( 2 ) );
					// getBoolean returns false for SQL NULL, so a NULL ENABLED column migrates as
					// disabled.
					result.setEnabled( rs.getBoolean( 3 ) );
				}
				else {
					debug.warn( "UpgradeV39: " + "getDataProtectionPolicy" + ": Did not find task instance " + taskInstanceUuid.toString() );
					// No row for this task id; the method returns null without building anything.
					return result;
				}

			} finally {
				rs.close();
			}
		} finally {
			pstmt.close();
		}
		// Reached only after a row was found, because both empty paths return early, so result is
		// non-null from here on.
		result.setDPPTaskInstanceID( taskInstanceUuid );

		// Load the DPP schedule
		final TaskSchedule dppSchedule = this.getTaskScheduleByTaskInstanceUuid( con, taskInstanceUuid );
		// With no schedule row, the DPP frequency type and crontab are left unset.
		if ( dppSchedule != null ) {
			result.setDPPScheduleFrequencyType( dppSchedule.getFrequencyType() );
			result.setDPPScheduleCrontabEntry( dppSchedule.getCrontabEntry() );
		}

		// Retrieve data mapping(s) for DPP
		final Map<String, Serializable> dppDataMap = this.getTaskInstanceDataMap( con, taskInstanceUuid );
		// A missing key gives null and skips the whole spec block, which leaves the merge and
		// verification ids null so the NOW fallbacks below apply. A value of a different type
		// would throw ClassCastException.
		final DataProtectionPolicySpec dppSpec = ( DataProtectionPolicySpec ) dppDataMap.get( "dataProtectionPolicySpec" );
		if ( dppSpec != null ) {
			result.setLastEditedOn( dppSpec.getLastEdited() );
			result.setMergeTaskInstanceID( dppSpec.getMergeTaskInstanceID() );
			result.setVerificationTaskInstanceID( dppSpec.getDiskSafeVerificationTaskInstanceID() );

			// A null rotation type defaults to COUNT_BASED, and so does COUNT_BASED itself. For
			// any other value setRecoveryPointRotationType is not called.
			if ( dppSpec.getRecoveryPointRotationType() != null ) {
				switch ( dppSpec.getRecoveryPointRotationType() ) {
				case COUNT_BASED:
					result.setRecoveryPointRotationType( DataProtectionPolicy.RecoveryPointRotationType.COUNT_BASED );
					break;
				}
			}
			else {
				result.setRecoveryPointRotationType( DataProtectionPolicy.RecoveryPointRotationType.COUNT_BASED );
			}
			result.setRecoveryPointLimit( dppSpec.getRecoveryPointLimit() );
			result.setNormalFileExcludes( dppSpec.getFileAndFolderExcludes() );
			result.setAdvancedFileExcludes( dppSpec.getAdvancedExcludes() );
			result.setBackupAllSQLServerInstances( dppSpec.getBackUpAllSQLServerDatabases() );

			// Sorts the spec's database instances into the two typed lists by their type.
			// Instances of any other type are dropped, and a null instance list gives two empty
			// lists.
			final List<DatabaseInstanceSpec> mysqlInstances = new ArrayList<DatabaseInstanceSpec>();
			final List<DatabaseInstanceSpec> mssqlInstances = new ArrayList<DatabaseInstanceSpec>();
			if ( dppSpec.getDatabaseInstances() != null ) {
				for ( final DatabaseInstanceSpec sqlInstance : dppSpec.getDatabaseInstances() ) {
					if ( SupportedDatabaseType.MYSQL.equals( sqlInstance.getType() ) ) {
						mysqlInstances.add( sqlInstance );
					}
					else if ( SupportedDatabaseType.SQLSERVER.equals( sqlInstance.getType() ) ) {
						mssqlInstances.add( sqlInstance );
					}
				}
			}
			result.setMySqlInstances( mysqlInstances );
			result.setSqlServerInstances( mssqlInstances );

			result.setBackupAllExchangeInstances( dppSpec.getBackUpAllExchangeInstances() );
			result.setExchangeVerifyFrequency( dppSpec.getExchangeVerifyFrequency() );
			result.setTruncateExchangeLogs( dppSpec.getTruncateExchangeLogs() );
			result.setExchangeVerifyAllFrequency( dppSpec.getVerifyAllFrequency() );
			result.setHyperVBackupEnabled( dppSpec.getHyperVBackupEnabled() );
			result.setHyperVBackupAll( dppSpec.getHyperVBackupAll() );
			result.setHyperVAutoAddVMs( dppSpec.getHyperVAutoAddVMs() );
			result.setForceMD5( dppSpec.getForceMD5() );
			result.setSkipAllVSSWriters( dppSpec.getSkipAllVSSWriters() );
			result.setVerifyChecksums( dppSpec.getVerifyChecksums() );
			result.setMultiVolumeSnapshot( dppSpec.getMultiVolumeSnapshot() );
			result.setBackingFileLocation( dppSpec.getBackingFileLocation() );
			result.setExcludeVirtuozzoRoots( dppSpec.getExcludeVirtuosoRoots() );
		}

		// Retrieve merge schedule
		final TaskSchedule mergeSchedule = this.getTaskScheduleByTaskInstanceUuid( con, result.getMergeTaskInstanceID() );
		if ( mergeSchedule != null ) {
			result.setMergeScheduleFrequencyType( mergeSchedule.getFrequencyType() );
			result.setMergeScheduleCrontabEntry( mergeSchedule.getCrontabEntry() );
		}
		else {
			// Clearing the id means getMergePolicyInfo later queries with null and returns null.
			// The schedule falls back to FrequencyType.NOW.
			result.setMergeTaskInstanceID( null );
			result.setMergeScheduleFrequencyType( FrequencyType.NOW );
			// If the NOW crontab string fails to parse, the exception is swallowed and the merge
			// crontab stays unset.
			try {
				result.setMergeScheduleCrontabEntry( new CrontabEntry( FrequencyType.getNOWCrontabString() ) );
			} catch ( final ParseException ignore ) {/**/}
		}

		// Retrieve verification schedule
		final TaskSchedule verificationSchedule = this.getTaskScheduleByTaskInstanceUuid( con, result.getVerificationTaskInstanceID() );
		if ( verificationSchedule != null ) {
			result.setVerificationScheduleFrequencyType( verificationSchedule.getFrequencyType() );
			result.setVerificationScheduleCrontabEntry( verificationSchedule.getCrontabEntry() );
		}
		else {
			result.setVerificationTaskInstanceID( null );
			result.setVerificationScheduleFrequencyType( FrequencyType.NOW );
			try {
				result.setVerificationScheduleCrontabEntry( new CrontabEntry( FrequencyType.getNOWCrontabString() ) );
			} catch ( final ParseException ignore ) {/**/}
		}

		// Retrieve all task instance UUID of the child tasks related to data protection policy task
		final List<ArchiveScheduleInfo> archiveTasks = new ArrayList<ArchiveScheduleInfo>();
		// Children whose class name cannot be loaded are missing from this map. Iteration follows
		// HashMap order, which is unspecified.
		final Map<UUID, Class<?>> taskInstanceUuids = this.getTaskInstanceUuidsByParent( con, taskInstanceUuid );
		for ( final Map.Entry<UUID, Class<?>> taskInstanceUuidEntry : taskInstanceUuids.entrySet() ) {
			final UUID childTaskUuid = taskInstanceUuidEntry.getKey();
			final Class<?> taskClass = taskInstanceUuidEntry.getValue();
			// Compares with equals, so only children whose class is exactly ArchiveTask are used,
			// not subclasses.
			if ( !ArchiveTask.class.equals( taskClass ) ) {
				continue;
			}

			// Retrieve data mapping(s)
			final Map<String, Serializable> archiveSchedDataMap = this.getTaskInstanceDataMap( con, childTaskUuid );
			// A child counts only when it has both an archiveType entry and a schedule row;
			// otherwise it is skipped.
			if ( !archiveSchedDataMap.containsKey( "archiveType" ) ) {
				continue;
			}

			final TaskSchedule archiveSchedule = this.getTaskScheduleByTaskInstanceUuid( con, childTaskUuid );
			if ( archiveSchedule == null ) {
				continue;
			}

			final ArchivePoint.ArchiveType archiveType = ( ArchivePoint.ArchiveType ) archiveSchedDataMap.get( "archiveType" );
			// COMPLEX children write straight onto the policy instead of adding a schedule entry.
			// If several COMPLEX children exist, the one iterated last wins, and HashMap order
			// makes which one that is unspecified.
			if ( ArchivePoint.ArchiveType.COMPLEX.equals( archiveType ) ) {
				result.setComplexArchivingEnabled( true );
				result.setComplexArchivingCrontabEntry( archiveSchedule.getCrontabEntry() );
				result.setComplexArchivingFrequencyType( archiveSchedule.getFrequencyType() );
				// The cast yields null when replicateDiskSafe is absent, so the cloud flag is
				// passed null in that case.
				result.setCloudArchivingEnabled( ( Boolean ) archiveSchedDataMap.get( "replicateDiskSafe" ) );
				final ArchiveTask.ComplexArchivingSpec cas = new ArchiveTask.ComplexArchivingSpec();
				// Each local retention limit is cast from its map entry without a presence check,
				// so an absent key passes null to the setter.
				cas.setHourlyRetentionLimit( ( Integer ) archiveSchedDataMap.get( "hourlyRetentionLimit" ) );
				cas.setDailyRetentionLimit( ( Integer ) archiveSchedDataMap.get( "dailyRetentionLimit" ) );
				cas.setWeeklyRetentionLimit( ( Integer ) archiveSchedDataMap.get( "weeklyRetentionLimit" ) );
				cas.setMonthlyRetentionLimit( ( Integer ) archiveSchedDataMap.get( "monthlyRetentionLimit" ) );
				cas.setYearlyRetentionLimit( ( Integer ) archiveSchedDataMap.get( "yearlyRetentionLimit" ) );
				result.setComplexArchivingSpec( cas );

				// Attempt to copy the cloud schedule information over
				if ( archiveSchedDataMap.containsKey( "cloudFrequencyType" ) ) {
					// valueOf needs the stored text to match a FrequencyType constant exactly. Any
					// other text throws IllegalArgumentException, which is not caught here and
					// escapes upgrade.
					result.setCloudArchivingFrequencyType( FrequencyType.valueOf( archiveSchedDataMap.get( "cloudFrequencyType" ).toString() ) );
				}
				if ( archiveSchedDataMap.containsKey( "cloudCrontabString" ) ) {
					try {
						// An unparsable cloud crontab is ignored and leaves the cloud crontab
						// unset, while the rest of the cloud settings still apply.
						result.setCloudArchivingCrontabEntry( new CrontabEntry( archiveSchedDataMap.get( "cloudCrontabString" ).toString() ) );
					} catch ( final ParseException ignore ) {
						// Catch and swallow ParseExceptions
					}
				}
				// Each cloud limit is set only when its key holds a non-null value. The spec is
				// attached only if hasAnyValidSetting accepts what was set.
				final ArchiveTask.ComplexArchivingSpec cloudCas = new ArchiveTask.ComplexArchivingSpec();
				if ( archiveSchedDataMap.get( "cloudHourlyRetentionLimit" ) != null ) {
					cloudCas.setHourlyRetentionLimit( ( Integer ) archiveSchedDataMap.get( "cloudHourlyRetentionLimit" ) );
				}
				if ( archiveSchedDataMap.get( "cloudDailyRetentionLimit" ) != null ) {
					cloudCas.setDailyRetentionLimit( ( Integer ) archiveSchedDataMap.get( "cloudDailyRetentionLimit" ) );
				}
				if ( archiveSchedDataMap.get( "cloudWeeklyRetentionLimit" ) != null ) {
					cloudCas.setWeeklyRetentionLimit( ( Integer ) archiveSchedDataMap.get( "cloudWeeklyRetentionLimit" ) );
				}
				if ( archiveSchedDataMap.get( "cloudMonthlyRetentionLimit" ) != null ) {
					cloudCas.setMonthlyRetentionLimit( ( Integer ) archiveSchedDataMap.get( "cloudMonthlyRetentionLimit" ) );
				}
				if ( archiveSchedDataMap.get( "cloudYearlyRetentionLimit" ) != null ) {
					cloudCas.setYearlyRetentionLimit( ( Integer ) archiveSchedDataMap.get( "cloudYearlyRetentionLimit" ) );
				}
				if ( cloudCas.hasAnyValidSetting() ) {
					result.setCloudArchivingSpec( cloudCas );
				}
			}
			else {
				// Build ArchiveScheduleInfo from the data mapping(s) and schedule of the archive task
				final ArchiveScheduleInfo archive = new ArchiveScheduleInfo();
				archive.setId( childTaskUuid );
				archive.setArchiveType( archiveType );
				archive.setCrontabEntry( archiveSchedule.getCrontabEntry() );
				archive.setRetentionCount( ( Integer ) archiveSchedDataMap.get( "archivePointLimit" ) );
				archive.setReplicate( ( Boolean ) archiveSchedDataMap.get( "replicateDiskSafe" ) );
				archiveTasks.add( archive );
			}
		}
		// Always set, even when the list is empty, for example when every archive child was
		// COMPLEX or skipped.
		result.setArchivingSchedules( archiveTasks );

		// Retrieve control panel instances
		final List<ControlPanelInstance> controlPanelInstances = this.getControlPanelInstancesByTaskInstanceUuid( con, taskInstanceUuid );
		// Uses the DPP task id, which is never null at this point, so the list is never null.
		result.setControlPanelInstances( controlPanelInstances );

		// Retrieve HyperV instances
		final List<HyperVInstance> hyperVInstances = this.getHyperVInstancesByTaskInstanceUuid( con, taskInstanceUuid );
		// The same holds here: the id is non-null, so HyperV lookup returns a list rather than
		// null.
		result.setHyperVInstances( hyperVInstances );

		return result;
	}

	/**
	 * Returns null when the id is null or no row exists; only the first row is read. The frequency
	 * type ordinal must fall inside FrequencyType.values(), or an ArrayIndexOutOfBoundsException
	 * results.
	 */
	private TaskSchedule getTaskScheduleByTaskInstanceUuid( final Connection con, final UUID taskInstanceUuid ) throws SQLException {
		if ( taskInstanceUuid == null ) {
			return null;
		}

		debug.debug( "UpgradeV39: getTaskScheduleByTaskInstanceUuid: Pulling task schedule for " + taskInstanceUuid.toString() );

		TaskSchedule result = null;
		final PreparedStatement pstmt = con.prepareStatement( SELECT_TASK_SCHEDULE_BY_TASK_INSTANCE_UUID );
		try {
			pstmt.setLong( 1, taskInstanceUuid.getMostSignificantBits() );
			pstmt.setLong( 2, taskInstanceUuid.getLeastSignificantBits() );
			if ( debug.isTraceEnabled() ) {
				debug.trace( "UpgradeV39: " + "getTaskScheduleByTaskInstanceUuid" + ": Executing query: " + SELECT_TASK_SCHEDULE_BY_TASK_INSTANCE_UUID );
				debug.trace( "UpgradeV39: " + "getTaskScheduleByTaskInstanceUuid" + ": bind parameter 1: " + taskInstanceUuid.getMostSignificantBits() );
				debug.trace( "UpgradeV39: " + "getTaskScheduleByTaskInstanceUuid" + ": bind parameter 2: " + taskInstanceUuid.getLeastSignificantBits() );
			}
			final ResultSet rs = pstmt.executeQuery();
			try {
				if ( rs.next() ) {
					result = new TaskSchedule( new UUID( rs.getLong( 1 ), rs.getLong( 2 ) ) );
					result.setFrequencyType( FrequencyType.values()[rs.getInt( 3 )] );
					try {
						// An unparsable crontab is ignored silently, unlike the date fields below,
						// which log their failures.
						result.setCrontabEntry( new CrontabEntry( rs.getString( 4 ) ) );
					} catch ( final ParseException ignore ) {/**/}
					try {
						final String lastExecutionTimeStr = rs.getString( 5 );
						// Each time column is parsed on its own, so a bad value logs an error and
						// leaves only that field unset. A NULL value skips the parse altogether.
						if ( lastExecutionTimeStr != null ) result.setLastExecutionTime( UpgradeV39.dateFormat.parse( lastExecutionTimeStr ) );
					} catch ( final ParseException e ) {
						debug.error( "UpgradeV39: getTaskScheduleByTaskInstanceUuid: failed to parse LET: " + rs.getString( 5 ) );
					}
					try {
						final String execWindowStartStr = rs.getString( 6 );
						if ( execWindowStartStr != null ) result.setExecutionWindowStart( UpgradeV39.dateFormat.parse( execWindowStartStr ) );
					} catch ( final ParseException e ) {
						debug.error( "UpgradeV39: getTaskScheduleByTaskInstanceUuid: failed to parse EWS: " + rs.getString( 6 ) );
					}
					try {
						final String execWindowEndStr = rs.getString( 7 );
						if ( execWindowEndStr != null ) result.setExecutionWindowEnd( UpgradeV39.dateFormat.parse( execWindowEndStr ) );
					} catch ( final ParseException e ) {
						debug.error( "UpgradeV39: getTaskScheduleByTaskInstanceUuid: failed to parse EWE: " + rs.getString( 7 ) );
					}
				}
				else {
					debug.error( "UpgradeV39: getTaskScheduleByTaskInstanceUuid: Did not find task schedule " + taskInstanceUuid.toString() );
				}
			} finally {
				rs.close();
			}
		} finally {
			pstmt.close();
		}

		return result;
	}

	/**
	 * Maps each MAPKEY to its deserialized DATA object. A null id gives an empty map. A row that
	 * fails to deserialize is logged and left out. A repeated key keeps the value from the later
	 * row.
	 */
	private Map<String, Serializable> getTaskInstanceDataMap( final Connection con, final UUID taskInstanceUuid ) throws SQLException {
		final Map<String, Serializable> result = new HashMap<String, Serializable>();
		if ( taskInstanceUuid == null ) {
			return result;
		}
		debug.debug( "UpgradeV39: getTaskInstanceDataMap: Pulling task instance data map for " + taskInstanceUuid.toString() );

		final PreparedStatement pstmt = con.prepareStatement( SELECT_KEY_DATA_MAP_BY_TASK_INSTANCE_QUERY );
		try {
			pstmt.setLong( 1, taskInstanceUuid.getMostSignificantBits() );
			pstmt.setLong( 2, taskInstanceUuid.getLeastSignificantBits() );
			if ( debug.isTraceEnabled() ) {
				debug.trace( "UpgradeV39: " + "getTaskInstanceDataMap" + ": Executing query: " + SELECT_KEY_DATA_MAP_BY_TASK_INSTANCE_QUERY );
				debug.trace( "UpgradeV39: " + "getTaskInstanceDataMap" + ": bind parameter 1: " + taskInstanceUuid.getMostSignificantBits() );
				debug.trace( "UpgradeV39: " + "getTaskInstanceDataMap" + ": bind parameter 2: " + taskInstanceUuid.getLeastSignificantBits() );
			}
			final ResultSet rs = pstmt.executeQuery();
			try {
				while ( rs.next() ) {
					// Construct ObjectInputStream
					final ByteArrayInputStream byteInStream = new ByteArrayInputStream( rs.getBytes( 2 ) );

					ObjectInputStream in = null;
					try {
						in = new ObjectInputStream( byteInStream );
						// The value read from the stream is cast to Serializable before it goes
						// into the map.
						result.put( rs.getString( 1 ), ( Serializable ) in.readObject() );

					} catch ( final ClassNotFoundException e ) {
						debug.error( "UpgradeV39: " + "getTaskInstanceDataMap" + ": ClassNotFoundException: " + taskInstanceUuid.toString(), e );
					} catch ( final IOException e ) {
						debug.error( "UpgradeV39: " + "getTaskInstanceDataMap" + ": IOException: " + taskInstanceUuid.toString(), e );
					} finally {
						// The stream is closed in finally so it is released whether readObject
						// succeeded or threw.
						try {
							if ( in != null ) {
								in.close();
							}
						} catch ( final IOException ignore ) {/**/}
					}
				}
			} finally {
				rs.close();
			}
		} finally {
			pstmt.close();
		}
		debug.debug( "UpgradeV39: getTaskInstanceDataMap: Pulled " + result.size() + " data mapping(s)" );

		return result;
	}

	/**
	 * Returns each child task id with its loaded class. A null id gives an empty map. A child
	 * whose class cannot be loaded is logged and left out, but the other children are still read.
	 */
	private Map<UUID, Class<?>> getTaskInstanceUuidsByParent( final Connection con, final UUID taskInstanceUuid ) throws SQLException {
		final Map<UUID, Class<?>> result = new HashMap<UUID, Class<?>>();
		if ( taskInstanceUuid == null ) {
			return result;
		}

		debug.debug( "UpgradeV39: getTaskInstancesByParent: Pulling child task instances for " + taskInstanceUuid.toString() );
		final PreparedStatement pstmt = con.prepareStatement( SELECT_TASK_INSTANCE_UUIDS_AND_CLASS_BY_PARENT_UUID_QUERY );
		try {
			pstmt.setLong( 1, taskInstanceUuid.getMostSignificantBits() );
			pstmt.setLong( 2, taskInstanceUuid.getLeastSignificantBits() );
			if ( debug.isTraceEnabled() ) {
				debug.trace( "UpgradeV39: " + "getTaskInstancesByParent" + ": Executing query: " + SELECT_TASK_INSTANCE_UUIDS_AND_CLASS_BY_PARENT_UUID_QUERY );
				debug.trace( "UpgradeV39: " + "getTaskInstancesByParent" + ": bind parameter 1: " + taskInstanceUuid.getMostSignificantBits() );
				debug.trace( "UpgradeV39: " + "getTaskInstancesByParent" + ": bind parameter 2: " + taskInstanceUuid.getLeastSignificantBits() );
			}
			final ResultSet rs = pstmt.executeQuery();
			try {
				while ( rs.next() ) {
					try {
						// Class.forName loads and initializes the named class on the current class
						// loader.
						result.put( new UUID( rs.getLong( 1 ), rs.getLong( 2 ) ), Class.forName( rs.getString( 3 ) ) );

					} catch ( final ClassNotFoundException e ) {
						debug.error( "UpgradeV39: getTaskInstancesByParent: ClassNotFoundException: " + rs.getString( 3 ), e );
					}
				}
			} finally {
				rs.close();
			}
		} finally {
			pstmt.close();
		}
		debug.debug( "UpgradeV39: getTaskInstancesByParent: Pulled " + result.size() + " child task instance(s)" );

		return result;
	}

	/**
	 * Builds one ControlPanelInstance per linked row; a null id gives an empty list. A failure to
	 * deserialize the advanced options is logged, and the instance is still added with those
	 * options unset.
	 */
	private List<ControlPanelInstance> getControlPanelInstancesByTaskInstanceUuid( final Connection con, final UUID taskInstanceUuid ) throws SQLException {
		final List<ControlPanelInstance> result = new ArrayList<ControlPanelInstance>();
		if ( taskInstanceUuid == null ) {
			return result;
		}
		debug.debug( "UpgradeV39: getControlPanelInstancesByTaskInstanceUuid: Pulling control panel instances for " + taskInstanceUuid.toString() );

		final PreparedStatement pstmt = con.prepareStatement( SELECT_CONTROL_PANELS_FROM_TASK_INSTANCE_UUID_QUERY );
		try {
			pstmt.setLong( 1, taskInstanceUuid.getMostSignificantBits() );
			pstmt.setLong( 2, taskInstanceUuid.getLeastSignificantBits() );
			if ( debug.isTraceEnabled() ) {
				debug.trace( "UpgradeV39: " + "getControlPanelInstancesByTaskInstanceUuid" + ": Executing query: " + SELECT_CONTROL_PANELS_FROM_TASK_INSTANCE_UUID_QUERY );
				debug.trace( "UpgradeV39: " + "getControlPanelInstancesByTaskInstanceUuid" + ": bind parameter 1: " + taskInstanceUuid.getMostSignificantBits() );
				debug.trace( "UpgradeV39: " + "getControlPanelInstancesByTaskInstanceUuid" + ": bind parameter 2: " + taskInstanceUuid.getLeastSignificantBits() );
			}
			final ResultSet rs = pstmt.executeQuery();
			try {
				while ( rs.next() ) {
					final ControlPanelInstance cpInstance = new ControlPanelInstance( new UUID( rs.getLong( 1 ), rs.getLong( 2 ) ) );
					cpInstance.setEnabled( rs.getBoolean( 3 ) );
					// Maps the stored ordinal onto the entity-package ControlPanelInstanceType,
					// which is a different class from the imported pojo ControlPanelInstance.
					cpInstance.setType( com.dalralin.backup.server.om.entity.ControlPanelInstance.ControlPanelInstanceType.values()[rs.getInt( 4 )] );
					cpInstance.setName( rs.getString( 5 ) );
					cpInstance.setDescription( rs.getString( 6 ) );
					// Checks getObject for SQL NULL first so the container id becomes null in that
					// case.
					cpInstance.setVirtuozzoContainerID( ( rs.getObject( 7 ) == null ) ? null : rs.getString( 7 ) );
					cpInstance.setAuthScript( rs.getString( 8 ) );
					cpInstance.setListUsersScript( rs.getString( 9 ) );

					// Construct ObjectInputStream
					final ByteArrayInputStream byteInStream = new ByteArrayInputStream( rs.getBytes( 10 ) );

					ObjectInputStream in = null;
					try {
						in = new ObjectInputStream( byteInStream );
						// Unchecked cast: the stored object is expected to be a HashMap of string
						// keys to string values.
						cpInstance.setAdvancedOptions( ( HashMap<String, String> ) in.readObject() );
					} catch ( final ClassNotFoundException e ) {
						debug.error( "UpgradeV39: getControlPanelInstancesByTaskInstanceUuid: ClassNotFoundException: " + taskInstanceUuid.toString(), e );
					} catch ( final IOException e ) {
						debug.error( "UpgradeV39: getControlPanelInstancesByTaskInstanceUuid: IOException: " + taskInstanceUuid.toString(), e );
					} finally {
						try {
							if ( in != null ) {
								in.close();
							}
						} catch ( final IOException ignore ) {/**/}
					}

					result.add( cpInstance );
				}
			} finally {
				rs.close();
			}
		} finally {
			pstmt.close();
		}
		debug.debug( "UpgradeV39: getControlPanelInstancesByTaskInstanceUuid: Pulled " + result.size() + " control panel instance(s)" );

		return result;
	}

	/**
	 * Returns null for a null id, whereas the other list lookups here return an empty list.
	 * Otherwise it builds one HyperVInstance per row.
	 */
	private List<HyperVInstance> getHyperVInstancesByTaskInstanceUuid( final Connection con, final UUID taskInstanceUuid ) throws SQLException {
		if ( taskInstanceUuid == null ) {
			return null;
		}

		final List<HyperVInstance> result = new ArrayList<HyperVInstance>();
		debug.debug( "UpgradeV39: getHyperVInstancesByTaskInstanceUuid: Pulling HyperV instances for " + taskInstanceUuid.toString() );

		final PreparedStatement pstmt = con.prepareStatement( SELECT_HYPERV_INSTANCES_FROM_TASK_INSTANCE_UUID_QUERY );
		try {
			pstmt.setLong( 1, taskInstanceUuid.getMostSignificantBits() );
			pstmt.setLong( 2, taskInstanceUuid.getLeastSignificantBits() );
			if ( debug.isTraceEnabled() ) {
				debug.trace( "UpgradeV39: " + "getHyperVInstancesByTaskInstanceUuid" + ": Executing query: " + SELECT_HYPERV_INSTANCES_FROM_TASK_INSTANCE_UUID_QUERY );
				debug.trace( "UpgradeV39: " + "getHyperVInstancesByTaskInstanceUuid" + ": bind parameter 1: " + taskInstanceUuid.getMostSignificantBits() );
				debug.trace( "UpgradeV39: " + "getHyperVInstancesByTaskInstanceUuid" + ": bind parameter 2: " + taskInstanceUuid.getLeastSignificantBits() );
			}
			final ResultSet rs = pstmt.executeQuery();
			try {
				while ( rs.next() ) {
					final HyperVInstance hyperVInstance = new HyperVInstance();
					hyperVInstance.setId( rs.getLong( 1 ) );
					hyperVInstance.setInstanceID( rs.getString( 2 ) );
					hyperVInstance.setInstanceDescription( rs.getString( 3 ) );
					hyperVInstance.setEnabled( rs.getBoolean( 4 ) );
					result.add( hyperVInstance );
				}
			} finally {
				rs.close();
			}
		} finally {
			pstmt.close();
		}
		debug.debug( "UpgradeV39: getHyperVInstancesByTaskInstanceUuid: Pulled " + result.size() + " HyperV instance(s)" );

		return result;
	}

	/**
	 * Runs the newest-context query for one task instance and leaves row decoding to
	 * getTaskExecutionContext. This method closes the statement, and the helper closes its result
	 * set.
	 */
	private TaskExecutionContext getTaskExecutionContextByTaskInstanceUuid( final Connection con, final UUID taskInstanceUuid ) throws SQLException {
		if ( taskInstanceUuid == null ) {
			return null;
		}
		debug.debug( "UpgradeV39: getTaskExecutionContextByTaskInstanceUuid: Pulling task execution context for " + taskInstanceUuid.toString() );

		final PreparedStatement pstmt = con.prepareStatement( SELECT_NEWEST_TASK_EXECUTION_CONTEXT_BY_TASK_INSTANCE_UUID_QUERY );
		try {
			pstmt.setLong( 1, taskInstanceUuid.getMostSignificantBits() );
			pstmt.setLong( 2, taskInstanceUuid.getLeastSignificantBits() );
			if ( debug.isTraceEnabled() ) {
				debug.trace( "UpgradeV39: " + "getTaskExecutionContextByTaskInstanceUuid" + ": Executing query: " + SELECT_NEWEST_TASK_EXECUTION_CONTEXT_BY_TASK_INSTANCE_UUID_QUERY );
				debug.trace( "UpgradeV39: " + "getTaskExecutionContextByTaskInstanceUuid" + ": bind parameter 1: " + taskInstanceUuid.getMostSignificantBits() );
				debug.trace( "UpgradeV39: " + "getTaskExecutionContextByTaskInstanceUuid" + ": bind parameter 2: " + taskInstanceUuid.getLeastSignificantBits() );
			}

			final TaskExecutionContext result = this.getTaskExecutionContext( con, pstmt );
			if ( result != null ) {
				debug.debug( "UpgradeV39: getTaskExecutionContextByTaskInstanceUuid: Found task execution context " + result.getId().toString() );
			}
			else {
				debug.debug( "UpgradeV39: getTaskExecutionContextByTaskInstanceUuid: no context found" );
			}
			return result;
		} finally {
			pstmt.close();
		}
	}

	/**
	 * A null agent returns null, so policies without an agent get no compaction or replication
	 * info. taskClass must be non-null because its names are read.
	 */
	private TaskExecutionContext getTaskExecutionContextByAgentUuidAndTaskClass( final Connection con, final UUID agentUuid, final Class<? extends Task> taskClass ) throws SQLException {
		if ( agentUuid == null ) {
			return null;
		}
		debug.debug( "UpgradeV39: getTaskExecutionContextByAgentUuidAndTaskClass: Pulling task execution context for " + agentUuid.toString() + " and " + taskClass.getSimpleName() );

		final PreparedStatement pstmt = con.prepareStatement( SELECT_NEWEST_TASK_EXECUTION_CONTEXT_BY_AGENT_UUID_AND_TASK_CLASS_QUERY );
		try {
			pstmt.setLong( 1, agentUuid.getMostSignificantBits() );
			pstmt.setLong( 2, agentUuid.getLeastSignificantBits() );
			pstmt.setString( 3, taskClass.getName() );
			if ( debug.isTraceEnabled() ) {
				debug.trace( "UpgradeV39: " + "getTaskExecutionContextByAgentUuidAndTaskClass" + ": Executing query: " + SELECT_NEWEST_TASK_EXECUTION_CONTEXT_BY_AGENT_UUID_AND_TASK_CLASS_QUERY );
				debug.trace( "UpgradeV39: " + "getTaskExecutionContextByAgentUuidAndTaskClass" + ": bind parameter 1: " + agentUuid.getMostSignificantBits() );
				debug.trace( "UpgradeV39: " + "getTaskExecutionContextByAgentUuidAndTaskClass" + ": bind parameter 2: " + agentUuid.getLeastSignificantBits() );
				debug.trace( "UpgradeV39: " + "getTaskExecutionContextByAgentUuidAndTaskClass" + ": bind parameter 3: " + taskClass.getName() );
			}

			final TaskExecutionContext result = this.getTaskExecutionContext( con, pstmt );
			if ( result != null ) {
				debug.debug( "UpgradeV39: getTaskExecutionContextByAgentUuidAndTaskClass: Found task execution context " + result.getId().toString() );
			}
			else {
				debug.debug( "UpgradeV39: getTaskExecutionContextByAgentUuidAndTaskClass: no context found" );
			}
			return result;
		} finally {
			pstmt.close();
		}
	}

	/**
	 * Executes a statement the caller has already bound and reads only the first row, returning
	 * null when there is none. The statement is owned and closed by the caller. The column order
	 * must match both newest-context queries.
	 */
	private TaskExecutionContext getTaskExecutionContext( final Connection con, final PreparedStatement pstmt ) throws SQLException {
		final ResultSet rs = pstmt.executeQuery();
		try {
			if ( rs.next() ) {
				final TaskExecutionContext newTec = new TaskExecutionContext( new UUID( rs.getLong( 1 ), rs.getLong( 2 ) ) );

				final String status = rs.getString( 3 );
				// Starts as an empty list, so a failure to deserialize leaves the context with no
				// status parameters instead of null.
				ArrayList<Serializable> statusParams = new ArrayList<Serializable>();
				final ByteArrayInputStream statusParamBytesIn = new ByteArrayInputStream( rs.getBytes( 4 ) );

				ObjectInputStream statusParamsIn = null;
				try {
					statusParamsIn = new ObjectInputStream( statusParamBytesIn );
					statusParams = ( ArrayList<Serializable> ) statusParamsIn.readObject();
				} catch ( final ClassNotFoundException e ) {
					debug.error( "UpgradeV39: getTaskExecutionContext: ClassNotFoundException", e );
				} catch ( final IOException e ) {
					debug.error( "UpgradeV39: getTaskExecutionContext: IOException", e );
				} finally {
					try {
						if ( statusParamsIn != null ) {
							statusParamsIn.close();
						}
					} catch ( final IOException ignore ) {/**/}
				}
				newTec.setRunningStatusFromList( status, statusParams );
				// State and executed-by type, below, are read as enum ordinals, so each stored
				// value must be a valid index into its values() array.
				newTec.setState( TaskState.values()[rs.getInt( 5 )] );
				try {
					final String scheduledTimeStr = rs.getString( 6 );
					if ( scheduledTimeStr != null ) newTec.setScheduledTime( UpgradeV39.dateFormat.parse( scheduledTimeStr ) );
				} catch ( final ParseException e ) {
					debug.error( "UpgradeV39: getTaskExecutionContext: failed to parse scheduled time: " + rs.getString( 6 ) );
				}
				try {
					final String executionTimeStr = rs.getString( 7 );
					if ( executionTimeStr != null ) newTec.setExecutionTime( UpgradeV39.dateFormat.parse( executionTimeStr ) );
				} catch ( final ParseException e ) {
					debug.error( "UpgradeV39: getTaskExecutionContext: failed to parse execution time: " + rs.getString( 7 ) );
				}
				try {
					final String completionTimeStr = rs.getString( 8 );
					if ( completionTimeStr != null ) newTec.setCompletionTime( UpgradeV39.dateFormat.parse( completionTimeStr ) );
				} catch ( final ParseException e ) {
					debug.error( "UpgradeV39: getTaskExecutionContext: failed to parse completion time: " + rs.getString( 8 ) );
				}
				newTec.setExecutedByType( com.dalralin.backup.server.om.entity.TaskExecutionContext.TaskExecutedByType.values()[rs.getInt( 9 )] );
				// Always built, even when both id columns are NULL: getLong then returns 0 for
				// each half.
				newTec.setExecutedByUserID( new UUID( rs.getLong( 10 ), rs.getLong( 11 ) ) );
				newTec.setExecutedByUserString( rs.getString( 12 ) );
				newTec.setExecutedByIP( rs.getString( 13 ) );
				newTec.setExecutedByHostname( rs.getString( 14 ) );

				return newTec;
			}
		} finally {
			rs.close();
		}

		return null;
	}

	/**
	 * Collects the messages logged at one level for one execution context. A null id gives an
	 * empty list. The Level is serialized so it can be matched against the MESSAGELEVEL bytes.
	 */
	private List<TaskMessage> getTaskLogMessagesByTaskExecutionContextUuidAndLevel( final Connection con, final UUID taskExecutionContextUuid, final Level level ) throws SQLException {
		final List<TaskMessage> result = new ArrayList<TaskMessage>();
		if ( taskExecutionContextUuid == null ) {
			return result;
		}
		debug.debug( "UpgradeV39: getTaskLogMessagesByTaskExecutionContextUuidAndLevel: Pulling task log messages for " + taskExecutionContextUuid.toString() + " (" + level.toString() + ")" );

		// Convert level to byte[]
		final ByteArrayOutputStream levelOutStream = new ByteArrayOutputStream();
		byte[] levelBytes = null;

		ObjectOutputStream out = null;
		try {
			out = new ObjectOutputStream( levelOutStream );
			out.writeObject( level );
			levelBytes = levelOutStream.toByteArray();
		} catch ( final IOException e ) {
			// A failure to serialize aborts the whole upgrade with an unchecked exception, because
			// the query cannot run without the bytes.
			throw new RuntimeException( "Could not serialize log level" );
		} finally {
			try {
				if ( out != null ) {
					out.close();
				}
			} catch ( final IOException ignore ) {/**/}
		}

		final PreparedStatement pstmt = con.prepareStatement( SELECT_TASK_LOG_MESSAGES_BY_TASK_INSTANCE_UUID_AND_LOG_LEVEL_QUERY );
		try {
			pstmt.setLong( 1, taskExecutionContextUuid.getMostSignificantBits() );
			pstmt.setLong( 2, taskExecutionContextUuid.getLeastSignificantBits() );
			pstmt.setBytes( 3, levelBytes );
			if ( debug.isTraceEnabled() ) {
				debug.trace( "UpgradeV39: " + "getTaskLogMessagesByTaskExecutionContextUuidAndLevel" + ": Executing query: " + SELECT_TASK_LOG_MESSAGES_BY_TASK_INSTANCE_UUID_AND_LOG_LEVEL_QUERY );
				debug.trace( "UpgradeV39: " + "getTaskLogMessagesByTaskExecutionContextUuidAndLevel" + ": bind parameter 1: " + taskExecutionContextUuid.getMostSignificantBits() );
				debug.trace( "UpgradeV39: " + "getTaskLogMessagesByTaskExecutionContextUuidAndLevel" + ": bind parameter 2: " + taskExecutionContextUuid.getLeastSignificantBits() );
				debug.trace( "UpgradeV39: " + "getTaskLogMessagesByTaskExecutionContextUuidAndLevel" + ": bind parameter 3: " + level.toString() );
			}
			final ResultSet rs = pstmt.executeQuery();
			try {
				while ( rs.next() ) {
					// The source is stored as an ordinal and decides the agent flag passed to
					// TaskMessage below.
					final TaskLogMessage.LogMessageSource msgSource = TaskLogMessage.LogMessageSource.values()[rs.getInt( 1 )];

					// Defaults to the epoch, time 0, so a NULL or unparsable message time still
					// produces a message.
					Date msgTime = new Date( 0 );
					try {
						final String msgTimeStr = rs.getString( 2 );
						if ( msgTimeStr != null ) msgTime = UpgradeV39.dateFormat.parse( msgTimeStr );
					} catch ( final ParseException e ) {
						debug.error( "UpgradeV39: getTaskLogMessagesByTaskExecutionContextUuidAndLevel: failed to parse task alert time: " + rs.getString( 2 ) );
					}

					final String msgKey = rs.getString( 3 );

					ArrayList<Serializable> msgParams = new ArrayList<Serializable>();
					final ByteArrayInputStream msgParamBytesIn = new ByteArrayInputStream( rs.getBytes( 4 ) );

					ObjectInputStream msgParamsIn = null;
					try {
						msgParamsIn = new ObjectInputStream( msgParamBytesIn );
						msgParams = ( ArrayList<Serializable> ) msgParamsIn.readObject();
					} catch ( final ClassNotFoundException e ) {
						debug.error( "UpgradeV39: getTaskLogMessagesByTaskExecutionContextUuidAndLevel: ClassNotFoundException: " + taskExecutionContextUuid.toString(), e );
					} catch ( final IOException e ) {
						debug.error( "UpgradeV39: getTaskLogMessagesByTaskExecutionContextUuidAndLevel: IOException: " + taskExecutionContextUuid.toString(), e );
					} finally {
						try {
							if ( msgParamsIn != null ) {
								msgParamsIn.close();
							}
						} catch ( final IOException ignore ) {/**/}

					}

					// The last argument is true only when the message came from the AGENT source.
					// A failure to deserialize leaves msgParams as an empty list.
					result.add( new TaskMessage( msgTime, msgKey, msgParams, Boolean.valueOf( TaskLogMessage.LogMessageSource.AGENT.equals( msgSource ) ) ) );
				}
			} finally {
				rs.close();
			}
		} finally {
			pstmt.close();
		}
		debug.debug( "UpgradeV39: getTaskLogMessagesByTaskExecutionContextUuidAndLevel: found " + result.size() + " task log message(s)" );

		return result;
	}

	/**
	 * Generates the policy execution information of the DPP task.
	 * 
	 * @param con
	 * @param dpp
	 * @return {@link DppPolicyInfo}
	 * @throws SQLException
	 */
	private DppPolicyInfo getDppPolicyInfo( final Connection con, final DataProtectionPolicy dpp ) throws SQLException {
		// Picks the newest execution context of the DPP task itself. With no context, no info is
		// produced.
		final TaskExecutionContext newestTec = this.getTaskExecutionContextByTaskInstanceUuid( con, dpp.getDPPTaskInstanceID() );
		if ( newestTec == null ) {
			return null;
		}

		final DppPolicyInfo result = new DppPolicyInfo( dpp.getDiskSafeUuid(), newestTec );

		// Runs two queries on the same context: SEVERE messages become alerts and WARNING messages
		// become warnings. Messages at other levels are not collected.
		List<TaskMessage> msgs = this.getTaskLogMessagesByTaskExecutionContextUuidAndLevel( con, newestTec.getId(), Level.SEVERE );
		result.addAlerts( msgs );

		msgs = this.getTaskLogMessagesByTaskExecutionContextUuidAndLevel( con, newestTec.getId(), Level.WARNING );
		result.addWarnings( msgs );

		return result;
	}

	/**
	 * Generates the policy execution information of the merge task of the DPP task.
	 * 
	 * @param con
	 * @param dpp
	 * @return {@link MergePolicyInfo}
	 * @throws SQLException
	 */
	private MergePolicyInfo getMergePolicyInfo( final Connection con, final DataProtectionPolicy dpp ) throws SQLException {
		// The merge id may have been cleared to null earlier, and in that case this lookup returns
		// null at once.
		final TaskExecutionContext newestTec = this.getTaskExecutionContextByTaskInstanceUuid( con, dpp.getMergeTaskInstanceID() );
		if ( newestTec == null ) {
			return null;
		}

		final MergePolicyInfo result = new MergePolicyInfo( dpp.getDiskSafeUuid(), newestTec );

		List<TaskMessage> msgs = this.getTaskLogMessagesByTaskExecutionContextUuidAndLevel( con, newestTec.getId(), Level.SEVERE );
		result.addAlerts( msgs );

		msgs = this.getTaskLogMessagesByTaskExecutionContextUuidAndLevel( con, newestTec.getId(), Level.WARNING );
		result.addWarnings( msgs );

		return result;
	}

	/**
	 * Works like the merge info but uses the verification task id, which may also have been
	 * cleared to null.
	 */
	private VerificationPolicyInfo getVerificationPolicyInfo( final Connection con, final DataProtectionPolicy dpp ) throws SQLException {
		final TaskExecutionContext newestTec = this.getTaskExecutionContextByTaskInstanceUuid( con, dpp.getVerificationTaskInstanceID() );
		if ( newestTec == null ) {
			return null;
		}

		final VerificationPolicyInfo result = new VerificationPolicyInfo( dpp.getDiskSafeUuid(), newestTec );

		List<TaskMessage> msgs = this.getTaskLogMessagesByTaskExecutionContextUuidAndLevel( con, newestTec.getId(), Level.SEVERE );
		result.addAlerts( msgs );

		msgs = this.getTaskLogMessagesByTaskExecutionContextUuidAndLevel( con, newestTec.getId(), Level.WARNING );
		result.addWarnings( msgs );

		return result;
	}

	/**
	 * Selects the agent's newest DiskSafeCompactionTask context, not one tied to this disk safe's
	 * task instance.
	 */
	private CompactionPolicyInfo getCompactionPolicyInfo( final Connection con, final DataProtectionPolicy dpp ) throws SQLException {
		final TaskExecutionContext newestTec = this.getTaskExecutionContextByAgentUuidAndTaskClass( con, dpp.getAgentUuid(), DiskSafeCompactionTask.class );
		if ( newestTec == null ) {
			return null;
		}

		final CompactionPolicyInfo result = new CompactionPolicyInfo( dpp.getDiskSafeUuid(), newestTec );

		List<TaskMessage> msgs = this.getTaskLogMessagesByTaskExecutionContextUuidAndLevel( con, newestTec.getId(), Level.SEVERE );
		result.addAlerts( msgs );

		msgs = this.getTaskLogMessagesByTaskExecutionContextUuidAndLevel( con, newestTec.getId(), Level.WARNING );
		result.addWarnings( msgs );

		return result;
	}

	/**
	 * Selects the agent's newest RemoteReplicationSendTask context by agent and class, the same
	 * way compaction does.
	 */
	private ReplicationSendPolicyInfo getReplicationSendPolicyInfo( final Connection con, final DataProtectionPolicy dpp ) throws SQLException {
		final TaskExecutionContext newestTec = this.getTaskExecutionContextByAgentUuidAndTaskClass( con, dpp.getAgentUuid(), RemoteReplicationSendTask.class );
		if ( newestTec == null ) {
			return null;
		}

		final ReplicationSendPolicyInfo result = new ReplicationSendPolicyInfo( dpp.getDiskSafeUuid(), newestTec );

		List<TaskMessage> msgs = this.getTaskLogMessagesByTaskExecutionContextUuidAndLevel( con, newestTec.getId(), Level.SEVERE );
		result.addAlerts( msgs );

		msgs = this.getTaskLogMessagesByTaskExecutionContextUuidAndLevel( con, newestTec.getId(), Level.WARNING );
		result.addWarnings( msgs );

		return result;
	}

	/**
	 * Selects the agent's newest RemoteReplicationReceiveTask context and attaches its alerts and
	 * warnings under this policy's disk safe UUID.
	 */
	private ReplicationReceivePolicyInfo getReplicationReceivePolicyInfo( final Connection con, final DataProtectionPolicy dpp ) throws SQLException {
		final TaskExecutionContext newestTec = this.getTaskExecutionContextByAgentUuidAndTaskClass( con, dpp.getAgentUuid(), RemoteReplicationReceiveTask.class );
		if ( newestTec == null ) {
			return null;
		}

		final ReplicationReceivePolicyInfo result = new ReplicationReceivePolicyInfo( dpp.getDiskSafeUuid(), newestTec );

		List<TaskMessage> msgs = this.getTaskLogMessagesByTaskExecutionContextUuidAndLevel( con, newestTec.getId(), Level.SEVERE );
		result.addAlerts( msgs );

		msgs = this.getTaskLogMessagesByTaskExecutionContextUuidAndLevel( con, newestTec.getId(), Level.WARNING );
		result.addWarnings( msgs );

		return result;
	}

	// Flattens a file browser selection model into a list of selected paths
	@SuppressWarnings( "unused" )
	private static List<String> convertFileBrowserSelectionModel( final FileBrowserSelectionModel model, final Boolean isWindows ) {
		final List<String> result = new ArrayList<String>();
		// Starts at the root tree with an empty path. The separator is a backslash for Windows and
		// a slash otherwise.
		UpgradeV39.convertFileBrowserSelectionModel( model.getRootTree(), result, "", isWindows, isWindows.booleanValue() ? "\\" : "/" );
		return result;
	}

	/**
	 * Adds a path for every file node not in the NONE state. It then walks the child folders,
	 * adding FULL folders as one path and recursing into PARTIAL ones with the longer path.
	 */
	private static void convertFileBrowserSelectionModel( final Tree<FileBrowserSelection> tree, final List<String> result, String path, final Boolean isWindows, final String fileSeparator ) {
		// Start by importing the files in the folder
		for ( final TreeNode<FileBrowserSelection> file : tree.getNodes() ) {
			// If the state is not selected, then skip this file
			if ( TriState.NONE.equals( file.getValue().getState() ) ) {
				// Only NONE is skipped, so files in both FULL and PARTIAL states are added.
				continue;
			}

			final String fileName = file.getValue().getName();
			// An empty path means the root level. There, a Windows node adds its own name (for
			// example a drive name), while a non-Windows node adds the bare separator. Below the
			// root, a path equal to the separator gains no extra separator: "/" plus "etc" gives
			// "/etc", and "/etc" plus "hosts" gives "/etc/hosts".
			result.add( path.equals( "" ) ? ( isWindows.booleanValue() ? fileName : fileSeparator ) : ( path + ( path.equals( fileSeparator ) ? "" : fileSeparator ) + fileName ) );
		}

		// Set the path for sub-folders
		for ( final Tree<FileBrowserSelection> folder : tree.getChildTrees() ) {
			// FULL adds the folder itself, PARTIAL recurses into it, NONE is skipped
			final TriState state = folder.getValue().getState();
			final String fileName = folder.getValue().getName();
			// Built with the same rule as file paths, so on Windows a root child named C: becomes
			// "C:" and its child Windows becomes C: plus backslash plus Windows.
			final String folderPath = path.equals( "" ) ? ( isWindows.booleanValue() ? fileName : fileSeparator ) : ( path + ( path.equals( fileSeparator ) ? "" : fileSeparator ) + fileName );

			// A FULL folder adds only its own path, and its contents are not listed.
			if ( TriState.FULL.equals( state ) ) {
				result.add( folderPath );
			}
			else if ( TriState.PARTIAL.equals( state ) ) {
				// A PARTIAL folder recurses with its own path as the prefix. NONE folders match
				// neither branch and are skipped.
				UpgradeV39.convertFileBrowserSelectionModel( folder, result, folderPath, isWindows, fileSeparator );
			}
		}
	}

}
