/*
 * Converts every stored task schedule except those of type NOW to the frequency type returned by
 * DsPolicyUtil.upgradeToVersion2, then records version 49. getTaskSchedules loads all TASKSCHEDULE
 * rows into TaskSchedule objects, and upgradeSchedules passes each eligible one to
 * upgradeSchedule. That method computes the new type and writes it back by ID, along with the cron
 * expression.
 */
package com.dalralin.backup.server.om.install;

import com.dalralin.backup.server.facade.policy.DsPolicyUtil;
import com.dalralin.backup.server.om.OMConstants;
import com.dalralin.backup.server.om.entity.CrontabEntry;
import com.dalralin.backup.server.om.pojo.TaskSchedule;
import com.dalralin.backup.server.om.task.FrequencyType;
import com.dalralin.backup.server.om.uuid.UUID;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class UpgradeV49 extends UpgradeH2 implements OMConstants  {
	private static final Logger debug = Logger.getLogger(UpgradeV49.class);
	
	private static final String SELECT_TASK_SCHEDULES =
			"SELECT R1DERBYUSER.TASKSCHEDULE.TASKSCHEDULEIDMOST, R1DERBYUSER.TASKSCHEDULE.TASKSCHEDULEIDLEAST, R1DERBYUSER.TASKSCHEDULE.TASKSCHEDULENAME, R1DERBYUSER.TASKSCHEDULE.FREQUENCYTYPE, R1DERBYUSER.TASKSCHEDULE.CRONEXPRESSION" +
			" FROM R1DERBYUSER.TASKSCHEDULE";

	/**
	 * FREQUENCYTYPE is stored as the FrequencyType ordinal, and the row is matched on both halves
	 * of its UUID.
	 */
	private static final String UPDATE_TASK_SCHEDULE_BY_UUID =
			"UPDATE R1DERBYUSER.TASKSCHEDULE" +
			" SET FREQUENCYTYPE = ?,CRONEXPRESSION = ?" +
			" WHERE TASKSCHEDULEIDMOST = ?" +
			" AND TASKSCHEDULEIDLEAST = ?";

	@Override
	public void upgrade(Connection databaseConnection) throws SQLException {
		// The version is recorded even when some individual schedule updates failed, because
		// upgradeSchedule logs SQL errors and does not rethrow them.
		upgradeSchedules(databaseConnection);
		updateVersionTable(databaseConnection, getVersion());
	}
	
	private void upgradeSchedules(Connection databaseConnection) throws SQLException {
		debug.debug("UpgradeV49: Upgrading task schedules");
		List<TaskSchedule> taskSchedules = getTaskSchedules( databaseConnection );
		debug.debug("UpgradeV49: Found " + taskSchedules.size() + " schedule(s)");
		for(TaskSchedule taskSchedule : taskSchedules ) {
			// Schedules of type NOW are left unchanged in the table.
			if( FrequencyType.NOW.equals( taskSchedule.getFrequencyType() ) ) {
				continue;
			}
			upgradeSchedule( databaseConnection, taskSchedule );
		}
	}
	
	private void upgradeSchedule(Connection databaseConnection, TaskSchedule taskSchedule) {
		debug.debug("UpgradeV49: " + taskSchedule.getId() + ": Upgrading schedule '" + taskSchedule.getName() + "'");
		debug.debug("UpgradeV49: " + taskSchedule.getId() + ":   old: '" + taskSchedule.getFrequencyType() + "' " + taskSchedule.getCrontabEntry().getCronExpression() );
		
		// Only the frequency type is replaced on the object. The cron expression written back is
		// whatever CrontabEntry holds after this call.
		FrequencyType newFrequencyType = DsPolicyUtil.upgradeToVersion2(taskSchedule.getFrequencyType(), taskSchedule.getCrontabEntry());
		taskSchedule.setFrequencyType( newFrequencyType );
		
		debug.debug("UpgradeV49: " + taskSchedule.getId() + ":   new: '" + taskSchedule.getFrequencyType() + "' " + taskSchedule.getCrontabEntry().getCronExpression() );
		
		// A failed update is logged and swallowed, so the remaining schedules are still processed.
		try (PreparedStatement stmt = databaseConnection.prepareStatement(UPDATE_TASK_SCHEDULE_BY_UUID)) {
			// The ordinal is written, matching how getTaskSchedule decodes column 4 with
			// FrequencyType.values().
			stmt.setInt(1, taskSchedule.getFrequencyType().ordinal() );
			stmt.setString(2, taskSchedule.getCrontabEntry().getCronExpression() );
			stmt.setLong(3, taskSchedule.getId().getMostSignificantBits() );
			stmt.setLong(4, taskSchedule.getId().getLeastSignificantBits() );
			stmt.executeUpdate();
		} catch (SQLException e) {
			debug.error("UpgradeV49: " + taskSchedule.getId() + ": Failed to upgrade schedule: " + e.getLocalizedMessage() );
			e.printStackTrace();
		}
	}

	@Override
	public int getVersion() {
		return 49;
	}
	
	private TaskSchedule getTaskSchedule(ResultSet rs) throws SQLException {
		TaskSchedule taskSchedule = new TaskSchedule(new UUID( rs.getLong(1), rs.getLong(2)));
		taskSchedule.setName( rs.getString(3) );;
		// The stored integer indexes FrequencyType.values(), so reordering that enum would change
		// the meaning of existing rows.
		taskSchedule.setFrequencyType( FrequencyType.values()[rs.getInt(4)] );
		try {
			String cronExpression = rs.getString(5);
			CrontabEntry crontabEntry = new CrontabEntry( cronExpression );
			taskSchedule.setCrontabEntry( crontabEntry );
		} catch (ParseException e) { /* ignore */ }
		return taskSchedule;
	}
	
	private List<TaskSchedule> getTaskSchedules(Connection databaseConnection) throws SQLException {
		debug.debug("UpgradeV49: getTaskSchedules: Pulling task schedules");
		try(PreparedStatement stmt = databaseConnection.prepareStatement(SELECT_TASK_SCHEDULES)){
			if(debug.isTraceEnabled()){
				debug.trace("UpgradeV49: getTaskSchedules: Executing query: " + SELECT_TASK_SCHEDULES);
			}
			try(ResultSet rs = stmt.executeQuery()){
				// The whole result set is read into memory before any update runs, so the updates
				// never run against an open cursor on the same table.
				List<TaskSchedule> scheduleList = new ArrayList<TaskSchedule>();
				while(rs.next()){
					scheduleList.add( getTaskSchedule(rs) );
				}
				return scheduleList;
			}
		}
	}

}
