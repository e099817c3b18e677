/*
 * Switches the schedules of archive tasks whose stored archive type is COMPLEX to run-now
 * scheduling, then records version 35. upgrade lists TASKINSTANCE rows whose TASKCLASS is the
 * ArchiveTask class name, deserializes each one's "archiveType" entry from TASKINSTANCEDATA, and
 * skips every instance whose value is not COMPLEX. Schedule ids of the remaining instances are
 * gathered into one list, and updateTaskSchedules rewrites them all with a single prepared
 * statement at the end. Ids are stored as two BIGINT columns, LEAST and MOST, joined into a UUID
 * on read and split again when bound.
 */
package com.dalralin.backup.server.om.install;

import com.dalralin.backup.server.disksafe.metadata.entity.ArchivePoint;
import com.dalralin.backup.server.om.OMConstants;
import com.dalralin.backup.server.om.entity.CrontabEntry;
import com.dalralin.backup.server.om.task.FrequencyType;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.backup.server.task.ArchiveTask;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class UpgradeV35
	extends UpgradeH2
	implements OMConstants
{
	/**
	 * Matches the fully qualified name from ArchiveTask.class.getName(), so renaming or moving
	 * that class makes this query find no rows.
	 */
	private static final String SELECT_TASK_INSTANCE_IDS_BY_TASK_CLASS_QUERY = "SELECT " +
			"R1DERBYUSER.TASKINSTANCE.TASKINSTANCEIDLEAST, " +
			"R1DERBYUSER.TASKINSTANCE.TASKINSTANCEIDMOST " +
			"FROM R1DERBYUSER.TASKINSTANCE WHERE " +
			"R1DERBYUSER.TASKINSTANCE.TASKCLASS = ?";
	private static final String SELECT_TASK_INSTANCE_DATA_BY_TASK_INSTANCE_ID_AND_MAP_KEY_QUERY = "SELECT " +
			"R1DERBYUSER.TASKINSTANCEDATA.DATA " +
			"FROM R1DERBYUSER.TASKINSTANCEDATA WHERE " +
			"R1DERBYUSER.TASKINSTANCEDATA.TASKINSTANCEIDLEAST = ? AND " +
			"R1DERBYUSER.TASKINSTANCEDATA.TASKINSTANCEIDMOST = ? AND " +
			"R1DERBYUSER.TASKINSTANCEDATA.MAPKEY = ?";
	private static final String SELECT_TASK_SCHEDULE_IDS_BY_TASK_INSTANCE_ID_QUERY = "SELECT " +
			"R1DERBYUSER.TASKSCHEDULE.TASKSCHEDULEIDLEAST, " +
			"R1DERBYUSER.TASKSCHEDULE.TASKSCHEDULEIDMOST " +
			"FROM R1DERBYUSER.TASKSCHEDULE " +
			" WHERE R1DERBYUSER.TASKSCHEDULE.TASKINSTANCEIDLEAST = ? " +
			"AND R1DERBYUSER.TASKSCHEDULE.TASKINSTANCEIDMOST = ?";
	/**
	 * Also clears NEXTEXECUTIONTIME. Parameters 1 and 2 are the same for every row, while 3 and 4
	 * select the schedule.
	 */
	private static final String UPDATE_TASK_SCHEDULE_TYPE_AND_CRONTAB_QUERY = "UPDATE " +
			"R1DERBYUSER.TASKSCHEDULE SET " +
			"R1DERBYUSER.TASKSCHEDULE.FREQUENCYTYPE = ?, " +
			"R1DERBYUSER.TASKSCHEDULE.CRONEXPRESSION = ?, " +
			"R1DERBYUSER.TASKSCHEDULE.NEXTEXECUTIONTIME = NULL " +
			" WHERE R1DERBYUSER.TASKSCHEDULE.TASKSCHEDULEIDLEAST = ? " +
			"AND R1DERBYUSER.TASKSCHEDULE.TASKSCHEDULEIDMOST = ?";

	@Override
	public void upgrade( Connection conn )
			throws SQLException
	{
		List<UUID> schedulesToUpdate = new ArrayList<UUID>();
		for( UUID archiveTaskInstanceUUID : getArchiveInstanceIds( conn ) )
		{
			debug.debug( "UpgradeV35: upgrade: Getting archive type for task instance UUID: " + archiveTaskInstanceUUID );
			ArchivePoint.ArchiveType archiveType = (ArchivePoint.ArchiveType)getTaskInstanceData( conn, archiveTaskInstanceUUID,
						"archiveType" );
			// Calling equals on the constant keeps a null archiveType, returned when the row is
			// missing or unreadable, on the skip path instead of throwing.
			if( !ArchivePoint.ArchiveType.COMPLEX.equals( archiveType ) )
			{
				debug.debug( "UpgradeV35: upgrade: Archive task instance " + archiveTaskInstanceUUID +
						" is not a complex archive task. Type found: " + archiveType );
				continue;
			}
			List<UUID> taskScheduleUUIDs = getTaskSchedulesForInstance( conn, archiveTaskInstanceUUID );
			// Schedules are only collected here; no row changes until every instance has been
			// read.
			schedulesToUpdate.addAll( taskScheduleUUIDs );
		}
		updateTaskSchedules( conn, schedulesToUpdate );

		updateVersionTable( conn, getVersion() );
	}

	@Override
	public int getVersion()
	{
		return 35;
	}

	/**
	 * Returns an empty list when no archive instances exist; updateTaskSchedules then has nothing
	 * to update.
	 */
	@SuppressWarnings( "unchecked" )
	private List<UUID> getArchiveInstanceIds( Connection conn )
			throws SQLException
	{
		List<UUID> ret = new ArrayList<UUID>();
		PreparedStatement ps = conn.prepareStatement( SELECT_TASK_INSTANCE_IDS_BY_TASK_CLASS_QUERY );
		try
		{
			ps.setString( 1, ArchiveTask.class.getName() );
			if( debug.isTraceEnabled() )
			{
				debug.trace( "UpgradeV35: getArchiveInstanceIds: Executing query: " + SELECT_TASK_INSTANCE_IDS_BY_TASK_CLASS_QUERY );
				debug.trace( "UpgradeV35: getArchiveInstanceIds: bind parameter 1: " + ArchiveTask.class.getName() );
			}
			ResultSet rs = ps.executeQuery();
			try
			{
				while( rs.next() )
				{
					// most sig; least sig
					ret.add( new UUID( rs.getLong( 2 ), rs.getLong( 1 ) ) );
				}
			}
			finally
			{
				rs.close();
			}
		}
		finally
		{
			ps.close();
		}

		return ret;
	}

	/**
	 * Returns the deserialized object from the first row matching the instance and key, or null
	 * when there is no row, DATA is SQL NULL, or reading fails with IOException or
	 * ClassNotFoundException. Those two failures are logged at debug level and not rethrown, while
	 * SQLException still propagates.
	 */
	private Object getTaskInstanceData( Connection conn, UUID instanceId, String mapKey )
			throws SQLException
	{
		debug.debug( "UpgradeV35: getTaskInstanceData: Retrieving task instance data for task. Task: " + instanceId + "; Map Key: " + mapKey );
		PreparedStatement ps = conn.prepareStatement( SELECT_TASK_INSTANCE_DATA_BY_TASK_INSTANCE_ID_AND_MAP_KEY_QUERY );
		try
		{
			// Bind order follows the query: least significant half, then most significant half,
			// then the key.
			ps.setLong( 1, instanceId.getLeastSignificantBits() );
			ps.setLong( 2, instanceId.getMostSignificantBits() );
			ps.setString( 3, mapKey );
			if( debug.isTraceEnabled() )
			{
				debug.trace( "UpgradeV35: getTaskInstanceData: Executing query: " + SELECT_TASK_INSTANCE_DATA_BY_TASK_INSTANCE_ID_AND_MAP_KEY_QUERY );
				debug.trace( "UpgradeV35: getTaskInstanceData: bind parameter 1: " + instanceId.getLeastSignificantBits() );
				debug.trace( "UpgradeV35: getTaskInstanceData: bind parameter 2: " + instanceId.getMostSignificantBits() );
				debug.trace( "UpgradeV35: getTaskInstanceData: bind parameter 3: " + mapKey );
			}
			ResultSet rs = ps.executeQuery();
			try
			{
				if( rs.next() )
				{
					try
					{
						byte[] objBytes = rs.getBytes( 1 );
						if( objBytes != null )
						{
							ByteArrayInputStream in = new ByteArrayInputStream( objBytes );
							// The bytes must hold a Java-serialized object whose class is on the
							// classpath; it is returned as Object and the caller casts it.
							ObjectInputStream objIn = new ObjectInputStream( in );
							return objIn.readObject();
						}
					}
					catch( IOException e )
					{
						debug.debug( "UpgradeV35: getTaskInstanceData: Failed to deserialize task instance data object. Instance id: " + instanceId +
								"; Map key: " + mapKey, e );
					}
					catch( ClassNotFoundException e )
					{
						debug.debug( "UpgradeV35: getTaskInstanceData: Failed to deserialize task instance data object. Instance id: " + instanceId +
								"; Map key: " + mapKey, e );
					}
				}
			}
			finally
			{
				rs.close();
			}
		}
		finally
		{
			ps.close();
		}

		return null;
	}

	/**
	 * Returns the ids of every TASKSCHEDULE row pointing at the instance; when the table check
	 * fails it returns an empty list without querying.
	 */
	@SuppressWarnings( "unchecked" )
	private List<UUID> getTaskSchedulesForInstance( Connection conn, UUID instanceId )
			throws SQLException
	{
		debug.debug( "UpgradeV35: getTaskSchedulesForInstance: Getting UUIDs of schedules for task instance: " + instanceId );
		List<UUID> ret = new ArrayList<UUID>();
		// Make sure the task execution context table exists.
		if( tableExists( conn, "R1DERBYUSER", "TASKEXECUTIONCONTEXT" ) )
		{
			PreparedStatement ps = conn.prepareStatement( SELECT_TASK_SCHEDULE_IDS_BY_TASK_INSTANCE_ID_QUERY );
			try
			{
				ps.setLong( 1, instanceId.getLeastSignificantBits() );
				ps.setLong( 2, instanceId.getMostSignificantBits() );
				if( debug.isTraceEnabled() )
				{
					debug.trace( "UpgradeV35: getTaskSchedulesForInstance: Executing query: " + SELECT_TASK_SCHEDULE_IDS_BY_TASK_INSTANCE_ID_QUERY );
					debug.trace( "UpgradeV35: getTaskSchedulesForInstance: bind parameter 1: " + instanceId.getLeastSignificantBits() );
					debug.trace( "UpgradeV35: getTaskSchedulesForInstance: bind parameter 2: " + instanceId.getMostSignificantBits() );
				}
				ResultSet rs = ps.executeQuery();
				try
				{
					while( rs.next() )
					{
						// Column 2 is MOST and column 1 is LEAST, matching the constructor's
						// most-then-least order.
						ret.add( new UUID( rs.getLong( 2 ), rs.getLong( 1 ) ) );
					}
				}
				finally
				{
					rs.close();
				}
			}
			finally
			{
				ps.close();
			}
		}

		return ret;
	}

	/**
	 * Prepares the update once and reuses it for each schedule; with an empty list the statement
	 * is prepared and closed without being run.
	 */
	private void updateTaskSchedules( Connection conn, List<UUID> scheduleUUIDs )
			throws SQLException
	{
		debug.debug( "UpgradeV35: updateTaskSchedules: Updating task schedules" );
		String crontabEntry = CrontabEntry.NOW_CRONTAB_ENTRY.getCronExpression();
		PreparedStatement ps = conn.prepareStatement( UPDATE_TASK_SCHEDULE_TYPE_AND_CRONTAB_QUERY );
		// The stored frequency is NOW's ordinal, its position among FrequencyType's constants, so
		// reordering that enum changes the number written.
		ps.setObject( 1, Integer.valueOf( FrequencyType.NOW.ordinal() ) );
		ps.setString( 2, crontabEntry );

		try
		{
			for( UUID scheduleUUID : scheduleUUIDs )
			{
				// Only parameters 3 and 4 change per row; JDBC keeps 1 and 2 bound across
				// executions until they are cleared.
				ps.setLong( 3, scheduleUUID.getLeastSignificantBits() );
				ps.setLong( 4, scheduleUUID.getMostSignificantBits() );
				if( debug.isTraceEnabled() )
				{
					debug
							.trace(
									"UpgradeV35: updateTaskSchedules: Executing query: " + UPDATE_TASK_SCHEDULE_TYPE_AND_CRONTAB_QUERY );
					debug.trace( "UpgradeV35: updateTaskSchedules: bind parameter 1: " + FrequencyType.NOW );
					debug.trace( "UpgradeV35: updateTaskSchedules: bind parameter 2: " + crontabEntry );
					debug.trace( "UpgradeV35: updateTaskSchedules: bind parameter 3: " + scheduleUUID.getLeastSignificantBits() );
					debug.trace( "UpgradeV35: updateTaskSchedules: bind parameter 4: " + scheduleUUID.getMostSignificantBits() );
				}
				ps.executeUpdate();
			}
		}
		finally
		{
			ps.close();
		}
	}
}
