/*
 * Lowers the stored maximum of concurrently running verification tasks to its default on builds
 * where LicenseFacade reports isSSBMBuild, then records schema version 41.
 */
package com.dalralin.backup.server.om.install;

import com.dalralin.backup.server.facade.CDPServerFacade;
import com.dalralin.backup.server.facade.LicenseFacade;
import com.dalralin.backup.server.facade.ServerProperties;
import com.dalralin.backup.server.om.OMConstants;

import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;

public class UpgradeV41 extends UpgradeH2 implements OMConstants {

	@Override
	public void upgrade(Connection c) throws SQLException {
		LicenseFacade licenseFacade = LicenseFacade.make();
		//Cap the VM Verification pool at its default value (if this is an SBM build)
		if (licenseFacade.isSSBMBuild()) {
			try {
				ServerProperties serverProperties = CDPServerFacade.make().getServerProperties();
				// Only a value above the default is changed and saved, so a lower setting is kept
				// and the properties file is not rewritten when nothing changes.
				if (serverProperties.getMaxRunningVerificationTasks() > ServerProperties.DEFAULT_MAX_RUNNING_VERIFICATION_TASKS) {
					serverProperties.setMaxRunningVerificationTasks(ServerProperties.DEFAULT_MAX_RUNNING_VERIFICATION_TASKS);
					serverProperties.saveToFile(CDPServerFacade.getServerPropertiesFilePath());
				}
			} catch (IOException ex) {
				// An IOException here is logged, not rethrown, so the version row below is still
				// updated.
				logger.error("UpgradeV41: failed to update default value of VM Verification pool: ", ex);
			}
		}
		updateVersionTable(c, getVersion());
	}

	public int getVersion() {
		return 41;
	}

	
}
