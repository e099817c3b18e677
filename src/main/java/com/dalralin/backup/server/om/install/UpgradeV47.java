/*
 * Makes the stored CDP server ID agree with the license key. upgrade reads the first row of
 * CDPSERVER and compares its ID with the UUID parsed from the license key. When they differ, it
 * rewrites that row to the key's ID, and it then records version 47.
 */
package com.dalralin.backup.server.om.install;

import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.util.misc.UIInsulator;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class UpgradeV47 extends UpgradeH2 {

	@Override
	public void upgrade(Connection databaseConnection) throws SQLException {

		final String SELECT_CDPSERVERID = "SELECT CDPSERVERIDLEAST , CDPSERVERIDMOST FROM R1DERBYUSER.CDPSERVER";
		UUID currentSBMID = null;
		String externalUUID = UIInsulator.getInstance().getLicenseKey();
		debug.trace("UpgradeV47: License key loaded");
		final UUID licenseKeyID = UUID.fromString(externalUUID);
		//Get the current sbmid
		try (PreparedStatement stmt = databaseConnection.prepareStatement(SELECT_CDPSERVERID)) {
			if(debug.isTraceEnabled()) {
				debug.trace("UpgradeV47: get CDP Server ID: Executing query: " + SELECT_CDPSERVERID);
			}
			try (ResultSet rs = stmt.executeQuery()) {
				if(rs.next()) {
					// The columns are read by name, so their order in the SELECT does not matter.
					// Only the first row returned is used.
					currentSBMID = new UUID(rs.getLong("CDPSERVERIDMOST"),rs.getLong("CDPSERVERIDLEAST"));
				}
			}
		}
		
		debug.trace("UpgradeV47: CDP Server ID " + currentSBMID);
		// When the stored ID already equals the license key, no UPDATE is issued and only the
		// version is recorded.
		if(!currentSBMID.equals(licenseKeyID)) {
			// The WHERE clause matches on the old ID, so only the row read above is rewritten. Its
			// SET list takes the least significant half first.
			final String UPDATE_CDPSERAVERID = "UPDATE R1DERBYUSER.CDPSERVER SET CDPSERVERIDLEAST =?  , CDPSERVERIDMOST =?  WHERE CDPSERVERIDLEAST=? AND CDPSERVERIDMOST=? ";
	        try (PreparedStatement update = databaseConnection.prepareStatement(UPDATE_CDPSERAVERID)) {
		        // Parameters 1 and 2 are the new least and most halves, and 3 and 4 the old ones,
		        // in the same order as the SQL placeholders.
		        update.setLong(1, licenseKeyID.getLeastSignificantBits());
		        update.setLong(2, licenseKeyID.getMostSignificantBits());
		        update.setLong(3, currentSBMID.getLeastSignificantBits());
		        update.setLong(4, currentSBMID.getMostSignificantBits());
			    if(debug.isTraceEnabled()){
			    	debug.trace("UpgradeV47: update ID: Executing query: " + UPDATE_CDPSERAVERID);
		        	debug.trace("UpgradeV47: currentSBMID LeastSignificantBits" + currentSBMID.getLeastSignificantBits());
		        	debug.trace("UpgradeV47: currentSBMID MostSignificantBits" + currentSBMID.getMostSignificantBits());
		        	debug.trace("UpgradeV47: licenseKeyID LeastSignificantBits" + licenseKeyID.getLeastSignificantBits());
		        	debug.trace("UpgradeV47: licenseKeyID MostSignificantBits" + licenseKeyID.getMostSignificantBits());
		        }
				update.execute();
			}
		}
		updateVersionTable(databaseConnection, getVersion());

	}
	@Override
	public int getVersion() {
		return 47;
	}

}
