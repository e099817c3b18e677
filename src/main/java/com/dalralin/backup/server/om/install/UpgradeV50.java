/*
 * Rewrites stored volume replication frequency limits to more frequent values: daily becomes
 * hourly, and weekly or monthly become daily. It then records schema version 50. Both updates act
 * only on VOLUMEDATA rows whose MAPKEY is the replication-frequency-limit attribute. A failing
 * update is logged and swallowed, so the version is recorded even if rows were left unchanged.
 */
package com.dalralin.backup.server.om.install;

import com.dalralin.backup.server.facade.VolumeFacade;
import com.dalralin.backup.server.om.OMConstants;
import com.dalralin.backup.server.om.task.FrequencyLimit;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import org.apache.log4j.Logger;

public class UpgradeV50 extends UpgradeH2 implements OMConstants {
	private static final Logger debug = Logger.getLogger(UpgradeV50.class);
	
	/**
	 * Matches the exact DATA value, so rows with any other limit or any other key are untouched.
	 */
	private static final String UPDATE_VOLUME_REPLICATION_LIMIT_BY_TYPE = "UPDATE R1DERBYUSER.VOLUMEDATA" 
			+ " SET DATA = ?"
			+ " WHERE MAPKEY = ?"
			+ " AND DATA = ?";

	private static final String UPDATE_VOLUME_REPLICATION_LIMIT_WITH_OR_BY_TYPE = "UPDATE R1DERBYUSER.VOLUMEDATA" 
			+ " SET DATA = ?"
			+ " WHERE MAPKEY = ?"
			+ " AND (DATA = ?"
			+ " OR DATA = ?)";

	public int getVersion() {
		return 50;
	}

	@Override
	public void upgrade(Connection c) throws SQLException {
		// Order matters. Daily rows move to hourly first, so volumes that become daily in the next
		// step are not pushed on to hourly. For example, a weekly volume ends at daily, while a
		// daily one ends at hourly.
		updateVolumeDailyReplicationLimit(c);
		updateVolumeWeeklyMonthlyReplicationLimit(c);
		updateVersionTable(c, getVersion());
	}

	private void updateVolumeDailyReplicationLimit(Connection c) {
		debug.debug("UpgradeV50: Upgrading volumes with daily replication limit");
		// Try-with-resources closes the statement on both success and failure.
		try (PreparedStatement updateVolumes = c.prepareStatement(UPDATE_VOLUME_REPLICATION_LIMIT_BY_TYPE);) {
			updateVolumes.setString(1, FrequencyLimit.HOURLY.getAttribute()); // New value
			updateVolumes.setString(2, VolumeFacade.VolumeAttributes.REPLICATION_FREQUENCY_LIMIT.getAttribute()); // Key
			updateVolumes.setString(3, FrequencyLimit.DAILY.getAttribute()); // Find values where REPLICVATION equals daily
			updateVolumes.executeUpdate();
		} catch (SQLException e) {
			debug.error("UpgradeV50: Failed to upgrade: " + e.getLocalizedMessage());
			e.printStackTrace();
		}		
	}
	
	private void updateVolumeWeeklyMonthlyReplicationLimit(Connection c) {
		debug.debug("UpgradeV50: Upgrading volumes with weekly and monthly replication limits");
		try (PreparedStatement updateVolumes = c.prepareStatement(UPDATE_VOLUME_REPLICATION_LIMIT_WITH_OR_BY_TYPE);) {
			updateVolumes.setString(1, FrequencyLimit.DAILY.getAttribute()); // New value
			updateVolumes.setString(2, VolumeFacade.VolumeAttributes.REPLICATION_FREQUENCY_LIMIT.getAttribute()); // Key
			updateVolumes.setString(3, FrequencyLimit.WEEKLY.getAttribute()); // Find values where REPLICVATION equals weekly or monthly
			updateVolumes.setString(4, FrequencyLimit.MONTHLY.getAttribute()); // Find values where REPLICVATION equals weekly or monthly
			updateVolumes.executeUpdate();
		} catch (SQLException e) {
			debug.error("UpgradeV50: Failed to upgrade: " + e.getLocalizedMessage());
			e.printStackTrace();
		}
	}
}
