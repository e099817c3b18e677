/*
 * Upgrade step 54 resets three login-lockout settings in the server properties to their
 * ServerProperties defaults. It writes them back to the server properties file and then records
 * version 54 in the database. A file write failure is logged rather than thrown, so the version is
 * recorded even if the properties file was not updated.
 */
package com.dalralin.backup.server.om.install;

import com.dalralin.backup.server.facade.CDPServerFacade;
import com.dalralin.backup.server.facade.ServerProperties;
import com.dalralin.backup.server.om.OMConstants;

import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;

public class UpgradeV54 extends UpgradeH2 implements OMConstants {
	@Override
	public void upgrade(Connection pConnection) throws SQLException {
		try {
			// All three setters act on the same props object, and the saveToFile call after them
			// is what persists the changes.
			ServerProperties props = CDPServerFacade.make()
					.getServerProperties();
			props.setLoginFailureCount(ServerProperties.DEFAULT_LOGIN_FAILURE_COUNT);
			props.setLoginFailureTimeInterval(ServerProperties.DEFAULT_LOGIN_FAILURE_TIME_INTERVAL);
			props.setLockoutTimeInterval(ServerProperties.DEFAULT_LOCK_OUT_TIME_INTERVAL);
			props.saveToFile(CDPServerFacade.getServerPropertiesFilePath());
		} catch (IOException e) {
			// Only IOException is caught here, and the method carries on to the version update.
			logger.error("UpgradeV54: failed to update default value of login-failure-time-interval-minutes to 60 and lock-out-time-interval-minutes to 60, you might have to do that manually: ", e);
		}

		//
		// Update our version setting in the db
		//
		updateVersionTable(pConnection, getVersion());
	}

	@Override
	public int getVersion() {
		return 54;
	}
}
